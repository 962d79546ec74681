/*
 * WebView client that cancels every link-driven navigation by returning true from
 * shouldOverrideUrlLoading, so the WebView never loads the clicked URL. It shows the activity's
 * progress bar while a page loads and hides it again when the page finishes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velrolio.android.activities.WebActivity;

public class BlockingWebViewClient extends WebViewClient {
    final WebActivity activity;

    public BlockingWebViewClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        WebActivity.getProgressBar(activity).setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        WebActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
    }
}
