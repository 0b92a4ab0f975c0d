/*
 * Shows an MRAID ad: createContentView builds a WebView driven by a MraidController, injects the
 * JS bridge and loads the ad's HTML read from its resolved media asset. The displayer listens for
 * global layouts on the activity's content view and on each pass pushes max size, screen size and
 * visibility to the ad's script, firing READY after the first pass. Controller events for close,
 * open and video are routed back here, and open and video can report a click and end the display.
 * A close-button delay gates closing, with its state kept across recreation through the saved
 * bundle. URLs the ad loads are gathered in a resource map that goes to the display callback
 * shortly after dismissal, and release removes the layout listener.
 */
package com.purplebrain.adbuddiz.sdk.display;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;

import com.purplebrain.adbuddiz.sdk.layout.AdLayout;
import com.purplebrain.adbuddiz.sdk.manager.AdSettings;
import com.purplebrain.adbuddiz.sdk.manager.ResourceLoader;
import com.purplebrain.adbuddiz.sdk.model.AdSourceInfo;
import com.purplebrain.adbuddiz.sdk.model.ad.AdDisplayCallback;
import com.purplebrain.adbuddiz.sdk.model.ad.MraidAd;
import com.purplebrain.adbuddiz.sdk.model.ad.asset.AssetType;
import com.purplebrain.adbuddiz.sdk.model.ad.asset.ResolvedAsset;
import com.purplebrain.adbuddiz.sdk.mraid.BridgeEvent;
import com.purplebrain.adbuddiz.sdk.mraid.CloseButtonTimer;
import com.purplebrain.adbuddiz.sdk.mraid.JsBridge;
import com.purplebrain.adbuddiz.sdk.mraid.MraidController;
import com.purplebrain.adbuddiz.sdk.mraid.ResourceMap;
import com.purplebrain.adbuddiz.sdk.mraid.ViewState;
import com.purplebrain.adbuddiz.sdk.util.StreamUtils;
import com.purplebrain.adbuddiz.sdk.util.UrlResolver;
import com.purplebrain.adbuddiz.sdk.util.AdLogger;
import com.purplebrain.adbuddiz.sdk.util.component.ComponentRegistry;

import java.io.IOException;
import java.io.InputStream;

