/*
 * Stand-in for the Cobub UMS analytics session id generator (com.wbtech.ums, not served).
 */
package com.wbtech.ums.util;

import java.util.UUID;

public class SessionGenerator {
    private SessionGenerator() {
    }

    /** A new random session id (32 hex digits). */
    public static String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
