/*
 * Subclasses the support library FileProvider with no changes, giving it its own class name.
 */
package com.talviria.grimreaperwallpapershd4k;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
