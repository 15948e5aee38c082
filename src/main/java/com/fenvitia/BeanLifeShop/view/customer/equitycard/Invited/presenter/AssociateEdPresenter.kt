/*
 * Runs the binding dialog's two requests: loading the bindable card list and joining a card. Each
 * call shows loading and runs the DataSource request on the io scheduler. It delivers on the main
 * thread, hides loading on success or failure, and then passes the result or the error message to
 * the view. The init block registers this presenter with the view, and each subscription goes into
 * mCompositeDisposable.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.Invited.presenter

import com.fenvitia.BeanLifeShop.data.bean.AbleBindCardBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.view.customer.equitycard.Invited.contract.AssociateEdContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * 绑卡Dialog
 *
 * */
class AssociateEdPresenter(dataSource: DataSource, view: AssociateEdContract.View) :
    AssociateEdContract.Presenter {
    val mView: AssociateEdContract.View = view
    val mDataSource: DataSource = dataSource
    val mCompositeDisposable: CompositeDisposable

    init {
        mView.setPresenter(this)
        mCompositeDisposable = CompositeDisposable()
    }

    override fun reqInterestCardList(page: Int, type: Int) {
        mView.showLoading(true)
        val interSubscriber = mDataSource.reqGetAbleBindCardList(page.toString()).subscribeOn(
            Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread()).subscribe({ result: AbleBindCardBean ->
            mView.showLoading(false)
            mView.onGetInterestCardList(result)
        }) { throwable: Throwable ->
            mView.showLoading(false)
            val error = ErrorUtils.handleErrorCode(throwable)
            mView.showError(error.message!!)
        }
        mCompositeDisposable.add(interSubscriber)
    }

    override fun reqGetInterestJoinCard(invitedLogId: String, relation_id: String) {
        mView.showLoading(true)
        val interSubscriber =
            mDataSource.reqGetInterestJoinCard(invitedLogId, relation_id).subscribeOn(
                Schedulers.io()
            ).observeOn(AndroidSchedulers.mainThread()).subscribe(
                { result: Any ->
                    mView.showLoading(false)
                    // The join response is untyped and is forwarded to the view as it is.
                    mView.onGetInterestJoinCard(result)
                }) { throwable: Throwable ->
                mView.showLoading(false)
                val error = ErrorUtils.handleErrorCode(throwable)
                mView.showError(error.message!!)
            }
        mCompositeDisposable.add(interSubscriber)
    }

    override fun subscribe() {}
    override fun unsubscribe() {
        // clear disposes every pending request, so none of their callbacks reach the view
        // afterwards, and the container still accepts later requests.
        mCompositeDisposable.clear()
    }
}
