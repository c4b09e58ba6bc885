/*
 * Runs a translation screen: the user picks source and target languages, types text and taps
 * translate, and the result is shown with a copy button and saved to a local history. Each request
 * goes one of two ways, chosen by whether either language code is in aiLanguageList:
 * sendRequestFanyi calls a translation service, and sendRequestFanyiAI sends a chat prompt. Both
 * callbacks share languageFrom, languageTo and fanyiDataList with initView. Each one deletes the
 * matching old history record and then inserts the new one. The selectAll observer refills
 * fanyiDataList and the history list after every change, and tapping a history entry restores its
 * languages and text and translates it again.
 */
package com.evraria.module_main.fragment

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.evraria.lib_base.model.BaseRvAdapter
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelFragment
import com.evraria.lib_network.discory.DefaultObserver
import com.evraria.lib_network.discory.RetrofitUtils
import com.evraria.lib_user.utils.AppUsersInfoUtils
import com.evraria.module_main.R
import com.evraria.module_main.adapter.BasexC0HistoryAdapter
import com.evraria.module_main.adapter.BasexC0LanguageAdapter
import com.evraria.module_main.api.APIService
import com.evraria.module_main.api.ResultAI
import com.evraria.module_main.api.ResultFanyi
import com.evraria.module_main.api.TBaseRequestEntity
import com.evraria.module_main.data.LanguageEntity
import com.evraria.module_main.data.languageList
import com.evraria.module_main.databinding.FragmentBasexC0ThirdBinding
import com.evraria.module_main.room.FanyiData
import com.evraria.module_main.room.fanyiViewModel
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.pangolin.lib_gromore_ad.config.CSJAdMangeHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BasexC0ThirdFragment : BaseViewModelFragment<FragmentBasexC0ThirdBinding, BaseViewModel>() {

    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun createViewBinding(): FragmentBasexC0ThirdBinding {
        return FragmentBasexC0ThirdBinding.inflate(layoutInflater)
    }

    /**
     * The screen starts with the first and third entries of languageList selected.
     */
    private var languageFrom = languageList[0]
    private var languageTo = languageList[2]

    /**
     * A language whose code appears in this list sends its translations through sendRequestFanyiAI
     * instead of sendRequestFanyi, both from the translate button and from history taps.
     */
    private val aiLanguageList = listOf("")

    /**
     * Unsorted copy of the latest history snapshot; both request callbacks search it for an
     * earlier record to replace.
     */
    private var fanyiDataList = mutableListOf<FanyiData>()

    private val historyAdapter by lazy { BasexC0HistoryAdapter() }

    override fun initView(view: View) {
        binding.tvFrom.text = languageFrom.name
        binding.tvTo.text = languageTo.name
        // Index 0 edits the source language; any other index edits the target.
        binding.rlFrom.setOnClickListener {
            showLanguageSelectDialog(0)
        }
        binding.rlTo.setOnClickListener {
            showLanguageSelectDialog(1)
        }
        binding.ivChange.setOnClickListener {
            // The swap does nothing while the source code is "auto"; the source picker also shows
            // a different icon on this button in that case.
            if (languageFrom.code == "auto") return@setOnClickListener
            val lastDataTo = languageTo
            languageTo = languageFrom
            languageFrom = lastDataTo
            binding.tvFrom.text = languageFrom.name
            binding.tvTo.text = languageTo.name
        }
        // The result panel stays hidden until a request succeeds.
        binding.llResult.visibility = View.GONE
        binding.etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Runs after every edit, so the translate label's color always reflects whether the
            // input is empty.
            override fun afterTextChanged(s: Editable?) {
                binding.tvFanyi.setTextColor(
                    Color.parseColor(if (binding.etContent.text.toString().isEmpty()) "#C5C5C5" else "#2196F3")
                )
            }

        })
        binding.cardTranslation.setOnClickListener {
            val content = binding.etContent.text.toString()
            // Empty input hides any stale result and sends no request.
            if (content.isEmpty()) {
                binding.llResult.visibility = View.GONE
                return@setOnClickListener
            }
            // The -1 id means the request did not come from a history entry, so the callback looks
            // for a duplicate by text and target. The AI path gets the target's name because it
            // goes into a natural-language prompt, while the plain path gets the code.
            if (aiLanguageList.contains(languageFrom.code) || aiLanguageList.contains(languageTo.code)) {
                sendRequestFanyiAI(content, languageTo.name, -1)
            } else {
                sendRequestFanyi(content, languageTo.code, -1)
            }
        }
        binding.ivCopy.setOnClickListener {
            ClipboardUtils.copyText(binding.tvResult.text.toString())
            toastShort("已复制")
        }

        binding.rvListHistory.layoutManager = LinearLayoutManager(requireContext())
        binding.rvListHistory.adapter = historyAdapter
        // Fires on each history change. The raw list is kept for duplicate lookup, and the
        // displayed copy is ordered by id from highest to lowest.
        fanyiViewModel.selectAll().observe(this) {
            fanyiDataList = it.toMutableList()
            var showDataList = it.toMutableList()
            // Lists of zero or one item are shown as they are.
            if (showDataList.size > 1) {
                showDataList = showDataList.sortedByDescending { data ->
                    data.id
                }.toMutableList()
            }
            historyAdapter.refreshData(showDataList)
            binding.rvListHistory.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
        }
        historyAdapter.setOnListClickListener(object : BaseRvAdapter.OnListClickListener<FanyiData> {
            override fun itemClick(v: View, position: Int, data: FanyiData) {
                // An unknown stored source code falls back to the first language entry.
                languageFrom = languageList.find { it.code == data.from } ?: languageList[0]
                languageTo = languageList.find { it.code == data.to }!!
                binding.tvFrom.text = languageFrom.name
                binding.tvTo.text = languageTo.name
                // Puts the source text back into the input, so a later button tap resends the same
                // text.
                binding.etContent.text = Editable.Factory.getInstance().newEditable(data.src)
                if (aiLanguageList.contains(languageFrom.code) || aiLanguageList.contains(languageTo.code)) {
                    // Passing the entry's id makes the callback delete exactly this record before
                    // it inserts the new result.
                    sendRequestFanyiAI(data.src, languageTo.name, data.id)
                } else {
                    sendRequestFanyi(data.src, data.to, data.id)
                }
            }
        })
    }

    /**
     * Opens a bottom sheet at half the screen height. For index 0 it lists every language; for any
     * other index it drops the first entry. The picked language updates the matching field and
     * label, and then the sheet closes.
     */
    private fun showLanguageSelectDialog(index: Int) {
        CustomDialog.build()
            .setCustomView(object : OnBindView<CustomDialog>(R.layout.dialog_basex_c0_language_select) {
                override fun onBind(dialog: CustomDialog, v: View) {
                    val rvList = v.findViewById<RecyclerView>(R.id.rv_list)
                    val adapter = BasexC0LanguageAdapter()
                    rvList.layoutManager = LinearLayoutManager(requireContext())
                    rvList.adapter = adapter
                    adapter.refreshData((if (index == 0) languageList else languageList.drop(1)).toMutableList())
                    adapter.setOnListClickListener(object : BaseRvAdapter.OnListClickListener<LanguageEntity> {
                        override fun itemClick(v: View, position: Int, data: LanguageEntity) {
                            if (index == 0) {
                                languageFrom = data
                                binding.tvFrom.text = languageFrom.name
                                // The swap button icon shows whether swapping is possible: it is
                                // blocked while the source is "auto".
                                binding.ivChange.setImageResource(if (languageFrom.code == "auto") R.drawable.basex_c0_icon_change_null else R.drawable.basex_c0_icon_change)
                            } else {
                                languageTo = data
                                binding.tvTo.text = languageTo.name
                            }
                            dialog.dismiss()
                        }
                    })
                }
            })
            .setAlign(CustomDialog.ALIGN.BOTTOM)
            .setMaskColor(Color.parseColor("#4D000000"))
            .setHeight((ScreenUtils.getAppScreenHeight() * 0.5).toInt())
            .show(requireActivity())
    }

    /**
     * Sends text and a target code to the translation service and shows a loading dialog until the
     * callback hides it. On success it updates the source selection, shows the result and replaces
     * the history record.
     */
    private fun sendRequestFanyi(text: String, to: String, oldDataId: Int) {
        showLoadingDialog("翻译中...")
        RetrofitUtils.getRetrofitBuilder("https://apis.tianapi.com").build().create(
            APIService::class.java
        ).sendRequestFanyi(text, to).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DefaultObserver<TBaseRequestEntity<ResultFanyi>>() {
                override fun onSuccess(t: TBaseRequestEntity<ResultFanyi>) {
                    hideLoadingDialog()
                    // Any code other than 200 shows the server message and leaves the result panel
                    // and history unchanged.
                    if (t.code != 200) {
                        toastShort(t.msg)
                        return
                    }
                    val result = t.result
                    // The source selection is replaced by the language the response reports. An
                    // unrecognized code falls back to the first entry.
                    languageFrom = languageList.find { it.code == result.from } ?: languageList[0]
                    binding.tvFrom.text = languageFrom.name
                    binding.ivChange.setImageResource(if (languageFrom.code == "auto") R.drawable.basex_c0_icon_change_null else R.drawable.basex_c0_icon_change)
                    binding.tvResult.text = result.dst
                    binding.llResult.visibility = View.VISIBLE
                    // For example, translating "hello" to a target that already has a "hello"
                    // record deletes that record first. A history tap with id 7 instead deletes
                    // record 7 directly.
                    if (oldDataId == -1) {
                        val oldData = fanyiDataList.find { data ->
                            data.src == text && data.to == result.to
                        }
                        if (oldData != null) {
                            fanyiViewModel.delete(oldData.id)
                        }
                    } else {
                        fanyiViewModel.delete(oldDataId)
                    }
                    // The record stores the response's own from, to, src and dst values, with id
                    // -1.
                    fanyiViewModel.insert(FanyiData(result.from, result.to, result.src, result.dst, -1))
                }

                override fun onError(message: String) {
                    hideLoadingDialog()
                    toastShort(message)
                }
            })
    }

    /**
     * Asks an AI endpoint to translate sourceText into the language named by to and to reply with
     * only the result.
     */
    private fun sendRequestFanyiAI(sourceText: String, to: String, oldDataId: Int) {
        showLoadingDialog("翻译中...")
        RetrofitUtils.getRetrofitBuilder("https://oiapi.net").build().create(
            APIService::class.java
        ).sendRequestAI("将\"$sourceText\"翻译为$to，仅回复翻译后的结果")
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : DefaultObserver<ResultAI>() {
                override fun onSuccess(t: ResultAI) {
                    hideLoadingDialog()
                    // A code of -1 shows the returned message and skips all UI and history
                    // updates.
                    if (t.code == -1) {
                        toastShort(t.message)
                        return
                    }
                    // The translated text is read from the second element of the response's data
                    // list.
                    val content = t.data[1].content
                    binding.tvResult.text = content
                    binding.llResult.visibility = View.VISIBLE
                    if (oldDataId == -1) {
                        // The response carries no language codes, so the duplicate is matched
                        // against the currently selected target code.
                        val oldData = fanyiDataList.find { data ->
                            data.src == sourceText && data.to == languageTo.code
                        }
                        if (oldData != null) {
                            fanyiViewModel.delete(oldData.id)
                        }
                    } else {
                        fanyiViewModel.delete(oldDataId)
                    }
                    // The record stores the current selection's codes, not values taken from the
                    // response.
                    fanyiViewModel.insert(FanyiData(languageFrom.code, languageTo.code, sourceText, content, -1))
                }

                override fun onError(message: String) {
                    hideLoadingDialog()
                    toastShort(message)
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // The information-flow ad is reloaded on every resume, and the user's VIP status is passed
        // to the loader.
        CSJAdMangeHolder.loadInformationFlowAd(requireActivity(), binding.bannerAd01, "0301", AppUsersInfoUtils.isVip)
    }
}
