/*
 * Loads and saves a store's discount and rebate settings through MemberDataSource, running each
 * request on the io scheduler and delivering results on the Android main thread. The init block
 * registers this presenter with the view and creates the shared disposable container. Each request
 * turns the view's loading state on, then off on both success and failure, so the indicator never
 * stays up after an error. Every subscription goes into the container, which unsubscribe clears to
 * drop pending results.
 */
package com.fenvitia.BeanLifeShop.view.storeSetting.discount

import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSource

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class DiscountSettingPresenter(
    val mDataSource: MemberDataSource,
    val mView: DiscountSettingContract.View
) : DiscountSettingContract.Presenter {

    val mCompositeDisposable: CompositeDisposable

    override fun subscribe() {

    }

    override fun unsubscribe() {
        // clear disposes every held subscription but leaves the container usable, so requests made
        // after unsubscribe are still tracked.
        mCompositeDisposable.clear()
    }

    init {
        mView.setPresenter(this)
        mCompositeDisposable = CompositeDisposable()
    }

    override fun reqGetDiscountRebateConfig(store_id: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqGetDiscountRebateConfig(
            store_id
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.showLoading(false)
                mView.onGetDiscountRebateConfig(it)
            }, {
                mView.showLoading(false)
                ErrorUtils.handleError(it)
            })
        mCompositeDisposable.add(disposable)
    }

    /**
     * status, discount and rebate are passed on as strings unchanged; nothing here checks or
     * formats them.
     */
    override fun reqStoreDiscountRebateSite(
        store_id: String,
        status: String,
        discount: String,
        rebate: String
    ) {
        mView.showLoading(true)
        val disposable = mDataSource.reqStoreDiscountRebateSite(
            store_id,
            status,
            discount,
            rebate
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.showLoading(false)
                mView.onStoreDiscountRebateSite(it)
            }, {
                mView.showLoading(false)
                ErrorUtils.handleError(it)
            })
        mCompositeDisposable.add(disposable)
    }
}
