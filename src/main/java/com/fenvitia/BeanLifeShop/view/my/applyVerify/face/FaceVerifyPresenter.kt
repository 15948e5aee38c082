/*
 * Makes the face verification network calls for the view. Each request subscribes on the IO
 * scheduler, delivers its result on the main thread to the matching View callback, and is added to
 * one CompositeDisposable that unsubscribe clears. The calls form a chain of code fetch,
 * comparison, then submission, each started by the view from the previous callback.
 */
package com.fenvitia.BeanLifeShop.view.my.applyVerify.face

import com.blankj.utilcode.util.FileUtils
import com.fenvitia.BeanLifeShop.data.bean.ApplyVerifyBean
import com.fenvitia.BeanLifeShop.data.bean.LiveCodeBean
import com.fenvitia.BeanLifeShop.data.bean.LivenessCompareBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class FaceVerifyPresenter(dataSource: DataSource, view: FaceVerifyContract.View) : FaceVerifyContract.Presenter{

    val mDataSource: DataSource

    val mView: FaceVerifyContract.View

    val mCompositeDisposable: CompositeDisposable

    init {
        this.mDataSource = dataSource
        this.mView = view
        // Hands itself to the view here, which is how the activity obtains its presenter without
        // keeping the constructor result.
        this.mView.setPresenter(this)
        this.mCompositeDisposable = CompositeDisposable()
    }

    override fun reqGetLiveCode(store_id: String,type:String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqGetLiveCode(store_id,type).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.showLoading(false)
                mView.onGetLiveCode(it)
            }, {
                mView.showLoading(false)
                ErrorUtils.handleError(it)
            })
        mCompositeDisposable.add(disposable)
    }

    override fun reqLivenessCompare(store_id: String,  name:String,id_card_number: String, number: String, type: String, video: String) {
        mView.showPregress()
        val disposable = mDataSource.reqLivenessCompare(store_id,name,id_card_number, number, type, video).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The recorded video is deleted whether the comparison succeeds or fails, so any
                // retry needs a new recording.
                FileUtils.delete(video)
                mView.onLivenessCompare(it)
            }, {
                FileUtils.delete(video)
                mView.showLoading(false)
                // The error is turned into a message string and passed to showError, which ends
                // the screen with a failure result.
                val map = ErrorUtils.handleErrorString(it)
                mView.showError(map)
            })
        mCompositeDisposable.add(disposable)
    }

    override fun reqApplyVerify(bean: ApplyVerifyBean) {
        // No progress call is made here; the dialog shown for the comparison stays up until this
        // call ends and showLoading(false) hides it.
        val disposable = mDataSource.reqApplyVerifyNew(bean).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.showLoading(false)
                mView.onApplyVerify()
            }, {
                mView.showLoading(false)
                val map = ErrorUtils.handleErrorString(it)
                mView.showError(map)
            })
        mCompositeDisposable.add(disposable)
    }


    override fun subscribe() {

    }

    override fun unsubscribe() {
        // clear disposes pending calls but leaves the container usable, so requests made
        // afterwards are still tracked.
        mCompositeDisposable.clear()
    }
}
