package com.belvalio.haoyong.weather.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.belvalio.haoyong.weather.db.entity.CityEntity;
import com.melrivik.baselibrary.utils.AppContext;

/**
 * The app's city database (schema only: rows come from whoever fills it).
 */
@Database(entities = {CityEntity.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    private static AppDatabase instance;

    public abstract CityDao cities();

    public static synchronized AppDatabase get() {
        if (instance == null) {
            instance = Room.databaseBuilder(AppContext.Companion.getContext(), AppDatabase.class, "weather_city.db").build();
        }
        return instance;
    }

    public static CityDao cityDao() {
        return get().cities();
    }
}
