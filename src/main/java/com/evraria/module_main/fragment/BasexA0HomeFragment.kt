/*
 * Builds the home tab, which has a banner, a horizontal two-row video grid, a date-seeded daily
 * sentence card and a short article list, and loads two feed ads on every resume. All wiring
 * happens in initView. The sentence card depends on sentenceToday and isEnglish, which hold the
 * chosen item and the language currently shown. Each call to updateSentenceToday flips the
 * language. The first call in initView therefore shows English, and later taps on the language
 * icon alternate the text.
 */
package com.evraria.module_main.fragment

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClipboardUtils
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelFragment
import com.evraria.lib_user.utils.AppUsersInfoUtils
import com.evraria.module_main.R
import com.evraria.module_main.activity.BasexA4ArticleListActivity
import com.evraria.module_main.adapter.BasexA0BannerAdapter
import com.evraria.module_main.adapter.BasexA4ArticleAdapter
import com.evraria.module_main.data.DailyEnglish
import com.evraria.module_main.data.basexA0BannerImages
import com.evraria.module_main.data.basexA4ArticleList
import com.evraria.module_main.data.englishSentenceList
import com.evraria.module_main.databinding.FragmentBasexA0HomeBinding
import com.evraria.module_video.videoAdapter.ActiveVideoAdapter104
import com.evraria.module_video.videoData.basexA0VideoList07
import com.pangolin.lib_gromore_ad.config.CSJAdMangeHolder
import java.time.LocalDate
import kotlin.random.Random

class BasexA0HomeFragment :
  BaseViewModelFragment<FragmentBasexA0HomeBinding, BaseViewModel>() {
  override fun createViewModel() = BaseViewModel()
  override fun createViewBinding() = FragmentBasexA0HomeBinding.inflate(layoutInflater)

  private val bannerAdapter by lazy { BasexA0BannerAdapter() }
  private val videoAdapter by lazy { ActiveVideoAdapter104("7场景英语") }
  private val enArticleAdapter by lazy { BasexA4ArticleAdapter() }

  override fun initView(view: View) {
    bannerAdapter.setDatas(basexA0BannerImages)
    binding.brBanner.setAdapter(bannerAdapter)

    // A horizontal grid with span count 2 lays items out in two rows that scroll sideways.
    binding.rvList.layoutManager = GridLayoutManager(requireContext(), 2, RecyclerView.HORIZONTAL, false)
    binding.rvList.adapter = videoAdapter
    // This takes 18 random items. If the list has fewer than 18, take returns all of them in
    // shuffled order.
    videoAdapter.refreshData(basexA0VideoList07.shuffled().take(18).toMutableList())

    binding.tvRefresh01.setOnClickListener {
      // Each tap draws a new random sample of up to 18 videos.
      videoAdapter.refreshData(basexA0VideoList07.shuffled().take(18).toMutableList())
    }

    val date = LocalDate.now()
    binding.tvDate.text = String.format("%04d/%02d/%02d", date.year, date.monthValue, date.dayOfMonth)

    // This must be set before the click listener below and before updateSentenceToday runs,
    // because both read it.
    sentenceToday = getDailyEnglish(date.year, date.monthValue, date.dayOfMonth)
    binding.cardDailyEnglish.setOnClickListener {
      if (sentenceToday != null) {
        // Copies both languages, joined by a space, no matter which one the card is showing.
        ClipboardUtils.copyText("${sentenceToday!!.content_en} ${sentenceToday!!.content_zh}")
        toastShort("已复制到剪贴板")
      }
    }
    //更新显示内容
    updateSentenceToday()

    binding.ivChangeLanguage.setOnClickListener {
      updateSentenceToday()
    }

    binding.rvList02.layoutManager = LinearLayoutManager(requireContext())
    binding.rvList02.adapter = enArticleAdapter
    // Shows 5 random articles, or all of them if the list is shorter. Each time the view is
    // rebuilt, a new sample is drawn.
    enArticleAdapter.refreshData(basexA4ArticleList.shuffled().take(5).toMutableList())

    binding.tvMore02.setOnClickListener {
      startActivity(Intent(requireContext(), BasexA4ArticleListActivity::class.java))
    }
  }

  /**
   * Packs the date into a decimal YYYYMMDD integer and uses it to seed a Random. The same date
   * always produces the same seed, so the same sentence is picked all day and again after a
   * restart. An empty englishSentenceList makes nextInt throw.
   */
  private fun getDailyEnglish(year: Int, month: Int, day: Int): DailyEnglish {
    val seed = year * 10000 + month * 100 + day
    val index = Random(seed).nextInt(englishSentenceList.size)
    return englishSentenceList[index]
  }

  /**
   * Toggles between the two languages. isEnglish records whether English is on screen after this
   * call. The icon shows the language a tap will switch to.
   */
  private fun updateSentenceToday(){
    if(sentenceToday == null){
      toastShort("加载失败，请稍后再试")
      return
    }
    if (isEnglish) {
      binding.tvCardTitle.text = "每日英文"
      binding.ivChangeLanguage.setImageResource(R.drawable.basex_a0_icon_zh)
      binding.tvMessage.text = sentenceToday!!.content_zh
      isEnglish = false
    } else {
      binding.tvCardTitle.text = "Daily English"
      binding.ivChangeLanguage.setImageResource(R.drawable.basex_a0_icon_en)
      binding.tvMessage.text = sentenceToday!!.content_en
      isEnglish = true
    }
  }

  /**
   * False until the first toggle. Afterwards it is true whenever the card shows content_en.
   */
  private var isEnglish = false
  private var sentenceToday: DailyEnglish? = null

  override fun onResume() {
    super.onResume()
    // Runs on every resume, so the two ad containers reload each time the fragment comes back to
    // the foreground. The user's VIP flag is passed along with each load.
    CSJAdMangeHolder.loadInformationFlowAd(requireActivity(), binding.bannerAd01, "0101", AppUsersInfoUtils.isVip)
    CSJAdMangeHolder.loadInformationFlowAd(requireActivity(), binding.bannerAd02, "0102", AppUsersInfoUtils.isVip)
  }
}
