/*
 * Empty marker class whose type alone distinguishes it; no data.
 */
package com.app.event;

public class Reset {
}
