/*
 * Holds one customized interest's verification result; Parcelize generates the Parcelable code, so
 * it can be put into a Bundle.
 */
package com.fenvitia.BeanLifeShop.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class VerifyCustomizeInterestBean(var interest_name: String, var num: Int, var source: String, var valid_time: String, var verify_result: String) : Parcelable {

}