public final class MraidAdDisplayer extends BaseAdDisplayer implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Static so that a later createView, even on a new displayer, can cancel a pending
     * end-of-display callback.
     */
    private static CountDownTimer closeDelayTimer = null;
    private CloseButtonTimer closeButtonTimer;
    private MraidController mraidController;
    private ResourceMap resourceMap = null;

    /**
     * Records each loaded URL with its parsed type in the current resourceMap, holding the lock on
     * the map's resources while writing.
     */
    private MraidController.ResourceLoadListener resourceListener = new MraidController.ResourceLoadListener() {
        @Override
        public final void onResourceLoaded(String resourceType, String url) {
            ResourceMap localResourceMap = MraidAdDisplayer.this.resourceMap;
            ResourceMap.ResourceType type = ResourceMap.ResourceType.fromString(resourceType);
            synchronized (localResourceMap.resources) {
                localResourceMap.resources.put(url, type);
                new StringBuilder().append(localResourceMap.getLogPrefix()).append(" ").append(type.name()).append(" URL ").append(url);
            }
        }
    };

    private MraidController.MraidEventListener mraidListener = new MraidController.MraidEventListener() {
        @Override
        public final void onClose() {
            MraidAdDisplayer.this.closeAd();
        }

        @Override
        public final void onOpen(Uri uri) {
            MraidAdDisplayer.this.openUri(uri);
        }

        @Override
        public final void onPlayVideo(Uri uri) {
            MraidAdDisplayer.this.playVideo(uri);
        }
    };

    /**
     * Acts only while the ad is showing. A failed startActivity is logged, but the click is still
     * reported and the display ended when closesOnClick holds.
     */
    private void openUri(Uri uri) {
        if (isShowing()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                this.activity.startActivity(intent);
            } catch (Exception ex) {
                AdLogger.error("ABMRAIDAdDisplayer.openUri()", ex);
            }
            if (closesOnClick()) {
                reportClick();
                finishDisplay();
            }
        }
    }

    /**
     * Same flow as openUri, with the video/mp4 MIME type set so a video player can take the
     * intent.
     */
    private void playVideo(Uri uri) {
        if (isShowing()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setDataAndType(uri, "video/mp4");
            try {
                this.activity.startActivity(intent);
            } catch (Exception ex) {
                AdLogger.error("ABMRAIDAdDisplayer.playVideo()", ex);
            }
            if (closesOnClick()) {
                reportClick();
                finishDisplay();
            }
        }
    }

    @Override
    public final View createView(Activity activity, Bundle savedInstanceState, AdDisplayCallback displayCallback, String adUnit) {
        if (closeDelayTimer != null) {
            closeDelayTimer.cancel();
            closeDelayTimer = null;
        }
        // A fresh map per display, so resources from an earlier display are not reported again.
        this.resourceMap = new ResourceMap();
        View adView = super.createView(activity, savedInstanceState, displayCallback, adUnit);
        // Paired with the removal in release.
        activity.findViewById(android.R.id.content).getViewTreeObserver().addOnGlobalLayoutListener(this);
        this.adLayout.setCloseEnabled(true);
        // Close button stays disabled until the timer ends, unless it was already closable before
        if (AdSettings.getInstance().getConfig().closeButtonDelay != null && (savedInstanceState == null || !savedInstanceState.getBoolean("canClose", false))) {
            this.adLayout.setCloseEnabled(false);
            this.closeButtonTimer = CloseButtonTimer.create(this.adLayout, this.resourceMap);
            this.closeButtonTimer.start();
        }
        return adView;
    }

    @Override
    public final void saveInstanceState(Bundle outState) {
        // True when no delay timer was started or it has finished.
        outState.putBoolean("canClose", (this.closeButtonTimer == null) || this.closeButtonTimer.finished);
    }

    @Override
    @SuppressLint("NewApi")
    protected final View createContentView() {
        InputStream resInputStream = null;
        WebView webView = new WebView(this.activity);
        this.mraidController = new MraidController(this.activity, (MraidAd) this.ad);
        mraidController.mraidEventListener = mraidListener;
        mraidController.resourceLoadListener = resourceListener;
        // The controller starts LOADING, not ready and invisible; the first layout pass moves it
        // to DEFAULT and fires READY.
        mraidController.viewState = ViewState.LOADING;
        mraidController.ready = false;
        mraidController.visible = false;
        mraidController.webView = webView;
        webView.setWebViewClient(mraidController.new MraidWebViewClient((byte) 0));
        webView.setWebChromeClient(mraidController.new MraidChromeClient((byte) 0));
        MraidController.configureWebView(webView);
        MraidController.initialize();
        mraidController.jsBridge = new JsBridge(webView);
        JsBridge.inject(webView);
        // Inline video support is announced only on API 18 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mraidController.jsBridge.call("_setSupportFor", "inlineVideo", "true");
        }
        try {
            AdSourceInfo sourceInfo = ComponentRegistry.getAdSourceInfo();
            ResolvedAsset asset = UrlResolver.resolve(mraidController.ad, AssetType.MEDIA, sourceInfo);
            try {
                resInputStream = ResourceLoader.open(mraidController.context, asset);
                String content = StreamUtils.readString(resInputStream);
                if (content != null && content.length() > 0) {
                    // Loaded with no base URL; empty content is raised as an IOException and
                    // handled below, leaving the WebView blank.
                    mraidController.webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                } else {
                    throw new IOException("Cannot read ad content from resource.");
                }
            } finally {
                try {
                    // If ResourceLoader.open threw, resInputStream is still null; the exception
                    // from close is swallowed so the original IOException reaches the handler.
                    resInputStream.close();
                } catch (Throwable ignored) {
                }
            }
        } catch (IOException e) {
            AdExceptionHandler.handle(e);
        }
        return webView;
    }

    @Override
    protected final ViewGroup.LayoutParams createLayoutParams(View adView) {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public final void onGlobalLayout() {
        boolean sizeKnown;
        int adWidth;
        int adHeight;
        double scaleFactor;
        boolean visible;
        // No max size known yet means this is the first layout pass
        if (mraidController.maxSize.x == 0 && mraidController.maxSize.y == 0) {
            sizeKnown = false;
        } else {
            sizeKnown = true;
        }
        DisplayMetrics metrics = mraidController.getDisplayMetrics();
        Point newMaxSize = new Point();
        // Size in dp: the ad's declared size, or the WebView's pixels over density, e.g. 1080 px
        // at density 3 gives 360.
        if (mraidController.ad.width != null && mraidController.ad.height != null) {
            newMaxSize.x = mraidController.ad.width;
            newMaxSize.y = mraidController.ad.height;
        } else {
            newMaxSize.x = (int) Math.floor(mraidController.webView.getWidth() / metrics.density);
            newMaxSize.y = (int) Math.floor(mraidController.webView.getHeight() / metrics.density);
        }
        // Sizes are sent only on change, and SIZE_CHANGE only after READY has been fired.
        if (newMaxSize.x != mraidController.maxSize.x || newMaxSize.y != mraidController.maxSize.y) {
            mraidController.jsBridge.call("_setMaxSize", Integer.valueOf(newMaxSize.x), Integer.valueOf(newMaxSize.y));
            mraidController.jsBridge.call("_setScreenSize", Integer.valueOf(newMaxSize.x), Integer.valueOf(newMaxSize.y));
            if (mraidController.ready) {
                mraidController.jsBridge.fireEvent(BridgeEvent.SIZE_CHANGE, Integer.valueOf(newMaxSize.x), Integer.valueOf(newMaxSize.y));
            }
            mraidController.maxSize = newMaxSize;
        }
        if (mraidController.webView.getVisibility() == View.VISIBLE) {
            visible = true;
        } else {
            visible = false;
        }
        // Visibility is likewise sent only when it changes, with VIEWABLE_CHANGE after READY.
        if (mraidController.visible != visible) {
            mraidController.visible = visible;
            mraidController.jsBridge.call("_setVisible", Boolean.valueOf(visible));
            if (mraidController.ready) {
                mraidController.jsBridge.fireEvent(BridgeEvent.VIEWABLE_CHANGE, Boolean.valueOf(visible));
            }
        }
        if (!sizeKnown) {
            // Scale the fixed-size ad to fit into the WebView
            if (!(mraidController.ad.height == null || mraidController.ad.width == null)) {
                DisplayMetrics displayMetrics = mraidController.getDisplayMetrics();
                adWidth = mraidController.ad.width;
                adHeight = mraidController.ad.height;
                // Fits the declared ad into the WebView. E.g. WebView 1080 by 1920 px, ad 320 by
                // 480 dp, density 3: 1080/960 = 1.125 and 1920/1440 ≈ 1.333, so 1.125, and the
                // initial scale is round(1.125 * 3 * 100) = 338 percent.
                scaleFactor = Math.min(((double) mraidController.webView.getWidth()) / (((double) adWidth) * ((double) displayMetrics.density)), ((double) mraidController.webView.getHeight()) / (((double) adHeight) * ((double) displayMetrics.density)));
                mraidController.webView.setInitialScale((int) Math.round(scaleFactor * ((double) displayMetrics.density) * 100.0d));
            }
            // Runs on the first pass only, and READY fires once.
            mraidController.setViewState(ViewState.DEFAULT);
            if (!mraidController.ready) {
                mraidController.ready = true;
                mraidController.jsBridge.fireEvent(BridgeEvent.READY);
            }
        }
    }

    @Override
    protected final void onHide() {
        // Marks the ad HIDDEN, pauses the WebView on API 11 and up, and stops any running
        // close-button timer.
        super.onHide();
        this.mraidController.setViewState(ViewState.HIDDEN);
        if (mraidController.webView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mraidController.webView.onPause();
        }
        if (this.closeButtonTimer != null) {
            this.closeButtonTimer.cancel();
        }
    }

    @Override
    public final void onDismiss() {
        super.onDismiss();
        // Ends the display after 500 ms, passing the collected resources; ticks do nothing.
        closeDelayTimer = new CountDownTimer(500L, 250L) {
            @Override
            public final void onFinish() {
                MraidAdDisplayer.this.displayCallback.onDisplayEnded(MraidAdDisplayer.this.ad,
                        MraidAdDisplayer.this.adSourceInfo, MraidAdDisplayer.this.resourceMap.getLoadedResources());
            }

            @Override
            public final void onTick(long millisUntilFinished) {
            }
        };
        closeDelayTimer.start();
    }

    @Override
    public final void release() {
        // Without an activity there is nothing to unregister from.
        if (this.activity != null) {
            this.activity.findViewById(android.R.id.content).getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

    @Override
    protected final AdLayout createAdLayout() {
        MraidAd ad = (MraidAd) this.ad;
        AdLayout adLayout = super.createAdLayout();
        if (!(ad.width == null || ad.height == null)) {
            // Aspect ratio is width over height, e.g. 320 by 480 gives about 0.667; without both
            // sizes the layout keeps its default.
            adLayout.setAspectRatio(Double.valueOf(ad.width.doubleValue() / ad.height.doubleValue()));
        }
        return adLayout;
    }
}
