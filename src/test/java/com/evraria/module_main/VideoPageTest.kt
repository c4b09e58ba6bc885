/*
 * Opens MainActivity, switches to the video tab and checks the second attached fragment's list.
 * The list must be a two-column grid under six tabs. Before any tab change it must show
 * basexA0VideoList01, and each selected tab must show the moreVideosList entry at that tab's
 * index.
 */
package com.evraria.module_main

import androidx.recyclerview.widget.GridLayoutManager
import com.evraria.module_main.activity.MainActivity
import com.evraria.module_main.fragment.BasexB0SecondFragment
import com.evraria.module_video.videoAdapter.ActiveVideoAdapter301
import com.evraria.module_video.videoData.basexA0VideoList01
import com.evraria.module_video.videoData.moreVideosList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class VideoPageTest : AppTestBase() {
    @Test
    fun eachTabShowsItsOwnListInTwoColumns() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        click(activity.binding.tvTabVideo)
        val binding = (activity.supportFragmentManager.fragments[1] as BasexB0SecondFragment).binding
        fun shown() = (binding.rvList.adapter as ActiveVideoAdapter301).dataList

        assertEquals(2, (binding.rvList.layoutManager as GridLayoutManager).spanCount)
        assertEquals(6, binding.tlTabLayout.tabCount)
        assertEquals(basexA0VideoList01, shown())
        // Tabs are selected from last to first, so every select() is a real change. Tab 0,
        // selected from the start, is reached last and only after another tab.
        for (index in 5 downTo 0) {
            binding.tlTabLayout.getTabAt(index)!!.select()
            // Lets the queued selection work run, so the adapter holds the new list before it is
            // read.
            idle()
            assertEquals(moreVideosList[index], shown())
        }
    }
}
