/*
 * Live search of the city table by name or province, plus inserts. The caller supplies LIKE
 * wildcards, as in '%州%', and Room re-runs the query when the table changes.
 */
package com.belvalio.haoyong.weather.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.belvalio.haoyong.weather.db.entity.CityEntity;

import java.util.List;

@Dao
public interface CityDao {
    /** Cities whose name or province matches the LIKE pattern. */
    @Query("SELECT * FROM city WHERE city LIKE :pattern OR province LIKE :pattern")
    LiveData<List<CityEntity>> queryCityMatches(String pattern);

    @Insert
    void insert(CityEntity... cities);
}
