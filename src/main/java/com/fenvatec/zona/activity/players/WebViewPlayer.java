/*
 * Shows the page at Constants.linkVideoUrl in a WebView, so the caller must set that field before
 * starting this activity.
 */
package com.fenvatec.zona.activity.players;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvatec.zona.R;
import com.fenvatec.zona.constants.Constants;

/**
 * The "web" player: opens the current video link (Constants.linkVideoUrl) in a WebView.
 */
public class WebViewPlayer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_player);
        WebView webView = findViewById(R.id.webViewPlayer);
        webView.getSettings().setJavaScriptEnabled(true);
        // Lets media on the page start without a tap from the user.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to an
        // external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(Constants.linkVideoUrl);
    }
}
