/*
 * Sends a point-rate save request through the member data source and reports the outcome to the
 * view. The request runs on the io scheduler and its result returns on the main thread. There,
 * loading is always hidden before success or error is shown. Each subscription is kept in a
 * composite so that unsubscribe can drop pending ones.
 */
package com.fenvitia.BeanLifeShop.view.checkout.integralSetting.create

import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSource

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class CreateIntegralPresenter(val mDataSource: MemberDataSource, val mView: CreateIntegralContract.View) : CreateIntegralContract.Presenter {
    /**
     * Registers itself with the view on construction, so creating the presenter is enough to wire
     * the pair.
     */
    init {
        mView.setPresenter(this)
    }

    val mCompositeDisposable = CompositeDisposable()

    override fun subscribe() {

    }

    override fun reqStoreIntegralSite(store_id: String, money: String, score: String, id: String) {
        mView.showLoading(true)
        val disposable = mDataSource.storeIntegralSite(store_id, money, score, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showLoading(false)
                    mView.onstoreIntegralSite()
                }, {
                    mView.showLoading(false)
                    ErrorUtils.handleErrorCode(it)
                    mView.showError()
                })
        mCompositeDisposable.add(disposable)
    }
    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }

}
