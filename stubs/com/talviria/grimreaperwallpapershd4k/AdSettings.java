/*
 * Stand-in for the ad network's settings: ads are an outside service and are not rebuilt here.
 */
package com.talviria.grimreaperwallpapershd4k;

final class AdSettings {

    enum Banner {
        CONTENT
    }

    private AdSettings() {
    }
}
