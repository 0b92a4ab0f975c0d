/*
 * Saves the cover flow setting when its switch changes, after reading the system auto-rotation
 * setting. Turning it on with auto-rotation on saves true at once. Turning it on with
 * auto-rotation off shows a dialog instead, and its OK, cancel and dismiss listeners, each given
 * this listener, handle the outcome. Turning it off saves false.
 */
package com.hi.tools.studio.imusic;

import android.app.Dialog;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;

class CoverFlowToggleListener implements CompoundButton.OnCheckedChangeListener {
	
		final SettingsActivity activity;	
		
		CoverFlowToggleListener(SettingsActivity a) {
			this.activity = a;
		}
		@Override
        public void onCheckedChanged(CompoundButton buttonView,
                boolean isChecked) {

			   // The setting is read again on every change rather than cached, with 0 as the
			   // fallback when it is absent, so a missing value counts as rotation off.
			   activity.autoRotate = Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0); 
									    
		         if (isChecked && activity.autoRotate == 1){		        	   
		        	      activity.prefs.edit().putBoolean("coverflow", isChecked).commit();
		         }else if (isChecked && activity.autoRotate == 0){
		        	 // Auto-rotation is off: ask the user before enabling cover flow
   		        	LayoutInflater inflater = activity.getLayoutInflater(); 
   					View layout = inflater.inflate(R.layout.settings_dialog,null);
   					final Button okButton = (Button)layout.findViewById(R.id.ok);
   					final Button cancelButton  = (Button)layout.findViewById(R.id.cancel);
   					TextView tv = (TextView)layout.findViewById(R.id.message);
   					tv.setText(R.string.settings_dialog_message);
   					final Dialog dialog = new Dialog(activity, R.style.settings_dialog);
   					dialog.setContentView(layout);	
   					// Touching outside does not close the dialog, so the user has to choose one of
   					// the two buttons.
   					dialog.setCanceledOnTouchOutside(false);
   					activity.rotationState = 0;
   					dialog.show();	
   					
   					
   					dialog.setOnDismissListener(new RotationDialogDismissListener(this));
   					okButton.setOnClickListener(new AutoRotateClickListener(this, dialog));
   					cancelButton.setOnClickListener(new DialogCancelClickListener(this, dialog));
   					
		         }else{		
		        	 activity.prefs.edit().putBoolean("coverflow", false).commit();  
     			 
		         }			
		}

    }
