/*
 * Hosts a full-screen album cover flow: an OpenGL renderer draws the covers, while ordinary views
 * show the centred album, the playback controls and, after a flip, that album's track list. Albums
 * are fetched asynchronously from the media store. Once mCursor holds the result, onAlbumsLoaded
 * picks the centre cover, lays out the renderer and wakes a worker thread that waits on workerLock
 * before running its message loop. The renderer reports back through the listener methods:
 * selected positions go to the worker handler, and changed positions are posted to mHandler to
 * refresh the labels. The bound playback service drives the play button and labels, and turning to
 * portrait ends the screen through shutdown.
 */
package com.hi.tools.studio.imusic.coverflow;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;
import com.hi.tools.studio.imusic.UnscaledBitmapDrawable;
import com.hi.tools.studio.imusic.IPlaybackService;
import com.hi.tools.studio.imusic.MusicServiceToken;
import com.hi.tools.studio.imusic.MusicUtils;
import com.hi.tools.studio.imusic.OneAlbumBrowserListView;

import java.text.Collator;

public class CoverFlow extends Activity implements CoverFlowListener
{
    /**
     * Number of albums. It is seeded from the "count" extra in onCreate and replaced by the
     * cursor's row count in onAlbumsLoaded.
     */
    private int albumCount = 0;
    /**
     * Index of the cover shown in the middle; it starts at half the album count or at the playing
     * album.
     */
    private int centerPosition = 0;
    /**
     * Holds one of the STATE_ constants: NORMAL while covers are shown, FLIPPED while the back
     * with the track list is up.
     */
    private int mState;
    /**
     * Null at start and reset to null in onStop; every use here checks it for null before calling.
     */
    IPlaybackService playbackService = null;
    private RotateYAnimation flipInAnimation;
    private RotateYAnimation flipOutAnimation;
    /**
     * Fallback drawable handed to MusicUtils.getArtwork; onCreate builds it from the bundled
     * default cover with filtering and dithering off.
     */
    private BitmapDrawable defaultAlbumArt;
    private MusicServiceToken serviceToken;
    CoverFlowSceneRender renderer;
    OneAlbumBrowserListView albumList;
    /**
     * Created with the activity, so runnables posted to it run on the main thread and may touch
     * views.
     */
    Handler mHandler = new Handler();
    View coverBack;
    /**
     * Assigned by WorkerThread from its own thread; it stays null until that thread has started
     * running.
     */
    Handler workerHandler;
    /**
     * WorkerThread waits on this monitor before starting its loop, and onAlbumsLoaded calls
     * notifyAll on it to release it.
     */
    Object workerLock = new Object();
    OrientationEventListener orientationListener;
    Context mContext;
    /**
     * Album id of the cover last loaded by loadAlbumAt; flipCover hands it to the track list.
     */
    int currentAlbumId;
    int albumIdColumn;
    int artistColumn;
    int albumColumn;
    int albumArtColumn;
    Cursor mCursor = null;
    /**
     * Read by OrientationWatcher: when true, turning to portrait opens the playback screen even if
     * nothing is playing.
     */
    boolean createdFromPlayback = false;
    private ImageView albumImage;
    private TextView coverArtistName, coverAlbumName;
    private GLSurfaceView glSurfaceView;
    TextView artistName, albumName, songName;
    private Button infoButton;
    private Button playButton;
    private View bottomBar;
    private AsyncQueryHandler queryHandler;
    private static int STATE_NORMAL= 0;
    private static int STATE_FLIPPED= 1;
    private static int STATE_LOADING= 2;

    // 播放音乐的信息显示数据操作,同步的更新UI等。
    final void updatePlaybackInfo() {
        try {
            if (playbackService != null && playbackService.isPlaying()) {
                playButton.setBackgroundResource(R.drawable.ezui_coverflow_pause_btn);

                albumName.setText(playbackService.getArtistName());
                artistName.setText(playbackService.getAlbumName());
                songName.setText(playbackService.getTrackName());
            } else {
                playButton.setBackgroundResource(R.drawable.ezui_coverflow_play_btn);
            }
        } catch (RemoteException ex) {
        }
    }

