/*
 * Implements the message DAO over a Room database with one insertion adapter and five reusable
 * statements, all built once in the constructor. Each write method acquires its shared statement,
 * binds arguments in the SQL's placeholder order and runs it inside a transaction. The transaction
 * is marked successful only after execution returns; finally then ends it and releases the
 * statement, so a thrown error rolls the change back. The batch save runs through the insertion
 * adapter in a single transaction. The load method binds its query at once but reads the cursor
 * only when the returned Single is subscribed, mapping each row into a Message by column name.
 */
package com.app.model.dbroom.dao;

import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.app.model.dbroom.entity.Message;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class MessageDao_Impl implements MessageDao {
  /**
   * All statements below run on this database, and every transaction begins and ends on it.
   */
  private final RoomDatabase __db;

  /**
   * Holds the insert-or-replace SQL and binds one Message per row; only the batch save uses it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMessage;

  /**
   * Each shared statement holds one compiled statement that acquire hands out and release returns
   * for reuse, so every method releases what it acquired.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateMsgType;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMessageById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMessageByOtherUid;

  private final SharedSQLiteStatement __preparedStmtOfUpdateVoiceMessageReadStatusToRead;

  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  /**
   * Builds the adapter and the statements against the given database; no SQL is executed here.
   */
  public MessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessage = new EntityInsertionAdapter<Message>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE removes any stored row that conflicts on a unique key and writes the
        // new one, so saving an already stored message overwrites it. nullif(?, 0) binds a pid of
        // 0 as NULL instead of 0.
        return "INSERT OR REPLACE INTO `room_message`(`pid`,`otherUid`,`uid`,`audioTime`,`audioUrl`,`bottleType`,`content`,`createDate`,`msgType`,`id`,`readStatus`,`videoUrl`,`imageUrl`,`thumbnailUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, Message value) {
        // Placeholder numbers follow the column list in createQuery, for example 9 is msgType and
        // 10 is id, so reordering one side without the other shifts every field. Object fields
        // bind NULL when absent, while primitive fields always bind a number.
        stmt.bindLong(1, value.getPid());
        if (value.getOtherUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOtherUid());
        }
        if (value.getUid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUid());
        }
        stmt.bindLong(4, value.getAudioTime());
        if (value.getAudioUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAudioUrl());
        }
        stmt.bindLong(6, value.getBottleType());
        if (value.getContent() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getContent());
        }
        if (value.getCreateDate() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCreateDate());
        }
        stmt.bindLong(9, value.getMsgType());
        stmt.bindLong(10, value.getId());
        stmt.bindLong(11, value.getReadStatus());
        if (value.getVideoUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getVideoUrl());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getImageUrl());
        }
        if (value.getThumbnailUrl() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getThumbnailUrl());
        }
      }
    };
    // The placeholders are msgType first and content second, which is the reverse of the
    // updateMsgType parameter order.
    this.__preparedStmtOfUpdateMsgType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update room_message set msgType= ?,content = ? where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMessageById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from room_message where id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMessageByOtherUid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from room_message where otherUid=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateVoiceMessageReadStatusToRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets readStatus to 1 for the given id without checking msgType, so any type of message
        // can be marked read this way.
        final String _query = "update room_message set readStatus=1 where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so this removes every row of room_message.
        final String _query = "delete from room_message";
        return _query;
      }
    };
  }

  /**
   * Saves the whole list in one transaction: if any row fails, endTransaction runs without the
   * success flag and none of the rows are kept. The returned row IDs follow the order of
   * messageList, and an empty list inserts nothing and returns an empty list.
   */
  @Override
  public List<Long> saveAndUpdateMessageList(List<Message> messageList) {
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfMessage.insertAndReturnIdsList(messageList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateMsgType(String content, int msgType, long id) {
    // The shared statement is released in finally, only after the transaction has ended.
    final android.arch.persistence.db.SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMsgType.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // msgType goes to placeholder 1 and content to placeholder 2 to match the SQL, not the
      // argument order. For example, updateMsgType("hi", 3, 7) sets msgType=3 and content='hi'
      // where id=7.
      _stmt.bindLong(_argIndex, (long) msgType);
      _argIndex = 2;
      // A null content clears the column rather than leaving it unchanged.
      if (content == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, content);
      }
      _argIndex = 3;
      _stmt.bindLong(_argIndex, id);
      // Returns the count of rows whose id matched; 0 means nothing changed.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // If binding or execution threw, the transaction ends before the success flag is set, and
      // the update is rolled back.
      __db.endTransaction();
      __preparedStmtOfUpdateMsgType.release(_stmt);
    }
  }

  @Override
  public int deleteMessageById(long id) {
    final android.arch.persistence.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessageById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      // Returns how many rows had this id; 0 when none was stored.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMessageById.release(_stmt);
    }
  }

  @Override
  public int deleteMessageByOtherUid(String otherUid) {
    final android.arch.persistence.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessageByOtherUid.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Binding NULL makes the condition otherUid = NULL, which SQL never treats as true. A null
      // argument therefore deletes nothing and returns 0, and rows with a null otherUid can't be
      // removed through this method.
      if (otherUid == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, otherUid);
      }
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMessageByOtherUid.release(_stmt);
    }
  }

  @Override
  public int updateVoiceMessageReadStatusToRead(long id) {
    final android.arch.persistence.db.SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVoiceMessageReadStatusToRead.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateVoiceMessageReadStatusToRead.release(_stmt);
    }
  }

  @Override
  public int clearTable() {
    final android.arch.persistence.db.SupportSQLiteStatement _stmt = __preparedStmtOfClearTable.acquire();
    __db.beginTransaction();
    try {
      // Returns the number of rows deleted, which is the table's row count just before clearing.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearTable.release(_stmt);
    }
  }

  /**
   * Binds uid and otherUid right away but runs the query only when the Single is subscribed, on
   * the subscribing thread. An unmatched pair yields an empty list, not an error.
   */
  @Override
  public Single<List<Message>> loadMessageListByUId(String uid, String otherUid) {
    final String _sql = "select * from room_message where uid = ? and otherUid = ?";
    // Takes a pooled query object sized for the two placeholders; it goes back to the pool only in
    // finalize below, not after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null uid or otherUid binds NULL, which matches no row under =, so the list comes back
    // empty.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    if (otherUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, otherUid);
    }
    return Single.fromCallable(new Callable<List<Message>>() {
      @Override
      public List<Message> call() throws Exception {
        // Each subscription runs the query again with the same bound arguments, so later
        // subscribers see rows saved since the last run.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name once per run, so the mapping does not depend on
          // the column order of select *. A missing column throws IllegalArgumentException.
          final int _cursorIndexOfPid = _cursor.getColumnIndexOrThrow("pid");
          final int _cursorIndexOfOtherUid = _cursor.getColumnIndexOrThrow("otherUid");
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
          final int _cursorIndexOfAudioTime = _cursor.getColumnIndexOrThrow("audioTime");
          final int _cursorIndexOfAudioUrl = _cursor.getColumnIndexOrThrow("audioUrl");
          final int _cursorIndexOfBottleType = _cursor.getColumnIndexOrThrow("bottleType");
          final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
          final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("createDate");
          final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msgType");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfReadStatus = _cursor.getColumnIndexOrThrow("readStatus");
          final int _cursorIndexOfVideoUrl = _cursor.getColumnIndexOrThrow("videoUrl");
          final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
          final int _cursorIndexOfThumbnailUrl = _cursor.getColumnIndexOrThrow("thumbnailUrl");
          // The list is pre-sized to the row count. Rows are added in cursor order, which the SQL
          // leaves unspecified because it has no ORDER BY.
          final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Message _item;
            _item = new Message();
            final int _tmpPid;
            _tmpPid = _cursor.getInt(_cursorIndexOfPid);
            _item.setPid(_tmpPid);
            final String _tmpOtherUid;
            // A string column holding NULL comes back as null on the Message.
            _tmpOtherUid = _cursor.getString(_cursorIndexOfOtherUid);
            _item.setOtherUid(_tmpOtherUid);
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final long _tmpAudioTime;
            _tmpAudioTime = _cursor.getLong(_cursorIndexOfAudioTime);
            _item.setAudioTime(_tmpAudioTime);
            final String _tmpAudioUrl;
            _tmpAudioUrl = _cursor.getString(_cursorIndexOfAudioUrl);
            _item.setAudioUrl(_tmpAudioUrl);
            final int _tmpBottleType;
            _tmpBottleType = _cursor.getInt(_cursorIndexOfBottleType);
            _item.setBottleType(_tmpBottleType);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            _item.setContent(_tmpContent);
            final String _tmpCreateDate;
            _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
            _item.setCreateDate(_tmpCreateDate);
            final int _tmpMsgType;
            _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
            _item.setMsgType(_tmpMsgType);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpReadStatus;
            _tmpReadStatus = _cursor.getInt(_cursorIndexOfReadStatus);
            _item.setReadStatus(_tmpReadStatus);
            final String _tmpVideoUrl;
            _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
            _item.setVideoUrl(_tmpVideoUrl);
            final String _tmpImageUrl;
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            _item.setImageUrl(_tmpImageUrl);
            final String _tmpThumbnailUrl;
            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            _item.setThumbnailUrl(_tmpThumbnailUrl);
            _result.add(_item);
          }
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a column lookup throws; the error then
          // reaches the Single's subscriber.
          _cursor.close();
        }
      }

      // Releases the pooled query when this callable is garbage-collected, so the same bound
      // statement serves every subscription of the returned Single until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
