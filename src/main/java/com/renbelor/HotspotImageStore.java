/*
 * Keeps hotspot images in one map and owns their bitmaps: remove and release recycle a bitmap
 * before dropping its entry, while clear drops entries without recycling.
 */
package com.renbelor;

import android.graphics.Bitmap;

import com.renbelor.model.UVHotSpotImage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Hotspot images by key id_type_state.
 */
class HotspotImageStore implements HotspotManager.ImageStore {
  private final Map<String, UVHotSpotImage> images = new HashMap<String, UVHotSpotImage>();

  public void clear() {
    images.clear();
  }

  public void add(UVHotSpotImage image) {
    // The key for ID 5, type 2, state 1 is "5_2_1"; an image with an existing key replaces the old
    // one without recycling it.
    images.put(image.getID() + "_" + image.getType() + "_" + image.getState(), image);
  }

  public void remove(String key) {
    recycle(images.remove(key));
  }

  /**
   * Recycles and drops the images; with false the images of type 2 hotspots are kept.
   */
  public void release(boolean all) {
    Iterator<UVHotSpotImage> it = images.values().iterator();
    while (it.hasNext()) {
      UVHotSpotImage image = it.next();
      if (all || image.getType() != 2) {
        recycle(image);
        // Removing through the iterator avoids a ConcurrentModificationException while walking the
        // values.
        it.remove();
      }
    }
  }

  public boolean hasImages() {
    return !images.isEmpty();
  }

  private void recycle(UVHotSpotImage image) {
    if (image != null) {
      Bitmap bitmap = image.getBitmap();
      // The isRecycled check lets the same bitmap pass through here twice without being recycled
      // twice.
      if (bitmap != null && !bitmap.isRecycled())
        bitmap.recycle();
    }
  }
}
