/*
 * Empty marker class declared on one line, holding no state.
 */
package com.app.event;

public class Pulse {}
