/*
 * Runs the detail screen's two network requests against a DataSource, executing each on the io
 * scheduler and delivering its result to the view on the Android main thread.
 * ErrorUtils.handleError turns each failure into an integer code that is passed to onError. Every
 * subscription goes into one CompositeDisposable, which unsubscribe clears; subscribe does
 * nothing.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.detail

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class EquityCardDetailPresenter(dataSource: DataSource
                                , view: EquityCardDetailContract.View)
    : EquityCardDetailContract.Presenter {

    val mDataSource: DataSource = dataSource
    val mView: EquityCardDetailContract.View = view

    val mCompositeDisposable: CompositeDisposable


    /**
     * Registers itself with the view during construction, so creating this object is all the view
     * needs to get its presenter.
     */
    init {
        mView.setPresenter(this)
        mCompositeDisposable = CompositeDisposable()
    }

    override fun subscribe() {

    }

    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }

    override fun reqGetInterestConfiguration(card_id: String) {
        val disposable = mDataSource.reqGetInterestConfiguration(card_id = card_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.onGetInterestConfiguration(it)
                }, Consumer {
                    val code = ErrorUtils.handleError(it)
                    mView.onError(code)
                })
        mCompositeDisposable.add(disposable)
    }

    override fun reqInvalidInterestCard(card_id: String, status: String) {
        // Sends the opposite of the current status: "1" becomes "2", and any other value becomes
        // "1". The view is told the new value only after the request succeeds.
        val newStatus = if (status == "1") {
            "2"
        } else {
            "1"
        }
        val disposable = mDataSource.reqInvalidInterestCard(card_id = card_id, status = newStatus)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.onInvalidInterestCard(newStatus)
                }, Consumer {
                    val code = ErrorUtils.handleError(it)
                    mView.onError(code)
                })
        mCompositeDisposable.add(disposable)
    }
}
