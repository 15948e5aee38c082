/*
 * Part of the backend stand-in (see BackendStandIn): the store's money and paid tools.
 *
 * - Store coupons (满减券, 折扣券, 商品券): added, listed by status (in effect until their end date
 *   passes, then ended), their stock raised, deleted once ended. Other parts of the stand-in
 *   (checkout's coupon popup, the equity card's gift pack) read them through coupons(storeId).
 * - Bank cards (refusals carry status 424, whose message the card screens show in their dialog):
 *   getCardInfo names the bank from the card number's prefix (a plain table of the
 *   prefixes runs use, BANKS); bindCardApply sends an SMS code to the card's reserved mobile and
 *   bindCard checks it; a card bound under the store's old account (handed over with legacyCard)
 *   is verified again by SMS (bindCardApplyForOld / bindCardForOld) before money goes to it.
 * - What the store pays the platform: the deposit (applyBailRecharge) and the receive-money QR
 *   stand (applyReceiveCode) make an order awaiting payment; payCode / receiverQr answer what the
 *   WeChat Pay or Alipay SDK is handed. Those services never pay here (their stand-ins answer that
 *   the user cancelled), so the orders stay unpaid and the deposit stays 0.
 */
package standin.backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static standin.backend.Json.obj;

public final class MoneyRoutes {
    /** Page size of the lists. */
    static final int PER_PAGE = 10;
    /** The platform's coupon types: id, name, description. */
    private static final String[][] COUPON_TYPES = {
            {"1", "满减券", "订单满一定金额可减免券的面额"},
            {"2", "折扣券", "订单满一定金额可按券的折扣优惠"},
            {"3", "商品券", "订单满一定金额可换购指定商品"},
    };

    /** Banks by card-number prefix: prefix, bank name, bank type (BankResEnum), card type. */
    private static final String[][] BANKS = {
            {"622202", "工商银行", "2", "储蓄卡"}, {"621700", "建设银行", "5", "储蓄卡"},
            {"622848", "农业银行", "1", "储蓄卡"}, {"622588", "招商银行", "7", "储蓄卡"},
            {"625802", "招商银行", "7", "信用卡"},
    };
    /** The platform's deposit threshold and the price of a receive-money QR stand, in yuan. */
    static final String BAIL_THRESHOLD = "1000.00";
    static final String QR_STAND_PRICE = "30.00";
    /** The platform's WeChat Pay merchant number, which the app hands to WeChat. */
    private static final String WECHAT_MCH_ID = "1900000109";

    /** A bank card of a store. */
    public static final class Card {
        public final int id;
        public final String storeId;
        public final String number;
        public final String[] bank;
        public final String holder;
        public final String idCard;
        public final String mobile;
        /** 1 once verified for the new account; 0 for a card of the old account not yet verified again. */
        public int hasBind;

        Card(int id, String storeId, String number, String[] bank, String holder, String idCard, String mobile, int hasBind) {
            this.id = id;
            this.storeId = storeId;
            this.number = number;
            this.bank = bank;
            this.holder = holder;
            this.idCard = idCard;
            this.mobile = mobile;
            this.hasBind = hasBind;
        }

        /** As lists show a card: its last four digits only. */
        public String masked() {
            return "**** **** **** " + number.substring(number.length() - 4);
        }
    }

    /** What the store is to pay the platform: a deposit recharge or a QR stand. Nothing pays it here. */
    public static final class PlatformOrder {
        public final String sn;
        public final String storeId;
        /** "bail" or "qr". */
        public final String kind;
        public final String amount;
        public final long createdAt;
        public final Map<String, String> details;
        public boolean paid;
        /** The pay types (1 Alipay, 2 WeChat) asked for, as the SDKs were handed them. */
        public final List<String> payTypes = new ArrayList<>();

