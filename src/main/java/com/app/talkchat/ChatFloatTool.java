/*
 * Shows a small call window above other apps when overlay permission is held, and asks for that
 * permission otherwise. applyOrShowFloatWindow asks checkPermission, which uses a ROM-specific
 * helper below API 23 and the Settings.canDrawOverlays path from API 23 on. If permission is
 * denied, applyPermission shows a confirm dialog and, on confirm, opens the matching settings
 * screen. The single shared instance holds the WindowManager, the layout params and the current
 * AVCallFloatView. isWindowDismiss pairs showWindow with dismissWindow, so the view is added at
 * most once before each removal.
 */
package com.app.talkchat;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;

import com.app.ui.BCBaseActivity;
import com.app.util.AppUtils;
import com.app.util.rom.HuaweiUtils;
import com.app.util.rom.MeizuUtils;
import com.app.util.rom.MiuiUtils;
import com.app.util.rom.OppoUtils;
import com.app.util.rom.QikuUtils;
import com.app.util.rom.RomUtils;
import com.app.widget.dialog.PublicHintDialog;
import com.base.util.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ChatFloatTool {

    /**
     * volatile is needed for the double-checked locking below, so a thread that reads a non-null
     * instance also sees it fully constructed.
     */
    private static volatile ChatFloatTool instance;
    /**
     * True while no view is attached: showWindow sets it false before adding, and dismissWindow
     * sets it back, so a second show, or a dismiss with nothing shown, returns early.
     */
    private boolean isWindowDismiss = true;
    private WindowManager windowManager = null;
    /**
     * Rebuilt on every showWindow call and handed to the new view.
     */
    private WindowManager.LayoutParams mParams = null;
    private AVCallFloatView floatView = null;

    /**
     * The unsynchronized first test skips the lock once the instance exists; the second test
     * inside the lock stops two threads that both saw null from each building an instance.
     */
    public static ChatFloatTool getInstance() {
      if (instance == null) {
        synchronized (ChatFloatTool.class) {
          if (instance == null) {
            instance = new ChatFloatTool();
          }
        }
      }
      return instance;
    }


    /**
     * Skips the permission check, so the caller must already hold overlay permission before
     * calling this.
     */
    public void showFloatWidow(BCBaseActivity context) {
        showWindow(context);
    }

    /**
     * Result from showConfirmDialog: true for the right button, false for the left.
     */
    private interface OnConfirmResult {
        void confirmResult(boolean confirm);
    }

    /*************************** 检测、申请权限 ******************************/
    public void applyOrShowFloatWindow(BCBaseActivity context, OnMoveTaskToBackListen toBackListen) {
      // When granted, the listener hears true before the window is added. When not granted, the
      // listener is not called and nothing is shown in this call, so the window appears only if it
      // is requested again after the user returns from settings.
      if (checkPermission(context)) {
        if(toBackListen != null) {
          toBackListen.onToBack(true);
        }
        showWindow(context);
      } else {
        applyPermission(context);
      }
    }

    public boolean checkPermission(BCBaseActivity context) {
        // From API 23 the generic check runs on every ROM. Below that the first matching ROM test
        // wins, in the order written, and unmatched ROMs fall through to the generic check, which
        // returns true below API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return commonROMPermissionCheck(context);

        } else {
            if (RomUtils.checkIsMiuiRom()) {
                return miuiPermissionCheck(context);

            } else if (RomUtils.checkIsMeizuRom()) {
                return meizuPermissionCheck(context);

            } else if (RomUtils.checkIsHuaweiRom()) {
                return huaweiPermissionCheck(context);

            }else if(RomUtils.checkIs360Rom()){
                return qikuPermissionCheck(context);
            }else if(RomUtils.checkIsOppoRom()){
                return oppoROMPermissionCheck(context);
            } else {
                return commonROMPermissionCheck(context);
            }
        }
    }

    private boolean huaweiPermissionCheck(BCBaseActivity context) {
        return HuaweiUtils.checkFloatWindowPermission(context);
    }

    private boolean miuiPermissionCheck(BCBaseActivity context) {
        return MiuiUtils.checkFloatWindowPermission(context);
    }

    private boolean meizuPermissionCheck(BCBaseActivity context) {
        return MeizuUtils.checkFloatWindowPermission(context);
    }

    private boolean qikuPermissionCheck(BCBaseActivity context) {
        return QikuUtils.checkFloatWindowPermission(context);
    }

    private boolean oppoROMPermissionCheck(BCBaseActivity context) {
        return OppoUtils.checkFloatWindowPermission(context);
    }

    /**
     * One ROM is checked by its own helper first; all others ask Settings.canDrawOverlays by
     * reflection. Below API 23, or if the reflective call throws, result stays true, so a failed
     * check reads as granted.
     */
    private boolean commonROMPermissionCheck(BCBaseActivity context) {
        //魅族系统单独检查
        if ( RomUtils.checkIsMeizuRom()) {
            return meizuPermissionCheck(context);
        } else {
            Boolean result = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    Class clazz = Settings.class;
                    Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                    // The receiver is null because canDrawOverlays is a static method.
                    result = (Boolean) canDrawOverlays.invoke(null, context);
                } catch (Exception e) {

                }
            }
            return result;
        }

    }

    /**
     * Uses the same ROM order as checkPermission, but below API 23 a ROM that matches none of the
     * tests gets no dialog and no settings screen.
     */
    private void applyPermission(BCBaseActivity context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          commonROMPermissionApply(context);
        } else {
            if (RomUtils.checkIsMiuiRom()) {
                miuiROMPermissionApply(context);
            } else if (RomUtils.checkIsMeizuRom()) {
                meizuROMPermissionApply(context);
            } else if (RomUtils.checkIsHuaweiRom()) {
                huaweiROMPermissionApply(context);
            } else if (RomUtils.checkIs360Rom()) {
                ROM360PermissionApply(context);
            } else if (RomUtils.checkIsOppoRom()) {
                oppoROMPermissionApply(context);
            }
        }
    }

    /**
     * Each ROM apply method follows this pattern: the confirm dialog comes first, and the helper's
     * applyPermission runs only after the right button is pressed.
     */
    private void ROM360PermissionApply(final BCBaseActivity context) {
      showConfirmDialog(context, new OnConfirmResult() {
        @Override
        public void confirmResult(boolean confirm) {
          if(confirm) {
            QikuUtils.applyPermission(context);
          }
        }
      });
    }

    /**
     * Wraps the yes/no hint dialog: the left button reports false and the right button reports
     * true to the given callback.
     */
    private void showConfirmDialog(BCBaseActivity context, final OnConfirmResult confirmResult) {
      PublicHintDialog floatChatDialog = PublicHintDialog.newInstance(1, true);
      floatChatDialog.setListener(new PublicHintDialog.OnHintListener() {
        @Override
        public void onClickLeft() {
          confirmResult.confirmResult(false);
        }

        @Override
        public void onClickRight() {
          confirmResult.confirmResult(true);
        }
      });
      // Shown through the activity's support FragmentManager under a fixed tag.
      floatChatDialog.show(context.getSupportFragmentManager(), "chatPermissionDialog");
    }

  private void huaweiROMPermissionApply(final BCBaseActivity context) {
      showConfirmDialog(context, new OnConfirmResult() {
        @Override
        public void confirmResult(boolean confirm) {
          if(confirm) {
            HuaweiUtils.applyPermission(context);
          }
        }
      });
    }

    private void meizuROMPermissionApply(BCBaseActivity context) {
        showConfirmDialog(context, new OnConfirmResult() {
          @Override
          public void confirmResult(boolean confirm) {
            if(confirm) {
              MeizuUtils.applyPermission(context);
            }
          }
        });
    }

    private void miuiROMPermissionApply(BCBaseActivity context) {
        showConfirmDialog(context, new OnConfirmResult() {
          @Override
          public void confirmResult(boolean confirm) {
            if(confirm) {
              MiuiUtils.applyPermission(context);
            }
          }
        });
    }

    private void oppoROMPermissionApply(BCBaseActivity context) {
        showConfirmDialog(context, new OnConfirmResult() {
          @Override
          public void confirmResult(boolean confirm) {
            if(confirm) {
              OppoUtils.applyPermission(context);
            }
          }
        });
    }

    /**
     * On the generic path the dialog leads to the system overlay settings page, and any exception
     * while opening it is caught and dropped, so the user simply stays on the current screen.
     */
    private void commonROMPermissionApply(final BCBaseActivity context) {
        //这里也一样，魅族系统需要单独适配
        if (RomUtils.checkIsMeizuRom()) {
            meizuROMPermissionApply(context);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                showConfirmDialog(context, new OnConfirmResult() {
                  @Override
                  public void confirmResult(boolean confirm) {
                    if(confirm) {
                      try {
                        ChatFloatTool.commonROMPermissionApplyInternal(context);
                      } catch (Exception e) {

                      }
                    }
                  }
                });
            }
        }
    }

    /**
     * Reads ACTION_MANAGE_OVERLAY_PERMISSION by reflection and opens it for this app. The package:
     * URI, for example package: followed by this app's package name, targets this app's entry
     * instead of the full list. NEW_TASK is set, and reflection errors propagate to the caller.
     */
    public static void commonROMPermissionApplyInternal(BCBaseActivity context) throws NoSuchFieldException, IllegalAccessException {
            Class clazz = Settings.class;
            Field field = clazz.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");

            Intent intent = new Intent(field.get(null).toString());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
    }
    /*************************** 申请权限 ******************************/


    private void showWindow(BCBaseActivity context) {
        // Stops a second call while the window is shown from adding a second view.
        if (!isWindowDismiss) {
          LogUtil.log("Test", "view is already added here");
            return;
        }
        isWindowDismiss = false;

        // Fetched once from the application context and kept, so later shows reuse the same
        // manager.
        if (null == windowManager) {
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        int screenWidth = point.x;
        int screenHeight = point.y;

        mParams = new WindowManager.LayoutParams();
        mParams.packageName = context.getPackageName();
        // Sizes are given in dp, so the window keeps the same physical size across screen
        // densities.
        mParams.width = AppUtils.dpToPixel(75.0F); // 小悬浮窗的宽
        mParams.height = AppUtils.dpToPixel(85.0F); // 小悬浮窗的高
        // NOT_FOCUSABLE leaves key input with the app below. NOT_TOUCH_MODAL lets touches outside
        // the small window reach the windows behind it. The two layout flags place the window in
        // full-screen coordinates.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | // 不能抢占聚焦点
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | // 排除悬浮窗口touch事件
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;

        // From API 26 an app must use TYPE_APPLICATION_OVERLAY for windows drawn over other apps,
        // and the older system types are refused there, so the older type is used only below that
        // level.
        int windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }

        mParams.type = windowType;

        mParams.format = PixelFormat.RGBA_8888; // 支持透明
        // With RIGHT gravity, x counts in from the right edge. x = 10dp and y = 65dp put the
        // window's top-right corner 10dp from the right and 65dp below the top.
        mParams.gravity = Gravity.RIGHT | Gravity.TOP;

        mParams.x = AppUtils.dpToPixel(10.0F);
        mParams.y =  AppUtils.dpToPixel(65.0F);

        // A fresh view is built on each show and replaces the previous one in floatView.
        floatView = new AVCallFloatView(context);
        floatView.setParams(mParams);
        floatView.setIsShowing(true);

        windowManager.addView(floatView, mParams);
    }

    /**
     * Does nothing before the first showWindow. dismissWindow does not clear floatView, so later
     * calls still reach the last view that was created.
     */
    public void updateFloatChatTime(String time){
      if(floatView != null) {
        LogUtil.log("Test", "updateFloatChatTime:" + time);
        floatView.setTimeTextView(time);
      }
    }

    /**
     * applyOrShowFloatWindow calls this with true just before it shows the window, and only when
     * permission is already held.
     */
    public interface OnMoveTaskToBackListen {
      void onToBack(boolean toBack);
    }

    /**
     * Mirrors showWindow's guard, so only the first call after a show removes the view.
     * removeViewImmediate detaches it synchronously instead of on a later frame.
     */
    public void dismissWindow() {
        if (isWindowDismiss) {
          LogUtil.log("Test", "window can not be dismiss cause it has not been added");
            return;
        }
        isWindowDismiss = true;
        floatView.setIsShowing(false);
        if (null != windowManager && null != floatView) {
            windowManager.removeViewImmediate(floatView);
        }
    }


    /**
     * Rounds to the nearest pixel: 75dp at density 2.0 gives 75 × 2.0 + 0.5 = 150.5, which the
     * cast truncates to 150.
     */
    private int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }


}
