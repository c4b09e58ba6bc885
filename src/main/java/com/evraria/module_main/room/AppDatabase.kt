/*
 * Room database holding the history table and the key-value table at schema version 1. Room
 * generates the DAO implementations returned by the two abstract methods.
 */
package com.evraria.module_main.room

import androidx.room.Database
import androidx.room.RoomDatabase

/** The app's database: the translation history and the stored settings. */
@Database(entities = [FanyiData::class, MapData::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun fanyiDao(): FanyiDao
    abstract fun mapDataDao(): MapDataDao
}

/** Opened by the application at start. */
lateinit var appDatabase: AppDatabase
