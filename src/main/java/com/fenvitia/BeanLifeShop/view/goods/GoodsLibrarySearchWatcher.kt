/*
 * Debounces search typing. Each real change of text saves it to activity.searchContent, cancels
 * the pending search job, and starts a new main-thread job that reloads the list. Text equal to
 * the stored value only rewrites it.
 */
package com.fenvitia.BeanLifeShop.view.goods

import android.text.Editable
import android.text.TextWatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 搜索文字变化监听
 */
class GoodsLibrarySearchWatcher(private val activity: GoodsLibraryActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        if (activity.searchContent?.equals(s?.toString())!!) {
            activity.searchContent = s?.toString() ?: ""
            return
        }
        activity.searchContent = s?.toString() ?: ""
        // Typing "ab" quickly cancels the job started for "a", so only one refresh runs, for "ab".
        activity.searchJob?.cancel()
        activity.searchJob = GlobalScope.launch(Dispatchers.Main) {
            delay(500)  // 内容有变化做延时，这样防止用户输入结束前重复调用接口
            activity.refreshData(true)
        }
    }
}
