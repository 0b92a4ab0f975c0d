// Stand-in for the AdBuddiz SDK's MraidController (SDK not served): holds an MRAID ad's WebView state and
// turns the page's mraid: URLs, link taps and loaded resources into listener calls.
package com.purplebrain.adbuddiz.sdk.mraid;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.purplebrain.adbuddiz.sdk.model.ad.MraidAd;

import java.util.Locale;

public class MraidController {
    public MraidEventListener mraidEventListener;
    public ResourceLoadListener resourceLoadListener;
    public ViewState viewState;
    public boolean ready;
    public boolean visible;
    public WebView webView;
    public JsBridge jsBridge;
    public MraidAd ad;
    public Context context;
    public Point maxSize = new Point();

    public MraidController(Context context, MraidAd ad) {
        this.context = context;
        this.ad = ad;
    }

    public DisplayMetrics getDisplayMetrics() {
        return context.getResources().getDisplayMetrics();
    }

    public void setViewState(ViewState state) {
        viewState = state;
        jsBridge.call("_setState", state.name().toLowerCase(Locale.US));
    }

    public static void configureWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
    }

    // Nothing to set up once per process in the stand-in.
    public static void initialize() {
    }

    public interface ResourceLoadListener {
        void onResourceLoaded(String type, String url);
    }

    public interface MraidEventListener {
        void onClose();

        void onOpen(Uri uri);

        void onPlayVideo(Uri uri);
    }

    public class MraidWebViewClient extends WebViewClient {
        public MraidWebViewClient(byte unused) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            if (!"mraid".equals(uri.getScheme())) {
                mraidEventListener.onOpen(uri);
            } else if ("close".equals(uri.getHost())) {
                mraidEventListener.onClose();
            } else if ("open".equals(uri.getHost())) {
                mraidEventListener.onOpen(Uri.parse(uri.getQueryParameter("url")));
            } else if ("playVideo".equals(uri.getHost())) {
                mraidEventListener.onPlayVideo(Uri.parse(uri.getQueryParameter("url")));
            }
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
            resourceLoadListener.onResourceLoaded(type, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The page replaced the one the script went into.
            JsBridge.inject(view);
        }
    }

    public class MraidChromeClient extends WebChromeClient {
        public MraidChromeClient(byte unused) {
        }
    }
}
