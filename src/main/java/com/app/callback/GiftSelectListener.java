/*
 * Single-method callback that hands over exactly one Gift object.
 */
package com.app.callback;

import com.app.model.Gift;

/**
 * 礼物选择回调接口
 */
public interface GiftSelectListener {
    void onSelectedGift(Gift gift);
}
