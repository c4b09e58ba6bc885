/*
 * Checks the home page as MainActivity builds it: the banner images, the video shelf with its
 * refresh and tap, the daily sentence, the article list and its more link, and hiding the ad slots
 * for a VIP. JUnit makes a new test instance for every test, so each test gets its own activity.
 */
package com.evraria.module_main

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.youth.banner.holder.BannerImageHolder
import com.evraria.lib_user.utils.AppUsersInfoUtils
import com.evraria.module_main.activity.BasexA4ArticleListActivity
import com.evraria.module_main.activity.MainActivity
import com.evraria.module_main.data.basexA0BannerImages
import com.evraria.module_main.data.basexA4ArticleList
import com.evraria.module_main.data.englishSentenceList
import com.evraria.module_main.fragment.BasexA0HomeFragment
import com.evraria.module_video.videoAdapter.ActiveVideoAdapter104
import com.evraria.module_video.videoData.basexA0VideoList07
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import kotlin.random.Random

class HomeTest : AppTestBase() {
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity = controller.get()
    /**
     * Index 0 is the home page because showPage(0) adds it first when the activity starts.
     */
    private val home = activity.supportFragmentManager.fragments[0] as BasexA0HomeFragment
    private val binding = home.binding

    @Test
    fun bannerShowsTheBundledImages() {
        val adapter = binding.brBanner.adapter
        assertEquals(basexA0BannerImages, (0 until adapter.realCount).map { adapter.getData(it) })
        // ViewPager2 keeps its pages in an inner RecyclerView, its first child, which gives access
        // to the holder of the page on screen.
        val pages = binding.brBanner.viewPager2.getChildAt(0) as RecyclerView
        val shown = pages.findViewHolderForAdapterPosition(binding.brBanner.viewPager2.currentItem) as BannerImageHolder
        // createdFromResId names the resource the drawable was loaded from, so the first page must
        // show the first bundled image.
        assertEquals(basexA0BannerImages[0], shadowOf(shown.imageView.drawable).createdFromResId)
    }

    @Test
    fun shelfShowsEighteenVideosOfListSevenAndOpensATappedOne() {
        fun shelf() = (binding.rvList.adapter as ActiveVideoAdapter104).dataList.toList()
        assertEquals(18, shelf().size)
        assertTrue(basexA0VideoList07.containsAll(shelf()))
        val before = shelf()
        // One refresh can leave the shelf unchanged, so the test taps up to five times and stops
        // as soon as the list differs.
        repeat(5) { if (shelf() == before) click(binding.tvRefresh01) }
        assertTrue(shelf() != before && basexA0VideoList07.containsAll(shelf()))

        click(binding.rvList.findViewHolderForAdapterPosition(0)!!.itemView)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(shelf()[0].url, intent.data.toString())
    }

    @Test
    fun dailySentenceIsTodaysPickTogglesLanguageAndCopies() {
        val date = LocalDate.now()
        // Recomputes the page's pick. The seed packs the date as year*10000 + month*100 + day, so
        // each calendar day gets its own seed, and a seeded Random returns the same index all day
        // long.
        val today = englishSentenceList[Random(date.year * 10000 + date.monthValue * 100 + date.dayOfMonth).nextInt(englishSentenceList.size)]
        assertEquals(String.format("%04d/%02d/%02d", date.year, date.monthValue, date.dayOfMonth), binding.tvDate.text)
        assertEquals(today.content_en, binding.tvMessage.text)
        click(binding.ivChangeLanguage)
        assertEquals(today.content_zh, binding.tvMessage.text)
        click(binding.ivChangeLanguage)
        assertEquals(today.content_en, binding.tvMessage.text)

        click(binding.cardDailyEnglish)
        // Tapping the card copies the English and Chinese sentences joined by a single space.
        assertEquals("${today.content_en} ${today.content_zh}", clipboard())
    }

    @Test
    fun fiveArticlesAndMoreOpensThemAll() {
        assertEquals(5, binding.rvList02.adapter!!.itemCount)
        click(binding.tvMore02)
        val intent = shadowOf(activity).nextStartedActivity
        // Builds the list activity from the recorded intent, because Robolectric does not start it
        // on its own.
        val list = Robolectric.buildActivity(BasexA4ArticleListActivity::class.java, intent).setup().get()
        assertEquals(basexA4ArticleList.size, list.binding.rvList.adapter!!.itemCount)
    }

    @Test
    fun adSlotsAreHiddenForAVip() {
        assertEquals(View.VISIBLE, binding.bannerAd01.visibility)
        AppUsersInfoUtils.isVip = true
        // Pausing and resuming makes the home page check isVip again, which hides both ad slots.
        controller.pause().resume()
        assertEquals(View.GONE, binding.bannerAd01.visibility)
        assertEquals(View.GONE, binding.bannerAd02.visibility)
    }
}
