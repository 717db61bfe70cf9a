/*
 * A class with no fields or behaviour beyond its no-argument constructor.
 */
package com.app.util;

public class ImageConfig {

    public ImageConfig() {
    }
}
