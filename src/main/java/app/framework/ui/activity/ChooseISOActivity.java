/*
 * Lets the user pick one of 22 two-letter country codes as a notification region and turns that
 * choice into push subscriptions. The layout's radio buttons are gathered into btnList, whose tags
 * are matched first against the SIM's country code and then against the code saved under
 * "notifition_iso", so a saved choice overrides the SIM's. Each later change of the checked button
 * maps its view id to a code and writes it to that preference at once. Only when the screen is
 * destroyed does the saved code reach Firebase Messaging topics and Umeng tags, replacing the code
 * that was read in initData.
 */
package app.framework.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.framework.customview.SwipeBackLayout;
import app.framework.customview.XRadioGroup;
import app.framework.utils.LogUtils;
import app.framework.utils.SpUtils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.sigma.news.R;
import com.umeng.message.PushAgent;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

import java.util.ArrayList;

public class ChooseISOActivity extends BaseActivity {


    /**
     * 国家ISO码
     **/
    private String selectedIso;

    private LinearLayout layoutNowIso;
    private TextView tvNowIso;
    private XRadioGroup group;
    /**
     * One field per country button, filled from the layout in initView and then copied into
     * btnList in this same order.
     */
    private RadioButton rb_sa, rb_ye, rb_eg, rb_ma, rb_ae, rb_sd, rb_jo, rb_dz, rb_tn,
            rb_qa, rb_bh, rb_kw, rb_om, rb_iq, rb_sy, rb_lb, rb_ps, rb_ly, rb_mr, rb_so, rb_dj, rb_km;
    /**
     * Holds the same buttons as the rb_ fields; each tag is turned into a string and compared with
     * the SIM and saved codes, so every button needs a tag set in the layout.
     */
    private ArrayList<RadioButton> btnList = new ArrayList<>();
    private int[] flags = {R.drawable.flag_sa, R.drawable.flag_ye, R.drawable.flag_eg, R.drawable.flag_ma,
            R.drawable.flag_ae, R.drawable.flag_sd, R.drawable.flag_jo, R.drawable.flag_dz, R.drawable.flag_tn, R.drawable.flag_qa,
            R.drawable.flag_bh, R.drawable.flag_kw, R.drawable.flag_om, R.drawable.flag_iq, R.drawable.flag_sy, R.drawable.flag_lb,
            R.drawable.flag_ps, R.drawable.flag_ly, R.drawable.flag_mr, R.drawable.flag_so, R.drawable.flag_dj, R.drawable.flag_km,};
    private TelephonyManager telManager;
    /**
     * Code saved before this screen changed anything, or "default" when nothing was saved;
     * onDestroy unsubscribes from its topic.
     */
    private String lastIso;

