/*
 * Declares the Room database with its two DAOs and keeps a single process-wide instance. The
 * instance is built lazily under a lock and stored in a file named after the app's package plus
 * _room.
 */
package com.app.model.dbroom;

import android.arch.persistence.room.Room;
import android.content.Context;

import com.app.model.dbroom.dao.MessageDao;
import com.app.model.dbroom.dao.MsgBoxDao;

public abstract class RoomDatabase extends android.arch.persistence.room.RoomDatabase {

    public abstract MsgBoxDao msgBoxDao();

    public abstract MessageDao messageDao();

    private static RoomDatabase INSTANCE;
    private static final Object sLock = new Object();

    public static RoomDatabase getInstance(Context context) {
        synchronized (sLock) {
            if (INSTANCE == null) {
                String packageName = context.getPackageName();
                String databaseName = packageName + "_" + "room";
                // Passing the application context keeps the long-lived singleton from holding on
                // to an Activity.
                INSTANCE = Room.databaseBuilder(context.getApplicationContext(), RoomDatabase.class, databaseName).build();
            }
            return INSTANCE;
        }
    }
}
