/*
 * Stores and reads MsgBox rows in the SQLite table room_msg_box through a Room database, as the
 * implementation of MsgBoxDao. Each write takes a precompiled statement that the constructor
 * builds once, binds the arguments, runs it in its own transaction and gives the statement back in
 * a finally block. Each read builds a pooled RoomSQLiteQuery, maps every cursor row onto a new
 * MsgBox one column at a time, then closes the cursor and releases the query. All of them share
 * the single RoomDatabase passed in. loadMsgBoxListByUId is the only read that does not run at
 * once: it binds its argument now and queries only when the returned Single is subscribed.
 */
package com.app.model.dbroom.dao;

import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.app.model.dbroom.entity.MsgBox;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * One instance holds the database and nine reusable statement wrappers: one insertion adapter and
 * eight shared statements. Methods borrow a wrapper and return it within a single call, so the
 * same wrapper serves many calls.
 */
@SuppressWarnings("unchecked")
public class MsgBoxDao_Impl implements MsgBoxDao {
    /**
     * Every query, statement and transaction here goes through this database, and each statement
     * wrapper is bound to it in the constructor.
     */
    private final RoomDatabase __db;

    /**
     * Writes whole MsgBox objects. Column order and the binding of each field are fixed in the
     * anonymous subclass below.
     */
    private final EntityInsertionAdapter<MsgBox> __insertionAdapterOfMsgBox;

    /**
     * Deletes by the uid column, not by id, so the method name deleteMsgBoxById does not match the
     * column it filters on.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteMsgBoxById;

    /**
     * Zeroes the unread count of every row that belongs to one owner.
     */
    private final SharedSQLiteStatement __preparedStmtOfClearUnReadCount;

    /**
     * Zeroes the unread count of a single row, matched by owner and id together.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateReadStatus;

    /**
     * Sets the isNotice flag on the row that matches both owner and id; it serves the
     * three-argument overload of setMsgBoxIsNotice.
     */
    private final SharedSQLiteStatement __preparedStmtOfSetMsgBoxIsNotice;

    /**
     * Pins a row by raising its topLevel above every other row in the table.
     */
    private final SharedSQLiteStatement __preparedStmtOfSetMsgBoxTop;

    /**
     * Unpins a row by putting its topLevel back to 0.
     */
    private final SharedSQLiteStatement __preparedStmtOfCancelMsgBoxTop;

    /**
     * The _1 suffix separates this from the owner-scoped statement above; this one matches on id
     * alone and serves the two-argument overload.
     */
    private final SharedSQLiteStatement __preparedStmtOfSetMsgBoxIsNotice_1;

    /**
     * Deletes every row in the table.
     */
    private final SharedSQLiteStatement __preparedStmtOfClearTable;

