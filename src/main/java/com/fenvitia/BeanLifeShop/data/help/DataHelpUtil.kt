/*
 * Keeps the signed-in user's token, profile and selected store in memory and mirrors them in the
 * default Realm. Each save method writes the Realm row first, commits, and only then updates the
 * matching in-memory fields. The shared instance loads the first stored token and user rows once,
 * when it is created, so the fields reflect what an earlier session persisted. Two more tables
 * hold remembered sub-account entries and a recent-login list; both are keyed by nickname and come
 * back in reversed query order. Every storage call opens a default Realm and closes it before
 * returning.
 */
package com.fenvitia.BeanLifeShop.data.help

import com.blankj.utilcode.util.TimeUtils
import com.fenvitia.BeanLifeShop.data.bean.MyUserBean
import com.fenvitia.BeanLifeShop.data.bean.StoreListBean
import com.fenvitia.BeanLifeShop.data.bean.StoreListItemBean
import com.fenvitia.BeanLifeShop.data.bean.login.LoginAccountListBean
import com.fenvitia.BeanLifeShop.data.bean.login.LoginBean
import com.fenvitia.BeanLifeShop.data.bean.login.TokenInfoBean
import com.fenvitia.BeanLifeShop.data.bean.login.UserInfoBean
import io.realm.Realm

class DataHelpUtil {

    /**
     * Starts empty and stays empty until getUserData finds a TokenInfoBean row or saveUserData
     * stores a login; clearUserData empties it again.
     */
    var token = ""
        private set
    /**
     * Renaming the property getter lets the explicit getPhone() below exist without a JVM
     * signature clash; the same pattern is used for nickname, storeId and isSetPayPass.
     */
    @get:JvmName("phone") // callers also write getPhone()
    var phone = ""
        private set
    fun getPhone(): String = phone
    var id = ""
        private set
    @get:JvmName("nickname") // callers also write getNickname()
    var nickname = ""
        private set
    fun getNickname(): String = nickname
    @get:JvmName("storeId") // callers also write getStoreId()
    var storeId = ""
        private set
    fun getStoreId(): String = storeId
    var storeName = ""
        private set
    var unionId = ""
        private set
    var logo = ""
        private set
    @get:JvmName("isSetPayPassValue") // callers also write isSetPayPass()
    var isSetPayPass = false
        private set
    fun isSetPayPass(): Boolean = isSetPayPass
    /**
     * Raw flag copied from UserInfoBean.is_sub. Only the value 1 makes isSubAccount true, so 0
     * (the reset value) or any other number reads as false.
     */
    private var isSub = 0

    /**
     * Delegates to the property, whose getter is renamed to isSubAccountValue so that both Kotlin
     * property access and this call compile.
     */
    fun isSubAccount(): Boolean = isSubAccount // callers also write isSubAccount()
    @get:JvmName("isSubAccountValue")
    val isSubAccount: Boolean
        get() {
            return isSub == 1
        }

    companion object {
        /**
         * The lazy delegate builds the instance on first access and, by default, synchronizes that
         * creation; the init block reads Realm at that moment, so the default Realm must already
         * be usable.
         */
        @get:JvmName("instance") // callers also write getInstance()
        val instance: DataHelpUtil by lazy { DataHelpUtil() }
        fun getInstance(): DataHelpUtil = instance
    }

    /**
     * Loads persisted data immediately so the getters are valid right after getInstance().
     */
    init {
        getUserData()
    }

    /**
     * Reads only the first row of each table. If a row is missing, the related fields keep their
     * current values rather than being reset. The rows are read inside a transaction, and their
     * values are copied out before close.
     */
    fun getUserData() {
        val realm = Realm.getDefaultInstance();
        realm.beginTransaction()
        val tokenInfoBean = realm.where(TokenInfoBean::class.java).findFirst()
        val userInfoBean = realm.where(UserInfoBean::class.java).findFirst()

        tokenInfoBean?.let {
            token = it.token
        }

        userInfoBean?.let {
            id = it.id
            phone = it.mobile
            nickname = it.nickname
            storeId = it.store_id
            storeName = it.store_name
            isSetPayPass = it.isSettedPayPass
            unionId = it.union_id
            isSub = it.is_sub
        }

        realm.commitTransaction()
        realm.close()
    }

