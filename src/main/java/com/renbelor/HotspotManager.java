package com.renbelor;

import android.content.Context;
import android.graphics.Bitmap;

import com.renbelor.jniutovr.JniRenbeLorLib;
import com.renbelor.model.UVHotSpotImage;
import com.renbelor.player.UVHotspot;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps a Java-side list of hotspots in step with the native library. Their images are cached in
 * imageStore under keys of the form id_type_state.
 */
public class HotspotManager {
  private Context context;

  /**
   * Sends every hotspot in the list to the native side and loads its images; a null or empty list
   * does nothing. Images load by draw ID only, with a null path: state 0 for the normal image and
   * state 1 for the selected one. A draw ID of 0 or less means there is no image.
   */
  private void registerHotspots(List paramList) {
    if ((paramList == null) || (paramList.size() <= 0))
      return;
    Iterator localIterator = paramList.iterator();
    while (true) {
      if (!localIterator.hasNext())
        return;
      UVHotspot localUVHotspot = (UVHotspot) localIterator.next();
      JniRenbeLorLib.addHotspot(localUVHotspot);
      if (localUVHotspot.getNormaldrawID() > 0)
        loadAndAddImage(localUVHotspot.getID(), null, localUVHotspot.getNormaldrawID(), localUVHotspot.getType(), 0);
      if (localUVHotspot.getSelectedDrawID() > 0)
        loadAndAddImage(localUVHotspot.getID(), null, localUVHotspot.getSelectedDrawID(), localUVHotspot.getType(), 1);
    }
  }

  private List hotspots = null;

  public List getHotspots() {
    return this.hotspots;
  }

  private ImageStore imageStore = null;
  public HotspotManager(Context paramContext) {
    imageStore = new HotspotImageStore();
    context = paramContext;
  }

  public void release() {
    this.imageStore.release(true);
    this.context = null;
  }

  /**
   * A null hotspot is ignored, but the list is still created. The hotspot always goes into the
   * Java list; it reaches the native side only when hotspots are supported or its type is 2.
   */
  public void addHotspot(UVHotspot paramUVHotspot) {
    if (this.hotspots == null)
      this.hotspots = new ArrayList();
    if (paramUVHotspot != null) {
      this.hotspots.add(paramUVHotspot);
      if ((JniRenbeLorLib.supportHotspot()) || (paramUVHotspot.getType() == 2))
        JniRenbeLorLib.addHotspot(paramUVHotspot);
    }
  }

  /**
   * For every hotspot with this ID except type 2, drops its images and its native entry; the
   * hotspot itself stays in the Java list. Keys follow id_type_state, so ID "a1" of type 3 gives
   * "a1_3_0", "a1_3_1" and "a1_3_2".
   */
  public void removeHotspot(String paramString) {
    if ((this.hotspots != null) && (paramString != null)) {
      Iterator localIterator = this.hotspots.iterator();
      do {
        if (localIterator.hasNext()) {
          UVHotspot localUVHotspot = (UVHotspot) localIterator.next();
          if ((paramString.equals(localUVHotspot.getID())) && (localUVHotspot.getType() != 2)) {
            this.imageStore.remove(paramString + "_" + localUVHotspot.getType() + "_" + "0");
            this.imageStore.remove(paramString + "_" + localUVHotspot.getType() + "_" + "1");
            this.imageStore.remove(paramString + "_" + localUVHotspot.getType() + "_" + "2");
            JniRenbeLorLib.removeHotspot(paramString);
          }
        } else {
          return;
        }
      } while (true);
    }
  }

  public void addImage(String paramString, Bitmap paramBitmap, int paramInt1, int paramInt2) {
    this.imageStore.add(new UVHotSpotImage(paramString, paramBitmap, paramInt1, paramInt2));
  }

