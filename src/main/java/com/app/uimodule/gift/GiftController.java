/*
 * Singleton that fetches the gift list, shows it in a dialog, sends a chosen gift to a user and
 * opens the gift shop, all through one shared static activity. getInstance stores the caller's
 * activity each time. On its first call with a non-null activity, it also registers an application
 * lifecycle callback that clears the stored activity when that activity is destroyed. Each network
 * call shows the activity's loading dialog when it starts and dismisses it on success or failure,
 * and skips both when no activity is held. showGiftDialog(UserBase) chains loadGifts, the list
 * dialog and sendGift, so a picked gift goes straight to that user.
 */
package com.app.uimodule.gift;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.app.callback.GiftLoadListener;
import com.app.callback.GiftSelectListener;
import com.app.callback.SendGiftListener;
import com.app.model.Gift;
import com.app.model.UserBase;
import com.app.model.request.SendGiftRequest;
import com.app.model.response.GetGiftsResponse;
import com.app.model.response.SendGiftResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.activity.GiftShopActivity;
import com.app.util.AppUtils;
import com.app.widget.dialog.GiftListDialog;
import com.base.util.callback.ResponseCallback;

import java.util.List;

public class GiftController {

    private static GiftController instance;
    /**
     * Shared by all callers and replaced on every getInstance call, so each method and callback
     * checks it for null before use.
     */
    private static BCBaseActivity activity;
    /**
     * Keeps the lifecycle callback to a single registration per process. One callback is enough
     * because it reads the static field rather than a captured activity.
     */
    private static boolean lifecycleRegistered;

