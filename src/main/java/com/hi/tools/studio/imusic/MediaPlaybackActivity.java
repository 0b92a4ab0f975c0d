/*
 * Runs the now-playing screen against the playback service's binder. onStart binds through
 * PlaybackServiceConnection, registers for play-state, track and completion broadcasts, and starts
 * the refresh cycle: refreshNow draws the position and queueNextRefresh schedules message 1 on
 * mHandler. onStop undoes all of this and clears service; methods that call the service return
 * early or fall back while it is null. AlbumArtHandler fetches album art on its own HandlerThread,
 * which lives from onCreate to onDestroy. Helpers holding this activity share its package-private
 * fields, such as the flipping flag.
 */
package com.hi.tools.studio.imusic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;
import com.hi.tools.studio.imusic.coverflow.RotateYAnimation;

/**
 * The now-playing screen: track, artist, album, album art (flipping to the album's tracks),
 * progress and time, play/pause and previous/next (held, they scan). Its helpers hold it and use
 * the fields and methods below.
 */
public class MediaPlaybackActivity extends Activity {
    /**
     * Cleared in onStop. While it is null, updateTrackInfo, refreshNow and scanOnRepeat do nothing
     * or fall back.
     */
    IPlaybackService service = null;
    boolean controlsHidden = false;
    View progressPanel;
    View infoPanel;
    ImageView albumArtView;
    /**
     * Message 1 is the refresh tick queued by queueNextRefresh; message 2 is sent from onStart
     * when binding fails.
     */
    Handler mHandler = new PlaybackHandler(this);
    Runnable singleClickTask = new ControlsToggleTask(this);
    boolean noPendingClick = true;
    /**
     * True while a flip is turning. applyRotation sets it, and FlipAnimationListener clears it
     * when the last half ends.
     */
    boolean flipping = false;
    ViewGroup flipContainer;
    View frontView;
    View backView;
    View otherFrontView;
    View otherBackView;
    GestureDetector gestureDetector;
    View controlsView;
    boolean controlsHideable = true;
    boolean controlsToggled = false;
    int landscapeCount = 0;
    boolean coverFlowShown = false;
    boolean autoRotateEnabled = true;
    boolean finishOnComplete = false;
    boolean usingDefaultArt = false;

