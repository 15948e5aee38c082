/*
 * Runs the deposit recharge request on an IO thread and delivers the result or error to the view
 * on the main thread. The constructor registers itself with the view, and every request
 * subscription joins one CompositeDisposable that unsubscribe clears.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.recharge

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class RechargePresenter(val mDataSource:DataSource,val mView:RechargeContract.View):RechargeContract.Presenter{
    init {
        mView.setPresenter(this)
    }

    val mCompositeDisposable= CompositeDisposable()
    override fun reqApplyBailRecharge(store_id: String, pay_money: String) {
        // Both the success and error paths turn loading off again.
        mView.showLoading(true)
        mCompositeDisposable.add(
            mDataSource.reqApplyBailRecharge(store_id,pay_money)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showLoading(false)
                    mView.onBailRecharge(it)
                },{

                    mView.showLoading(false)
                    // The view shows its network error only when handleError returns -1; other
                    // codes are left to ErrorUtils.
                    if(ErrorUtils.handleError(it)==-1){
                        mView.showError()
                    }
                })
        )
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        // clear disposes pending requests but leaves the container usable, so later requests can
        // still be added.
        mCompositeDisposable.clear()
    }
}
