/*
 * Loads equity card lists and card types from the DataSource for an EquityCardFragmentContract
 * view. Each request shows loading and runs the call on the io scheduler. Back on the main thread
 * it hides loading and passes the view either the result or a handled error message. Every
 * subscription goes into one CompositeDisposable, which unsubscribe clears; subscribe does
 * nothing.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.list

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class EquityCardFragmentPresenter(val mDataSource: DataSource,
                                  val mView: EquityCardFragmentContract.View) : EquityCardFragmentContract.Presenter {

    /**
     * Holds every request still running, so unsubscribe can dispose of them together.
     */
    val mCompositeDisposable: CompositeDisposable

    init {
        mView.setPresenter(this)
        mCompositeDisposable = CompositeDisposable()
    }

    override fun reqInterestCardList(page: Int, type: Int) {
        mView.showLoading(true)
        // Page and type are sent as strings next to three fixed values, so calling with page 2 and
        // type 1 sends "2", "1", "0", "1", "0".
        val desposable = mDataSource.reqInterestCardList(page.toString(), type.toString(), "0", "1", "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.showLoading(false)
                    mView.onGetInterestCardList(it)
                }, Consumer {
                    mView.showLoading(false)
                    mView.showError(ErrorUtils.handleErrorCode(it).message!!)
                })
        mCompositeDisposable.add(desposable)
    }

    override fun reqGetEqCardType() {
        mView.showLoading(true)
        val desposable = mDataSource.reqGetEqCardType()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.showLoading(false)
                    mView.onGetEquityCardType(it)
                }, Consumer {
                    mView.showLoading(false)
                    mView.showError(ErrorUtils.handleErrorCode(it).message!!)
                })
        mCompositeDisposable.add(desposable)
    }

    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }

    override fun subscribe() {

    }
}
