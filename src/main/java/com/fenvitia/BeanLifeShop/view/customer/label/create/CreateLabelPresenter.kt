/*
 * Sends the create-label request to the member data source and reports the outcome to the view.
 * The call runs on the io scheduler and its callbacks run on the Android main thread, so view
 * methods are called on the UI thread. Either outcome first turns loading off, and errors go to
 * ErrorUtils rather than the view. Each subscription joins mCompositeDisposable, which unsubscribe
 * clears to drop pending callbacks.
 */
package com.fenvitia.BeanLifeShop.view.customer.label.create

import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSource

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class CreateLabelPresenter (val mDataSource: MemberDataSource, val mView: CreateLabelContract.View)
    : CreateLabelContract.Presenter {
    val mCompositeDisposable = CompositeDisposable()

    init {
        mView.setPresenter(this)
    }

    override fun reqCreateTag(store_id: String, name: String) {
        mView.showLoading(true)
        val disposable =
            mDataSource.reqCreateTag(store_id, name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        mView.showLoading(false)
                        mView.onCreateTag()
                    },
                    {
                        mView.showLoading(false)
                        ErrorUtils.handleError(it)
                    }
                )
        mCompositeDisposable.add(disposable)
    }

    override fun subscribe() {}

    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }
}