    /**
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance in the task forward instead of
     * stacking a second one; such a reuse arrives through onNewIntent.
     */
    public static void startAction(Context context) {
        Intent intent = new Intent(context, ChooseISOActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        lastIso = SpUtils.getStringDefault("notifition_iso", "default");
    }

    @Override
    protected void initView() {
        telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        // Swipe-back is tracked from the right edge only, with an edge size of 50 handed to the
        // custom layout.
        swipeBackLayout.setEdgeSize(50);
        swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_RIGHT);

        layoutNowIso = (LinearLayout) findViewById(R.id.ll_now_iso);
        tvNowIso = (TextView) findViewById(R.id.tv_now_iso);

        group = (XRadioGroup) findViewById(R.id.rg_iso);
        rb_sa = (RadioButton) findViewById(R.id.rb_iso_sa);
        rb_ye = (RadioButton) findViewById(R.id.rb_iso_ye);
        rb_eg = (RadioButton) findViewById(R.id.rb_iso_eg);
        rb_ma = (RadioButton) findViewById(R.id.rb_iso_ma);
        rb_ae = (RadioButton) findViewById(R.id.rb_iso_ae);
        rb_sd = (RadioButton) findViewById(R.id.rb_iso_sd);
        rb_jo = (RadioButton) findViewById(R.id.rb_iso_jo);
        rb_dz = (RadioButton) findViewById(R.id.rb_iso_dz);
        rb_tn = (RadioButton) findViewById(R.id.rb_iso_tn);
        rb_qa = (RadioButton) findViewById(R.id.rb_iso_qa);
        rb_bh = (RadioButton) findViewById(R.id.rb_iso_bh);
        rb_kw = (RadioButton) findViewById(R.id.rb_iso_kw);
        rb_om = (RadioButton) findViewById(R.id.rb_iso_om);
        rb_iq = (RadioButton) findViewById(R.id.rb_iso_iq);
        rb_sy = (RadioButton) findViewById(R.id.rb_iso_sy);
        rb_lb = (RadioButton) findViewById(R.id.rb_iso_lb);
        rb_ps = (RadioButton) findViewById(R.id.rb_iso_ps);
        rb_ly = (RadioButton) findViewById(R.id.rb_iso_ly);
        rb_mr = (RadioButton) findViewById(R.id.rb_iso_mr);
        rb_so = (RadioButton) findViewById(R.id.rb_iso_so);
        rb_dj = (RadioButton) findViewById(R.id.rb_iso_dj);
        rb_km = (RadioButton) findViewById(R.id.rb_iso_km);

        btnList.add(rb_sa);
        btnList.add(rb_ye);
        btnList.add(rb_eg);
        btnList.add(rb_ma);
        btnList.add(rb_ae);
        btnList.add(rb_sd);
        btnList.add(rb_jo);
        btnList.add(rb_dz);
        btnList.add(rb_tn);
        btnList.add(rb_qa);
        btnList.add(rb_bh);
        btnList.add(rb_kw);
        btnList.add(rb_om);
        btnList.add(rb_iq);
        btnList.add(rb_sy);
        btnList.add(rb_lb);
        btnList.add(rb_ps);
        btnList.add(rb_ly);
        btnList.add(rb_mr);
        btnList.add(rb_so);
        btnList.add(rb_dj);
        btnList.add(rb_km);

        // Android returns an empty string when no SIM country is known; the label shows whatever
        // comes back, even a code that matches no button.
        String simCountryIso = telManager.getSimCountryIso();
        tvNowIso.setText(simCountryIso);

        // The current-country row is hidden when the SIM code is empty or matches a button tag; a
        // match also checks that button.
        if (!TextUtils.isEmpty(simCountryIso)) {
            for (RadioButton radioButton : btnList) {
                if (radioButton.getTag().toString().equals(simCountryIso)) {
                    layoutNowIso.setVisibility(View.GONE);
                    group.check(radioButton.getId());
                }
            }
        } else {
            layoutNowIso.setVisibility(View.GONE);
        }

        // A saved code found here is checked after the SIM match, so it wins: SIM "eg" with saved
        // "sa" ends with rb_sa checked and the row hidden.
        String savedIso = SpUtils.getStringDefault("notifition_iso", "default");
        // "default" is the no-choice value, so with nothing saved the SIM match, if any, stays
        // checked.
        if (!savedIso.equals("default")) {
            for (RadioButton radioButton : btnList) {
                if (radioButton.getTag().toString().equals(savedIso)) {
                    layoutNowIso.setVisibility(View.GONE);
                    group.check(radioButton.getId());
                }
            }
        }

        // The listener is registered after the preselection above, so those check calls cannot
        // reach it and do not write the preference.
        group.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup group, int checkedId) {
                // Maps the checked view id to the stored code by hand, separately from the button
                // tags, so a new country needs both a tag and a case here.
                switch (checkedId) {
                    case R.id.rb_iso_sa:
                        selectedIso = "sa";
                        break;
                    case R.id.rb_iso_ye:
                        selectedIso = "ye";
                        break;
                    case R.id.rb_iso_eg:
                        selectedIso = "eg";
                        break;
                    case R.id.rb_iso_ma:
                        selectedIso = "ma";
                        break;
                    case R.id.rb_iso_ae:
                        selectedIso = "ae";
                        break;
                    case R.id.rb_iso_sd:
                        selectedIso = "sd";
                        break;
                    case R.id.rb_iso_jo:
                        selectedIso = "jo";
                        break;
                    case R.id.rb_iso_dz:
                        selectedIso = "dz";
                        break;
                    case R.id.rb_iso_tn:
                        selectedIso = "tn";
                        break;
                    case R.id.rb_iso_qa:
                        selectedIso = "qa";
                        break;
                    case R.id.rb_iso_bh:
                        selectedIso = "bh";
                        break;
                    case R.id.rb_iso_kw:
                        selectedIso = "kw";
                        break;
                    case R.id.rb_iso_om:
                        selectedIso = "om";
                        break;
                    case R.id.rb_iso_iq:
                        selectedIso = "iq";
                        break;
                    case R.id.rb_iso_sy:
                        selectedIso = "sy";
                        break;
                    case R.id.rb_iso_lb:
                        selectedIso = "lb";
                        break;
                    case R.id.rb_iso_ps:
                        selectedIso = "ps";
                        break;
                    case R.id.rb_iso_ly:
                        selectedIso = "ly";
                        break;
                    case R.id.rb_iso_mr:
                        selectedIso = "mr";
                        break;
                    case R.id.rb_iso_so:
                        selectedIso = "so";
                        break;
                    case R.id.rb_iso_dj:
                        selectedIso = "dj";
                        break;
                    case R.id.rb_iso_km:
                        selectedIso = "km";
                        break;
                    // Any id without a case stores "default", which onDestroy then uses as the
                    // topic and tag.
                    default:
                        selectedIso = "default";
                        break;

                }
                LogUtils.logInfo("YWQ","selectedIso -> " + selectedIso);
                // Written on every change, so whichever button was checked last is what onDestroy
                // subscribes to.
                SpUtils.putStringDefault("notifition_iso", selectedIso);
            }
        });
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState) {
        // The findViewById calls in initView depend on this layout having been set first.
        setContentView(R.layout.activity_choose_iso);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent returns the one that brought the reused instance
        // forward.
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaves the topic for the code read at start and joins the topic for the code now saved;
        // with no change both calls name the same topic, and with no choice ever made the topic is
        // "default".
        FirebaseMessaging.getInstance().unsubscribeFromTopic(lastIso);
        String iso = SpUtils.getStringDefault("notifition_iso", "default");
        FirebaseMessaging.getInstance().subscribeToTopic(iso);

        PushAgent mPushAgent = PushAgent.getInstance(this);
        // Sends the same code to Umeng's tag manager; the callback is empty, so the outcome is not
        // acted on.
        mPushAgent.getTagManager().update(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean isSuccess, ITagManager.Result result) {

            }
        }, iso);
    }
}
