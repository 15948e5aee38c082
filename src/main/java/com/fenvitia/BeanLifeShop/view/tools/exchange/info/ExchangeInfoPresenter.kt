/*
 * Carries out the four promotion requests for one store and promotion. Each follows the same
 * shape: show loading, run the DataSource call on the io scheduler, switch to the main thread and
 * hide loading. It then forwards the result to the matching view callback or passes the error to
 * ErrorUtils. Every subscription goes into one CompositeDisposable so unsubscribe cancels any
 * still in flight.
 */
package com.fenvitia.BeanLifeShop.view.tools.exchange.info

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ExchangeInfoPresenter (dataSource: DataSource, view: ExchangeInfoContract.View): ExchangeInfoContract.Presenter {
    val mDataSource: DataSource = dataSource
    val mView: ExchangeInfoContract.View = view
    val mCompositeDisposable: CompositeDisposable

    init {
        // The view gets its presenter here, so construction alone is enough to wire the screen.
        mView.setPresenter(this)
        mCompositeDisposable = CompositeDisposable()
    }


    /**
     * 获取商家对应兑换券推广信息
     */
    override fun reqGetExchangeCouponPromotion(store_id: String, promotion_id: String) {
        // Loading is hidden in both the success and error branches, so the indicator does not stay
        // up after this call ends.
        mView.showLoading(true)
        val disposable = mDataSource.reqGetExchangeCouponPromotion(store_id, promotion_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showLoading(false)
                    mView.onGetExchangeCouponPromotion(it)
                }, {
                    mView.showLoading(false)
                    ErrorUtils.handleError(it)
                })
        mCompositeDisposable.add(disposable)
    }

    /**
     * 添加商家对应兑换券推广信息
     */
    override fun reqAddExchangeCouponPromotion(store_id: String, price: String, goods_id: String, stock: String, begin_time: String, end_time: String) {
        mView.showLoading(true)
        // The six fields are passed through unchanged; no check is made here on price, stock or
        // whether begin precedes end.
        val disposable = mDataSource.reqAddExchangeCouponPromotion(store_id, price, goods_id, stock, begin_time, end_time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showLoading(false)
                    mView.onAddExchangeCouponPromotion(it)
                }, {
                    mView.showLoading(false)
                    ErrorUtils.handleError(it)
                })
        mCompositeDisposable.add(disposable)
    }

    /**
     * 修改商家对应兑换券推广状态
     */
    override fun reqChangeExchangeCouponPromotionStatus(store_id: String, promotion_id: String, status: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqChangeExchangeCouponPromotionStatus(store_id, promotion_id, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showLoading(false)
                    // Forwards the status that was requested, not the server's reply, so the view
                    // shows what it asked for once the call succeeds; on error the callback is
                    // skipped.
                    mView.onChangeExchangeCouponPromotionStatus(status)
                }, {
                    mView.showLoading(false)
                    ErrorUtils.handleError(it)
                })
        mCompositeDisposable.add(disposable)

    }

    /**
     * 删除商家对应兑换券推广
     */
    override fun reqDeleteExchangeCouponPromotion(store_id: String, promotion_id: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqDeleteExchangeCouponPromotion(store_id, promotion_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showLoading(false)
                    // Passes the server's reply string straight to the view.
                    mView.onDeleteExchangeCouponPromotion(it)
                }, {
                    mView.showLoading(false)
                    ErrorUtils.handleError(it)
                })
        mCompositeDisposable.add(disposable)
    }

    override fun subscribe(){

    }

    override fun unsubscribe() {
        // clear, unlike dispose, leaves the container open for later requests.
        mCompositeDisposable.clear()
    }
}
