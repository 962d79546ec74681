/*
 * Shows a web page whose address and title come from the launching intent, inside a layout built
 * entirely in code. onCreate inflates the toolbar and stacks it above a horizontal indeterminate
 * progress bar and a full-size WebView in a vertical LinearLayout. It then loads the page with
 * JavaScript enabled and pageClient attached. The static getters expose the private WebView and
 * progress bar to code holding an instance.
 */
package com.velrolio.android.activities;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.velrolio.android.R;

import unnamed.BaseSaferActivity;
import unnamed.BlockingWebViewClient;
import unnamed.RedirectingWebViewClient;

public class WebActivity extends BaseSaferActivity {

    private WebView webView;
    public String url;
    private ProgressBar progressBar;
    String title;

    /**
     * Takes the activity reference during field initialisation, before onCreate runs, when webView
     * and progressBar are still null.
     */
    WebViewClient pageClient = new RedirectingWebViewClient(WebActivity.this);

    public static WebView getWebView(WebActivity activity) {
        return activity.webView;
    }

    public static ProgressBar getProgressBar(WebActivity activity) {
        return activity.progressBar;
    }

    public WebViewClient loadClient = new BlockingWebViewClient(WebActivity.this);

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both extras are optional; if one is absent, title or url simply stays null.
        if (getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
        }

        if (getIntent().hasExtra("web_link")) {
            url = getIntent().getStringExtra("web_link");
        }

        View view = getLayoutInflater().inflate(R.layout.actionbar_web, null);
        Toolbar toolbar = (Toolbar) view;
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);

        LinearLayout layout = new LinearLayout(this);
        // These match-parent params are shared by the outer layout and later the WebView, so the
        // WebView fills the space left under the toolbar and progress bar.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.VERTICAL);

        View toolbarPadding = new View(this);
        toolbarPadding.setBackgroundColor(getResources().getColor(R.color.color_primary));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The toolbar_padding dimension is truncated to whole pixels, so 7.8 px becomes 7.
        float bottomPadding = getResources().getDimension(R.dimen.toolbar_padding);
        LinearLayout.LayoutParams padding = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        padding.height = (int) bottomPadding;
        toolbarPadding.setLayoutParams(padding);

        layout.addView(view);

        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);
        progressBar.setBackgroundColor(Color.WHITE);
        // The indeterminate drawable's filter is set twice; the later SRC_IN call replaces the
        // MULTIPLY one, so the spinner ends up tinted in the accent colour.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.color_accent),
                PorterDuff.Mode.MULTIPLY);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.color_accent),
                PorterDuff.Mode.SRC_IN);
        progressBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.color_accent),
                PorterDuff.Mode.SRC_IN);
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Child order fixes the vertical stacking: toolbar first, then progress bar, then WebView.
        layout.addView(progressBar);


        webView = new WebView(this);

        webView.getSettings().setJavaScriptEnabled(true);

        webView.setLayoutParams(params);

        webView.loadUrl(url);

        webView.setWebViewClient(pageClient);
        layout.addView(webView);


        setContentView(layout);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // The up arrow finishes the activity through onBackPressed and then still falls
                // through to the superclass handler, whose result is returned.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