  /**
   * Matches on both ID and type. A non-empty path that differs from the stored one replaces it.
   * paramInt3 picks which draw ID paramInt1 sets: 0 for normal, 1 for selected. The image is
   * reloaded only if something changed.
   */
  public void updateHotspot(String paramString1, String paramString2, int paramInt1, int paramInt2, int paramInt3) {
    if ((this.hotspots != null) && (paramString1 != null)) {
      Iterator localIterator = this.hotspots.iterator();
      do {
        if (localIterator.hasNext()) {
          UVHotspot localUVHotspot = (UVHotspot) localIterator.next();
          if ((!paramString1.equals(localUVHotspot.getID())) || (paramInt2 != localUVHotspot.getType())) {
            continue;
          }
          int i = 0;
          if ((paramString2 != null) && (!paramString2.equals(""))
              && ((localUVHotspot.getPath() == null)
                  || (localUVHotspot.getPath() != null && !paramString2.equals(localUVHotspot.getPath())))) {
            localUVHotspot.setPath(paramString2);
            i = 1;
          }
          if (paramInt1 > 0) {
            if (paramInt3 == 0) {
              if (localUVHotspot.getNormaldrawID() != paramInt1) {
                localUVHotspot.setNormaldrawID(paramInt1);
                i = 1;
              }
            } else if ((paramInt3 == 1) && (localUVHotspot.getSelectedDrawID() != paramInt1)) {
              localUVHotspot.setSelectedDrawID(paramInt1);
              i = 1;
            }
          }
          if (i != 0)
            loadAndAddImage(paramString1, paramString2, paramInt1, paramInt2, paramInt3);
        } else {
          return;
        }
      } while (true);
    }
  }

  public void setVisible(String paramString, boolean paramBoolean) {
    JniRenbeLorLib.setHotSpotVisible(paramString, paramBoolean);
  }

  /**
   * Unlike addHotspot, type 2 gets no exception here: nothing reaches native code unless hotspots
   * are supported.
   */
  public void addHotspots(List paramList) {
    if (this.hotspots == null)
      this.hotspots = new ArrayList();
    if (paramList != null) {
      this.hotspots.addAll(paramList);
      if (JniRenbeLorLib.supportHotspot())
        registerHotspots(paramList);
    }
  }

  /**
   * Native hotspots are always dropped. With true the whole list goes; with false only type 2
   * hotspots stay.
   */
  public void clearHotspots(boolean paramBoolean) {
    if (this.hotspots != null) {
      JniRenbeLorLib.releaseHotspot();
      if (paramBoolean) {
        this.hotspots.clear();
      } else {
        for (int i = 0; i < this.hotspots.size(); i++) {
          if ((((UVHotspot) this.hotspots.get(i)).getType() == 2))
            continue;
          this.hotspots.remove(i);
          // Steps back so the element that shifted into slot i is not skipped.
          i--;
        }
      }
      this.imageStore.release(paramBoolean);
    }
  }

  public boolean hasHotspots() {
    return (this.hotspots != null) && (this.hotspots.size() > 0);
  }

  public void clearImages() {
    this.imageStore.clear();
  }

  /**
   * After release() the context is null, so later loads get a null context. Null or recycled
   * bitmaps are not stored.
   */
  public void loadAndAddImage(String paramString1, String paramString2, int hotSpotID, int hotSpotType, int paramInt4) {
    Bitmap localBitmap = BitmapLoader.loadBitmap(this.context, paramString2, hotSpotID);
    if ((localBitmap != null) && (!localBitmap.isRecycled()))
      addImage(paramString1, localBitmap, hotSpotType, paramInt4);
  }

  public boolean hasLoadedImages() {
    return this.imageStore.hasImages();
  }

  // Re-registers all hotspots when the native side is out of sync with the list
  public void refresh() {
    if ((JniRenbeLorLib.supportHotspot())
        && ((hasHotspots() && !JniRenbeLorLib.hasHotspot()) || (!hasHotspots() && JniRenbeLorLib.hasHotspot()))) {
      // Images are dropped first because registerHotspots loads them again.
      imageStore.release(true);
      JniRenbeLorLib.releaseHotspot();
      registerHotspots(this.hotspots);
    }
  }

  interface ImageStore {
    void clear();

    void add(UVHotSpotImage obj);

    void remove(String str);

    void release(boolean flag);

    boolean hasImages();
  }
}
