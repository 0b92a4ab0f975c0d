/*
 * Lock-screen player view that wires its three buttons to one shared click listener once inflated.
 * On each refresh it pulls the track name, artist, play state and album id from the playback
 * service. Refreshes come from button taps and from the state receiver, which listens only between
 * registMusicStateListener and unRegistMusicStateListener. Each refresh also hands the album id to
 * the track info listener, if one is set.
 */
package com.hi.tools.studio.imusic.lockscreen;

import android.content.Context;
import android.content.IntentFilter;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;
import com.hi.tools.studio.imusic.IPlaybackService;
import com.hi.tools.studio.imusic.MusicUtils;

/**
 * The lock screen's player: the playing track's title and artist, and prev, play/pause and next
 * acting on the playback service. It follows the service's metachanged and playstatechanged
 * broadcasts and hands the album to the TrackInfoListener.
 */
public class MusicController extends LinearLayout {
	/**
	 * True while stateReceiver is registered. The two guards use it so that a second register
	 * call, or an unregister without a register, never reaches the Context.
	 */
	public boolean registed;
	private TrackInfoListener trackInfoListener;
	private final MusicStateReceiver stateReceiver = new MusicStateReceiver(this);
	private TextView titleView;
	private TextView artistView;
	Button playButton;

	public MusicController(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleView = (TextView) findViewById(R.id.lock_title);
		artistView = (TextView) findViewById(R.id.lock_artist);
		playButton = (Button) findViewById(R.id.lock_play);
		MusicButtonClickListener listener = new MusicButtonClickListener(this);
		findViewById(R.id.lock_prev).setOnClickListener(listener);
		playButton.setOnClickListener(listener);
		findViewById(R.id.lock_next).setOnClickListener(listener);
	}

	public void setTrackInfoListener(TrackInfoListener listener) {
		trackInfoListener = listener;
	}

	public void registMusicStateListener() {
		if (!registed) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.hi.tools.studio.imusic.metachanged");
			filter.addAction("com.hi.tools.studio.imusic.playstatechanged");
			getContext().registerReceiver(stateReceiver, filter);
			registed = true;
		}
	}

	public void unRegistMusicStateListener() {
		if (registed) {
			getContext().unregisterReceiver(stateReceiver);
			registed = false;
		}
	}

	public void requestRefreshStatus() {
		IPlaybackService service = MusicUtils.sService;
		// The defaults are empty texts, a play label and album id -1, so a missing service or a
		// failed call clears the view rather than leaving it stale. A call that fails part way
		// keeps the values read before it.
		long albumId = -1;
		boolean playing = false;
		String title = null;
		String artist = null;
		if (service != null) {
			try {
				albumId = service.getAlbumId();
				playing = service.isPlaying();
				title = service.getTrackName();
				artist = service.getArtistName();
			} catch (RemoteException e) {
			}
		}
		titleView.setText(title);
		artistView.setText(artist);
		// The button shows the action a tap would take: the pause text while playing, the play
		// text otherwise.
		playButton.setText(playing ? R.string.lock_pause : R.string.lock_play);
		if (trackInfoListener != null) {
			// The album id goes both cast to int and as the full long, with no custom date text.
			trackInfoListener.updateTrackInfo(false, null, (int) albumId, albumId);
		}
	}
}
