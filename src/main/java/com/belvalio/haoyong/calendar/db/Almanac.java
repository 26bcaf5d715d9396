/*
 * Room row of the almanac table keyed by date; yi and ji stay null until loadAlmanac fills them
 * from Lunar.
 */
package com.belvalio.haoyong.calendar.db;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The almanac of one day ("yyyy-MM-dd"): what it suits (yi) and what to avoid (ji).
 */
@Entity(tableName = "almanac")
public class Almanac {
    @PrimaryKey
    @NonNull
    public String date = "";
    public String yi;
    public String ji;
}
