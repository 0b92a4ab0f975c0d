/*
 * Holds one song's file path and tag fields as plain strings. They are set once in the constructor
 * and only read back through getters. Track number and year are kept as text too, so any field may
 * be null or empty exactly as the caller gave it. Being Serializable lets the object travel as an
 * Intent extra, and the fixed serialVersionUID keeps the stored form matching while the fields
 * stay the same.
 */
package com.hi.tools.studio.imusic.tag;

import java.io.Serializable;

/**
 * One song's file path and tag texts, passed to EditTagActivity as the "music" extra.
 */
public class Music implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String path;
	private final String title;
	private final String artist;
	private final String album;
	private final String genre;
	private final String track;
	private final String year;
	private final String comment;

	public Music(String path, String title, String artist, String album,
			String genre, String track, String year, String comment) {
		this.path = path;
		this.title = title;
		this.artist = artist;
		this.album = album;
		this.genre = genre;
		this.track = track;
		this.year = year;
		this.comment = comment;
	}

	public String getPath() {
		return path;
	}

	public String getTitle() {
		return title;
	}

	public String getArtist() {
		return artist;
	}

	public String getAlbum() {
		return album;
	}

	public String getGenre() {
		return genre;
	}

	public String getTrack() {
		return track;
	}

	public String getYear() {
		return year;
	}

	public String getComment() {
		return comment;
	}
}
