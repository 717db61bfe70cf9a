/*
 * Runs the message and message-box DAO calls of the Room database off the main thread and reports
 * each result to a DbCallback. Each public method either takes a Single from a DAO or wraps a
 * blocking DAO call in a Callable. It then subscribes through an addDisposable overload, which
 * does the work on the RxJava io scheduler and delivers the result on the Android main thread.
 * Most methods use the observer from newSingleObserver, which keeps its subscription in the shared
 * CompositeDisposable only while the query runs. Many queries are limited to the logged-in user id
 * that AppPrefs returns at the moment it is read.
 */
package com.app.model.dbroom;

import android.content.Context;
import android.text.TextUtils;

import com.app.BCApplication;
import com.app.model.MsgBoxSetting;
import com.app.model.UserBase;
import com.app.model.dbroom.entity.Message;
import com.app.model.dbroom.entity.MsgBox;
import com.app.util.display.AppPrefs;
import com.base.util.LogUtil;
import com.base.util.date.DateUtil;
import com.base.util.text.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * One shared instance comes from getInstance. The constructor is public, so other instances can
 * exist, but they all use the single RoomDatabase from RoomDatabase.getInstance.
 */
public class RoomDBHelper {
    private static RoomDBHelper instance;
    private RoomDatabase roomDatabase;
    /**
     * Holds subscriptions registered by newSingleObserver and by the Flowable and Completable
     * overloads of addDisposable; the newSingleObserver observers remove their own entry when they
     * finish.
     */
    private CompositeDisposable compositeDisposable;

    /**
     * Synchronized so that two threads cannot both see null and build two helpers; the first call
     * builds it from the application's base context.
     */
    public static synchronized RoomDBHelper getInstance() {
        if (instance == null) {
            instance = new RoomDBHelper(BCApplication.getInstance().getBaseContext());
        }
        return instance;
    }

    public RoomDBHelper(Context context) {
        // Both fields are null in a new instance, so these checks always pass; sharing happens
        // inside RoomDatabase.getInstance.
        if (roomDatabase == null) {
            roomDatabase = RoomDatabase.getInstance(context);
        }
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
    }

    public String getCurrentUserId() {
        return AppPrefs.getInstance().getCurrentUserId();
    }

    /**
     * Loads the conversation between the logged-in user and uid. If no user id is stored, the
     * method returns without calling dbCallback, so the caller gets neither a result nor an error.
     */
    public void loadMessageByUid(String uid, final DbCallback<List<Message>> dbCallback) {
        String currentUid = getCurrentUserId();
        if (TextUtils.isEmpty(currentUid)) {
            return;
        }
        // addDisposable subscribes on the io scheduler, so the query runs off the main thread and
        // the list arrives on the main thread.
        Single<List<Message>> single = roomDatabase.messageDao().loadMessageListByUId(currentUid, uid);
        addDisposable(single, newSingleObserver(dbCallback));
    }

