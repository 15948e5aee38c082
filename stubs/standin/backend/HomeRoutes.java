/*
 * Part of the backend stand-in (see BackendStandIn): what the main screen and its tabs load on
 * opening. A new store has no goods (its notices: MsgRoutes; its order counts and figures come from
 * its orders, OrderRoutes).
 */
package standin.backend;

import java.util.ArrayList;
import java.util.List;

import static standin.backend.Json.obj;

final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(BackendStandIn backend) {
        backend.authed("seller/user/bailPrompt", call -> dataBean(call.session.store(call).isPayBail, 0));

        backend.authed("seller/user/myDetail", call -> myDetail(call.session.store(call)));

        backend.authed("common/common/getAdvList", call -> obj("adv_list", new ArrayList<>()));

        backend.authed("seller/home/detail", call -> {
            String storeId = call.session.store(call).storeId;
            return obj("transaction_detail", obj("turnover", "0.00", "clinch_order", 0, "member_count", 0),
                    "order_detail", obj("wait_pay", 0, "wait_refund", backend.orders.refundsWaiting(storeId), "exchange_goods", 0,
                            "appointment_count", 0, "wait_distribute", backend.orders.toShip(storeId), "wait_receive", 0),
                    "goods_detail", obj("on_sale", 0, "not_sale", 0, "is_draft", 0));
        });
    }

    /** The shape MyDataBean reads. */
    static Object myDetail(BackendStandIn.Store store) {
        return obj("store_info", obj("name", store.name, "store_sn", "SN" + store.storeId, "type", store.type,
                "logo", store.logo, "payment_total", "0.00", "available_payment", "0.00", "desc", store.desc,
                "content", "", "verify_status", store.verifyStatus, "bind_bank_card", 0,
                "open_interest", 0, "desc_img", store.descImages));
    }

    /** The shape DataBean reads. */
    static Object dataBean(int isPayBail, int msgCount) {
        return obj("is_pay_bail", isPayBail, "order_sn", "", "value", "", "msg_count", msgCount,
                "user_agreement_detail", "");
    }
}
