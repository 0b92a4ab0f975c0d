/*
 * Adapts IPlaybackService to one MediaPlaybackService instance, which it holds from construction.
 * Every method forwards straight to that instance and returns its result unchanged, with no
 * locking, checks or state of its own. A few methods map to service methods with a different name
 * or shape: skipToNext calls next with a fixed flag, skipToPrevious calls prev, and isPlaying uses
 * a static method on the service class instead of the held instance. Any exception thrown by the
 * service reaches the caller as is.
 */
package com.hi.tools.studio.imusic;

/**
 * The binder MediaPlaybackService hands out: each IPlaybackService call goes to the service.
 */
class MediaPlaybackServiceBinder extends MediaPlaybackServiceStub {
    /**
     * The service every call is forwarded to; it is final, so a binder stays tied to the instance
     * it was built with for its whole life.
     */
    final MediaPlaybackService service;

    MediaPlaybackServiceBinder(MediaPlaybackService s) {
        service = s;
    }

    public void openFile(String path, boolean updatequeue) {
        service.openFile(path, updatequeue);
    }

    public void openQueue(long[] list, int position) {
        service.openQueue(list, position);
    }

    public void openTrack(String path) {
        service.openTrack(path);
    }

    public void play() {
        service.play();
    }

    public void stop() {
        service.stop();
    }

    public void pause() {
        service.pause();
    }

    /**
     * Calls the static isPlaying on the class, so the answer does not depend on which instance
     * this binder wraps.
     */
    public boolean isPlaying() {
        return MediaPlaybackService.isPlaying();
    }

    /**
     * Client requests to skip always pass true to next; this binder offers no way to call it with
     * false.
     */
    public void skipToNext() {
        service.next(true);
    }

    public void skipToPrevious() {
        service.prev();
    }

    public long duration() {
        return service.duration();
    }

    public long position() {
        return service.position();
    }

    public String getPath() {
        return service.getPath();
    }

    public String getTrackName() {
        return service.getTrackName();
    }

    public String getArtistName() {
        return service.getArtistName();
    }

    public long getAlbumId() {
        return service.getAlbumId();
    }

    public String getAlbumName() {
        return service.getAlbumName();
    }

    public long getArtistId() {
        return service.getArtistId();
    }

    public int getQueuePosition() {
        return service.getQueuePosition();
    }

    public void setQueuePosition(int index) {
        service.setQueuePosition(index);
    }

    public int getQueueSize() {
        return service.getQueueSize();
    }

    public int getShuffleMode() {
        return service.getShuffleMode();
    }

    public int getRepeatMode() {
        return service.getRepeatMode();
    }

    public int getPlayerStatus() {
        return service.getPlayerStatus();
    }

    public int getPlayerMode() {
        return service.getPlayerMode();
    }

    public long getTrackId() {
        return service.getTrackId();
    }

    /** Seeks the playing track to the given position (ms) and returns the position reached. */
    public long seek(long pos) {
        return service.seek(pos);
    }

    public int getAudioSessionId() {
        return service.getAudioSessionId();
    }

    /** The queue position of the playing track (the track list compares it with its rows). */
    public int getPlaybackState() {
        return service.getQueuePosition();
    }

    /**
     * These three methods pass through under other names: enqueue, removeTrack and removeTracks do
     * the work, and the ints they return reach the caller unchanged.
     */
    public void enqueueTracks(long[] tracks, int action) {
        service.enqueue(tracks, action);
    }

    public void moveQueueItem(int from, int to) {
        service.moveQueueItem(from, to);
    }

    public long[] getQueue() {
        return service.getQueue();
    }

    public int removeTrackById(long id) {
        return service.removeTrack(id);
    }

    public int removeQueueRange(int start, int end) {
        return service.removeTracks(start, end);
    }

    public void setShuffleMode(int shufflemode) {
        service.setShuffleMode(shufflemode);
    }

    public void setRepeatMode(int repeatmode) {
        service.setRepeatMode(repeatmode);
    }
}
