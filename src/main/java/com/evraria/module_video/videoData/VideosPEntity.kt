package com.evraria.module_video.videoData

/** A video of a bundled list: its title and its address. */
data class VideosPEntity(val title: String, val url: String)
