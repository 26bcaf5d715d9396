/*
 * Opens weather_city.db once per process and, only when Room first creates the file, fills the
 * city table from the csv asset in the creation callback. Room opens the file lazily, so filling
 * runs on the thread of the first query, and later opens find the rows in place.
 */
package com.belvalio.haoyong.weather.db;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.belvalio.haoyong.weather.db.entity.CityEntity;
import com.melrivik.baselibrary.utils.AppContext;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The app's city database, filled from assets/city.csv (one code,city,province a line) when first created.
 */
@Database(entities = {CityEntity.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    private static AppDatabase instance;

    public abstract CityDao cities();

    public static synchronized AppDatabase get() {
        if (instance == null) {
            instance = Room.databaseBuilder(AppContext.Companion.getContext(), AppDatabase.class, "weather_city.db")
                    .addCallback(new RoomDatabase.Callback() {
                        @Override
                        public void onCreate(@NonNull SupportSQLiteDatabase db) {
                            fill(db);
                        }
                    }).build();
        }
        return instance;
    }

    private static void fill(SupportSQLiteDatabase db) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                AppContext.Companion.getContext().getAssets().open("city.csv"), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // Fields bind in order to code, city and province, and id is generated; split cuts
                // at every comma, so no field may hold one.
                db.execSQL("INSERT INTO city (code, city, province) VALUES (?, ?, ?)", line.split(","));
            }
        } catch (IOException e) {
            // onCreate can't throw checked exceptions, so a missing or unreadable asset fails the
            // open as a RuntimeException.
            throw new RuntimeException(e);
        }
    }

    public static CityDao cityDao() {
        return get().cities();
    }
}
