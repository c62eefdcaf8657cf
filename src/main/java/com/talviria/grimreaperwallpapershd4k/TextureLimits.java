/*
 * Shared static state with no synchronization: Gallery192359_Content reads both fields at decode
 * time, so a value written later affects only later decodes.
 */
package com.talviria.grimreaperwallpapershd4k;

/**
 * The largest bitmap a canvas takes. MaxTextureSizeLinearLayout records the real limits on its
 * first hardware-accelerated draw; until then a size that every device takes applies.
 */
final class TextureLimits {
    static int maxBitmapWidth = 2048;
    static int maxBitmapHeight = 2048;

    private TextureLimits() {
    }
}
