/*
 * Fetches a cash order on the IO scheduler and returns loading state, the result or an error to
 * the view on the main thread. Each subscription is kept in a CompositeDisposable, which
 * unsubscribe clears.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.withdraw.ali.detail

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * @description: 支付宝提现
 */

class AliPayWithdrawDetailPresenter(val mDataSource: DataSource
                                        , val mView : AliPayWithdrawDetailContract.View)
                                        : AliPayWithdrawDetailContract.Presenter{

    val mCompositeDisposable: CompositeDisposable

    init {
        // The presenter registers itself with the view during construction, so the view holds it
        // as soon as it is built.
        mView.setPresenter(this)
        mCompositeDisposable = CompositeDisposable()
    }

    override fun reqCashOrderInfo(store_id: String, order_sn: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqCashOrderInfo(store_id, order_sn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showLoading(false)
                    mView.onCashOrderInfo(it)
                }, {
                    mView.showLoading(false)
                    // Only an ErrorUtils result of -1 reaches showError. Any other code only hides
                    // loading, so the view's retry never runs for it.
                    when(ErrorUtils.handleError(it)){
                        -1 -> mView.showError()
                    }
                })
        mCompositeDisposable.add(disposable)
    }

    override fun unsubscribe() {
        // clear disposes pending requests but keeps the container usable for later calls.
        mCompositeDisposable.clear()
    }

    override fun subscribe() {}
}
