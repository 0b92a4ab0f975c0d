/*
 * Robolectric tests of NativeAdData's click handling. An app_link that is a web store link opens
 * the market page at once. Any other link is loaded into the shared AdHelper.webView until a
 * redirect reaches the market, or until a stored delay runs out. Every path must call the listener
 * once and report the click by requesting click_record_url through the given Volley queue. setUp's
 * queue answers every request and keeps its url, so the tests can check which urls were asked for.
 */
package com.dorlelor.adsdk.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.dorlelor.adsdk.AdEventListener;
import com.dorlelor.adsdk.util.AdConfig;
import com.dorlelor.adsdk.util.AdHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class NativeAdDataTest {
    /**
     * Market form of the ad's store page, which a web store link is expected to be rewritten to.
     */
    static final String STORE_PAGE = "market://details?id=com.example.game";

    Application app;
    RequestQueue queue;
    /**
     * Written on the queue's thread and read on the test thread, hence the thread-safe list.
     */
    final List<String> requested = new CopyOnWriteArrayList<String>();
    /**
     * Counts listener calls; each test expects exactly one from the ad under test.
     */
    final AtomicInteger clicks = new AtomicInteger();
    final AdEventListener listener = () -> clicks.incrementAndGet();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The WebView lives in a static field, so it is cleared before each test and none is left
        // over from an earlier one.
        AdHelper.webView = null;
        // The network stand-in answers every request and remembers its url.
        queue = new RequestQueue(new NoCache(), request -> {
            requested.add(request.getUrl());
            return new NetworkResponse("ok".getBytes());
        }, 1);
        // One network thread handles the requests until tearDown stops it.
        queue.start();
    }

    @After
    public void tearDown() {
        queue.stop();
    }

    /**
     * Builds an ad with the given link, the tested package and the click url the tests look for
     * among the requests.
     */
    NativeAdData ad(String appLink) throws Exception {
        return new NativeAdData(new JSONObject().put("app_link", appLink).put("packageName", "com.example.game")
                .put("click_record_url", "https://ads.example/click?id=7"), queue);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds, running main-thread tasks between sleeps.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void storeLinkOpensTheStoreAndRecordsTheClick() throws Exception {
        ad("https://play.google.com/store/apps/details?id=com.example.game").load(app, listener);

        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE_PAGE, store.getDataString());
        // The store opens and the listener runs before load returns, with no WebView created.
        assertEquals(1, clicks.get());
        assertNull(AdHelper.webView);
        // The click report goes out later, on the queue's thread.
        waitFor(() -> requested.contains("https://ads.example/click?id=7"));
    }

    @Test
    public void redirectGoesThroughTheWebViewAndOpensTheStoreAfterTheStoredDelay() throws Exception {
        // The redirect delay is read from the "adsdk" preferences under AdConfig's key; here it is
        // 1000 ms.
        app.getSharedPreferences("adsdk", 0).edit().putLong(AdConfig.getRedirectDelayKey(), 1000L).commit();
        long start = System.currentTimeMillis();
        ad("https://track.example/r/1").load(app, listener);

        assertEquals("https://track.example/r/1", shadowOf(AdHelper.webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(AdHelper.webView).getWebViewClient();
        // Returning false lets the WebView follow a non-store redirect itself.
        assertFalse(client.shouldOverrideUrlLoading(AdHelper.webView, "https://track.example/r/2"));

        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null); // the timer's own thread opens it
        // The fallback opens the store no sooner than the stored delay.
        assertTrue(System.currentTimeMillis() - start >= 1000);
        // With no market url reached, the fallback opens the page built from packageName.
        assertEquals(STORE_PAGE, shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(1, clicks.get());
        waitFor(() -> requested.contains("https://ads.example/click?id=7"));
    }

    @Test
    public void redirectReachingTheStoreOpensItOnceAndStopsTheFallback() throws Exception {
        app.getSharedPreferences("adsdk", 0).edit().putLong(AdConfig.getRedirectDelayKey(), 1000L).commit();
        new WebView(app); // loads WebView's classes first, so the ad's own WebView comes well within the delay
        long start = System.currentTimeMillis();
        ad("https://track.example/r/1").load(app, listener);

        WebViewClient client = shadowOf(AdHelper.webView).getWebViewClient();
        // Returning true means the ad takes over a market url and opens it exactly as given,
        // referrer included.
        assertTrue(client.shouldOverrideUrlLoading(AdHelper.webView, STORE_PAGE + "&referrer=ad"));
        assertEquals(STORE_PAGE + "&referrer=ad", shadowOf(app).getNextStartedActivity().getDataString());
        // Sleeps until 1.3 s after load, 300 ms past the delay, so a fallback timer would have
        // fired by now.
        Thread.sleep(Math.max(0, start + 1300 - System.currentTimeMillis()));
        assertEquals(1, clicks.get());
        // Neither a second store opening nor a second click happened.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aSecondAdReusingTheWebViewGetsItsOwnRedirects() throws Exception {
        // The first ad's listener does nothing, so any count comes from the second ad.
        ad("https://track.example/r/1").load(app, () -> {});
        ad("https://track.example/r/2").load(app, listener);

        WebViewClient client = shadowOf(AdHelper.webView).getWebViewClient();
        // The shared WebView now carries the second ad's client, which reports to the second
        // listener.
        assertTrue(client.shouldOverrideUrlLoading(AdHelper.webView, STORE_PAGE));
        assertEquals(1, clicks.get());
    }
}
