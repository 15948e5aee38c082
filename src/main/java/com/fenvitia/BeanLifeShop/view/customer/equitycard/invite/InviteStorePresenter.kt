/*
 * Presenter for the invite-store screen that turns each view request into a call on DataSource.
 * Every req method runs the returned stream on the IO scheduler, delivers the result to the view
 * on the Android main thread, and adds the subscription to one shared CompositeDisposable. The
 * constructor registers this presenter with the view. unsubscribe cancels every request still
 * pending, and subscribe starts nothing.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.invite

import com.fenvitia.BeanLifeShop.data.bean.memberBean.PostUnitedEquityCardBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.mcxtzhang.swipemenulib.SwipeMenuLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class InviteStorePresenter(val mDataSource: DataSource, val mView: InviteStoreContract.View) :

    InviteStoreContract.Presenter {
    /**
     * Holds the subscriptions of all requests still in flight, so unsubscribe can cancel them
     * together.
     */
    val mCompositeDisposable: CompositeDisposable


    init {
        // This runs before mCompositeDisposable is assigned, so setPresenter must not call back
        // into any req method, or add would hit an unset field.
        mView.setPresenter(this)
        mCompositeDisposable = CompositeDisposable()
    }


    override fun reqUnitedInterestConfiguration(
        card_id: String,
        need_basic_info: String,
        need_invited_log: String,
        need_interest_list: String,
        need_description: String
    ) {
        // The four need_* flags are passed through unchanged, and the fetched configuration goes
        // to onGetInterestConfiguration.
        val disposable = mDataSource.reqUnitedInterestConfiguration(
            card_id, need_basic_info, need_invited_log, need_interest_list, need_description
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bean ->
                mView.onGetInterestConfiguration(bean)

            }, { throwable ->
                val error = ErrorUtils.handleError(throwable)
                // This request and the store search forward their errors to the view; the others
                // pass the throwable to ErrorUtils and drop the result, so the view gets no error
                // callback for them.
                mView.onError(error)
            })

        mCompositeDisposable.add(disposable)
    }

    override fun reqGetSelfInvitedLog() {

        // On failure the view gets no callback, so any loading state it shows for the log must be
        // cleared elsewhere.
        val disposable = mDataSource.reqGetSelfInvitedLog().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bean ->
                mView.onGetSelfInvitedLog(bean)
            }, { throwable -> ErrorUtils.handleError(throwable) })
        mCompositeDisposable.add(disposable)
    }

    override fun reqSearchStore(store_sn: String) {
        // The search loading state is shown before subscribing, but neither the success nor the
        // error path here hides it, so the view must clear it in onSearchStore or onError.
        mView.showSearchLoading()

        val disposable = mDataSource.reqSearchStore(store_sn).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bean ->
                mView.onSearchStore(bean)
            }, { throwable -> mView.onError(ErrorUtils.handleError(throwable)) })

        mCompositeDisposable.add(disposable)
    }

    override fun reqDeleteInvitedLog(id: String) {
        val disposable = mDataSource.reqDeleteInvitedLog(id).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The emitted value is ignored, and the view gets back the same id it asked to
                // delete, so it can drop that entry by id.
                mView.onDeleteInvitedLog(id)
            }, { throwable -> ErrorUtils.handleError(throwable) })

        mCompositeDisposable.add(disposable)
    }

    /**
     * layout is never read here; it is only handed back to onRetryToInviteStore, so the view can
     * update the swipe row that started the retry.
     */
    override fun reqRetryToInviteStore(id: String, layout: SwipeMenuLayout?) {
        val disposable = mDataSource.reqRetryToInviteStore(id).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ mView.onRetryToInviteStore(id, layout) },
                { throwable -> ErrorUtils.handleError(throwable) })

        mCompositeDisposable.add(disposable)
    }

    override fun reqPostUnitedEquityCardBean(post: PostUnitedEquityCardBean) {
        // The bean is sent as given, and the server response goes unchanged to
        // onPostJointEquityCardBean.
        val disposable = mDataSource.reqPostJointEquityCardBean(post).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                mView.onPostJointEquityCardBean(response)
            }, { throwable -> ErrorUtils.handleError(throwable) })
        mCompositeDisposable.add(disposable)

    }

    /**
     * invite_store_id_list is sent as one string, and the list the server returns goes straight to
     * onUpdateUnitedCardInviteLog.
     */
    override fun reqUpdateUnitedCardInviteLog(card_id: String, invite_store_id_list: String) {
        val disposable =
            mDataSource.reqUpdateUnitedCardInviteLog(card_id, invite_store_id_list).subscribeOn(
                Schedulers.io()
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ arrayList ->
                    mView.onUpdateUnitedCardInviteLog(arrayList)
                }, { throwable -> ErrorUtils.handleError(throwable) })
        mCompositeDisposable.add(disposable)
    }

    /**
     * Left empty because requests start only when a req method is called.
     */
    override fun subscribe() {

    }

    override fun unsubscribe() {

        // clear disposes every pending subscription, so no result reaches a view that is gone.
        // Unlike dispose, clear leaves the container usable, so later requests are still tracked.
        mCompositeDisposable.clear()
    }
}
