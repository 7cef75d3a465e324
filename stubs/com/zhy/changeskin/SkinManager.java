/*
 * Replacement of ChangeSkin (com.zhy.changeskin) for this project: switches the look of tagged
 * views between resource sets by name suffix. A view tagged "skin:<resName>:<attr>" (attr one of
 * background, textColor, src) gets the app resource "<resName>_<suffix>" for that attribute
 * while a skin is on, or "<resName>" when no skin is on or the suffixed resource is missing.
 */
package com.zhy.changeskin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SkinManager {

    private static final String PREFS_NAME = "changeskin";
    private static final String KEY_SUFFIX = "skin_suffix";
    private static final String TAG_PREFIX = "skin:";

    private static SkinManager sInstance;

    private Context mContext;
    /** The current skin's suffix; empty while no skin is on. */
    private String mSuffix = "";
    private final List<Activity> mActivities = new ArrayList<>();

    public static synchronized SkinManager getInstance() {
        if (sInstance == null) {
            sInstance = new SkinManager();
        }
        return sInstance;
    }

    /** Reads back the skin chosen in an earlier run. */
    public void init(Context context) {
        mContext = context.getApplicationContext();
        mSuffix = prefs().getString(KEY_SUFFIX, "");
    }

    /** Skins the activity's views now and on every change, until unregister; repeats are harmless. */
    public void register(Activity activity) {
        if (mContext == null) {
            init(activity);
        }
        if (!mActivities.contains(activity)) {
            mActivities.add(activity);
        }
        final View content = activity.findViewById(android.R.id.content);
        if (content != null) {
            a(content);
            // Again once views attached right after this call (fragment views) are in the tree.
            content.post(new Runnable() {
                @Override
                public void run() {
                    a(content);
                }
            });
        }
    }

    public void unregister(Activity activity) {
        mActivities.remove(activity);
    }

    /** Turns on the skin with this suffix (for example "night"), kept across restarts. */
    public void a(String suffix) {
        mSuffix = suffix == null ? "" : suffix;
        if (mContext != null) {
            prefs().edit().putString(KEY_SUFFIX, mSuffix).apply();
        }
        for (Activity activity : new ArrayList<>(mActivities)) {
            View content = activity.findViewById(android.R.id.content);
            if (content != null) {
                a(content);
            }
        }
    }

    /** Turns any skin off. */
    public void b() {
        a("");
    }

    /** Applies the current skin to the tagged views in this view tree. */
    public void a(View view) {
        Object tag = view.getTag();
        if (tag instanceof String && ((String) tag).startsWith(TAG_PREFIX)) {
            String[] parts = ((String) tag).split(":");
            if (parts.length == 3) {
                apply(view, parts[1], parts[2]);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                a(group.getChildAt(i));
            }
        }
    }

    private void apply(View view, String resName, String attr) {
        Context context = view.getContext();
        if ("background".equals(attr)) {
            int id = find(context, resName, "drawable");
            if (id != 0) {
                view.setBackgroundResource(id);
            } else if ((id = find(context, resName, "color")) != 0) {
                view.setBackgroundColor(ContextCompat.getColor(context, id));
            }
        } else if ("textColor".equals(attr) && view instanceof TextView) {
            int id = find(context, resName, "color");
            if (id != 0) {
                ((TextView) view).setTextColor(ContextCompat.getColorStateList(context, id));
            }
        } else if ("src".equals(attr) && view instanceof ImageView) {
            int id = find(context, resName, "drawable");
            if (id == 0) {
                id = find(context, resName, "mipmap");
            }
            if (id != 0) {
                ((ImageView) view).setImageResource(id);
            }
        }
    }

    /** The skinned resource of that name and type, else the plain one, else 0. */
    private int find(Context context, String resName, String type) {
        Resources res = context.getResources();
        String pkg = context.getPackageName();
        int id = mSuffix.isEmpty() ? 0 : res.getIdentifier(resName + "_" + mSuffix, type, pkg);
        return id != 0 ? id : res.getIdentifier(resName, type, pkg);
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
