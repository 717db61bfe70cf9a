/*
 * Singleton that follows, unfollows, blocks, unblocks and greets users through ApiManager, using
 * one static activity for loading dialogs and navigation. The toggle methods read the user's
 * current flag (isFollow or isBlackList equal to 1) and send the opposite request. When a response
 * has isSucceed == 1, each request updates the UserBase in place and then posts an event on
 * EventBusHelper so other screens can refresh. Follow changes post UserStatHolder with the list
 * position, block changes post UserRankHolder, and greetings post UserFlagHolder. Each request
 * toasts the server message on a response and dismisses the loading dialog on both success and
 * failure.
 */
package com.app.uimodule.relation;

import com.app.event.UserFlagHolder;
import com.app.event.UserRankHolder;
import com.app.event.UserStatHolder;
import com.app.model.UserBase;
import com.app.model.request.SayHelloRequest;
import com.app.model.request.UserIdRequest;
import com.app.model.response.ReturnMsgResponse;
import com.app.model.response.SayHelloResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.util.AppUtils;
import com.app.util.EventBusHelper;
import com.base.util.callback.ResponseCallback;
import com.base.util.text.StringUtils;

public class RelationController {

    private static RelationController instance;
    /**
     * Never cleared by this class. It changes only when getInstance receives a non-null activity.
     */
    private static BCBaseActivity activity;

    /**
     * The activity of the latest call with a non-null argument is the one used for dialogs and
     * navigation.
     */
    public static synchronized RelationController getInstance(BCBaseActivity activity) {
        // On first creation, the constructor stores the argument only if nothing is stored yet.
        // Afterwards, any non-null argument replaces the stored activity, while a null argument
        // keeps the previous one.
        if (instance == null) {
            instance = new RelationController(activity);
            if (RelationController.activity == null) {
                RelationController.activity = activity;
            }
        }
        if (activity != null) {
            RelationController.activity = activity;
        }

        return instance;
    }

    private RelationController(BCBaseActivity activity) {
        if (RelationController.activity == null) {
            RelationController.activity = activity;
        }
    }

    /**
     * Alias for getInstance with the same activity rules.
     */
    public static RelationController with(BCBaseActivity activity) {
        return getInstance(activity);
    }

    /**
     * 关注/取消关注; position tells the list the change came from (carried in UserStatHolder)
     */
    public void handleRelation(UserBase userBase, int position) {
        toggleFollow(userBase, position);
    }

    /**
     * Same behaviour as handleRelation: both delegate to toggleFollow.
     */
    public void operate(UserBase userBase, int position) {
        toggleFollow(userBase, position);
    }

    /**
     * 取消拉黑
     */
    public void cancelBlack(UserBase userBase) {
        // Always sends the unblock request, without checking the user's current isBlackList flag.
        cancelDragBlack(userBase);
    }

    /**
     * 点击关注
     */
    public void toggleFollow(UserBase userBase, int position) {
        // Example: with isFollow 1, unfollow runs, and on success isFollow becomes 0 and
        // UserStatHolder(user, 0, position) is posted. Any value other than 1 sends a follow.
        if (userBase == null) {
            return;
        }
        //是否已经关注
        if (userBase.getIsFollow() == 1) {
            unfollow(userBase, position);
        } else {
            follow(userBase, position);
        }

    }

    /**
     * 点击拉黑
     */
    public void toggleBlack(UserBase userBase) {
        if (userBase == null) {
            return;
        }
        //是否已经拉黑
        if (userBase.getIsBlackList() == 1) {
            cancelDragBlack(userBase);
        } else {
            dragBlack(userBase);
        }

    }

    /**
     * 点击打招呼
     */
    public void sayHello(UserBase user, int fromType) {
        // An already-greeted user is taken to the message page instead of being greeted again.
        // This branch uses the stored activity directly, so getInstance must have stored one
        // first.
        if (user == null) return;

        if (user.isSayHello()) {
            activity.jumpMessagePage(user);
            return;
        }
        sendSayHello(user, fromType);
    }


