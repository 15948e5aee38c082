/*
 * Loads one page of interest card records for the record screen. reqInterestCardLogList shows
 * loading, sends page and type as strings on the io scheduler, and on the main thread hides
 * loading and passes either the result or an error message to the view. Each subscription is kept
 * so unsubscribe can cancel pending requests.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.list

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * 权益卡领取记录TAB
 *
 */
class EquityCardRecordFragmentPresenter(
    val mDataSource: DataSource,
    val mView: EquityCardRecordFragmentContract.View
) :
    EquityCardRecordFragmentContract.Presenter {

    val mCompositeDisposable: CompositeDisposable


    override fun subscribe() {
    }

    init {
        mView.setPresenter(this);
        mCompositeDisposable = CompositeDisposable()
    }


    override fun reqInterestCardLogList(page: Int, type: Int) {
        mView.showLoading(true)
        val dis = mDataSource.reqInterestCardLogList(page.toString(), type.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.showLoading(false)
                mView.onGetInterestCardLogList(it)
            },
                { t ->
                    mView.showLoading(false)
                    // The text shown is the message of the throwable that
                    // ErrorUtils.handleErrorCode returns for t.
                    mView.showError(ErrorUtils.handleErrorCode(t).message!!)
                }
            )
        mCompositeDisposable.add(dis)
    }

    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }

}
