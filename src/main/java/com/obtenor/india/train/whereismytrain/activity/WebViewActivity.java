/*
 * Takes the toolbar title and the page to load from two overridable methods, so a subclass such as
 * RefunRulesActivity changes both without repeating the setup in onCreate.
 */
package com.obtenor.india.train.whereismytrain.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obtenor.india.train.whereismytrain.R;

/**
 * The ticket-booking page in a WebView.
 */
public class WebViewActivity extends ToolbarActivity {
    WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view, getPageTitle());
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link clicks inside this view instead of handing them to a
        // browser, and JavaScript is turned on above for pages that need it.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getPageUrl());
    }

    String getPageTitle() {
        return "Book Ticket";
    }

    String getPageUrl() {
        return getString(R.string.booking_url);
    }
}
