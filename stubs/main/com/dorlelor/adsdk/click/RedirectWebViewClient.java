// Stand-in for the dorlelor ad SDK's RedirectWebViewClient (SDK not served): each URL the hidden WebView
// is sent to goes to the ad, which stops the chain once it reaches the store.
package com.dorlelor.adsdk.click;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class RedirectWebViewClient extends WebViewClient {

    final NativeAdData ad;

    RedirectWebViewClient(NativeAdData ad) {
        this.ad = ad;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return ad.handleClickUrl(url);
    }
}
