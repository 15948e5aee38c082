/*
 * Loads a store's integral configs on an IO thread and delivers them to the view on the main
 * thread. Errors are passed to ErrorUtils instead of the view. Every request is tracked so that
 * unsubscribe can cancel any that are still running.
 */
package com.fenvitia.BeanLifeShop.view.checkout.integralSetting

import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSource

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * @Description:    积分设置
 */
class IntegralSettingPresenter(val mDataSource: MemberDataSource, val mView: IntegralSettingContract.View) : IntegralSettingContract.Presenter {
    val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    init {
        // Registering during construction means the view can make requests as soon as this object
        // exists.
        mView.setPresenter(this)
    }

    override fun reqGetIntegralConfig(store_id: String) {
        // The view receives showLoading(false) in both the success branch and the error branch, so
        // every true is matched by a false.
        mView.showLoading(true)
        val disposable = mDataSource.getIntegralConfig(store_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showLoading(false)
                    mView.onGetIntegralConfigList(it)
                }, {
                    mView.showLoading(false)
                    ErrorUtils.handleError(it)
                })
        // Keeping the disposable lets unsubscribe cancel a request that is still running. clear,
        // unlike dispose, leaves the composite usable for later requests.
        mCompositeDisposable.add(disposable)
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }

}
