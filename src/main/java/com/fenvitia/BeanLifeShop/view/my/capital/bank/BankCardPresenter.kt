/*
 * Loads the store's bank cards for the view through DataSource, off the main thread, using the
 * store id from DataHelpUtil plus the caller's type and is_new. Constructing the presenter
 * registers it with the view. Every request's subscription goes into one CompositeDisposable, so
 * unsubscribe cancels all pending loads.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.bank

import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class BankCardPresenter(
        val mDataSource:DataSource
        ,val mView:BankCardContract.View)
    :BankCardContract.Presenter{

    val mCompositeDisposable:CompositeDisposable

    init {
        mView.setPresenter(this)
        mCompositeDisposable = CompositeDisposable()
    }

    override fun reqBankList(type: String, is_new: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqBankList(type,DataHelpUtil.getInstance().storeId,is_new)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        mView.showLoading(false)
                        mView.onGetBankList(it)
                    },{
                        mView.showLoading(false)
                        // Loading is cleared on every failure, but showError runs only when
                        // ErrorUtils.handleError returns -1.
                        if(ErrorUtils.handleError(it) == -1){
                            mView.showError()
                        }
                    })
        mCompositeDisposable.add(disposable)
    }

    override fun unsubscribe() {
        // clear, unlike dispose, leaves the composite usable, so later reqBankList calls are still
        // tracked.
        mCompositeDisposable.clear()
    }

    override fun subscribe() {

    }
}