    private MusicServiceToken serviceToken;
    private TextView trackNameView;
    private TextView artistNameView;
    private TextView albumNameView;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private ProgressBar progressBar;
    private ImageButton pauseButton;
    private RepeatingImageButton prevButton;
    private RepeatingImageButton nextButton;
    private OneAlbumBrowserListView albumTracks;
    private HandlerThread albumArtThread;
    private AlbumArtHandler albumArtHandler;
    private PlaybackOrientationListener orientationListener;
    private AutoRotateObserver autoRotateObserver;
    private BroadcastReceiver statusListener = new MetaChangeReceiver(this);
    /**
     * Duration in milliseconds, set by updateTrackInfo. refreshNow shows no progress while it is 0
     * or less.
     */
    private long duration;
    /**
     * -1 means show the service's real position. During a scan it holds the position being scanned
     * to, so the bar moves ahead of the seeks.
     */
    private long posOverride = -1;
    /**
     * startSeekPos is the position when a scan began. lastSeekEventTime holds the scan distance at
     * the last real seek, not a clock time.
     */
    private long startSeekPos;
    private long lastSeekEventTime;
    /**
     * Set in onStop so queueNextRefresh stops scheduling ticks.
     */
    private boolean paused;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.audio_player);
        // Opened for one stream: close when its playback completes.
        finishOnComplete = getIntent().getBooleanExtra("oneshot", false);

        infoPanel = findViewById(R.id.info_panel);
        trackNameView = (TextView) findViewById(R.id.trackname);
        artistNameView = (TextView) findViewById(R.id.artistname);
        albumNameView = (TextView) findViewById(R.id.albumname);
        flipContainer = (ViewGroup) findViewById(R.id.flip_container);
        frontView = findViewById(R.id.album_art);
        albumArtView = (ImageView) frontView;
        backView = findViewById(R.id.album_tracks);
        albumTracks = (OneAlbumBrowserListView) backView;
        otherFrontView = findViewById(R.id.flip_to_tracks);
        otherBackView = findViewById(R.id.flip_to_art);
        progressPanel = findViewById(R.id.progress_panel);
        currentTimeView = (TextView) findViewById(R.id.currenttime);
        totalTimeView = (TextView) findViewById(R.id.totaltime);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        // Progress is in thousandths of the track; see refreshNow.
        progressBar.setMax(1000);
        controlsView = findViewById(R.id.controls);
        pauseButton = (ImageButton) findViewById(R.id.pause);
        prevButton = (RepeatingImageButton) findViewById(R.id.prev);
        nextButton = (RepeatingImageButton) findViewById(R.id.next);

        // A tap on the art toggles the controls, a double tap or the flip button flips it.
        frontView.setOnClickListener(new FlipToggleClickListener(this));
        frontView.setOnTouchListener(new PlayerTouchListener(this));
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener());
        otherFrontView.setOnClickListener(new FlipFrontClickListener(this));
        otherBackView.setOnClickListener(new FlipBackClickListener(this));

        View.OnClickListener controls = new PlaybackControlListener(this);
        pauseButton.setOnClickListener(controls);
        prevButton.setOnClickListener(controls);
        nextButton.setOnClickListener(controls);
        RepeatListener repeatListener = new RepeatListener(this);
        // Both buttons share one listener; scanOnRepeat tells them apart through
        // prevButton.isPressed().
        prevButton.setRepeatListener(repeatListener, 260);
        nextButton.setRepeatListener(repeatListener, 260);

        albumArtThread = new HandlerThread("album art worker");
        // The thread must be started before its looper can be handed to AlbumArtHandler.
        albumArtThread.start();
        albumArtHandler = new AlbumArtHandler(this, albumArtThread.getLooper());

        orientationListener = new PlaybackOrientationListener(this, this);
        autoRotateObserver = new AutoRotateObserver(this, mHandler);
        getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false,
                autoRotateObserver);
        // Called once by hand so the current auto-rotate setting is read now, not at the first
        // change.
        autoRotateObserver.onChange(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        paused = false;
        serviceToken = MusicUtils.bindToService(this, new PlaybackServiceConnection(this));
        if (serviceToken == null) {
            // the service could not be started: show the error dialog
            mHandler.sendEmptyMessage(2);
        }
        IntentFilter f = new IntentFilter();
        f.addAction("com.hi.tools.studio.imusic.playstatechanged");
        f.addAction("com.hi.tools.studio.imusic.metachanged");
        f.addAction("com.hi.tools.studio.imusic.playbackcomplete");
        registerReceiver(statusListener, f);
        // Binding completes later, so on this call service is usually still null. The refresh tick
        // then fires every 500 ms until it is set.
        updateTrackInfo();
        queueNextRefresh(refreshNow());
    }

    @Override
    public void onResume() {
        super.onResume();
        orientationListener.enable();
    }

    @Override
    public void onPause() {
        orientationListener.disable();
        super.onPause();
    }

    @Override
    public void onStop() {
        paused = true;
        // Removing message 1 together with setting paused stops the refresh cycle. The receiver
        // and binding are released here to mirror onStart.
        mHandler.removeMessages(1);
        unregisterReceiver(statusListener);
        MusicUtils.unbindFromService(serviceToken);
        service = null;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        getContentResolver().unregisterContentObserver(autoRotateObserver);
        // Ends the art worker's looper; art requests still queued are dropped.
        albumArtThread.quit();
        super.onDestroy();
    }

    /** The service is bound: the controls can act on it. */
    void setupControls() {
        pauseButton.setEnabled(true);
        prevButton.setEnabled(true);
        nextButton.setEnabled(true);
    }

    void updateTrackInfo() {
        // Before binding there is nothing to show, and the views keep their last text.
        if (service == null) {
            return;
        }
        try {
            trackNameView.setText(service.getTrackName());
            artistNameView.setText(MusicUtils.nameOrUnknown(this, service.getArtistName(),
                    R.string.unknown_artist_name));
            albumNameView.setText(MusicUtils.nameOrUnknown(this, service.getAlbumName(),
                    R.string.unknown_album_name));
            long songId = service.getTrackId();
            long albumId = service.getAlbumId();
            // Drops any art request not yet handled, so only the latest track's art is loaded.
            // Message 3 carries the album and song ids.
            albumArtHandler.removeMessages(3);
            albumArtHandler.obtainMessage(3, new AlbumArtRequest(albumId, songId)).sendToTarget();
            // The album id is narrowed to int for the track list on the flip's back face.
            albumTracks.setAlbumId((int) albumId);
            albumTracks.setActive(true);
            duration = service.duration();
            // Duration is in milliseconds, while makeTimeString is given seconds; for example,
            // 185000 ms is passed as 185.
            totalTimeView.setText(MusicUtils.makeTimeString(this, duration / 1000));
        } catch (RemoteException ex) {
            // A dead binder closes the screen.
            finish();
        }
    }

    void updatePlayState() {
        try {
            // With no service, the button shows play.
            if (service != null && service.isPlaying()) {
                pauseButton.setImageResource(R.drawable.playback_pause);
            } else {
                pauseButton.setImageResource(R.drawable.playback_play);
            }
        } catch (RemoteException ex) {
        }
    }

    /** Shows the position; returns the delay until the next refresh. */
    long refreshNow() {
        if (service == null) {
            return 500;
        }
        try {
            long pos = posOverride < 0 ? service.position() : posOverride;
            // For the returned delay: at pos 12345 while playing, the next refresh comes 655 ms
            // later, landing on 13000.
            if (pos >= 0 && duration > 0) {
                currentTimeView.setText(MusicUtils.makeTimeString(this, pos / 1000));
                // For example, pos 30000 of a 120000 ms track gives 1000*30000/120000 = 250, a
                // quarter of the bar. Multiplying before dividing keeps the fraction in long
                // arithmetic.
                progressBar.setProgress((int) (1000 * pos / duration));
            } else {
                currentTimeView.setText("--:--");
                progressBar.setProgress(0);
            }
            // next refresh on the next whole second of the track
            return service.isPlaying() ? 1000 - (pos % 1000) : 500;
        } catch (RemoteException ex) {
        }
        // Reached only when a binder call failed.
        return 500;
    }

    void queueNextRefresh(long delay) {
        if (!paused) {
            Message msg = mHandler.obtainMessage(1);
            // Clearing any pending tick first means at most one message 1 is ever queued.
            mHandler.removeMessages(1);
            mHandler.sendMessageDelayed(msg, delay);
        }
    }

    /**
     * Turns the first half of a flip: frontView stands for the art container, backView for the
     * flip button's. FlipRunnable swaps the faces and turns the second half.
     */
    void applyRotation(View view, float start, float end) {
        // Any other view flips the small button container, which is the parent of otherFrontView.
        ViewGroup container = view == frontView ? flipContainer
                : (ViewGroup) otherFrontView.getParent();
        // The centre of the container is the pivot; for example, a 320x320 container turns about
        // (160,160).
        float centerX = container.getWidth() / 2.0f;
        float centerY = container.getHeight() / 2.0f;
        RotateYAnimation rotation = new RotateYAnimation(start, end, centerX, centerY, centerX, true);
        rotation.setDuration(300);
        // fillAfter holds the container at the end angle after the 300 ms, until FlipRunnable
        // takes over.
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new FlipAnimationListener(this, container));
        flipping = true;
        container.startAnimation(rotation);
    }

    /**
     * Holding previous or next scans backward or forward: 10x for the first 5 s held, 40x after.
     * repcnt 0 starts a scan, -1 ends it.
     */
    void scanOnRepeat(int repcnt, long howlong) {
        if (service == null) {
            return;
        }
        try {
            // repcnt 0 only records where the scan starts; no seek happens yet.
            if (repcnt == 0) {
                startSeekPos = service.position();
                lastSeekEventTime = 0;
                return;
            }
            // For example, held 3000 ms gives 30000 ms of travel; held 7000 ms gives 50000 +
            // 2000*40 = 130000 ms.
            long delta = howlong < 5000 ? howlong * 10 : 50000 + (howlong - 5000) * 40;
            long newpos = prevButton.isPressed() ? startSeekPos - delta : startSeekPos + delta;
            // Clamped to 0..duration, so scanning back past the start stops at 0.
            newpos = Math.max(0, Math.min(newpos, duration));
            // Seeks only once the scan distance has grown by more than 250 ms since the last seek.
            // It always seeks on the final call (repcnt -1), so playback ends exactly at newpos.
            if (delta - lastSeekEventTime > 250 || repcnt < 0) {
                service.seek(newpos);
                lastSeekEventTime = delta;
            }
            // Once the hold ends, posOverride goes back to -1 and refreshNow reads the service
            // again.
            posOverride = repcnt >= 0 ? newpos : -1;
            refreshNow();
        } catch (RemoteException ex) {
        }
    }
}
