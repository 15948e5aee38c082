/*
 * Runs the three network calls of the QRCodeContract screen and routes their results back to the
 * view. Each request shows the loading view, subscribes on the io scheduler and delivers on the
 * main thread. On either outcome it hides loading, then success goes to the matching onX callback
 * and failure goes through ErrorUtils. Every subscription goes into one CompositeDisposable, which
 * unsubscribe clears.
 */
package com.fenvitia.BeanLifeShop.view.tools.qrcode

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class QRCodePresenter(dataSource: DataSource, view: QRCodeContract.View) : QRCodeContract.Presenter {

    val mDataSource: DataSource = dataSource
    val mView: QRCodeContract.View = view
    val mCompositeDisposable: CompositeDisposable

    /**
     * Registering with the view here means that building the presenter is enough to wire it up.
     * The view's setPresenter runs before the disposable container is assigned, so it must not
     * start requests.
     */
    init {
        mView.setPresenter(this)
        mCompositeDisposable = CompositeDisposable()
    }

    override fun reqGetArea(parent_id: String) {
        mView.showLoading(true)
        // Loading is hidden before onGetArea runs, so the view can start another request from that
        // callback without its spinner being turned off afterward.
        val disposable = mDataSource.reqGetArea(parent_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            mView.showLoading(false)
                            mView.onGetArea(it)
                        },
                        {
                            mView.showLoading(false)
                            // The view shows its generic error only when handleError returns -1.
                            // For any other result this presenter does nothing more and leaves the
                            // error to that utility.
                            if (ErrorUtils.handleError(it) == -1) {
                                mView.showError()
                            }
                        }
                )
        // Keeping the disposable lets unsubscribe cancel the call, so no callback reaches a view
        // that is gone.
        mCompositeDisposable.add(disposable)
    }

    override fun reqReceiveCodeInfo(store_id: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqReceiveCodeInfo(store_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            mView.showLoading(false)
                            mView.onReceiveCodeInfo(it)
                        },
                        {
                            mView.showLoading(false)
                            if (ErrorUtils.handleError(it) == -1) {
                                mView.showError()
                            }
                        }
                )
        mCompositeDisposable.add(disposable)
    }

    override fun reqApplyReceiveCode(store_id: String, receiver_name: String, receiver_mobile: String, province_id: String, province_name: String, city_id: String, city_name: String, region_id: String, region_name: String, area_id: String, area_name: String, address_info: String, pay_money: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqApplyReceiveCode(store_id, receiver_name, receiver_mobile, province_id, province_name, city_id, city_name, region_id, region_name, area_id, area_name, address_info, pay_money)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            mView.showLoading(false)
                            mView.onApplyReceiveCode(it)
                        },
                        {
                            mView.showLoading(false)
                            if (ErrorUtils.handleError(it) == -1) {
                                mView.showError()
                            }
                        }
                )
        mCompositeDisposable.add(disposable)
    }

    override fun subscribe() {}

    override fun unsubscribe() {
        // clear disposes every pending request but leaves the container usable, so requests made
        // afterward are still tracked.
        mCompositeDisposable.clear()
    }
}
