/*
 * Bundles interest configuration into one parcelable object; basic info, description and
 * self-invite log may be null, but both lists may not.
 */
package com.fenvitia.BeanLifeShop.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class UnitedInterestConfigurationBean(
    var basic_info: BasicInfo?,
    var description: Description?,
    var interest_list: ArrayList<InterestBean>,
    var invited_log: List<InvitedLog>,
    var self_invite_log: SelfInviteLogBean?
) : Parcelable
