/*
 * Shows the first-run country picker and saves the choice. getAllIso builds one checkable Iso per
 * country from three index-aligned resource arrays and the stored "iso_control" value. Each
 * checkbox toggle, the skip button and onDestroy call saveAllIso. That method rebuilds
 * "iso_control", stores the push topic under "notifition_iso", subscribes that topic on Firebase
 * and Umeng, and rewrites the country channels in the channel cache database. Skip also clears the
 * per-version "first_install" flag and starts MainActivity.
 */
package app.framework.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;

import app.framework.entity.ChannelTab;
import app.framework.entity.data.Iso;
import app.framework.ui.adapter.ISOAdapter;
import app.framework.utils.AppUtils;
import app.framework.utils.CacheDatabase;
import app.framework.utils.LogUtils;
import app.framework.utils.SpUtils;
import app.framework.utils.UiUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.firebase.messaging.FirebaseMessaging;
import com.sigma.news.R;
import com.umeng.message.PushAgent;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

import java.util.ArrayList;

/**
 * 国家选择引导页，跳过后进入MainActivity
 */
public class GuidanceOnceActivity extends AppCompatActivity implements View.OnClickListener {

	private RecyclerView rvCountry;
	private Button btnSkip;

	private ArrayList<Iso> isoList = new ArrayList<>();
	/**
	 * Set in initData and read by saveAllIso and getDefaultIso for the SIM country, so neither
	 * method works before initData has run.
	 */
	private TelephonyManager telManager;
	private ISOAdapter mISOAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_guidance_once);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// initView must run before initData, because initData uses rvCountry and btnSkip.
		initView();
		initData();
		clearSharePrefer();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls see the newest one.
		setIntent(intent);
	}

	// 重置视频网络提示的标记
	private void clearSharePrefer() {
		SpUtils.putBooleanDefault("sp_video_network_not_popup", false);
	}

	protected void initView() {
		rvCountry = (RecyclerView) findViewById(R.id.rv_country);
		btnSkip = (Button) findViewById(R.id.btn_skip);
	}

	protected void initData() {
		// TelephonyManager提供设备上获取通讯服务信息的入口。 应用程序可以使用这个类方法确定的电信服务和状态，
		// 此外，应用程序还可以注册监听器接收通讯服务状态的通知。
		telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		// init recycleView
		getAllIso();
		rvCountry.setLayoutManager(new LinearLayoutManager(UiUtil.getAppContext()));
		mISOAdapter = new ISOAdapter(isoList);
		rvCountry.setAdapter(mISOAdapter);
		mISOAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				// The cast assumes the clicked child is the row's CheckBox. Its new state is
				// copied into the row's Iso and saved at once, which also re-subscribes the push
				// topic and rewrites the channel cache.
				CheckBox checkBox = (CheckBox) view;
				isoList.get(position).setCheck(checkBox.isChecked());
				saveAllIso();
				return false;
			}
		});
		mISOAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
				return false;
			}
		});

		// init skipButton
		btnSkip.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_skip:
				// The key ends with the version code, so the flag marks the guidance as done for
				// this app version only.
				SpUtils.putBooleanDefault("first_install" + AppUtils.getAppVersionCode(GuidanceOnceActivity.this), false);
				// The choice is saved before MainActivity starts, which reads it in its first session.
				saveAllIso();
				startActivity(new Intent(this, MainActivity.class));
				finish();
				break;
		}
	}

	private void getAllIso() {
		if (isoList.size() > 0) {
			isoList.clear();
		}

		String[] isoNameArray = UiUtil.getStringArray(R.array.default_country_channel_names);		// 国家名称
		String[] ISOArray = UiUtil.getStringArray(R.array.default_channel_country_iso);			// 国家ISO
		int[] imgResArray = {R.drawable.flag_ye, R.drawable.flag_sa, R.drawable.flag_eg, R.drawable.flag_ma, R.drawable.flag_ae, R.drawable.flag_sd};
		// With nothing stored the default is "all", so a code starts checked only if it appears as
		// a substring of the stored value.
		String isoControl = SpUtils.getStringDefault("iso_control", "all");

		// Index i in the name, code and flag arrays describes one country. The name array sets the
		// count, so the other two arrays must be at least as long.
		for (int i = 0; i < isoNameArray.length; i++) {
			Iso iso = new Iso(ISOArray[i], isoNameArray[i], isoControl.contains(ISOArray[i]), imgResArray[i]);
			isoList.add(isoList.size(), iso);		// isoList中添加国家信息
		}
	}

	private String getDefaultIso() {
		String defaultIso = "all";
		String countryIso = telManager.getSimCountryIso();
		if (!TextUtils.isEmpty(countryIso))
			defaultIso = "all" + "_" + countryIso.toUpperCase();
		return defaultIso;
	}

	// 保存应用中现有的ISO(国家信息)
	private void saveAllIso() {
		// Checked codes are joined with "_" in list order. For example, YE and SA checked give
		// "YE_SA_", which is trimmed to "YE_SA" below; if nothing is checked the value stays "".
		String isoSaveVal = "";
		// 遍历查找用户选定的ISO(国家信息)
		for (Iso iso : isoList) {
			isoSaveVal = iso.isCheck() ? isoSaveVal + iso.getIso() + "_" : isoSaveVal;
		}

		// 除去"_"符号
		if (isoSaveVal.endsWith("_")) {
			isoSaveVal = isoSaveVal.substring(0, isoSaveVal.length() - "_".length());
		}

		// 获取SIM卡的国别ISO
		// ISO country code equivalent for the SIM provider's country code
		String simIso = telManager.getSimCountryIso();
		// The topic becomes the SIM code only when that code appears in default_country_iso;
		// otherwise it stays "default". MainActivity.onResume later subscribes to, or unsubscribes
		// from, whatever is stored here.
		String topic = "default";

		// 判断设备(SIM卡是否存在，并且国家信息能正常被获取)
		if (!TextUtils.isEmpty(simIso)) {
			String[] topicArr = UiUtil.getStringArray(R.array.default_country_iso);
			for (String iso : topicArr) {
				if (simIso.equals(iso)) {
					topic = simIso;
				}
			}
		}
		// 保存订阅的国家信息(新闻通知)
		SpUtils.putStringDefault("notifition_iso", topic);

		// 订阅国家信息(通知)
		FirebaseMessaging.getInstance().subscribeToTopic(topic);
		PushAgent.getInstance(GuidanceOnceActivity.this).getTagManager().update(new TagManager.TCallBack() {
			@Override
			public void onMessage(boolean b, ITagManager.Result result) {
			}
		}, topic);

		// 确认设备和用户选择的国家ISO的合法性
		if (!TextUtils.isEmpty(simIso)) {
			// 用户选择的国家ISO包括设备的国家ISO
			if (isoSaveVal.contains(simIso)) {
				if (!TextUtils.isEmpty(isoSaveVal)) {
					// 在用户选择的ISO后添加"all"ISO
					isoSaveVal += "_" + "all";
				} else isoSaveVal = "all";	// 仅设置"all"ISO
			} else {
				if (!TextUtils.isEmpty(isoSaveVal)) {
					isoSaveVal += "_" + getDefaultIso();
				} else isoSaveVal = getDefaultIso();
			}
		} else {
			if (!TextUtils.isEmpty(isoSaveVal)) {			// 国家ISO信息设置为"all"
				isoSaveVal += "_" + "all";
			} else isoSaveVal = "all";
		}
		// 刷新应用端本地保存的国家信息
		SpUtils.putStringDefault("iso_control", isoSaveVal);
		LogUtils.logInfo("ISO", "ISO -> " + isoSaveVal);

		// 保存国家对应的频道(在应用本地数据库)
		CacheDatabase.open("Channel.snadb");
		// The channel list is built from the final control string, so it includes the suffixes
		// added above.
		CacheDatabase.replaceCountryChannels(new ChannelTab().getInitCountryList(isoSaveVal));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 保存已选定的国家ISO
		saveAllIso();
	}
}
