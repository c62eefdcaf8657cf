/*
 * Callback with a single method that takes the tapped photo's grid index.
 */
package com.talviria.grimreaperwallpapershd4k;

public interface PhotoClickListener {
    void openPhotoContent(int index);
}
