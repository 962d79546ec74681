package com.ralrolor.mobihelp.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralrolor.mobihelp.R;

import unnamed.MobihelpActivity;
import unnamed.MobihelpUtils;
import unnamed.ServerUrl;

/**
 * Shows one help-desk page: the article (or article list) whose URL comes in the "articleId"
 * extra.
 */
public class SolutionArticleActivity extends MobihelpActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobihelp_activity_solution_article);
        MobihelpUtils.setActivityTitle(this, R.string.mobihelp_activity_title_solutions);
        MobihelpUtils.setupActionBar(this);
        WebView webView = (WebView) findViewById(R.id.mobihelp_solution_article_webview);
        // Links stay in this screen instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(ServerUrl.resolve(getIntent().getStringExtra("articleId")));
    }
}
