/*
 * Fetches coupon types and a store's own data from DataSource on the IO scheduler and delivers
 * each result or error to the view on the main thread. The view receives this presenter during
 * construction. Each request turns the loading indicator on first and off in both the success and
 * error paths. Subscriptions collect in one CompositeDisposable, and unsubscribe clears it,
 * dropping any pending callbacks.
 */
package com.fenvitia.BeanLifeShop.view.tools.coupon

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class CouponPresenter(val mDataSource: DataSource,
                      val mView: CouponContract.View) : CouponContract.Presenter {

    val mCompositeDisposable: CompositeDisposable

    init {
        // setPresenter runs before the disposable container is assigned. A request started from
        // inside setPresenter would reach add before that container exists.
        this.mView.setPresenter(this)
        mCompositeDisposable = CompositeDisposable()
    }


    override fun reqGetCouponType() {
        mView.showLoading(true)
        val disposable = mDataSource.reqGetCouponType()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { typeData ->
                            mView.showLoading(false)
                            mView.onGetCouponType(typeData)
                        },
                        { throwable ->
                            mView.showLoading(false)
                            val httpError = ErrorUtils.handleErrorCode(throwable)
                            // ErrorUtils.handleErrorCode maps the error and its message is shown;
                            // the non-null assertion throws if that message is null.
                            mView.showError(httpError.message!!)
                        }
                )
        mCompositeDisposable.add(disposable)
    }

    override fun reqMyData(store_id: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqMyData(store_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { myData ->
                            mView.showLoading(false)
                            mView.onMyData(myData)
                        },
                        { throwable ->
                            mView.showLoading(false)
                            val httpError = ErrorUtils.handleErrorCode(throwable)
                            mView.showError(httpError.message!!)
                        }
                )
        mCompositeDisposable.add(disposable)
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        // clear disposes the current subscriptions but leaves the container usable, so later
        // requests still work.
        mCompositeDisposable.clear()
    }

}
