/*
 * Shows a short or long toast using the app's own toast layout and a font loaded from assets. Both
 * methods share one static Toast. Each call inflates a fresh view, cancels any previous toast and
 * replaces it, so only the latest message stays on screen.
 */
package app.framework.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.framework.BaseApplication;

import com.sigma.news.R;

public class ToastUtil {

    /**
     * Captured once when the class loads, so BaseApplication must already exist by first use.
     */
    private static Context appContext = BaseApplication.getInstance();

    private static Toast toast = null;

    public static void showShortToast(CharSequence text) {

        View toastRoot = LayoutInflater.from(appContext).inflate(R.layout.toast_layout, null);
        TextView message = (TextView) toastRoot.findViewById(R.id.tv_toast);
        // The font is read from assets again on every call.
        Typeface type = Typeface.createFromAsset(appContext.getAssets(), "fonts/droidkufi_regular.ttf");
        message.setTypeface(type);
        message.setText(text);
        if (toast == null) {
            toast = Toast.makeText(appContext, text, Toast.LENGTH_SHORT);
            toast.setView(toastRoot);
        } else {
            // Cancelling first hides a toast that is still showing before the new one replaces it.
            toast.cancel();
            toast = Toast.makeText(appContext, text, Toast.LENGTH_SHORT);
            toast.setView(toastRoot);
        }
        toast.show();
    }

    public static void showLongToast(CharSequence text) {
        View toastRoot = LayoutInflater.from(appContext).inflate(R.layout.toast_layout, null);
        TextView message = (TextView) toastRoot.findViewById(R.id.tv_toast);
        Typeface type = Typeface.createFromAsset(appContext.getAssets(), "fonts/droidkufi_regular.ttf");
        message.setTypeface(type);
        message.setText(text);
        if (toast == null) {
            toast = Toast.makeText(appContext, text, Toast.LENGTH_LONG);
            toast.setView(toastRoot);
        } else {
            toast.cancel();
            toast = Toast.makeText(appContext, text, Toast.LENGTH_LONG);
            toast.setView(toastRoot);
        }
        toast.show();
    }

}
