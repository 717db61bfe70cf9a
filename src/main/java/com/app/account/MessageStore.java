/*
 * Keeps one process-wide store of chat state in memory and a few daily values in
 * SharedPreferences. Conversations map a user id to a list of messages in arrival order. Boxes are
 * held in insertion order but sorted newest-first by their time string on every read. Head-menu
 * notices are held newest-first. Each method locks on the store for its map work, and results
 * reach callbacks only through the main-thread Handler after the lock is released. Daily tasks sit
 * under keys built from a yyyy-MM-dd day string, so a read finds only what was written for the
 * same day string.
 */
package com.app.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.event.Counter;
import com.app.model.Message;
import com.app.model.MsgBox;
import com.app.model.PushMsg;
import com.app.model.UserBase;
import com.app.model.db.DBHeadMenu;
import com.app.model.db.DBTask;
import com.app.util.EventBusHelper;
import com.base.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The local message store: conversations (messages by the other user's id), the message boxes of
 * the inbox with their unread and filter flags, the head-menu notices, and the daily login task.
 * Messages and boxes are kept in memory for the session (the server keeps the history and the
 * screens fetch it again); the login time and daily tasks are kept in preferences. Every
 * callback runs on the main thread after the call returns, like a database read would.
 */
public class MessageStore {

    /**
     * Preferences file holding the login time, the logged day and the per-day task keys.
     */
    private static final String PREFS = "message_store";
    private static final String KEY_LOGIN_TIME = "login_time";
    private static final String KEY_LOGGED_DAY = "logged_day";
    /**
     * Task keys are KEY_TASK + day + one of "_login", "_hello", "_count", giving three preference
     * entries per day.
     */
    private static final String KEY_TASK = "task_";

    /**
     * Created lazily by getInstance and dropped by clearInstance, so the next caller builds an
     * empty store.
     */
    private static MessageStore instance;

    private final SharedPreferences prefs;
    /**
     * Main-looper Handler used by deliver, saved and filterMsgs, so every callback runs on the
     * main thread even when the call came from there.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Key is the other user's id, or "" for a null id (see conversation). Each list is in arrival
     * order, because put appends new messages at the end.
     */
    private final Map<String, List<Message>> conversations = new HashMap<String, List<Message>>();
    /**
     * Only non-empty ids are stored, so an empty page from the server keeps the previous position.
     */
    private final Map<String, String> lastMsgIds = new HashMap<String, String>();
    private final Map<String, String> lastMsgDates = new HashMap<String, String>();
    /**
     * Keyed by box id. Putting an existing id replaces the value but keeps its first position;
     * readers sort by time anyway.
     */
    private final Map<String, MsgBox> boxes = new LinkedHashMap<String, MsgBox>();
    /**
     * Index 0 is the newest notice, because saveHeadMenu inserts at the front.
     */
    private final List<DBHeadMenu> headMenus = new ArrayList<DBHeadMenu>();
    private String openUid;

    /**
     * Receives a result on the main thread; data may be null, as for getLastMsgId on an unknown
     * user or markRead.
     */
    public interface DataCallback<T> {
        void callBack(T data);
    }

    public interface SaveCallback {
        void onSaveOk();
    }

    /**
     * count is the number of boxes filterMsgs removed, zero included.
     */
    public interface FilterOkListener {
        void onFilterOk(int count);
    }

    /**
     * Private mode preferences opened once; the store keeps no other reference to the context.
     */
    private MessageStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized MessageStore getInstance() {
        return getInstance(BaseApplication.getAppContext());
    }

    /**
     * Uses the application context, so the singleton does not hold an Activity. The synchronized
     * lock makes concurrent first calls build only one instance.
     */
    public static synchronized MessageStore getInstance(Context context) {
        if (instance == null) {
            instance = new MessageStore(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Same instance as getInstance(context).
     */
    public static MessageStore with(Context context) {
        return getInstance(context);
    }

    /** Drops the session's store (account switch); the next getInstance starts empty. */
    public static synchronized void clearInstance() {
        instance = null;
    }

    // ---- conversations

    public synchronized void openUser(String uid) {
        openUid = uid;
    }

    /**
     * A message with a null uid lands in the "" conversation. put replaces an entry with the same
     * id instead of adding a duplicate.
     */
    public synchronized void saveMessage(Message message) {
        if (message != null) {
            put(conversation(message.getUid()), message);
        }
    }

    /**
     * Stores the messages of the conversation with user, remembering lastMsgId (the id the next
     * server page starts after).
     */
    public void saveMessages(UserBase user, String lastMsgId, ArrayList<Message> messages, SaveCallback callback) {
        // The lock covers only the map updates; the save callback is posted after it is released.
        synchronized (this) {
            // A null user gives a null uid, which conversation stores under "" while lastMsgIds
            // keeps it under null.
            String uid = user != null ? user.getId() : null;
            List<Message> list = conversation(uid);
            if (messages != null) {
                for (Message message : messages) {
                    put(list, message);
                }
            }
            if (lastMsgId != null && lastMsgId.length() > 0) {
                lastMsgIds.put(uid, lastMsgId);
            }
        }
        saved(callback);
    }

    /** Starts the conversation afresh (the server sends it again). */
    public void initMessages(String uid, SaveCallback callback) {
        synchronized (this) {
            conversations.remove(uid);
            lastMsgIds.remove(uid);
        }
        saved(callback);
    }

    /**
     * Page pageIndex (from 1, newest page first) of pageSize messages, oldest first within it.
     */
    public void getMessages(String uid, int pageIndex, int pageSize, DataCallback<List<Message>> callback) {
        List<Message> page = new ArrayList<Message>();
        synchronized (this) {
            List<Message> list = conversation(uid);
            // The newest page ends at the list's tail. With 25 messages and pageSize 10, page 1
            // takes indexes 15 to 24, page 2 takes 5 to 14, and page 3 takes 0 to 4. Page 4 has
            // end -5 and comes back empty. pageIndex must be at least 1, because 0 makes end
            // exceed the size and subList throws.
            int end = list.size() - (pageIndex - 1) * pageSize;
            int start = Math.max(0, end - pageSize);
            if (end > 0) {
                // The subList view is copied, so the posted list is not affected by later inserts
                // or removals in the conversation.
                page.addAll(list.subList(start, end));
            }
        }
        deliver(callback, page);
    }

    public void countMessages(String uid, DataCallback<Integer> callback) {
        int count;
        synchronized (this) {
            // An unknown uid gets an empty list created and stored, so the count is 0.
            count = conversation(uid).size();
        }
        deliver(callback, count);
    }

    public void getLastMsgId(String uid, DataCallback<String> callback) {
        String id;
        synchronized (this) {
            id = lastMsgIds.get(uid);
        }
        deliver(callback, id);
    }

    public synchronized void saveLastMsgDate(String uid, String date) {
        lastMsgDates.put(uid, date);
    }

    /** The latest message of the conversation, or null. */
    public synchronized Message getTempMessage(String uid) {
        List<Message> list = conversation(uid);
        // Last in list order, which is arrival order. A message put in place of an older one keeps
        // the older one's position.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public synchronized void updateSendStatus(String msgId, int status) {
        // Searches every conversation and returns the first message with this id. A null msgId
        // matches nothing, so the update is skipped.
        Message message = find(msgId);
        if (message != null) {
            message.setSendType(status);
        }
    }

    public synchronized void updateAudioUnread(String msgId, boolean unread) {
        Message message = find(msgId);
        if (message != null) {
            message.setAudioUnread(unread);
        }
    }

    /** The recommended replies of this message were used: they are offered no more. */
    public synchronized void markReplyUsed(String msgId) {
        Message message = find(msgId);
        if (message != null) {
            message.setListReply(null);
        }
    }

    /** A message the sender took back is not shown again. */
    public synchronized void markRecalled(String msgId) {
        // Removes every message with this id from every conversation.
        remove(msgId);
    }

    public void deleteMessage(String msgId, SaveCallback callback) {
        synchronized (this) {
            remove(msgId);
        }
        saved(callback);
    }

    /** Forgets everything of the session (logout). */
    public synchronized void clearMessages() {
        // Memory only; the login time, logged day and tasks in preferences stay.
        conversations.clear();
        lastMsgIds.clear();
        lastMsgDates.clear();
        boxes.clear();
        headMenus.clear();
        openUid = null;
    }

    // ---- message boxes

    public void saveMessages(ArrayList<MsgBox> msgBoxes, SaveCallback callback) {
        // Same as saveMsgBoxes; this overload is told apart from the conversation one by its
        // argument count.
        saveMsgBoxes(msgBoxes, callback);
    }

    public void saveMsgBoxes(ArrayList<MsgBox> msgBoxes, SaveCallback callback) {
        synchronized (this) {
            if (msgBoxes != null) {
                for (MsgBox box : msgBoxes) {
                    if (box != null) {
                        // A box with an id already present replaces the stored one in its old
                        // position; null boxes in the list are skipped.
                        boxes.put(box.getId(), box);
                    }
                }
            }
        }
        saved(callback);
    }

    /** Empties the inbox before the first server page; answers whether it held boxes. */
    public void initMsgBoxes(DataCallback<Boolean> callback) {
        boolean had;
        synchronized (this) {
            // The answer reflects the boxes before clearing, so true means the inbox was not
            // empty.
            had = !boxes.isEmpty();
            boxes.clear();
        }
        deliver(callback, had);
    }

    public void hasMessages(DataCallback<Boolean> callback) {
        boolean has;
        synchronized (this) {
            has = !boxes.isEmpty();
        }
        deliver(callback, has);
    }

    public void deleteMsgBox(String id, SaveCallback callback) {
        synchronized (this) {
            MsgBox box = boxes.remove(id);
            if (box != null) {
                // The conversation key is the box user's id when there is a user, else the box
                // uid; updateUnread uses the same choice.
                conversations.remove(box.getUserBase() != null ? box.getUserBase().getId() : box.getUid());
            }
        }
        saved(callback);
    }

    /** The conversation with uid was read: its box has no unread messages left. */
    public synchronized void updateUnread(String uid) {
        // Every box of that user is reset, not only the first. A null uid matches none.
        for (MsgBox box : boxes.values()) {
            String boxUid = box.getUserBase() != null ? box.getUserBase().getId() : box.getUid();
            if (uid != null && uid.equals(boxUid)) {
                box.setUnReadCount(0);
                box.setIsRead(1);
            }
        }
    }

    public void getMsgBoxes(int pageIndex, int pageSize, DataCallback<List<MsgBox>> callback) {
        // sortedBoxes takes its own lock and builds a fresh sorted list; page then copies the
        // requested slice.
        deliver(callback, page(sortedBoxes(false), pageIndex, pageSize));
    }

    public void getMsgBoxCount(DataCallback<Integer> callback) {
        deliver(callback, sortedBoxes(false).size());
    }

    /** Ordinary boxes: conversations that are not greetings only. */
    public void getOrdinaryMsgBoxes(int pageIndex, int pageSize, DataCallback<List<MsgBox>> callback) {
        // Ordinary means getSayHelloMsgCount is zero or less, the opposite of filter type 1.
        deliver(callback, page(sortedBoxes(true), pageIndex, pageSize));
    }

    public void getOrdinaryCount(DataCallback<Integer> callback) {
        deliver(callback, sortedBoxes(true).size());
    }

    public void getUnreadCount(DataCallback<Integer> callback) {
        // Sum of the boxes' unread counts, computed now and posted later.
        deliver(callback, unread());
    }

    public void loadUnreadCount(DataCallback<Integer> callback) {
        deliver(callback, unread());
    }

    public void countUnreadMsgs(DataCallback<Integer> callback) {
        deliver(callback, unread());
    }

    /** Tells the home screen the boxes' unread count (a Counter event: the messages tab's badge). */
    public void postUnreadCount() {
        // loadUnreadCount posts its callback, so the Counter event is posted on the main thread
        // after this returns.
        loadUnreadCount(new DataCallback<Integer>() {
            @Override
            public void callBack(Integer count) {
                EventBusHelper.getInstance().post(new Counter(count));
            }
        });
    }

    public void countSayHelloMsgs(DataCallback<Integer> callback) {
        // Type 1 counts boxes with any greeting message; the numbers below use the types listed on
        // filterMsgs.
        deliver(callback, countMatching(1));
    }

    public void countNoImgMsgs(DataCallback<Integer> callback) {
        deliver(callback, countMatching(2));
    }

    public void countDiffProvinceMsgs(DataCallback<Integer> callback) {
        deliver(callback, countMatching(3));
    }

    public void countNotConformAgeMsgs(DataCallback<Integer> callback) {
        deliver(callback, countMatching(4));
    }

    public void countNotVerifyMsgs(DataCallback<Integer> callback) {
        deliver(callback, countMatching(5));
    }

    /**
     * Removes the boxes of filter type (1 greetings, 2 no avatar, 3 other province, 4 age out of
     * range, 5 identity not verified) and reports how many went.
     */
    public void filterMsgs(final int type, final FilterOkListener listener) {
        // A one-element array, so the anonymous Runnable can read the count through a final
        // reference.
        final int[] removed = {0};
        synchronized (this) {
            // Removing through the values view's iterator removes the entry from the map itself
            // without a ConcurrentModificationException.
            Iterator<MsgBox> iterator = boxes.values().iterator();
            while (iterator.hasNext()) {
                if (matches(iterator.next(), type)) {
                    iterator.remove();
                    removed[0]++;
                }
            }
        }
        if (listener != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFilterOk(removed[0]);
                }
            });
        }
    }

    // ---- head menu notices

    public void saveHeadMenu(DBHeadMenu headMenu, SaveCallback callback) {
        synchronized (this) {
            if (headMenu != null) {
                // New notices go to the front, so getHeadMenus returns newest first.
                headMenus.add(0, headMenu);
            }
        }
        saved(callback);
    }

    public void savePushMsg(PushMsg pushMsg, SaveCallback callback) {
        // Each push field passes through text(), so a null field stays null and any other value
        // becomes its string form. A null push saves nothing but still calls back.
        if (pushMsg != null) {
            DBHeadMenu headMenu = new DBHeadMenu();
            headMenu.setType(text(pushMsg.getType()));
            // The notice is timestamped when it is stored, not when it was sent, and starts
            // unread.
            headMenu.setTime(System.currentTimeMillis());
            headMenu.setText(text(pushMsg.getText()));
            headMenu.setExtra(text(pushMsg.getUrl()));
            headMenu.setShowTime(0);
            headMenu.setUnread(true);
            saveHeadMenu(headMenu, callback);
        } else {
            saved(callback);
        }
    }

    public void getHeadMenus(DataCallback<List<DBHeadMenu>> callback) {
        List<DBHeadMenu> list;
        synchronized (this) {
            list = new ArrayList<DBHeadMenu>(headMenus);
        }
        deliver(callback, list);
    }

    /** Marks the notices of this type read. */
    public void markRead(int type, DataCallback<Void> callback) {
        synchronized (this) {
            for (DBHeadMenu headMenu : headMenus) {
                // Notice types are held as strings (savePushMsg stores them via text()), so type 3
                // matches a stored "3" only.
                if (String.valueOf(type).equals(headMenu.getType())) {
                    headMenu.setUnread(false);
                }
            }
        }
        // Called back with null once the matching notices are marked.
        deliver(callback, null);
    }

    public void loadData(int type, DataCallback<Void> callback) {
        markRead(type, callback);
    }

    // ---- login time and daily tasks

    public void loadLoginTime(DataCallback<String> callback) {
        // Returns "" when no login time was ever saved.
        deliver(callback, prefs.getString(KEY_LOGIN_TIME, ""));
    }

    public void saveLoginTime(String loginTime) {
        prefs.edit().putString(KEY_LOGIN_TIME, loginTime).apply();
    }

    public void markLoggedInToday() {
        // Stores today's yyyy-MM-dd string.
        prefs.edit().putString(KEY_LOGGED_DAY, day(0)).apply();
    }

    /** Today's task. */
    public DBTask getTask() {
        return readTask(day(0));
    }

    public DBTask getYesterdayTask() {
        return readTask(day(-1));
    }

    public void saveTask(DBTask task) {
        writeTask(day(0), task);
    }

    /** Saves the task under the day of loginTime ("yyyy-MM-dd ..."). */
    public void saveTask(DBTask task, String loginTime) {
        // A login time such as "yyyy-MM-dd HH:mm:ss" gives its first ten characters as the day. A
        // null or shorter value falls back to today.
        writeTask(loginTime != null && loginTime.length() >= 10 ? loginTime.substring(0, 10) : day(0), task);
    }

    // ---- work

    private List<Message> conversation(String uid) {
        // A null uid and "" share one list. An absent key gets a new empty list stored, so reads
        // also create entries.
        String key = uid != null ? uid : "";
        List<Message> list = conversations.get(key);
        if (list == null) {
            list = new ArrayList<Message>();
            conversations.put(key, list);
        }
        return list;
    }

    /** Stores message in place of the one with its id, else of its temporary copy (a sent one's local text), else last. */
    private static void put(List<Message> list, Message message) {
        // The first temporary copy found is remembered, but the scan continues, because an exact
        // id match anywhere later takes priority.
        int copy = -1;
        for (int i = 0; i < list.size(); i++) {
            Message old = list.get(i);
            String id = old.getId();
            if (id != null && id.equals(message.getId())) {
                list.set(i, message);
                return;
            }
            // A copy matches only when the old entry is isLocationText, the new one is not, and
            // both have the same msgType and content. TextUtils.equals counts two null contents as
            // equal.
            if (copy < 0 && old.isLocationText() && !message.isLocationText() && old.getMsgType() == message.getMsgType()
                    && TextUtils.equals(old.getContent(), message.getContent())) {
                copy = i;
            }
        }
        if (copy >= 0) {
            list.set(copy, message);
        } else {
            // Appended when it neither shares an id nor replaces a temporary copy, keeping arrival
            // order.
            list.add(message);
        }
    }

    private Message find(String msgId) {
        for (List<Message> list : conversations.values()) {
            for (Message message : list) {
                if (msgId != null && msgId.equals(message.getId())) {
                    return message;
                }
            }
        }
        return null;
    }

    private void remove(String msgId) {
        for (List<Message> list : conversations.values()) {
            Iterator<Message> iterator = list.iterator();
            while (iterator.hasNext()) {
                if (msgId != null && msgId.equals(iterator.next().getId())) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Synchronized because the box readers call it without holding the lock. The result is a new
     * list, so sorting never touches the map.
     */
    private synchronized List<MsgBox> sortedBoxes(boolean ordinaryOnly) {
        List<MsgBox> list = new ArrayList<MsgBox>();
        for (MsgBox box : boxes.values()) {
            if (!ordinaryOnly || box.getSayHelloMsgCount() <= 0) {
                list.add(box);
            }
        }
        Collections.sort(list, new Comparator<MsgBox>() {
            @Override
            public int compare(MsgBox a, MsgBox b) {
                String ta = a.getTime() != null ? a.getTime() : "";
                String tb = b.getTime() != null ? b.getTime() : "";
                // Compares b to a, giving newest first by string order. This is chronological only
                // for fixed-width times such as "yyyy-MM-dd HH:mm:ss". A null time becomes "" and
                // sorts last.
                return tb.compareTo(ta);
            }
        });
        return list;
    }

    private static List<MsgBox> page(List<MsgBox> list, int pageIndex, int pageSize) {
        // With 45 boxes and pageSize 20, page 2 gives 20 to 39 and page 3 gives 40 to 44. Page 4
        // starts at 60, past the end, and yields an empty list. Page 0 or below clamps to the
        // first page.
        int start = Math.max(0, (pageIndex - 1) * pageSize);
        int end = Math.min(list.size(), start + pageSize);
        return start < end ? new ArrayList<MsgBox>(list.subList(start, end)) : new ArrayList<MsgBox>();
    }

    private synchronized int unread() {
        int count = 0;
        for (MsgBox box : boxes.values()) {
            // A negative unread count adds nothing.
            count += Math.max(0, box.getUnReadCount());
        }
        return count;
    }

    private synchronized int countMatching(int type) {
        int count = 0;
        for (MsgBox box : boxes.values()) {
            if (matches(box, type)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Any type outside 1 to 5 matches nothing, so filterMsgs removes nothing and the counts are 0.
     */
    private static boolean matches(MsgBox box, int type) {
        switch (type) {
            case 1:
                return box.getSayHelloMsgCount() > 0;
            case 2:
                return box.getNoHeadImg() == 1;
            case 3:
                return box.getDiffProvinces() == 1;
            case 4:
                return box.getNoConformAge() == 1;
            case 5:
                return box.getNoVerifyIdentity() == 1;
            default:
                return false;
        }
    }

    private DBTask readTask(String day) {
        // A missing login entry means no task was saved for that day, and null is returned.
        String login = prefs.getString(KEY_TASK + day + "_login", null);
        if (login == null) {
            return null;
        }
        DBTask task = new DBTask(login);
        task.setLastSayHelloTime(prefs.getString(KEY_TASK + day + "_hello", null));
        task.setShowSayHelloDialogCount(prefs.getInt(KEY_TASK + day + "_count", 0));
        return task;
    }

    private void writeTask(String day, DBTask task) {
        if (task == null) {
            return;
        }
        prefs.edit()
                .putString(KEY_TASK + day + "_login", task.getLoginTime() != null ? task.getLoginTime() : "")
                .putString(KEY_TASK + day + "_hello", task.getLastSayHelloTime())
                .putInt(KEY_TASK + day + "_count", task.getShowSayHelloDialogCount())
                .apply();
    }

    private static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        // Offset -1 gives yesterday; Calendar rolls back across month and year ends.
        calendar.add(Calendar.DAY_OF_YEAR, offset);
        // A fixed locale keeps the day string in ASCII digits, so keys written and read on any
        // device locale agree.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    private static String text(Object value) {
        // null stays null instead of becoming the string "null".
        return value != null ? String.valueOf(value) : null;
    }

    /**
     * Always posted, even from the main thread, so the callback runs after the caller's current
     * work finishes.
     */
    private <T> void deliver(final DataCallback<T> callback, final T data) {
        if (callback != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.callBack(data);
                }
            });
        }
    }

    private void saved(final SaveCallback callback) {
        if (callback != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSaveOk();
                }
            });
        }
    }
}
