/*
 * Runs the launch checks in order, then leaves for the next screen. It clears the cache when the
 * app's version code changes and seeds the default channels if none are stored. It also saves a
 * country tag. On the first launch of a version it opens GuidanceOnceActivity and stops there.
 * Otherwise it sends a register request when a network type is reported and moves straight to
 * MainActivity without waiting for the reply.
 */
package app.framework.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import app.framework.constant.AppConstants;
import app.framework.entity.ChannelTab;
import app.framework.entity.data.Auth;
import app.framework.entity.data.AuthRet;
import app.framework.http.OkHttpManager;
import app.framework.net.ApiRequests;
import app.framework.net.NetworkJob;
import app.framework.net.NetworkListener;
import app.framework.utils.AdManager;
import app.framework.utils.AppUtils;
import app.framework.utils.CacheDatabase;
import app.framework.utils.DeviceUtils;
import app.framework.utils.LogUtils;
import app.framework.utils.SpUtils;
import app.framework.utils.UiUtil;

import com.sigma.news.R;

import okhttp3.Request;
import okhttp3.Response;

public class SplashActivity extends AppCompatActivity {
    private static final int REQUEST_CODE = 0;
    private Bundle bundle;
    private String nId;
    private TelephonyManager telManager;

    private void checkResData() {
        ChannelTab ct = new ChannelTab();
        CacheDatabase.open("Channel.snadb");
        // Channels are seeded only when the FIXED_CHANNEL key is absent, so stored channels are
        // not overwritten. Because checkVersion runs first, a cleared cache is re-seeded here.
        if (!CacheDatabase.hasKey("FIXED_CHANNEL", true)) {
            CacheDatabase.open("Channel.snadb");
            CacheDatabase.saveAllChannels(ct.getDefaultFixedList(), ct.getDefaultCountryList(), ct.getDefaultNormalList());
        }
        // The first id of the default fixed channels is stored under CURRENT_CHANNEL.
        SpUtils.putStringDefault("CURRENT_CHANNEL", UiUtil.getStringArray(R.array.default_fixed_channel_ids)[0]);
    }

    private void checkVersion() {
        // Because the default is 0, a first run counts as a change and clears the cache unless the
        // current version code is also 0.
        int versionCode = SpUtils.getIntDefault("version_code", 0);
        int currentVersionCode = AppUtils.getVersionCode(this);
        if (versionCode != currentVersionCode) {
            CacheDatabase.clearAll();
            SpUtils.putIntDefault("version_code", currentVersionCode);
        }
    }

    private void saveIsoCode() {
        this.telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Set only while the tag is empty, so it records the SIM country once. SIM code "us" gives
        // "all_US"; no SIM code gives "all".
        if (SpUtils.getStringDefault("iso_control", "").equals("")) {
            String simIso = this.telManager.getSimCountryIso();
            SpUtils.putStringDefault("iso_control", !TextUtils.isEmpty(simIso) ? "all_" + simIso.toUpperCase() : "all");
        }
        LogUtils.logVerbose("ISO-CODE -> " + SpUtils.getStringDefault("iso_control", ""));
    }

    private void transmit() {
        Intent intent = new Intent(this, MainActivity.class);
        if (this.bundle != null) {
            // A notification id in the launch extras is passed to MainActivity; an empty id is
            // dropped.
            this.nId = this.bundle.getString("id");
            if (!TextUtils.isEmpty(this.nId)) {
                LogUtils.logInfo("YWQ", "id notif: " + this.nId);
                intent.putExtra(AppConstants.EXTRA_NOTIF_NEWS_ID, this.nId);
            }
        }
        startActivity(intent);
        // Finishing here takes the splash screen out of the back stack.
        finish();
    }

    protected void initData() {
        this.bundle = getIntent().getExtras();
        checkVersion();
        checkResData();
        saveIsoCode();
        // The key includes the version code, so each new version starts true again and leads to
        // the guidance screen until that key is stored as false.
        if (SpUtils.getBooleanDefault("first_install" + AppUtils.getVersionCode(this), true)) {
            startActivity(new Intent(this, GuidanceOnceActivity.class));
            finish();
            return;
        }
        if (DeviceUtils.getNetworkType() != "Unknown") {
            OkHttpManager.getInstance().enqueue(new NetworkJob(ApiRequests.createRegisterRequest(), new NetworkListener() {

                @Override
                public void onHttpOKOnUIThread(Request request, Response response, Object ret) {
                    super.onHttpOKOnUIThread(request, response, ret);
                    // The reply is cast to AuthRet. Error code 0 with a non-null Auth stores the
                    // returned id as the user id; other replies store nothing.
                    if (ret != null && ((AuthRet) ret).getError_code() == 0) {
                        Auth auth = ((AuthRet) ret).getAuthRet();
                        if (auth != null) {
                            SpUtils.putStringDefault("normal_userid", auth.getId());
                        }
                    }
                }
            }));
            AdManager.preload();
        }
        // Runs right after enqueuing, so MainActivity starts before the register reply arrives.
        transmit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        initData();
    }
}
