/*
 * Builds the settings screen from saved preferences. Each switch is set to its stored value and
 * then given its listener, so the initial setChecked does not fire the listener. The system lock
 * screen row depends on the music lock screen switch. The three A-Z switches share one listener,
 * and the three entry rows share SettingsEntryClickListener.
 */
package com.hi.tools.studio.imusic;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;
import com.hi.tools.studio.imusic.util.VersionBadge;

/**
 * Settings screen: switches stored in "music.sharedpreferences" (the A-Z index switches in the
 * MusicUtils prefs) and entries to the week picker, themes and equalizer.
 */
public class SettingsActivity extends Activity {
	SharedPreferences prefs;
	int autoRotate;
	int rotationState;
	CompoundButton coverFlowCheckBox;
	TextView systemLockscreenLabel;
	/**
	 * These two are kept in fields so code holding this activity can reach them.
	 */
	CompoundButton systemLockscreenSwitch;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.settings_activity);
		prefs = getSharedPreferences("music.sharedpreferences", Context.MODE_PRIVATE);

		// Defaults when unset: cover flow on, system lock screen on, music lock screen off, size
		// filter off, index letters on.
		coverFlowCheckBox = (CompoundButton) findViewById(R.id.switch_coverflow);
		coverFlowCheckBox.setChecked(prefs.getBoolean("coverflow", true));
		coverFlowCheckBox.setOnCheckedChangeListener(new CoverFlowToggleListener(this));

		systemLockscreenLabel = (TextView) findViewById(R.id.system_lockscreen_label);
		systemLockscreenSwitch = (CompoundButton) findViewById(R.id.switch_system_lockscreen);
		systemLockscreenSwitch.setChecked(prefs.getBoolean("system_lockscreen", true));
		systemLockscreenSwitch.setOnCheckedChangeListener(new SystemLockscreenListener(this));

		CompoundButton lockscreenSwitch = (CompoundButton) findViewById(R.id.switch_lockscreen);
		lockscreenSwitch.setChecked(prefs.getBoolean("lockscreen", false));
		lockscreenSwitch.setOnCheckedChangeListener(new LockscreenListener(this));
		// With the music lock screen off, the system lock screen row is greyed out and locked.
		if (!lockscreenSwitch.isChecked()) {
			systemLockscreenLabel.setTextColor(getResources().getColor(R.color.darkgrey));
			systemLockscreenSwitch.setClickable(false);
		}

		CompoundButton filterSwitch = (CompoundButton) findViewById(R.id.switch_filter_size);
		filterSwitch.setChecked(prefs.getBoolean("filter_size_switch", false));
		filterSwitch.setOnCheckedChangeListener(new FilterSizeListener(this));

		AlphabetSwitchListener alphabetListener = new AlphabetSwitchListener(this);
		// One listener serves all three switches, so it must tell them apart by the button it is
		// given.
		initAlphabetSwitch(R.id.switch_alphabet_song, "SP_SWITCH_ALPHABET_SONGS", alphabetListener);
		initAlphabetSwitch(R.id.switch_alphabet_artists, "SP_SWITCH_ALPHABET_ARTISTS", alphabetListener);
		initAlphabetSwitch(R.id.switch_alphabet_albums, "SP_SWITCH_ALPHABET_ALBUMS", alphabetListener);

		SettingsEntryClickListener entryListener = new SettingsEntryClickListener(this);
		findViewById(R.id.settings_weeks).setOnClickListener(entryListener);
		findViewById(R.id.settings_themes).setOnClickListener(entryListener);
		findViewById(R.id.settings_equalizer).setOnClickListener(entryListener);

		VersionBadge.markVersionSeen(this, "is_unread_settings", false);
	}

	private void initAlphabetSwitch(int id, String key, AlphabetSwitchListener listener) {
		CompoundButton sw = (CompoundButton) findViewById(id);
		// Unlike the switches above, these read MusicUtils prefs, with a default of true.
		sw.setChecked(MusicUtils.getBooleanPref(this, key, true));
		sw.setOnCheckedChangeListener(listener);
	}
}