    /**
     * A null or empty list returns without calling the callback. Null entries are dropped, and
     * each remaining message is stamped with otherUid and the logged-in user id before one DAO
     * call saves the whole batch. The callback gets the size of the id list the DAO returns, not
     * the ids themselves.
     */
    public void saveAndUpdateMessageList(final List<Message> messageList, final String otherUid, final DbCallback<Long> callback) {
        if (messageList == null || messageList.size() == 0) {
            return;
        }

        // Read once on the calling thread, so every message in this batch gets the same owner even
        // if the login changes before the write runs.
        final String currentUid = getCurrentUserId();
        final List<Message> newMessageList = new ArrayList<>();

        for (Message message : messageList) {
            if (message == null) {
                continue;
            }
            message.setOtherUid(otherUid);
            message.setUid(currentUid);
            newMessageList.add(message);
        }
        // Saves the filtered copy, not messageList, and runs on the io scheduler through the
        // Callable overload of addDisposable.
        Callable<List<Long>> callable = new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
                return roomDatabase.messageDao().saveAndUpdateMessageList(newMessageList);
            }
        };
        // A dedicated observer instead of newSingleObserver, so this subscription is never added
        // to compositeDisposable.
        SingleObserver<List<Long>> observer = new SingleObserver<List<Long>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(List<Long> list) {
                LogUtil.log("使用Single插入数据", "onSuccess ==> " + list.size());
                // Cast to long only to fit DbCallback<Long>; for example, four input messages with
                // one null give a count of 3 if the DAO returns one id per row.
                callback.onDbResult((long) list.size());
            }

            // Errors are logged and passed on to callback.onError.
            @Override
            public void onError(Throwable e) {
                LogUtil.log("使用Single插入数据", "onError");
                e.printStackTrace();
                callback.onError(e.getMessage());
            }
        };
        addDisposable(callable, observer);
    }

    /**
     * Like the update and delete methods after it, wraps one blocking DAO call in a Callable and
     * passes the DAO's Integer result to callback on the main thread through newSingleObserver.
     */
    public void updateMsgType(final String content, final int msgType, final long msgId, final DbCallback<Integer> callback) {
        Callable<Integer> callable = new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return roomDatabase.messageDao().updateMsgType(content, msgType, msgId);
            }
        };
        SingleObserver<Integer> observer = newSingleObserver(callback);
        addDisposable(callable, observer);
    }

    public void updateVoiceMessageReadStatusToRead(final long id, final DbCallback<Integer> callback) {
        Callable<Integer> callable = new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return roomDatabase.messageDao().updateVoiceMessageReadStatusToRead(id);
            }
        };
        SingleObserver<Integer> observer = newSingleObserver(callback);
        addDisposable(callable, observer);
    }

    public void deleteMessageById(final long msgId, final DbCallback<Integer> callback) {
        Callable<Integer> callable = new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return roomDatabase.messageDao().deleteMessageById(msgId);
            }
        };
        SingleObserver<Integer> observer = newSingleObserver(callback);
        addDisposable(callable, observer);
    }

    /**
     * Only otherUid goes to the DAO; the logged-in user id is not passed here.
     */
    public void deleteMessageByOtherUid(final String otherUid, final DbCallback<Integer> callback) {
        Callable<Integer> callable = new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return roomDatabase.messageDao().deleteMessageByOtherUid(otherUid);
            }
        };
        SingleObserver<Integer> observer = newSingleObserver(callback);
        addDisposable(callable, observer);
    }

    /**
     * Lists the logged-in user's message boxes. Like loadMessageByUid, it returns without calling
     * the callback when no user id is stored.
     */
    public void loadMsgBoxList(final DbCallback<List<MsgBox>> callback) {
        String uid = getCurrentUserId();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        Single<List<MsgBox>> single = roomDatabase.msgBoxDao().loadMsgBoxListByUId(uid);
        addDisposable(single, newSingleObserver(callback));
    }

    /**
     * A blank id returns without calling the callback. Single.fromCallable turns a null return
     * into an error, so a box that does not exist reaches callback.onError, not onDbResult.
     */
    public void getMsgBoxByMsgBoxId(final String msgBoxId, final DbCallback<MsgBox> callback) {
        if (TextUtils.isEmpty(msgBoxId)) {
            return;
        }
        Callable<MsgBox> callable = new Callable<MsgBox>() {
            @Override
            public MsgBox call() throws Exception {
                return roomDatabase.msgBoxDao().getMsgBoxById(msgBoxId);
            }
        };
        addDisposable(callable, newSingleObserver(callback));
    }

    /**
     * Same as getMsgBoxByMsgBoxId, but looks the box up by the other user's uid, which
     * room_msg_box indexes as unique.
     */
    public void getMsgBoxBUId(final String uid, final DbCallback<MsgBox> callback) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        Callable<MsgBox> callable = new Callable<MsgBox>() {
            @Override
            public MsgBox call() throws Exception {
                return roomDatabase.msgBoxDao().getMsgBoxByUId(uid);
            }
        };
        addDisposable(callable, newSingleObserver(callback));
    }

    /**
     * Normalises server boxes and upserts them in one batch. A box is kept only if it is non-null,
     * has a UserBase and its ownedUid equals the logged-in user id. For example, of three boxes
     * where one has no UserBase and one belongs to another account, only one is saved. A null or
     * empty list returns without calling the callback.
     */
    public void saveAndUpdateMsgBoxList(final List<MsgBox> sourceMsgBoxList, final DbCallback<Long> callback) {
        if (sourceMsgBoxList == null || sourceMsgBoxList.size() == 0) {
            return;
        }
        // equals is called on this value in the loop, so a logged-in user id must be present
        // before this method runs.
        final String ownerUid = getCurrentUserId();
        final List<MsgBox> msgBoxList = new ArrayList<MsgBox>();

        for (MsgBox msgBox : sourceMsgBoxList) {
            if (msgBox == null) {
                continue;
            }
            UserBase userBase = msgBox.getUserBase();
            if (userBase == null) {
                continue;
            }
            if (!ownerUid.equals(msgBox.getOwnedUid())) {
                if (LogUtil.isDebug) {
                    LogUtil.debug("saveMessageBox 消息OwnedUid=" + msgBox.getOwnedUid() + ",不是属于当前登录用户currentUid=" + ownerUid);
                }
                continue;
            }

            // The box's uid becomes the other user's id; uid carries a unique index, so there is
            // at most one stored box per other user.
            String otherUid = userBase.getId();

            // An empty time is replaced with the current time; any other time is reformatted
            // through DateUtil, both with the pattern yyyy-MM-dd HH:mm.
            String time = msgBox.getTime();
            if (StringUtils.isEmpty(time)) {
                time = DateUtil.getCurrentTime("yyyy-MM-dd HH:mm");
            } else {
                time = DateUtil.formatTime(time, "yyyy-MM-dd HH:mm");
            }
            msgBox.setTime(time);
            msgBox.setUid(otherUid);
            msgBox.setOtherNickname(userBase.getNickName());
            // Cached settings override isNotice and topLevel. Without them, the ones stored on
            // this device are kept (below): the server's box carries none.
            MsgBoxSetting msgBoxSetting = BCApplication.getInstance().getMsgBoxSetting(otherUid);
            if (msgBoxSetting != null) {
                msgBox.setIsNotice(msgBoxSetting.getIsNotice());
                msgBox.setTopLevel(msgBoxSetting.getTopLevel());
            }

            // userBase is stored as JSON in userJson. If serialising fails, the stack trace is
            // printed and the box is still saved with its previous userJson.
            try {
                msgBox.setUserJson(new Gson().toJson(userBase, new TypeToken<Object>() {
                }.getType()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            msgBoxList.add(msgBox);

        }
        // Runs on the io thread, so the per-box lookups of stored rows stay off the main thread. A
        // box whose uid has no stored row keeps the isNotice and topLevel values it arrived with.
        Callable<List<Long>> callable = new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
                for (MsgBox msgBox : msgBoxList) {
                    // A cached setting makes this null, so the values copied from that setting in
                    // the first loop are not overwritten.
                    MsgBox stored = BCApplication.getInstance().getMsgBoxSetting(msgBox.getUid()) == null
                            ? roomDatabase.msgBoxDao().getMsgBoxByUId(msgBox.getUid()) : null;
                    if (stored != null) {
                        msgBox.setIsNotice(stored.getIsNotice());
                        msgBox.setTopLevel(stored.getTopLevel());
                    }
                }
                return roomDatabase.msgBoxDao().saveAndUpdateMsgBoxList(msgBoxList);
            }
        };
        // Like saveAndUpdateMessageList, this uses its own observer, so the subscription is not
        // tracked in compositeDisposable.
        SingleObserver<List<Long>> observer = new SingleObserver<List<Long>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(List<Long> longs) {
                LogUtil.log("使用Single插入数据", "onSuccess ==> " + longs.size());
                callback.onDbResult((long) longs.size());
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.log("使用Single插入数据", "onError:");
                e.printStackTrace();
                callback.onError(e.getMessage());
            }
        };
        addDisposable(callable, observer);
    }

    /**
     * getCurrentUserId is read when the Callable runs on the io thread, not when this method is
     * called; the same holds for the three methods below.
     */
    public void fuzzySearchMsgBoxByName(final String name, final DbCallback<List<MsgBox>> callback) {
        Callable<List<MsgBox>> callable = new Callable<List<MsgBox>>() {
            @Override
            public List<MsgBox> call() throws Exception {
                return roomDatabase.msgBoxDao().fuzzySearchMsgBoxByName(getCurrentUserId(), name);
            }
        };
        SingleObserver<List<MsgBox>> observer = newSingleObserver(callback);
        addDisposable(callable, observer);
    }

    /**
     * Resets unread counts for all of the logged-in user's boxes in one DAO call.
     */
    public void clearMsgBoxUnReadCount(final DbCallback<Integer> callback) {
        Callable<Integer> callable = new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return roomDatabase.msgBoxDao().clearUnReadCount(getCurrentUserId());
            }
        };
        SingleObserver<Integer> observer = newSingleObserver(callback);
        addDisposable(callable, observer);
    }

    public void updateReadStatus(final String otherUid, final DbCallback<Integer> callback) {
        Callable<Integer> callable = new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return roomDatabase.msgBoxDao().updateReadStatus(getCurrentUserId(), otherUid);
            }
        };
        SingleObserver<Integer> observer = newSingleObserver(callback);
        addDisposable(callable, observer);
    }

    public void getAllMsgBoxUnReadCount(final DbCallback<Integer> callback) {
        Callable<Integer> callable = new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return roomDatabase.msgBoxDao().getAllUnReadCount(getCurrentUserId());
            }
        };
        SingleObserver<Integer> observer = newSingleObserver(callback);
        addDisposable(callable, observer);
    }

    /**
     * msgBoxId is captured by the anonymous Callable, so it must stay effectively final.
     */
    public void deleteMsgBoxById(String msgBoxId, final DbCallback<Integer> callback) {
        Callable<Integer> callable = new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return roomDatabase.msgBoxDao().deleteMsgBoxById(msgBoxId);
            }
        };
        SingleObserver<Integer> observer = newSingleObserver(callback);
        addDisposable(callable, observer);
    }

    /**
     * This and the two pin methods change only the stored row. The MsgBoxSetting cached in
     * BCApplication is not updated, and saveAndUpdateMsgBoxList prefers that cache when one
     * exists.
     */
    public void setMsgBoxIsNotice(final String msgBoxId, final int isNotice, final DbCallback<Integer> callback) {
        Callable<Integer> callable = new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return roomDatabase.msgBoxDao().setMsgBoxIsNotice(msgBoxId, isNotice);
            }
        };
        SingleObserver<Integer> observer = newSingleObserver(callback);
        addDisposable(callable, observer);
    }

    public void setMsgBoxTop(final String msgBoxId, final DbCallback<Integer> callback) {
        Callable<Integer> callable = new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return roomDatabase.msgBoxDao().setMsgBoxTop(msgBoxId);
            }
        };
        SingleObserver<Integer> observer = newSingleObserver(callback);
        addDisposable(callable, observer);
    }

    public void cancelMsgBoxTop(final String msgBoxId, final DbCallback<Integer> callback) {
        Callable<Integer> callable = new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return roomDatabase.msgBoxDao().cancelMsgBoxTop(msgBoxId);
            }
        };
        SingleObserver<Integer> observer = newSingleObserver(callback);
        addDisposable(callable, observer);
    }

    /**
     * Passes an empty callback, so both the counts and any error are discarded.
     */
    public void clearAllTableData() {
        clearAllTableData(new DbCallback<List<Integer>>() {
            @Override
            public void onDbResult(List<Integer> result) {
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    /**
     * Empties the message-box table and then the message table through two DAO calls. The Callable
     * opens no transaction of its own, so if the second call throws, the first table stays empty
     * and only the error reaches callback. The result list holds the two DAO results in that
     * order.
     */
    public void clearAllTableData(final DbCallback<List<Integer>> callback) {
        Callable<List<Integer>> callable = new Callable<List<Integer>>() {
            @Override
            public List<Integer> call() throws Exception {
                List<Integer> integers = new ArrayList<Integer>();
                integers.add(roomDatabase.msgBoxDao().clearTable());
                integers.add(roomDatabase.messageDao().clearTable());
                return integers;
            }
        };
        SingleObserver<List<Integer>> observer = newSingleObserver(callback);
        addDisposable(callable, observer);
    }

    /**
     * Builds the observer that most methods use. It registers its Disposable on subscribe and
     * removes it on success or error, so compositeDisposable holds only queries still running.
     * delete removes the entry without disposing it, which does nothing harmful because the Single
     * has already finished. A null callback is allowed, and the result is then dropped.
     */
    private <T> SingleObserver<T> newSingleObserver(final DbCallback<T> callback) {
        return new SingleObserver<T>() {
            private Disposable disposable;

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
                compositeDisposable.add(d);
            }

            @Override
            public void onSuccess(T data) {
                compositeDisposable.delete(disposable);
                if (callback != null) {
                    callback.onDbResult(data);
                }
            }

            @Override
            public void onError(Throwable e) {
                compositeDisposable.delete(disposable);
                if (callback != null) {
                    // The message may be null for exceptions that carry none.
                    callback.onError(e.getMessage());
                }
                e.printStackTrace();
            }
        };
    }

    /**
     * The subscription goes into compositeDisposable, and nothing here removes it, so it stays
     * there until that set is cleared or disposed.
     */
    private <T> void addDisposable(Flowable<T> flowable, Consumer<T> consumer) {
        compositeDisposable.add(flowable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer));
    }

    /**
     * This overload adds nothing to compositeDisposable; the observer receives the Disposable in
     * onSubscribe and is responsible for tracking it.
     */
    private <T> void addDisposable(Single<T> single, SingleObserver<T> observer) {
        single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Like the Flowable overload, keeps the subscription in compositeDisposable with no removal.
     */
    private <T> void addDisposable(Completable completable, Action action) {
        compositeDisposable.add(

                completable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(action)

        );
    }

    /**
     * Like the Single overload, leaves tracking to the observer's onSubscribe.
     */
    private <T> void addDisposable(Maybe<T> maybe, MaybeObserver<T> observer) {
        maybe.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Single.fromCallable runs the callable once per subscription on the io scheduler. A thrown
     * exception or a null return goes to observer.onError on the main thread.
     */
    private <T> void addDisposable(Callable<T> callable, SingleObserver<T> observer) {
        Single.fromCallable(callable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Both methods are called on the Android main thread, because every addDisposable overload
     * observes on AndroidSchedulers.mainThread(); errors arrive only as their message string.
     */
    public interface DbCallback<T> {
        void onDbResult(T dbResult);

        void onError(String message);
    }
}
