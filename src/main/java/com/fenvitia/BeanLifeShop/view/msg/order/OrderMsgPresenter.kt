/*
 * Fetches one page of messages from the data source on an IO thread and hands the result to the
 * view on the main thread, with loading shown before the request and hidden after it. The init
 * block registers itself with the view. Each request's subscription is kept in a composite
 * disposable, which unsubscribe clears.
 */
package com.fenvitia.BeanLifeShop.view.msg.order

import com.fenvitia.BeanLifeShop.data.bean.MsgListBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * 订单消息
 */
class OrderMsgPresenter(val mDataSource: DataSource, val mView: OrderMsgContract.View) : OrderMsgContract.Presenter {

    val mCompositeDisposable: CompositeDisposable

    init {
        // The view receives this before mCompositeDisposable is assigned, so it must not request
        // data inside setPresenter.
        mView.setPresenter(this)
        mCompositeDisposable = CompositeDisposable()
    }

    override fun subscribe() {

    }

    override fun reqGetMsgList(store_id: String, type: String, page: Int) {
        mView.showLoading(true)
        val disposable = mDataSource.reqGetMsgList(store_id, type, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean: MsgListBean ->
                    mView.showLoading(false)
                    mView.onGetMsgList(bean)
                }, { e: Throwable ->
                    mView.showLoading(false)
                    // Only a result of -1 from ErrorUtils.handleError shows the generic network
                    // error. Other results show nothing here.
                    if (ErrorUtils.handleError(e) == -1) {
                        mView.showError()
                    }
                })
        mCompositeDisposable.add(disposable)
    }

    override fun unsubscribe() {
        // clear disposes pending requests but leaves the container usable, so later calls to
        // reqGetMsgList can still add to it.
        mCompositeDisposable.clear()
    }
}
