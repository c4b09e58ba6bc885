/*
 * Banner adapter over drawable resource ids that starts empty; onBindView sets each page's
 * ImageView from its id.
 */
package com.evraria.module_main.adapter

import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

/** The home banner: one image resource a page. */
class BasexA0BannerAdapter : BannerImageAdapter<Int>(mutableListOf()) {
    override fun onBindView(holder: BannerImageHolder, data: Int, position: Int, size: Int) {
        holder.imageView.setImageResource(data)
    }
}