        PlatformOrder(String sn, String storeId, String kind, String amount, long createdAt, Map<String, String> details) {
            this.sn = sn;
            this.storeId = storeId;
            this.kind = kind;
            this.amount = amount;
            this.createdAt = createdAt;
            this.details = details;
        }
    }

    /** One store coupon as addNewCoupon made it; received and used change as members take and use it. */
    public static final class Coupon {
        public final String id;
        public final String storeId;
        /** 1 满减券, 2 折扣券, 3 商品券. */
        public final String type;
        public final String name;
        /** Start and end, unix seconds. */
        public final long start;
        public final long end;
        public long stock;
        public long received;
        public long used;
        /** The amount off (type 1), the discount (type 2), "0" for a goods coupon. */
        public final String freeAmount;
        /** The least order amount it applies to. */
        public final String condition;
        /** 1 all goods, 2 the goods listed in goodsData ({"online":[ids],"offline":[ids]}). */
        public final int goodsRule;
        public final String goodsData;
        public final String limitedNumber;
        public final long createdAt;

        Coupon(String id, String storeId, Map<String, String> f, long start, long end, long createdAt) {
            this.id = id;
            this.storeId = storeId;
            this.type = f.get("coupon_type");
            this.name = f.get("name");
            this.start = start;
            this.end = end;
            this.stock = Long.parseLong(f.get("stock").trim());
            this.freeAmount = f.getOrDefault("free_amount", "0");
            this.condition = f.get("application_condition");
            this.goodsRule = "2".equals(f.get("goods_rule")) ? 2 : 1;
            this.goodsData = f.getOrDefault("goods_data", "");
            String limit = f.getOrDefault("limited_number", "");
            this.limitedNumber = limit.isEmpty() ? "0" : limit;
            this.createdAt = createdAt;
        }

        /** In effect until its end has passed (a coupon not yet begun counts too). */
        public boolean inEffect(long now) {
            return now <= end;
        }

        public long balanceStock() {
            return stock - received;
        }

        /** What it gives, e.g. 满100减10. */
        public String content() {
            String least = plain(condition);
            switch (type) {
                case "1":
                    return "满" + least + "减" + plain(freeAmount);
                case "2":
                    return "满" + least + "打" + plain(freeAmount) + "折";
                default:
                    return "满" + least + "可换购";
            }
        }
    }

    private final BackendStandIn backend;
    private int nextId = 1;
    /** Days the stand-in's clock is ahead of the real one (time passing in a run). */
    private long daysPassed;
    /** By store id, oldest first. */
    private final Map<String, List<Coupon>> coupons = new ConcurrentHashMap<>();
    private final Map<String, List<Card>> cards = new ConcurrentHashMap<>();
    /** By store id: the card details bindCardApply was given (the code went to their mobile). */
    private final Map<String, Map<String, String>> cardApplications = new ConcurrentHashMap<>();
    /** By order number. */
    private final Map<String, PlatformOrder> platformOrders = new ConcurrentHashMap<>();

