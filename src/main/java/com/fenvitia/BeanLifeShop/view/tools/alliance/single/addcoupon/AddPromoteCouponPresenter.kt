/*
 * Sends one coupon to DataSource.reqAddCoupon on the io scheduler and returns the result to the
 * view on the main thread, hiding the loading indicator on both success and error. Failures go
 * only to ErrorUtils.handleError. The subscription is held in a CompositeDisposable that
 * unsubscribe clears, and subscribe does nothing.
 */
package com.fenvitia.BeanLifeShop.view.tools.alliance.single.addcoupon

import com.fenvitia.BeanLifeShop.data.bean.CouponListBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class AddPromoteCouponPresenter(
    val mDataSource: DataSource,
    val mView: AddPromoteCouponContract.View
) : AddPromoteCouponContract.Presenter {

    init {
        // Hands itself to the view at construction, so the view can call reqAddCoupon right away.
        mView.setPresenter(this)
    }

    val mCompositeDisposable = CompositeDisposable()
    override fun reqAddCoupon(bean: CouponListBean.DataBean) {
        mView.showLoading(true)
        mCompositeDisposable.add(mDataSource.reqAddCoupon(bean)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ addCouponBean ->
                mView.showLoading(false)
                mView.onAddCoupon(addCouponBean)
            }) { e ->
                mView.showLoading(false)
                ErrorUtils.handleError(e)
            })
    }

    override fun subscribe() {

    }

    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }
}
