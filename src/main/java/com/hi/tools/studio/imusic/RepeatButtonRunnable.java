/*
 * Repeat loop for a held RepeatingImageButton: each run calls doRepeat(false) and reposts itself
 * after the button's interval while the button stays pressed.
 */
package com.hi.tools.studio.imusic;

class RepeatButtonRunnable implements Runnable {
    final RepeatingImageButton button;

    RepeatButtonRunnable(RepeatingImageButton repeatingimagebutton) {
        button = repeatingimagebutton;
    }

    public void run() {
        button.doRepeat(false);
        if (button.isPressed())
            button.postDelayed(this, button.interval);
    }
}