    /**
     * Deletes every token and user row and resets the fields. The sub-account and recent-login
     * tables are left untouched, so remembered accounts survive a logout.
     */
    fun clearUserData() {
        val realm = Realm.getDefaultInstance();
        val tokenInfos = realm.where(TokenInfoBean::class.java).findAll()
        val userInfos = realm.where(UserInfoBean::class.java).findAll()
        realm.executeTransaction {
            tokenInfos.let {
                tokenInfos.deleteAllFromRealm()
            }
            userInfos.let {
                userInfos.deleteAllFromRealm()
            }

        }

        // The in-memory reset happens after the Realm delete has committed, so both sides end
        // empty.
        token = ""
        phone = ""
        id = ""
        storeId = ""
        storeName = ""
        isSub = 0
        nickname = ""
        isSetPayPass = false
        unionId = ""

        realm.close()
    }

    /**
     * Updates the first token and user rows if they exist and creates them otherwise. tokenArr and
     * userInfo must be non-null, because each !! throws on null.
     */
    fun saveUserData(loginInfo: LoginBean) {
        val realm = Realm.getDefaultInstance();
        realm.beginTransaction()

        val tokenInfoBean = realm.where(TokenInfoBean::class.java).findFirst()
        val userInfoBean = realm.where(UserInfoBean::class.java).findFirst()

        if (tokenInfoBean != null) {
            tokenInfoBean.token = loginInfo.tokenArr!!.token
            tokenInfoBean.expired_at = loginInfo.tokenArr!!.expired_at // 登录 token 的过期时间
            tokenInfoBean.refresh_expired_at = loginInfo.tokenArr!!.refresh_expired_at // 刷新 token 的过期时间

        } else {
            val newTokenInfoBean = realm.createObject(TokenInfoBean::class.java)
            newTokenInfoBean.token = loginInfo.tokenArr!!.token
            newTokenInfoBean.expired_at = loginInfo.tokenArr!!.expired_at // 登录 token 的过期时间
            newTokenInfoBean.refresh_expired_at = loginInfo.tokenArr!!.refresh_expired_at // 刷新 token 的过期时间
        }

        if (userInfoBean != null) {
            userInfoBean.id = loginInfo.userInfo!!.id
            userInfoBean.nickname = loginInfo.userInfo!!.nickname
            userInfoBean.mobile = loginInfo.userInfo!!.mobile
            userInfoBean.status = loginInfo.userInfo!!.status
            userInfoBean.pay_password = loginInfo.userInfo!!.pay_password
            // Derived, not copied: a null or "" pay_password gives false, and any non-empty value
            // gives true.
            userInfoBean.isSettedPayPass = !loginInfo.userInfo!!.pay_password.isNullOrEmpty()
            userInfoBean.is_sub = loginInfo.userInfo!!.is_sub
            // Store fields change only when the login carries a store_id. For example, a login
            // returning "" keeps a store chosen earlier through saveStoreId.
            if (loginInfo.userInfo!!.store_id.isNotEmpty()) {
                userInfoBean.store_id = loginInfo.userInfo!!.store_id
                userInfoBean.store_name = loginInfo.userInfo!!.store_name
            }
        } else {
            // The new-row path applies the same rules, including the store_id check, so a fresh
            // row may have no store set.
            val newUserInfoBean = realm.createObject(UserInfoBean::class.java)
            newUserInfoBean.id = loginInfo.userInfo!!.id
            newUserInfoBean.nickname = loginInfo.userInfo!!.nickname
            newUserInfoBean.is_sub = loginInfo.userInfo!!.is_sub
            newUserInfoBean.mobile = loginInfo.userInfo!!.mobile
            newUserInfoBean.status = loginInfo.userInfo!!.status
            newUserInfoBean.pay_password = loginInfo.userInfo!!.pay_password
            newUserInfoBean.isSettedPayPass = !loginInfo.userInfo!!.pay_password.isNullOrEmpty()
            if (loginInfo.userInfo!!.store_id.isNotEmpty()) {
                newUserInfoBean.store_id = loginInfo.userInfo!!.store_id
                newUserInfoBean.store_name = loginInfo.userInfo!!.store_name
            }
        }

        realm.commitTransaction()
        realm.close()

        // Memory is updated after commit with the same store rule. unionId is not touched here and
        // keeps whatever savUserSafe or getUserData set.
        token = loginInfo.tokenArr!!.token
        id = loginInfo.userInfo!!.id
        nickname = loginInfo.userInfo!!.nickname
        isSub = loginInfo.userInfo!!.is_sub
        phone = loginInfo.userInfo!!.mobile
        isSetPayPass = !loginInfo.userInfo!!.pay_password.isNullOrEmpty()
        if (loginInfo.userInfo!!.store_id.isNotEmpty()) {
            storeId = loginInfo.userInfo!!.store_id
            storeName = loginInfo.userInfo!!.store_name
        }
    }

