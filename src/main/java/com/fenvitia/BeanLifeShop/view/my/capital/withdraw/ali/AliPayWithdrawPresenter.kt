/*
 * Sends the withdrawal and notice requests from DataSource on the io scheduler and delivers their
 * results to the view on the Android main thread. Each request shows loading first and hides it
 * again in both the success and the error branch before reporting. All subscriptions collect in
 * one CompositeDisposable, which unsubscribe clears.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.withdraw.ali

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class AliPayWithdrawPresenter(val mDataSource: DataSource, val mView: AliPayWithdrawContract.View):AliPayWithdrawContract.Presenter {

    val mCompositeDisposable = CompositeDisposable()

    /**
     * Registering on construction is what wires the view to this presenter, so the view needs no
     * separate assignment step.
     */
    init {
        mView.setPresenter(this)
    }

    override fun reqBalanceWithdraw(store_id: String, money: String, pay_password: String, account: String, account_name: String) {

        mView.showLoading(true)

        mDataSource.reqBalanceWithdraw(store_id, money, pay_password, account, account_name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    mView.showLoading(false)

                    mView.onBalanceWithdraw(it)

                },{
                    // Loading is hidden before the error is handled, so a failed request never
                    // leaves the indicator showing.
                    mView.showLoading(false)

                    // -1: error not handled by ErrorUtils
                    if (ErrorUtils.handleError(it) == -1){
                        mView.showError()
                    }

                })
                .apply { mCompositeDisposable.add(this) }

    }

    override fun reqGetWithDrawNotice(type: String) {

        mView.showLoading(true)

        mDataSource.reqGetWithDrawNotice(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    mView.showLoading(false)

                    mView.onGetWithDrawNotice(it)

                },{
                    mView.showLoading(false)

                    // Same rule as the withdrawal path: the view's generic network message appears
                    // only when ErrorUtils did not deal with the error itself.
                    if (ErrorUtils.handleError(it) == -1){
                        mView.showError()
                    }

                })
                .apply { mCompositeDisposable.add(this) }

    }

    /**
     * Left empty; requests start only when the view calls them.
     */
    override fun subscribe() {

    }

    override fun unsubscribe() {

        // clear disposes in-flight requests but keeps the container usable, so requests made later
        // are still added and tracked.
        mCompositeDisposable.clear()

    }

}
