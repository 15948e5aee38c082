/*
 * Loads one page of a store's pended orders for the list activity. The init block registers the
 * presenter with its view and creates the disposable container. Each reqGetPendedOrderList call
 * runs on the IO scheduler, reports back on the main thread, and adds its subscription so
 * unsubscribe can cancel it.
 */
package com.fenvitia.BeanLifeShop.view.checkout.settle

import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSource

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * description: 挂单列表
 */
class PendingOrderListPresenter(
    val mDataSource: MemberDataSource,
    val mView: PendingOrderListContract.View
) : PendingOrderListContract.Presenter {
    val mCompositeDisposable: CompositeDisposable

    override fun unsubscribe() {
        mCompositeDisposable.clear()

    }

    override fun subscribe() {

    }

    init {
        // The view's mPresenter is set here, before the container exists, so the view must not
        // start a request from setPresenter.
        this.mView.setPresenter(this)
        mCompositeDisposable = CompositeDisposable()

    }

    /**
     * Concurrent calls are not deduplicated; every call adds its own subscription and delivers its
     * own callback.
     */
    override fun reqGetPendedOrderList(store_id: String, page: Int) {
        mView.showLoading(true)
        val disposable =
            mDataSource.getPendedOrderList(store_id, page.toString()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer {
                        // Loading is switched off in both branches; errors go to ErrorUtils and
                        // to showNetError, which finishes the refresh and load-more indicators.
                        mView.showLoading(false)
                        mView.onGetPendedOrderList(it)
                    },
                    Consumer {
                        mView.showLoading(false)
                        ErrorUtils.handleError(it)
                        mView.showNetError()
                    }
                )
        mCompositeDisposable.add(disposable)
    }

}