    /**
     * 保存设置的支付密码状态
     */
    fun savePayPassword(isSetted: Boolean) {
        val realm = Realm.getDefaultInstance();
        realm.beginTransaction()
        // If no user row exists, an empty one is created so the flag is still persisted; its other
        // fields stay at their defaults.
        var userInfoBean = realm.where(UserInfoBean::class.java).findFirst()

        if (userInfoBean == null) {
            userInfoBean = realm.createObject(UserInfoBean::class.java)
        }

        userInfoBean?.isSettedPayPass = isSetted
        realm.commitTransaction()
        realm.close()

        isSetPayPass = isSetted
    }

    /**
     * Unlike saveUserData, this overwrites store_id and store_name unconditionally, even with
     * empty values.
     */
    fun saveStoreId(storeBean: StoreListBean.StoreBean) {
        val realm = Realm.getDefaultInstance();
        realm.beginTransaction()
        val userInfoBean = realm.where(UserInfoBean::class.java).findFirst()

        if (userInfoBean != null) {
            userInfoBean.store_id = storeBean.store_id
            userInfoBean.store_name = storeBean.store_name
        } else {
            val newUserInfoBean = realm.createObject(UserInfoBean::class.java)
            newUserInfoBean.store_id = storeBean.store_id
            newUserInfoBean.store_name = storeBean.store_name
        }
        realm.commitTransaction()
        realm.close()

        storeId = storeBean.store_id
        storeName = storeBean.store_name
    }

    /**
     * Updates only mobile, pay_password and union_id, plus the derived pay-password flag; the
     * other user fields are left as they are.
     */
    fun savUserSafe(bean: MyUserBean.UserInfoBean) {
        val realm = Realm.getDefaultInstance();
        realm.beginTransaction()
        val userInfoBean = realm.where(UserInfoBean::class.java).findFirst()

        if (userInfoBean != null) {
            userInfoBean.mobile = bean.mobile
            userInfoBean.pay_password = bean.pay_password
            userInfoBean.union_id = bean.union_id
            userInfoBean.isSettedPayPass = !bean.pay_password.isNullOrEmpty()
        } else {
            val newUserInfoBean = realm.createObject(UserInfoBean::class.java)

            newUserInfoBean.mobile = bean.mobile
            newUserInfoBean.pay_password = bean.pay_password
            newUserInfoBean.union_id = bean.union_id
            newUserInfoBean.isSettedPayPass = !bean.pay_password.isNullOrEmpty()
        }
        realm.commitTransaction()
        realm.close()
        this.phone = bean.mobile
        isSetPayPass = !bean.pay_password.isNullOrEmpty()
        unionId = bean.union_id
    }

