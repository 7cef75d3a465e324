// Plain stand-in for Umeng push (com.umeng.message): no network, only what the app calls.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.tag.TagManager;

/** Tags are only recorded (see TagManager.getTags); no message arrives by itself. */
public class PushAgent {

    private static PushAgent instance;

    private final TagManager tagManager = new TagManager();

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    /** The app's service is declared in its manifest; a test starts it with a message Intent. */
    public void setPushIntentServiceClass(Class<? extends UmengMessageService> serviceClass) {
    }
}
