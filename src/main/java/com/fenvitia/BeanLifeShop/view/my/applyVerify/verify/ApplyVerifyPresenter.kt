/*
 * Runs each request of the apply-verify screen on the IO scheduler and hands its result to the
 * view on the Android main thread. Every subscription goes into one CompositeDisposable, which
 * unsubscribe clears. An image upload leads into a recognition call chosen by its request code:
 * 13001 and 13002 read an ID card side, and 13003 reads a business license. The view gets
 * onImgUpload only after recognition succeeds, and a failure in either step makes the view delete
 * the local picture. Any error shows the generic error only when ErrorUtils.handleError returns
 * -1.
 */
package com.fenvitia.BeanLifeShop.view.my.applyVerify.verify

import com.fenvitia.BeanLifeShop.data.bean.ApplyVerifyBean
import com.fenvitia.BeanLifeShop.data.bean.ImageBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ApplyVerifyPresenter(
    val mDataSource: DataSource,
    val mView: ApplyVerifyContract.View
) : ApplyVerifyContract.Presenter {
    /**
     * Holds every subscription made here. clear() disposes them all but leaves the container
     * usable, so requests started after unsubscribe are still tracked.
     */
    val mCompositeDisposable = CompositeDisposable()

    override fun reqApplyVerify(bean: ApplyVerifyBean) {
        mView.showLoading(true)
        mDataSource.reqApplyVerify(bean)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { _ ->
                    mView.showLoading(false)
                    mView.onApplyVerify()
                },
                { t ->
                    mView.showLoading(false)
                    // showError runs only when ErrorUtils.handleError returns -1. For any other
                    // value, the view is left with loading hidden and gets no further call.
                    if (ErrorUtils.handleError(t) == -1) {
                        mView.showError()
                    }
                }
            ).apply { mCompositeDisposable.add(this) }
    }

    override fun reqGetArea(parent_id: String) {
        mView.showLoading(true)
        mDataSource.reqGetArea(parent_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { list ->
                    mView.showLoading(false)
                    mView.onGetArea(list)
                },
                { t ->
                    mView.showLoading(false)
                    if (ErrorUtils.handleError(t) == -1) {
                        mView.showError()
                    }
                }
            ).apply { mCompositeDisposable.add(this) }
    }

    /**
     * type is never sent to the data source. It is only passed back unchanged with the list to
     * onCategoryList.
     */
    override fun reqCategoryList(id: String, type: Int) {
        mView.showLoading(true)
        mDataSource.reqCategoryList(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { list ->
                    mView.showLoading(false)
                    mView.onCategoryList(list, type)
                },
                { t ->
                    mView.showLoading(false)
                    if (ErrorUtils.handleError(t) == -1) {
                        mView.showError()
                    }
                }
            ).apply { mCompositeDisposable.add(this) }
    }

    override fun reqGetCode(mobile: String, type: String) {
        mView.showLoading(true)
        mDataSource.reqGetCode(mobile, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { _ ->
                    mView.showLoading(false)
                    mView.onGetCodeSuccess()
                },
                { t ->
                    mView.showLoading(false)
                    if (ErrorUtils.handleError(t) == -1) {
                        mView.showError()
                    }
                }
            ).apply { mCompositeDisposable.add(this) }
    }

    /**
     * Only 13001, 13002 and 13003 lead anywhere. For any other requestCode, a successful upload
     * just hides loading, and neither onImgUpload nor a recognition callback is called.
     */
    override fun reqImgUpload(path: String, requestCode: Int) {
        mView.showLoading(true)
        mDataSource.reqImgUpload(path)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { bean ->
                    mView.showLoading(false)
                    // request code decides which recognition follows the upload
                    when (requestCode) {
                        // For example, requestCode 13002 calls recognition with card_side "BACK"
                        // and the uploaded imgUrl. The returned ImageBean is carried along so it
                        // can be reported after recognition.
                        13001 ->
                            reqGetIDCardInfo(path, bean, requestCode, "FRONT", bean.imgUrl)
                        13002 ->
                            reqGetIDCardInfo(path, bean, requestCode, "BACK", bean.imgUrl)
                        13003 ->
                            reqGetBizLicenseInfo(path, bean, requestCode, bean.imgUrl)
                    }
                },
                { t ->
                    mView.showLoading(false)
                    // On a failed upload, the picture at path is removed from the view before any
                    // error is shown.
                    mView.deletePic(path)
                    if (ErrorUtils.handleError(t) == -1) {
                        mView.showError()
                    }
                }
            ).apply { mCompositeDisposable.add(this) }
    }

    /**
     * 上传身份证识别
     */
    fun reqGetIDCardInfo(
        path: String,
        imageBean: ImageBean,
        requestCode: Int,
        card_side: String,
        card_url: String
    ) {
        // Uses the separate uploading indicator; the loading indicator was already hidden by
        // reqImgUpload's success branch.
        mView.showUploading(true)
        // The store id is read from the DataHelpUtil singleton at the moment of the call, not
        // stored in the presenter.
        mDataSource.reqGetIDCardInfo(
            DataHelpUtil.getInstance().storeId,
            card_side,
            card_url
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { bean ->
                    mView.showUploading(false)
                    // The recognition result reaches the view before the upload bean. If
                    // recognition fails, deletePic runs even though the upload itself succeeded,
                    // so onImgUpload is never called for that image.
                    mView.onIDCardInfo(bean, requestCode)
                    mView.onImgUpload(imageBean, requestCode)
                },
                { t ->
                    mView.showUploading(false)
                    mView.deletePic(path)
                    if (ErrorUtils.handleError(t) == -1) {
                        mView.showError()
                    }
                }
            ).apply { mCompositeDisposable.add(this) }
    }

    /**
     * 营业执照识别
     */
    fun reqGetBizLicenseInfo(path: String, imageBean: ImageBean, requestCode: Int, image_url: String) {
        mView.showUploading(true)
        mDataSource.reqGetBizLicenseInfo(
            DataHelpUtil.getInstance().storeId,
            image_url
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { bean ->
                    mView.showUploading(false)
                    // Same order as the ID card path: the license result comes first, then
                    // onImgUpload with the bean from the upload step.
                    mView.onBizLicenseInfo(bean, requestCode)
                    mView.onImgUpload(imageBean, requestCode)
                },
                { t ->
                    mView.showUploading(false)
                    mView.deletePic(path)
                    if (ErrorUtils.handleError(t) == -1) {
                        mView.showError()
                    }
                }
            ).apply { mCompositeDisposable.add(this) }
    }

    /** 身份认证 */
    override fun reqSaveVerificationData(
        card_front_url: String,
        card_back_url: String,
        name: String,
        card_number: String,
        valid_time: String
    ) {
        mView.showLoading(true)
        // The store id comes from DataHelpUtil. The other five values are passed through
        // unchanged, and the server's result is handed to onSaveVerificationDataSuccess as is.
        mDataSource.reqSaveVerificationData(
            DataHelpUtil.getInstance().storeId,
            card_front_url,
            card_back_url,
            name,
            card_number,
            valid_time
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    mView.showLoading(false)
                    mView.onSaveVerificationDataSuccess(result)
                },
                { t ->
                    mView.showLoading(false)
                    if (ErrorUtils.handleError(t) == -1) {
                        mView.showError()
                    }
                }
            ).apply { mCompositeDisposable.add(this) }
    }

    /**
     * Property initializers and init blocks run in declaration order, so mCompositeDisposable
     * already exists when the view receives this presenter.
     */
    init {
        mView.setPresenter(this)
    }

    /**
     * Disposing pending requests stops their callbacks, so no showLoading, showUploading or result
     * call reaches the view afterwards.
     */
    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }

    /**
     * Does nothing; requests start only when the view calls one of the req methods.
     */
    override fun subscribe() {

    }
}
