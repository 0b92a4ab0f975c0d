/*
 * Checks how the MRAID displayer shows an ad under Robolectric. The ad's HTML is read from a local
 * file given as its media url and loaded into the WebView, the AdLayout's first child. The close
 * button stays disabled until the configured delay has passed, and a close click reports the ad
 * through the end callback only after a short wait. A size change after the MRAID controller is
 * ready reaches the JavaScript bridge as a SIZE_CHANGE event. Time moves only when a test idles
 * the main looper's shadow, so each posted task runs at a point the test chooses.
 */
package com.purplebrain.adbuddiz.sdk.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.purplebrain.adbuddiz.sdk.layout.AdLayout;
import com.purplebrain.adbuddiz.sdk.manager.AdSettings;
import com.purplebrain.adbuddiz.sdk.model.ad.Ad;
import com.purplebrain.adbuddiz.sdk.model.ad.MraidAd;
import com.purplebrain.adbuddiz.sdk.mraid.BridgeEvent;
import com.purplebrain.adbuddiz.sdk.mraid.JsBridge;
import com.purplebrain.adbuddiz.sdk.mraid.MraidController;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MraidAdDisplayerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        // The close delay lives in a shared settings singleton, so the 3000 ms set by the first
        // test is cleared here rather than left for other tests.
        AdSettings.getInstance().getConfig().closeButtonDelay = null;
    }

    @Test
    public void showsTheAdHtmlWithCloseEnabledAfterTheDelayAndClosingEndsTheDisplay() throws Exception {
        String html = "<html><body><a href=\"https://example.com/game\">Play now</a></body></html>";
        File page = folder.newFile("ad.html");
        Files.write(page.toPath(), html.getBytes("UTF-8"));
        MraidAd ad = new MraidAd();
        ad.mediaUrl = Uri.fromFile(page).toString();
        ad.width = 320;
        ad.height = 480;
        AdSettings.getInstance().getConfig().closeButtonDelay = 3000L;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MraidAdDisplayer displayer = new MraidAdDisplayer();
        displayer.ad = ad;
        List<Ad> ended = new ArrayList<Ad>();

        // The end callback only records the ad it is given, so the test can check both whether it
        // was called and how many times.
        AdLayout layout = (AdLayout) displayer.createView(activity, null, (shown, source, resources) -> ended.add(shown), "interstitial");
        activity.setContentView(layout);
        // Runs the tasks posted while the view was built and attached without moving the clock, so
        // the page is loaded but no delayed task is due yet.
        shadowOf(Looper.getMainLooper()).idle();

        WebView webView = (WebView) layout.getChildAt(0);
        assertEquals(html, shadowOf(webView).getLastLoadDataWithBaseURL().data);
        assertFalse(layout.closeButton.isEnabled());
        // Moving the clock by exactly the configured 3000 ms enables the button, so the delay
        // counted is no longer than the one configured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(layout.closeButton.isEnabled());

        layout.closeButton.performClick();
        // The end callback is not called during the click itself; after 500 more ms it has been
        // called exactly once, with the shown ad.
        assertTrue(ended.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(Collections.singletonList(ad), ended);
    }

    @Test
    public void aSizeChangeAfterReadyGivesTheAdItsNewSize() throws Exception {
        File page = folder.newFile("ad.html");
        Files.write(page.toPath(), "<html></html>".getBytes("UTF-8"));
        MraidAd ad = new MraidAd();
        ad.mediaUrl = Uri.fromFile(page).toString();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MraidAdDisplayer displayer = new MraidAdDisplayer();
        displayer.ad = ad;
        AdLayout layout = (AdLayout) displayer.createView(activity, null, (shown, source, resources) -> {}, "interstitial");
        activity.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idle();
        // mraidController is private, so reflection reads it.
        Field field = MraidAdDisplayer.class.getDeclaredField("mraidController");
        field.setAccessible(true);
        MraidController controller = (MraidController) field.get(displayer);
        // The size change is only expected once the controller is ready, so this precondition is
        // checked before the bridge is replaced.
        assertTrue(controller.ready);
        List<Object> sizes = new ArrayList<Object>();
        // Swaps in a bridge that records only the arguments of SIZE_CHANGE events, so the test
        // sees exactly what the displayer sends to the page.
        controller.jsBridge = new JsBridge(null) {
            @Override
            public void fireEvent(BridgeEvent event, Object... args) {
                if (event == BridgeEvent.SIZE_CHANGE) {
                    sizes.addAll(Arrays.asList(args));
                }
            }
        };

        controller.webView.setRight(470); // turned sideways; this host's WebView ignores layout()
        controller.webView.setBottom(300);
        // Called directly instead of through a layout pass; the expected 470 and 300 are the right
        // and bottom just set, which the displayer passes on as the new width and height.
        displayer.onGlobalLayout();
        assertEquals(Arrays.asList(470, 300), sizes);
    }
}
