/*
 * Picks one source in a fixed order: a non-empty path is decoded even if that yields null,
 * otherwise a positive resource ID with a non-null context, otherwise null.
 */
package com.renbelor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads a hotspot image from a file path, or else from a drawable resource ID.
 */
class BitmapLoader {
  static Bitmap loadBitmap(Context context, String path, int drawID) {
    if (path != null && path.length() > 0)
      return BitmapFactory.decodeFile(path);
    if (context == null || drawID <= 0)
      return null;
    return BitmapFactory.decodeResource(context.getResources(), drawID);
  }
}
