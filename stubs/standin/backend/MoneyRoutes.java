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
 * - The goods payment and the marked cash, computed from the store's paid orders and refunds in
 *   the order book OrderRoutes keeps (paid amounts, refunds, pay ways: see THROUGH_PLATFORM), and from
 *   the withdrawals to bank cards (applyCashToBankCard, checked with the pay password that
 *   MineRoutes keeps): the funds (accountFunds, fundsDetail), the bills by month (getMonthBilling,
 *   billingDetails), the marked cash (getMonthMarkCashier, markCashierDetails), the withdrawals
 *   (paymentCashList, applyCashInfoToBankCard). A withdrawal is in review (cash_status 0) until the
 *   platform pays it out, which does not happen here; meanwhile it is off the available amount.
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

    /**
     * How the orders OrderRoutes keeps were paid. Through the platform's payment service (a scanned
     * payment code, WeChat Pay online): that money is the store's goods payment. Marked paid at the
     * till (paid outside the platform: the customer's own Alipay/WeChat, POS, cash), in the order of
     * the app's pay_type (1 支付宝, 2 微信, 3 POS, 4 余额, 5 other): the marked cash only. Any other
     * way (the member's stored value, whose money came in at the recharge) counts in neither.
     */
    private static final List<String> THROUGH_PLATFORM = java.util.Arrays.asList(OrderRoutes.PAY_SCAN, OrderRoutes.PAY_WECHAT);
    private static final List<String> MARKED = java.util.Arrays.asList("支付宝", "微信", "POS机", "余额", OrderRoutes.PAY_CASH);
    /** The bills' kinds (getStoreBalanceType): type, name. */
    private static final String[][] BILL_TYPES = {{"1", "订单收入"}, {"2", "订单退款"}, {"3", "提现"}};

    /** A withdrawal of goods payment to a bank card. */
    public static final class Withdrawal {
        public final String sn;
        public final String storeId;
        public final BigDecimal amount;
        public final Card card;
        public final long time;
        /** 0 in review, 1 paid out, 2 failed. */
        public int status;

        Withdrawal(String sn, String storeId, BigDecimal amount, Card card, long time) {
            this.sn = sn;
            this.storeId = storeId;
            this.amount = amount;
            this.card = card;
            this.time = time;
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
    private final Map<String, List<Withdrawal>> withdrawals = new ConcurrentHashMap<>();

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

        // ---- the goods payment, the bills, the marked cash, withdrawals ----

        backend.authed("seller/user/accountFunds", call -> {
            String storeId = call.session.store(call).storeId;
            return obj("store_info", obj("payment_total", yuan(balance(storeId)), "bail_payment", yuan(bailPaid(storeId)),
                    "mark_money", yuan(marked(storeId))));
        });

        backend.authed("seller/user/fundsDetail", call -> {
            String storeId = call.session.store(call).storeId;
            String available = yuan(available(storeId)), balance = yuan(balance(storeId));
            return obj("funds_info", obj("payment_total", balance, "available_payment", available,
                    "withdraw_payment", yuan(withdrawn(storeId, false)), "arrears_payment", "0.00",
                    "new_available_payment", available, "new_payment_total", balance));
        });

        // The account before this one: a store opened here has none (status 1 hides it).
        backend.authed("seller/user/getStoreAccountInfo", call -> {
            call.session.store(call);
            return obj("info", obj("available_payment", "0.00", "notice_msg", "", "prompt_msg", "", "status", 1));
        });

        backend.authed("seller/user/getStoreBalanceType", call -> {
            call.session.store(call);
            List<Object> list = new ArrayList<>();
            for (String[] t : BILL_TYPES) list.add(obj("type", t[0], "name", t[1], "logo", ""));
            return obj("list", list);
        });

        backend.authed("seller/user/getMonthBilling", call -> monthTotals(bills(call)));
        backend.authed("seller/user/billingDetails", call -> obj("list", page(new ArrayList<>(bills(call)), call)));
        backend.authed("seller/user/getMonthMarkCashier", call -> monthTotals(markedEntries(call)));
        backend.authed("seller/user/markCashierDetails", call -> obj("list", page(new ArrayList<>(markedEntries(call)), call)));

        backend.authed("seller/user/applyCashToBankCard", call -> {
            BackendStandIn.Store store = call.session.store(call);
            // The pay password as the Mine part of the stand-in keeps it.
            if (!backend.mine.payPasswordIs(call.session.seller, call.field("pay_password"))) {
                throw new BackendStandIn.Refusal(422, "支付密码错误");
            }
            if (!positive(call.field("money"))) throw new BackendStandIn.Refusal(422, "请输入提现金额");
            BigDecimal amount = new BigDecimal(call.field("money").trim()).setScale(2, RoundingMode.HALF_UP);
            Card card = cardById(call);
            if (card.hasBind != 1) throw new BackendStandIn.Refusal(422, "请先验证该银行卡");
            synchronized (this) {
                if (amount.compareTo(available(store.storeId)) > 0) throw new BackendStandIn.Refusal(422, "提现金额超过可提现余额");
                String sn = "TX" + new SimpleDateFormat("yyyyMMdd").format(new Date(now() * 1000)) + String.format("%06d", nextId++);
                withdrawals(store.storeId).add(new Withdrawal(sn, store.storeId, amount, card, now()));
                return obj("order_sn", sn);
            }
        });

        backend.authed("seller/user/paymentCashList", call -> {
            List<Object> list = new ArrayList<>();
            List<Withdrawal> all = new ArrayList<>(withdrawals(call.session.store(call).storeId));
            java.util.Collections.reverse(all);
            for (Withdrawal w : all) list.add(cashItem(w));
            return obj("list", page(list, call));
        });

        backend.authed("seller/user/applyCashInfoToBankCard", call -> {
            for (Withdrawal w : withdrawals(call.session.store(call).storeId)) {
                if (w.sn.equals(call.field("order_sn"))) {
                    Map<String, Object> item = cashItem(w);
                    item.put("cash_status", w.status);
                    item.put("cash_card_name", w.card.bank[1]);
                    item.put("failed_reason", "");
                    return item;
                }
            }
            throw new BackendStandIn.Refusal(404, "提现记录不存在");
        });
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

    /** The deposit paid: the deposit orders the payment services paid. */
    private BigDecimal bailPaid(String storeId) {
        BigDecimal paid = BigDecimal.ZERO;
        for (PlatformOrder o : orders(storeId, "bail")) {
            if (o.paid) paid = paid.add(new BigDecimal(o.amount));
        }
        return paid;
    }

    /** The deposit as BailInfoBean reads it. */
    private Object bailInfo(String storeId, String orderSn) {
        return obj("bail_info", obj("bail_payment", yuan(bailPaid(storeId)), "bail_threshold", BAIL_THRESHOLD, "order_sn", orderSn));
    }

    /**
     * What the app hands the payment SDK for an order awaiting payment: Alipay's order string
     * (pay_type 1) or WeChat Pay's prepay fields (pay_type 2).
     */
    private Object pay(BackendStandIn.Call call, String kind) {
        // The call names no store: the order is of one of the seller's.
        PlatformOrder o = platformOrders.get(call.field("order_sn"));
        if (o == null || call.session.seller.stores.stream().noneMatch(s -> s.storeId.equals(o.storeId)) || !o.kind.equals(kind)) {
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

    // ---- the goods payment from the store's paid orders (OrderRoutes), withdrawals ----

    /** The store's paid orders (as OrderRoutes keeps them) paid in one of the ways. */
    private List<OrderRoutes.Order> paid(String storeId, List<String> ways) {
        List<OrderRoutes.Order> list = new ArrayList<>();
        for (OrderRoutes.Order o : backend.orders.orders(storeId)) {
            if (o.isPaid() && ways.contains(o.payWay)) list.add(o);
        }
        return list;
    }

    /** What is left of the orders' payments: paid less refunded. */
    private static BigDecimal kept(List<OrderRoutes.Order> orders) {
        BigDecimal sum = BigDecimal.ZERO;
        for (OrderRoutes.Order o : orders) sum = sum.add(o.paid).subtract(o.refunded);
        return sum;
    }

    public List<Withdrawal> withdrawals(String storeId) {
        return withdrawals.computeIfAbsent(storeId, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
    }

    /** The goods payment earned: orders paid through the payment service less their refunds. */
    public BigDecimal income(String storeId) {
        return kept(paid(storeId, THROUGH_PLATFORM));
    }

    /** Withdrawn: paid out only, or also those in review (not the failed ones). */
    private BigDecimal withdrawn(String storeId, boolean paidOutOnly) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Withdrawal w : withdrawals(storeId)) {
            if (w.status == 1 || !paidOutOnly && w.status == 0) sum = sum.add(w.amount);
        }
        return sum;
    }

    /** What the goods-payment account holds: earned less what was paid out. */
    public BigDecimal balance(String storeId) {
        return income(storeId).subtract(withdrawn(storeId, true));
    }

    /** What may be withdrawn: earned less every withdrawal paid out or in review. */
    public BigDecimal available(String storeId) {
        return income(storeId).subtract(withdrawn(storeId, false));
    }

    /** The marked cash: orders marked paid at the till, less their refunds. */
    public BigDecimal marked(String storeId) {
        return kept(paid(storeId, MARKED));
    }

    /**
     * The bill entries of the store in [start_time, end_time] (unix seconds; empty for no bound) of
     * the kinds asked for (type, comma-joined BILL_TYPES; empty for all), newest first: goods
     * payment earned (1), refunded (2), withdrawn (3).
     */
    private List<Map<String, Object>> bills(BackendStandIn.Call call) {
        String storeId = call.session.store(call).storeId;
        List<String> types = call.field("type").isEmpty() ? java.util.Arrays.asList("1", "2", "3")
                : java.util.Arrays.asList(call.field("type").split(","));
        List<Map<String, Object>> all = new ArrayList<>();
        synchronized (backend.orders) {
            for (OrderRoutes.Order o : paid(storeId, THROUGH_PLATFORM)) {
                all.add(entry(storeId, o.sn, "订单收入", o.payWay, 1, o.paid, 0, o.paidAt));
                for (Object[] r : o.refundsMade) all.add(entry(storeId, o.sn, "订单退款", "订单退款", 2, (BigDecimal) r[0], 1, (Long) r[1]));
            }
        }
        for (Withdrawal w : withdrawals(storeId)) {
            if (w.status != 2) all.add(entry(storeId, w.sn, "提现", "提现到" + w.card.bank[1], 3, w.amount, 1, w.time));
        }
        return within(all, call, types, "type");
    }

    /** The marked cash's entries, as bills: marked payments (+) and their refunds (-), by pay_type. */
    private List<Map<String, Object>> markedEntries(BackendStandIn.Call call) {
        String storeId = call.session.store(call).storeId;
        List<String> types = call.field("pay_type").isEmpty() ? java.util.Arrays.asList("1", "2", "3", "4", "5")
                : java.util.Arrays.asList(call.field("pay_type").split(","));
        List<Map<String, Object>> all = new ArrayList<>();
        synchronized (backend.orders) {
            for (OrderRoutes.Order o : paid(storeId, MARKED)) {
                int payType = MARKED.indexOf(o.payWay) + 1;
                all.add(entry(storeId, o.sn, "标记收款（" + o.payWay + "）", "标记收款", payType, o.paid, 0, o.paidAt));
                for (Object[] r : o.refundsMade) {
                    all.add(entry(storeId, o.sn, "标记退款（" + o.payWay + "）", "标记退款", payType, (BigDecimal) r[0], 1, (Long) r[1]));
                }
            }
        }
        for (Map<String, Object> e : all) e.put("pay_type", e.get("type"));
        return within(all, call, types, "type");
    }

    private static Map<String, Object> entry(String storeId, String sn, String name, String bizName, int type,
                                             BigDecimal amount, int isPlus, long time) {
        return obj("id", sn + "-" + type + "-" + time, "order_sn", sn, "transaction_name", name, "biz_type_name", bizName,
                "end_balance", "", "store_id", storeId, "type", type, "amount", yuan(amount), "is_plus", isPlus,
                "created_at", String.valueOf(time), "updated_at", String.valueOf(time));
    }

    private static List<Map<String, Object>> within(List<Map<String, Object>> all, BackendStandIn.Call call,
                                                    List<String> types, String typeKey) {
        long from = call.field("start_time").isEmpty() ? Long.MIN_VALUE : Long.parseLong(call.field("start_time"));
        long to = call.field("end_time").isEmpty() ? Long.MAX_VALUE : Long.parseLong(call.field("end_time"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> e : all) {
            long t = Long.parseLong((String) e.get("created_at"));
            if (t >= from && t <= to && types.contains(String.valueOf(e.get(typeKey)))) out.add(e);
        }
        out.sort((a, b) -> Long.compare(Long.parseLong((String) b.get("created_at")), Long.parseLong((String) a.get("created_at"))));
        return out;
    }

    /** Income (entries added) and expenditure (entries taken off) of a list of entries. */
    private static Object monthTotals(List<Map<String, Object>> entries) {
        BigDecimal in = BigDecimal.ZERO, out = BigDecimal.ZERO;
        for (Map<String, Object> e : entries) {
            BigDecimal amount = new BigDecimal((String) e.get("amount"));
            if ((Integer) e.get("is_plus") == 0) in = in.add(amount);
            else out = out.add(amount);
        }
        return obj("info", obj("income_money", yuan(in), "expend_money", yuan(out)));
    }

    private static Map<String, Object> cashItem(Withdrawal w) {
        return obj("id", w.sn, "cash_sn", w.sn, "cash_title", "提现到" + w.card.bank[1] + "(" + w.card.number.substring(w.card.number.length() - 4) + ")",
                "cash_seller_id", "", "cash_store_id", w.storeId, "cash_amount", yuan(w.amount), "cash_fee", "0.00",
                "cash_card", w.card.masked(), "cash_card_id", String.valueOf(w.card.id), "cash_status", String.valueOf(w.status),
                "is_plus", "1", "coupon_id", "", "created_at", String.valueOf(w.time), "updated_at", String.valueOf(w.time));
    }

    private static String yuan(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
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
