/*
 * Fetches one page of a store's payment list from the data source on the IO scheduler and delivers
 * it to the view on the Android main thread. Each subscription is kept in a shared disposable set.
 */
package com.fenvitia.BeanLifeShop.view.my.withdrawrecords

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class WithdrawRecordPresenter(val mDataSource: DataSource,
                              val mView: WithdrawRecordContract.View) : WithdrawRecordContract.Presenter {
    init {
        mView.setPresenter(this)
    }

    val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    override fun reqGetPaymentList(store_id: String, page: Int) {
        mCompositeDisposable.add((mDataSource.reqGetPaymentList(store_id, page))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.onGetPaymentList(it)
                }, {
                    // ErrorUtils handles the error; the view is told so that it ends its
                    // refresh or load-more.
                    ErrorUtils.handleError(it)
                    mView.showNetError()
                }))
    }

    override fun subscribe() {

    }

    override fun unsubscribe() {
        // clear disposes pending requests but leaves the set usable for later ones.
        mCompositeDisposable.clear()
    }

}
