/*
 * Contract between the staff edit screen and its presenter: the presenter takes add, edit and
 * delete requests, and the view gets a loading flag and one success callback for each operation.
 */
package com.fenvitia.BeanLifeShop.view.storeSetting.staff.edit

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.memberBean.EditStaffInfoBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil

interface EditStaffContract {
    interface View : BaseView<Presenter> {
        fun showLoading(isShow: Boolean)

        fun onEditStaffSuccess()
        fun onDelStaffSuccess()
        fun onAddStaffSuccess()

    }

    interface Presenter : BasePresenter {

        /**
         * One call covers both add and edit; the presenter picks which from the bean's id.
         */
        fun reqAddEditStoreStaff(editStaffInfoBean: EditStaffInfoBean)

        fun reqDelStoreStaff(store_id: String, id: String)

        // The edit screen passes only the staff id: the store is the logged-in one.
        fun reqDelStoreStaff(id: String) = reqDelStoreStaff(DataHelpUtil.getInstance().storeId, id)

    }
}
