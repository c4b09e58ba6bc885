/*
 * Keeps the base adapter's binding and tap handling and changes only the card layout it inflates.
 */
package com.evraria.module_video.videoAdapter

import com.evraria.module_main.R

/** The videos page's two-column grid cards, which fill their column. */
class ActiveVideoAdapter301(label: String) : ActiveVideoAdapter104(label) {
    override val layoutId = R.layout.item_video_301
}
