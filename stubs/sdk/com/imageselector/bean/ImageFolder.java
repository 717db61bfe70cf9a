/*
 * Stand-in for the image selector library (com.imageselector, not served): a small replacement
 * with the names the app uses.
 */
package com.imageselector.bean;

/** A folder of images or videos: its name, how many it holds, and the first one's path. */
public class ImageFolder {
    private String name;
    private int count;
    private String firstImagePath;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
