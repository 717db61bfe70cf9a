package com.app.config;

/**
 * Build flags read by the application; debug follows the app's debug flag.
 */
public class BuildConfig {

    public static final boolean debug = AppConfig.DEBUG;
}
