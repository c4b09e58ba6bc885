/*
 * Process start-up: initializes the utility library and DialogX, opens the Room database into the
 * shared appDatabase, and then loads the youth-mode settings, which need that database to be open
 * first.
 */
package com.evraria.module_main

import android.app.Application
import androidx.room.Room
import com.blankj.utilcode.util.Utils
import com.evraria.module_main.room.AppDatabase
import com.evraria.module_main.room.appDatabase
import com.evraria.module_main.room.mapDataViewModel
import com.kongzue.dialogx.DialogX

class MainApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        DialogX.init(this)
        appDatabase = Room.databaseBuilder(this, AppDatabase::class.java, "evraria.db")
            .allowMainThreadQueries()
            .build()
        mapDataViewModel.loadQsn()
    }
}
