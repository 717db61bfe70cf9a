/*
 * Connects the emoticon panel's clicks to one EditText through an EmoticonListener. A click
 * appends the emoticon's name, run through EmoticonParser, so that it shows as its image. A delete
 * works on the plain text and then re-parses the result. bindEditText must be called before the
 * panel reports any click.
 */
package com.app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.app.uimodule.viewofemoticon.EmoticonModuleLayout;
import com.app.uimodule.viewofemoticon.EmoticonParser;

import java.util.HashMap;

/**
 * The chat screen's emoticon panel bound to its input box: a tapped emoticon is appended as its
 * name shown as the image; delete removes the last emoticon name, or else the last character.
 */
public class SmileyView extends EmoticonModuleLayout {

    public SmileyView(Context context) {
        super(context);
    }

    public SmileyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindEditText(final EditText editText) {
        final EmoticonParser parser = EmoticonParser.getInstance(getContext());
        setEmoticonListener(new EmoticonListener() {
            @Override
            public void onEmoticonClick(HashMap<String, Object> emoticon) {
                // The map's "emo_name" entry must hold a CharSequence, or the cast fails. The
                // caret is then moved to the end so that typing continues after the emoticon.
                editText.append(parser.replaceWithEmoticons((CharSequence) emoticon.get("emo_name")));
                editText.setSelection(editText.getText().length());
            }

            @Override
            public void onDelete() {
                String str = editText.getText().toString();
                if (TextUtils.isEmpty(str)) {
                    return;
                }
                // The default removes one character. The first name in getNames order that the
                // text ends with sets the length instead. For example, if "hello" is followed by a
                // 6-character name, length becomes 6 and "hello" is left.
                int length = 1;
                for (String name : parser.getNames()) {
                    if (str.endsWith(name)) {
                        length = name.length();
                        break;
                    }
                }
                // The text is rebuilt from its plain string, so spans other than the re-parsed
                // emoticons are lost.
                editText.setText(parser.replaceWithEmoticons(str.substring(0, str.length() - length)));
                editText.setSelection(editText.getText().length());
            }
        });
    }
}
