/*
 * Loads the coupons and red envelopes a member can and cannot use at checkout, and passes each
 * result to the view. All four request methods take the same path: show loading, run the
 * data-source call on the io scheduler, switch to the main thread, hide loading, then hand the
 * result to the matching view callback or send the error to ErrorUtils. Every subscription goes
 * into one CompositeDisposable, so unsubscribe must run when the view goes away to drop pending
 * results.
 */
package com.fenvitia.BeanLifeShop.view.checkout.settle

import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSource

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ChooseEnvelopePresenter(
        val mDataSource: MemberDataSource,
        val mView: ChooseEnvelopeContract.View) : ChooseEnvelopeContract.Presenter {
    /**
     * Holds every in-flight request; clear() in unsubscribe cancels them all but leaves the
     * container usable for later requests.
     */
    val mCompositeDisposable = CompositeDisposable()

    init {
        // Registers with the view at construction, so the view can call the request methods as
        // soon as this object exists.
        mView.setPresenter(this)
    }


    override fun getUserMayCoupon(store_id: String, member_id: String, pay_money: String, sku_id_all: String, type: String, pend_order_id: String) {
        mView.showLoading(true)
        // Loading is hidden on both the success and error paths; without that, a failed request
        // would leave the spinner showing.
        mCompositeDisposable.add(mDataSource.getUserMayCoupon(store_id, member_id, pay_money, sku_id_all, type, pend_order_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showLoading(false)
                    mView.onGetUserMayCoupon(it)
                }, {
                    mView.showLoading(false)
                    ErrorUtils.handleError(it)
                }))
    }

    /**
     * Takes the same six arguments as getUserMayCoupon, but the result goes to onGetUserNoCoupon.
     */
    override fun getUserNoCoupon(store_id: String, member_id: String, pay_money: String, sku_id_all: String, type: String, pend_order_id: String) {
        mView.showLoading(true)
        mCompositeDisposable.add(mDataSource.getUserNoCoupon(store_id, member_id, pay_money, sku_id_all, type, pend_order_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showLoading(false)
                    mView.onGetUserNoCoupon(it)
                }, {
                    mView.showLoading(false)
                    ErrorUtils.handleError(it)
                }))
    }

    override fun getUserMayRedEnvelope(store_id: String, member_id: String, pay_money: String) {
        mView.showLoading(true)
        mCompositeDisposable.add(mDataSource.getUserMayRedEnvelope(store_id, member_id, pay_money)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showLoading(false)
                    mView.onGetUserMayRedEnvelope(it)
                }, {
                    mView.showLoading(false)
                    ErrorUtils.handleError(it)
                }))
    }

    override fun getUserNoMayRedEnvelope(store_id: String, member_id: String, pay_money: String) {
        mView.showLoading(true)
        mCompositeDisposable.add(mDataSource.getUserNoMayRedEnvelope(store_id, member_id, pay_money)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showLoading(false)
                    mView.onGetUserNoMayRedEnvelope(it)
                }, {
                    mView.showLoading(false)
                    ErrorUtils.handleError(it)
                }))
    }

    /**
     * Nothing starts here; requests run only when the view calls them.
     */
    override fun subscribe() {
    }

    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }
}
