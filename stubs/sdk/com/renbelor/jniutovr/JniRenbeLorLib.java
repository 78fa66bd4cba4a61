package com.renbelor.jniutovr;

import com.renbelor.player.UVHotspot;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the VR renderer's native library (not rebuilt): it supports hotspots and keeps the
 * ones it is given in a Java list, with the IDs of the hidden ones.
 */
public class JniRenbeLorLib {
  private static final List<UVHotspot> hotspots = new ArrayList<UVHotspot>();
  private static final List<String> hidden = new ArrayList<String>();

  public static boolean supportHotspot() {
    return true;
  }

  public static synchronized void addHotspot(UVHotspot hotspot) {
    hotspots.add(hotspot);
  }

  public static synchronized void removeHotspot(String id) {
    Iterator<UVHotspot> it = hotspots.iterator();
    while (it.hasNext()) {
      if (it.next().getID().equals(id))
        it.remove();
    }
  }

  public static synchronized boolean hasHotspot() {
    return !hotspots.isEmpty();
  }

  public static synchronized void releaseHotspot() {
    hotspots.clear();
    hidden.clear();
  }

  public static synchronized void setHotSpotVisible(String id, boolean visible) {
    hidden.remove(id);
    if (!visible)
      hidden.add(id);
  }

  /** What the native side holds now. */
  public static synchronized List<UVHotspot> getHotspots() {
    return new ArrayList<UVHotspot>(hotspots);
  }

  public static synchronized boolean isHotSpotVisible(String id) {
    return !hidden.contains(id);
  }
}