    // 发送打招呼
    private void sendSayHello(final UserBase user, int fromType) {
        if (user != null) {
            // fromType is passed to the request unchanged.
            SayHelloRequest sayHelloRequest = new SayHelloRequest(user.getId(), fromType);
            ApiManager.getInstance().friendSayHello(sayHelloRequest, SayHelloResponse.class, new ResponseCallback() {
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

                    SayHelloResponse sayHelloResponse = (SayHelloResponse) response;
                    if (sayHelloResponse != null) {

                        // The empty-string prefix turns a null message into the text "null" rather
                        // than throwing.
                        AppUtils.showToast("" + sayHelloResponse.getMsg());

                        if (sayHelloResponse.getIsSucceed() == 1) {
                            // The user flag is set before posting, so subscribers reading the same
                            // UserBase see the new state.
                            user.setSayHello(true);

                            //更新打招呼的状态
                            UserFlagHolder userFlagHolder = new UserFlagHolder(user, true);
                            EventBusHelper.getInstance().post(userFlagHolder);
                        }
                    }
                }

                @Override
                public void onFailure(String url, Throwable throwable, int code, String message) {
                    if (activity != null) {
                        activity.dismissLoadingDialog();
                    }

                    // Only the greeting request toasts the failure message, and only when it is
                    // non-empty. The follow and block requests just dismiss the dialog on failure.
                    if (!StringUtils.isEmpty(message)) {
                        AppUtils.showToast(message);
                    }
                }

                @Override
                public void onLoading(String url, long total, long current) {
                }
            });
        }
    }

    /**
     * 点击关注
     */
    public void follow(final UserBase user, final int position) {
        // Public, so callers can force a follow without checking the current flag. It does not
        // read isFollow.
        if (user == null) {
            return;
        }

        final String userId = user.getId();
        UserIdRequest userIdRequest = new UserIdRequest(userId);
        ApiManager.getInstance().follow(userIdRequest, ReturnMsgResponse.class, new ResponseCallback() {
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

                ReturnMsgResponse returnMsgResponse = (ReturnMsgResponse) response;
                if (returnMsgResponse != null) {
                    AppUtils.showToast("" + returnMsgResponse.getMsg());

                    if (returnMsgResponse.getIsSucceed() == 1) {
                        // The shared UserBase is updated only after the server confirms with
                        // isSucceed 1. A failed response leaves the flag untouched, so the toggle
                        // still offers follow next time.
                        user.setIsFollow(1);

                        //更新关注的状态
                        UserStatHolder holder = new UserStatHolder(user, 1, position);
                        EventBusHelper.getInstance().post(holder);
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

    /**
     * 点击取消关注
     */
    private void unfollow(final UserBase user, final int position) {
        if (user == null) {
            return;
        }
        final String userId = user.getId();
        UserIdRequest userIdRequest = new UserIdRequest(userId);
        ApiManager.getInstance().cancelFollow(userIdRequest, ReturnMsgResponse.class, new ResponseCallback() {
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

                ReturnMsgResponse returnMsgResponse = (ReturnMsgResponse) response;
                if (returnMsgResponse != null) {
                    AppUtils.showToast("" + returnMsgResponse.getMsg());

                    if (returnMsgResponse.getIsSucceed() == 1) {
                        // Value 0 marks the user as no longer followed. The event carries 0 and
                        // the original position.
                        user.setIsFollow(0);

                        //更新关注的状态
                        UserStatHolder holder = new UserStatHolder(user, 0, position);
                        EventBusHelper.getInstance().post(holder);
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

    /**
     * 拉黑
     */
    private void dragBlack(final UserBase user) {
        if (user == null) {
            return;
        }
        final String userId = user.getId();
        UserIdRequest userIdRequest = new UserIdRequest(userId);
        ApiManager.getInstance().dragBlack(userIdRequest, ReturnMsgResponse.class, new ResponseCallback() {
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

                ReturnMsgResponse returnMsgResponse = (ReturnMsgResponse) response;
                if (returnMsgResponse != null) {
                    AppUtils.showToast("" + returnMsgResponse.getMsg());

                    if (returnMsgResponse.getIsSucceed() == 1) {
                        // The user is marked blocked before the UserRankHolder with value 1 is
                        // posted.
                        user.setIsBlackList(1);

                        UserRankHolder userRankHolder = new UserRankHolder(user, 1);
                        EventBusHelper.getInstance().post(userRankHolder);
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

    /**
     * 取消拉黑
     */
    private void cancelDragBlack(final UserBase user) {
        if (user == null) {
            return;
        }
        final String userId = user.getId();
        UserIdRequest userIdRequest = new UserIdRequest(userId);
        ApiManager.getInstance().cancelDragBlack(userIdRequest, ReturnMsgResponse.class, new ResponseCallback() {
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

                ReturnMsgResponse returnMsgResponse = (ReturnMsgResponse) response;
                if (returnMsgResponse != null) {
                    AppUtils.showToast("" + returnMsgResponse.getMsg());

                    if (returnMsgResponse.getIsSucceed() == 1) {
                        // Value 0 means no longer blocked, and the same 0 goes into the posted
                        // UserRankHolder.
                        user.setIsBlackList(0);

                        //更新黑名单的状态
                        UserRankHolder rankHolder = new UserRankHolder(user, 0);
                        EventBusHelper.getInstance().post(rankHolder);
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