    // 切换播放状态：正在播放则暂停，反之播放。
    private void togglePlayback() {
        // Does nothing when no service is bound. After the toggle it refreshes the button and
        // labels, so a paused player shows the play button.
        try {
            if (playbackService != null) {
                if (playbackService.isPlaying()) {
                    playbackService.pause();
                } else {
                    playbackService.play();
                }
                updatePlaybackInfo();
            }
        } catch (RemoteException ex) {
        }
    }

    /**
     * Builds the album query: only albums with a non-empty name, and with a filter, each
     * space-separated word must occur in the artist key joined to the album key. With an
     * AsyncQueryHandler the query starts in the background with token 0, the result goes to that
     * handler and null is returned; without one, the cursor is returned directly. For the filter
     * "beat love", two LIKE clauses and two arguments are made.
     */
    private Cursor queryAlbums(AsyncQueryHandler async, String filterString) {
        StringBuilder where = new StringBuilder();
        where.append(MediaStore.Audio.Albums.ALBUM + " != ''");
        String[] keywords = null;

        if (filterString != null) {
            String[] searchWords = filterString.split(" ");
            keywords = new String[searchWords.length];
            Collator col = Collator.getInstance();
            col.setStrength(Collator.PRIMARY);
            for (int i = 0; i < searchWords.length; i++) {
                // Each argument is the word's media key with backslash, percent and underscore
                // escaped, wrapped in percent signs. The backslash is escaped first so the
                // backslashes added for % and _ are not doubled; the ESCAPE clause makes those
                // escaped characters literal.
                keywords[i] = '%' + MediaStore.Audio.keyFor(searchWords[i]).replace("\\", "\\\\")
                        .replace("%", "\\%").replace("_", "\\_") + '%';
            }

            // Adds one placeholder per word, so the number of clauses always matches the keywords
            // array.
            for (int i = 0; i < searchWords.length; i++) {
                where.append(" AND ");
                where.append(MediaStore.Audio.Media.ARTIST_KEY + "||");
                where.append(MediaStore.Audio.Media.ALBUM_KEY + " LIKE ? ESCAPE '\\'");
            }
        }

        String whereclause = where.toString();
        String[] ccols = new String[] {
                MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ARTIST,
                MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ALBUM_ART
        };

        Cursor ret = null;
        if (async != null) {
            async.startQuery(0, null, MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, ccols,
                    whereclause, keywords, MediaStore.Audio.Albums.DEFAULT_SORT_ORDER);
        } else {
            ret = MusicUtils.query(this, MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, ccols,
                    whereclause, keywords, MediaStore.Audio.Albums.DEFAULT_SORT_ORDER);
        }

        return ret;
    }

    /**
     * Does nothing while mCursor is null. The centre defaults to the middle index, so 7 albums
     * give 3 and 0 albums give 0. If the service is playing, the first row whose album id matches
     * the playing album replaces that index. The renderer gets the count and centre and lays out
     * the covers before the worker thread is woken.
     */
    public void onAlbumsLoaded() {
        if (mCursor != null) {
            albumCount = mCursor.getCount();
            centerPosition = albumCount / 2;
            try {
                if (playbackService != null && playbackService.isPlaying()) {

                    long id = playbackService.getAlbumId();

                    for (int i = 0; i < albumCount; i++) {
                        mCursor.moveToPosition(i);
                        // Compares the int column value with the long id from the service; when
                        // nothing matches, the middle index stays.
                        if (mCursor.getInt(albumIdColumn) == id) {
                            centerPosition = i;
                            break;
                        }
                    }
                    loadAlbumAt(centerPosition);
                    updatePlaybackInfo();
                } else {
                    loadAlbumAt(centerPosition);
                }
            } catch (RemoteException ex) {
            }

            renderer.setItems(albumCount, centerPosition);

            // prepare the album images and such
            renderer.layoutCovers();

            // notify the worker thread that we're ready to load album images
            synchronized (workerLock) {
                workerLock.notifyAll();
            }
        }
    }

