/*
 * Fetches member tags for the picker on an IO thread and delivers them to the view on the main
 * thread. Both requests follow one path: show loading, subscribe, then on success hide loading and
 * pass the list to onGetTagList, or on error hide loading and pass the throwable to ErrorUtils.
 * Every subscription is tracked in mCompositeDisposable, so unsubscribe cancels requests still in
 * flight.
 */
package com.fenvitia.BeanLifeShop.view.customer.label.select

import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSource

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class SelectLabelPresenter(val mDataSource: MemberDataSource,
                           val mView: SelectLabelContract.View) : SelectLabelContract.Presenter {

    val mCompositeDisposable = CompositeDisposable()

    init {
        // Registers itself with the view on construction, so callers only need to create it.
        mView.setPresenter(this)
    }

    override fun subscribe() {

    }

    override fun unsubscribe() {
        // clear disposes the tracked requests but leaves the container usable for later ones.
        mCompositeDisposable.clear()
    }

    override fun reqGetMemberTagList(store_id: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqGetMemberTagList(store_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer {
                            mView.showLoading(false)
                            mView.onGetTagList(it)
                        },
                        Consumer {
                            mView.showLoading(false)
                            ErrorUtils.handleError(it)
                        })
        mCompositeDisposable.add(disposable)
    }

    override fun reqSearchTag(store_id: String, name: String) {
        mView.showLoading(true)
        // Search results reach the same onGetTagList as the full list, so the view cannot tell
        // them apart.
        val disposable = mDataSource.reqSearchTag(store_id,name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer {
                            mView.showLoading(false)
                            mView.onGetTagList(it)
                        },
                        Consumer {
                            mView.showLoading(false)
                            ErrorUtils.handleError(it)
                        })
        mCompositeDisposable.add(disposable)
    }
}
