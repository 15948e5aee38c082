/*
 * Runs the capital detail requests for a CapitalDetailContract.View. Each method turns loading on
 * and fetches from the DataSource on an io thread. It then switches to the main thread to hide
 * loading and pass the result to the view. Every subscription goes into one CompositeDisposable,
 * which unsubscribe clears so results stop arriving once the view is done.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.detail

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class CapitalDetailPresenter(
        val mDataSource: DataSource,
        val mView: CapitalDetailContract.View
) : CapitalDetailContract.Presenter {

    val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    override fun subscribe() {

    }

    /**
     * clear disposes pending requests but keeps the container usable, so later requests can still
     * be added.
     */
    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }

    /**
     * Registering here gives the view its presenter as soon as one is constructed, with no
     * separate setup call.
     */
    init {
        mView.setPresenter(this)
    }

    override fun reqGetBillInfo(store_id: String, start_time: String, end_time: String, type: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqGetBillInfo(store_id, start_time, end_time, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    mView.showLoading(false)
                mView.onGetBillInfo(it)
            }) {
                mView.showLoading(false)
                // Only a hint of -1 leads to showError. Any other value ends the request with
                // loading hidden and no further view call.
                val hint = ErrorUtils.handleError(it)
                if (hint == -1) {
                    mView.showError()
                }
            }
        mCompositeDisposable.add(disposable)
    }

    override fun reqGetBillList(store_id: String, start_time: String, end_time: String, page: Int, type:String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqGetBillList(store_id, start_time, end_time, page, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    mView.showLoading(false)
                mView.onGetBillList(it)
            }) {
                mView.showLoading(false)
                val hint = ErrorUtils.handleError(it)
                if (hint == -1) {
                    mView.showError()
                }
            }
        mCompositeDisposable.add(disposable)
    }

    override fun reqGetStoreBalanceType(isShow: Boolean) {
        mView.showLoading(true)
        val disposable = mDataSource.reqGetStoreBalanceType()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    mView.showLoading(false)
                    // isShow plays no part in the request itself. It is handed straight back so
                    // the view can tell what the caller asked for.
                    mView.onGetBalanceType(it, isShow)
                }) {
                    mView.showLoading(false)
                    val hint = ErrorUtils.handleError(it)
                    if (hint == -1) {
                        mView.showError()
                    }
                }
        mCompositeDisposable.add(disposable)
    }
}