    /**
     * Ends the screen: stops the worker looper, switches the GL view to on-demand drawing and
     * pauses it, releases the renderer and finishes the activity. A failure while quitting the
     * looper is only logged, and the remaining steps still run. It is reached from a portrait
     * configuration, from OrientationWatcher and from a failed service bind.
     */
    public void shutdown()
    {
        try {
            if (workerHandler != null && mHandler != null) {
                // Quitting the worker's looper makes its Looper.loop return, which ends
                // WorkerThread.run.
                workerHandler.getLooper().quit();
            }
        } catch (Exception e) {
            Log.e(TAG, "catch exception " + e.toString());
        }

        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        glSurfaceView.onPause();
        renderer.release();

        finish();
    }

    public void onPlayClick(View v) {
        togglePlayback();
    }

    /**
     * Acts only on two combinations: zoomed and flipped flips the cover back, while unzoomed and
     * normal starts the zoom. Any other mix is ignored.
     */
    public void onInfoClick(View v) {
        if (renderer.isZoomed() && mState == STATE_FLIPPED) {
            // Cover has already zoomed-in, so flip
            flipCover(false);
        } else if (!renderer.isZoomed() && mState == STATE_NORMAL) {
            // Zoom-in
            renderer.startZoomIn();
        }
    }

    /**
     * 场景状态改变时的回调。
     * @param flipped true表示翻到背面，false表示翻回来。
     */
    @Override
    public boolean onStateChanged(boolean flipped)
    {
        // Only a change away from the current state does anything, so repeated reports of the same
        // side are ignored. The view work is posted to mHandler, while the state switches at once.
        if (mState == STATE_NORMAL && flipped == true)
        {
            mHandler.post(new ShowCoverRunnable(this));
            mState = STATE_FLIPPED;
        }
        else if (mState == STATE_FLIPPED && flipped == false)
        {
            mHandler.post(new HideCoverRunnable(this));
            mState = STATE_NORMAL;
        }
        return true;
    }

    /**
     * With true, it hides the labels, shows the back and animates it in, then points the track
     * list at currentAlbumId and activates it. With false, it animates the back out with a
     * CoverFlowAnimationListener attached and sets the state to NORMAL at once, so a following
     * onStateChanged(false) posts nothing.
     */
    public void flipCover(boolean showLayer)
    {
        if (showLayer) {
            if (flipInAnimation == null) {
                // Animations are built once, on first use, so the pivot comes from the back view's
                // size at that moment. A 480 by 320 view gives a pivot of 240, 160 for every later
                // flip.
                float cx = coverBack.getWidth() / 2.0f;
                float cy = coverBack.getHeight() / 2.0f;

                flipInAnimation = new RotateYAnimation(90.0f, 0.0f, cx,
                                           cy, 5.0f, true);
                flipInAnimation.setDuration(300L);
                flipInAnimation.setFillAfter(false);
                flipInAnimation.setInterpolator(new LinearInterpolator());
            }

            coverBack.setVisibility(View.VISIBLE);
            artistName.setVisibility(View.INVISIBLE);
            albumName.setVisibility(View.INVISIBLE);
            songName.setVisibility(View.INVISIBLE);

            coverBack.startAnimation(flipInAnimation);

            albumList.setAlbumId(currentAlbumId);
            albumList.setVisibility(View.VISIBLE);
            albumList.setActive(true);
        } else {
            if (flipOutAnimation == null) {
                float cx = coverBack.getWidth() / 2.0f;
                float cy = coverBack.getHeight() / 2.0f;

                flipOutAnimation = new RotateYAnimation(0.0f, 90.0f, cx,
                                        cy, 5.0f, true);
                flipOutAnimation.setDuration(300L);
                flipOutAnimation.setFillAfter(false);
                flipOutAnimation.setInterpolator(new LinearInterpolator());
                flipOutAnimation.setAnimationListener(new CoverFlowAnimationListener(this));
            }

            coverBack.startAnimation(flipOutAnimation);

            mState = STATE_NORMAL;
        }
    }

