/*
 * Connects the shop promotion view to the data source with RxJava. Every request method shows the
 * loading state, runs the data-source call on the IO scheduler and delivers the result on the
 * Android main thread. It then hides loading and passes the result to the matching view callback,
 * or the error to ErrorUtils. All subscriptions go into one CompositeDisposable, so unsubscribe
 * cancels any calls still in flight.
 */
package com.fenvitia.BeanLifeShop.view.tools.alliance.shop

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ShopPromotePresenter(
    dataSource: DataSource,
    view: ShopPromoteContract.View
) :
    ShopPromoteContract.Presenter {

    val mDataSource: DataSource = dataSource

    val mView: ShopPromoteContract.View = view

    /**
     * Registers this presenter with the view as soon as it is built, so the view can call the
     * request methods.
     */
    init {
        mView.setPresenter(this)
    }

    /**
     * Holds every request subscription; clear() in unsubscribe disposes them but leaves the
     * container usable for later requests.
     */
    val mCompositeDisposable = CompositeDisposable()


    override fun reqGetShopPromotion(store_id: String, type: String) {
        mView.showLoading(true)
        val disposable =
            mDataSource.reqGetShopPromotion(store_id, type).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Loading is hidden on both the success and error paths, so the indicator is
                    // not left showing after a failure.
                    mView.showLoading(false)
                    mView.onGetShopPromotion(it)
                }, {
                    mView.showLoading(false)
                    ErrorUtils.handleError(it)
                })
        mCompositeDisposable.add(disposable)
    }

    override fun reqGetPromotionCouponList(store_id: String, goods_id: String, type: String, page: Int) {
        mView.showLoading(true)
        val disposable =
            mDataSource.reqGetPromotionCouponList(store_id, goods_id, type, page).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showLoading(false)
                    mView.onGetPromotionCouponList(it)
                }, {
                    mView.showLoading(false)
                    ErrorUtils.handleError(it)
                })
        mCompositeDisposable.add(disposable)
    }

    override fun reqConfirmCoupon(store_id: String, type: String, goods_id: String, coupon_id: String, distance: String) {
        mView.showLoading(true)
        val disposable =
            mDataSource.reqConfirmCoupon(store_id, type, goods_id, coupon_id, distance).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showLoading(false)
                    mView.onConfirmCoupon(it)
                }, {
                    mView.showLoading(false)
                    ErrorUtils.handleError(it)
                })
        mCompositeDisposable.add(disposable)
    }

    override fun reqChangePromotionStatus(store_id: String, id: String, status: String) {
        mView.showLoading(true)
        val disposable =
            mDataSource.reqChangePromotionStatus(store_id, id, status).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showLoading(false)
                    // Passes back the status argument of this call rather than the response, so
                    // the view learns which status it asked for once the request succeeds.
                    mView.onChangePromotionStatus(status)
                }, {
                    mView.showLoading(false)
                    ErrorUtils.handleError(it)
                })
        mCompositeDisposable.add(disposable)
    }

    /**
     * Does nothing; data is fetched only when the view calls one of the req methods.
     */
    override fun subscribe() {
    }

    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }
}
