package com.renbelor.player;

/**
 * Stand-in for the VR player's hotspot model (the native VR library is not rebuilt): an ID, a
 * type, an image path and the drawable IDs of its normal and selected images.
 */
public class UVHotspot {
  private final String id;
  private final int type;
  private String path;
  private int normaldrawID;
  private int selectedDrawID;

  public UVHotspot(String id, int type, String path, int normaldrawID, int selectedDrawID) {
    this.id = id;
    this.type = type;
    this.path = path;
    this.normaldrawID = normaldrawID;
    this.selectedDrawID = selectedDrawID;
  }

  public String getID() {
    return id;
  }

  public int getType() {
    return type;
  }

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public int getNormaldrawID() {
    return normaldrawID;
  }

  public void setNormaldrawID(int normaldrawID) {
    this.normaldrawID = normaldrawID;
  }

  public int getSelectedDrawID() {
    return selectedDrawID;
  }

  public void setSelectedDrawID(int selectedDrawID) {
    this.selectedDrawID = selectedDrawID;
  }
}
