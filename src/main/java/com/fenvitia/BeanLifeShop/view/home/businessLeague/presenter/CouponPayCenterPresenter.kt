/*
 * Drives the coupon payment screen. Each request shows loading, calls DataSource on the IO
 * scheduler and delivers the result on the Android main thread. It then hides loading and reports
 * success or error to the view. Every subscription goes into one CompositeDisposable, which
 * unsubscribe clears, so pending requests stop reaching the view once cleared. payGoodsCode
 * branches on pay_type: two branches hand a PayInfoBean to the view, and the fallback branch sends
 * the code and message order number and only signals success.
 */
package com.fenvitia.BeanLifeShop.view.home.businessLeague.presenter

import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.view.home.businessLeague.contract.CouponPayCenterContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class CouponPayCenterPresenter(
    val mDataSource: DataSource,
    val mView: CouponPayCenterContract.View
) : CouponPayCenterContract.Presenter {

    /**
     * Registers this presenter with the view at construction. Kotlin runs init blocks and property
     * initializers in declaration order, so this runs before mCompositeDisposable below is
     * assigned.
     */
    init {
        mView.setPresenter(this)
    }

    val mCompositeDisposable: CompositeDisposable = CompositeDisposable()



    override fun payGoodsCode(
        store_id: String,
        pay_type: String,
        id: String,
        number: String,
        code: String,
        messageOrderNo: String,
        activity: BaseActivity
    ) {
        // Types "1" and "2" make the same request with blank code and message order number, and
        // pass the returned bean plus pay_type to onPayCoupon. For example, pay_type "2" yields
        // onPayCoupon(bean, "2"). Any other value, including an empty string, takes the last
        // branch.
        if (pay_type == "1") {
            mView.showLoading(true)
            val disposable = mDataSource.payGoodsCode(
                store_id,
                pay_type,
                id,
                number,
                "",
                ""
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
                    mView.showLoading(false)
                    mView.onPayCoupon(it, pay_type)
                }, Consumer {
                    mView.showLoading(false)
                    val apiErrorException = ErrorUtils.handleErrorCode(it)
                    // A code other than -1 means handleErrorCode supplied a message to show. That
                    // message is read with !!, so it must be non-null here.
                    if (apiErrorException.code != -1) {
                        mView.showError(apiErrorException.message!!)
                    } else {
                        mView.showError()
                    }
                })
            mCompositeDisposable.add(disposable)
        } else if (pay_type == "2"){
            mView.showLoading(true)
            val disposable = mDataSource.payGoodsCode(
                store_id,
                pay_type,
                id,
                number,
                "",
                ""
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
                    mView.showLoading(false)
                    mView.onPayCoupon(it, pay_type)
                }, Consumer {
                    mView.showLoading(false)
                    val apiErrorException = ErrorUtils.handleErrorCode(it)
                    if (apiErrorException.code != -1) {
                        mView.showError(apiErrorException.message!!)
                    } else {
                        mView.showError()
                    }
                })
            mCompositeDisposable.add(disposable)
        }else {
            mView.showLoading(true)
            val disposable = mDataSource.payGoodsCode(
                store_id,
                pay_type,
                id,
                number,
                code,
                messageOrderNo
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
                    mView.showLoading(false)
                    mView.onPaySuccess()
                }, Consumer {
                    mView.showLoading(false)
                    val apiErrorException = ErrorUtils.handleError(it)
                    // The view gets showError only when handleError returns -1; any other result
                    // just hides the loading indicator.
                    if (-1 == apiErrorException) {
                        mView.showError()
                    }
                })
            mCompositeDisposable.add(disposable)
        }
    }

    /**
     * Uses the same error rule as the fallback payment branch and ignores the response value,
     * calling only closeGoodsOrderSuccess.
     */
    override fun closeGoodsOrder(storeId: String, orderid: String) {
        mView.showLoading(true)
        val disposable = mDataSource.closeGoodsOrder(storeId, orderid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
                mView.showLoading(false)
                mView.closeGoodsOrderSuccess()
            }, Consumer {
                mView.showLoading(false)
                val apiErrorException = ErrorUtils.handleError(it)
                if (-1 == apiErrorException) {
                    mView.showError()
                }
            })
        mCompositeDisposable.add(disposable)
    }

    /**
     * Fetches MyDataBean for store_id and passes it to onMyData; errors follow the same
     * handleError -1 rule.
     */
    override fun reqMyData(store_id: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqMyData(store_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
                mView.showLoading(false)
                mView.onMyData(it)
            }, Consumer {
                mView.showLoading(false)
                val apiErrorException = ErrorUtils.handleError(it)
                if (-1 == apiErrorException) {
                    mView.showError()
                }
            })
        mCompositeDisposable.add(disposable)
    }

    /**
     * clear disposes every pending request but leaves the container usable, so this presenter can
     * issue new requests afterwards.
     */
    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }

    override fun subscribe() {

    }

}
