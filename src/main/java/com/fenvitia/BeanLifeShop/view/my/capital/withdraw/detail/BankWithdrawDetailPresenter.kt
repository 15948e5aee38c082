/*
 * Fetches one withdrawal order's info on the IO scheduler and hands it to the view on the main
 * thread, turning the loading indicator on before the call and off after it. Requests are held in
 * a composite that unsubscribe clears, so no callback reaches the view after that.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.withdraw.detail

import com.fenvitia.BeanLifeShop.data.bean.CashOrderInfo
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class BankWithdrawDetailPresenter(val mDataSource: DataSource, val mView: BankWithdrawDetailContract.View)
    : BankWithdrawDetailContract.Presenter {

    /**
     * Runs before mCompositeDisposable exists, so the view's setPresenter must only store the
     * reference.
     */
    init {
        mView.setPresenter(this)
    }

    val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    override fun reqBankWithdrawOrderInfo(store_id: String, order_sn: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqBankWithdrawOrderInfo(store_id, order_sn).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<CashOrderInfo> {
                    override fun accept(t: CashOrderInfo) {
                        mView.showLoading(false)
                        mView.onCashOrderInfo(t)
                    }

                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable) {
                        mView.showLoading(false)
                        // Only a -1 result reaches showError, which is what triggers the
                        // activity's delayed retry; other handled errors end with no retry.
                        if (ErrorUtils.handleError(t) == -1) {
                            mView.showError()
                        }
                    }

                })
        mCompositeDisposable.add(disposable)
    }


    override fun subscribe() {

    }

    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }
}