    /**
     * Moves the shared cursor to position and copies that row into the front and back labels and
     * the back image; a null cursor or out-of-range position changes nothing. The image is taken
     * from the artwork only when the row has an art path, and is cleared otherwise. The method
     * always returns true.
     */
    boolean loadAlbumAt(int position)
    {
        if (mCursor != null) {
            if (mCursor.moveToPosition(position)) {
                String artistName = mCursor.getString(artistColumn);
                String albumName = mCursor.getString(albumColumn);
                String artPath = mCursor.getString(albumArtColumn);
                // Column 0 is _ID, the first column requested in queryAlbums.
                long albumId = mCursor.getLong(0);

                if (artPath != null && artPath.length() != 0) {
                    Drawable art = MusicUtils.getArtwork(mContext, albumId, defaultAlbumArt);
                    Bitmap bm = null;

                    if (art instanceof UnscaledBitmapDrawable) {
                        bm = ((UnscaledBitmapDrawable) art).getBitmap();
                    } else if (art instanceof BitmapDrawable) {
                        bm = ((BitmapDrawable) art).getBitmap();
                    }
                    // A drawable of another type leaves bm null, so the previous image stays in
                    // place.
                    if (bm != null) {
                        this.albumImage.setImageBitmap(bm);
                    }
                } else {
                    this.albumImage.setImageDrawable(null);
                }

                this.currentAlbumId = mCursor.getInt(albumIdColumn);

                this.albumName.setText(artistName);
                this.artistName.setText(albumName);
                // Clears the song label; of the methods here, only updatePlaybackInfo fills it
                // again.
                this.songName.setText("");
                this.coverAlbumName.setText(artistName);
                this.coverArtistName.setText(albumName);
            }
        }

        return true;
    }

    @Override
    public boolean onPositionSelected(int position)
    {
        // Hands the position to the worker thread as an Integer in the message's obj. Messages
        // wait in the queue until the worker's loop starts after onAlbumsLoaded. Requires
        // workerHandler to be assigned already.
        Message m = workerHandler.obtainMessage();
        m.obj = new Integer(position);
        workerHandler.sendMessage(m);

        return true;
    }

    @Override
    public boolean onPositionChanged(int position)
    {
        // Loading touches views, so it is posted to the main-thread handler instead of running on
        // the caller's thread.
        mHandler.post(new LoadAlbumRunnable(this, position));
        return true;
    }

