/*
 * Screen that loads a single web page in a WebView under a title. It takes both from the extras
 * that intent() puts in the starting Intent.
 */
package com.dalreren.wallpapers.ui.activity;

import loadmore.ClickDispatcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalreren.biuwallpapers.R;

import wallpapers.api.ApiClient;

/** A web page (the user agreement or the privacy policy) under its title. */
public class WebActivity extends AppCompatActivity {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";

    /** The page {@code page} of the content host, under the string {@code title}. */
    public static Intent intent(Context context, int title, String page) {
        // The title resource is turned into text here, so the extra holds a String. The page name
        // is appended to ApiClient's base URL as is, so any separator has to come from the base
        // URL.
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_TITLE, context.getString(title));
        intent.putExtra(EXTRA_URL, ApiClient.getBaseUrl() + page);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        findViewById(R.id.btn_back).setOnClickListener(new ClickDispatcher(7, this));
        TextView title = findViewById(R.id.tv_title);
        title.setText(getIntent().getStringExtra(EXTRA_TITLE));
        WebView webView = findViewById(R.id.web_view);
        // A plain WebViewClient makes links load in this WebView instead of being handed to a
        // browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
