/*
 * Reuses the shared two-line text row, putting src on the title line and dst on the content line.
 * The language codes in from and to are not shown.
 */
package com.evraria.module_main.adapter

import android.view.View
import android.widget.TextView
import com.evraria.lib_base.model.BaseRvAdapter
import com.evraria.module_main.R
import com.evraria.module_main.room.FanyiData

/** A history row: the text and its translation. */
class BasexC0HistoryAdapter : BaseRvAdapter<FanyiData>() {
    override val layoutId = R.layout.item_basex_text

    override fun bind(view: View, data: FanyiData) {
        view.findViewById<TextView>(R.id.tv_title).text = data.src
        view.findViewById<TextView>(R.id.tv_content).text = data.dst
    }
}
