/*
 * Sends the unbind request for a bank card and reports the outcome to the view. The button passed
 * in doubles as a busy flag. It is disabled before the request and enabled again on success or
 * failure. The subscription sits in a CompositeDisposable that unsubscribe clears.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.edit

import android.widget.TextView

import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class BankCardInfoPresenter(
        val mDataSource: DataSource,
        val mView: BankCardInfoContract.View
) : BankCardInfoContract.Presenter {

    val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    override fun subscribe() {

    }

    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }

    init {
        mView.setPresenter(this)
    }

    override fun reqUnbindBankCard(id: Int, tvBind: TextView) {
        // The disabled button blocks repeated requests until this one finishes
        if(!tvBind.isEnabled)return
        tvBind.isEnabled = false
        mView.showLoading(true)
        // The store id comes from DataHelpUtil's shared instance, not from the caller.
        val disposable = mDataSource.reqUnbindBankCard(id, DataHelpUtil.getInstance().storeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    mView.showLoading(false)
                    mView.onUnbindSuccess()
                    tvBind.isEnabled = true
                }) {
                    mView.showLoading(false)
                    // A message is shown only when handleErrorString returns a non-empty string.
                    val hint = ErrorUtils.handleErrorString(it)
                    if (hint?.isNotEmpty()!!) {
                        mView.showMessage(hint)
                    }
                    tvBind.isEnabled = true
                }
        mCompositeDisposable.add(disposable)
    }

}
