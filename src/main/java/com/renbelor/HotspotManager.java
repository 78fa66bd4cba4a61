/*
 * Keeps a Java-side list of UVHotspot objects and mirrors them into the native layer through
 * JniRenbeLorLib. It loads bitmaps for their draw IDs into an ImageStore. Images are stored under
 * keys built from id, type and state, with state 0 for normal and 1 for selected. The list is
 * created lazily on the first add, and the store and Context are fixed at construction. release
 * frees the images and drops the Context. refresh rebuilds native registrations when the native
 * side and the list disagree about whether any hotspots exist.
 */
package com.renbelor;

import android.content.Context;
import android.graphics.Bitmap;

import com.renbelor.jniutovr.JniRenbeLorLib;
import com.renbelor.model.UVHotSpotImage;
import com.renbelor.player.UVHotspot;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HotspotManager {
  private Context context;

  /**
   * Does nothing for a null or empty list. Each hotspot is registered natively, then its normal
   * and selected images are loaded when their draw IDs are positive, always with a null path.
   */
  private void registerHotspots(List hotspotList) {
    if ((hotspotList == null) || (hotspotList.size() <= 0))
      return;
    Iterator iterator = hotspotList.iterator();
    while (true) {
      if (!iterator.hasNext())
        return;
      UVHotspot hotspot = (UVHotspot) iterator.next();
      JniRenbeLorLib.addHotspot(hotspot);
      if (hotspot.getNormaldrawID() > 0)
        loadAndAddImage(hotspot.getID(), null, hotspot.getNormaldrawID(), hotspot.getType(), 0);
      if (hotspot.getSelectedDrawID() > 0)
        loadAndAddImage(hotspot.getID(), null, hotspot.getSelectedDrawID(), hotspot.getType(), 1);
    }
  }

  /**
   * Stays null until the first addHotspot or addHotspots, so getHotspots may return null;
   * otherwise it returns this same list object, which the manager keeps changing.
   */
  private List hotspots = null;

  public List getHotspots() {
    return this.hotspots;
  }

  private ImageStore imageStore = null;
  public HotspotManager(Context context) {
    imageStore = new HotspotImageStore();
    this.context = context;
  }

  /**
   * Frees every stored image and drops the Context. The hotspot list and the native registrations
   * are left as they are.
   */
  public void release() {
    this.imageStore.release(true);
    this.context = null;
  }

  /**
   * A non-null hotspot always joins the list, but it is sent to native only when hotspots are
   * supported or its type is 2. No image is loaded here, unlike in registerHotspots.
   */
  public void addHotspot(UVHotspot hotspot) {
    if (this.hotspots == null)
      this.hotspots = new ArrayList();
    if (hotspot != null) {
      this.hotspots.add(hotspot);
      if ((JniRenbeLorLib.supportHotspot()) || (hotspot.getType() == 2))
        JniRenbeLorLib.addHotspot(hotspot);
    }
  }

  /**
   * For each entry with this id and a type other than 2, it drops the images for states 0, 1 and 2
   * and removes the id natively. For example, id "a" with type 1 uses keys "a_1_0", "a_1_1" and
   * "a_1_2". The list entries themselves stay.
   */
  public void removeHotspot(String id) {
    if ((this.hotspots != null) && (id != null)) {
      Iterator iterator = this.hotspots.iterator();
      do {
        if (iterator.hasNext()) {
          UVHotspot hotspot = (UVHotspot) iterator.next();
          if ((id.equals(hotspot.getID())) && (hotspot.getType() != 2)) {
            this.imageStore.remove(id + "_" + hotspot.getType() + "_" + "0");
            this.imageStore.remove(id + "_" + hotspot.getType() + "_" + "1");
            this.imageStore.remove(id + "_" + hotspot.getType() + "_" + "2");
            JniRenbeLorLib.removeHotspot(id);
          }
        } else {
          return;
        }
      } while (true);
    }
  }

  public void addImage(String id, Bitmap bitmap, int type, int state) {
    this.imageStore.add(new UVHotSpotImage(id, bitmap, type, state));
  }

  /**
   * Matches on both ID and type. A non-empty path that differs from the stored one replaces it.
   * state picks which draw ID it sets: 0 for normal, 1 for selected. The image is
   * reloaded only if something changed.
   */
  public void updateHotspot(String id, String path, int drawID, int type, int state) {
    if ((this.hotspots != null) && (id != null)) {
      Iterator iterator = this.hotspots.iterator();
      do {
        if (iterator.hasNext()) {
          UVHotspot hotspot = (UVHotspot) iterator.next();
          if ((!id.equals(hotspot.getID())) || (type != hotspot.getType())) {
            continue;
          }
          // A drawID of zero or less, or a state other than 0 or 1, leaves the draw IDs alone. For
          // example, state 1 with drawID 7, when 7 is already stored and the path is unchanged,
          // causes no reload.
          boolean changed = false;
          if ((path != null) && (!path.equals(""))
              && ((hotspot.getPath() == null)
                  || (hotspot.getPath() != null && !path.equals(hotspot.getPath())))) {
            hotspot.setPath(path);
            changed = true;
          }
          if (drawID > 0) {
            if (state == 0) {
              if (hotspot.getNormaldrawID() != drawID) {
                hotspot.setNormaldrawID(drawID);
                changed = true;
              }
            } else if ((state == 1) && (hotspot.getSelectedDrawID() != drawID)) {
              hotspot.setSelectedDrawID(drawID);
              changed = true;
            }
          }
          // The reload uses the arguments passed in, not the stored values, and the loop goes on
          // so any further matching entries are handled too.
          if (changed)
            loadAndAddImage(id, path, drawID, type, state);
        } else {
          return;
        }
      } while (true);
    }
  }

  public void setVisible(String id, boolean visible) {
    JniRenbeLorLib.setHotSpotVisible(id, visible);
  }

  /**
   * The whole list is appended, but registration and image loading happen only when hotspots are
   * supported. Unlike addHotspot, a type-2 hotspot gets no exception here.
   */
  public void addHotspots(List hotspotList) {
    if (this.hotspots == null)
      this.hotspots = new ArrayList();
    if (hotspotList != null) {
      this.hotspots.addAll(hotspotList);
      if (JniRenbeLorLib.supportHotspot())
        registerHotspots(hotspotList);
    }
  }

  public void clearHotspots(boolean all) {
    if (this.hotspots != null) {
      JniRenbeLorLib.releaseHotspot();
      // With all false, type-2 entries are kept and every other entry is removed; i-- re-checks
      // the element that shifted into the freed slot. For example, types [1,2,1] end as [2].
      if (all) {
        this.hotspots.clear();
      } else {
        for (int i = 0; i < this.hotspots.size(); i++) {
          if ((((UVHotspot) this.hotspots.get(i)).getType() == 2))
            continue;
          this.hotspots.remove(i);
          i--;
        }
      }
      // The same flag goes to the store, so the image release matches the list clearing.
      this.imageStore.release(all);
    }
  }

  public boolean hasHotspots() {
    return (this.hotspots != null) && (this.hotspots.size() > 0);
  }

  public void clearImages() {
    this.imageStore.clear();
  }

  public void loadAndAddImage(String id, String path, int drawID, int type, int state) {
    // Only a non-null bitmap that is not recycled is stored; otherwise the call adds nothing.
    Bitmap bitmap = BitmapLoader.loadBitmap(this.context, path, drawID);
    if ((bitmap != null) && (!bitmap.isRecycled()))
      addImage(id, bitmap, type, state);
  }

  public boolean hasLoadedImages() {
    return this.imageStore.hasImages();
  }

  // Re-registers all hotspots when the native side is out of sync with the list
  public void refresh() {
    // A rebuild happens only when one side has hotspots and the other has none; if both have some,
    // nothing happens even when their counts differ. With an empty list, registerHotspots returns
    // at once, so the rebuild just clears the native side and the images.
    if ((JniRenbeLorLib.supportHotspot())
        && ((hasHotspots() && !JniRenbeLorLib.hasHotspot()) || (!hasHotspots() && JniRenbeLorLib.hasHotspot()))) {
      imageStore.release(true);
      JniRenbeLorLib.releaseHotspot();
      registerHotspots(this.hotspots);
    }
  }

  /**
   * release takes the same all flag that clearHotspots passes, while clear and remove act on
   * stored images, remove using the id_type_state key.
   */
  interface ImageStore {
    void clear();

    void add(UVHotSpotImage image);

    void remove(String key);

    void release(boolean all);

    boolean hasImages();
  }
}