    /**
     * 保存店铺子账号信息
     */
    fun saveStoreAccountInfo(
        idStr: String, nicknameStr: String, passwordStr: String, subMobileStr: String,
        mobileStr: String, storeId: String, store_name: String, store_logo: String, deviceNo: String
    ) {
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()

        // Nickname acts as the key: saving again with the same nickname overwrites that entry
        // instead of adding a second one, whatever idStr is.
        var storeListItemBean =
            realm.where(StoreListItemBean::class.java).equalTo("nickname", nicknameStr)
                .findFirst()

        if (storeListItemBean == null) {
            storeListItemBean = realm.createObject(StoreListItemBean::class.java)
        }

        storeListItemBean?.let {
            it.id = idStr
            it.nickname = nicknameStr
            it.password = passwordStr
            it.sub_mobile = subMobileStr
            it.device_no = deviceNo
            it.store_id = storeId
            it.mobile = mobileStr
            it.store_name = store_name
            it.store_logo = store_logo
        }

        realm.commitTransaction()
        realm.close()
    }

    /**
     * 查询子账号 历史账号
     */
    fun queryStoreAccountList(): List<StoreListItemBean> {
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        val allUserInfos = mutableListOf<StoreListItemBean>()
        // copyFromRealm detaches the objects so they can still be read after realm.close(). The
        // list is then reversed, so the last row in query order comes first.
        val findAll = realm.copyFromRealm(realm.where(StoreListItemBean::class.java).findAll())
        findAll?.let {
            for (us in findAll) {
                allUserInfos.add(us)
            }
        }
        realm.commitTransaction()
        realm.close()
        return allUserInfos.reversed()
    }


    /**
     * 删除子账号信息
     */
    fun deleteStoreAccount(nicknameStr: String) {
        // Removes the recent-login entry with the same nickname first, in its own transaction, and
        // then removes the sub-account entry.
        deleteRecentAccount(nicknameStr)
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        val storeListItemBean =
            realm.where(StoreListItemBean::class.java).equalTo("nickname", nicknameStr)
                .findFirst()
        storeListItemBean?.deleteFromRealm()
        realm.commitTransaction()
        realm.close()
    }

    /**
     * 保存 最近登录账号------------------------------------------------------------------------
     */
    fun saveRecentAccountList(
        idStr: String, nicknameStr: String, passwordStr: String, subMobileStr: String, deviceNo: String
    ) {
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()

        var loginListBean =
            realm.where(LoginAccountListBean::class.java).equalTo("nickname", nicknameStr)
                .findFirst()

        // A nickname not yet listed triggers the size check. With exactly 5 rows sorted by
        // ascending created_at, the first (oldest) row is deleted before the new one is created,
        // which leaves 5.
        if (loginListBean == null) {
            val findAll = realm.where(LoginAccountListBean::class.java).sort("created_at").findAll()
            findAll?.let {
                if (it.size == 5) {
                    findAll.deleteFirstFromRealm()
                }
            }
            loginListBean = realm.createObject(LoginAccountListBean::class.java)
        }

        loginListBean?.let {
            it.id = idStr
            it.nickname = nicknameStr
            it.password = passwordStr
            it.sub_mobile = subMobileStr
            it.deviceNo = deviceNo
            // The timestamp is refreshed on every save, including for an existing nickname, so
            // logging in again moves that entry to the newest position.
            it.created_at = TimeUtils.getNowMills()
        }

        realm.commitTransaction()
        realm.close()
    }

    /**
     * 查询 最近登录账号
     */
    fun queryRecentAccountList(): List<LoginAccountListBean> {
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        val allUserInfos = mutableListOf<LoginAccountListBean>()

        // Ascending created_at, then reversed below, yields newest first; the copy keeps the
        // entries readable after close.
        val findAll = realm.where(LoginAccountListBean::class.java).sort("created_at").findAll()

        findAll?.let {
            val findAllList = realm.copyFromRealm(it)

            findAllList?.let {
                for (us in findAllList) {
                    allUserInfos.add(us)
                }
            }
        }

        realm.commitTransaction()
        realm.close()
        return allUserInfos.reversed()
    }

    /**
     * 删除 最近登录子账号信息
     */
    fun deleteRecentAccount(nicknameStr: String) {
        // Deletes only the first row whose nickname matches; an unknown nickname changes nothing.
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        val storeListItemBean =
            realm.where(LoginAccountListBean::class.java).equalTo("nickname", nicknameStr)
                .findFirst()
        storeListItemBean?.deleteFromRealm()
        realm.commitTransaction()
        realm.close()
    }
}
