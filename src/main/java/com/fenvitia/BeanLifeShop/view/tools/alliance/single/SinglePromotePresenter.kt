/*
 * Runs the fragment's two promotion requests on the io scheduler and delivers their results on the
 * main thread. Constructing it is enough to connect it, because init hands it to the view. Every
 * request subscription goes into one CompositeDisposable. unsubscribe clears that set, which
 * disposes requests still in flight and still lets later requests be added.
 */
package com.fenvitia.BeanLifeShop.view.tools.alliance.single

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class SinglePromotePresenter(dataSource: DataSource, view: SinglePromoteContract.View): SinglePromoteContract.Presenter{
    val mDataSource: DataSource = dataSource
    val mView: SinglePromoteContract.View = view

    init {
        // This runs before mCompositeDisposable is initialized, so the view's setPresenter must
        // not start a request.
        mView.setPresenter(this)
    }
    val mCompositeDisposable = CompositeDisposable()

    override fun subscribe() {

    }

    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }

    override fun reqGetPromotionList(store_id: String, type: String, page:Int) {
        // The loading indicator is turned on before subscribing. Both the success path and the
        // error path turn it off again.
        mView.showLoading(true)
        val reqGetPromotionList =
            mDataSource.reqGetPromotionList(store_id, type, page).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showLoading(false)
                    mView.onGetPromotionList(it)
                },{
                    mView.showLoading(false)
                    // On error the view gets no list callback, so its page counter and rows stay
                    // as they were.
                    ErrorUtils.handleError(it)
                })
        mCompositeDisposable.add(reqGetPromotionList)
    }

    override fun reqChangePromotionStatus(store_id: String, id: String, status: String) {
        mView.showLoading(true)
        val reqChangePromotionStatus =
            mDataSource.reqChangePromotionStatus(store_id, id, status).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Loading is not hidden here. The view reloads the list, and that request's
                    // completion hides it.
                    mView.onChangePromotionStatus(status)
                },{
                    mView.showLoading(false)
                    ErrorUtils.handleError(it)
                })
        mCompositeDisposable.add(reqChangePromotionStatus)
    }
}
