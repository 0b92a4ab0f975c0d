/*
 * Callback through which MusicController passes the album ids on every refresh; -1 arrives when no
 * track could be read.
 */
package com.hi.tools.studio.imusic.lockscreen;

/**
 * Receives the playing track's art ids (and an optional text for the date line) from the
 * MusicController.
 */
interface TrackInfoListener {
	void updateTrackInfo(boolean useCustomDate, String customDate, int albumId, long albumArtId);
}
