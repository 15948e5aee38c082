/*
 * Presenter for a personal card verification screen: it requests a captcha, then binds the card,
 * passing the store id from DataHelpUtil with each call. Both requests run on the IO scheduler and
 * deliver results on the main thread. On either outcome they turn off the view's loading
 * indicator. Their subscriptions share one CompositeDisposable, which unsubscribe clears.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.edit

import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class VerifyPersonalPresenter(val mDataSource: DataSource, val mView: VerifyPersonalContract.View) : VerifyPersonalContract.Presenter {

    init {
        // The presenter hands itself to the view during construction, so the view holds it as soon
        // as this object exists.
        mView.setPresenter(this)
    }

    /**
     * This holds the subscriptions of both requests. clear() disposes them but keeps the container
     * usable, so new requests can be added after unsubscribe.
     */
    val mCompositeDisposable = CompositeDisposable()

    override fun subscribe() {
    }

    override fun reqCaptcha(card_number: String, ID_card: String, user_name: String, mobile: String, is_new: String) {
        mView.showLoading(true)
        mCompositeDisposable.add(
                mDataSource.reqCaptcha(card_number, ID_card, user_name, mobile, DataHelpUtil.getInstance().getStoreId(), is_new)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer<ArrayList<Any>> {
                            mView.showLoading(false)
                            mView.onGetCaptchaSuccess()
                        }, Consumer<Throwable> {
                            mView.showLoading(false)
                            val errorMsg = ErrorUtils.handleErrorString(it)
                            // A failure message is shown only when the error string is non-empty;
                            // otherwise the view just hides the loading indicator.
                            if (errorMsg?.isNotEmpty()!!) {
                                mView.showFailCode(errorMsg)
                            }

                        })
        )
    }

    /**
     * This follows the same flow as reqCaptcha, with the extra verify_code argument, and reports
     * errors through showFailBind instead of showFailCode.
     */
    override fun reqBindCard(card_number: String, ID_card: String, user_name: String, mobile: String, verify_code: String, is_new: String) {
        mView.showLoading(true)
        mCompositeDisposable.add(
                mDataSource.reqBindCard(card_number, ID_card, user_name, mobile, verify_code, DataHelpUtil.getInstance().getStoreId(), is_new)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer<ArrayList<Any>> {
                            mView.showLoading(false)
                            mView.onBindCardSuccess()

                        }, Consumer<Throwable> {
                            mView.showLoading(false)

                            val errorMsg = ErrorUtils.handleErrorString(it)
                            if (errorMsg?.isNotEmpty()!!) {
                                mView.showFailBind(errorMsg)
                            }
                        })
        )
    }

    override fun unsubscribe() {
        // This disposes any request still in flight, so its success or error callback never
        // reaches the view afterwards.
        mCompositeDisposable.clear()
    }
}
