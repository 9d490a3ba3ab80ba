/*
 * Sets the device wallpaper from an app resource through the system WallpaperManager; any
 * IOException from setResource passes to the caller.
 */
package com.sonyericsson.androidapp.footballdownloads;

import android.app.WallpaperManager;
import android.content.Context;

import java.io.IOException;

public class WallpaperSetter {

    public static void setWallpaperFromResource(Context context, int resId) throws IOException {

        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(context);

        myWallpaperManager.setResource(resId);
    }

}
