package com.hi.tools.studio.imusic;

/**
 * Callback that receives two int values each time the pair changes.
 */
public interface IntPairListener {

    void onPairChanged(int i, int j);
}
