/*
 * Global swipe-card settings kept in static fields. Each is 0 until code sets it.
 */
package com.app.mcxtzhang.layoutmanager.swipecard;

public class SwipeCardConfig {
    public static int visibleCount;
    public static float scaleFactor;
    public static int translateStep;
}
