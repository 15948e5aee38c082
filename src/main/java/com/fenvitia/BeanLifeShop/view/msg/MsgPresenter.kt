/*
 * Loads user details on an IO thread, switches to the main thread, and maps the outcome onto the
 * view: success for a non-null result, empty for null, and the error view for only one error code.
 * unsubscribe clears the subscriptions, and construction registers the presenter with the view.
 */
package com.fenvitia.BeanLifeShop.view.msg

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class MsgPresenter(val mDataSource: DataSource,val mView: MsgContract.View):
    MsgContract.Presenter {
    override fun reqUserDetail() {
        mView.showLoading(true)
        mCompositeDisposable.add(
            mDataSource.reqUserDetail()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
                    mView.showLoading(false)
                    it?.let{
                        mView.onUserSuccess()
                    } ?: mView.showEmpty()

                }, Consumer {
                    mView.showLoading(false)
                    // Only a handleError result of -1 shows the error view; any other code just
                    // hides the loading indicator.
                    if (ErrorUtils.handleError(it) == -1){
                        mView.showError()
                    }
                })
        )
    }

    val mCompositeDisposable = CompositeDisposable()

    override fun subscribe() {

    }

    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }

    init {
        mView.setPresenter(this)
    }
}
