/*
 * Robolectric tests for the artist screen, ArtistAlbumBrowserActivityNew: launching it from
 * MusicBrowserActivity, switching tabs, the artist rows and word search, the letter index and its
 * setting, taps on rows, a media store that returns no data, and the licence dialog. Most tests
 * write songs into a temporary folder, run Device.scan on it, build the activity from the withtabs
 * intent, and then wait for the rows to load. Network state is set on the shadow
 * ConnectivityManager before each activity is built, and the tests see the licence dialog only
 * when Wi-Fi is connected. Rows are read straight from the list adapter, so no layout pass is
 * needed.
 */
package com.hi.tools.studio.imusic;

import static com.hi.tools.studio.imusic.ListScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;
import com.hi.tools.studio.imusic.device.Device;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArtistScreenTest {
    /**
     * A fresh folder is made for each test, so each library starts empty; tests that never call
     * scanLibrary scan an empty folder.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test so every screen starts offline; the list test checks that no licence
     * dialog appears in that state.
     */
    @Before
    public void noNetwork() {
        setNetwork(false);
    }

    /**
     * Sets Wi-Fi connected or disconnected according to the flag and always sets mobile
     * disconnected, so the activity sees a definite state for both network types.
     */
    private void setNetwork(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.DISCONNECTED));
    }

    /**
     * Five songs by three artists: one artist has three songs on two albums, and the other two
     * each have one song on one album, which gives the counts the list tests expect.
     */
    private void scanLibrary() throws Exception {
        Songs.makeSong(folder.getRoot(), "1.wav", "Come Together", "Beatles", "Abbey Road", "Rock", 1, 1969, 1);
        Songs.makeSong(folder.getRoot(), "2.wav", "Something", "Beatles", "Abbey Road", "Rock", 2, 1969, 1);
        Songs.makeSong(folder.getRoot(), "3.wav", "Help", "Beatles", "Help!", "Rock", 1, 1965, 1);
        Songs.makeSong(folder.getRoot(), "4.wav", "Wouldn't It Be Nice", "Beach Boys", "Pet Sounds", "Pop", 1, 1966, 1);
        Songs.makeSong(folder.getRoot(), "5.wav", "Black Dog", "Led Zeppelin", "IV", "Rock", 1, 1971, 1);
        Device.scan(app, folder.getRoot());
    }

    /**
     * Builds the same kind of intent the launcher screen forwards: ACTION_PICK aimed at the given
     * class, with withtabs set so the tab bar is shown.
     */
    private static Intent withTabs(Class<?> c) {
        return new Intent(Intent.ACTION_PICK).setClass(RuntimeEnvironment.getApplication(), c)
                .putExtra("withtabs", true);
    }

    /** "name | counts" of each artist row, as the list shows them (the two header rows skipped). */
    private static List<String> rows(ArtistAlbumBrowserActivityNew a) {
        ListView lv = a.getListView();
        List<String> rows = new ArrayList<>();
        // Starting at the header count skips the two header rows; getView with a null convert view
        // inflates a new row view on each call.
        for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount(); i++) {
            View v = lv.getAdapter().getView(i, null, lv);
            rows.add(((TextView) v.findViewById(R.id.line2)).getText() + " | "
                    + ((TextView) v.findViewById(R.id.line1)).getText());
        }
        return rows;
    }

    @Test
    public void launcherOpensArtistTabAndTabsSwitchScreens() throws Exception {
        // An empty library is enough here, since the test only checks which screens get started.
        Device.scan(app, folder.getRoot());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, MusicBrowserActivity.class);
        MusicBrowserActivity start = Robolectric.buildActivity(MusicBrowserActivity.class, launch).setup().get();
        // The launcher screen shows no list of its own: it starts the artist screen with withtabs
        // set and finishes itself.
        Intent opened = shadowOf(start).getNextStartedActivity();
        assertTrue(start.isFinishing());
        assertEquals(ArtistAlbumBrowserActivityNew.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("withtabs", false));

        ArtistAlbumBrowserActivityNew artists = Robolectric.buildActivity(ArtistAlbumBrowserActivityNew.class, opened)
                .setup().get();
        assertEquals(View.VISIBLE, artists.findViewById(R.id.buttonbar).getVisibility());
        assertTrue(artists.findViewById(R.id.artisttab).isSelected());
        assertEquals(View.VISIBLE, artists.findViewById(R.id.tab_unread).getVisibility());
        // Tapping the tab that is already selected starts nothing.
        artists.findViewById(R.id.artisttab).performClick();
        assertNull(shadowOf(artists).getNextStartedActivity());

        int[] tabs = { R.id.albumtab, R.id.songtab, R.id.playlisttab, R.id.genretab };
        Class<?>[] screens = { AlbumBrowserActivity.class, TrackBrowserActivity.class,
                PlaylistBrowserActivity.class, GenresBrowserActivity.class };
        // Each of the other tabs starts its own screen, again with withtabs set; after switching
        // away, the artist screen is finishing.
        for (int i = 0; i < tabs.length; i++) {
            artists.findViewById(tabs[i]).performClick();
            Intent next = shadowOf(artists).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertTrue(next.getBooleanExtra("withtabs", false));
        }
        assertTrue(artists.isFinishing());
    }

    @Test
    public void artistListShowsCountsAndSearchNarrowsByEveryWord() throws Exception {
        scanLibrary();
        ArtistAlbumBrowserActivityNew a = Robolectric.buildActivity(ArtistAlbumBrowserActivityNew.class,
                withTabs(ArtistAlbumBrowserActivityNew.class)).setup().get();
        // Rows are loaded after setup returns, so the test waits for the three artist rows instead
        // of reading them at once; they come sorted by name, each with its album and song counts.
        waitFor(() -> rows(a).size() == 3);
        assertEquals("[Beach Boys | Albums: 1, songs: 1, Beatles | Albums: 2, songs: 3, "
                + "Led Zeppelin | Albums: 1, songs: 1]", rows(a).toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A touch on the search label reveals the edit field.
        a.searchTextView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, a.searchEdit.getVisibility());
        // Every typed word must match: bea keeps two artists, bea boys keeps one, and bea zeppelin
        // keeps none because no single artist matches both words.
        a.searchEdit.setText("bea");
        waitFor(() -> rows(a).size() == 2);
        a.searchEdit.setText("bea boys");
        waitFor(() -> rows(a).size() == 1);
        assertTrue(rows(a).get(0).startsWith("Beach Boys"));
        a.searchEdit.setText("bea zeppelin");
        waitFor(() -> rows(a).isEmpty());
        // With no matches, the search field and the list's second child view stay on screen, so
        // the query can still be changed.
        assertTrue(a.searchEdit.isShown());
        assertTrue(a.getListView().getChildAt(1).isShown());
        // Clearing the text brings back all three artists.
        a.searchEdit.setText("");
        waitFor(() -> rows(a).size() == 3);
    }

    @Test
    public void letterIndexJumpsAndFollowsTheSetting() throws Exception {
        scanLibrary();
        ActivityController<ArtistAlbumBrowserActivityNew> c = Robolectric.buildActivity(
                ArtistAlbumBrowserActivityNew.class, withTabs(ArtistAlbumBrowserActivityNew.class)).setup();
        ArtistAlbumBrowserActivityNew a = c.get();
        waitFor(() -> rows(a).size() == 3);
        assertEquals(View.VISIBLE, a.indexView.getVisibility());
        // "L" is entry 12 of the index; the index has no header, so it starts 12 px down and is 20 px shorter.
        float letter = (a.indexView.getDrawable().getIntrinsicHeight() - 20) / 28f;
        // Touching at 12 plus 12.5 entry heights hits the middle of entry 12; the selection lands
        // on position 4, which is the two headers, then the two artists at positions 2 and 3, then
        // the artist whose name starts with L.
        a.indexView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 12 + letter * 12.5f, 0));
        assertEquals(4, a.getListView().getSelectedItemPosition());

        // Turning the setting off and cycling pause and resume shows that the running screen reads
        // it again on resume; a newly built screen also starts with the index hidden.
        MusicUtils.setBooleanPref(a, "SP_SWITCH_ALPHABET_ARTISTS", false);
        c.pause().resume();
        assertEquals(View.GONE, a.indexView.getVisibility());
        ArtistAlbumBrowserActivityNew b = Robolectric.buildActivity(ArtistAlbumBrowserActivityNew.class,
                withTabs(ArtistAlbumBrowserActivityNew.class)).setup().get();
        assertEquals(View.GONE, b.indexView.getVisibility());
    }

    @Test
    public void tapOpensArtistAlbumsOrItsOneAlbum() throws Exception {
        scanLibrary();
        ArtistAlbumBrowserActivityNew a = Robolectric.buildActivity(ArtistAlbumBrowserActivityNew.class,
                withTabs(ArtistAlbumBrowserActivityNew.class)).setup().get();
        waitFor(() -> rows(a).size() == 3);
        ListView lv = a.getListView();
        // Positions count the two headers: position 3 is the artist with two albums, and position
        // 4 is the artist with one.
        long beatles = lv.getItemIdAtPosition(3);
        long zeppelin = lv.getItemIdAtPosition(4); // reading a row's id leaves the cursor on that row
        // An artist with two albums opens SingerAlbumBrowserActivity, and the artist id travels as
        // a string extra.
        lv.performItemClick(null, 3, beatles);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SingerAlbumBrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(beatles), next.getStringExtra("artist"));

        // An artist with a single album skips the album list and opens OneAlbumBrowserActivity,
        // carrying the same kind of extra.
        lv.performItemClick(null, 4, zeppelin);
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(OneAlbumBrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(zeppelin), next.getStringExtra("artist"));

        // The first artist_item row is the "All albums" header.
        a.findViewById(R.id.aritst_item_layout).performClick();
        // That header opens the full album screen, marked with fromartist as coming from the
        // artist screen.
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(AlbumBrowserActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("fromartist", false));
    }

    @Test
    public void openedForAnArtistOnAnOfflineWifiOnlyDeviceAndClosedLeavesNoObserver() throws Exception {
        // Removing the mobile entry leaves only the disconnected Wi-Fi entry set before the test,
        // so the device has Wi-Fi alone and is offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        scanLibrary();
        ActivityController<ArtistAlbumBrowserActivityNew> c = Robolectric.buildActivity(ArtistAlbumBrowserActivityNew.class,
                withTabs(ArtistAlbumBrowserActivityNew.class).putExtra("artist", "1")).setup();
        waitFor(() -> rows(c.get()).size() == 3);
        // After destroy, no observer may remain on the system settings URI.
        c.destroy();
        assertTrue(shadowOf(app.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).isEmpty());
    }

    /** A media store that is not available: every query gives null. */
    public static class UnavailableMediaStore extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * A null result from query gives the screen a null cursor, which is the case under test.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void nullCursorShowsDatabaseErrorAndRetries() throws Exception {
        scanLibrary();
        // Keeps the real media provider so it can be put back once the failure has been seen.
        ContentProvider mediaStore = app.getContentResolver().acquireContentProviderClient("media")
                .getLocalContentProvider();
        // Registering under the same authority replaces the real provider for every later query.
        Robolectric.setupContentProvider(UnavailableMediaStore.class, "media");
        ArtistAlbumBrowserActivityNew a = Robolectric.buildActivity(ArtistAlbumBrowserActivityNew.class,
                withTabs(ArtistAlbumBrowserActivityNew.class)).setup().get();
        // Lets posted work run so the result of the failed query is on screen.
        shadowOf(Looper.getMainLooper()).idle();
        TextView empty = (TextView) a.findViewById(R.id.sd_message);
        // A null cursor shows the storage error message in place of the list, and the list itself
        // is hidden.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(a.getString(R.string.sdcard_error_message), empty.getText().toString());
        assertEquals(View.GONE, a.getListView().getVisibility());

        // Puts the real provider back; advancing the main looper by one second lets the screen
        // query again, and the rows return.
        ShadowContentResolver.registerProviderInternal("media", mediaStore);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        waitFor(() -> rows(a).size() == 3);
        assertEquals(View.VISIBLE, a.getListView().getVisibility());
    }

    /**
     * Runs posted work, then checks that the latest dialog is the licence dialog with Buy and Quit
     * buttons; the check fails if no dialog was shown.
     */
    private AlertDialog licenceDialog(ArtistAlbumBrowserActivityNew a) {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals(a.getString(R.string.unlicensed_dialog_title), shadowOf(d).getTitle().toString());
        assertEquals("Buy", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Quit", d.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        return d;
    }

    @Test
    public void withNetworkTheRefusedLicenceAsksToBuyOrQuit() throws Exception {
        // Wi-Fi is connected here, and the library is left empty because only the dialog matters.
        setNetwork(true);
        Device.scan(app, folder.getRoot());
        ArtistAlbumBrowserActivityNew a = Robolectric.buildActivity(ArtistAlbumBrowserActivityNew.class,
                withTabs(ArtistAlbumBrowserActivityNew.class)).setup().get();
        // Pressing Quit finishes the screen.
        licenceDialog(a).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());

        ArtistAlbumBrowserActivityNew b = Robolectric.buildActivity(ArtistAlbumBrowserActivityNew.class,
                withTabs(ArtistAlbumBrowserActivityNew.class)).setup().get();
        // A second screen shows the dialog again; pressing Buy opens the store's details page for
        // this app's package with ACTION_VIEW and also finishes the screen.
        licenceDialog(b).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = shadowOf(b).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("http://market.android.com/details?id=" + b.getPackageName()), market.getData());
        assertTrue(b.isFinishing());
    }
}
