// Stand-in for the ad network's holder: there is no ad network here, so no ad is ever shown.
package com.pangolin.lib_gromore_ad.config

import android.app.Activity
import android.view.View
import android.view.ViewGroup

object CSJAdMangeHolder {
    /** Leaves the ad slot empty, and hides it for a VIP. */
    fun loadInformationFlowAd(activity: Activity, container: ViewGroup, slot: String, isVip: Boolean) {
        container.removeAllViews()
        container.visibility = if (isVip) View.GONE else View.VISIBLE
    }
}
