/*
 * Presenter for the card basic-settings screen. It loads the saved configuration and the
 * background styles, uploads a picked image and submits the finished card, each through DataSource
 * on an IO thread, with results delivered on the main thread. Failure handling differs per
 * request: loading the configuration reports an error code, configuring reports a plain error, a
 * failed upload deletes the local file, and a style failure reaches no view callback. All requests
 * share one CompositeDisposable, which unsubscribe() clears.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.basicset

import com.fenvitia.BeanLifeShop.data.bean.memberBean.PostEquityCardBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class BasicSetPresenter(
        val mDataSource: DataSource,
        val mView: BasicSetContract.View
) : BasicSetContract.Presenter {
    /**
     * This runs before mCompositeDisposable is set, so no request may be started from the view's
     * setPresenter.
     */
    init {
        mView.setPresenter(this)
    }

    val mCompositeDisposable = CompositeDisposable()

    override fun reqGetInterestConfiguration(card_id: String) {
        val disposable = this.mDataSource.reqGetInterestConfiguration(card_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.onGetInterestConfiguration(it)
                }, Consumer {
                    mView.onError(ErrorUtils.handleError(it))
                })
        this.mCompositeDisposable.add(disposable)
    }

    override fun reqImgUpload(path: String) {
        // The indicator is switched on before the request and switched off again in both the
        // success and the failure callback.
        mView.showUploadLoading(true)
        val disposable = this.mDataSource.reqImgUpload(path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.showUploadLoading(false)
                    mView.onImgUpload(it)
                }, Consumer {
                    mView.showUploadLoading(false)
                    // On failure the local file at path is deleted through the view, and the error
                    // is handled without calling onError.
                    mView.deletePic(path)
                    ErrorUtils.handleError(it)
                })
        this.mCompositeDisposable.add(disposable)
    }

    override fun reqGetCardStyle() {
        val disposable = this.mDataSource.reqGetCardStyle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.onGetCardStyles(it)
                }, Consumer {
                    ErrorUtils.handleError(it)
                })
        this.mCompositeDisposable.add(disposable)
    }

    override fun reqConfigureInterestCard(postEquityCardBean: PostEquityCardBean) {
        val disposable = this.mDataSource.reqConfigureInterestCard(postEquityCardBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.onConfigureInterestCard()
                }, Consumer {
                    ErrorUtils.handleError(it)
                    mView.onError()
                })
        this.mCompositeDisposable.add(disposable)
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        this.mCompositeDisposable.clear()
    }

}
