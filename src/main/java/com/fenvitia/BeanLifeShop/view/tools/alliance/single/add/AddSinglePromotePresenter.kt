/*
 * Carries out the four requests of AddSinglePromoteContract against DataSource, each as an RxJava
 * stream that runs on the io scheduler and delivers on the Android main thread. Every request
 * first shows the loading indicator and hides it again on success or on error. Success hands the
 * result to the matching View callback, while errors go only to ErrorUtils.handleError, so the
 * view gets no failure callback. All subscriptions are kept in one CompositeDisposable, which
 * unsubscribe clears.
 */
package com.fenvitia.BeanLifeShop.view.tools.alliance.single.add

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class AddSinglePromotePresenter(
    val mDataSource: DataSource,
    val mView: AddSinglePromoteContract.View
) : AddSinglePromoteContract.Presenter {


    init {
        // Registers itself with the view during construction, so the view holds this presenter as
        // soon as it is created.
        mView.setPresenter(this)
    }

    /**
     * Collects every in-flight request so unsubscribe can cancel them together; starting a request
     * does not cancel earlier ones, so overlapping calls run side by side.
     */
    val mCompositeDisposable = CompositeDisposable()
    override fun reqGetPromotionInfo(store_id: String, coupon_id: String) {
        mView.showLoading(true)
        mCompositeDisposable.add(
            mDataSource.reqGetPromotionInfo(store_id, coupon_id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean ->
                    mView.showLoading(false)
                    mView.onGetPromotionInfo(bean)

                }) { e ->
                    mView.showLoading(false)
                    ErrorUtils.handleError(e)
                }
        )
    }

    override fun reqGetPromotionCouponList(
        store_id: String,
        goods_id: String,
        type: String,
        page: Int
    ) {
        mView.showLoading(true)
        mCompositeDisposable.add(
            mDataSource.reqGetPromotionCouponList(store_id, goods_id, type, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean ->
                    mView.showLoading(false)
                    mView.onGetPromotionCouponList(bean)
                }) { e ->
                    mView.showLoading(false)
                    ErrorUtils.handleError(e)
                }
        )
    }

    override fun reqConfirmCoupon(
        store_id: String,
        type: String,
        goods_id: String,
        coupon_id: String,
        distance: String
    ) {
        mView.showLoading(true)
        mCompositeDisposable.add(
            mDataSource.reqConfirmCoupon(store_id, type, goods_id, coupon_id, distance)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ s ->
                    mView.showLoading(false)
                    mView.onConfirmCoupon(s)
                }) { e ->
                    mView.showLoading(false)
                    ErrorUtils.handleError(e)
                })
    }

    override fun reqChangePromotionStatus(store_id: String, id: String, status: String) {
        mView.showLoading(true)
        mCompositeDisposable.add(
            mDataSource.reqChangePromotionStatus(store_id, id, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ s ->
                    mView.showLoading(false)
                    // The response value s is unused; the view is told the status that was passed
                    // in.
                    mView.onChangePromotionStatus(status)
                }) { e ->
                    mView.showLoading(false)
                    ErrorUtils.handleError(e)
                }
        )

    }


    override fun subscribe() {

    }

    override fun unsubscribe() {
        // clear disposes the pending requests but, unlike dispose, leaves the container usable, so
        // requests made afterwards are still tracked.
        mCompositeDisposable.clear()
    }
}
