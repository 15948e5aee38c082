/*
 * Part of the backend stand-in (see BackendStandIn): the stores' notices (Msg › 订单通知 and
 * 店铺通知), which the stores' events create, their unread count and reading them.
 */
package standin.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.backend.Json.obj;

public final class MsgRoutes {
    /** Notices a page of getMsgList holds. */
    static final int PAGE_SIZE = 10;

    private final BackendStandIn backend;
    /** Each store's notices, oldest first. */
    private final Map<String, List<Map<String, Object>>> notices = new HashMap<>();
    private int nextId = 1;

    MsgRoutes(BackendStandIn backend) {
        this.backend = backend;
        backend.authed("seller/msg/getMsgListCount", call -> {
            int unread = 0;
            synchronized (this) {
                for (Map<String, Object> n : list(call.session.store(call).storeId)) {
                    if ("0".equals(n.get("is_read"))) unread++;
                }
            }
            return HomeRoutes.dataBean(0, unread);
        });

        backend.authed("seller/msg/readMsg", call -> {
            synchronized (this) {
                for (Map<String, Object> n : list(call.session.store(call).storeId)) n.put("is_read", "1");
            }
            return new ArrayList<>();
        });

        // Newest first, PAGE_SIZE a page; type 0 order notices, 1 shop notices.
        backend.authed("seller/msg/getMsgList", call -> {
            String storeId = call.session.store(call).storeId;
            int page = call.field("page").isEmpty() ? 1 : Integer.parseInt(call.field("page"));
            List<Map<String, Object>> ofType = new ArrayList<>();
            synchronized (this) {
                for (Map<String, Object> n : list(storeId)) {
                    if (String.valueOf(n.get("type")).equals(call.field("type"))) ofType.add(0, new LinkedHashMap<>(n));
                }
            }
            int lastPage = Math.max(1, (ofType.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            int from = Math.min(ofType.size(), (page - 1) * PAGE_SIZE);
            return obj("list", obj("data", new ArrayList<>(ofType.subList(from, Math.min(ofType.size(), from + PAGE_SIZE))),
                    "current_page", page, "last_page", lastPage));
        });
    }

    /**
     * Adds an unread notice to the store's list, for other routes to call when a store's event
     * makes one. type 0 is an order notice (订单通知), 1 a shop notice (店铺通知). style picks what
     * the list shows under the title: order notices show order_sn and order_money (style 2 a
     * refund: "原订单号"; style 3 member_account and member_mobile); shop notices show remark
     * (style 2), source and login_account (style 3, a web login), coupon_type and
     * coupon_use_condition (style 4), or an equity-card invitation (style 5: status, and mixed
     * with united_interest_card, store_name, invited_log_id). fields holds those values, named as
     * MsgListBean.DataBean names them. Answers the notice (its "id" among them); a caller may
     * change its fields later (an invitation's status).
     */
    public synchronized Map<String, Object> addNotice(String storeId, int type, int style, String title,
                                                      Map<String, ?> fields) {
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, Object> notice = obj("id", String.valueOf(nextId++), "store_id", storeId, "type", type,
                "title", title, "order_sn", "", "order_money", "", "source", "", "login_account", "",
                "member_account", "", "member_mobile", "", "coupon_type", "", "coupon_use_condition", "",
                "style", style, "remark", "", "logo", "", "is_read", "0", "created_at", now, "updated_at", now,
                "mixed", obj("united_interest_card", "", "store_name", "", "invited_log_id", ""), "status", 0);
        notice.putAll(fields);
        list(storeId).add(notice);
        return notice;
    }

    /** An order notice for a paid order, or for a refunded one (refunded true). */
    public Map<String, Object> orderNotice(String storeId, String orderSn, String money, boolean refunded) {
        return addNotice(storeId, 0, refunded ? 2 : 1, refunded ? "订单退款成功" : "订单支付成功",
                obj("order_sn", orderSn, "order_money", money));
    }

    /** A paid order's notice to the store of the seller with that mobile, as a run hands it on. */
    public String addOrderNotice(String ownerMobile, String orderSn, String money) {
        return (String) orderNotice(backend.seller(ownerMobile).stores.get(0).storeId, orderSn, money, false).get("id");
    }

    /** The store's notices, oldest first. */
    public synchronized List<Map<String, Object>> notices(String storeId) {
        return new ArrayList<>(list(storeId));
    }

    private List<Map<String, Object>> list(String storeId) {
        return notices.computeIfAbsent(storeId, k -> new ArrayList<>());
    }
}
