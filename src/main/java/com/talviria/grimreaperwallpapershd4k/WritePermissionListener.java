/*
 * Handles the rationale dialog for write-storage permission: OK requests the permission with the
 * gallery's current request code, so the result reaches its onRequestPermissionsResult, and Cancel
 * does nothing.
 */
package com.talviria.grimreaperwallpapershd4k;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class WritePermissionListener implements DialogInterface.OnClickListener {

    final Gallery192359 owner;

    WritePermissionListener(Gallery192359 gallery) {
        owner = gallery;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            ActivityCompat.requestPermissions(owner,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    owner.permissionRequestCode);
        }
    }
}
