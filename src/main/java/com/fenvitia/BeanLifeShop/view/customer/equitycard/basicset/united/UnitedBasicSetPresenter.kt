/*
 * Implements the presenter by running each DataSource request on the RxJava io scheduler and
 * delivering its result on the Android main thread to the matching view callback. Every
 * subscription goes into one CompositeDisposable, so a single unsubscribe call drops any callbacks
 * still pending. Each failure first passes through ErrorUtils.handleError, and only some requests
 * also report failure to the view.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.basicset.united

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class UnitedBasicSetPresenter(
    val mDataSource: DataSource,
    val mView: UnitedBasicSetContract.View
) : UnitedBasicSetContract.Presenter {

    val mCompositeDisposable = CompositeDisposable()

    /**
     * Registers with the view at construction, so the view has its presenter before any request
     * can be made.
     */
    init {
        mView.setPresenter(this)
    }

    override fun reqImgUpload(path: String) {
        // Shown before the request starts and hidden in both outcomes, so a failed upload does not
        // leave the loading state on.
        mView.showUploadLoading(true)
        val disposable = mDataSource.reqImgUpload(path)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.showUploadLoading(false)
                mView.onImgUpload(it)
            }, {
                mView.showUploadLoading(false)
                // Passes back the same path the caller uploaded, so the view can remove that exact
                // picture.
                mView.deletePic(path)
                ErrorUtils.handleError(it)
            })
        mCompositeDisposable.add(disposable)
    }

    override fun reqGetCardStyle() {
        val disposable = mDataSource.reqGetCardStyle()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.onGetCardStyles(it)
            }, {
                ErrorUtils.handleError(it)
            })
        mCompositeDisposable.add(disposable)
    }

    override fun reqUpdateUnitedCardBasicInfo(
        card_id: String,
        card_name: String,
        background_type: Int,
        background_info: String
    ) {
        val disposable = mDataSource.reqUpdateUnitedCardBasicInfo(
            card_id,
            card_name,
            background_type,
            background_info
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.onUpdateUnitedCardBasicInfo()
            }, {
                ErrorUtils.handleError(it)
                mView.onError()
            })
        mCompositeDisposable.add(disposable)
    }

    override fun reqUnitedInterestConfiguration(
        card_id: String,
        need_basic_info: String,
        need_invited_log: String,
        need_interest_list: String,
        need_description: String
    ) {
        val disposable = mDataSource.reqUnitedInterestConfiguration(
            card_id,
            need_basic_info,
            need_invited_log,
            need_interest_list,
            need_description
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.onGetInterestConfiguration(it)
            }, {
                // handleError returns an Int code, which is forwarded so the view can react to the
                // specific failure.
                val code = ErrorUtils.handleError(it)
                mView.onError(code)
            })
        mCompositeDisposable.add(disposable)
    }

    /**
     * Intentionally empty: nothing loads on start, and requests run only through the req methods.
     */
    override fun subscribe() {

    }

    override fun unsubscribe() {
        // clear() disposes the current subscriptions but keeps the container usable, so requests
        // made after this call are still tracked.
        mCompositeDisposable.clear()
    }
}
