/*
 * Holds one native ad parsed from a JSON result and carries out its click. load either opens the
 * store at once, when the app link already matches a store host or scheme, or follows the link's
 * redirects in a shared hidden WebView while a shared timer waits to open the store by package
 * name as a fallback. handleClickUrl and RedirectTimerTask both lock on the ad and check
 * clickHandled, so only the first of them opens the store and tells the listener. The WebView,
 * timer and timer task live as statics in AdHelper and are torn down at the start of each load.
 * load also sends a GET to the click-record URL through the given request queue.
 */
package com.dorlelor.adsdk.click;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.dorlelor.adsdk.AdEventListener;
import com.dorlelor.adsdk.util.AdConfig;
import com.dorlelor.adsdk.util.AdHelper;
import com.dorlelor.adsdk.util.TimeUtils;
import com.dorlelor.adsdk.util.UrlMatcher;
import com.dorlelor.adsdk.util.UrlRequest;

import java.util.Timer;

import org.json.JSONObject;

public class NativeAdData {
    AdEventListener listener;
    /**
     * Reset by each load and set once the store has been opened for that load; read and written
     * only while holding this ad's lock.
     */
    boolean clickHandled;
    String packageName;
    private UrlMatcher urlMatcher;
    private String clickRecordUrl;
    private RequestQueue requestQueue;
    private String title;
    private String description;
    private String appLink;
    private String iconLink;
    Context context;
    private double ratings;
    public NativeAdData(){

    }

    /**
     * org.json's optString gives "" and optDouble gives NaN for a missing key, so absent fields
     * never throw here.
     */
    public NativeAdData(JSONObject result, RequestQueue requestQueue) {
        this.title = result.optString("title");
        this.description = result.optString("description");
        this.ratings = result.optDouble("ratings");
        this.appLink = result.optString("app_link");
        this.iconLink = result.optString("icon_link");
        this.packageName = result.optString("packageName");
        this.clickRecordUrl = result.optString("click_record_url");
        this.requestQueue = requestQueue;
    }

    /**
     * With the Play Store installed, the intent names its activity explicitly; otherwise any app
     * handling VIEW for the url may open it. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context
     * start it. Failures to start are swallowed, so callers still report the click.
     */
    static void openStoreOrBrowser(Context context, String url) {
        if (AdHelper.isPackageInstalled(context, "com.android.vending")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
            }
        } else {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    /**
     * Returns true for any url that UrlMatcher counts as a store link (Play host, store host or
     * store scheme), and false for null or anything else, so redirects keep being followed. Only
     * the first match per load opens the store, fires onAdsClicked and stops the fallback timer;
     * later matches just return true.
     */
    final synchronized boolean handleClickUrl(String url) {
        if (url != null) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String host = uri.getHost();

            // A url without a host gives null here, which equals on the matcher's value treats as
            // no match.
            if (this.urlMatcher.getPlayHost().equals(host)) {
                if (!clickHandled) {
                    clickHandled = true;
                    url = url.replace("https://play.google.com/store/apps/details?id=", "market://details?id=");
                    openStoreOrBrowser(this.context, url);
                    this.listener.onAdsClicked();
                    // Stops the shared fallback timer thread; clickHandled alone would already
                    // keep the task from acting.
                    if (AdHelper.timerTask != null) {
                        AdHelper.timerTask.cancel();
                        AdHelper.timerTask = null;
                    }
                    if (AdHelper.timer != null) {
                        AdHelper.timer.cancel();
                        AdHelper.timer = null;
                    }
                }
                return true;
            }
            if (this.urlMatcher.getStoreHost().equals(host)) {
                if (!clickHandled) {
                    clickHandled = true;
                    openStoreOrBrowser(this.context, url);
                    this.listener.onAdsClicked();
                    if (AdHelper.timerTask != null) {
                        AdHelper.timerTask.cancel();
                        AdHelper.timerTask = null;
                    }
                    if (AdHelper.timer != null) {
                        AdHelper.timer.cancel();
                        AdHelper.timer = null;
                    }
                }
                return true;
            }
            if (this.urlMatcher.getStoreScheme().equals(scheme)) {
                if (!clickHandled) {
                    clickHandled = true;
                    openStoreOrBrowser(this.context, url);
                    this.listener.onAdsClicked();
                    if (AdHelper.timerTask != null) {
                        AdHelper.timerTask.cancel();
                        AdHelper.timerTask = null;
                    }
                    if (AdHelper.timer != null) {
                        AdHelper.timer.cancel();
                        AdHelper.timer = null;
                    }
                }
                return true;
            }
        }
        return false;
    }

    public double getRatings() {
        return ratings;
    }

    /**
     * The AdHelper WebView and timer are shared by all ads, so a previous ad's pending load and
     * fallback are stopped before this one starts.
     */
    public void load(Context context, AdEventListener adEventListener) {
        this.context = context;
        this.listener = adEventListener;

        if (this.urlMatcher == null) {
            this.urlMatcher = new UrlMatcher();
        }

        this.clickHandled = false;

        if (AdHelper.webView != null) {
            AdHelper.webView.stopLoading();
        }

        if (AdHelper.timerTask != null) {
            AdHelper.timerTask.cancel();
            AdHelper.timerTask = null;
        }

        if (AdHelper.timer != null) {
            AdHelper.timer.cancel();
            AdHelper.timer = null;
        }


        // A store link is handled synchronously; anything else starts the timed fallback and the
        // redirect-following WebView.
        if (!handleClickUrl(appLink)) {

            // Fallback: open the store page if the redirects don't resolve in time
            if (AdHelper.timer == null) {
                AdHelper.timer = new Timer();
            }

            // Both were cleared above, so a new Timer and a new task bound to this ad are made
            // here; a TimerTask can be scheduled only once.
            if (AdHelper.timerTask == null) {
                AdHelper.timerTask = new RedirectTimerTask(this);
            }

            // Delay is read through TimeUtils under the AdConfig key, falling back to 6500 ms.
            AdHelper.timer.schedule(AdHelper.timerTask, TimeUtils.getMillis(this.context, AdConfig.getRedirectDelayKey(), 6500L));


            // Follow the redirect chain in a hidden WebView
            if (AdHelper.webView == null) {
                // Created once and reused across ads, with JavaScript on so script-driven
                // redirects run.
                AdHelper.webView = new WebView(this.context);
                AdHelper.webView.getSettings().setJavaScriptEnabled(true);
            }
            // Set on every load, so the shared WebView reports this ad's redirects, not a previous ad's.
            AdHelper.webView.setWebViewClient(new RedirectWebViewClient(this));

            AdHelper.webView.loadUrl(appLink);
        }


        // The click is recorded on every load, whichever path opens the store.
        UrlRequest stringRequest = new UrlRequest(Request.Method.GET, clickRecordUrl, new RecordResponseListener(this), new RecordErrorListener(this));
        requestQueue.add(stringRequest);

    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIconLink() {
        return iconLink;
    }

    public String getPackageName() {
        return packageName;
    }
}
