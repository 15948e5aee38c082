/*
 * Part of the backend stand-in (see BackendStandIn): sellers, SMS codes, logging in and out, and
 * the seller's stores.
 */
package standin.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.backend.Json.obj;

final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(BackendStandIn backend) {
        backend.open("seller/login/detectSeller", call ->
                obj("is_seller", backend.seller(call.field("mobile")) != null ? 1 : 0));

        backend.open("common/common/send", call -> {
            String mobile = call.field("mobile");
            if (!mobile.matches("1\\d{10}")) throw new BackendStandIn.Refusal(422, "手机号格式不正确");
            // A login code has 6 digits; the codes that check a phone (user_reset_, user_pay_) have 4.
            backend.sendCode(mobile, call.field("type").equals("user_verify_") ? 6 : 4);
            return new ArrayList<>();
        });

        // A mobile the backend doesn't know becomes a seller with one store: this is how
        // RegisterActivity registers.
        backend.open("seller/login/sellerLogin", call -> {
            String mobile = call.field("mobile");
            if (!backend.takeCode(mobile, call.field("code"))) {
                throw new BackendStandIn.Refusal(422, "验证码错误");
            }
            BackendStandIn.Seller seller = backend.seller(mobile);
            if (seller == null) seller = backend.newSeller(mobile);
            return login(backend.newSession(seller));
        });

        backend.open("common/common/getAppVersion", call ->
                obj("info", obj("force", 0, "prompt_update", 0, "new_desc", "", "new_link", "")));

        backend.authed("common/common/getStore", call -> {
            List<Object> stores = new ArrayList<>();
            for (BackendStandIn.Store store : call.session.seller.stores) {
                stores.add(obj("store_id", store.storeId, "store_name", store.name));
            }
            return obj("store_list", stores);
        });

        backend.authed("common/auth/logout", call -> {
            backend.endSession(call.session);
            return new ArrayList<>();
        });
    }

    /** The answer LoginBean reads: the token and the seller's user and store info. */
    static Map<String, Object> login(BackendStandIn.Session session) {
        BackendStandIn.Seller seller = session.seller;
        BackendStandIn.Store store = seller.stores.get(0);
        return obj(
                "tokenArr", obj("token", session.token,
                        "expired_at", String.valueOf(System.currentTimeMillis() / 1000 + 7 * 24 * 3600),
                        "refresh_expired_at", String.valueOf(System.currentTimeMillis() / 1000 + 30 * 24 * 3600)),
                "userInfo", obj("id", seller.id, "nickname", seller.nickname, "mobile", seller.mobile,
                        "status", 1, "pay_password", null, "is_sub", 0,
                        "store_id", store.storeId, "store_name", store.name, "sub_mobile", "",
                        "store_info", obj("name", store.name, "logo", store.logo)));
    }
}
