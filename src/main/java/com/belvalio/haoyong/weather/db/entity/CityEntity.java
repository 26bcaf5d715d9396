/*
 * Room row of the city table; id is generated, so inserts, including the csv filler's, leave it
 * out.
 */
package com.belvalio.haoyong.weather.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A row of the city database: region code, city (or district) name and province.
 */
@Entity(tableName = "city")
public class CityEntity {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public String code;
    public String city;
    public String province;
}
