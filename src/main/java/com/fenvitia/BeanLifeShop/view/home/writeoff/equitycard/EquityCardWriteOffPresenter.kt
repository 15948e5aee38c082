/*
 * Runs the two write-off requests from the contract with RxJava. Each call shows loading, does the
 * request on the io scheduler and handles the result on the main thread. There it hides loading
 * and either passes the result to the view or hands the error to ErrorUtils. Every subscription
 * goes into one CompositeDisposable, which unsubscribe clears.
 */
package com.fenvitia.BeanLifeShop.view.home.writeoff.equitycard

import com.fenvitia.BeanLifeShop.data.bean.AvailableInterestListBean
import com.fenvitia.BeanLifeShop.data.bean.VerifyCustomizeInterestBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

/**
 * 权益券核销
 */
class EquityCardWriteOffPresenter(
    dataSource: DataSource,
    view: EquityCardWriteOffContract.View
) : EquityCardWriteOffContract.Presenter {

	/**
	 * Marks a verify request in flight; it is cleared in both the success and error callbacks.
	 */
	private var isReqVerify = false

    val mDataSource: DataSource = dataSource

    val mView: EquityCardWriteOffContract.View = view

    init {
        // The presenter registers itself while it is being built, so the view holds it before any
        // request starts.
        mView.setPresenter(this)
    }

    val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    override fun getAvailableInterestList(mContent: String, mType: String) {
		mView.showLoading(true)
        val disposable = mDataSource.getAvailableInterestList(mContent, mType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result: AvailableInterestListBean? ->
					mView.showLoading(false)
					mView.onAvailableInterestList(result)
				}, {
					mView.showLoading(false)
					ErrorUtils.handleError(it)
                })
        mCompositeDisposable.add(disposable)
    }

    override fun verifyCustomizeInterest(data: String, id: Int) {
		mView.showLoading(true)
		// A repeated call while a request is pending still shows loading but sends nothing; the
		// pending request's callback hides it.
		if (!isReqVerify) {
			isReqVerify = true
			val disposable = mDataSource.verifyCustomizeInterest(data, id.toString())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe({ result: ArrayList<VerifyCustomizeInterestBean>? ->
					mView.showLoading(false)
					mView.onVerifyCustomizeInterest(result)
					isReqVerify = false
				}, {
					mView.showLoading(false)
					isReqVerify = false
					ErrorUtils.handleError(it)
				})
			mCompositeDisposable.add(disposable)
		}
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        // clear disposes pending requests so their callbacks no longer reach the view; the
        // composite stays usable for later adds.
        mCompositeDisposable.clear()
    }
}
