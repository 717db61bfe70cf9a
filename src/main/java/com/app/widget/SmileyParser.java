package com.app.widget;

import android.content.Context;
import android.text.Spanned;

import com.app.uimodule.viewofemoticon.EmoticonParser;

/** Shows the emoticon names in a chat message as their images (keeping the message's other spans). */
public class SmileyParser {

    private static SmileyParser instance;
    private final EmoticonParser parser;

    private SmileyParser(Context context) {
        parser = EmoticonParser.getInstance(context.getApplicationContext());
    }

    public static synchronized SmileyParser getInstance(Context context) {
        if (instance == null) {
            instance = new SmileyParser(context);
        }
        return instance;
    }

    public CharSequence parse(Spanned text) {
        if (text == null) {
            return "";
        }
        return parser.replaceWithEmoticons(text);
    }
}
