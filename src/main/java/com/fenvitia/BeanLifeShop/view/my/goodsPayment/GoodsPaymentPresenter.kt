/*
 * Fetches payment data for the goods payment screen on an IO thread and delivers it to the view on
 * the main thread. Every request brackets its work with showLoading(true) and showLoading(false),
 * whether it succeeds or fails. Each subscription goes into one CompositeDisposable, and
 * unsubscribe clears them all, which cancels any callbacks still pending.
 */
package com.fenvitia.BeanLifeShop.view.my.goodsPayment

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class GoodsPaymentPresenter(dataSource: DataSource, view: GoodsPaymentContract.View) : GoodsPaymentContract.Presenter {
    override fun subscribe() {

    }

    val mDataSource: DataSource = dataSource
    val mView: GoodsPaymentContract.View = view
    val mCompositeDisposable: CompositeDisposable

    /**
     * setPresenter runs before mCompositeDisposable is assigned, so the view must only store the
     * presenter there and not start any request inside that call.
     */
    init {
        mView.setPresenter(this)
        mCompositeDisposable = CompositeDisposable()
    }

    override fun reqGetPaymentList(store_id: String, page: Int) {
        mView.showLoading(true)
        val disposable = mDataSource.reqGetPaymentList(store_id, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean ->
                    mView.showLoading(false)
                    mView.onGetPaymentList(bean)
                }, { e ->
                    mView.showLoading(false)
                    // A toast appears only when handleError returns -1. Any other return value
                    // shows nothing here.
                    if (ErrorUtils.handleError(e) == -1) {
                        mView.showError()
                    }
                })
        mCompositeDisposable.add(disposable)
    }

    override fun reqGetPaymentInfo(store_id: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqGetPaymentInfo(store_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean ->
                    mView.showLoading(false)
                    mView.onGetPaymentInfo(bean)
                }, { e ->
                    mView.showLoading(false)
                    if (ErrorUtils.handleError(e) == -1) {
                        mView.showError()
                    }
                })
        mCompositeDisposable.add(disposable)
    }


    override fun reqGetOldStoreAccountInfo(store_id: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqGetOldStoreAccountInfo(store_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean ->
                    mView.showLoading(false)
                    mView.onGetOldStoreAccountInfo(bean)
                }, { e ->
                    mView.showLoading(false)
                    if (ErrorUtils.handleError(e) == -1) {
                        mView.showError()
                    }
                })
        mCompositeDisposable.add(disposable)
    }

    override fun unsubscribe() {
        // Clear disposes every subscription it holds but keeps the container usable, so requests
        // made after this still work.
        mCompositeDisposable.clear()
    }

}
