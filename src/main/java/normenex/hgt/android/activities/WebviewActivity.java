/*
 * Shows one web page in a full-screen WebView. The title comes from the Title extra and the page
 * from the web_url extra. The back key steps back through the page history before it leaves the
 * screen.
 */
package normenex.hgt.android.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import normenex.hgt.application.HgtAppActivity;

/**
 * 网页: 打开 extra "web_url", 标题为 extra "Title"
 */
public class WebviewActivity extends HgtAppActivity {

    private WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WebView is built in code and made the whole content, so no layout resource is
        // involved.
        webView = new WebView(this);
        setContentView(webView);
        getSupportActionBar().setTitle(getIntent().getStringExtra("Title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("web_url"));
    }

    @Override
    public void onBackPressed() {
        // Back returns to the previous page while history exists; only on the first page does it
        // close the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
