/*
 * Drives a verified payment for goods. It first asks the data source to send a verification code
 * for a store, payment amount and receiving store, then submits the payment with the code the user
 * entered, and it can also close a goods order. The code request saves a serial number from its
 * response in mMessageOrderNo, and payGoodsCode sends that number along. A code request should
 * therefore succeed before paying; until then, the initial value is sent. All requests run on an
 * IO thread, deliver on the main thread and are tracked in one CompositeDisposable that
 * unsubscribe clears.
 */
package com.fenvitia.BeanLifeShop.view.home.businessLeague.presenter

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.view.home.businessLeague.contract.SafeVerifyContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class SafeVerifyPresenter(val mDataSource: DataSource, val mView: SafeVerifyContract.View) : SafeVerifyContract.Presenter {
    /**
     * Only a successful reqGetCode writes this, and payGoodsCode reads it. A second code request
     * overwrites the earlier value, so the payment always carries the latest one.
     */
    var mMessageOrderNo = ""
    override fun subscribe() {
    }

    val mCompositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * 获取验证码
     */
    override fun reqGetCode(store_id: String, pay_money: String, receive_store_id: String) {
        mView.showLoading(true)
        val disposable = mDataSource
                .sendPingAnCode(store_id, pay_money, receive_store_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    bean ->
                    mView.showLoading(false)
                    // The view is notified before the serial number is stored, so a payment
                    // started from inside onGetCodeSuccess would still send the previous value.
                    mView.onGetCodeSuccess(bean)
                    // 保存短信流水号，支付时一并提交
                    mMessageOrderNo = bean.info.messageOrderNo
                }, {
                    e ->
                    mView.showLoading(false)
                    // Uses handleError rather than handleErrorCode. Only the -1 result reaches the
                    // view; any other result just hides the loading indicator.
                    when(ErrorUtils.handleError(e)){
                        -1 -> mView.showError()
                    }
                })
        mCompositeDisposable.add(disposable)
    }

    override fun payGoodsCode(store_id: String, pay_type: String, id: String, number: String, code: String) {
        mView.showLoading(true)
        val disposable = mDataSource
                .payGoodsCode(store_id, pay_type, id, number, code, mMessageOrderNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    bean ->
                    mView.showLoading(false)
                    mView.onPaySuccess(bean)
                }, {
                    e ->
                    mView.showLoading(false)
                    val handleErrorCode = ErrorUtils.handleErrorCode(e)
                    // Code 50 shows the message as a notice, and 424 passes it to payFail. Any
                    // other code goes to showError with the message text.
                    when(handleErrorCode.code){
                        50 -> mView.showMessage(handleErrorCode.message)
                        424 -> mView.payFail(handleErrorCode.message)
                        else -> {
                            mView.showError(handleErrorCode.message!!)
                        }
                    }
                })
        mCompositeDisposable.add(disposable)
    }

    override fun closeGoodsOrder(storeId: String, orderid: String) {
        mView.showLoading(true)
        val disposable = mDataSource
                .closeGoodsOrder(storeId, orderid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    bean ->
                    mView.showLoading(false)
                    mView.closeGoodsOrderSuccess()
                }, {
                    e ->
                    mView.showLoading(false)
                    val handleErrorCode = ErrorUtils.handleErrorCode(e)
                    // Same mapping as for the payment, plus -1 going to showError with no text.
                    // Codes other than -1, 50 and 424 only hide the loading indicator.
                    when(handleErrorCode.code){
                        -1 -> mView.showError()
                        50 -> mView.showMessage(handleErrorCode.message)
                        424 -> mView.payFail(handleErrorCode.message)
                    }
                })
        mCompositeDisposable.add(disposable)
    }

    override fun unsubscribe() {
        // Drops pending code, payment and close requests. mMessageOrderNo keeps its value.
        mCompositeDisposable.clear()
    }

    init {
        mView.setPresenter(this)
    }


}