    /**
     * The argument always overwrites the stored activity. Passing null clears it, and every later
     * UI step then does nothing until a non-null activity is supplied again.
     */
    public static synchronized GiftController getInstance(BCBaseActivity activity) {
        if (instance == null) {
            instance = new GiftController();
        }
        if (!lifecycleRegistered && activity != null) {
            activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityResumed(Activity a) {
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity a) {
                    // Uses the same class monitor that getInstance holds, so clearing on destroy
                    // cannot interleave with a new activity being stored.
                    synchronized (GiftController.class) {
                        // Clears only when the destroyed activity is the stored one. If an older
                        // activity is destroyed after a newer getInstance call, the newer one
                        // stays in place.
                        if (GiftController.activity == a) {
                            GiftController.activity = null;
                        }
                    }
                }
            });
            lifecycleRegistered = true;
        }

        GiftController.activity = activity;

        return instance;
    }

    private GiftController() {

    }

    /**
     * 打开礼物商店
     */
    public void openGiftShop(UserBase userBase) {
        // Does nothing without an activity to start from or a user to pass as the "userBase"
        // extra.
        if (activity == null || userBase == null) {
            return;
        }

        Intent intent = new Intent(activity, GiftShopActivity.class);
        intent.putExtra("userBase", userBase);
        activity.startActivity(intent);
    }

    /**
     * 加载礼物并显示礼物列表对话框
     */
    public void showGiftDialog(final GiftSelectListener listener) {
        if (activity == null) {
            return;
        }

        // loadGifts may return without calling back at all (fast-click guard), and errors are
        // ignored below, so in those cases no dialog appears and the caller gets no signal.
        loadGifts(new GiftLoadListener() {
            @Override
            public void onGiftSuccess(GetGiftsResponse giftsResponse) {
                if (giftsResponse == null) {
                    return;
                }

                List<Gift> gifts = giftsResponse.getList();
                // An empty or missing list shows no dialog rather than an empty one.
                if (gifts == null || gifts.size() == 0) {
                    return;
                }

                // Checked again because the activity may have been destroyed while the request was
                // in flight.
                if (activity == null) {
                    return;
                }

                GiftListDialog dialog = new GiftListDialog(activity, giftsResponse);
                dialog.setListener(listener);
                dialog.show(activity.getSupportFragmentManager(), "giftDialog");
            }

            @Override
            public void onGiftError(int errorCode) {
                // 无需处理
            }
        });

    }

    /**
     * Does nothing when gift is null. On a response, the server message is toasted first.
     * isSucceed "1" then hands the gift and response to the listener, and any other value opens
     * the pay-diamond dialog. A network failure only dismisses the loading dialog.
     */
    public void sendGift(String userId, final Gift gift, final SendGiftListener listener) {
        if (gift != null) {
            SendGiftRequest sendGiftRequest = new SendGiftRequest(userId, gift.getGiftId());
            ApiManager.getInstance().requestSendGift(sendGiftRequest, SendGiftResponse.class, new ResponseCallback() {
                @Override
                public void onResponeStart(String url) {
                    if (activity != null) {
                        activity.showLoadingDialog();
                    }
                }

                @Override
                public void onSuccess(String url, Object response) {
                    if (activity != null) {
                        activity.dismissLoadingDialog();
                    }
                    if (response == null) {
                        return;
                    }
                    if (!(response instanceof SendGiftResponse)) {
                        return;
                    }

                    SendGiftResponse giftResponse = (SendGiftResponse) response;
                    if (giftResponse != null) {

                        AppUtils.showToast(giftResponse.getMsg());

                        // The string comparison is written with the literal as receiver, so a null
                        // isSucceed simply counts as failure.
                        if ("1".equals(giftResponse.getIsSucceed())) {
                            if (listener != null) {
                                listener.onSendGiftSuccess(gift, giftResponse);
                            }
                        } else {
                            // 赠送失败时弹出充值对话框
                            if (activity != null) {
                                activity.showPayDiamondDialog("1");
                            }
                        }
                    }

                }

                @Override
                public void onFailure(String url, Throwable throwable, int code, String message) {
                    if (activity != null) {
                        activity.dismissLoadingDialog();
                    }
                }

                @Override
                public void onLoading(String url, long total, long current) {
                }
            });
        }
    }

    /**
     * 加载礼物
     */
    public void loadGifts(final GiftLoadListener listener) {
        // When AppUtils.isFastClick(2000L) reports a repeat, the method returns before any
        // request, and the listener gets neither success nor error.
        if (AppUtils.isFastClick(2000L)) {
            return;
        }

        ApiManager.getInstance().getGifts(GetGiftsResponse.class, new ResponseCallback() {
            @Override
            public void onResponeStart(String url) {
                if (activity != null) {
                    activity.showLoadingDialog();
                }
            }

            @Override
            public void onSuccess(String url, Object response) {
                if (activity != null) {
                    activity.dismissLoadingDialog();
                }
                // Error code 1 means the response was not a GetGiftsResponse. Code 2, in
                // onFailure, means the request itself failed.
                if (response instanceof GetGiftsResponse) {
                    GetGiftsResponse giftsResponse = (GetGiftsResponse) response;
                    if (giftsResponse != null) {
                        if (listener != null) {
                            listener.onGiftSuccess(giftsResponse);
                        }
                    } else {
                        if (listener != null) {
                            listener.onGiftError(1);
                        }
                    }

                } else {
                    if (listener != null) {
                        listener.onGiftError(1);
                    }
                }
            }

            @Override
            public void onFailure(String url, Throwable throwable, int code, String message) {
                if (activity != null) {
                    activity.dismissLoadingDialog();
                }

                if (listener != null) {
                    listener.onGiftError(2);
                }
            }

            @Override
            public void onLoading(String url, long total, long current) {
            }
        });
    }

    /**
     * 选择礼物：显示礼物列表，选中的礼物交给 listener
     */
    public void selectGift(GiftSelectListener listener) {
        // Same as showGiftDialog(listener). The listener receives the selected gift and decides
        // what to do with it.
        showGiftDialog(listener);
    }

    /**
     * 显示礼物列表，选中的礼物直接送给 user
     */
    public void showGiftDialog(final UserBase user) {
        // user is dereferenced only when a gift is picked. A null listener is passed to sendGift,
        // so success just shows the toast.
        showGiftDialog(new GiftSelectListener() {
            @Override
            public void onSelectedGift(Gift gift) {
                sendGift(user.getId(), gift, null);
            }
        });
    }
}
