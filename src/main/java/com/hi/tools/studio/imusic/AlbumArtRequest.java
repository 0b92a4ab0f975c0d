/*
 * An immutable pair of ids carried inside a handler message; both are fixed at construction.
 */
package com.hi.tools.studio.imusic;

/**
 * The album and song whose art AlbumArtHandler loads, sent as message 3.
 */
class AlbumArtRequest {
    final long albumId;
    final long songId;

    AlbumArtRequest(long albumId, long songId) {
        this.albumId = albumId;
        this.songId = songId;
    }
}
