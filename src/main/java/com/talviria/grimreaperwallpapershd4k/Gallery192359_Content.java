/*
 * Full-photo screen: after the base onCreate has set photo_content_main as content, it reads the
 * index extra, picks that file name from the photo array and decodes the asset synchronously
 * through ImageLoader.decode, capped at the current TextureLimits, into R.id.photo.
 */
package com.talviria.grimreaperwallpapershd4k;

import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Shows one photo of the grid, the one at the "index_position" extra, within TextureLimits.
 */
public class Gallery192359_Content extends AndromoActivity {

    @Override
    protected final String getSectionName() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery192359_activity_title);
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_content_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra means index 0, the first photo; an index past the array throws
        // ArrayIndexOutOfBoundsException.
        int index = getIntent().getIntExtra("index_position", 0);
        String[] photoFiles = getResources().getStringArray(R.array.Gallery192359_photo_files);
        try {
            ((ImageView) findViewById(R.id.photo)).setImageBitmap(ImageLoader.decode(getAssets(),
                    "Gallery192359/gallery_0/" + photoFiles[index],
                    TextureLimits.maxBitmapWidth, TextureLimits.maxBitmapHeight));
        } catch (IOException e) {
            // An unreadable asset leaves the image view empty while the screen stays open.
            e.printStackTrace();
        }
    }
}
