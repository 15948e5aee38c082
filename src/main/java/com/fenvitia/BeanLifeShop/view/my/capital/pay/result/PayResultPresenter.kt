/*
 * Runs the payment result screen's requests. Each one shows loading, calls the data source on an
 * IO thread, and reports back on the main thread through the view's callbacks. The presenter hands
 * itself to the view on construction. It keeps every subscription in one CompositeDisposable,
 * which unsubscribe clears.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.pay.result

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class PayResultPresenter(
    val mDataSource: DataSource,
    val mView: PayResultContract.View
) : PayResultContract.Presenter {
    val mCompositeDisposable = CompositeDisposable()

    init {
        mView.setPresenter(this)
    }

    override fun reqUserDetail() {
        mView.showLoading(true)
        val disposable = mDataSource.reqUserDetail()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                mView.showLoading(false)
                // The response value is not passed on; onUserSuccess only signals completion.
                mView.onUserSuccess()
            }, Consumer { e ->
                mView.showLoading(false)
                if (ErrorUtils.handleError(e) == -1) {
                    mView.showError()
                }
            })
        mCompositeDisposable.add(disposable)

    }

    /**
     * The activity calls this with its stored store id and the order id as a string. On success
     * the view's closeGoodsOrderSuccess leaves the result screen.
     */
    override fun closeGoodsOrder(storeId: String, orderid: String) {
        mView.showLoading(true)
        val disposable = mDataSource.closeGoodsOrder(
            storeId,
            orderid
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                mView.showLoading(false)
                mView.closeGoodsOrderSuccess()
            }, Consumer { e ->
                mView.showLoading(false)
                // Only -1 from handleError brings up the error view; otherwise just the loading
                // indicator is hidden.
                if (ErrorUtils.handleError(e) == -1) {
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
