package com.app.mcxtzhang.layoutmanager.swipecard;

/** Results of swiping the top card. */
public interface CardSlideListener {
    /** The card was swiped away to the left. */
    void onCardLeft(Object currentItem, int position);

    /** The card was swiped away to the right. */
    void onCardRight(Object currentItem, int position);

    /** A swipe was started while swiping is blocked; status is the value given to setStatus. */
    void onCardSlide(int status);
}
