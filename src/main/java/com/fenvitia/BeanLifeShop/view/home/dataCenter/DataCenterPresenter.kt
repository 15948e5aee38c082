/*
 * Requests data center statistics for a time range and hands them to the view. Before display,
 * each item is marked as real-time or not so the adapter can pick its layout. Loading is shown
 * before the request and hidden on both success and failure. Subscriptions are collected and then
 * cleared in unsubscribe.
 */
package com.fenvitia.BeanLifeShop.view.home.dataCenter

import com.blankj.utilcode.util.LogUtils
import com.fenvitia.BeanLifeShop.base.util.TimeUtils
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class DataCenterPresenter(val mDataSource: DataSource, val mView: DataCenterContract.View) : DataCenterContract.Presenter {

    val mCompositeDisposable = CompositeDisposable()

    init {
        mView.setPresenter(this)
    }

    override fun subscribe() {

    }

    override fun reqDataCenter(store_id: String, start_time: String, end_time: String, type: String, real_time: String, condition: String) {
        // Debug log of the start and end times after formatting them with TimeUtils.getStrTime4.
        LogUtils.d(TimeUtils.getStrTime4(start_time), TimeUtils.getStrTime4(end_time))
        mView.showLoading(true)
        val disposable = mDataSource.reqDataCenter(store_id, start_time,end_time,type, real_time, condition)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    mView.showLoading(false)
                    //是否实时
                    for (bean in list) {
                        // Every bean gets the same flag from the request argument. Only the string
                        // "1" means real time; any other value means not real time.
                        bean.isReal_time = real_time=="1"
                    }
                    //刷新数据
                    mView.onDataCenter(list)
                }, { e ->
                    mView.showLoading(false)
                    // Only errors that ErrorUtils.handleError maps to -1 reach showError. Other
                    // codes just hide the loading indicator.
                    if(ErrorUtils.handleError(e) == -1) {
                        mView.showError()
                    }
                })
        mCompositeDisposable.add(disposable)
    }

    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }
}
