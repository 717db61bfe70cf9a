/*
 * Manages an in-app call badge laid over an activity's own content. createFloatInAppChatView wraps
 * the activity content in a new FrameLayout and adds the badge there, hidden and given a fixed id.
 * The show, remove and update methods find the badge by that id, so they do nothing in an activity
 * where create has not run.
 */
package com.app.talkchat;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.R;
import com.app.ui.BCBaseActivity;
import com.app.util.AppUtils;

public class FloatInAppChatManager  {
  public static void createFloatInAppChatView(final BCBaseActivity context) {
    FrameLayout customFrame = new FrameLayout(context);
    ViewGroup decor = (ViewGroup) context.getWindow().getDecorView();
    ViewGroup contentView = (ViewGroup) decor.getChildAt(0);
    // The content must leave the decor first because a view can have only one parent. Once it is
    // re-parented into customFrame, it sits below the badge that is added later.
    decor.removeView(contentView);
    customFrame.addView(contentView);
    decor.addView(customFrame);

    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
    // Uses the same corner offsets as the system overlay window: 65dp from the top and 10dp from
    // the right.
    params.gravity = Gravity.TOP | Gravity.RIGHT;
    params.topMargin = AppUtils.dpToPixel(65.0F);
    params.rightMargin = AppUtils.dpToPixel(10.0F);

    FloatInAppChatView floatInAppChatView = new FloatInAppChatView(context);
    floatInAppChatView.setLayoutParams(params);
    customFrame.addView(floatInAppChatView);

    floatInAppChatView.setId(R.id.in_app_chat_View);
    // Starts hidden until showFloatInAppChatView makes it visible.
    floatInAppChatView.setVisibility(View.GONE);
  }

  public static void showFloatInAppChatView(final BCBaseActivity context) {
    FloatInAppChatView floatInAppChatView = (FloatInAppChatView)context.findViewById(R.id.in_app_chat_View);

    if(floatInAppChatView != null) {
      floatInAppChatView.setVisibility(View.VISIBLE);
      // A tap opens VoiceChatActivity in a new task and hides the badge again. Each show replaces
      // this listener.
      floatInAppChatView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(context, VoiceChatActivity.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(intent);
          removeFloatInAppChatView(context);
        }
      });
    }
  }


  /**
   * Only hides the badge; it stays in the view hierarchy, so a later show can reuse it.
   */
  public static void removeFloatInAppChatView(final BCBaseActivity context) {
    FloatInAppChatView floatInAppChatView = (FloatInAppChatView)context.findViewById(R.id.in_app_chat_View);

    if(floatInAppChatView != null) {
      floatInAppChatView.setVisibility(View.GONE);
    }
  }


  public static void updateInAppChatTime(final BCBaseActivity context, String time) {
    FloatInAppChatView floatInAppChatView = (FloatInAppChatView)context.findViewById(R.id.in_app_chat_View);

    if(floatInAppChatView != null) {
      floatInAppChatView.setTimeTextView(time);
    }
  }
}
