package com.app.config;

/**
 * Debug switch of the register screens (their test login panel); follows the app's debug flag.
 */
public class DebugConfig {

    public static final boolean DEBUG = AppConfig.DEBUG;
}
