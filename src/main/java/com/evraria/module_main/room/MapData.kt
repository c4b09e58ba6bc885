/*
 * Key-value table used for the youth-mode settings. loadQsn fetches the row under QSN_MAP_KEY,
 * creates it from the default settings when it is missing, and publishes it to qsn_map and
 * qsn_key. update then writes a changed row back, matched by its id.
 */
package com.evraria.module_main.room

import androidx.room.Dao
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.Update
import com.blankj.utilcode.util.GsonUtils
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.module_main.data.QSN_MAP_KEY
import com.evraria.module_main.data.QsnKey
import com.evraria.module_main.data.qsn_key
import com.evraria.module_main.data.qsn_map

/** A stored value under its key, such as the youth-mode settings as JSON. */
@Entity
data class MapData(
    @PrimaryKey(autoGenerate = true) var id: Int,
    var mapKey: String,
    var mapValue: String
)

@Dao
interface MapDataDao {
    /**
     * Returns null when no row has this key, which is what loadQsn treats as the first run.
     */
    @Query("SELECT * FROM MapData WHERE mapKey = :mapKey")
    fun select(mapKey: String): MapData?

    @Insert
    fun insert(data: MapData): Long

    @Update
    fun update(data: MapData)
}

class MapDataViewModel : BaseViewModel() {
    fun update(data: MapData) = appDatabase.mapDataDao().update(data)

    /** Reads the youth-mode row into qsn_map and qsn_key, storing the defaults on the first run. */
    fun loadQsn() {
        val dao = appDatabase.mapDataDao()
        // Id 0 lets Room assign the id. The id that insert returns is written back into the row,
        // so qsn_map refers to the stored row.
        val row = dao.select(QSN_MAP_KEY) ?: MapData(0, QSN_MAP_KEY, GsonUtils.toJson(QsnKey())).apply {
            id = dao.insert(this).toInt()
        }
        qsn_map = row
        // The id is taken from the row, not from the JSON, because the default JSON was serialized
        // from QsnKey() while its id was still -1.
        qsn_key = GsonUtils.fromJson(row.mapValue, QsnKey::class.java).apply { id = row.id }
    }
}

val mapDataViewModel = MapDataViewModel()
