/*
 * Reads one almanac row by date, null when absent, and stores rows, a repeated date replacing the
 * earlier row.
 */
package com.belvalio.haoyong.calendar.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface AlmanacDao {
    @Query("SELECT * FROM almanac WHERE date = :date LIMIT 1")
    Almanac queryByDate(String date);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Almanac... almanacs);
}
