/*
 * Shows a small dialog-styled screen for naming a new playlist, pre-filled with a name that no
 * existing playlist already uses. onCreate sizes the window and wires the create and cancel
 * buttons to listener objects built with this activity. It takes the starting name from saved
 * state, or else from defaultPlaylistName, which scans the media store's playlist names.
 * getPlaylistId looks up a playlist's id by its exact name.
 */
package com.hi.tools.studio.imusic;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;

public class CreatePlaylist extends Activity {
	
	EditText      playlistNameField;
	Button        createButton;
    private TextView  promptView;
    TextWatcher nameWatcher = new CreatePlaylistTextWatcher(this);
    private View.OnClickListener createClickListener = new CreatePlaylistSaveListener(this);   
	
    // Picks the first numbered name from the template that no existing playlist uses
    private String defaultPlaylistName() {
		String template = getString(R.string.new_playlist_name_template);
		String [] cols = new String [] {
			MediaStore.Audio.Playlists.NAME
		};
		ContentResolver resolver = getContentResolver();
		// The != '' filter also drops rows whose name is NULL, because SQL treats a comparison
		// with NULL as unknown, so getString below gets a non-null name for each row.
		Cursor cursor = resolver.query(
				MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
				cols,
				MediaStore.Audio.Playlists.NAME + " != ''",
				null,
				MediaStore.Audio.Playlists.NAME);
		// A null cursor gives a null name, and onCreate then closes the screen.
		if (cursor == null) {
			return null;
		}
		String result = null;
		// Tries 1, 2, 3 and so on; each pass rescans every row from the start and stops at the
		// first case-insensitive match. If the names for 1 and 2 are taken, the loop ends with the
		// name for 3. With no playlists the cursor is empty, so 1 wins at once.
		for (int num = 1; ; num++) {
			boolean done = true;
			result = String.format(template, num);

			cursor.moveToFirst();
			while (!cursor.isAfterLast() &&
					done) {
				String name = cursor.getString(0);
				if (name.compareToIgnoreCase(result) == 0) {
					done = false;
				}
				else {
					cursor.moveToNext();
				}
			}
			if (done) {
				break;
			}
		}
		cursor.close();
		return result;
	}
	
    final int getPlaylistId(String name) {
		Cursor cursor = MusicUtils.query(this,
				MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
				new String [] { MediaStore.Audio.Playlists._ID},
				MediaStore.Audio.Playlists.NAME + "=?",
				new String [] { name },
				MediaStore.Audio.Playlists.NAME);
		// -1 means no playlist has that name; if several share it, the first row in name order is
		// used.
		int id = -1;
		if (cursor != null) {
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				id = cursor.getInt(0);
			}
			cursor.close();
		}
		return id;
	}
    
    @Override
    public void onCreate(Bundle icicle) {
    	super.onCreate(icicle);
	    
        // The volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Must come before setContentView, because the platform rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.create_playlist);
        
        getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        // Converts 290 dp to pixels. On a 480 dpi device, 480*290/160 is 870 in integer math, and
        // adding 0.5 before the cast rounds the result, giving 870.
        final int width = (int) (DisplayMetrics.DENSITY_DEVICE * 290 / DisplayMetrics.DENSITY_DEFAULT + 0.5f);
        getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
	        
        promptView = (TextView) findViewById(R.id.prompt);
        playlistNameField = (EditText) findViewById(R.id.playlist);
        createButton = (Button) findViewById(R.id.create);
        createButton.setOnClickListener(createClickListener);
        
        Button cancelButton = (Button) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new CreatePlaylistCancelListener(this));
        
        String  defaultName;
        // On recreation, the text the user had typed is restored from "defaultname" instead of
        // doing a fresh scan.
        if (icicle != null) {
        	defaultName = icicle.getString("defaultname");
        }
        else {
        	defaultName = defaultPlaylistName();
        }
		if (defaultName == null) {
			finish();
		}
		else {
			String format = getString(R.string.create_playlist_create_text_prompt);
			String prompt = String.format(format, defaultName);
			promptView.setText(prompt);
			playlistNameField.setText(defaultName);
			// Puts the cursor at the end of the name.
			playlistNameField.setSelection(defaultName.length());
			// Added after setText, so filling in the default name does not notify the watcher.
			playlistNameField.addTextChangedListener(nameWatcher);
		}
    }
    
    @Override
    public void onResume() {
    	
    	super.onResume();
    }
    


	@Override
	public void onSaveInstanceState(Bundle outcicle) {
		// Stores the current field text, which onCreate reads back under the same key.
		outcicle.putString("defaultname", playlistNameField.getText().toString());
	}
    

}
