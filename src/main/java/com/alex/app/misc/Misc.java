package com.alex.app.misc;

/**
 * Small shared callback types.
 */
public class Misc {

    /**
     * Receives one text result, e.g. the answer of a page script.
     */
    public interface ResultCallback {
        void onResult(String result);
    }
}
