/*
 * Fills the shared two-line text row for an article, putting the title in tv_title and the body in
 * tv_content. Both views are looked up with findViewById on every bind.
 */
package com.evraria.module_main.adapter

import android.view.View
import android.widget.TextView
import com.evraria.lib_base.model.BaseRvAdapter
import com.evraria.module_main.R
import com.evraria.module_main.data.BasexA4Article

class BasexA4ArticleAdapter : BaseRvAdapter<BasexA4Article>() {
    override val layoutId = R.layout.item_basex_text

    override fun bind(view: View, data: BasexA4Article) {
        view.findViewById<TextView>(R.id.tv_title).text = data.title
        view.findViewById<TextView>(R.id.tv_content).text = data.content
    }
}
