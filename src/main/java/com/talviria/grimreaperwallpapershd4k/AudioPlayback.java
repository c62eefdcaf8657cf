/*
 * Holds only the PlaybackState enum; the private constructor keeps the class from being
 * instantiated.
 */
package com.talviria.grimreaperwallpapershd4k;

public final class AudioPlayback {

    public enum PlaybackState {
        Playing, Paused, Stopped
    }

    private AudioPlayback() {
    }
}
