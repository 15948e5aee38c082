/*
 * Sends three server requests for a view: loading the united interest configuration, uploading an
 * image and saving a united card description. Each request subscribes on the IO scheduler and
 * delivers its result to mView on the Android main thread. Each Disposable is kept in
 * mCompositeDisposable so that unsubscribe can cancel whatever is still running.
 */
package com.fenvitia.BeanLifeShop.view.goodsdesc

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils.handleError

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class NewEditGoodsMsgPresenter(val mDataSource: DataSource, val mView: NewEditGoodsMsgContract.View) : NewEditGoodsMsgContract.Presenter {
    /**
     * This registers with the view before mCompositeDisposable below is initialized, because
     * initializers run in declaration order. A request started from inside setPresenter would find
     * that field still null.
     */
    init {
        mView.setPresenter(this)
    }

    val mCompositeDisposable = CompositeDisposable()

    override fun reqUnitedInterestConfiguration(card_id: String,need_basic_info: String,need_invited_log: String,need_interest_list: String,need_description: String) {
        val disposable = mDataSource.reqUnitedInterestConfiguration(card_id,need_basic_info,need_invited_log,need_interest_list,need_description)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.onGetInterestConfiguration(it)
                },{
                    // Only this error path passes the value returned by handleError on to the
                    // view.
                    val error = handleError(it)
                    mView.onError(error)
                })

        mCompositeDisposable.add(disposable)
    }

    override fun reqImgUpload(path: String) {
        // The loading indicator is used only for the upload, and it is switched off in both the
        // success and the error branch.
        mView.showLoading(true)
        val disposable = mDataSource.reqImgUpload(path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showLoading(false)
                    mView.onImgUpload(it, path)
                },{
                    mView.showLoading(false)
                    handleError(it)
                    mView.showError()
                })

        mCompositeDisposable.add(disposable)
    }

    override fun reqUpdateUnitedCardDescription(card_id: String, description: String) {
        val disposable = mDataSource.reqUpdateUnitedCardDescription(card_id, description)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.onUpdateUnitedCardDescription()
                },{
                    // A failed save goes only through handleError, and the view receives no
                    // callback.
                    handleError(it)
                })

        mCompositeDisposable.add(disposable)
    }
    

    override fun subscribe() {

    }

    override fun unsubscribe() {
        // clear() disposes every pending request but leaves the container usable, so requests made
        // after unsubscribe are still tracked.
        mCompositeDisposable.clear()
    }
}
