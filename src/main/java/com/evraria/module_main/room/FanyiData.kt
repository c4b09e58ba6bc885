/*
 * Translation history storage: rows are read as LiveData that emits again whenever the table
 * changes, inserted one at a time and deleted by id. All access goes through the process-wide
 * fanyiViewModel, which reaches the DAO via appDatabase, so the application must already have
 * opened the database.
 */
package com.evraria.module_main.room

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.PrimaryKey
import androidx.room.Query
import com.evraria.lib_base.model.BaseViewModel

/** A translation in the history: source and target codes, the text and its translation. */
@Entity
data class FanyiData(
    val from: String,
    val to: String,
    val src: String,
    val dst: String,
    @PrimaryKey(autoGenerate = true) val id: Int
)

@Dao
interface FanyiDao {
    /**
     * Has no ORDER BY, so rows come back in whatever order the database returns them.
     */
    @Query("SELECT * FROM FanyiData")
    fun selectAll(): LiveData<List<FanyiData>>

    @Insert
    fun insert(data: FanyiData)

    @Query("DELETE FROM FanyiData WHERE id = :id")
    fun delete(id: Int)
}

class FanyiViewModel : BaseViewModel() {
    fun selectAll() = appDatabase.fanyiDao().selectAll()

    /** A row with id -1 is stored under a fresh id, above every earlier one. */
    fun insert(data: FanyiData) = appDatabase.fanyiDao().insert(if (data.id == -1) data.copy(id = 0) else data)

    fun delete(id: Int) = appDatabase.fanyiDao().delete(id)
}

val fanyiViewModel = FanyiViewModel()
