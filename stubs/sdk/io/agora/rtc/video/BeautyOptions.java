/*
 * Stand-in for the Agora RTC SDK (io.agora.rtc; the served 3.4.0 needs native libraries): no
 * audio or video is captured or sent. Joining a channel succeeds locally and nobody else joins.
 */
package io.agora.rtc.video;

/** Face beautification: contrast level (0 low, 1 normal, 2 high) and levels from 0.0 to 1.0. */
public class BeautyOptions {
    public int lighteningContrastLevel;
    public float lighteningLevel;
    public float smoothnessLevel;
    public float rednessLevel;

    public BeautyOptions(int contrastLevel, float lightening, float smoothness, float redness) {
        this.lighteningContrastLevel = contrastLevel;
        this.lighteningLevel = lightening;
        this.smoothnessLevel = smoothness;
        this.rednessLevel = redness;
    }
}
