/*
 * Runs a discount save request on the io scheduler and reports back on the main thread. The
 * loading dialog is shown before the request and hidden whichever way it ends.
 */
package com.fenvitia.BeanLifeShop.view.customer.discount.create

import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSource

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class CreateDiscountPresenter(val mDataSource: MemberDataSource, val mView: CreateDiscountContract.View) : CreateDiscountContract.Presenter {

    val mCompositeDisposable = CompositeDisposable()

    /**
     * Registers itself with the view on construction, so creating the presenter is enough to wire
     * it.
     */
    init {
        mView.setPresenter(this)
    }

    override fun subscribe() {}

    /**
     * Clearing disposes pending requests, so no callback reaches the view afterwards.
     */
    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }

    override fun reqEditDiscount(store_id: String,discount: String,discount_id : String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqEditDiscount(store_id, discount,discount_id)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.showLoading(false)
                mView.onEditDiscount()
            }, { e ->
                mView.showLoading(false)
                // Errors go through ErrorUtils before the failure dialog is shown.
                ErrorUtils.handleErrorCode(e)
                mView.showError()
            })
        mCompositeDisposable.add(disposable)
    }
}
