/*
 * Sends staff add, edit and delete requests from the edit screen to MemberDataSource on the IO
 * scheduler and reports the results to the view on the main thread. Each request first turns the
 * loading indicator on, and both the success and the error path turn it off again. On success the
 * matching view callback runs; on error ErrorUtils.handleError gets the throwable. Every
 * subscription is held in one CompositeDisposable, which unsubscribe clears so callbacks from
 * requests still running after that are not delivered.
 */
package com.fenvitia.BeanLifeShop.view.storeSetting.staff.edit

import com.fenvitia.BeanLifeShop.data.bean.memberBean.EditStaffInfoBean
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSource

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The presenter is wired to its view at construction and does not wait for subscribe before taking
 * requests.
 */
class EditStaffPresenter(dataSource: MemberDataSource, view: EditStaffContract.View) : EditStaffContract.Presenter {

    val mDataSource: MemberDataSource = dataSource
    val mView: EditStaffContract.View = view

    init {
        // Registers itself with the view, so creating this object is enough to give the view its
        // presenter.
        mView.setPresenter(this)
    }

    /**
     * Holds every request subscription. It is cleared rather than disposed in unsubscribe, so it
     * can still accept new requests afterwards.
     */
    val mCompositeDisposable = CompositeDisposable()

    override fun reqAddEditStoreStaff(editStaffInfoBean: EditStaffInfoBean) {
        mView.showLoading(true)
        // An id other than "0" and not blank means an existing staff member is edited
        if (editStaffInfoBean.id != "0" && editStaffInfoBean.id.isNullOrBlank().not()) {
            // The edit call sends the same fields as add, plus the existing id as the last
            // argument.
            mCompositeDisposable.add(
                    mDataSource.reqEditStoreStaff(
                            editStaffInfoBean.store_id,
                            editStaffInfoBean.name,
                            editStaffInfoBean.mobile,
                            editStaffInfoBean.sex,
                            editStaffInfoBean.job_id,
                            editStaffInfoBean.birthday,
                            editStaffInfoBean.id_card,
                            editStaffInfoBean.remark,
                            editStaffInfoBean.id
                    )
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                mView.showLoading(false)
                                mView.onEditStaffSuccess()
                            }, {
                                mView.showLoading(false)
                                // On error no success callback fires; the loading indicator is
                                // still hidden before the error is handled.
                                ErrorUtils.handleError(it)
                            })
            )
        } else {
            // Reached when the id is "0", null or blank. The add request carries no id.
            mCompositeDisposable.add(
                    mDataSource.reqAddStoreStaff(
                            editStaffInfoBean.store_id,
                            editStaffInfoBean.name,
                            editStaffInfoBean.mobile,
                            editStaffInfoBean.sex,
                            editStaffInfoBean.job_id,
                            editStaffInfoBean.birthday,
                            editStaffInfoBean.id_card,
                            editStaffInfoBean.remark
                    )
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                mView.showLoading(false)
                                mView.onAddStaffSuccess()
                            }, {
                                mView.showLoading(false)
                                ErrorUtils.handleError(it)
                            })
            )
        }

    }

    /**
     * Called with an explicit store id, or through the contract's one-argument overload, which
     * supplies the logged-in store.
     */
    override fun reqDelStoreStaff(store_id: String, id: String) {
        mView.showLoading(true)
        mCompositeDisposable.add(
                mDataSource.reqDelStoreStaff(
                        store_id, id
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            mView.showLoading(false)
                            mView.onDelStaffSuccess()
                        }, {
                            mView.showLoading(false)
                            ErrorUtils.handleError(it)
                        })
        )
    }

    /**
     * Nothing is loaded when the screen starts; requests are made only on demand.
     */
    override fun subscribe() {
    }

    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }
}
