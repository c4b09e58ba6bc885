/*
 * Shows a six-tab video catalogue over a two-column grid. Switching tabs swaps in a new adapter
 * labelled for that tab, filled with the matching video list. Tabs are added before the selection
 * listener is attached. TabLayout selects the first tab as it is added, so no callback fires for
 * it, and initView loads the first list directly. Tab positions 0 to 5 follow the order of the
 * addTab calls, and each position is mapped to a label and list in onTabSelected.
 */
package com.evraria.module_main.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.tabs.TabLayout
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelFragment
import com.evraria.module_main.databinding.FragmentBasexB0SecondBinding
import com.evraria.module_video.videoAdapter.ActiveVideoAdapter301
import com.evraria.module_video.videoData.basexA0VideoList01
import com.evraria.module_video.videoData.basexA0VideoList02
import com.evraria.module_video.videoData.basexA0VideoList03
import com.evraria.module_video.videoData.basexA0VideoList04
import com.evraria.module_video.videoData.basexA0VideoList05
import com.evraria.module_video.videoData.basexA0VideoList06

class BasexB0SecondFragment : BaseViewModelFragment<FragmentBasexB0SecondBinding, BaseViewModel>() {
  override fun createViewModel() = BaseViewModel()
  override fun createViewBinding() = FragmentBasexB0SecondBinding.inflate(layoutInflater)

  /**
   * This initial adapter is always replaced in initView, so a rebuilt view starts with a new
   * adapter rather than one left from a previous view.
   */
  private var videoAdapter = ActiveVideoAdapter301("1英语音标")

  override fun initView(view: View) {
    binding.tlTabLayout.addTab(binding.tlTabLayout.newTab().setText("英语音标"))
    binding.tlTabLayout.addTab(binding.tlTabLayout.newTab().setText("英语单词"))
    binding.tlTabLayout.addTab(binding.tlTabLayout.newTab().setText("英语听力"))
    binding.tlTabLayout.addTab(binding.tlTabLayout.newTab().setText("英语语法"))
    binding.tlTabLayout.addTab(binding.tlTabLayout.newTab().setText("英语长难句"))
    binding.tlTabLayout.addTab(binding.tlTabLayout.newTab().setText("英语文章阅读"))

    // With two columns, the video list fills the grid row by row.
    binding.rvList.layoutManager = GridLayoutManager(requireContext(), 2)
    videoAdapter = ActiveVideoAdapter301("1英语音标")
    binding.rvList.adapter = videoAdapter
    // This mirrors case 0 of the listener, because the automatic first-tab selection happens
    // before the listener exists.
    videoAdapter.refreshData(basexA0VideoList01.toMutableList())

    binding.tlTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
      // Tapping the already selected tab does nothing, so the list is neither reloaded nor
      // scrolled.
      override fun onTabReselected(tab: TabLayout.Tab) {
      }

      override fun onTabUnselected(tab: TabLayout.Tab) {
      }

      override fun onTabSelected(tab: TabLayout.Tab) {
        // The grid sits inside the nested scroll view, so the outer view is reset to the top
        // before new content loads.
        binding.nsvScrollview.scrollTo(0, 0)
        // The cases must stay in step with the addTab order above. A position outside 0 to 5
        // leaves the current adapter in place.
        when (tab.position) {
          0 -> {
            // A new adapter is made on each switch instead of refreshing the old one, so the label
            // passed to it matches the selected tab.
            videoAdapter = ActiveVideoAdapter301("1英语音标")
            binding.rvList.adapter = videoAdapter
            videoAdapter.refreshData(basexA0VideoList01.toMutableList())
          }
          1 -> {
            videoAdapter = ActiveVideoAdapter301("2英语单词")
            binding.rvList.adapter = videoAdapter
            videoAdapter.refreshData(basexA0VideoList02.toMutableList())
          }
          2 -> {
            videoAdapter = ActiveVideoAdapter301("3英语听力")
            binding.rvList.adapter = videoAdapter
            videoAdapter.refreshData(basexA0VideoList03.toMutableList())
          }
          3 -> {
            videoAdapter = ActiveVideoAdapter301("4英语语法")
            binding.rvList.adapter = videoAdapter
            videoAdapter.refreshData(basexA0VideoList04.toMutableList())
          }
          4 -> {
            videoAdapter = ActiveVideoAdapter301("5英语长难句")
            binding.rvList.adapter = videoAdapter
            videoAdapter.refreshData(basexA0VideoList05.toMutableList())
          }
          5 -> {
            videoAdapter = ActiveVideoAdapter301("6英语文章阅读")
            binding.rvList.adapter = videoAdapter
            videoAdapter.refreshData(basexA0VideoList06.toMutableList())
          }
        }
      }
    })
  }
}
