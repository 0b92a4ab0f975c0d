/*
 * Edits the text tags of one audio file. onCreate takes a serialized Music object from the intent,
 * fills the edit fields from it, and attaches back and save listeners built with this activity.
 * The package-visible saveTags writes every field into the file with the jaudiotagger library. It
 * then asks the media scanner to rescan the file and reports the outcome with a toast and a
 * boolean.
 */
package com.hi.tools.studio.imusic;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.caldalin.thememanager.ThemeUtils;
import com.entertainmentmusic.musicplayer.styleiphoneios.R;
import com.hi.tools.studio.imusic.tag.Music;
import com.sweet.rangermob.RangerNew;
import com.sweet.rangermob.ads.IntersAdsControl;

import java.io.File;
import java.io.IOException;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.exceptions.CannotReadException;
import org.jaudiotagger.audio.exceptions.CannotWriteException;
import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException;
import org.jaudiotagger.audio.exceptions.ReadOnlyFileException;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagException;

public class EditTagActivity extends Activity {
	
	private EditText titleEdit;
	private EditText artistEdit;
	private EditText albumEdit;
	private EditText genreEdit;
	private EditText trackEdit;
	private EditText yearEdit;
	private EditText commentEdit;
	private TextView pathView;
	private Button backButton;
	private Button doneButton;
	
	/**
	 * Holds the file path and the starting tag values. It is set in onCreate before initViews,
	 * which reads it.
	 */
	private Music music;
	
	private void initViews() {
		
		titleEdit = (EditText)findViewById(R.id.title_et);
		artistEdit = (EditText)findViewById(R.id.artist_et);
		albumEdit = (EditText)findViewById(R.id.album_et);
		genreEdit = (EditText)findViewById(R.id.genre_et);
		trackEdit = (EditText)findViewById(R.id.track_et);
		yearEdit = (EditText)findViewById(R.id.year_et);
		commentEdit = (EditText)findViewById(R.id.comment_et);	
		pathView = (TextView)findViewById(R.id.path_tv);
		
		TextView titleBarView = (TextView) findViewById(R.id.titlebar);
        titleBarView.setText(R.string.info_dialog_title);
		
		findViewById(R.id.currentplayingbutton).setVisibility(View.GONE);
		backButton = (Button) findViewById(R.id.title_buttonleft);
		backButton.setText(R.string.titlebarback);		
		
		doneButton = (Button) findViewById(R.id.btn_done);
		doneButton.setVisibility(View.VISIBLE);
		doneButton.setText(R.string.weekpicker_set);
		
		// The path label is the localized prefix followed directly by the file path.
		pathView.setText(getResources().getString(R.string.info_path) + music.getPath());
		titleEdit.setText(music.getTitle());
		artistEdit.setText(music.getArtist());
		albumEdit.setText(music.getAlbum());
		genreEdit.setText(music.getGenre());
		trackEdit.setText(music.getTrack());
		yearEdit.setText(music.getYear());
		commentEdit.setText(music.getComment());
	}
	
	/**
	 * Returns true only when the file was written. On any failure a toast names the kind of error
	 * and the method returns false.
	 */
	final boolean saveTags(){
		boolean result = false;
		
		try {
			AudioFile audiofile = AudioFileIO.read(new File(music.getPath()));
			// A file with no tag gets a default tag created, so setField has something to write
			// into.
			Tag tag = audiofile.getTagOrCreateAndSetDefault();
			
			tag.setField(FieldKey.TITLE, titleEdit.getText().toString());
			tag.setField(FieldKey.ARTIST, artistEdit.getText().toString());
			tag.setField(FieldKey.ALBUM, albumEdit.getText().toString());
			tag.setField(FieldKey.GENRE, genreEdit.getText().toString());
			// An empty track field is skipped, which leaves any track number already in the file
			// unchanged; every other field is written even when empty.
			if (trackEdit.getText().toString() != null && !trackEdit.getText().toString().equals(""))
				tag.setField(FieldKey.TRACK, trackEdit.getText().toString());
			tag.setField(FieldKey.YEAR, yearEdit.getText().toString());
			tag.setField(FieldKey.COMMENT, commentEdit.getText().toString());
			
			// Commits the changes to disk; a read-only file or a failed write surfaces as one of
			// the exceptions below.
			AudioFileIO.write(audiofile);
			
			// Asks the media scanner to read the changed file again, so the lists show the new
			// tags. An app may not announce storage as mounted: the platform refuses that broadcast.
			this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(music.getPath()))));
			Toast.makeText(this, R.string.info_completed, Toast.LENGTH_SHORT).show();
			
			result = true;
		} catch (CannotWriteException e) {
			Toast.makeText(this, R.string.info_writeError, Toast.LENGTH_SHORT).show();
		} catch (CannotReadException e) {
			Toast.makeText(this, R.string.info_readError, Toast.LENGTH_SHORT).show();
		} catch (TagException e) {
			Toast.makeText(this, R.string.info_tagError, Toast.LENGTH_SHORT).show();
		} catch (ReadOnlyFileException e) {
			Toast.makeText(this, R.string.info_readOnlyError, Toast.LENGTH_SHORT).show();
		} catch (InvalidAudioFrameException e) {
			Toast.makeText(this, R.string.info_formatError, Toast.LENGTH_SHORT).show();
		} catch (IOException e){
			Toast.makeText(this, R.string.info_saveError, Toast.LENGTH_SHORT).show();
		} catch (Exception ex) {
			ex.printStackTrace();
			Toast.makeText(this, R.string.info_saveError, Toast.LENGTH_SHORT).show();
		}
		
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RangerNew.addActivity(this);
		IntersAdsControl.loadAndShowIntersAd("edittag_active");
		setContentView(R.layout.edit_tag_activity);
		Intent i = getIntent();
		
		// The caller must put a Music object under "music". initViews dereferences it, so a
		// missing extra fails there.
		music = (Music)i.getSerializableExtra("music");
		
		// Must run before the listeners are set, because it looks up both buttons.
		initViews();
		
		backButton.setOnClickListener(new EditTagBackListener(this));
		doneButton.setOnClickListener(new EditTagSaveListener(this));
		
		MusicUtils.applyTheme(this, this);
  		// Apply the theme to the done button
  		ThemeUtils.applyButtonStyle(this, doneButton, "titlebar_store_button", 1002);
  		ThemeUtils.applyButtonStyle(this, doneButton, "titlebar_button_text_color", 1101);
  		ThemeUtils.applyButtonStyle(this, doneButton, "titlebar_button_text_size", 1100);

	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            
            // Back closes the screen with no exit animation; other keys go to the default
            // handling.
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(0, 0);
                handled = true;
                break;
            
            default:
                break;
        }
        if (handled) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	@Override
	protected void onResume() {
		super.onResume();

	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

}