    /**
     * Only stores the SQL text in each wrapper here. A statement is compiled from createQuery when
     * a method acquires it, so building the DAO runs no SQL.
     */
    public MsgBoxDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMsgBox = new EntityInsertionAdapter<MsgBox>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE replaces any existing row that conflicts under the table's
                // constraints instead of failing. nullif(?, 0) turns a bound pid of 0 into NULL. A
                // new MsgBox whose pid is still 0 is therefore written with a NULL pid, while a
                // pid of 7 is written as 7.
                return "INSERT OR REPLACE INTO `room_msg_box`(`pid`,`id`,`time`,`userJson`,`uid`,`isRead`,`unReadCount`,`msg`,`msgIconFlag`,`ownedUid`,`topLevel`,`isNotice`,`otherNickname`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, MsgBox value) {
                // Placeholder numbers follow the column list above, so index 1 is pid and index 13
                // is otherNickname. Reordering either the columns or these binds without the other
                // shifts values into the wrong columns.
                stmt.bindLong(1, value.getPid());
                // Each String field is tested for null and bound with bindNull so the column
                // receives SQL NULL. Only a non-null value goes through bindString.
                if (value.getId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getId());
                }
                if (value.getTime() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTime());
                }
                if (value.getUserJson() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUserJson());
                }
                if (value.getUid() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getUid());
                }
                // The int getters return primitives and cannot be null, so isRead, unReadCount,
                // msgIconFlag, topLevel and isNotice are bound with no null test.
                stmt.bindLong(6, value.getIsRead());
                stmt.bindLong(7, value.getUnReadCount());
                if (value.getMsg() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getMsg());
                }
                stmt.bindLong(9, value.getMsgIconFlag());
                if (value.getOwnedUid() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getOwnedUid());
                }
                stmt.bindLong(11, value.getTopLevel());
                stmt.bindLong(12, value.getIsNotice());
                if (value.getOtherNickname() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getOtherNickname());
                }
            }
        };
        this.__preparedStmtOfDeleteMsgBoxById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // With uid=?, a null argument binds NULL, and in SQL "uid = NULL" is never true,
                // so such a call deletes nothing and returns 0.
                final String _query = "delete from room_msg_box where uid=?";
                return _query;
            }
        };

        this.__preparedStmtOfClearUnReadCount = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The unReadCount!=0 condition means only rows that really change are counted.
                // With an owner's rows holding counts 0, 2 and 5, two rows are updated and the
                // method returns 2.
                final String _query = "update room_msg_box set unReadCount=0 where ownedUid = ? and unReadCount!=0";
                return _query;
            }
        };

        this.__preparedStmtOfUpdateReadStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // There is no nonzero condition here, so a matching row whose count is already 0
                // is still counted. The return value is the number of rows matched, not the number
                // changed.
                final String _query = "update room_msg_box set unReadCount=0 where ownedUid = ? and id=?";
                return _query;
            }
        };

        this.__preparedStmtOfSetMsgBoxIsNotice = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The SET placeholder comes first, so isNotice is argument 1, ownedUid is argument
                // 2 and id is argument 3.
                final String _query = "update room_msg_box set isNotice=? where ownedUid = ? and id=?";
                return _query;
            }
        };

        this.__preparedStmtOfSetMsgBoxTop = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The max is taken over the whole table, not over one owner's rows. If the highest
                // topLevel anywhere is 4, the row with this id gets 5. Pinning an already pinned
                // row lifts it again, so the most recent pin ranks first.
                final String _query = "update room_msg_box set topLevel=(select max(topLevel) from room_msg_box)+1 where id=?";
                return _query;
            }
        };

        this.__preparedStmtOfCancelMsgBoxTop = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Sets topLevel to 0, which ranks below any positive level in
                // loadMsgBoxListByUId's descending sort.
                final String _query = "update room_msg_box set topLevel=0 where id=?";
                return _query;
            }
        };

        this.__preparedStmtOfSetMsgBoxIsNotice_1 = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // There is no ownedUid condition, so every row with this id is updated, whatever
                // its owner.
                final String _query = "update room_msg_box set isNotice=? where id=?";
                return _query;
            }
        };

        this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Has no WHERE clause and empties the table for all owners.
                final String _query = "delete from room_msg_box";
                return _query;
            }
        };
    }

    /**
     * Inserts the whole list in one transaction and returns the row ids in list order. If any
     * insert throws, setTransactionSuccessful is skipped, endTransaction rolls back every row, and
     * the exception reaches the caller. An empty list commits nothing and returns an empty list.
     */
    @Override
    public List<Long> saveAndUpdateMsgBoxList(List<MsgBox> msgBoxList) {
        __db.beginTransaction();
        try {
            List<Long> _result = __insertionAdapterOfMsgBox.insertAndReturnIdsList(msgBoxList);
            // Marks the transaction to commit. It must run after the insert and before
            // endTransaction, or the work is rolled back.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            // Runs on success and on failure alike, so the transaction never stays open on this
            // thread.
            __db.endTransaction();
        }
    }

    /**
     * Returns the number of rows deleted: 0 when no row has this uid, and more than 1 if several
     * rows share it.
     */
    @Override
    public int deleteMsgBoxById(String uid) {
        // The statement is acquired before the transaction opens and released only after
        // endTransaction in the finally block. It therefore goes back to its wrapper even when
        // binding or execution throws.
        final android.arch.persistence.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMsgBoxById.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            if (uid == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, uid);
            }
            // executeUpdateDelete returns the count of rows the statement affected, and that count
            // becomes the method's result.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteMsgBoxById.release(_stmt);
        }
    }

    /**
     * Resets the unread counts of one owner's rows and returns how many rows went from nonzero to
     * 0.
     */
    @Override
    public int clearUnReadCount(String ownerUid) {
        final android.arch.persistence.db.SupportSQLiteStatement _stmt = __preparedStmtOfClearUnReadCount.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            if (ownerUid == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, ownerUid);
            }
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearUnReadCount.release(_stmt);
        }
    }

    /**
     * Zeroes the unread count of the row with this owner and id. The result is 1 for a single
     * match and 0 when nothing matches or either argument is null.
     */
    @Override
    public int updateReadStatus(String ownedUid, String id) {
        final android.arch.persistence.db.SupportSQLiteStatement _stmt = __preparedStmtOfUpdateReadStatus.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            if (ownedUid == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, ownedUid);
            }
            _argIndex = 2;
            if (id == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, id);
            }
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateReadStatus.release(_stmt);
        }
    }

    /**
     * Owner-scoped overload. It changes only the row that matches both ownedUid and id, and
     * returns how many rows matched.
     */
    @Override
    public int setMsgBoxIsNotice(String ownedUid, String id, int isNotice) {
        final android.arch.persistence.db.SupportSQLiteStatement _stmt = __preparedStmtOfSetMsgBoxIsNotice.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // isNotice is bound at index 1 even though it is the last parameter, because its
            // placeholder comes first in the SQL.
            _stmt.bindLong(_argIndex, isNotice);
            _argIndex = 2;
            if (ownedUid == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, ownedUid);
            }
            _argIndex = 3;
            if (id == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, id);
            }
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfSetMsgBoxIsNotice.release(_stmt);
        }
    }

    /**
     * Returns the number of rows pinned. It is 0 when no row has this id, and a null id matches
     * nothing.
     */
    @Override
    public int setMsgBoxTop(String id) {
        // The subquery and the update run as one statement inside the transaction, so the max is
        // read and the new level is written in a single step.
        final android.arch.persistence.db.SupportSQLiteStatement _stmt = __preparedStmtOfSetMsgBoxTop.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            if (id == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, id);
            }
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfSetMsgBoxTop.release(_stmt);
        }
    }

    /**
     * Unpins every row with this id by setting its topLevel to 0, and returns the number of rows
     * changed.
     */
    @Override
    public int cancelMsgBoxTop(String id) {
        final android.arch.persistence.db.SupportSQLiteStatement _stmt = __preparedStmtOfCancelMsgBoxTop.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            if (id == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, id);
            }
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfCancelMsgBoxTop.release(_stmt);
        }
    }

    /**
     * Id-only overload. It uses the separate _1 statement and may update rows of several owners
     * that share the id.
     */
    @Override
    public int setMsgBoxIsNotice(String id, int isNotice) {
        final android.arch.persistence.db.SupportSQLiteStatement _stmt = __preparedStmtOfSetMsgBoxIsNotice_1.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // Here too the SET value comes first, so isNotice is argument 1 and id is argument 2.
            _stmt.bindLong(_argIndex, isNotice);
            _argIndex = 2;
            if (id == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, id);
            }
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfSetMsgBoxIsNotice_1.release(_stmt);
        }
    }

    /**
     * Takes no arguments, so nothing is bound. It returns the number of rows removed, which is 0
     * on an empty table.
     */
    @Override
    public int clearTable() {
        final android.arch.persistence.db.SupportSQLiteStatement _stmt = __preparedStmtOfClearTable.acquire();
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearTable.release(_stmt);
        }
    }

    /**
     * Binds ownerUid at once but defers the query. Each subscription to the returned Single runs
     * call() again on the same bound statement, on whichever thread subscribes. Rows come back by
     * topLevel from high to low, and rows with equal topLevel come back in no defined order.
     */
    @Override
    public Single<List<MsgBox>> loadMsgBoxListByUId(final String ownerUid) {
        final String _sql = "select * from room_msg_box where ownedUid = ? order by topLevel desc";
        // The 1 is the number of arguments the pooled query must hold, which matches the single
        // placeholder in _sql.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (ownerUid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, ownerUid);
        }
        // Single.fromCallable hands any exception thrown in call(), such as a query failure, to
        // the subscriber as an error instead of throwing it here.
        return Single.fromCallable(new Callable<List<MsgBox>>() {
            @Override
            public List<MsgBox> call() throws Exception {
                // This is the point where the database is actually read, once per subscription.
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Column positions are looked up by name once per query, not once per row.
                    // getColumnIndexOrThrow fails with an exception if a named column is missing
                    // from the result.
                    final int _cursorIndexOfPid = _cursor.getColumnIndexOrThrow("pid");
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
                    final int _cursorIndexOfUserJson = _cursor.getColumnIndexOrThrow("userJson");
                    final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
                    final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("isRead");
                    final int _cursorIndexOfUnReadCount = _cursor.getColumnIndexOrThrow("unReadCount");
                    final int _cursorIndexOfMsg = _cursor.getColumnIndexOrThrow("msg");
                    final int _cursorIndexOfMsgIconFlag = _cursor.getColumnIndexOrThrow("msgIconFlag");
                    final int _cursorIndexOfOwnedUid = _cursor.getColumnIndexOrThrow("ownedUid");
                    final int _cursorIndexOfTopLevel = _cursor.getColumnIndexOrThrow("topLevel");
                    final int _cursorIndexOfIsNotice = _cursor.getColumnIndexOrThrow("isNotice");
                    final int _cursorIndexOfOtherNickname = _cursor.getColumnIndexOrThrow("otherNickname");
                    // The list is sized to the cursor's row count so it does not grow while rows
                    // are added. A query with no matches yields an empty list.
                    final List<MsgBox> _result = new ArrayList<MsgBox>(_cursor.getCount());
                    // moveToNext starts before the first row, so the loop visits every row exactly
                    // once and stops after the last one.
                    while(_cursor.moveToNext()) {
                        final MsgBox _item;
                        _item = new MsgBox();
                        final int _tmpPid;
                        // pid is read with getInt, whereas the insert binds it with bindLong;
                        // setPid receives an int.
                        _tmpPid = _cursor.getInt(_cursorIndexOfPid);
                        _item.setPid(_tmpPid);
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpTime;
                        _tmpTime = _cursor.getString(_cursorIndexOfTime);
                        _item.setTime(_tmpTime);
                        final String _tmpUserJson;
                        _tmpUserJson = _cursor.getString(_cursorIndexOfUserJson);
                        _item.setUserJson(_tmpUserJson);
                        final String _tmpUid;
                        _tmpUid = _cursor.getString(_cursorIndexOfUid);
                        _item.setUid(_tmpUid);
                        final int _tmpIsRead;
                        _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead);
                        _item.setIsRead(_tmpIsRead);
                        final int _tmpUnReadCount;
                        _tmpUnReadCount = _cursor.getInt(_cursorIndexOfUnReadCount);
                        _item.setUnReadCount(_tmpUnReadCount);
                        final String _tmpMsg;
                        _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
                        _item.setMsg(_tmpMsg);
                        final int _tmpMsgIconFlag;
                        _tmpMsgIconFlag = _cursor.getInt(_cursorIndexOfMsgIconFlag);
                        _item.setMsgIconFlag(_tmpMsgIconFlag);
                        final String _tmpOwnedUid;
                        _tmpOwnedUid = _cursor.getString(_cursorIndexOfOwnedUid);
                        _item.setOwnedUid(_tmpOwnedUid);
                        final int _tmpTopLevel;
                        _tmpTopLevel = _cursor.getInt(_cursorIndexOfTopLevel);
                        _item.setTopLevel(_tmpTopLevel);
                        final int _tmpIsNotice;
                        _tmpIsNotice = _cursor.getInt(_cursorIndexOfIsNotice);
                        _item.setIsNotice(_tmpIsNotice);
                        final String _tmpOtherNickname;
                        _tmpOtherNickname = _cursor.getString(_cursorIndexOfOtherNickname);
                        _item.setOtherNickname(_tmpOtherNickname);
                        _result.add(_item);
                    }
                    if(_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // _statement.release() is left to finalize rather than to call(), so call() can run more
            // than once on the same bound statement.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Looks up a row by id and returns the first one the cursor gives, or null when none matches.
     * The SQL has no LIMIT, so only the first row is mapped when several share the id.
     */
    @Override
    public MsgBox getMsgBoxById(String id) {
        final String _sql = "select * from room_msg_box where id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        // Unlike loadMsgBoxListByUId, this query runs at once on the calling thread.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfPid = _cursor.getColumnIndexOrThrow("pid");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfUserJson = _cursor.getColumnIndexOrThrow("userJson");
            final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
            final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("isRead");
            final int _cursorIndexOfUnReadCount = _cursor.getColumnIndexOrThrow("unReadCount");
            final int _cursorIndexOfMsg = _cursor.getColumnIndexOrThrow("msg");
            final int _cursorIndexOfMsgIconFlag = _cursor.getColumnIndexOrThrow("msgIconFlag");
            final int _cursorIndexOfOwnedUid = _cursor.getColumnIndexOrThrow("ownedUid");
            final int _cursorIndexOfTopLevel = _cursor.getColumnIndexOrThrow("topLevel");
            final int _cursorIndexOfIsNotice = _cursor.getColumnIndexOrThrow("isNotice");
            final int _cursorIndexOfOtherNickname = _cursor.getColumnIndexOrThrow("otherNickname");
            final MsgBox _result;
            // moveToFirst returns false on an empty result, which sends the method to the null
            // branch.
            if(_cursor.moveToFirst()) {
                _result = new MsgBox();
                final int _tmpPid;
                _tmpPid = _cursor.getInt(_cursorIndexOfPid);
                _result.setPid(_tmpPid);
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpTime;
                _tmpTime = _cursor.getString(_cursorIndexOfTime);
                _result.setTime(_tmpTime);
                final String _tmpUserJson;
                _tmpUserJson = _cursor.getString(_cursorIndexOfUserJson);
                _result.setUserJson(_tmpUserJson);
                final String _tmpUid;
                _tmpUid = _cursor.getString(_cursorIndexOfUid);
                _result.setUid(_tmpUid);
                final int _tmpIsRead;
                _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead);
                _result.setIsRead(_tmpIsRead);
                final int _tmpUnReadCount;
                _tmpUnReadCount = _cursor.getInt(_cursorIndexOfUnReadCount);
                _result.setUnReadCount(_tmpUnReadCount);
                final String _tmpMsg;
                _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
                _result.setMsg(_tmpMsg);
                final int _tmpMsgIconFlag;
                _tmpMsgIconFlag = _cursor.getInt(_cursorIndexOfMsgIconFlag);
                _result.setMsgIconFlag(_tmpMsgIconFlag);
                final String _tmpOwnedUid;
                _tmpOwnedUid = _cursor.getString(_cursorIndexOfOwnedUid);
                _result.setOwnedUid(_tmpOwnedUid);
                final int _tmpTopLevel;
                _tmpTopLevel = _cursor.getInt(_cursorIndexOfTopLevel);
                _result.setTopLevel(_tmpTopLevel);
                final int _tmpIsNotice;
                _tmpIsNotice = _cursor.getInt(_cursorIndexOfIsNotice);
                _result.setIsNotice(_tmpIsNotice);
                final String _tmpOtherNickname;
                _tmpOtherNickname = _cursor.getString(_cursorIndexOfOtherNickname);
                _result.setOtherNickname(_tmpOtherNickname);
            } else {
                // No matching row is reported as null, not as an exception, so callers must check
                // for null.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor closes before _statement.release(), and both run even if reading a column
            // throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * LIMIT 1 makes the database return at most one row for this uid. When several rows share the
     * uid, which one comes back is not defined.
     */
    @Override
    public MsgBox getMsgBoxByUId(String uid) {
        final String _sql = "select * from room_msg_box where uid=? limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (uid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uid);
        }
        // The query runs at once on the calling thread.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfPid = _cursor.getColumnIndexOrThrow("pid");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfUserJson = _cursor.getColumnIndexOrThrow("userJson");
            final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
            final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("isRead");
            final int _cursorIndexOfUnReadCount = _cursor.getColumnIndexOrThrow("unReadCount");
            final int _cursorIndexOfMsg = _cursor.getColumnIndexOrThrow("msg");
            final int _cursorIndexOfMsgIconFlag = _cursor.getColumnIndexOrThrow("msgIconFlag");
            final int _cursorIndexOfOwnedUid = _cursor.getColumnIndexOrThrow("ownedUid");
            final int _cursorIndexOfTopLevel = _cursor.getColumnIndexOrThrow("topLevel");
            final int _cursorIndexOfIsNotice = _cursor.getColumnIndexOrThrow("isNotice");
            final int _cursorIndexOfOtherNickname = _cursor.getColumnIndexOrThrow("otherNickname");
            final MsgBox _result;
            if(_cursor.moveToFirst()) {
                _result = new MsgBox();
                final int _tmpPid;
                _tmpPid = _cursor.getInt(_cursorIndexOfPid);
                _result.setPid(_tmpPid);
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpTime;
                _tmpTime = _cursor.getString(_cursorIndexOfTime);
                _result.setTime(_tmpTime);
                final String _tmpUserJson;
                _tmpUserJson = _cursor.getString(_cursorIndexOfUserJson);
                _result.setUserJson(_tmpUserJson);
                final String _tmpUid;
                _tmpUid = _cursor.getString(_cursorIndexOfUid);
                _result.setUid(_tmpUid);
                final int _tmpIsRead;
                _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead);
                _result.setIsRead(_tmpIsRead);
                final int _tmpUnReadCount;
                _tmpUnReadCount = _cursor.getInt(_cursorIndexOfUnReadCount);
                _result.setUnReadCount(_tmpUnReadCount);
                final String _tmpMsg;
                _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
                _result.setMsg(_tmpMsg);
                final int _tmpMsgIconFlag;
                _tmpMsgIconFlag = _cursor.getInt(_cursorIndexOfMsgIconFlag);
                _result.setMsgIconFlag(_tmpMsgIconFlag);
                final String _tmpOwnedUid;
                _tmpOwnedUid = _cursor.getString(_cursorIndexOfOwnedUid);
                _result.setOwnedUid(_tmpOwnedUid);
                final int _tmpTopLevel;
                _tmpTopLevel = _cursor.getInt(_cursorIndexOfTopLevel);
                _result.setTopLevel(_tmpTopLevel);
                final int _tmpIsNotice;
                _tmpIsNotice = _cursor.getInt(_cursorIndexOfIsNotice);
                _result.setIsNotice(_tmpIsNotice);
                final String _tmpOtherNickname;
                _tmpOtherNickname = _cursor.getString(_cursorIndexOfOtherNickname);
                _result.setOtherNickname(_tmpOtherNickname);
            } else {
                // An unknown uid, or a null uid, which never equals anything in SQL, returns null.
                _result = null;
            }
            return _result;
        } finally {
            // The same cleanup order as getMsgBoxById applies here: the cursor is closed, then the
            // pooled query is released.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Adds up one owner's unread counts. With rows holding 2, 0 and 5, the unReadCount>0 condition
     * keeps 2 and 5 and the result is 7.
     */
    @Override
    public int getAllUnReadCount(String ownedUid) {
        // sum() is an aggregate, so the result has a single row even when nothing matches. In that
        // case the sum is NULL, which Android's SQLite cursor reads through getInt as 0.
        final String _sql = "select sum(unReadCount) from room_msg_box where ownedUid = ? and unReadCount>0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (ownedUid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, ownedUid);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
                // Column 0 is the only column in the result, the sum. A sum too large for an int
                // would not fit the int that getInt returns.
                _result = _cursor.getInt(0);
            } else {
                // This branch is reached only if the cursor has no first row. It gives the same 0
                // as an owner with no unread rows.
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Finds one owner's rows whose otherNickname matches a LIKE pattern. The caller supplies any
     * wildcards: "%ann%" finds names containing ann, while a plain "ann" matches only that exact
     * name. SQLite's LIKE ignores case for ASCII letters.
     */
    @Override
    public List<MsgBox> fuzzySearchMsgBoxByName(String ownedUid, String otherNickname) {
        // The nickname placeholder comes before the owner placeholder in the SQL.
        final String _sql = "select * from room_msg_box where (otherNickname like ?) and ownedUid=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // otherNickname is therefore bound at index 1 even though it is the method's second
        // parameter.
        if (otherNickname == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, otherNickname);
        }
        _argIndex = 2;
        if (ownedUid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, ownedUid);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfPid = _cursor.getColumnIndexOrThrow("pid");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfUserJson = _cursor.getColumnIndexOrThrow("userJson");
            final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
            final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("isRead");
            final int _cursorIndexOfUnReadCount = _cursor.getColumnIndexOrThrow("unReadCount");
            final int _cursorIndexOfMsg = _cursor.getColumnIndexOrThrow("msg");
            final int _cursorIndexOfMsgIconFlag = _cursor.getColumnIndexOrThrow("msgIconFlag");
            final int _cursorIndexOfOwnedUid = _cursor.getColumnIndexOrThrow("ownedUid");
            final int _cursorIndexOfTopLevel = _cursor.getColumnIndexOrThrow("topLevel");
            final int _cursorIndexOfIsNotice = _cursor.getColumnIndexOrThrow("isNotice");
            final int _cursorIndexOfOtherNickname = _cursor.getColumnIndexOrThrow("otherNickname");
            // The list is sized to the matching row count. When nothing matches, the method
            // returns an empty list, not null.
            final List<MsgBox> _result = new ArrayList<MsgBox>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final MsgBox _item;
                _item = new MsgBox();
                final int _tmpPid;
                _tmpPid = _cursor.getInt(_cursorIndexOfPid);
                _item.setPid(_tmpPid);
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpTime;
                _tmpTime = _cursor.getString(_cursorIndexOfTime);
                _item.setTime(_tmpTime);
                final String _tmpUserJson;
                _tmpUserJson = _cursor.getString(_cursorIndexOfUserJson);
                _item.setUserJson(_tmpUserJson);
                final String _tmpUid;
                _tmpUid = _cursor.getString(_cursorIndexOfUid);
                _item.setUid(_tmpUid);
                final int _tmpIsRead;
                _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead);
                _item.setIsRead(_tmpIsRead);
                final int _tmpUnReadCount;
                _tmpUnReadCount = _cursor.getInt(_cursorIndexOfUnReadCount);
                _item.setUnReadCount(_tmpUnReadCount);
                final String _tmpMsg;
                _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
                _item.setMsg(_tmpMsg);
                final int _tmpMsgIconFlag;
                _tmpMsgIconFlag = _cursor.getInt(_cursorIndexOfMsgIconFlag);
                _item.setMsgIconFlag(_tmpMsgIconFlag);
                final String _tmpOwnedUid;
                _tmpOwnedUid = _cursor.getString(_cursorIndexOfOwnedUid);
                _item.setOwnedUid(_tmpOwnedUid);
                final int _tmpTopLevel;
                _tmpTopLevel = _cursor.getInt(_cursorIndexOfTopLevel);
                _item.setTopLevel(_tmpTopLevel);
                final int _tmpIsNotice;
                _tmpIsNotice = _cursor.getInt(_cursorIndexOfIsNotice);
                _item.setIsNotice(_tmpIsNotice);
                final String _tmpOtherNickname;
                _tmpOtherNickname = _cursor.getString(_cursorIndexOfOtherNickname);
                _item.setOtherNickname(_tmpOtherNickname);
                _result.add(_item);
            }
            // The cursor's order is kept as it is. The SQL has no ORDER BY, so the row order is
            // not defined.
            return _result;
        } finally {
            // The cursor is closed and the pooled query released in the finally block, both on
            // return and when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }
}
