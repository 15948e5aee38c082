/*
 * Sends pay-password checks and bank-card withdrawals through the data source on the IO scheduler,
 * then delivers the results on the Android main thread. Each request shows the loading indicator
 * first and hides it on both success and failure before calling the matching view callback. All
 * subscriptions go into one composite, so unsubscribe can drop them together.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.withdraw.bank

import com.fenvitia.BeanLifeShop.data.bean.WithdrawBankcardBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class WithdrawBankPresenter(val mDataSource: DataSource, val mView: WithdrawBankContract.View)
    : WithdrawBankContract.Presenter {

    /**
     * Runs before mCompositeDisposable is initialized, because Kotlin initializes members in
     * declaration order, so the view must not start a request from inside setPresenter.
     */
    init {
        mView.setPresenter(this)
    }

    val mCompositeDisposable: CompositeDisposable = CompositeDisposable()


    override fun reqPayPasswordVerify(store_id: String, pay_password: String) {
        mView.showLoading(true)
        // The fixed third argument is passed to the data source unchanged. The list in the
        // response is ignored, since only its arrival counts as success.
        val disposable = mDataSource.reqPayPasswordVerify(store_id, pay_password, "2").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<ArrayList<Any>> {
                    override fun accept(t: ArrayList<Any>) {
                        mView.showLoading(false)
                        mView.onVerify()
                    }

                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable) {
                        mView.showLoading(false)
                        // Only a -1 from ErrorUtils.handleError makes the view show its generic
                        // error; other results just hide the loader.
                        if (ErrorUtils.handleError(t) == -1) {
                            mView.showError()
                        }
                    }

                })
        mCompositeDisposable.add(disposable)
    }

    override fun reqWithdrawBankcard(store_id: String, money: String, pay_password: String, bank_card_id: String, is_new: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqWithdrawBankcard(store_id, money, pay_password, bank_card_id, is_new).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<WithdrawBankcardBean> {
                    override fun accept(t: WithdrawBankcardBean) {
                        mView.showLoading(false)
                        mView.onWithDrawBankcard(t)
                    }

                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable) {
                        mView.showLoading(false)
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
        // clear disposes pending requests so their callbacks never reach the view, but it leaves
        // the composite usable for later requests.
        mCompositeDisposable.clear()
    }
}
