/*
 * Robolectric tests of the translate tab. Each test instance builds MainActivity, clicks its
 * translate tab and keeps the binding of the single BasexC0ThirdFragment. Each test then types
 * text, clicks the translation card and checks the labels, the result, toasts, the clipboard and
 * the history list. history() flattens the history adapter's rows into "src>to:dst" strings, so
 * one assertion covers both order and content. The expected translations match the word-by-word
 * table in ApiServer: for example, "good morning friend" into Chinese gives "好 早上 朋友", with the
 * spaces kept.
 */
package com.evraria.module_main

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evraria.module_main.activity.MainActivity
import com.evraria.module_main.adapter.BasexC0HistoryAdapter
import com.evraria.module_main.adapter.BasexC0LanguageAdapter
import com.evraria.module_main.fragment.BasexC0ThirdFragment
import com.evraria.module_main.room.FanyiData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric

class TranslateTest : AppTestBase() {
    /**
     * JUnit makes a new instance for each test method, so every test starts on a fresh activity.
     * binding is built after it because property initializers run in declaration order.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val binding = activity.let {
        click(it.binding.tvTabTranslate)
        // single() throws unless exactly one such fragment is attached after the tab click.
        it.supportFragmentManager.fragments.filterIsInstance<BasexC0ThirdFragment>().single().binding
    }

    private fun history() = (binding.rvListHistory.adapter as BasexC0HistoryAdapter).dataList.map { "${it.src}>${it.to}:${it.dst}" }

    private fun translate(text: String) {
        binding.etContent.setText(text)
        click(binding.cardTranslation)
    }

    /** Picks a language in the bottom dialog that the row opens. */
    private fun pick(row: View, name: String) {
        click(row)
        // The last rv_list holding a BasexC0LanguageAdapter is taken, so the list in the dialog
        // just opened by the row is the one used.
        val list = findAll(activity.window.decorView, R.id.rv_list).map { it as RecyclerView }.last { it.adapter is BasexC0LanguageAdapter }
        // If no entry has this name, indexOfFirst gives -1, no holder is found at that position
        // and the !! below throws.
        val index = (list.adapter as BasexC0LanguageAdapter).dataList.indexOfFirst { it.name == name }
        // A row far down the list has no view holder until the list has scrolled and been laid
        // out, which idle() lets happen.
        list.scrollToPosition(index)
        idle()
        click(list.findViewHolderForAdapterPosition(index)!!.itemView)
    }

    @Test
    fun translatesShowsCopiesAndSwapsOnceTheSourceIsKnown() {
        // While the source is on automatic detection, a swap leaves both labels as they were.
        click(binding.ivChange)
        assertEquals("自动检测" to "英语", binding.tvFrom.text to binding.tvTo.text)

        translate("你好世界")
        assertEquals("hello world", binding.tvResult.text)
        assertEquals(View.VISIBLE, binding.llResult.visibility)
        // After a reply, the source label shows the detected language instead of automatic
        // detection.
        assertEquals("中文", binding.tvFrom.text)
        assertEquals(listOf("你好世界>en:hello world"), history())
        click(binding.ivCopy)
        assertEquals("hello world", clipboard())

        // Now that the source is known, the swap exchanges the two labels.
        click(binding.ivChange)
        assertEquals("英语" to "中文", binding.tvFrom.text to binding.tvTo.text)
    }

    @Test
    fun languagesArePickedInTheDialog() {
        pick(binding.rlFrom, "英语")
        pick(binding.rlTo, "中文")
        assertEquals("英语" to "中文", binding.tvFrom.text to binding.tvTo.text)
        translate("good morning friend")
        assertEquals("好 早上 朋友", binding.tvResult.text)
    }

    @Test
    fun emptyInputSendsNothingAndAnErrorReplyIsToasted() {
        // With an empty box, the click sends nothing: no result is shown and no toast appears.
        click(binding.cardTranslation)
        assertEquals(View.GONE, binding.llResult.visibility)
        assertNull(toast())

        pick(binding.rlTo, "日语")
        translate("hello")
        // The reply's error message is toasted, and neither a result nor a history row appears.
        assertEquals("不支持的目标语言", toast())
        assertEquals(View.GONE, binding.llResult.visibility)
        assertEquals(emptyList<String>(), history())
    }

    @Test
    fun historyKeepsOneRowPerTextAndTargetNewestFirstAndATapReplacesItsRow() {
        pick(binding.rlTo, "中文")
        translate("hello")
        translate("good")
        translate("hello")
        // Translating "hello" a second time moves its row to the front instead of adding another
        // row.
        assertEquals(listOf("hello>zh:你好", "good>zh:好"), history())

        // Position 1 holds "good". Tapping it puts its text back in the box and brings its row to
        // the front.
        click(binding.rvListHistory.findViewHolderForAdapterPosition(1)!!.itemView)
        assertEquals("good", binding.etContent.text.toString())
        assertEquals(listOf("good>zh:好", "hello>zh:你好"), history())
    }

    @Test
    fun aLanguageWithoutAnApiCodeGoesThroughTheAi() {
        pick(binding.rlTo, "文言文")
        translate("i love you")
        assertEquals("我 爱 你", binding.tvResult.text)
        val row = (binding.rvListHistory.adapter as BasexC0HistoryAdapter).dataList.single()
        // The row keeps "auto" and an empty target code, which is why the history string below
        // reads "i love you>:我 爱 你". row.id is copied into the expected value, so only the other
        // fields are compared.
        assertEquals(FanyiData("auto", "", "i love you", "我 爱 你", row.id), row)

        click(binding.rvListHistory.findViewHolderForAdapterPosition(0)!!.itemView)
        // Tapping the row again still leaves exactly one row.
        assertEquals(listOf("i love you>:我 爱 你"), history())
    }
}
