/*
 * Presenter for the coupon style screen. Constructing it registers it with the view and creates a
 * CompositeDisposable, which unsubscribe clears.
 */
package com.fenvitia.BeanLifeShop.view.tools.coupon.style

import com.fenvitia.BeanLifeShop.data.http.common.DataSource

import io.reactivex.disposables.CompositeDisposable

class CouponStylePresenter(val mDataSource: DataSource, val mView: CouponStyleContract.View) : CouponStyleContract.Presenter {

    val mCompositeDisposable: CompositeDisposable//管理rxjava，防内存泄露

    init {
        // setPresenter runs before mCompositeDisposable is assigned, so the view must not reach
        // the disposables from inside setPresenter.
        mView.setPresenter(this)
        mCompositeDisposable = CompositeDisposable()
    }

    override fun unsubscribe() {
        // clear disposes the subscriptions added so far but keeps the container usable, unlike
        // dispose.
        mCompositeDisposable.clear()
    }

    override fun subscribe() {

    }

    override fun reqGetCouponStyle(isRefresh: Boolean, store_id: String, id: String, type: String) {

    }

    override fun reqSaveCouponStyle(store_id: String, id: String, type: String) {

    }

}
