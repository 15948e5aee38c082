/*
 * Runs the card lookup on an IO thread and reports the result on the main thread. Loading is
 * turned on before the request and turned off on both success and error. Every request's
 * Disposable goes into one CompositeDisposable, which unsubscribe clears so that pending results
 * are dropped. init hands this presenter to the view, so constructing it is enough to connect the
 * two.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.edit

import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class EditBankCardPresenter(dataSource: DataSource, view: EditBankCardContract.View): EditBankCardContract.Presenter {

    val mDataSource: DataSource = dataSource
    val mView: EditBankCardContract.View = view

    // RxJava的订阅者集合
    val mCompositeDisposable: CompositeDisposable

    init {
        mView.setPresenter(this)
        mCompositeDisposable = CompositeDisposable()
    }

    override fun unsubscribe() {
        // clear disposes the current subscriptions but keeps the container usable, so reqBankInfo
        // still works after unsubscribe.
        mCompositeDisposable.clear()
    }

    override fun subscribe() {}


    override fun reqBankInfo(card_number: String,is_new: String) {
        mView.showLoading(true)
        // The store id from DataHelpUtil is added to the card number and the new-card flag in the
        // request.
        val disposable = mDataSource.reqBankInfo(card_number,DataHelpUtil.getInstance().getStoreId(),is_new).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showLoading(false)
                    mView.onCheckCardSuccess(it)
                },{
                    mView.showLoading(false)
                    val message = ErrorUtils.handleErrorString(it)
                    // An empty error string shows no dialog, and loading has already been hidden.
                    if(message?.isNotEmpty()!!) {
                        mView.showMessage(message)
                    }
                })
        mCompositeDisposable.add(disposable)
    }
}
