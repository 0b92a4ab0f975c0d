/*
 * Alphabet indexer that matches names to section letters by their MediaStore audio keys, so the
 * section search uses keyFor's normalised form rather than raw text.
 */
package com.hi.tools.studio.imusic;

import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.AlphabetIndexer;

class KeyedAlphabetIndexer extends AlphabetIndexer {

    public KeyedAlphabetIndexer(Cursor cursor, int sortedColumnIndex, CharSequence alphabet) {
        super(cursor, sortedColumnIndex, alphabet);
    }

    /**
     * Compares the media keys of the word and the letter.
     */
    protected int compare(String word, String letter) {
        String k1 = MediaStore.Audio.keyFor(word);
        String k2 = MediaStore.Audio.keyFor(letter);
        // A word whose key begins with the letter's key belongs to that letter's section, so it
        // counts as equal.
        if (k1.startsWith(k2)) {
            return 0;
        }
        return k1.compareTo(k2);
    }
}
