/*
 * Country picker for the guidance flow. It builds one checkable row for each entry of the default
 * country name and ISO arrays and checks the rows whose ISO code appears in the saved iso_control
 * preference. It writes the selection back after each checkbox tap and again when the fragment is
 * destroyed. The saved value joins the checked codes with underscores and adds either "all" or
 * "all_" plus the SIM country, depending on whether the SIM country is among the checked codes.
 * initView must run before initData, because initData uses the RecyclerView found there.
 */
package app.framework.ui.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import app.framework.entity.data.Iso;
import app.framework.ui.adapter.ISOAdapter;
import app.framework.utils.LogUtils;
import app.framework.utils.SpUtils;
import app.framework.utils.UiUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sigma.news.R;

import java.util.ArrayList;

public class GuidanceOneFragment extends BaseFragment{

  private TelephonyManager telManager;

  private RecyclerView rvCountry;

  private ISOAdapter mISOAdapter;

  private ArrayList<Iso> isoList = new ArrayList<>();

  public GuidanceOneFragment() {
  }

  @Override protected void initData() {
    // telManager must be set before any save, because saveAllIso and getDefaultIso read the SIM
    // country from it.
    telManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
    getAllIso();
    rvCountry.setLayoutManager(new LinearLayoutManager(UiUtil.getAppContext()));
    mISOAdapter = new ISOAdapter(isoList);
    rvCountry.setAdapter(mISOAdapter);
    mISOAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        CheckBox check = (CheckBox) view;
        // position indexes isoList directly, which is the same list the adapter shows, and the
        // selection is saved on every tap.
        isoList.get(position).setCheck(check.isChecked());
        saveAllIso();
        return false;
      }
    });
    mISOAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
      @Override public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

        return false;
      }
    });
  }

  @Override protected View initView() {
    View view = View.inflate(getActivity(), R.layout.fragment_guid_one, null);
    rvCountry = view.findViewById(R.id.rv_country);
    return view;
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Saving again here makes the preference hold the final check states even without a further
    // tap.
    saveAllIso();
  }

  private void getAllIso(){
    // Clearing first keeps rows from doubling if the list is built again.
    if (isoList.size() > 0){
      isoList.clear();
    }
    String[] nameArr = UiUtil.getStringArray(R.array.default_country_channel_names);
    String[] isoArr = UiUtil.getStringArray(R.array.default_channel_country_iso);
    // Flags are matched by index to the name and ISO arrays, so they follow those arrays' order.
    int[] icon = { R.drawable.flag_ye, R.drawable.flag_sa, R.drawable.flag_eg, R.drawable.flag_ma, R.drawable.flag_ae, R.drawable.flag_sd };
    // The preference defaults to "all". Matching is by substring, so a saved "ab_all" checks the
    // row whose ISO is "ab".
    String isoCtrl = SpUtils.getStringDefault("iso_control", "all");
    // The loop is bounded by nameArr, so the ISO array and the icon table need at least as many
    // entries.
    for (int i = 0; i < nameArr.length; i++){
      Iso iso = new Iso(isoArr[i], nameArr[i], isoCtrl.contains(isoArr[i]), icon[i]);
      isoList.add(isoList.size(), iso);
    }
  }

  private String getDefaultIso(){
    String operCountryIso = telManager.getSimCountryIso();
    String defaultIso;
    // With no SIM country the default is plain "all"; otherwise the code is upper-cased, so "fr"
    // gives "all_FR".
    if (TextUtils.isEmpty(operCountryIso)){
      defaultIso = "all";
    }else {
      defaultIso = "all_" + operCountryIso.toUpperCase();
    }
    return defaultIso;
  }

  private void saveAllIso(){
    String isoString = "";
    for (Iso iso : isoList){
      if (iso.isCheck()){
        isoString = isoString + iso.getIso() + "_";
      }
    }
    // Drops the trailing separator, so "A_B_" becomes "A_B". With nothing checked the string stays
    // empty.
    if (isoString.endsWith("_"))
      isoString = isoString.substring(0, isoString.length() - "_".length());
    String isoValue;
    String operCountryIso = telManager.getSimCountryIso();
    // Without a SIM country, the checked codes get "_all" appended, or the value is just "all"
    // when nothing is checked.
    if (TextUtils.isEmpty(operCountryIso)){
      if (!TextUtils.isEmpty(isoString)){
        isoValue = isoString + "_all";
      }else {
        isoValue = "all";
      }
    }else {
      // If the SIM country is already among the checked codes, plain "_all" is added; otherwise
      // the SIM default is added, so checked "A_B" with SIM "fr" saves "A_B_all_FR".
      if (isoString.contains(operCountryIso)){
        if (!TextUtils.isEmpty(isoString)){
          isoValue = isoString + "_all";
        }else {
          isoValue = "all";
        }
      }else {
        if (!TextUtils.isEmpty(isoString)){
          isoValue = isoString + "_" + getDefaultIso();
        }else {
          isoValue = getDefaultIso();
        }
      }
    }
    // getAllIso reads this same key, so the next build of the list shows what was saved here.
    SpUtils.putStringDefault("iso_control", isoValue);
    LogUtils.logInfo("ISO","ISO -> "+isoValue);
  }

}
