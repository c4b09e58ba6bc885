/*
 * Shows every bundled article in a vertical RecyclerView through the article adapter, with a plain
 * BaseViewModel as its view model.
 */
package com.evraria.module_main.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.module_main.adapter.BasexA4ArticleAdapter
import com.evraria.module_main.data.basexA4ArticleList
import com.evraria.module_main.databinding.ActivityBasexA4ArticleListBinding

/** Every article, opened by "更多" on the home page. */
class BasexA4ArticleListActivity : BaseViewModelActivity<ActivityBasexA4ArticleListBinding, BaseViewModel>() {
    override fun createViewModel() = BaseViewModel()
    override fun createViewBinding() = ActivityBasexA4ArticleListBinding.inflate(layoutInflater)

    override fun initView() {
        val adapter = BasexA4ArticleAdapter()
        binding.rvList.layoutManager = LinearLayoutManager(this)
        binding.rvList.adapter = adapter
        // toMutableList copies the read-only bundled list because refreshData takes a MutableList,
        // so the adapter holds the copy rather than the shared list.
        adapter.refreshData(basexA4ArticleList.toMutableList())
    }
}
