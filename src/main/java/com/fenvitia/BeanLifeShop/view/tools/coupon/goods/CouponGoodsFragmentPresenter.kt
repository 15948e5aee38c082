/*
 * Connects the coupon goods view to DataSource: each request runs on the io scheduler and delivers
 * its bean to the matching view callback on the main thread. Errors go to
 * ErrorUtils.handleErrorCode, and in that case the view is not called. Every subscription is kept
 * so unsubscribe can cancel any that are still pending.
 */
package com.fenvitia.BeanLifeShop.view.tools.coupon.goods

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class CouponGoodsFragmentPresenter(dataSource: DataSource, view: CouponGoodsFragmentContract.View) : CouponGoodsFragmentContract.Presenter {

    val mDataSource: DataSource = dataSource
    val mView: CouponGoodsFragmentContract.View = view
    val mCompositeDisposable: CompositeDisposable

    /**
     * Registering with the view here means that constructing the presenter is all that is needed
     * to connect both sides.
     */
    init {
        mView.setPresenter(this)
        mCompositeDisposable = CompositeDisposable()
    }

    override fun reqGetCouponOfflineGoodsList(store_id: String, page: Int) {
        val disposable = mDataSource.reqGetCouponOfflineGoodsList(store_id, page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bean ->
                mView.onGetCouponOfflineGoodsList(bean)
            }, { e ->
                ErrorUtils.handleErrorCode(e)
            })

        // Kept so that unsubscribe can dispose the request if the view goes away before the page
        // arrives.
        mCompositeDisposable.add(disposable)
    }

    override fun reqGetCouponOnlineGoodsList(store_id: String, page: Int) {
        val disposable = mDataSource.reqGetCouponOnlineGoodsList(store_id, page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bean ->
                mView.onGetCouponOnlineGoodsList(bean)
            }, { e ->
                ErrorUtils.handleErrorCode(e)
            })

        mCompositeDisposable.add(disposable)
    }


    override fun subscribe() {
    }

    override fun unsubscribe() {
        // clear disposes every pending request but leaves the container usable for later requests,
        // unlike dispose.
        mCompositeDisposable.clear()
    }
}
