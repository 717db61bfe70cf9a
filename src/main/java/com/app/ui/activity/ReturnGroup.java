/*
 * Declares the public class ReturnGroup, which has no members.
 */
package com.app.ui.activity;

public class ReturnGroup {
}
