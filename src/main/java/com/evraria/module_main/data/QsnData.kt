/*
 * Global youth-mode state: qsn_key holds the settings in memory, and qsn_map is the database row
 * they are saved in. Both are replaced by loadQsn when the application starts.
 */
package com.evraria.module_main.data

import com.evraria.module_main.room.MapData

/**
 * The youth-mode settings. The periods are "HH:mm", each start before its end. id is the row
 * that holds them, -1 until it is loaded.
 */
data class QsnKey(
    var id: Int = -1,
    var password: String = "",
    var locked: Boolean = false,
    var allow_period_open: Boolean = false,
    var weekday_start: String = "08:00",
    var weekday_end: String = "21:00",
    var weekend_start: String = "08:00",
    var weekend_end: String = "22:00"
)

/** The key of the row that holds qsn_key. */
const val QSN_MAP_KEY = "qsn_key"

/**
 * Starts with the default settings until loadQsn replaces it with a whole new object.
 */
var qsn_key = QsnKey()

/** The database row that holds qsn_key as JSON in mapValue. */
var qsn_map = MapData(-1, QSN_MAP_KEY, "")
