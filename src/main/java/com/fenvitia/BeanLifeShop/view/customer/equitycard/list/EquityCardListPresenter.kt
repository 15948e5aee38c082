/*
 * Presenter that fetches the interest card count for its view. reqShowInterestCardCount runs the
 * request on the io scheduler and hands the result to the view on the main thread; failures go
 * only to ErrorUtils.handleErrorCode and never reach the view.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.list

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * 权益卡
 */
class EquityCardListPresenter(val mDataSource: DataSource, val mView: EquityCardListContract.View) :
    EquityCardListContract.Presenter {

    val mCompositeDisposable: CompositeDisposable


    override fun subscribe() {
    }

    init {
        // Registering here gives the view its presenter as soon as this object is constructed.
        mView.setPresenter(this);
        mCompositeDisposable = CompositeDisposable()
    }


    override fun reqShowInterestCardCount() {
        val dis = mDataSource.reqShowInterestCardCount()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.onShowInterestCardCount(it)
            },
                { t ->
                    ErrorUtils.handleErrorCode(t)
                }
            )
        mCompositeDisposable.add(dis)
    }

    override fun unsubscribe() {
        // clear() disposes pending requests but leaves the container usable, so later requests
        // still work.
        mCompositeDisposable.clear()
    }

}
