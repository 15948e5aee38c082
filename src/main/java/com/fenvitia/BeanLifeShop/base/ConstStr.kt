/*
 * Keys of values the app keeps in SPUtils. SplashActivity (Java) reads IS_AGREE_POLICY through
 * ConstStr.Companion.getIS_AGREE_POLICY(), so it is a plain val.
 */
package com.fenvitia.BeanLifeShop.base

class ConstStr {
    companion object {
        /** Elapsed-realtime second until which the bank SMS code cannot be asked again (-1: none). */
        const val TIME_BANK_CODE = "time_bank_code"

        /** true once the user has agreed to the privacy policy on the splash screen. */
        val IS_AGREE_POLICY = "is_agree_policy"
    }
}