    /**
     * Loads the artwork for a position and queues its bitmap in the renderer, returning true only
     * in that case. It returns false for a null cursor, a bad position, an empty art path or a
     * null bitmap. It moves the same cursor that loadAlbumAt uses, and both reposition it before
     * reading.
     */
    public boolean cacheAlbumArt(int position)
    {
        if (mCursor != null) {
            if (mCursor.moveToPosition(position)) {
                long albumId = mCursor.getLong(0);
                String artPath = mCursor.getString(albumArtColumn);

                if (artPath != null && artPath.length() != 0) {
                    Drawable artImage = MusicUtils.getArtwork(mContext, albumId, defaultAlbumArt);

                    Bitmap bm = artImage instanceof UnscaledBitmapDrawable ? ((UnscaledBitmapDrawable) artImage).getBitmap() : ((BitmapDrawable) artImage).getBitmap();

                    if (bm != null) {
                        renderer.queueBitmap(position, bm);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e(TAG, "onConfigurationChanged " + newConfig);
        // 竖屏时退出封面浏览。
		if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			shutdown();
		}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.sweet.rangermob.RangerNew.start(this);
        Intent i = getIntent();
        albumCount = 0;
        if (i != null) {
        	// This only seeds albumCount; onAlbumsLoaded replaces it with the cursor's row count.
        	albumCount = i.getIntExtra("count", 0);
        	// Kept for OrientationWatcher, which opens the playback screen on portrait when this
        	// is set.
        	createdFromPlayback = i.getBooleanExtra("createfromplayback", false);
        }

        setContentView(R.layout.cover);

        glSurfaceView = (GLSurfaceView)findViewById(R.id.glsurface);

        infoButton = (Button)findViewById(R.id.infobtn);
        playButton = (Button)findViewById(R.id.playbtn);

        // Make the bottom bar block click events to layers below it
        bottomBar = findViewById(R.id.bottomBar);
        bottomBar.setClickable(true);
        bottomBar.setEnabled(false);

        mState = STATE_NORMAL;

        coverBack = findViewById(R.id.cover_back);
        // The back side stays hidden until flipCover(true).
        coverBack.setVisibility(View.INVISIBLE);

        artistName = (TextView)findViewById(R.id.ArtistName);
        albumName = (TextView)findViewById(R.id.AlbumName);
        songName = (TextView)findViewById(R.id.SongName);

        coverArtistName = (TextView)findViewById(R.id.cover_artistName);
        coverAlbumName = (TextView)findViewById(R.id.cover_albumName);

        albumList = (OneAlbumBrowserListView)findViewById(R.id.cover_album_list);

        albumImage = (ImageView)findViewById(R.id.cover_albumImage);

        mContext = this;

        infoButton.setOnClickListener(new InfoClickListener(this));
        playButton.setOnClickListener(new PlayClickListener(this));

        Bitmap defaultBm = BitmapFactory.decodeResource(this.getResources(), R.drawable.ezui_default_album);
        defaultAlbumArt = new BitmapDrawable(this.getResources(), defaultBm);
        defaultAlbumArt.setFilterBitmap(false);
        defaultAlbumArt.setDither(false);

        // create the cover flow renderer
        renderer = new CoverFlowSceneRender(this, glSurfaceView);

        glSurfaceView.setGLWrapper(new CoverFlowGLWrapper(this));

        // The renderer's view and listener are set before setRenderer starts the GL thread, so its
        // callbacks reach this activity.
        renderer.glView = glSurfaceView;
        renderer.listener = this;
        glSurfaceView.setRenderer(renderer);
        // Continuous mode redraws every frame; shutdown switches back to on-demand drawing before
        // pausing.
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

        WorkerThread workerThread = new WorkerThread(this);
        // Started before the album query. It publishes workerHandler and then waits on workerLock
        // until onAlbumsLoaded wakes it.
        workerThread.start();

        orientationListener = new OrientationWatcher(this, this);
        orientationListener.enable();

        queryHandler = new CursorQueryHandler(this, getContentResolver());

        // Starts an unfiltered asynchronous query for all albums with a name; the result goes to
        // CursorQueryHandler.
        queryAlbums(queryHandler, null);

        IntentFilter filter = new IntentFilter("com.ezui.screen.LOCK");
        // Paired with the unregister in onDestroy.
        registerReceiver(screenLockReceiver, filter);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // The cursor is closed only when the activity is actually finishing.
        if (isFinishing() && mCursor != null) {
            mCursor.close();
            mCursor = null;
        }
        unregisterReceiver(screenLockReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back and Menu are consumed and do nothing here, so the screen is left only through
        // shutdown. Other keys return false without reaching super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pauses GL rendering and stops orientation updates while the screen is hidden; onResume
        // undoes both.
        glSurfaceView.onPause();

        orientationListener.disable();
    }

    @Override
    protected void onResume() {
        super.onResume();

        glSurfaceView.onResume();
        if (orientationListener != null) {
            orientationListener.enable();
        }
    }

    private ServiceConnection serviceConnection = new MusicServiceConnection(this);

    @Override
    public void onStart() {
        super.onStart();
        // mount servies to activity.

        serviceToken = MusicUtils.bindToService(this, serviceConnection);
        // Without a bound service, the screen closes at once.
        if (serviceToken == null) {
            Log.e(TAG, "!!!!mToken is null!!!");
            shutdown();
        } else {
            // 注册播放状态广播接收事件。
            IntentFilter f = new IntentFilter();
            f.addAction("com.hi.tools.studio.imusic.playstatechanged");
            f.addAction("com.hi.tools.studio.imusic.metachanged");
            f.addAction("com.hi.tools.studio.imusic.playbackcomplete");
            // Registers a copy of f. onStop unregisters it only when the token is non-null, which
            // matches this branch.
            registerReceiver(playStateReceiver, new IntentFilter(f));
        }
    }

    @Override
    public void onStop() {
        // Registered in onStart only when the service was bound.
        if (serviceToken != null) unregisterReceiver(playStateReceiver);
        MusicUtils.unbindFromService(serviceToken);
        // Cleared so that later null checks treat the screen as having no service.
        playbackService = null;
        super.onStop();
    }

    private BroadcastReceiver playStateReceiver = new PlaybackReceiver(this);
    static String TAG = "CoverFlow";

    private BroadcastReceiver screenLockReceiver = new ScreenLockReceiver(this);
}
