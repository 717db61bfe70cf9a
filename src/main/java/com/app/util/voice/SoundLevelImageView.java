package com.app.util.voice;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Voice-clip icon. Its drawable is a level-list (or animation-list) of sound waves; callers step
 * the "imageLevel" property or start the AnimationDrawable while a clip plays.
 */
public class SoundLevelImageView extends ImageView {

    public SoundLevelImageView(Context context) {
        super(context);
    }

    public SoundLevelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoundLevelImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
