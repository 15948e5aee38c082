/*
 * Submits a new coupon through DataSource on the IO scheduler and reports to the view on the main
 * thread, hiding the loading indicator in both outcomes. Subscriptions collect in one
 * CompositeDisposable, which unsubscribe clears.
 */
package com.fenvitia.BeanLifeShop.view.tools.coupon.add

import com.fenvitia.BeanLifeShop.data.bean.AddNewCouponBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class AddCouponPresenter(val mDataSource: DataSource, val mView: AddCouponContract.View) : AddCouponContract.Presenter {

    val mCompositeDisposable: CompositeDisposable

    init {
        // The view receives this presenter before the container is assigned, so a request started
        // inside setPresenter would find no container.
        this.mView.setPresenter(this)
        mCompositeDisposable = CompositeDisposable()
    }

    override fun reqAddNewCoupon(bean: AddNewCouponBean) {
        mView.showLoading(true)
        val disposable = mDataSource.reqAddNewCoupon(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t ->
                    mView.showLoading(false)
                    mView.onAddCoupon(t)
                }, { throwable ->
                    mView.showLoading(false)
                    // Only a handleError result of -1 calls showError. Any other code ends with
                    // the loading indicator hidden and no further call to the view.
                    val httpError = ErrorUtils.handleError(throwable)
                    if (httpError == -1) {
                        mView.showError()
                    }
                })
        mCompositeDisposable.add(disposable)
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }

}
