package app.framework.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sigma.news.R;

/**
 * Shows a web page under the base bar, with the given title in the bar.
 */
public class WebContentActivity extends BaseActivity {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";
    private WebView webView;

    /**
     * Opens url with title in the bar. A running instance is brought forward rather than a second
     * one stacked.
     */
    public static void startAction(Context context, String url, String title) {
        Intent intent = new Intent(context, WebContentActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web_content);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        webView = (WebView) findViewById(R.id.wv_content);
        // JavaScript runs on every page shown here, including pages reached through links.
        webView.getSettings().setJavaScriptEnabled(true);
        // Links and redirects open here instead of in a browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        showPage(getIntent());
    }

    /**
     * REORDER_TO_FRONT can bring back a running instance, which then shows the new page.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent() calls then see the newest url and title, not the first ones.
        setIntent(intent);
        showPage(intent);
    }

    private void showPage(Intent intent) {
        tvBaseBar.setText(intent.getStringExtra(EXTRA_TITLE));
        webView.loadUrl(intent.getStringExtra(EXTRA_URL));
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the activity's own teardown runs.
        webView.destroy();
        super.onDestroy();
    }
}
