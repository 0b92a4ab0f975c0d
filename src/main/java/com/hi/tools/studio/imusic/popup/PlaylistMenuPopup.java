package com.hi.tools.studio.imusic.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.entertainmentmusic.musicplayer.styleiphoneios.R;

public class PlaylistMenuPopup extends PopupWindow{
    private View contentView;

    private Button okButton;
    private Button cancelButton;

    /**
     * The OK button gets the caller's title but no action; attach one with setOkClickListener.
     * Cancel only dismisses.
     */
    public PlaylistMenuPopup(Activity activity, String okTitle) {
        super(activity);
        contentView = ((LayoutInflater)activity.getSystemService("layout_inflater")).inflate(R.layout.ezui_playlist_menu, null);
        this.okButton = (Button) contentView.findViewById(R.id.btn_ok);
        this.okButton.setText(okTitle);
        this.cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
        this.cancelButton.setOnClickListener(new DismissClickListener(this));
        this.setContentView(this.contentView);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT: full width, with the height fitted to the
        // layout.
        this.setWidth(-1);
        this.setHeight(-2);
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        this.setTouchable(true);
        // Colour 0 is fully transparent, so the window gets a background drawable that draws
        // nothing.
        this.setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setOkClickListener(View.OnClickListener listerner) {
        okButton.setOnClickListener(listerner);
    }
}
