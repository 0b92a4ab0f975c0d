/*
 * Robolectric tests of the theme screens and their parts. They cover the grid listing the two
 * built-in themes and installed theme packages, and the details screen that applies a theme, steps
 * between themes and uninstalls them. They also cover DefaultTheme, the progress dialog and the
 * page indicator. setUp builds a real theme apk with aapt and installs it in the shadow package
 * manager, so the list reads its label and preview from an actual file. Built-in themes are named
 * by the shared prefix plus .theme.default.N; installed ones go by their own package name.
 */
package com.caldalin.thememanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;
import com.hi.tools.studio.imusic.ArtistAlbumBrowserActivityNew;
import com.hi.tools.studio.imusic.device.Device;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ThemeManagerTest {
    /**
     * Package prefix that every theme url below is built from; each url is a package name.
     */
    static final String SHARED = "com.entertainmentmusic.musicplayer.styleiphoneios";
    static final String THEME1 = SHARED + ".theme.default.1";
    static final String THEME2 = SHARED + ".theme.default.2";
    /**
     * Package name given to the apk that buildThemeApk produces, so installed and built-in entries
     * can be told apart.
     */
    static final String INSTALLED = SHARED + ".theme.blue";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    Application app;

    /** A theme package as a theme maker ships it: its label and a preview, built with aapt. */
    File buildThemeApk() throws Exception {
        File dir = folder.newFolder("theme");
        new File(dir, "res/values").mkdirs();
        new File(dir, "res/drawable").mkdirs();
        Files.write(new File(dir, "AndroidManifest.xml").toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " package=\"" + INSTALLED + "\"><application android:label=\"@string/app_label\"/></manifest>").getBytes("UTF-8"));
        Files.write(new File(dir, "res/values/strings.xml").toPath(),
                "<resources><string name=\"app_label\">Ocean</string></resources>".getBytes("UTF-8"));
        // A blank 36 by 64 image is enough, since the tests only check that a preview bitmap
        // exists, not its pixels.
        BufferedImage preview = new BufferedImage(36, 64, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(preview, "png", new File(dir, "res/drawable/musicapp_preview_icons_0.png"));
        File apk = new File(dir, "theme.apk");
        // Packs the manifest and res folder against the framework resources so the android:
        // attributes resolve; any nonzero exit fails setUp before a package is installed.
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", "AndroidManifest.xml", "-S", "res",
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath())
                .directory(dir).inheritIO().start();
        assertEquals(0, aapt.waitFor());
        return apk;
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A fresh process: nothing derived from the package name yet.
        ThemeUtils.defaultTheme = null;
        ThemeUtils.mSharedUserId = null;
        PackageInfo info = new PackageInfo();
        info.packageName = INSTALLED;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = INSTALLED;
        info.applicationInfo.dataDir = app.getDir("theme_blue", 0).getPath();
        // Both source paths point at the built apk, so any resources loaded for this package come
        // from that file.
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = buildThemeApk().getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Polls up to 300 times, sleeping 10 ms and running queued main-thread tasks each round. That
     * gives background loads about three seconds to post their results, and the final assert fails
     * the test if they never do.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void listsBuiltInAndInstalledThemesWithPreviews() throws Exception {
        ActivityController<ThemeManager> controller = Robolectric.buildActivity(ThemeManager.class).setup();
        ThemeManager manager = controller.get();
        // Themes load off the main thread. Three entries means both built-ins and the installed
        // package were found.
        waitFor(() -> manager.themes.size() == 3);
        // Built-ins come first in their fixed order, then the installed packages.
        assertEquals(Arrays.asList(THEME1, THEME2, INSTALLED), manager.themeUrls);
        // Back from a theme's details: the rescan lists each url once.
        controller.pause().resume();
        // Checking both lists catches a rescan that appends urls without clearing the old ones
        // first.
        waitFor(() -> manager.themes.size() == 3 && manager.themeUrls.size() == 3);
        assertEquals(Arrays.asList(THEME1, THEME2, INSTALLED), manager.themeUrls);

        GridView grid = manager.findViewById(R.id.gridview);
        // Cells are built straight from the adapter rather than read from the laid-out grid.
        View first = grid.getAdapter().getView(0, null, grid);
        View second = grid.getAdapter().getView(1, null, grid);
        assertEquals("Blue", ((TextView) first.findViewById(R.id.ItemText)).getText().toString());
        assertEquals("Black", ((TextView) second.findViewById(R.id.ItemText)).getText().toString());
        // The stored default theme 2 carries the arrow.
        assertEquals(View.GONE, first.findViewById(R.id.img_arrow).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.img_arrow).getVisibility());
        // The preview is set as the image view's background, not as its image source.
        BitmapDrawable preview = (BitmapDrawable) second.findViewById(R.id.ItemImage).getBackground();
        assertNotNull(preview.getBitmap());
        View third = grid.getAdapter().getView(2, null, grid);
        // The label and preview come from the apk's strings.xml and its musicapp_preview_icons_0
        // drawable.
        assertEquals("Ocean", ((TextView) third.findViewById(R.id.ItemText)).getText().toString());
        assertNotNull(((BitmapDrawable) third.findViewById(R.id.ItemImage).getBackground()).getBitmap());

        // A tap opens the theme's details with the list.
        shadowOf(grid).performItemClick(2);
        Intent details = shadowOf(manager).getNextStartedActivity();
        // The position travels as a string extra, and the whole url list goes along so the details
        // screen can step between themes.
        assertEquals("2", details.getStringExtra("position"));
        assertEquals(manager.themeUrls, details.getStringArrayListExtra("mUrlList"));
    }

    /**
     * Opens the details screen on the given index into the given urls, with the same extras the
     * grid sends.
     */
    static ThemeInfo openInfo(int position, String... urls) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeInfo.class);
        intent.putExtra("position", String.valueOf(position));
        intent.putStringArrayListExtra("mUrlList", new ArrayList<String>(Arrays.asList(urls)));
        return Robolectric.buildActivity(ThemeInfo.class, intent).setup().get();
    }

    /**
     * Scans the empty temp folder into the library, opens the artist screen and returns its root
     * background colour, which shows the theme in force.
     */
    int artistScreenBackground() throws Exception {
        Device.scan(app, folder.getRoot());
        ArtistAlbumBrowserActivityNew a = Robolectric.buildActivity(ArtistAlbumBrowserActivityNew.class).setup().get();
        return ((ColorDrawable) a.findViewById(R.id.root).getBackground()).getColor();
    }

    @Test
    public void applyingTheOtherBuiltInThemeStoresItRestylesAndRelaunches() throws Exception {
        // Opaque black under the stored default theme 2.
        assertEquals(0xFF000000, artistScreenBackground());
        ThemeInfo info = openInfo(0, THEME1, THEME2);
        assertEquals("Blue", ((TextView) info.findViewById(R.id.tv_title)).getText().toString());
        // Waits until theme 1's eight images are loaded before tapping install.
        waitFor(() -> info.bitmaps.size() == 8);

        info.findViewById(R.id.btn_install).performClick();
        // Applying finishes off the main thread by starting an activity, so the test waits for
        // that start.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        // Stored under key "theme" in the preferences named after the app's package.
        assertEquals(THEME1, app.getSharedPreferences(app.getPackageName(), 0).getString("theme", null));
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertEquals("com.hi.tools.studio.imusic.MusicBrowserActivity", relaunch.getComponent().getClassName());
        // Masking with both flags checks that each one is set, whatever other flags the relaunch
        // carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                relaunch.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // A newly opened artist screen takes theme 1's colour.
        assertEquals(0xFF123A6B, artistScreenBackground());
    }

    @Test
    public void installedThemeCanBeUninstalledButBuiltInsCannot() throws Exception {
        ThemeInfo info = openInfo(0, THEME1, THEME2, INSTALLED);
        View delete = info.findViewById(R.id.btn_delete);
        // Index 0 is a built-in theme, so the delete button is hidden.
        assertEquals(View.GONE, delete.getVisibility());
        info.findViewById(R.id.btn_right).performClick();
        // Two steps right reach index 2, the installed package, which can be deleted.
        info.findViewById(R.id.btn_right).performClick();
        assertEquals(View.VISIBLE, delete.getVisibility());

        delete.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog asks the system to uninstall that package and closes the details
        // screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent uninstall = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + INSTALLED, uninstall.getDataString());
        assertTrue(info.isFinishing());
    }

    @Test
    public void stepsBackAndForthBetweenTwoThemes() {
        ThemeInfo info = openInfo(0, THEME1, THEME2);
        View left = info.findViewById(R.id.btn_left), right = info.findViewById(R.id.btn_right);
        // Steps right, back left, then right again. After each step back from an end, the arrow
        // pointing the other way must still be clickable.
        right.performClick();
        left.performClick();
        assertTrue(right.isClickable());
        right.performClick();
        assertTrue(left.isClickable());
    }

    @Test
    public void eachBuiltInThemeKeepsItsOwnImages() {
        // Building the second DefaultTheme must not change what the first one loads: its preview
        // still matches theme 1's own drawable.
        DefaultTheme first = new DefaultTheme(app, THEME1);
        new DefaultTheme(app, THEME2);
        Bitmap own = ((BitmapDrawable) app.getResources().getDrawable(R.drawable.default_theme1_preview_icons_0)).getBitmap();
        assertTrue(own.sameAs(first.loadBitmap(null, "preview_icons_0")));
    }

    @Test
    public void progressSetBeforeShowingIsShownAndOutsideTouchesOnlyMayCancel() {
        // Values set before show() must still be on the bar once the dialog is showing.
        ThemeProgressDialog dialog = new ThemeProgressDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.setMax(100);
        dialog.setProgress(40);
        dialog.show();
        assertEquals(40, dialog.mProgressBar.getProgress());
        // Enabling cancel on outside touch by itself does not dismiss a showing dialog.
        dialog.setCanceledOnTouchOutside(true);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void pageDotsStartOverWhenTheCountChanges() {
        // The test passes when no call throws; page indexes are zero-based, so page 2 was the last
        // of three dots.
        PageIndicator dots = new PageIndicator(app, Robolectric.buildAttributeSet().build());
        dots.setPageCount(3);
        dots.setCurrentPage(2);
        dots.setPageCount(2);
        // The second dot of two; the page left over from before is past them.
        dots.setCurrentPage(1);
    }
}
