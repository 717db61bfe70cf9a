/*
 * Serializable search filter of nine ints: an online flag, an icon flag, a distance, and minimum
 * and maximum bounds for age, height and weight. The empty constructor leaves every field at 0, so
 * callers set each bound they need.
 */
package com.app.model;

import java.io.Serializable;

public class SearchCondition implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The two flags are ints, so any value fits, not just 0 and 1.
     */
    private int isOnline;
    private int iconVali;
    /**
     * Distance is a single int with no paired bound, unlike the three ranges below it.
     */
    private int distance;
    /**
     * Each min and max pair is stored independently; this class does not check that a minimum is
     * below its maximum, so callers keep that order themselves.
     */
    private int ageMin;
    private int ageMax;
    private int heightMin;
    private int heightMax;
    private int weightMin;
    private int weightMax;

    public SearchCondition() {
    }

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public int getIconVali() {
        return iconVali;
    }

    public void setIconVali(int iconVali) {
        this.iconVali = iconVali;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getAgeMin() {
        return ageMin;
    }

    public void setAgeMin(int ageMin) {
        this.ageMin = ageMin;
    }

    public int getAgeMax() {
        return ageMax;
    }

    public void setAgeMax(int ageMax) {
        this.ageMax = ageMax;
    }

    public int getHeightMin() {
        return heightMin;
    }

    public void setHeightMin(int heightMin) {
        this.heightMin = heightMin;
    }

    public int getHeightMax() {
        return heightMax;
    }

    public void setHeightMax(int heightMax) {
        this.heightMax = heightMax;
    }

    public int getWeightMin() {
        return weightMin;
    }

    public void setWeightMin(int weightMin) {
        this.weightMin = weightMin;
    }

    public int getWeightMax() {
        return weightMax;
    }

    public void setWeightMax(int weightMax) {
        this.weightMax = weightMax;
    }
}
