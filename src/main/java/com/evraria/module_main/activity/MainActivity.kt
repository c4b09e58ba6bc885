/*
 * Hosts three page fragments in one container and switches between them from the bottom tabs.
 * initView wires each tab to showPage with its index, wires the youth-mode tab to start that
 * activity, and shows page 0. showPage adds a page the first time it is chosen and from then on
 * only hides or shows it.
 */
package com.evraria.module_main.activity

import android.content.Intent
import android.graphics.Color
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.module_main.databinding.ActivityMainBinding
import com.evraria.module_main.fragment.BasexA0HomeFragment
import com.evraria.module_main.fragment.BasexB0SecondFragment
import com.evraria.module_main.fragment.BasexC0ThirdFragment

/** The launcher: the home, videos and translate pages under a bottom bar, which also opens youth mode. */
class MainActivity : BaseViewModelActivity<ActivityMainBinding, BaseViewModel>() {
    override fun createViewModel() = BaseViewModel()
    override fun createViewBinding() = ActivityMainBinding.inflate(layoutInflater)

    /**
     * Created along with the activity; index i here must match tabs[i], because showPage uses the
     * same index for both lists.
     */
    private val pages = listOf(BasexA0HomeFragment(), BasexB0SecondFragment(), BasexC0ThirdFragment())
    /**
     * Lazy because binding is assigned only in onCreate, after property initializers have already
     * run.
     */
    private val tabs by lazy { listOf(binding.tvTabHome, binding.tvTabVideo, binding.tvTabTranslate) }

    override fun initView() {
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { showPage(index) } }
        binding.tvTabQsn.setOnClickListener { startActivity(Intent(this, BasexD2QsnActivity::class.java)) }
        showPage(0)
    }

    /** Shows one page and hides the others, which keep their state. */
    private fun showPage(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        pages.forEachIndexed { i, page ->
            if (i != index) {
                if (page.isAdded) transaction.hide(page)
            } else if (page.isAdded) {
                transaction.show(page)
            } else {
                transaction.add(binding.flContent.id, page)
            }
        }
        // commitNow applies the transaction before returning, so the chosen page is visible as
        // soon as the tap has been handled.
        transaction.commitNow()
        // The chosen tab takes the highlight colour and every other tab turns gray.
        tabs.forEachIndexed { i, tab -> tab.setTextColor(if (i == index) Color.parseColor("#2196F3") else Color.GRAY) }
    }
}
