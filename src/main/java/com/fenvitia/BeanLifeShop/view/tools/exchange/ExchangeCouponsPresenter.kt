/*
 * Runs the screen's two network calls through the DataSource on the IO scheduler and delivers the
 * results on the main thread. Each call turns the view's loading state on first, then off on both
 * success and failure, and passes errors to ErrorUtils. Every subscription is added to one
 * CompositeDisposable, which unsubscribe clears; subscribe does nothing.
 */
package com.fenvitia.BeanLifeShop.view.tools.exchange

import com.fenvitia.BeanLifeShop.data.bean.ExchangeCouponPromotionListBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ExchangeCouponsPresenter(val mDataSource: DataSource, val mView: ExchangeCouponsContract.View) : ExchangeCouponsContract.Presenter {

    val mCompositeDisposable = CompositeDisposable()

    init {
        // Registers with the view at construction, so creating the presenter is enough to wire it
        // up.
        mView.setPresenter(this)
    }



    override fun reqExchangeCouponPromotionList(store_id: String, page: Int) {
        mView.showLoading(true)
        val disposable = mDataSource.reqExchangeCouponPromotionList(store_id,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t: ExchangeCouponPromotionListBean ->
                    mView.showLoading(false)
                    mView.onExchangeCouponPromotionList(t)
                }) { t: Throwable ->
                    mView.showLoading(false)
                    ErrorUtils.handleError(t)

                }
        mCompositeDisposable.add(disposable)
    }

    override fun reqChangeExchangeCouponPromotionStatus(store_id: String, promotion_id: String, status: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqChangeExchangeCouponPromotionStatus(store_id,promotion_id,status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t: String ->
                    mView.showLoading(false)
                    // Reports the status that was requested; the server's reply string is ignored.
                    mView.onChangeExchangeCouponPromotionStatus(status)
                }) { t: Throwable ->
                    mView.showLoading(false)
                    ErrorUtils.handleError(t)

                }
        mCompositeDisposable.add(disposable)
    }

    override fun unsubscribe() {
        // clear disposes pending requests but leaves the container usable, so later requests can
        // still be added.
        mCompositeDisposable.clear()
    }

    override fun subscribe() {
    }

}
