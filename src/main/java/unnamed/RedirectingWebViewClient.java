/*
 * WebView client that allows navigation only to URLs containing one fixed host string. Such a URL
 * is stored on the activity and loaded, and the WebView is switched to the activity's loadClient.
 * Every other link-driven load is cancelled. The client also shows the activity's progress bar
 * while a page loads and hides it when the page finishes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velrolio.android.activities.WebActivity;

public class RedirectingWebViewClient extends WebViewClient {
    final WebActivity activity;

    public RedirectingWebViewClient(final WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(final WebView view, String url) {
        super.onPageFinished(view, url);
        WebActivity.getProgressBar(activity).setVisibility(View.GONE);
        // When such a page finishes, it is loaded again from url and the client is swapped,
        // so later navigation is blocked.
        if (!TextUtils.isEmpty(url) && url.contains("partner-site.example")) {
            activity.url = url;
            WebActivity.getWebView(activity).loadUrl(activity.url);
            WebActivity.getWebView(activity).setWebViewClient(activity.loadClient);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        WebActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The match is a plain substring test, so the string may appear anywhere in the URL,
        // including its path or query.
        if (!TextUtils.isEmpty(url) && url.contains("partner-site.example")) {
            activity.url = url;
            WebActivity.getWebView(activity).loadUrl(activity.url);
            WebActivity.getWebView(activity).setWebViewClient(activity.loadClient);
            return false;
        }
        // Any other URL, including an empty or null one, is cancelled.
        return true;
    }
}
