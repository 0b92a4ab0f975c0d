/*
 * Builds tagged test audio. makeSong writes a silent 8-bit mono PCM WAV at 8000 samples per
 * second, then reopens it with jaudiotagger to set title, artist, album, genre, track and year,
 * and returns the file.
 */
package com.hi.tools.studio.imusic;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Shared step of the tests: the audio files they scan onto the stand-in device. */
public final class Songs {

    /**
     * With one channel and one byte per sample, this is both the sample rate and the byte rate, so
     * each second adds 8000 data bytes.
     */
    private static final int RATE = 8000;

    static {
        // Runs once when the class loads, before any makeSong call, so jaudiotagger's logging
        // stays off in every test.
        Logger.getLogger("org.jaudiotagger").setLevel(Level.OFF);
    }

    private Songs() {
    }

    /** Writes a small silent WAV file of the given length and tags it. */
    public static File makeSong(File dir, String fileName, String title, String artist, String album, String genre,
            int track, int year, int seconds) throws Exception {
        File f = new File(dir, fileName);
        int n = RATE * seconds;
        // A 44-byte RIFF header comes before the n data bytes; for 30 seconds n is 240000, so the
        // file is 240044 bytes before tagging and the RIFF size field holds 36 + n.
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(RATE).putInt(RATE).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(n);
        // 0x80 is the midpoint of unsigned 8-bit PCM, so every sample is silence.
        for (int i = 0; i < n; i++) b.put((byte) 0x80);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(b.array());
        }
        // The tagger reads the finished file, so this runs only after the stream is closed; write
        // saves the tags back into the same file.
        AudioFile audio = AudioFileIO.read(f);
        Tag tag = audio.getTagOrCreateAndSetDefault();
        tag.setField(FieldKey.TITLE, title);
        tag.setField(FieldKey.ARTIST, artist);
        tag.setField(FieldKey.ALBUM, album);
        tag.setField(FieldKey.GENRE, genre);
        tag.setField(FieldKey.TRACK, String.valueOf(track));
        tag.setField(FieldKey.YEAR, String.valueOf(year));
        AudioFileIO.write(audio);
        return f;
    }
}
