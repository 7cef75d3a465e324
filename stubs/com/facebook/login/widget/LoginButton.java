// Plain stand-in for the Facebook Login SDK's login button (com.facebook.login.widget): no network.
package com.facebook.login.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

/**
 * A click runs the login through LoginManager and hands the result to the registered callback.
 * A listener set with setOnClickListener is called as well, before the login.
 */
public class LoginButton extends Button {

    private FacebookCallback<LoginResult> callback;
    private OnClickListener externalListener;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (externalListener != null) {
                    externalListener.onClick(v);
                }
                if (callback != null) {
                    LoginManager.getInstance().logIn(callback);
                }
            }
        });
    }

    /**
     * callbackManager is ignored: the result reaches the callback directly, not through
     * onActivityResult as in the SDK.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /** The login result goes straight to the callback here, so the fragment is not needed. */
    public void setFragment(Fragment fragment) {
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        externalListener = l;
    }
}
