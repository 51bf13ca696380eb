package com.obtenor.india.train.whereismytrain.activity;

/**
 * Shows the refund rules document whose address comes in the "url" extra.
 */
public class RefunRulesActivity extends WebViewActivity {

    @Override
    String getPageTitle() {
        return "Refund Rules";
    }

    @Override
    String getPageUrl() {
        return getIntent().getStringExtra("url");
    }
}
