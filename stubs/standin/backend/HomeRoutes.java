/*
 * Part of the backend stand-in (see BackendStandIn): what the main screen and its tabs load on
 * opening. A new store has no goods (its notices: MsgRoutes; its order counts and figures come from
 * its orders, OrderRoutes). Home's banners are the ones the platform's web backend published
 * (publishBanner, withdrawBanner), each a picture the stand-in keeps and serves, and a link.
 */
package standin.backend;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static standin.backend.Json.obj;

public final class HomeRoutes {
    private final BackendStandIn backend;
    /** The published banners, oldest first: the shape BannerListBean.BannerBean reads. */
    private final List<Map<String, Object>> banners = new CopyOnWriteArrayList<>();
    private int nextBanner = 1;

    HomeRoutes(BackendStandIn backend) {
        this.backend = backend;
        backend.authed("seller/user/bailPrompt", call -> dataBean(call.session.store(call).isPayBail, 0));

        backend.authed("seller/user/myDetail", call -> myDetail(backend, call.session.store(call)));

        backend.authed("common/common/getAdvList", call -> obj("adv_list", new ArrayList<>(banners)));

        backend.authed("seller/home/detail", call -> {
            String storeId = call.session.store(call).storeId;
            return obj("transaction_detail", obj("turnover", "0.00", "clinch_order", 0, "member_count", 0),
                    "order_detail", obj("wait_pay", 0, "wait_refund", backend.orders.refundsWaiting(storeId), "exchange_goods", 0,
                            "appointment_count", 0, "wait_distribute", backend.orders.toShip(storeId), "wait_receive", 0),
                    "goods_detail", obj("on_sale", 0, "not_sale", 0, "is_draft", 0));
        });
    }

    /**
     * The platform's web backend publishes a banner on Home: the picture file at that path (kept,
     * and answered as its key) and the address a tap opens (may be empty). Answers its id.
     */
    public synchronized String publishBanner(String picturePath, String link) throws IOException {
        String id = String.valueOf(nextBanner++);
        String key = "adv/" + id + "-" + new File(picturePath).getName();
        backend.files.keep(key, Files.readAllBytes(new File(picturePath).toPath()));
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        banners.add(obj("id", id, "type", "0", "title", "", "logo", key, "url", link, "start_time", now,
                "end_time", "", "status", "1", "created_at", now, "updated_at", now));
        return id;
    }

    /** The platform's web backend withdraws the banner with that id. */
    public void withdrawBanner(String id) {
        banners.removeIf(b -> b.get("id").equals(id));
    }

    /** The shape MyDataBean reads. */
    static Object myDetail(BackendStandIn backend, BackendStandIn.Store store) {
        return obj("store_info", obj("name", store.name, "store_sn", "SN" + store.storeId, "type", store.type,
                "logo", store.logo, "payment_total", backend.money.balance(store.storeId).toPlainString(),
                "available_payment", backend.money.available(store.storeId).toPlainString(), "desc", store.desc,
                "content", "", "verify_status", store.verifyStatus, "bind_bank_card", 0,
                "open_interest", 0, "desc_img", store.descImages));
    }

    /** The shape DataBean reads. */
    static Object dataBean(int isPayBail, int msgCount) {
        return obj("is_pay_bail", isPayBail, "order_sn", "", "value", "", "msg_count", msgCount,
                "user_agreement_detail", "");
    }
}
