/*
 * Fetches one page of single-goods entries for a store off the main thread and passes the result
 * to the view, with the loading indicator shown for the length of the request. The constructor
 * registers itself with the view, and each request's subscription goes into one shared disposable
 * container that unsubscribe clears.
 */
package com.fenvitia.BeanLifeShop.view.tools.alliance.single.goods

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class SingleGoodsPresenter(dataSource: DataSource, view: SingleGoodsContract.View) : SingleGoodsContract.Presenter {

    val mDataSource: DataSource
    val mView: SingleGoodsContract.View
    val mCompositeDisposable: CompositeDisposable

    init {
        this.mDataSource = dataSource
        this.mView = view
        this.mView.setPresenter(this)
        this.mCompositeDisposable = CompositeDisposable()
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        // clear disposes every pending request but leaves the container usable, so later requests
        // can still be added after unsubscribe.
        mCompositeDisposable.clear()
    }

    /**
     * 获取单品列表
     */
    override fun reqGetSingleGoodsList(store_id: String, is_promotion: String, is_exchange_coupon: String, page: Int) {
        mView.showLoading(true)
        val disposable = mDataSource.reqGetSingleGoodsList(store_id, is_promotion, is_exchange_coupon, page)
                .subscribeOn(Schedulers.io())//线程调度
                .observeOn(AndroidSchedulers.mainThread())//消息回调在主线程执行
                .subscribe({
                    // Loading is switched off in both the success and the error branch, so the
                    // indicator is hidden however the request ends.
                    mView.showLoading(false)
                    mView.onGetSingleGoodsList(it)
                }, {
                    mView.showLoading(false)
                    ErrorUtils.handleError(it)
                })
        mCompositeDisposable.add(disposable)
    }

}
