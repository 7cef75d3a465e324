package app.framework.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView for the news detail page. The page is a local asset driven by script that talks to the
 * app through a JavaScript bridge, so JavaScript is turned on here.
 */
public class DetailWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public DetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set at construction, so script runs for every page this view loads, not just the detail
        // asset.
        getSettings().setJavaScriptEnabled(true);
    }
}
