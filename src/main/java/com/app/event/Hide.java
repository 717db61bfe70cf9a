/*
 * Empty marker class without fields; its type alone carries the signal.
 */
package com.app.event;

public class Hide {

}
