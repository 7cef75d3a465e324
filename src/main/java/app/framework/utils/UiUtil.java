/*
 * UI helpers built on the application singleton: resource and context access, HTML text, a
 * slide-in-then-out banner, an installed-package check, and collection and dimension helpers.
 * getAppResources backs the string-array methods and dpToPx. showThenHide pairs the two
 * TranslateAnimation factories at the end.
 */
package app.framework.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import app.framework.BaseApplication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class UiUtil {

    public static Resources getAppResources() {
        return BaseApplication.getInstance().getResources();
    }

    /**
     * 把html字符串转换成Spanned
     * @param str
     * @return
     */
    public static Spanned toSpanned(String str) {
        // Null or empty text becomes "", so fromHtml always gets a non-null argument.
        if (TextUtils.isEmpty(str)) {
            str = "";
        }

        return Html.fromHtml(str);
    }

    /**
     * Slides the view down into place over 300 ms, then 1500 ms after the call slides it back up
     * and hides it. new Handler() binds to the calling thread's Looper, so this must run on a
     * thread that has one, such as the main thread.
     */
    public static void showThenHide(final TextView textView) {

        Animation slideIn = createSlideInAnimation();
        Animation slideOut = createSlideOutAnimation();
        slideIn.setDuration(300);
        slideOut.setDuration(300);
        textView.startAnimation(slideIn);
        textView.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                textView.startAnimation(slideOut);
                textView.setVisibility(View.GONE);
            }
        }, 1500);

    }

    /**
     * Walks every installed package and compares names ignoring case, stopping at the first match.
     */
    public static boolean isTwitterInstalled(Context ctx) {
        boolean status = false;

        PackageManager packManager = ctx.getPackageManager();
        List<PackageInfo> packagesInfos = packManager.getInstalledPackages(0);
        for (int i = 0; i < packagesInfos.size(); i++) {
            String packageName = packagesInfos.get(i).packageName.
                    toString();
            if (packageName.equalsIgnoreCase("com.twitter.android")) {
                status = true;
                break;
            }
        }

        return status;
    }

    /**
     * Null counts as empty.
     */
    public static boolean isEmpty(final Collection c) {

        return c == null || c.isEmpty();
    }

    public static String[] getStringArray(int id) {
        return UiUtil.getAppResources().getStringArray(id);
    }

    public static Context getAppContext() {
        return BaseApplication.getInstance();
    }

    /**
     * Copies the resource array into a new mutable ArrayList.
     */
    public static ArrayList<String> getStringArrayList(int resourceId){
        String[] tabNames = UiUtil.getAppResources().getStringArray(resourceId);

        ArrayList<String> tabList=new ArrayList<String>();
        if(tabNames!=null){
            for (String s:tabNames){
                tabList.add(s);
            }
        } else {
            tabList = new ArrayList<String>();
        }
        return tabList;
    }

    /**
     * Rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
     */
    public static int dpToPx(final int dp) {

        final float scale = getAppResources().getDisplayMetrics().density;

        return (int) (dp * scale + 0.5f);
    }


    /**
     * Moves from one full view height above its place (Y delta -1.0 relative to itself) down to
     * its normal position; X stays fixed.
     */
    public static Animation createSlideInAnimation() {
        return new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,
                0.0f);
    }

    /**
     * The reverse movement: from its normal position up by its own height.
     */
    public static Animation createSlideOutAnimation() {
        return new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                -1.0f
        );
    }

}
