package com.evbetor.FlashPet.tools;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Shows page loading in the given bar: visible with the percentage while loading, gone at 100.
 * Open for subclasses that also want the page title.
 */
public class WebChromeClient extends android.webkit.WebChromeClient {

    private final ProgressBar progressBar;

    public WebChromeClient(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (progressBar != null) {
            progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }
}
