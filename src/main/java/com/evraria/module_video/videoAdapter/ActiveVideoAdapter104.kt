/*
 * Open adapter for video cards that shows only each item's title. It installs its own tap listener
 * when constructed: a tap starts an ACTION_VIEW intent for the item's url with a video MIME type.
 * label is stored but not read in this class.
 */
package com.evraria.module_video.videoAdapter

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.evraria.lib_base.model.BaseRvAdapter
import com.evraria.module_main.R
import com.evraria.module_video.videoData.VideosPEntity

/**
 * The home shelf's video cards for the list named label. Tapping a card opens its video in the
 * device's player.
 */
open class ActiveVideoAdapter104(val label: String) : BaseRvAdapter<VideosPEntity>() {
    override val layoutId = R.layout.item_video_104

    init {
        // A later setOnListClickListener call replaces this handler.
        setOnListClickListener(object : OnListClickListener<VideosPEntity> {
            override fun itemClick(v: View, position: Int, data: VideosPEntity) {
                v.context.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(data.url), "video/*"))
            }
        })
    }

    override fun bind(view: View, data: VideosPEntity) {
        view.findViewById<TextView>(R.id.tv_title).text = data.title
    }
}
