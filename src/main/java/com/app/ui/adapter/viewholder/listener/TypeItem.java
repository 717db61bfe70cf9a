/*
 * Integer constants 1 through 8, each distinct, used as names for list item types.
 */
package com.app.ui.adapter.viewholder.listener;

/**
 * 条目类型常量
 */
public class TypeItem {
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_SIX = 6;
    public static final int TYPE_SEVEN = 7;
    public static final int TYPE_EIGHT = 8;
}
