/*
 * Keeps the one Application object reachable through a static accessor and, at process start,
 * creates a handler on the main looper, initialises GreenDaoManager, the skin manager and the
 * Facebook SDK, and registers UMpushIntentService as the push agent's intent service class.
 */
package app.framework;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import app.framework.umeng.UMpushIntentService;
import app.framework.utils.GreenDaoManager;

import com.facebook.FacebookSdk;
import com.umeng.message.PushAgent;
import com.zhy.changeskin.SkinManager;

public class BaseApplication extends Application {

    private static BaseApplication instance;
    private Handler mainHandler;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate so the static accessor already works during the rest of
        // start-up; until this line runs, getInstance returns null.
        instance = this;
        super.onCreate();
        mainHandler = new Handler(Looper.getMainLooper());
        GreenDaoManager.init();
        SkinManager.getInstance().init(this);
        FacebookSdk.sdkInitialize(this);
        PushAgent.getInstance(this).setPushIntentServiceClass(UMpushIntentService.class);
    }

    /**
     * Runs the runnable on the main thread; NetworkJob delivers its UI callbacks through this.
     */
    public void postToMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
