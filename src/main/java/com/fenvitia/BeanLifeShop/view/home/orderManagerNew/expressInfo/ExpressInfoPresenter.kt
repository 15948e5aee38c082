/*
 * Loads one order's tracking data on the io scheduler and delivers the result to the view on the
 * main thread. Each request's subscription is added to mCompositeDisposable, and unsubscribe
 * clears it, so pending results are dropped.
 */
package com.fenvitia.BeanLifeShop.view.home.orderManagerNew.expressInfo

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ExpressInfoPresenter(
    val mDataSource: DataSource,
    val mView : ExpressInfoContract.View
) : ExpressInfoContract.Presenter{

    val mCompositeDisposable = CompositeDisposable()

    init {
        mView.setPresenter(this)
    }

    override fun reqExpressInfoList(isRefresh: Boolean, store_id: String, order_id: String) {
        // Refreshes already show the pull indicator, so the loading view appears only for first
        // loads. showLoading(false) runs on both paths regardless.
        if (!isRefresh) {
            mView.showLoading(true)
        }
        mCompositeDisposable.add(
        mDataSource.reqExpressInfoList(store_id, order_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.showLoading(false)
                mView.onGetExpressInfoList(it)
            }, {
                mView.showLoading(false)
                val error = ErrorUtils.handleErrorCode(it)
                // An error code of -1 from ErrorUtils is shown as the no-network view. Any other
                // code shows its message in the error view.
                if (error.code != -1) {
                    mView.showError(error.message!!)
                } else {
                    mView.showNetError()
                }
            })
        )
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }
}
