/*
 * Builds calendar.db once per process on the base library's context and hands out its AlmanacDao.
 */
package com.belvalio.haoyong.calendar.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.melrivik.baselibrary.utils.AppContext;

/**
 * The calendar's almanac database (schema only).
 */
@Database(entities = {Almanac.class}, version = 1, exportSchema = false)
public abstract class CalendarDatabase extends RoomDatabase {
    private static CalendarDatabase instance;

    public abstract AlmanacDao almanacDao();

    // Synchronized so concurrent first calls share one instance; Room queries through it must run
    // off the main thread.
    public static synchronized CalendarDatabase get() {
        if (instance == null) {
            instance = Room.databaseBuilder(AppContext.Companion.getContext(), CalendarDatabase.class, "calendar.db").build();
        }
        return instance;
    }
}
