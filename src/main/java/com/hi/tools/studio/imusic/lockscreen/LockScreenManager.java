/*
 * Runs a full-screen lock overlay that shows music controls, album art or a charging battery
 * picture, and a clock. getInstance keeps one manager. lock adds the inflated view to the
 * WindowManager and registers battery and time-tick receivers; unlock removes the view and
 * unregisters them. The unlock-broadcast receiver is registered in the constructor and lives until
 * destroy. Swipes drag the root view upward: settling back at the top resets it, going past its
 * full height opens the camera and unlocks, and any other position posts swipeCheckTask.
 */
package com.hi.tools.studio.imusic.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;
import com.hi.tools.studio.imusic.MusicUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LockScreenManager implements TrackInfoListener, UnlockListener {
	
	ViewGroup  rootView;
	private Context mContext;
	private View lockView;
	private ImageView albumView;
	private TextView clockView;
	private TextView dateView;
	private ImageView batteryView;
	private ImageView batteryFadeView;
	private WindowManager mWindowManager;
	private WindowManager.LayoutParams layoutParams;
	/**
	 * Singleton slot; destroy clears it so the next getInstance builds a fresh manager with new
	 * receivers.
	 */
	private static LockScreenManager instance;
	/**
	 * Guards lock and unlock so the window is added or removed once per cycle, and receivers are
	 * never registered twice or unregistered when absent, which Android reports with an
	 * IllegalArgumentException.
	 */
	private boolean locked;
	private SlideButton slideButton;
	MusicController musicController;
	AudioManager audioManager;
	private ImageView cameraButton;
	private boolean showBattery = false;
	private boolean charging = false;
	private int batteryLevel = 100;
	/**
	 * Static and shared: written by updateTrackInfo and read by updateClock to replace the
	 * computed date text.
	 */
	public static boolean useCustomDate;
	public static String customDate; 
	/**
	 * Both start at 0, so updateAlbumArt shows the placeholder image until updateTrackInfo
	 * supplies real ids.
	 */
	private long albumArtId;
	private int albumId;
	
	public LockScreenManager(Context context) {
		this.mContext = context;
		// Must run after mContext is set, because it fetches the WindowManager from it.
		initLayoutParams(true);
	
		lockView = LayoutInflater.from(mContext).inflate(R.layout.slide_lock, null);
		rootView = (ViewGroup) lockView.findViewById(R.id.root);
		
		albumView = (ImageView) lockView.findViewById(R.id.album);
		clockView = (TextView) lockView.findViewById(R.id.clocktime);
		dateView = (TextView) lockView.findViewById(R.id.date);
		batteryView = (ImageView)lockView.findViewById(R.id.batteryimage);
		batteryFadeView = (ImageView)lockView.findViewById(R.id.batteryimage_fade);
		// Stays hidden until refreshBattery sees a visible, charging battery.
		batteryView.setVisibility(View.INVISIBLE);
		batteryFadeView.setVisibility(View.INVISIBLE);
		
		musicController = (MusicController) lockView.findViewById(R.id.music_controller);
		cameraButton = (ImageView) lockView.findViewById(R.id.lockscreen_camera);
		slideButton = (SlideButton)lockView.findViewById(R.id.slidebutton);
		slideButton.setUnlockListener(this);
		slideButton.reset();
		
		musicController.setTrackInfoListener(this);
		
		audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		
		cameraButton.setClickable(true);
		cameraButton.setFocusable(true);
		
		cameraButton.setOnTouchListener(new LockScreenTouchListener(this));
		
		// Ids are still 0 here, so this sets the placeholder art and the black background.
		updateAlbumArt();
		
		// Registered once for the manager's lifetime, not per lock; only destroy unregisters it.
		registerUnlockReceiver();
	}
	
	/**
	 * Default flags of a new LayoutParams, saved so lock can add FLAG_FORCE_NOT_FULLSCREEN and
	 * unlock can put them back.
	 */
	private int mFlags;
	/**
	 * Sets locked to false and builds portrait, full-size, transparent window parameters; only
	 * when statusBar is true does it use the TYPE_SYSTEM_ERROR window type, otherwise the default
	 * type stays.
	 */
	private void initLayoutParams(boolean statusBar) {
		locked = false;
		
		mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		
		layoutParams = new WindowManager.LayoutParams();
		
		mFlags = layoutParams.flags;
		
		layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.format = PixelFormat.TRANSPARENT;
	    
	    if (statusBar) {
	    	layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
	    }  
	}
	
	/**
	 * Stores the three values and redraws at once, so the view reflects the latest call.
	 */
	final void setBatteryState(boolean visible, boolean charging, int curLevel) {
		showBattery = visible;
		this.charging = charging;
		batteryLevel = curLevel;
		
		refreshBattery();
	}
	
	private Handler handler = new Handler();
	/**
	 * Posted by onSwipe while the view rests between its two end positions; unlock removes any
	 * pending run.
	 */
	private Runnable swipeCheckTask = new SwipeCheckTask(this); 
	
	/**
	 * Reused buffer for getLocationInWindow, so no array is allocated on each move.
	 */
	int[] locationInWindow = new int[2];
	/**
	 * Set false by onSwipe once the view settles at either end position.
	 */
	boolean sliding;
	float slideStartY;
	/**
	 * Indexed by batteryLevel / 6, so levels 0 to 100 pick entries 0 to 16.
	 */
	int[] batteryIcons = new int[] {
			R.drawable.slide_lock_batterybg_1,R.drawable.slide_lock_batterybg_2, R.drawable.slide_lock_batterybg_3,
			R.drawable.slide_lock_batterybg_4, R.drawable.slide_lock_batterybg_5, R.drawable.slide_lock_batterybg_6, 
			R.drawable.slide_lock_batterybg_7,R.drawable.slide_lock_batterybg_8,R.drawable.slide_lock_batterybg_9, 
			R.drawable.slide_lock_batterybg_10, R.drawable.slide_lock_batterybg_11, R.drawable.slide_lock_batterybg_12,
			R.drawable.slide_lock_batterybg_13, R.drawable.slide_lock_batterybg_14, R.drawable.slide_lock_batterybg_15,
			R.drawable.slide_lock_batterybg_16, R.drawable.slide_lock_batterybg_17, R.drawable.slide_lock_batterybg_17
	};
	
	Bitmap reflectionBitmap = null;
	/**
	 * Applies dy only if the view's top would stay at or above the window top, so the view can
	 * only move upward from rest. Example: top at -100 with dy +150 would reach 50 and is
	 * rejected; dy +80 reaches -20 and is applied.
	 */
	void moveRootView(float dy){	
		rootView.getLocationInWindow(locationInWindow);
		if(!(locationInWindow[1] + dy > 0)) {
			rootView.offsetTopAndBottom((int) dy);
			rootView.invalidate();
		}	
	}
	
	boolean slideBack;
	/**
	 * Chooses among three outcomes from the root view's current top position; slideBack is only
	 * stored here for later readers.
	 */
	void onSwipe(boolean slideBack) {
		this.slideBack = slideBack;
		
		rootView.getLocationInWindow(locationInWindow);
		// Top at or below the window top counts as back at rest: the view is snapped to its normal
		// bounds.
		if(locationInWindow[1] >= 0){
			rootView.layout(0, 0,
					rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
			sliding = false;
		}else if(locationInWindow[1] < -rootView.getHeight()){	
			rootView.layout(0, -rootView.getMeasuredHeight(),
					rootView.getMeasuredWidth(), 0);
			try{
				Intent i = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
				// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(i);
			}catch(Exception e){
				Toast.makeText(
					mContext,
					"Camera is not ready",
					Toast.LENGTH_LONG).show();
			}finally{
				// Runs whether or not the camera started, so the overlay never stays on after this
				// gesture.
				unlock();
			}
			sliding = false;
		}else{
			// Anything between the two ends is handed to swipeCheckTask on the main-thread
			// handler.
			handler.post(swipeCheckTask);
		}
	}
	
	private boolean isPlayingState(int state) {
		if(state == PLAY_STATE_PLAY 
				|| state == PLAY_STATE_BUFFERING) {
			return true;
		}
		return false;
	}
	
	/**
	 * Shows the controller in place of the date, registers its state listener and rebinds this as
	 * track listener, then asks for fresh status so the track info callback follows.
	 */
	private void showMusicView(boolean anim) {
		musicController.setVisibility(View.VISIBLE);
		
		dateView.setVisibility(View.GONE);
		
		musicController.registMusicStateListener();
		musicController.setTrackInfoListener(this);
		musicController.requestRefreshStatus();
	}
	
	/**
	 * Synchronized so concurrent first calls build only one manager; the context is used only on
	 * that first call.
	 */
	public static synchronized LockScreenManager getInstance(Context context) {
		if( instance == null ) {
			instance = new LockScreenManager(context); 
		}
		return instance;
	}
	
	/**
	 * unlock first removes the window and its paired receivers; only then is the long-lived unlock
	 * receiver dropped and the singleton cleared.
	 */
	public void destroy() {
		unlock();
		mContext.unregisterReceiver(unlockReceiver);
		instance	= null;
	}
	
	public synchronized void lock() {
		if(!locked){
			// Adds FLAG_FORCE_NOT_FULLSCREEN to the saved defaults rather than to the current
			// flags, so repeated cycles do not pile up flags.
			layoutParams.flags = mFlags |
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
			mWindowManager.addView(lockView, layoutParams);
			locked = true;
			
			slideButton.setLocked(true);
			
			// Registers the controller's listener only when it is not already registered, then
			// requests a status refresh.
			if(!musicController.registed) {
				musicController.registMusicStateListener();
			}
			musicController.requestRefreshStatus();
			
			showMusicView(false);

			// These two registrations are undone in unlock; they must stay paired with the locked
			// flag.
			registerBatteryReceiver();
			mContext.registerReceiver(timeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
		}
	}
	
	public synchronized void unlock() {
		if (locked) {
			// Flags are restored and pushed with updateViewLayout before the view is removed.
			layoutParams.flags = mFlags;
			mWindowManager.updateViewLayout(lockView, layoutParams);
			mWindowManager.removeView(lockView);
			locked = false;

			slideButton.setLocked(false);
					
			if(musicController.registed) {
				showMusicView(false);
			}
			mContext.unregisterReceiver(batteryReceiver);
			mContext.unregisterReceiver(timeReceiver);
			
			// Drops a pending swipe check so it cannot act on a view that is no longer attached.
			handler.removeCallbacks(swipeCheckTask);
			
			if(musicController.registed) {
				musicController.unRegistMusicStateListener();
			}		
		}
	}

	private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);
	private void registerBatteryReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);

		mContext.registerReceiver(batteryReceiver, filter);
	}
	
	/**
	 * Uses the placeholder when no bitmap comes back or when albumArtId is 0, even if a bitmap
	 * exists.
	 */
	private void updateAlbumArt() {
		Bitmap bm = MusicUtils.getAlbumBitmap(mContext, albumId, albumArtId);
		if(bm != null && albumArtId != 0) {
			BitmapDrawable bmpDraw = new BitmapDrawable(bm);
			albumView.setImageDrawable(bmpDraw);
		}else{
			albumView.setImageResource(R.drawable.albumart_mp_unknown_n);
		}
		setBlackBackground();
	}
	
	private void setBlackBackground() {
		rootView.setBackgroundColor(Color.BLACK);
	}
	
	private void showAlbumView(){
		batteryView.setVisibility(View.INVISIBLE);
		batteryFadeView.setVisibility(View.INVISIBLE);
		
		albumView.setVisibility(View.VISIBLE);
		
		updateAlbumArt();
	}
	
	/**
	 * The battery picture replaces the album only when the battery is both shown and charging;
	 * every other case returns to the album view.
	 */
	private void refreshBattery() {
		if (!showBattery) {
			showAlbumView();
		} else {
			if (charging) {
				batteryView.setVisibility(View.VISIBLE);
				batteryFadeView.setVisibility(View.VISIBLE);
				
				albumView.setVisibility(View.INVISIBLE);

				// Example: level 75 gives 75 / 6 = 12, selecting slide_lock_batterybg_13.
				int p = batteryLevel / 6;
				batteryView.setImageResource(batteryIcons[p]);
			
				// Must follow setImageResource, because the reflection is built from the drawable
				// currently in batteryView.
				batteryFadeView.setImageBitmap(createFadedReflection());
				setBlackBackground();
			} else {
				showAlbumView();
			}
		}
	}
	
	/**
	 * Picks the time pattern: "hh:mm" by default, or the timestring resource in 24-hour mode. For
	 * CN or TW locales the date is the datestring pattern plus the weekday; otherwise it is the
	 * full date format of the default locale. Both patterns are formatted with Locale.PRC.
	 */
	final void updateClock() {
		String timeFormat = "hh:mm";
		boolean is24Hour = DateFormat.is24HourFormat(mContext);
		if (is24Hour) {
			timeFormat = mContext.getString(R.string.timestring);
		}
		String dateFormat = mContext.getString(R.string.datestring);
		SimpleDateFormat sdfTime = new SimpleDateFormat(timeFormat, Locale.PRC);
		SimpleDateFormat sdfDate = new SimpleDateFormat(dateFormat, Locale.PRC);
		
		Date date = new Date(System.currentTimeMillis());
		String time = sdfTime.format(date);
		String dateTime = null;
		if("CN".equals(mContext.getResources().getConfiguration().locale.getCountry()) || "TW".equals(mContext.getResources().getConfiguration().locale.getCountry())) {
			dateTime = sdfDate.format(date) + DateUtils.formatDateTime(mContext,
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_WEEKDAY);
		} else {
			java.text.DateFormat df = java.text.DateFormat.getDateInstance(java.text.DateFormat.FULL);
			dateTime = df.format(date);
		}
		
		Drawable timeDivisionDrawable = mContext.getResources().getDrawable(R.drawable.ez_lockscreen_time_division);
		timeDivisionDrawable.setBounds(0, 0, timeDivisionDrawable.getIntrinsicWidth(), timeDivisionDrawable.getIntrinsicHeight());
        // Drops a leading zero from the hour, so "09:05" becomes "9:05".
        if (time.startsWith("0")) {
        	time = time.substring(1);
        }
        SpannableString timeStr = new SpannableString(time);
        ImageSpan divisionImageSpan = new ImageSpan(timeDivisionDrawable, ImageSpan.ALIGN_BASELINE);
        // Draws the division image in place of the colon character, aligned on the text baseline.
        timeStr.setSpan(divisionImageSpan, time.indexOf(":"), time.indexOf(":") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        clockView.setText(timeStr);
        	
		// A custom date from the track info replaces the computed date text.
		if (useCustomDate) {
			dateView.setText(customDate);		
		} else {
			dateView.setText(dateTime);
		}
	}
	
	private BroadcastReceiver timeReceiver = new TimeTickReceiver(this);
	
	private BroadcastReceiver unlockReceiver = new UnlockReceiver(this);
	private void registerUnlockReceiver() {
		IntentFilter filter = new IntentFilter();
		// Registered for this custom action only, independent of the lock state.
		filter.addAction("com.caldalin.lockscreen.unlock");

		mContext.registerReceiver(unlockReceiver, filter);
	}
	
	/**
	 * The only states isPlayingState treats as playing.
	 */
	private static final int PLAY_STATE_PLAY = 2;
	private static final int PLAY_STATE_BUFFERING = 5;	

	@Override
	public void onUnlockRequested() {
		unlock();
	}

	@Override
	public void onSlideCanceled() {
	}
	
	@Override
	public void updateTrackInfo(boolean useCustomDate, String customDate,
			int albumId, long albumArtId) {
		LockScreenManager.useCustomDate = useCustomDate;
		LockScreenManager.customDate = customDate;
		this.albumId = albumId;
		this.albumArtId = albumArtId;
		
		updateAlbumArt();
		updateClock();
	}
	
	/**
	 * Recycles the previous reflection, copies the battery bitmap minus its last row, and takes
	 * the lower half flipped vertically. A DST_IN gradient then keeps alpha from 0x44 at the top
	 * fading to none by h/3. Example: a 121-row bitmap gives h 120 and a 60-row reflection whose
	 * last 20 rows are fully transparent because the gradient is clamped. Needs batteryView to
	 * hold a BitmapDrawable.
	 */
	public Bitmap createFadedReflection() {
		if(reflectionBitmap != null) {
			reflectionBitmap.recycle();
			reflectionBitmap = null;
		}
		
		Bitmap  originaImage = null;
		BitmapDrawable dr = (BitmapDrawable)batteryView.getDrawable();
		originaImage = Bitmap.createBitmap(dr.getBitmap(), 0, 0, dr.getBitmap().getWidth(), dr.getBitmap().getHeight() - 1);
		
		if (originaImage == null || originaImage.isRecycled()) {
			return null;
		}
		int w = originaImage.getWidth();
		int h = originaImage.getHeight();
		
		// Mirror the lower half vertically
		Matrix m = new Matrix();
		m.preScale(1.0f, -1.0f);
		
		reflectionBitmap = Bitmap.createBitmap(originaImage, 0, h/2, w, h/2, m, false);

		Canvas canvas = new Canvas(reflectionBitmap);
		Paint p = new Paint();
		p.setShader(new LinearGradient(0, 0, 0, h/3, 0x44ffffff, 0x00ffffff, Shader.TileMode.CLAMP));        
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN)); 
		canvas.drawRect(0, 0, w, h/2, p);
		// Recycles only the temporary copy, never the bitmap the ImageView still shows.
		if (originaImage != dr.getBitmap()) {
			originaImage.recycle();	
		}
		return reflectionBitmap;
	}

}
