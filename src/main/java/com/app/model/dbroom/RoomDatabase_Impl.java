/*
 * Implements the abstract RoomDatabase. It creates the schema, checks an existing schema against
 * the expected one after a migration, and registers both tables with Room's invalidation tracker.
 * It also empties both tables on request and hands out one DAO instance of each kind. Room's open
 * helper calls the delegate built in createOpenHelper when the database file is created, opened or
 * migrated. RoomDBHelper reaches every query through the two DAO getters.
 */
package com.app.model.dbroom;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.app.model.dbroom.dao.MessageDao;
import com.app.model.dbroom.dao.MessageDao_Impl;
import com.app.model.dbroom.dao.MsgBoxDao;
import com.app.model.dbroom.dao.MsgBoxDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class RoomDatabase_Impl extends RoomDatabase {
  /**
   * volatile so that the double-checked locking in msgBoxDao publishes a fully built DAO to other
   * threads.
   */
  private volatile MsgBoxDao _msgBoxDao;

  private volatile MessageDao _messageDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version. RoomOpenHelper compares the first hash string passed at the end
    // with the one stored in room_master_table to detect a schema mismatch.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // pid is the autoincrement key; the unique index on uid allows at most one box row per
        // other user.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `room_msg_box` (`pid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT, `time` TEXT, `userJson` TEXT, `uid` TEXT, `isRead` INTEGER NOT NULL, `unReadCount` INTEGER NOT NULL, `msg` TEXT, `msgIconFlag` INTEGER NOT NULL, `ownedUid` TEXT, `topLevel` INTEGER NOT NULL, `isNotice` INTEGER NOT NULL, `otherNickname` TEXT)");
        _db.execSQL("CREATE UNIQUE INDEX `index_room_msg_box_uid` ON `room_msg_box` (`uid`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `room_message` (`pid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `otherUid` TEXT, `uid` TEXT, `audioTime` INTEGER NOT NULL, `audioUrl` TEXT, `bottleType` INTEGER NOT NULL, `content` TEXT, `createDate` TEXT, `msgType` INTEGER NOT NULL, `id` INTEGER NOT NULL, `readStatus` INTEGER NOT NULL, `videoUrl` TEXT, `imageUrl` TEXT, `thumbnailUrl` TEXT)");
        // Messages are unique by their id column, not by pid, so a message whose id is already
        // stored conflicts with the existing row.
        _db.execSQL("CREATE UNIQUE INDEX `index_room_message_id` ON `room_message` (`id`)");
        // room_master_table keeps the schema hash that Room checks each time the database opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"c754006a370fd88e12b9835f161a7c78\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `room_msg_box`");
        _db.execSQL("DROP TABLE IF EXISTS `room_message`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs any RoomDatabase.Callback added to the builder. RoomDatabase.getInstance adds none,
        // so nothing runs here for that database.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open connection for RoomDatabase and sets up the invalidation tracker on it
        // before any user callback's onOpen runs.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected columns for room_msg_box, each with its type, not-null flag and
        // primary-key position, plus the unique uid index. It compares them with TableInfo.read of
        // the live table, so a migration that leaves a different table fails when the database
        // opens, not at the first query.
        final HashMap<String, TableInfo.Column> _columnsRoomMsgBox = new HashMap<String, TableInfo.Column>(13);
        _columnsRoomMsgBox.put("pid", new TableInfo.Column("pid", "INTEGER", true, 1));
        _columnsRoomMsgBox.put("id", new TableInfo.Column("id", "TEXT", false, 0));
        _columnsRoomMsgBox.put("time", new TableInfo.Column("time", "TEXT", false, 0));
        _columnsRoomMsgBox.put("userJson", new TableInfo.Column("userJson", "TEXT", false, 0));
        _columnsRoomMsgBox.put("uid", new TableInfo.Column("uid", "TEXT", false, 0));
        _columnsRoomMsgBox.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0));
        _columnsRoomMsgBox.put("unReadCount", new TableInfo.Column("unReadCount", "INTEGER", true, 0));
        _columnsRoomMsgBox.put("msg", new TableInfo.Column("msg", "TEXT", false, 0));
        _columnsRoomMsgBox.put("msgIconFlag", new TableInfo.Column("msgIconFlag", "INTEGER", true, 0));
        _columnsRoomMsgBox.put("ownedUid", new TableInfo.Column("ownedUid", "TEXT", false, 0));
        _columnsRoomMsgBox.put("topLevel", new TableInfo.Column("topLevel", "INTEGER", true, 0));
        _columnsRoomMsgBox.put("isNotice", new TableInfo.Column("isNotice", "INTEGER", true, 0));
        _columnsRoomMsgBox.put("otherNickname", new TableInfo.Column("otherNickname", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoomMsgBox = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRoomMsgBox = new HashSet<TableInfo.Index>(1);
        _indicesRoomMsgBox.add(new TableInfo.Index("index_room_msg_box_uid", true, Arrays.asList("uid")));
        final TableInfo _infoRoomMsgBox = new TableInfo("room_msg_box", _columnsRoomMsgBox, _foreignKeysRoomMsgBox, _indicesRoomMsgBox);
        final TableInfo _existingRoomMsgBox = TableInfo.read(_db, "room_msg_box");
        if (! _infoRoomMsgBox.equals(_existingRoomMsgBox)) {
          throw new IllegalStateException("Migration didn't properly handle room_msg_box(com.app.model.dbroom.entity.MsgBox).\n"
                  + " Expected:\n" + _infoRoomMsgBox + "\n"
                  + " Found:\n" + _existingRoomMsgBox);
        }
        // The same check is done for room_message: 14 columns and the unique index on id.
        final HashMap<String, TableInfo.Column> _columnsRoomMessage = new HashMap<String, TableInfo.Column>(14);
        _columnsRoomMessage.put("pid", new TableInfo.Column("pid", "INTEGER", true, 1));
        _columnsRoomMessage.put("otherUid", new TableInfo.Column("otherUid", "TEXT", false, 0));
        _columnsRoomMessage.put("uid", new TableInfo.Column("uid", "TEXT", false, 0));
        _columnsRoomMessage.put("audioTime", new TableInfo.Column("audioTime", "INTEGER", true, 0));
        _columnsRoomMessage.put("audioUrl", new TableInfo.Column("audioUrl", "TEXT", false, 0));
        _columnsRoomMessage.put("bottleType", new TableInfo.Column("bottleType", "INTEGER", true, 0));
        _columnsRoomMessage.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsRoomMessage.put("createDate", new TableInfo.Column("createDate", "TEXT", false, 0));
        _columnsRoomMessage.put("msgType", new TableInfo.Column("msgType", "INTEGER", true, 0));
        _columnsRoomMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 0));
        _columnsRoomMessage.put("readStatus", new TableInfo.Column("readStatus", "INTEGER", true, 0));
        _columnsRoomMessage.put("videoUrl", new TableInfo.Column("videoUrl", "TEXT", false, 0));
        _columnsRoomMessage.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0));
        _columnsRoomMessage.put("thumbnailUrl", new TableInfo.Column("thumbnailUrl", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoomMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRoomMessage = new HashSet<TableInfo.Index>(1);
        _indicesRoomMessage.add(new TableInfo.Index("index_room_message_id", true, Arrays.asList("id")));
        final TableInfo _infoRoomMessage = new TableInfo("room_message", _columnsRoomMessage, _foreignKeysRoomMessage, _indicesRoomMessage);
        final TableInfo _existingRoomMessage = TableInfo.read(_db, "room_message");
        if (! _infoRoomMessage.equals(_existingRoomMessage)) {
          throw new IllegalStateException("Migration didn't properly handle room_message(com.app.model.dbroom.entity.Message).\n"
                  + " Expected:\n" + _infoRoomMessage + "\n"
                  + " Found:\n" + _existingRoomMessage);
        }
      }
    }, "c754006a370fd88e12b9835f161a7c78", "018d3ff0af3290b3efc7b32f0f5841ea");
    // The factory from the builder configuration creates the open helper, with RoomOpenHelper as
    // its callback so that the delegate above runs.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelper).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both tables are watched, so observable queries on either one run again after a write to that
    // table.
    return new InvalidationTracker(this, "room_msg_box","room_message");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, because the deletes, the checkpoint and VACUUM all block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `room_msg_box`");
      _db.execSQL("DELETE FROM `room_message`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint runs. VACUUM runs only if no outer
      // transaction is still open, because SQLite cannot VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MsgBoxDao msgBoxDao() {
    // Double-checked locking: the read without a lock handles the common case, and the
    // synchronized block ensures only one MsgBoxDao_Impl is ever created.
    if (_msgBoxDao != null) {
      return _msgBoxDao;
    } else {
      synchronized(this) {
        if(_msgBoxDao == null) {
          _msgBoxDao = new MsgBoxDao_Impl(this);
        }
        return _msgBoxDao;
      }
    }
  }

  @Override
  public MessageDao messageDao() {
    // Same pattern for the message DAO, locking on the same database object.
    if (_messageDao != null) {
      return _messageDao;
    } else {
      synchronized(this) {
        if(_messageDao == null) {
          _messageDao = new MessageDao_Impl(this);
        }
        return _messageDao;
      }
    }
  }
}
