/*
 * Models one top-banner headline stored through ORM annotations with type as its id column, plus a
 * Tool class that saves headlines, mutes the banner and handles taps. A headline starts unshown
 * and unread; setHasShown stamps its display time, and isExpire ages it out after an hour unless
 * its type is 1. Tool's save methods write through MessageStore and on success reset the
 * application timestamp. close stamps that same timestamp, so checkCloseTime reports true for the
 * next minute. click marks headlines read unless their type is 1, then routes by type.
 */
package com.app.model.db;

import android.content.Context;
import android.content.Intent;

import com.app.BCApplication;
import com.app.account.MessageStore;
import com.app.event.Cancel;
import com.app.event.HeadMenuEvent;
import com.app.event.Pulse;
import com.app.event.Step;
import com.app.event.TabChangeEvent;
import com.app.model.PushMsg;
import com.app.model.UserBase;
import com.app.ui.activity.HomeActivity;
import com.app.util.AppUtils;
import com.app.util.EventBusHelper;
import com.base.util.LogUtil;
import com.base.util.db.orm.annotation.Id;
import com.base.util.db.orm.annotation.Table;
import com.base.util.text.StringUtils;
import com.google.gson.Gson;

@Table(name = "yy_db_headmenu")
public class DBHeadMenu {

    /**
     * type is stored as a String, but the logic here compares it as an int through getTypeInt.
     */
    @Id(column = "type")
    private String type;
    private long time;
    private String text;
    private String extra;
    private long showTime;// 为0时表示尚未展示
    private boolean isUnread;

    public DBHeadMenu() {
    }

    /**
     * Turns the int type into its decimal text, so 5 becomes "5", and starts the headline unshown
     * and unread.
     */
    public DBHeadMenu(int type, long time, String text, String extra) {
        this.type = String.valueOf(type);
        this.time = time;
        this.text = text;
        this.extra = extra;
        this.showTime = 0;
        this.isUnread = true;
    }

    public boolean isUnshow() {
        // Any showTime below 1, including a negative value, counts as not yet shown.
        return showTime < 1;
    }

    public void setHasShown() {
        this.showTime = System.currentTimeMillis();// 置状态为最新展示
    }

    /**
     * Example: with time = T, a check at T + 3,600,001 ms returns true for type 5 but false for
     * type 1. A check at exactly T + 3,600,000 is not yet expired because the test is strictly
     * greater.
     */
    public boolean isExpire() {
        //类型1不过期
        return getTypeInt() != 1 && System.currentTimeMillis() - time > Constants.EXPIRE_TIME;// 1小时
    }

    public String getType() {
        return type;
    }

    public int getTypeInt() {
        // Integer.valueOf throws NumberFormatException when type is null or not a decimal integer,
        // and both isExpire and click go through it.
        return Integer.valueOf(type);
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public boolean isUnread() {
        return isUnread;
    }

    public void setUnread(boolean unread) {
        isUnread = unread;
    }

    public interface Constants {
        /**
         * 60,000 ms, one minute.
         */
        int CLOSE_TIME = 60 * 1000;// 顶部头条关闭时间
        /**
         * 3,600,000 ms, one hour.
         */
        int EXPIRE_TIME = 60 * 60 * 1000;// 顶部头条过期时间
    }

    public static class Tool {
        public static final String HEADER_TYPE_DIAMOND = "12";
        public static final String HEADER_TYPE_VIP = "11";

        public static void saveDBHeadMenu(DBHeadMenu dbHeadMenu) {
            MessageStore.getInstance().saveHeadMenu(dbHeadMenu, new MessageStore.SaveCallback() {
                @Override
                public void onSaveOk() {
                    // Resetting the timestamp to 0 ends any close window: now minus 0 is far above
                    // 60,000, so checkCloseTime turns false.
                    BCApplication.getInstance().setTimestamp(0);
                    // Cancel is posted only while the app is in the foreground, so a save made in
                    // the background leaves subscribers unnotified.
                    if (AppUtils.isAppInForeground()) {
                        EventBusHelper.getInstance().post(new Cancel());
                    }
                }
            });
        }

        /**
         * Follows the same flow as saveDBHeadMenu but for a push message, and writes a log line
         * before the foreground check.
         */
        public static void save(PushMsg message) {
            MessageStore.getInstance().savePushMsg(message, new MessageStore.SaveCallback() {
                @Override
                public void onSaveOk() {
                    BCApplication.getInstance().setTimestamp(0);
                    LogUtil.log("EventShowHeadMenu: 0");
                    if (AppUtils.isAppInForeground()) {
                        EventBusHelper.getInstance().post(new Cancel());
                    }

                }
            });
        }

        public static boolean checkCloseTime() {
            // Example: close at 1,000,000 ms, then check at 1,030,000; the difference is 30,000 <
            // 60,000, so the result is true. At 1,070,000 the result is false.
            return System.currentTimeMillis() - BCApplication.getInstance().getTimestamp() < Constants.CLOSE_TIME;
        }

        public static void close() {
            BCApplication.getInstance().setTimestamp(System.currentTimeMillis());
            EventBusHelper.getInstance().post(new Pulse());
        }

        public static void show() {
        }

        public static void click(Context context, DBHeadMenu headMenu) {
            if (headMenu != null) {
                final int type = headMenu.getTypeInt();
                // 标记阅读
                if (type != 1) {
                    // Marking read is asynchronous: Step is posted only once markRead calls back,
                    // while the switch below runs right away.
                    MessageStore.with(BCApplication.getInstance()).markRead(type, new MessageStore.DataCallback<Void>() {
                        @Override
                        public void callBack(Void data) {
                            EventBusHelper.getInstance().post(new Step(type));
                        }
                    });
                }
                // Type 1 skips both the read marking and the switch and opens the message tab
                // instead.
                if (type != 1) {
                    switch (type) {
                        case 5:
                            Intent adDetailIntent = new Intent(context, HomeActivity.class);
                            String extra = headMenu.getExtra();
                            // An empty extra, or JSON that Gson maps to null, launches nothing;
                            // malformed JSON makes Gson throw, and nothing here catches it.
                            if (!StringUtils.isEmpty(extra)) {
                                Gson gson = new Gson();
                                UserBase userBase = gson.fromJson(extra, UserBase.class);
                                if (userBase != null) {
                                    adDetailIntent.putExtra("userBase", userBase);
                                    adDetailIntent.putExtra("from", "adminMessage");
                                    // NEW_TASK lets startActivity work when context is not an
                                    // Activity, such as the application context.
                                    adDetailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(adDetailIntent);
                                }
                            }

                            break;
                        default:
                            // Every other type is handed to HeadMenuEvent subscribers together
                            // with the whole headline.
                            EventBusHelper.getInstance().post(new HeadMenuEvent(headMenu));
                            break;

                    }
                } else {
                    Intent messageIntent = new Intent(context, HomeActivity.class);
                    messageIntent.putExtra("from", "showMsgTab");
                    messageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(messageIntent);

                    EventBusHelper.getInstance().post(new TabChangeEvent(true, -1));
                }
            }

        }

    }


    public static class ExtraUrl {
    }
}
