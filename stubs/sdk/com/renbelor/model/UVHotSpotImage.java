package com.renbelor.model;

import android.graphics.Bitmap;

/**
 * Stand-in for the VR library's hotspot image model (the native VR library is not rebuilt):
 * one image of a hotspot, with its type and its state (0 normal, 1 selected).
 */
public class UVHotSpotImage {
  private final String id;
  private final Bitmap bitmap;
  private final int type;
  private final int state;

  public UVHotSpotImage(String id, Bitmap bitmap, int type, int state) {
    this.id = id;
    this.bitmap = bitmap;
    this.type = type;
    this.state = state;
  }

  public String getID() {
    return id;
  }

  public Bitmap getBitmap() {
    return bitmap;
  }

  public int getType() {
    return type;
  }

  public int getState() {
    return state;
  }
}
