/*
 * Lists languages in the shared two-line row with only the name visible. The content line is set
 * to GONE on every bind, and the language code is not displayed.
 */
package com.evraria.module_main.adapter

import android.view.View
import android.widget.TextView
import com.evraria.lib_base.model.BaseRvAdapter
import com.evraria.module_main.R
import com.evraria.module_main.data.LanguageEntity

class BasexC0LanguageAdapter : BaseRvAdapter<LanguageEntity>() {
    override val layoutId = R.layout.item_basex_text

    override fun bind(view: View, data: LanguageEntity) {
        view.findViewById<TextView>(R.id.tv_title).text = data.name
        view.findViewById<TextView>(R.id.tv_content).visibility = View.GONE
    }
}