    MoneyRoutes(BackendStandIn backend) {
        this.backend = backend;

        backend.authed("common/common/couponType", call -> {
            List<Object> list = new ArrayList<>();
            for (String[] t : COUPON_TYPES) list.add(obj("id", t[0], "name", t[1], "desc", t[2]));
            return list;
        });

        backend.authed("seller/marketing/addNewCoupon", call -> {
            addCoupon(call.session.store(call).storeId, call.fields);
            return new ArrayList<>();
        });

        // status 4: in effect; 2: ended.
        backend.authed("seller/marketing/getCouponList", call -> {
            BackendStandIn.Store store = call.session.store(call);
            boolean wanted = !"2".equals(call.field("status"));
            List<Object> items = new ArrayList<>();
            for (Coupon c : coupons(store.storeId)) {
                if (c.inEffect(now()) == wanted) items.add(couponItem(c));
            }
            return page(items, call);
        });

        backend.authed("seller/marketing/editCouponStock", call -> {
            Coupon c = coupon(call);
            long add;
            try {
                add = Long.parseLong(call.field("add_number").trim());
            } catch (NumberFormatException e) {
                add = 0;
            }
            if (add < 1) throw new BackendStandIn.Refusal(422, "请输入新增发行量");
            if (!c.inEffect(now())) throw new BackendStandIn.Refusal(422, "优惠券已失效");
            synchronized (this) {
                c.stock += add;
            }
            return new ArrayList<>();
        });

        backend.authed("seller/marketing/deleteCoupon", call -> {
            Coupon c = coupon(call);
            if (c.inEffect(now())) throw new BackendStandIn.Refusal(422, "未到截止时期，无法删除优惠券");
            coupons(c.storeId).remove(c);
            return new ArrayList<>();
        });

        // The coupon's goods pickers: the store's online and offline goods on sale (with stock when
        // has_stock is 1), as the goods part of the stand-in keeps them.
        backend.authed("seller/goods/onlineSelectList", call -> goodsPage(call, backend.goods.online(call.session.store(call).storeId)));
        backend.authed("seller/goods/offlineSelectList", call -> goodsPage(call, backend.goods.offline(call.session.store(call).storeId)));

        // ---- bank cards ----

        backend.authed("seller/bankCard/getCardInfo", call -> {
            call.session.store(call);
            String[] bank = bank(call.field("card_number"));
            return obj("bank_super_code", bank[0], "bank_name", bank[1], "bank_type", Integer.parseInt(bank[2]),
                    "card_type", bank[3]);
        });

        backend.authed("seller/bankCard/bindCardApply", call -> {
            BackendStandIn.Store store = call.session.store(call);
            bank(call.field("card_number"));
            if (call.field("user_name").trim().isEmpty()) throw new BackendStandIn.Refusal(424, "请填写持卡人本人真实姓名");
            if (call.field("ID_card").trim().length() != 18) throw new BackendStandIn.Refusal(424, "请填写持卡人本人身份证号");
            if (!call.field("mobile").matches("1\\d{10}")) throw new BackendStandIn.Refusal(424, "请填写银行预留手机号");
            if (card(store.storeId, call.field("card_number")) != null) throw new BackendStandIn.Refusal(424, "该银行卡已绑定");
            cardApplications.put(store.storeId, new java.util.HashMap<>(call.fields));
            backend.sendCode(call.field("mobile"));
            return new ArrayList<>();
        });

        backend.authed("seller/bankCard/bindCard", call -> {
            BackendStandIn.Store store = call.session.store(call);
            Map<String, String> applied = cardApplications.get(store.storeId);
            if (applied == null) throw new BackendStandIn.Refusal(424, "请先获取验证码");
            for (String f : new String[]{"card_number", "ID_card", "user_name", "mobile"}) {
                if (!applied.get(f).equals(call.field(f))) throw new BackendStandIn.Refusal(424, "银行卡信息已变更，请重新获取验证码");
            }
            if (!backend.takeCode(call.field("mobile"), call.field("verify_code"))) {
                throw new BackendStandIn.Refusal(424, "验证码错误");
            }
            cardApplications.remove(store.storeId);
            addCard(store.storeId, call.field("card_number"), call.field("user_name"), call.field("ID_card"),
                    call.field("mobile"), 1);
            return new ArrayList<>();
        });

        // Every card of the store; a card of the old account shows has_bind 0 until verified again.
        backend.authed("seller/bankCard/list", call -> {
            BackendStandIn.Store store = call.session.store(call);
            List<Object> list = new ArrayList<>();
            for (Card c : cards(store.storeId)) {
                list.add(obj("id", c.id, "has_bind", c.hasBind, "card_number", c.masked(), "bank_name", c.bank[1],
                        "mobile", c.mobile, "card_type_name", c.bank[1] + c.bank[3], "bank_type", Integer.parseInt(c.bank[2])));
            }
            return list;
        });

        backend.authed("seller/bankCard/cancelBind", call -> {
            Card c = cardById(call);
            cards(c.storeId).remove(c);
            return new ArrayList<>();
        });

        backend.authed("seller/bankCard/bindCardApplyForOld", call -> {
            backend.sendCode(cardById(call).mobile);
            return new ArrayList<>();
        });

        backend.authed("seller/bankCard/bindCardForOld", call -> {
            Card c = cardById(call);
            if (!backend.takeCode(c.mobile, call.field("verify_code"))) throw new BackendStandIn.Refusal(422, "验证码错误");
            c.hasBind = 1;
            return new ArrayList<>();
        });

        // ---- the deposit and the QR stand: orders the store pays the platform ----

        backend.authed("seller/user/bailDetail", call -> bailInfo(call.session.store(call).storeId, ""));

        backend.authed("seller/user/bailCashList", call -> {
            BackendStandIn.Store store = call.session.store(call);
            List<Object> records = new ArrayList<>();
            for (PlatformOrder o : orders(store.storeId, "bail")) {
                if (!o.paid) continue;
                records.add(obj("id", o.sn, "cash_sn", o.sn, "cash_title", "保证金充值", "cash_seller_id", "",
                        "cash_store_id", o.storeId, "cash_amount", o.amount, "cash_fee", "0.00", "cash_card", "",
                        "cash_card_id", "", "cash_status", "1", "is_plus", 0, "created_at", String.valueOf(o.createdAt),
                        "updated_at", String.valueOf(o.createdAt)));
            }
            return obj("list", page(records, call));
        });

        backend.authed("seller/user/applyBailRecharge", call -> {
            BackendStandIn.Store store = call.session.store(call);
            if (!positive(call.field("pay_money"))) throw new BackendStandIn.Refusal(422, "请输入充值金额");
            PlatformOrder o = newOrder(store.storeId, "bail", money(call.field("pay_money")), new java.util.HashMap<>());
            return bailInfo(store.storeId, o.sn);
        });

        backend.authed("seller/pay/payCode", call -> pay(call, "bail"));

        backend.authed("seller/tool/receiveCodeInfo", call -> {
            BackendStandIn.Store store = call.session.store(call);
            PlatformOrder applied = null;
            for (PlatformOrder o : orders(store.storeId, "qr")) applied = o;
            String content = "<p>收钱码台卡：顾客扫码付款，货款直达店铺账户。</p>";
            if (applied != null) {
                Map<String, String> d = applied.details;
                content = "<p>收钱码申请" + (applied.paid ? "已支付，台卡制作中" : "待支付") + "（订单号 " + applied.sn
                        + "，" + applied.amount + "元）</p><p>收件人：" + d.get("receiver_name") + " " + d.get("receiver_mobile")
                        + "</p><p>地址：" + d.get("province_name") + d.get("city_name") + d.get("region_name")
                        + d.get("area_name") + d.get("address_info") + "</p>";
            }
            return obj("money", QR_STAND_PRICE, "content", content);
        });

        backend.authed("seller/tool/applyReceiveCode", call -> {
            BackendStandIn.Store store = call.session.store(call);
            if (call.field("receiver_name").trim().isEmpty()) throw new BackendStandIn.Refusal(422, "请输入收件人姓名");
            if (!call.field("receiver_mobile").matches("1\\d{10}")) throw new BackendStandIn.Refusal(422, "请输入完整手机号码");
            for (String f : new String[]{"province_id", "city_id", "region_id"}) {
                if (call.field(f).isEmpty()) throw new BackendStandIn.Refusal(422, "请选择所在地区");
            }
            if (call.field("address_info").trim().isEmpty()) throw new BackendStandIn.Refusal(422, "请输入详细地址");
            if (!positive(call.field("pay_money")) || new BigDecimal(call.field("pay_money")).compareTo(new BigDecimal(QR_STAND_PRICE)) != 0) {
                throw new BackendStandIn.Refusal(422, "支付金额有误");
            }
            PlatformOrder o = newOrder(store.storeId, "qr", QR_STAND_PRICE, new java.util.HashMap<>(call.fields));
            return obj("is_pay_bail", store.isPayBail, "order_sn", o.sn, "value", "", "msg_count", 0,
                    "user_agreement_detail", "");
        });

        backend.authed("seller/servicePay/receiverQr", call -> pay(call, "qr"));
    }

