/*
 * Runs the shop message requests on the io scheduler and delivers their results to the view on the
 * main thread. Every subscription goes into one CompositeDisposable, which unsubscribe clears when
 * the fragment's view is destroyed.
 */
package com.fenvitia.BeanLifeShop.view.msg.shop

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class ShopMsgPresenter(
    val mDataSource: DataSource,
    val mView: ShopMsgContract.View
) : ShopMsgContract.Presenter {
    val mCompositeDisposable: CompositeDisposable

    init {
        // Registers itself with the view during construction, so callers need not keep the
        // instance.
        mView.setPresenter(this)
        mCompositeDisposable = CompositeDisposable()
    }

    override fun subscribe() {}

    override fun unsubscribe() {
        // clear disposes pending requests but leaves the container usable, so later requests still
        // run.
        mCompositeDisposable.clear()
    }

    override fun reqGetMsgList(store_id: String, type: String, page: Int) {
        // The loader is hidden again on both success and failure, before the view is told the
        // outcome.
        mView.showLoading(true)
        mCompositeDisposable.add(
            mDataSource.reqGetMsgList(store_id,type,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer { bean ->
                            mView.showLoading(false)
                            mView.onGetMsgList(bean)
                    },
                    Consumer { throwable ->
                        mView.showLoading(false)
                        // Only a result of -1 from handleError shows the network toast, and other
                        // results show nothing here.
                        if (ErrorUtils.handleError(throwable) == -1) {
                            mView.showError()
                        }
                    }
                )
        )
    }

    /**
     * No loader is shown for this request. status is passed through unchanged so the view can
     * combine it with the reply.
     */
    override fun reqGetInvitedStatus(msg_id: String, card_id: String, status: Int) {
        mCompositeDisposable.add(
            mDataSource.reqGetInvitedStatus(msg_id,card_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer { bean ->
                        mView.onGetInvitedStatus(bean,status)
                    },
                    Consumer { throwable ->
                        mView.showLoading(false)
                        if (ErrorUtils.handleError(throwable) == -1) {
                            mView.showError()
                        }
                    }
                )
        )
    }
}
