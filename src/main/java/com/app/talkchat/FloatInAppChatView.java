/*
 * A small badge that shows the call time. It inflates chat_float_view into itself and displays
 * 00:01 until setTimeTextView replaces the text.
 */
package com.app.talkchat;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.ui.BCBaseActivity;

public class FloatInAppChatView extends LinearLayout{
  private LinearLayout chat_float_layout;
  private TextView tv_chat_float_time;

  private BCBaseActivity context;
  public FloatInAppChatView(BCBaseActivity appContext) {
    super(appContext);

    context = appContext;

    LayoutInflater inflater = LayoutInflater.from(context);
    inflater.inflate(R.layout.chat_float_view, this);

    tv_chat_float_time= (TextView)findViewById(R.id.tv_chat_float_time);
    tv_chat_float_time.setText("00:01");

  }
  /**
   * The null check covers a layout that has no time TextView, in which case findViewById returned
   * null.
   */
  public void setTimeTextView(String time){
    if(tv_chat_float_time != null) {
      tv_chat_float_time.setText( time);
    }
  }

}