    // ---- what other parts of the stand-in, runs and tests use ----

    /** The store's coupons, oldest first (the live list: take a copy to walk it while others add). */
    public List<Coupon> coupons(String storeId) {
        return coupons.computeIfAbsent(storeId, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
    }

    /** Time passes: the stand-in's clock moves the given number of days on (coupons end). */
    public synchronized void daysPass(String days) {
        daysPassed += Long.parseLong(days);
    }

    /** The stand-in's clock, unix seconds. */
    public synchronized long now() {
        return System.currentTimeMillis() / 1000 + daysPassed * 86400;
    }

    // ---- coupons ----

    /**
     * Adds a coupon to the store as addNewCoupon does, from its fields (coupon_type, name,
     * use_time_day "start,end" in unix seconds, stock, free_amount, application_condition,
     * goods_rule, goods_data, limited_number); refuses what addNewCoupon refuses. Tests set up
     * coupons this way.
     */
    public Coupon addCoupon(String storeId, Map<String, String> fields) {
        String type = fields.getOrDefault("coupon_type", "");
        if (!type.matches("[123]")) throw new BackendStandIn.Refusal(422, "请选择优惠券类型");
        if (fields.getOrDefault("name", "").trim().isEmpty()) throw new BackendStandIn.Refusal(422, "请输入优惠券名称");
        String[] time = fields.getOrDefault("use_time_day", "").split(",");
        long start;
        long end;
        try {
            start = Long.parseLong(time[0].trim());
            end = Long.parseLong(time[1].trim());
        } catch (RuntimeException e) {
            throw new BackendStandIn.Refusal(422, "请选择使用时间");
        }
        if (end <= start) throw new BackendStandIn.Refusal(422, "结束时间应晚于开始时间");
        long stock;
        try {
            stock = Long.parseLong(fields.getOrDefault("stock", "").trim());
        } catch (NumberFormatException e) {
            stock = 0;
        }
        if (stock < 1 || stock > 20000) throw new BackendStandIn.Refusal(422, "发行张数1～20000");
        if (!type.equals("3") && !positive(fields.getOrDefault("free_amount", ""))) {
            throw new BackendStandIn.Refusal(422, "请输入券的面额");
        }
        if (!positive(fields.getOrDefault("application_condition", ""))) {
            throw new BackendStandIn.Refusal(422, "请输入用券最低订单金额");
        }
        synchronized (this) {
            Coupon coupon = new Coupon(String.valueOf(nextId++), storeId, fields, start, end, now());
            coupons(storeId).add(coupon);
            return coupon;
        }
    }

    private Object goodsPage(BackendStandIn.Call call, List<GoodsRoutes.Goods> goods) {
        List<Object> items = new ArrayList<>();
        for (GoodsRoutes.Goods g : goods) {
            if (g.shelfStatus != GoodsRoutes.ON_SHELF || "1".equals(call.field("has_stock")) && g.totalStock() <= 0) continue;
            BigDecimal max = BigDecimal.ZERO;
            for (GoodsRoutes.Sku sku : g.skus) max = max.max(new BigDecimal(sku.price));
            List<String> images = new ArrayList<>();
            for (String key : g.images) images.add(backend.goods.imageUrl(key));
            items.add(obj("id", g.id, "name", g.name, "min_price", g.minPrice(),
                    "max_price", max.setScale(2, RoundingMode.HALF_UP).toPlainString(), "shop_spu", g.id,
                    "images", images, "total_stock", String.valueOf(g.totalStock()), "isCheckedLocal", false));
        }
        return page(items, call);
    }

    private Coupon coupon(BackendStandIn.Call call) {
        BackendStandIn.Store store = call.session.store(call);
        for (Coupon c : coupons(store.storeId)) {
            if (c.id.equals(call.field("coupon_id"))) return c;
        }
        throw new BackendStandIn.Refusal(404, "优惠券不存在");
    }

    private Object couponItem(Coupon c) {
        String valid = day(c.start) + "-" + day(c.end);
        boolean inEffect = c.inEffect(now());
        return obj("id", c.id, "coupon_type", c.type, "name", c.name, "description", "",
                "preferential_content", c.content(), "free_amount", c.freeAmount,
                "application_condition", c.condition, "balance_stock", c.balanceStock(),
                "received_number", String.valueOf(c.received), "used_number", String.valueOf(c.used),
                "total_pay_money", "0.00", "status", inEffect ? 4 : 2, "status_name", inEffect ? "生效中" : "已失效",
                "stock", c.stock, "limited_number", c.limitedNumber, "receive_time_str", valid,
                "valid_time_str", valid, "issue_type_str", "", "coupon_type_name", COUPON_TYPES[Integer.parseInt(c.type) - 1][1],
                "goods_rule_name", c.goodsRule == 1 ? "全部商品" : "部分商品", "goods_rule", c.goodsRule);
    }

    // ---- bank cards ----

    /** The bank a card number belongs to: {prefix, name, type, card type}; an unknown one is refused. */
    private static String[] bank(String number) {
        if (!number.matches("\\d{16,19}")) throw new BackendStandIn.Refusal(424, "请输入正确的银行卡号");
        for (String[] b : BANKS) {
            if (number.startsWith(b[0])) return b;
        }
        throw new BackendStandIn.Refusal(424, "暂不支持该银行卡");
    }

    /** The store's bank cards, oldest first. */
    public List<Card> cards(String storeId) {
        return cards.computeIfAbsent(storeId, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
    }

    /**
     * A card the store bound under its old account before this system (handed over from the old
     * system as its staff migrate it): listed with has_bind 0 until its mobile confirms it again.
     */
    public Card legacyCard(String sellerMobile, String number, String holder, String holderMobile) {
        BackendStandIn.Seller seller = backend.seller(sellerMobile);
        return addCard(seller.stores.get(0).storeId, number, holder, "", holderMobile, 0);
    }

    private synchronized Card addCard(String storeId, String number, String holder, String idCard, String mobile, int hasBind) {
        Card c = new Card(nextId++, storeId, number, bank(number), holder, idCard, mobile, hasBind);
        cards(storeId).add(c);
        return c;
    }

    private Card card(String storeId, String number) {
        for (Card c : cards(storeId)) {
            if (c.number.equals(number)) return c;
        }
        return null;
    }

    private Card cardById(BackendStandIn.Call call) {
        BackendStandIn.Store store = call.session.store(call);
        for (Card c : cards(store.storeId)) {
            if (String.valueOf(c.id).equals(call.field("id")) || String.valueOf(c.id).equals(call.field("bank_card_id"))) return c;
        }
        throw new BackendStandIn.Refusal(404, "银行卡不存在");
    }

    // ---- what the store pays the platform ----

    private synchronized PlatformOrder newOrder(String storeId, String kind, String amount, Map<String, String> details) {
        String sn = (kind.equals("bail") ? "BR" : "QR") + new SimpleDateFormat("yyyyMMdd").format(new Date(now() * 1000))
                + String.format("%06d", nextId++);
        PlatformOrder o = new PlatformOrder(sn, storeId, kind, amount, now(), details);
        platformOrders.put(sn, o);
        return o;
    }

    /** The store's orders of that kind, oldest first. */
    public List<PlatformOrder> orders(String storeId, String kind) {
        List<PlatformOrder> list = new ArrayList<>();
        for (PlatformOrder o : platformOrders.values()) {
            if (o.storeId.equals(storeId) && o.kind.equals(kind)) list.add(o);
        }
        list.sort((a, b) -> a.sn.compareTo(b.sn));
        return list;
    }

    /** The deposit paid (orders the payment services paid), as BailInfoBean reads it. */
    private Object bailInfo(String storeId, String orderSn) {
        BigDecimal paid = BigDecimal.ZERO;
        for (PlatformOrder o : orders(storeId, "bail")) {
            if (o.paid) paid = paid.add(new BigDecimal(o.amount));
        }
        return obj("bail_info", obj("bail_payment", paid.setScale(2, RoundingMode.HALF_UP).toPlainString(),
                "bail_threshold", BAIL_THRESHOLD, "order_sn", orderSn));
    }

    /**
     * What the app hands the payment SDK for an order awaiting payment: Alipay's order string
     * (pay_type 1) or WeChat Pay's prepay fields (pay_type 2).
     */
    private Object pay(BackendStandIn.Call call, String kind) {
        BackendStandIn.Store store = call.session.store(call);
        PlatformOrder o = platformOrders.get(call.field("order_sn"));
        if (o == null || !o.storeId.equals(store.storeId) || !o.kind.equals(kind)) {
            throw new BackendStandIn.Refusal(404, "订单不存在");
        }
        if (o.paid) throw new BackendStandIn.Refusal(422, "订单已支付");
        String subject = kind.equals("bail") ? "店铺保证金充值" : "收钱码台卡";
        String payString;
        switch (call.field("pay_type")) {
            case "1":
                payString = "out_trade_no=" + o.sn + "&total_amount=" + o.amount + "&subject=" + subject;
                break;
            case "2":
                payString = "{\"package\":\"Sign=WXPay\",\"partnerid\":\"" + WECHAT_MCH_ID + "\",\"prepayid\":\"wx"
                        + o.sn + "\",\"noncestr\":\"" + Integer.toHexString(o.sn.hashCode()) + "\",\"timestamp\":\"" + o.createdAt + "\"}";
                break;
            default:
                throw new BackendStandIn.Refusal(422, "请选择微信或支付宝支付");
        }
        synchronized (this) {
            o.payTypes.add(call.field("pay_type"));
        }
        return obj("paystring", payString, "orderNumber", o.sn, "order_id", Math.abs(o.sn.hashCode() % 100000));
    }

    // ---- helpers ----

    /** One page of the list, as the app's paged beans read it (data, current_page, last_page). */
    static Map<String, Object> page(List<Object> all, BackendStandIn.Call call) {
        int page = Math.max(1, parseInt(call.field("page"), 1));
        int perPage = Math.max(1, parseInt(call.field("per_page"), PER_PAGE));
        int from = Math.min(all.size(), (page - 1) * perPage);
        List<Object> data = new ArrayList<>(all.subList(from, Math.min(all.size(), from + perPage)));
        int last = Math.max(1, (all.size() + perPage - 1) / perPage);
        return obj("data", data, "current_page", page, "last_page", last, "total", all.size(), "per_page", perPage);
    }

    private static int parseInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static boolean positive(String amount) {
        try {
            return new BigDecimal(amount.trim()).signum() > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** An amount as the app shows it: two decimals. */
    static String money(String amount) {
        return new BigDecimal(amount.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** An amount without trailing zeros, e.g. 100 or 8.5. */
    static String plain(String amount) {
        return new BigDecimal(amount.trim()).stripTrailingZeros().toPlainString();
    }

    private static String day(long seconds) {
        return new SimpleDateFormat("yyyy.MM.dd").format(new Date(seconds * 1000));
    }
}
