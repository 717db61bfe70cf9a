/*
 * Describes one advertisement entry and, through the nested Tool class, binds its image to a view
 * and carries out its action on the home screen. bindAdView chooses entries by their autoOpen
 * value, loads the image with the application image loader and fires the load-tracking URL.
 * execAdvert turns id and type into an Action code through toAction. It then opens a web page,
 * starts a download or launches a screen. For message-filter entries it first counts messages in
 * MessageStore and may offer a filter dialog. A cancelled dialog is remembered per user in
 * AppPrefs, and a recent cancel suppresses it.
 */
package com.app.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.VolleyError;
import com.app.BCApplication;
import com.app.R;
import com.app.account.MessageStore;
import com.app.config.AppConfig;
import com.app.event.Toggle;
import com.app.model.request.FilterUnreadRequest;
import com.app.model.response.ReturnMsgResponse;
import com.app.net.ApiManager;
import com.app.service.DownloadService;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.PerfectInformationToLetter;
import com.app.ui.activity.TranscribeVoiceActivity;
import com.app.util.AppUtils;
import com.app.util.EventBusHelper;
import com.app.util.display.AppPrefs;
import com.app.widget.dialog.CommonDiaLog;
import com.app.widget.dialog.CustomDialog;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;
import com.base.util.date.DateUtil;
import com.base.util.image.DisplayOptions;
import com.base.util.text.StringUtils;
import com.wbtech.ums.UmsAgent;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Advert implements Serializable {

    private static final long serialVersionUID = 7454621263994939883L;

    /**
     * Static helpers only. Every UI action runs through the HomeActivity passed in.
     */
    public static class Tool {
        /**
         * 绑定广告视图
         */
        public static Advert bindAdView(List<Advert> list, View view, int maxHeight, HomeActivity context) {
            // A null or empty list returns null and leaves the view untouched.
            if (null == list || list.size() <= 0) return null;

            // Despite its name, this holds the first entry whose autoOpen is 0, which is the one
            // bound as the banner. It stays null if no entry has autoOpen 0, and then the view is
            // not changed.
            Advert autoOpenAdvert = null;
            for (Advert advert : list) {
                if (advert.getAutoOpen() == 0) {
                    bindAdView(advert, view, maxHeight);
                    autoOpenAdvert = advert;
                    break;
                }
            }

            // Independently of the banner, the first entry with autoOpen 1 is run at once as if
            // clicked. The remaining autoOpen 1 entries are skipped.
            for (Advert advert : list) {
                if (advert.getAutoOpen() == 1) {
                    execAdvert(advert, view, context);
                    break;
                }
            }

            return autoOpenAdvert;
        }


        /**
         * 绑定广告视图
         */
        public static void bindAdView(Advert advert, View view, int maxHeight) {
            // Nothing to bind into, so no tracking request is sent either.
            if (null == view) return;
            // A missing advert or image hides the view instead of leaving stale content.
            if (null == advert) {
                view.setVisibility(View.GONE);
                return;
            }

            // getImgUrl may rewrite a relative address into an absolute one, so the empty check
            // sees the final value.
            String imageUrl = advert.getImgUrl();
            if (StringUtils.isEmpty(imageUrl)) {
                view.setVisibility(View.GONE);
                return;
            }

            final int width;
            final int height;
            int w = view.getWidth();
            int h = view.getHeight();
            // A view that has not been laid out reports 0. For example, with a 1080 px screen and
            // maxHeight 300, the image is requested at 1080x300 instead of 0x0.
            if (h == 0 || w == 0) {
                width = AppPrefs.getInstance().getScreenWidth();
                height = maxHeight;
            } else {
                width = w;
                height = h;
            }

            final String onLoadUrl = advert.getOnLoadUrl();
            // The load-tracking URL is fired with no callback, so its result is ignored. It is
            // sent only after an image URL was found.
            if (!StringUtils.isEmpty(onLoadUrl))
                ApiManager.getInstance().sendRequest(onLoadUrl, null, null, false, 0, null);


            view.setVisibility(View.VISIBLE);
            // The tag records which image URL this view was last bound to.
            view.setTag(imageUrl);
            if (view instanceof ImageView) {
                BCApplication.getInstance().getImageLoader().display(imageUrl, DisplayOptions.fromView(view), width, height);
            } else {
                // Views that are not ImageViews get the bitmap as their background. A failed load
                // keeps the current background because onErrorResponse is empty.
                BCApplication.getInstance().getImageLoader().get(imageUrl, new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        Bitmap bitmap = response.getBitmap();
                        if (null != bitmap && null != view) {

                            // Filtering smooths the bitmap when it is scaled to the view's size.
                            BitmapDrawable background = new BitmapDrawable(bitmap);
                            background.setFilterBitmap(true);
                            view.setBackgroundDrawable(background);
                        }

                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }, width, height);
            }
        }

        /**
         * 广告点击
         */
        public static void execAdvert(Advert adEntry, View view, final HomeActivity context) {
            // The title shown for a web advert comes from app_name in this overload.
            if (null == context) return;

            String s = context.getString(R.string.app_name);
            execAdvert(adEntry, context, view, s);
        }

        /**
         * 广告点击
         *
         * @param title   网页显示的标题
         */
        public static void execAdvert(final Advert adEntry, final HomeActivity context, View view, String title) {
            if (null == adEntry || null == context) return;

            // Advert ids and Action codes use different numbers, so dispatch always goes through
            // toAction. AVOID_DISTURB, SHOW_HELP, SHOW_PAY_GIFT_BAG and NOT_SUPPORT reach the
            // default branch and do nothing.
            final int action = toAction(adEntry);
            LogUtil.d("action ==============  " + action);
            switch (action) {
                case Action.WEB:
                    // 浏览器地址
                    String url = adEntry.getUrl();
                    // The page opens before the click-tracking request is sent. An empty clickUrl
                    // skips tracking only.
                    context.showWebViewActivity(url, "advertUrl", title);

                    // 点击量
                    String clickUrl = adEntry.getClickUrl();
                    if (!StringUtils.isEmpty(clickUrl))
                        ApiManager.getInstance().sendRequest(clickUrl, null, null, false, 0, null);
                    break;
                case Action.DOWNLOAD:
                    // 获取下载链接地址
                    String downloadUrl = adEntry.getUrl();
                    // The address is trimmed before being given to DownloadService. An empty
                    // address does nothing.
                    if (!StringUtils.isEmpty(downloadUrl)) {
                        final Intent intent = new Intent(context, DownloadService.class);
                        intent.putExtra("url", downloadUrl.trim());
                        context.startService(intent);
                    }
                    break;
                case Action.MSG_HELPER:
                    // CustomDialog type 5 is shown through showIfNeeded, so whether it appears is
                    // decided by that call.
                    CustomDialog.newInstance(5, false).showIfNeeded(context.getSupportFragmentManager());
                    break;
                case Action.COMPLETE_INFO: {
                    Intent intent = new Intent(context, PerfectInformationToLetter.class);
                    // Passes the current application user to the profile-completion screen under
                    // the key "userBase".
                    intent.putExtra("userBase", BCApplication.getInstance().getUser());
                    context.startActivity(intent);
                    break;
                }
                // Mapped from advert id 5 but has no effect here.
                case Action.RECOMMEND_USERS:
                    break;
                case Action.INTERCEPT_VOICE:
                    launch(context, TranscribeVoiceActivity.class);
                    break;
                case Action.UPLOAD_VOICE:
                    UmsAgent.onEvent(BCApplication.getInstance(), "adVoiceChoiceGo");
                    UmsAgent.onEvent(BCApplication.getInstance(), "adVoiceClickCount");
                    // Same screen as INTERCEPT_VOICE, but it also logs two analytics events and
                    // marks the source with the "from" extra.
                    Intent intent = new Intent(context, TranscribeVoiceActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("from", "yuanFenActivityAD");
                    context.startActivity(intent);
                    break;
                // All five filter cases follow one pattern. They count messages of one category,
                // and only if that count is above 0 do they count unread messages and format the
                // prompt as (unread, filtered). The number passed to showFilterDialog (1 to 5)
                // selects the preference key and the FilterUnreadRequest type.
                case Action.SAY_HELLO_MSG_FILTER: {
                    final MessageStore dataSource = MessageStore.getInstance();
                    dataSource.countSayHelloMsgs(new MessageStore.DataCallback<Integer>() {
                        @Override
                        public void callBack(final Integer countFilterMsgs) {
                            if (countFilterMsgs > 0) {
                                dataSource.countUnreadMsgs(new MessageStore.DataCallback<Integer>() {
                                    @Override
                                    public void callBack(Integer countUnreadMsgs) {
                                        String format = context.getString(R.string.filter_msg_sayhi, countUnreadMsgs, countFilterMsgs);
                                        showFilterDialog(context, 1, format, countFilterMsgs);
                                    }
                                });
                            }
                        }
                    });
                    break;
                }
                case Action.NOT_IMG_MSG_FILTER: {
                    final MessageStore dataSource = MessageStore.getInstance();
                    dataSource.countNoImgMsgs(new MessageStore.DataCallback<Integer>() {
                        @Override
                        public void callBack(final Integer countFilterMsgs) {
                            if (countFilterMsgs > 0) {
                                dataSource.countUnreadMsgs(new MessageStore.DataCallback<Integer>() {
                                    @Override
                                    public void callBack(Integer countUnreadMsgs) {
                                        String format = context.getString(R.string.filter_msg_no_head, countUnreadMsgs, countFilterMsgs);
                                        showFilterDialog(context, 2, format, countFilterMsgs);
                                    }
                                });
                            }
                        }
                    });

                    break;
                }
                case Action.DIFFPROVINCES_MSG_FILTER: {
                    final MessageStore dataSource = MessageStore.getInstance();
                    dataSource.countDiffProvinceMsgs(new MessageStore.DataCallback<Integer>() {
                        @Override
                        public void callBack(final Integer countFilterMsgs) {
                            if (countFilterMsgs > 0) {
                                dataSource.countUnreadMsgs(new MessageStore.DataCallback<Integer>() {
                                    @Override
                                    public void callBack(Integer countUnreadMsgs) {
                                        String format = context.getString(R.string.filter_msg_diff_provinces, countUnreadMsgs, countFilterMsgs);
                                        showFilterDialog(context, 3, format, countFilterMsgs);
                                    }
                                });
                            }
                        }
                    });

                    break;
                }
                case Action.NOT_CONFORM_AGE_MSG_FILTER: {
                    final MessageStore dataSource = MessageStore.getInstance();
                    dataSource.countNotConformAgeMsgs(new MessageStore.DataCallback<Integer>() {
                        @Override
                        public void callBack(final Integer countFilterMsgs) {
                            if (countFilterMsgs > 0) {
                                dataSource.countUnreadMsgs(new MessageStore.DataCallback<Integer>() {
                                    @Override
                                    public void callBack(Integer countUnreadMsgs) {
                                        String format = context.getString(R.string.filter_msg_no_conform_age, countUnreadMsgs, countFilterMsgs);
                                        showFilterDialog(context, 4, format, countFilterMsgs);
                                    }
                                });
                            }
                        }
                    });
                    break;
                }
                case Action.NOT_VERIFY_IDENTITY_MSG_FILTER: {
                    final MessageStore dataSource = MessageStore.getInstance();
                    dataSource.countNotVerifyMsgs(new MessageStore.DataCallback<Integer>() {
                        @Override
                        public void callBack(final Integer countFilterMsgs) {
                            if (countFilterMsgs > 0) {
                                dataSource.countUnreadMsgs(new MessageStore.DataCallback<Integer>() {
                                    @Override
                                    public void callBack(Integer countUnreadMsgs) {
                                        String format = context.getString(R.string.filter_msg_no_verify_id, countUnreadMsgs, countFilterMsgs);
                                        showFilterDialog(context, 5, format, countFilterMsgs);
                                    }
                                });
                            }
                        }
                    });
                    break;
                }
                default:
                    break;
            }
        }

        /**
         * Returns without showing anything when no user is logged in. For each type it checks a
         * per-user cancel time stored under the user id plus a type suffix. If that time is
         * present and DateUtil.isRecent accepts it, the dialog is skipped.
         */
        private static void showFilterDialog(final HomeActivity context, final int type, String format, final int countFilterMsgs) {
            final User user = BCApplication.getInstance().getUser();
            if (user == null) {
                return;
            }

            switch (type) {
                case 1:// 拒绝打招呼信息
                    String sayHelloFilterCancelTime = AppPrefs.getInstance().getStringPref(user.getId() + "_sayHelloMsgFilter");

                    // break continues to the dialog; the return below suppresses it.
                    if (StringUtils.isEmpty(sayHelloFilterCancelTime) || !DateUtil.isRecent(sayHelloFilterCancelTime)) {
                        break;
                    }

                    return;
                case 2:// 拒绝无头像的消息
                    String noHeadFilterCancelTime = AppPrefs.getInstance().getStringPref(user.getId() + "_notImgMsgFilter");

                    if (StringUtils.isEmpty(noHeadFilterCancelTime) || !DateUtil.isRecent(noHeadFilterCancelTime)) {
                        break;
                    }

                    return;
                case 3:// 拒绝外地信息
                    String otherProvinceFilterCancelTime = AppPrefs.getInstance().getStringPref(user.getId() + "_diffprovincesMsgFilter");

                    if (StringUtils.isEmpty(otherProvinceFilterCancelTime) || !DateUtil.isRecent(otherProvinceFilterCancelTime)) {
                        break;
                    }

                    return;
                case 4:// 拒绝年龄不符信息
                    String ageFilterCancelTime = AppPrefs.getInstance().getStringPref(user.getId() + "_notConformAgeMsgFilter");

                    if (StringUtils.isEmpty(ageFilterCancelTime) || !DateUtil.isRecent(ageFilterCancelTime)) {
                        break;
                    }

                    return;
                case 5:// 拒绝未认证信息
                    String unverifiedFilterCancelTime = AppPrefs.getInstance().getStringPref(user.getId() + "_notVerifyIdentityMsgFilter");

                    if (StringUtils.isEmpty(unverifiedFilterCancelTime) || !DateUtil.isRecent(unverifiedFilterCancelTime)) {
                        break;
                    }

                    return;
                default:
                    break;
            }

            final CommonDiaLog commonDiaLog = CommonDiaLog.newInstance(10,
                    type, format, new CommonDiaLog.DialogClickListener() {

                        @Override
                        public void onClickOk() {
                            // A loading dialog covers the request. Every path below dismisses it
                            // once.
                            if (null != context)
                                context.showLoadingDialog();
                            // 处理拒绝过滤
                            ApiManager.getInstance().filterUnread(new FilterUnreadRequest(type), ReturnMsgResponse.class, new ResponseCallback() {

                                @Override
                                public void onResponeStart(String tag) {
                                }

                                @Override
                                public void onLoading(String tag, long count, long current) {
                                }

                                @Override
                                public void onSuccess(String tag, Object obj) {
                                    if (obj instanceof ReturnMsgResponse) {
                                        ReturnMsgResponse response = (ReturnMsgResponse) obj;
                                        int isSucceed = response.getIsSucceed();
                                        // On a confirmed success the local messages of this type
                                        // are filtered first. A Toggle event is posted only after
                                        // filtering finishes, and the loading dialog is dismissed
                                        // in that callback.
                                        if (isSucceed == 1) {
                                            MessageStore.getInstance().filterMsgs(type, new MessageStore.FilterOkListener() {

                                                @Override
                                                public void onFilterOk(int count) {
                                                    EventBusHelper.getInstance().post(new Toggle());

                                                    if (null != context)
                                                        context.dismissLoadingDialog();
                                                }
                                            });
                                            // Returns early so the loading dialog is not dismissed
                                            // before local filtering completes.
                                            return;
                                        }
                                    }
                                    if (null != context)
                                        context.dismissLoadingDialog();
                                }

                                @Override
                                public void onFailure(String tag, Throwable error, int errno, String errmsg) {
                                    // Shows the server's error message as a toast.
                                    AppUtils.showToast(errmsg);

                                    if (null != context)
                                        context.dismissLoadingDialog();
                                }
                            });
                        }

                        @Override
                        public void onClickCancal() {

                            User user = BCApplication.getInstance().getUser();
                            if (null == user) return;
                            String cancelTime = null;

                            // Only users with GENDER_GIRL store a time, formatted as "yyyy-MM-dd
                            // HH:mm"; other users get null written under the key.
                            if (null != user && user.getGender() == UserBase.GENDER_GIRL) {
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                cancelTime = simpleDateFormat.format(new Date());
                            }

                            switch (type) {
                                case 1:
                                    AppPrefs.getInstance().setStringPref(user.getId() + "_sayHelloMsgFilter", cancelTime);
                                    break;
                                case 2:
                                    AppPrefs.getInstance().setStringPref(user.getId() + "_notImgMsgFilter", cancelTime);
                                    break;
                                case 3:
                                    AppPrefs.getInstance().setStringPref(user.getId() + "_diffprovincesMsgFilter", cancelTime);
                                    break;
                                case 4:
                                    AppPrefs.getInstance().setStringPref(user.getId() + "_notConformAgeMsgFilter", cancelTime);
                                    break;
                                case 5:
                                    AppPrefs.getInstance().setStringPref(user.getId() + "_notVerifyIdentityMsgFilter", cancelTime);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
            // The type is passed both to the factory and through setType.
            commonDiaLog.setType(type);

            Handler handler = new Handler();
            // The dialog appears after 500 ms, and only if HomeActivity is then on the message
            // tab. Otherwise the dialog is dropped and only a warning is logged.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (null != context && context.getCurrentTabId() == HomeActivity.HOME_TAB_MESSAGE) {
                        commonDiaLog.show(context.getSupportFragmentManager());
                    } else {
                        if (LogUtil.enabled) LogUtil.w("非私信tab无法显示小助手");
                    }
                }
            }, 500);
        }

        /**
         * Maps an advert's id and type to an Action code. For example, id 6 with type 3 gives
         * DIFFPROVINCES_MSG_FILTER (8), and id 8 gives INTERCEPT_VOICE (12). Id 1 with a type
         * other than 1 or 2, id 6 with a type outside 1 to 5, and any id not listed (such as 9)
         * all stay NOT_SUPPORT.
         */
        private static int toAction(Advert adEntry) {
            int action = Action.NOT_SUPPORT;
            int id = adEntry.getId();
            int type = adEntry.getType();

            switch (id) {
                case 1:
                    if (type == 1) {
                        action = Action.WEB;
                    } else if (type == 2) {
                        action = Action.DOWNLOAD;
                    }
                    break;

                case 2:
                    action = Action.MSG_HELPER;
                    break;

                case 3:
                    action = Action.AVOID_DISTURB;
                    break;

                case 4:
                    action = Action.COMPLETE_INFO;
                    break;

                case 5:
                    action = Action.RECOMMEND_USERS;
                    break;

                case 7:
                    action = Action.UPLOAD_VOICE;
                    break;

                // id=6 消息过滤
                case 6:
                    if (type == 1) {
                        action = Action.SAY_HELLO_MSG_FILTER;
                    } else if (type == 2) {
                        action = Action.NOT_IMG_MSG_FILTER;
                    } else if (type == 3) {
                        action = Action.DIFFPROVINCES_MSG_FILTER;
                    } else if (type == 4) {
                        action = Action.NOT_CONFORM_AGE_MSG_FILTER;
                    } else if (type == 5) {
                        action = Action.NOT_VERIFY_IDENTITY_MSG_FILTER;
                    }
                    break;
                case 8:
                    action = Action.INTERCEPT_VOICE;
                    break;
                case 10:
                    action = Action.SHOW_HELP;
                    break;
                case 11:
                    action = Action.SHOW_PAY_GIFT_BAG;
                    break;
                default:
                    break;
            }

            return action;
        }

        private static void launch(Context context, Class activityClass) {
            Intent intent = new Intent(context, activityClass);
            // NEW_TASK lets this start work from any Context, not just an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Action codes used only inside execAdvert. They are not the advert ids: advert id 8 maps to
     * INTERCEPT_VOICE (12), while code 8 is DIFFPROVINCES_MSG_FILTER.
     */
    public interface Action {
        /**
         * H5浏览器跳转
         */
        public static final int WEB = 0;
        /**
         * 下载apk
         */
        public static final int DOWNLOAD = 1;
        /**
         * 消息小助手
         */
        public static final int MSG_HELPER = 2;
        /**
         * 避免骚扰
         */
        public static final int AVOID_DISTURB = 3;
        /**
         * 完善个人资料
         */
        public static final int COMPLETE_INFO = 4;
        /**
         * 给我推荐一批用户
         */
        public static final int RECOMMEND_USERS = 5;

        /**
         * 拦截异常语音
         */
        public static final int INTERCEPT_VOICE = 12;

        /**
         * 避免打招呼拒绝广告
         */
        public static final int SAY_HELLO_MSG_FILTER = 6;

        /**
         * 无头像消息拒绝广告
         */
        public static final int NOT_IMG_MSG_FILTER = 7;

        /**
         * 外地信息拒绝广告
         */
        public static final int DIFFPROVINCES_MSG_FILTER = 8;
        /**
         * 年龄不符信息拒绝广告
         */
        public static final int NOT_CONFORM_AGE_MSG_FILTER = 9;
        /**
         * 未认证的消息拒绝广告
         */
        public static final int NOT_VERIFY_IDENTITY_MSG_FILTER = 10;

        /**
         * 找不到匹配
         */
        public static final int NOT_SUPPORT = -1;

        public static final int UPLOAD_VOICE = 11;

        public static final int SHOW_HELP = 14;

        public static final int SHOW_PAY_GIFT_BAG = 15;
    }

    /**
     * Together with type, this decides the action in toAction.
     */
    private int id;

    /**
     * Only read for ids 1 and 6, to pick between actions.
     */
    private int type;

    private String url;

    private String imgUrl;

    /**
     * 0 marks the banner entry bound by bindAdView; 1 marks the entry executed immediately.
     */
    private int autoOpen;

    /**
     * Requested when the advert is bound to a view.
     */
    private String onLoadUrl;

    /**
     * Requested only after a WEB advert is clicked.
     */
    private String clickUrl;

    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return the type
     */
    public int getType() {
        return type;
    }

    /**
     * @param type the type to set
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @param url the url to set
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * @return the imgUrl
     */
    public String getImgUrl() {
        // A relative path gets the application base URL in front. For example "ad/a.png" becomes
        // the base URL plus "/ad/a.png". The result is stored back into the field, so the getter
        // changes the object's state.
        if (!StringUtils.isEmpty(imgUrl)) {
            String temp = imgUrl.trim().toLowerCase();
            if (!temp.startsWith("http://") && !temp.startsWith("https://")) {
                try {
                    imgUrl = BCApplication.getInstance().getBaseUrl() + "/" + imgUrl;
                } catch (Exception e) {
                    // Used when getBaseUrl throws.
                    imgUrl = AppConfig.serverBaseUrl + "/" + imgUrl;
                }
            }
        }
        return imgUrl;
    }

    /**
     * @param imgUrl the imgUrl to set
     */
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getAutoOpen() {
        return autoOpen;
    }

    public void setAutoOpen(int autoOpen) {
        this.autoOpen = autoOpen;
    }

    /**
     * @return the onLoadUrl
     */
    public String getOnLoadUrl() {
        return onLoadUrl;
    }

    /**
     * @param onLoadUrl the onLoadUrl to set
     */
    public void setOnLoadUrl(String onLoadUrl) {
        this.onLoadUrl = onLoadUrl;
    }

    /**
     * @return the clickUrl
     */
    public String getClickUrl() {
        return clickUrl;
    }

    /**
     * @param clickUrl the clickUrl to set
     */
    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

}
