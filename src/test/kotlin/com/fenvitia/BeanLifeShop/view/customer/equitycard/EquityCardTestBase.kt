package com.fenvitia.BeanLifeShop.view.customer.equitycard

import android.content.ContentProvider
import android.content.pm.PackageManager
import com.fenvitia.BeanLifeShop.data.bean.memberBean.PostEquityCardBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.PostUnitedEquityCardBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.launcher.AppTest
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import standin.backend.BackendStandIn

/**
 * What the equity-card tests start from, made as the app's own calls make it for the seller
 * logged in: a card of the store, a united card, an answer to an invitation.
 */
abstract class EquityCardTestBase : AppTest() {
    protected val data get() = DataSourceImp.getInstance()

    /** The app's calls made before a screen starts go through its content providers too (Chuck's). */
    @Before
    fun providers() {
        val app = RuntimeEnvironment.getApplication()
        for (provider in app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers ?: emptyArray()) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider::class.java)).create(provider)
        }
    }

    /** A free card of the logged-in seller's store whose one benefit is a custom privilege usable times times. */
    protected fun card(seller: BackendStandIn.Seller, name: String, benefit: String, times: Int): String {
        val id = backend.equity.addCustomizeInterest(seller.mobile, benefit)
        val interests = """{"interest":[{"type":7,"id":"$id","key":"$benefit","value_array":{"limit_type":"limited",""" +
                """"limit_rule":{"type":"total_usage","content":{"value":"$times"}}}}],"upgrade":[]}"""
        return card(seller, name, interests)
    }

    /** A free card of the logged-in seller's store with those privileges (interest_content). */
    protected fun card(seller: BackendStandIn.Seller, name: String, interests: String): String {
        data.reqConfigureInterestCard(PostEquityCardBean(store_id = DataHelpUtil.getInstance().storeId, card_id = "0",
                card_name = name, background_type = 1, background_info = "card_style/gold.png",
                rule_content = """{"collection_type":1}""", expired = "1", limit_number = 0, notice = "到店出示",
                valid_content = """{"valid_type":1}""", activation_content = """{"open_setting":0}""", return_money = "0",
                interest_content = interests)).blockingFirst()
        return backend.equity.cardIds(seller.stores[0].storeId).first()
    }

    /** A united card of the logged-in seller's store, binding its card boundCardId in and inviting the stores. */
    protected fun unitedCard(name: String, boundCardId: String, vararg invited: BackendStandIn.Seller): String =
        data.reqPostJointEquityCardBean(PostUnitedEquityCardBean(store_id = DataHelpUtil.getInstance().storeId,
                card_name = name, background_type = 1, background_info = "card_style/blue.png",
                rule_content = """{"collection_type":2,"pay_rule":{"price":"99","stock":100}}""", limit_number = 0,
                valid_content = """{"valid_type":1}""", bind_card_id = boundCardId, return_money = "0",
                invite_store_id_list = invited.joinToString(",") { it.stores[0].storeId })).blockingFirst().card_id!!

    /** The store's newest shop notice of an invitation. */
    @Suppress("UNCHECKED_CAST")
    protected fun invitation(seller: BackendStandIn.Seller): Map<String, Any?> =
        backend.msg.notices(seller.stores[0].storeId).last { it["style"] == 5 }

    @Suppress("UNCHECKED_CAST")
    protected fun invitedLogId(seller: BackendStandIn.Seller): Int =
        ((invitation(seller)["mixed"] as Map<String, Any?>)["invited_log_id"] as String).toInt()

    /** The logged-in invited seller answers (1 accept, 2 refuse) as InvitedUnitedEdActivity does. */
    protected fun answer(cardId: String, seller: BackendStandIn.Seller, status: String) {
        data.reqChangeInvitedStatus(invitation(seller)["id"] as String, cardId, status).blockingFirst()
    }
}
