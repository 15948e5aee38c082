/*
 * Part of the backend stand-in (see BackendStandIn): each store's order book and what is read from
 * it. The orders list (member/order/getSelect, list) and an order's detail (orderInformation), the
 * receipt (getPrintReceipt for the till's own printer, printReceipt for the store's cloud printer),
 * refunding a counter order's line (refundCounterOrder), a customer's refund request agreed or
 * refused (seller/order/dealWithOrderRefund), and Home's figures (seller/home/dataCenterNew; the
 * to-ship and after-sales counts of seller/home/detail come from here too). Besides: the codes
 * customers hold for a store and their write-off (seller/verification/...), and the distribution
 * market of goods other stores offer (seller/distributeGoods/...).
 *
 * The Java API, for the other routes (checkout makes and pays counter orders):
 *   Order o = backend.orders.newOrder(storeId, OrderRoutes.COUNTER, 10)    // unpaid, 待支付
 *           .line(goodsId, "可乐", "500ml", "3.00", 2).member("13900000000", "张三").discount("1.00");
 *   backend.orders.markPaid(o.sn, OrderRoutes.PAY_BALANCE);                // paid = total - discount
 *   backend.orders.close(o.sn);                                            // an unpaid order given up
 * and order(sn), orders(storeId); code(storeId, code) and use(code) for a gift settled at the till.
 * What reaches the backend from outside the app has public methods taking Strings (a run calls
 * them as stand-in:orders.<method>:...): a customer's online order (placeOnlineOrder), refund
 * request (requestRefund), code (newCode) and payment code (payCode), a supplier's offer
 * (offerForDistribution), and, as state a test or run starts from, a paid counter order
 * (addCounterOrder) and an order made days ago (backdate).
 */
package standin.backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.backend.Json.obj;

public final class OrderRoutes {
    /** The kinds of order. */
    public static final String COUNTER = "counter", ONLINE = "online", RECHARGE = "recharge", GIVEAWAY = "giveaway";
    /** Pay ways; an order paid from the member's stored value is refunded to it. */
    public static final String PAY_CASH = "现金", PAY_SCAN = "扫码支付", PAY_BALANCE = "会员储值", PAY_WECHAT = "微信支付";
    /** Order statuses, as the app names them. */
    public static final int UNPAID = 10, TO_SHIP = 20, TO_RECEIVE = 30, DONE = 40, PART_REFUNDED = 60, CLOSED = 70;
    /** A refund request's: waiting for the seller, refused, agreed (refunded). */
    public static final int REFUND_WAITING = 10, REFUND_REFUSED = 20, REFUND_AGREED = 30;
    /** How long a customer's refund request waits for the seller before it is agreed by itself. */
    static final long REFUND_WINDOW = 7 * 86400;
    static final int PAGE = 20;
    static final BigDecimal NONE = new BigDecimal("0.00");

    /** One line of an order: goods, spec, unit price and quantity; its share of the paid amount. */
    public static final class Line {
        public final String id, goodsId, name, spec, image;
        public final BigDecimal price;
        public final int quantity;
        public BigDecimal paid = NONE, refunded = NONE;

        Line(String id, String goodsId, String name, String spec, String price, int quantity) {
            this.id = id;
            this.goodsId = goodsId;
            this.name = name;
            this.spec = spec;
            this.image = "";
            this.price = money(price);
            this.quantity = quantity;
        }

        public BigDecimal amount() {
            return price.multiply(BigDecimal.valueOf(quantity));
        }
    }

    /** A customer's refund request on an online order. */
    public static final class Refund {
        public final String id, serviceSn, cause, reason;
        public final BigDecimal amount;
        public final long appliedAt;
        public int status = REFUND_WAITING;
        public String remark = "";
        public long handledAt;

        Refund(String id, String serviceSn, String amount, String cause, String reason, long appliedAt) {
            this.id = id;
            this.serviceSn = serviceSn;
            this.amount = money(amount);
            this.cause = cause;
            this.reason = reason;
            this.appliedAt = appliedAt;
        }
    }

    /** An order of a store. */
    public static final class Order {
        public final String id, sn, storeId, kind;
        /** The app's order_type: 10 goods at the till, 11 quick amount, 12 member recharge, 13 giveaway, 1 online delivery, 15 online pickup. */
        public final int orderType;
        public final List<Line> lines = new ArrayList<>();
        public final List<Refund> refunds = new ArrayList<>();
        public BigDecimal discount = NONE, paid = NONE, refunded = NONE;
        public String memberMobile = "", memberName = "", payWay = "", cashier = "", remark = "";
        /** Who receives an online order, and where. */
        public String receiverName = "", receiverMobile = "", address = "";
        public int status = UNPAID;
        public long createdAt, paidAt, finishedAt;
        /** Each refund made: {amount, unix seconds}, oldest first (the store's bills list them). */
        public final List<Object[]> refundsMade = new ArrayList<>();

        Order(String id, String sn, String storeId, String kind, int orderType, long now) {
            this.id = id;
            this.sn = sn;
            this.storeId = storeId;
            this.kind = kind;
            this.orderType = orderType;
            this.createdAt = now;
        }

        private int nextLine = 1;

        public synchronized Order line(String goodsId, String name, String spec, String price, int quantity) {
            lines.add(new Line(id + "-" + nextLine++, goodsId, name, spec, price, quantity));
            return this;
        }

        public Order member(String mobile, String name) {
            memberMobile = mobile == null ? "" : mobile;
            memberName = name == null ? "" : name;
            return this;
        }

        public Order discount(String amount) {
            discount = money(amount);
            return this;
        }

        public Order cashier(String name) {
            cashier = name;
            return this;
        }

        public BigDecimal total() {
            BigDecimal t = BigDecimal.ZERO;
            for (Line l : lines) t = t.add(l.amount());
            return t;
        }

        public boolean isPaid() {
            return paidAt != 0;
        }
    }

    private final BackendStandIn backend;
    private final List<Order> orders = new ArrayList<>();
    private final Map<String, String> payCodes = new LinkedHashMap<>();
    private int nextId = 1;

    OrderRoutes(BackendStandIn backend) {
        this.backend = backend;
        String m = "member" + BackendStandIn.MEMBER_PREFIX;

        backend.authed(m + "order/getSelect", call -> {
            call.session.store(call);
            List<Object> groups = new ArrayList<>();
            groups.add(group("订单类型", "type", 0, "全部", 1, "门店", 2, "网店"));
            groups.add(group("订单状态", "status", 0, "全部", UNPAID, "待付款", TO_SHIP, "待发货", TO_RECEIVE, "待收货",
                    DONE, "已完成", 100, "售后"));
            groups.add(group("下单时间", "create_time_type", 0, "全部", 1, "今日", 2, "近7日", 3, "近30日"));
            groups.add(group("订单来源", "order_type", 0, "全部", 10, "商品收银", 11, "快速收银", 12, "会员充值",
                    13, "赠品订单", 1, "快递配送", 15, "到店自提"));
            groups.add(group("售后状态", "refund_status", 0, "全部", 1, "无售后", 2, "有售后"));
            return groups;
        });

        backend.authed(m + "order/list", call -> list(call));

        backend.authed(m + "order/orderInformation", call -> {
            String storeId = call.session.store(call).storeId;
            synchronized (this) {
                if ("4".equals(call.field("es_order_type"))) {
                    for (Order o : orders) {
                        for (Refund r : o.refunds) {
                            if (o.storeId.equals(storeId) && r.serviceSn.equals(call.field("order_sn"))) return safeguard(o, r);
                        }
                    }
                    throw new BackendStandIn.Refusal(422, "售后单不存在");
                }
                Order o = own(storeId, call.field("order_sn"));
                return o.kind.equals(ONLINE) ? express(o) : normal(o);
            }
        });

        backend.authed(m + "order/getPrintReceipt", call -> {
            Order o = own(call.session.store(call).storeId, call.field("order_sn"));
            String text = receipt(call.session.store(call), o, !"1".equals(call.field("is_new")));
            StringBuilder hex = new StringBuilder("1B40");
            for (byte b : text.getBytes(Charset.forName("GB18030"))) hex.append(String.format("%02X", b));
            String speech = "1".equals(call.field("is_new")) && o.isPaid() ? "豆生活到账" + plain(o.paid) + "元" : "";
            return obj("str", hex.toString(), "msg_str", speech);
        });

        // The store's cloud printer prints the receipt again.
        backend.authed(m + "order/printReceipt", call -> {
            BackendStandIn.Store store = call.session.store(call);
            Order o = own(store.storeId, call.field("order_sn"));
            if (backend.settings.of(store).printers.isEmpty()) throw new BackendStandIn.Refusal(422, "请先添加云打印机");
            synchronized (this) {
                cloudPrinted.add(receipt(store, o, true));
            }
            return new ArrayList<>();
        });

        backend.authed(m + "counterOrder/refundCounterOrder", call -> {
            BackendStandIn.Store store = call.session.store(call);
            String storeId = store.storeId;
            Order o = null;
            BigDecimal amount;
            synchronized (this) {
                for (Order each : orders) if (each.id.equals(call.field("order_id")) && each.storeId.equals(storeId)) o = each;
                if (o == null || !(o.kind.equals(COUNTER))) throw new BackendStandIn.Refusal(422, "订单不存在");
                if (!o.isPaid()) throw new BackendStandIn.Refusal(422, "订单未支付，不能退款");
                Line line = null;
                for (Line l : o.lines) if (l.id.equals(call.field("order_goods_id"))) line = l;
                if (line == null) throw new BackendStandIn.Refusal(422, "订单商品不存在");
                if (line.refunded.signum() > 0) throw new BackendStandIn.Refusal(422, "该商品已退款，不能重复退款");
                amount = line.paid;
                refund(o, amount);
                line.refunded = amount;
            }
            toBalance(store, o, amount);
            return new ArrayList<>();
        });

        backend.authed("seller/order/dealWithOrderRefund", call -> {
            BackendStandIn.Store store = call.session.store(call);
            String storeId = store.storeId;
            Order refunded = null;
            BigDecimal amount = null;
            synchronized (this) {
                for (Order o : orders) {
                    for (Refund r : o.refunds) {
                        if (!o.storeId.equals(storeId) || !r.id.equals(call.field("id"))) continue;
                        if (r.status != REFUND_WAITING) throw new BackendStandIn.Refusal(422, "该售后申请已处理");
                        if (String.valueOf(REFUND_AGREED).equals(call.field("apply_type"))) {
                            refund(o, r.amount);
                            r.status = REFUND_AGREED;
                            refunded = o;
                            amount = r.amount;
                        } else if (String.valueOf(REFUND_REFUSED).equals(call.field("apply_type"))) {
                            r.status = REFUND_REFUSED;
                        } else {
                            throw new BackendStandIn.Refusal(422, "请选择处理方式");
                        }
                        r.remark = call.field("remark");
                        r.handledAt = now();
                        amount = amount == null ? BigDecimal.ZERO : amount;
                        break;
                    }
                    if (amount != null) break;
                }
            }
            if (amount == null) throw new BackendStandIn.Refusal(422, "售后申请不存在");
            if (refunded != null) toBalance(store, refunded, amount);
            return new ArrayList<>();
        });

        // Paid orders (at the till and online; not recharges or gifts) and the members who joined
        // in the range: today when real_time is 1, else from start_time to end_time (unix seconds).
        backend.authed("seller/home/dataCenterNew", call -> {
            BackendStandIn.Store store = call.session.store(call);
            String storeId = store.storeId;
            long from, to;
            if ("1".equals(call.field("real_time")) || call.field("start_time").isEmpty()) {
                from = dayStart(now());
                to = from + 86400 - 1;
            } else {
                from = Long.parseLong(call.field("start_time"));
                to = Long.parseLong(call.field("end_time"));
            }
            BigDecimal sum = BigDecimal.ZERO;
            int count = 0;
            synchronized (this) {
                for (Order o : orders) {
                    if (!o.storeId.equals(storeId) || !o.isPaid() || o.paidAt < from || o.paidAt > to) continue;
                    if (!o.kind.equals(COUNTER) && !o.kind.equals(ONLINE)) continue;
                    sum = sum.add(o.paid);
                    count++;
                }
            }
            BigDecimal average = count == 0 ? BigDecimal.ZERO : sum.divide(BigDecimal.valueOf(count), 2, RoundingMode.HALF_UP);
            int newMembers = 0;
            for (MemberRoutes.Member joined : backend.members.members(store)) {
                if (joined.joinedAt >= from && joined.joinedAt <= to) newMembers++;
            }
            List<Object> items = new ArrayList<>();
            items.add(obj("key", "pay_money", "name", "支付金额", "value", plain(sum)));
            items.add(obj("key", "pay_order_num", "name", "支付订单数", "value", String.valueOf(count)));
            items.add(obj("key", "customer_price", "name", "客单价", "value", plain(average)));
            items.add(obj("key", "add_client_num", "name", "新增客户数", "value", String.valueOf(newMembers)));
            return items;
        });

        registerWriteOff(backend);
        registerDistribution(backend);
    }

    private void registerDistribution(BackendStandIn backend) {
        // The market's tabs: all goods, then the platform's first-level categories.
        backend.authed("seller/distributeGoods/categoryList", call -> {
            call.session.store(call);
            List<Object> list = new ArrayList<>();
            list.add(obj("id", "0", "name", "全部"));
            for (String[] c : GoodsRoutes.CATEGORIES) if (c[1].equals("0")) list.add(obj("id", c[0], "name", c[2]));
            return list;
        });

        // Other stores' offers, of one category ("0" all) or one supplier (source_store_id), sorted.
        backend.authed("seller/distributeGoods/showList", call -> {
            String storeId = call.session.store(call).storeId;
            String supplier = call.field("source_store_id"), category = call.field("category_id");
            int page = Math.max(1, intField(call, "page"));
            int perPage = call.field("per_page").isEmpty() ? PAGE : intField(call, "per_page");
            List<Offer> found = new ArrayList<>();
            synchronized (this) {
                for (Offer o : offers) {
                    if (o.supplierStoreId.equals(storeId)) continue;
                    if (!supplier.isEmpty() && !supplier.equals("0") && !supplier.equals(o.supplierStoreId)) continue;
                    if (!category.isEmpty() && !category.equals("0") && !category.equals(o.categoryId)) continue;
                    found.add(o);
                }
            }
            java.util.Comparator<Offer> by = call.field("order").equals("price") ? java.util.Comparator.comparing(o -> o.price)
                    : call.field("order").equals("sell_num") ? java.util.Comparator.comparingInt(o -> o.sellNum)
                    : java.util.Comparator.comparingLong(o -> o.createdAt * 100000 + o.id);
            found.sort("asc".equals(call.field("sort")) ? by : by.reversed());
            List<Object> data = new ArrayList<>();
            for (int i = (page - 1) * perPage; i < Math.min(found.size(), page * perPage); i++) {
                Offer o = found.get(i);
                data.add(obj("id", o.id, "name", o.name, "images", new ArrayList<>(), "min_price", plain(o.price)));
            }
            return obj("current_page", page, "last_page", Math.max(1, (found.size() + perPage - 1) / perPage), "data", data);
        });

        backend.authed("seller/distributeGoods/showDetail", call -> {
            String storeId = call.session.store(call).storeId;
            Offer o = offer(call.field("id"));
            BackendStandIn.Store supplier = o.supplier;
            List<Object> attributes = new ArrayList<>();
            attributes.add(obj("type", "规格", "value", java.util.Collections.singletonList(o.spec)));
            synchronized (this) {
                return obj("id", String.valueOf(o.id), "is_distributed", o.distributors.containsKey(storeId) ? 1 : 0,
                        "name", o.name, "images", new ArrayList<>(), "sell_num", String.valueOf(o.sellNum),
                        "image_desc", new ArrayList<>(), "content_desc", "", "content", "", "total_stock", String.valueOf(o.stock),
                        "distribute_num", String.valueOf(o.distributors.size()),
                        "price_interval", obj("min_price", plain(o.price), "max_price", plain(o.price)),
                        "attribute", new ArrayList<>(),
                        "sell_price_interval", obj("min_sell_price", plain(o.sellPrice), "max_sell_price", plain(o.sellPrice)),
                        "store_info", obj("id", supplier.storeId, "name", supplier.name, "logo", supplier.logo, "star", "5",
                                "background_image", ""),
                        "sku_data", java.util.Collections.singletonList(obj("name", o.spec, "stock", o.stock,
                                "price", plain(o.price), "default_image", "")),
                        "sale_attribute", attributes);
            }
        });

        // The offer becomes an online goods item of my store, at the suggested retail price.
        backend.authed("seller/distributeGoods/distribute", call -> {
            BackendStandIn.Store store = call.session.store(call);
            Offer o = offer(call.field("id"));
            synchronized (this) {
                if (o.supplierStoreId.equals(store.storeId)) throw new BackendStandIn.Refusal(422, "不能铺货自己店铺的商品");
                if (o.distributors.containsKey(store.storeId)) throw new BackendStandIn.Refusal(422, "该商品已铺货，请勿重复铺货");
                String mobile = call.session.seller.mobile;
                String library = backend.goods.addLibraryItem(mobile, o.name, "", o.spec, plain(o.sellPrice), String.valueOf(o.stock));
                String online = backend.goods.publishItem(mobile, library, String.valueOf(GoodsRoutes.ONLINE));
                backend.goods.find(store.storeId, GoodsRoutes.ONLINE, online).fields.put("distribute_id", String.valueOf(o.id));
                o.distributors.put(store.storeId, online);
            }
            return new ArrayList<>();
        });
    }

    private void registerWriteOff(BackendStandIn backend) {
        // What a promotion or pickup code is for: the goods, its spec and price, how many are left.
        backend.authed("seller/verification/verifyPromotionCode", call -> {
            Code c = unused(call.session.store(call).storeId, call.field("code").trim(), PROMOTION, PICKUP);
            int left = 0;
            synchronized (this) {
                for (Code other : codes) {
                    if (other.storeId.equals(c.storeId) && other.goodsId.equals(c.goodsId) && other.usedAt == 0) left++;
                }
            }
            List<Object> attributes = new ArrayList<>();
            String[] parts = c.spec.split("-");
            for (int i = 0; i < parts.length; i++) {
                attributes.add(obj("type", parts.length == 1 ? "规格" : "规格" + (i + 1), "value", java.util.Collections.singletonList(parts[i])));
            }
            Map<String, Object> sku = obj("sale_attribute", attributes, "sku_data", java.util.Collections.singletonList(
                    obj("name", c.spec, "sku_id", c.skuId, "stock", String.valueOf(left), "price", plain(c.price), "default_image", "")));
            return obj("code_type", c.kind.equals(PICKUP) ? 3 : 1, "promotion_price", plain(c.price),
                    "balance_stock", String.valueOf(left), "goods", obj("goods_id", c.goodsId, "name", c.goodsName, "images", ""),
                    "sku", sku, "buy_number", "1", "num", String.valueOf(c.number), "sale_attribute", attributes);
        });

        // Uses the code up; answers which page of the records shows it (1 电子卡券, 3 到店自提).
        backend.authed("seller/verification/finishVerifyPromotionCode", call -> {
            Code c = unused(call.session.store(call).storeId, call.field("code").trim(), PROMOTION, PICKUP);
            if (c.kind.equals(PROMOTION) && !c.skuId.equals(call.field("sku_id"))) throw new BackendStandIn.Refusal(422, "请选择商品规格");
            if (!String.valueOf(c.kind.equals(PICKUP) ? c.number : 1).equals(call.field("number"))) {
                throw new BackendStandIn.Refusal(422, "核销数量不正确");
            }
            use(c);
            return obj("type", c.kind.equals(PICKUP) ? "3" : "1");
        });

        // The gift a giveaway code gives, and the member it was given to, for the till to settle.
        backend.authed("seller/verification/verifyGiveawayCode", call -> {
            BackendStandIn.Store store = call.session.store(call);
            Code c = unused(store.storeId, call.field("code").trim(), GIVEAWAY);
            // The store's member with the customer's mobile, or the customer by mobile.
            MemberRoutes.Member m = backend.members.find(store, c.customerMobile);
            Map<String, Object> member = m == null ? obj("discount", 100, "id", 0, "name", c.customerMobile)
                    : obj("discount", m.discount, "id", Integer.parseInt(m.id), "name", m.name);
            return obj("goods", obj("id", null, "sku_id", c.skuId, "num", c.number, "goods_id", c.goodsId,
                    "default_image", "", "name", c.goodsName, "price", plain(c.price), "is_changed", 0, "changed_price", "",
                    "standard_desc", c.spec, "category_id", null, "stock", c.number, "isInvalid", false, "firstTag", -1),
                    "member", member);
        });

        // Where a card's exchange code (CIVC) comes from: a member card or an equity card (EquityRoutes issues them).
        backend.authed("seller/verification/getCodeSource", call -> {
            call.session.store(call);
            String source = backend.equity.codeSource(call.field("code").trim());
            if (source == null) throw new BackendStandIn.Refusal(422, "核销码不存在");
            return obj("code_source", source);
        });

        // A customer's payment code (a 19-digit code starting 7 or 8) gives the customer's mobile.
        backend.authed("seller/verification/getMobileByPayCode", call -> {
            call.session.store(call);
            String mobile;
            synchronized (this) {
                mobile = payCodes.get(call.field("pay_code").trim());
            }
            if (mobile == null) throw new BackendStandIn.Refusal(422, "付款码无效，请顾客刷新后重试");
            return obj("mobile", mobile);
        });

        // The store's write-offs, newest first: type 1 promotion codes and gifts, 2 pickups, 3 card
        // benefits (EquityVerificationLogBean).
        backend.authed("seller/verification/getVerificationLog", call -> {
            String storeId = call.session.store(call).storeId;
            int page = Math.max(1, intField(call, "page"));
            List<Object> items = new ArrayList<>();
            if (!"3".equals(call.field("type"))) {
                synchronized (this) {
                    for (int i = writtenOff.size() - 1; i >= 0; i--) {
                        Code c = writtenOff.get(i);
                        if (!c.storeId.equals(storeId) || !call.field("user_id").isEmpty()) continue;
                        if (!call.field("type").equals(c.kind.equals(PICKUP) ? "2" : "1")) continue;
                        items.add(obj("id", c.code, "user_name", c.customerMobile, "user_avatar", "", "sku_image", "",
                                "sku_name", c.goodsName + (c.spec.isEmpty() ? "" : " " + c.spec), "sku_price", plain(c.price),
                                "code", c.code, "created_at", time(c.usedAt), "verify_number", String.valueOf(c.number)));
                    }
                }
            }
            if ("3".equals(call.field("type"))) items.addAll(backend.equity.verificationLog(storeId, call.field("user_id")));
            int last = Math.max(1, (items.size() + PAGE - 1) / PAGE);
            int from = Math.min(items.size(), (page - 1) * PAGE);
            return obj("data", new ArrayList<>(items.subList(from, Math.min(items.size(), from + PAGE))),
                    "current_page", page, "last_page", last);
        });
    }

    /**
     * A code a customer holds for the store: a promotion item bought online (PROMOTION, picked
     * with its spec at the store), goods bought for pickup at the store (PICKUP, a number of
     * them), or a gift (GIVEAWAY, settled at the till as a giveaway order).
     */
    public static final class Code {
        public final String code, storeId, kind, goodsId, goodsName, spec, skuId, customerMobile;
        public final BigDecimal price;
        public final int number;
        public long usedAt;

        Code(String code, String storeId, String kind, String goodsId, String goodsName, String spec, String price,
             int number, String customerMobile) {
            this.code = code;
            this.storeId = storeId;
            this.kind = kind;
            this.goodsId = goodsId;
            this.goodsName = goodsName;
            this.spec = spec;
            this.skuId = goodsId + "01";
            this.price = money(price);
            this.number = number;
            this.customerMobile = customerMobile;
        }
    }

    public static final String PROMOTION = "promotion", PICKUP = "pickup";
    private final List<Code> codes = new ArrayList<>();
    /** The write-offs of codes: the code and when, newest last. */
    private final List<Code> writtenOff = new ArrayList<>();

    /** Goods a supplier (another store) offers in the distribution market. */
    public static final class Offer {
        public final int id;
        public final BackendStandIn.Store supplier;
        public final String supplierStoreId, categoryId, name, spec;
        public final BigDecimal price, sellPrice;
        public final int stock;
        public final long createdAt;
        public int sellNum;
        /** The stores that distribute it, and the online goods item each got. */
        public final Map<String, String> distributors = new LinkedHashMap<>();

        Offer(int id, BackendStandIn.Store supplier, String categoryId, String name, String spec, String price,
              String sellPrice, int stock, long createdAt) {
            this.id = id;
            this.supplier = supplier;
            this.supplierStoreId = supplier.storeId;
            this.categoryId = categoryId;
            this.name = name;
            this.spec = spec;
            this.price = money(price);
            this.sellPrice = money(sellPrice);
            this.stock = stock;
            this.createdAt = createdAt;
        }
    }

    private final List<Offer> offers = new ArrayList<>();

    /** The receipts the stores' cloud printers printed, oldest first. */
    public final List<String> cloudPrinted = new ArrayList<>();

    // ------------------------------------------------------------------------------------------
    // The order book's Java API

    /** A new unpaid order of the store (待支付); add its lines, member and discount on it. */
    public synchronized Order newOrder(String storeId, String kind, int orderType) {
        String id = String.valueOf(nextId++);
        String sn = new SimpleDateFormat("yyyyMMdd").format(new Date(now() * 1000)) + String.format("%06d", Integer.parseInt(id));
        Order o = new Order(id, sn, storeId, kind, orderType, now());
        orders.add(o);
        return o;
    }

    /**
     * Marks the order paid (what the member paid is its total less its discount, shared out on its
     * lines): a counter order is then done, an online one waits to be shipped. Makes its notice.
     */
    public synchronized Order markPaid(String sn, String payWay) {
        Order o = order(sn);
        if (o == null) throw new IllegalArgumentException("no order " + sn);
        if (o.isPaid()) throw new IllegalStateException("order " + sn + " is paid already");
        o.payWay = payWay;
        o.paid = o.total().subtract(o.discount).max(BigDecimal.ZERO);
        BigDecimal left = o.paid, total = o.total();
        for (int i = 0; i < o.lines.size(); i++) {
            Line l = o.lines.get(i);
            l.paid = i == o.lines.size() - 1 || total.signum() == 0 ? left
                    : o.paid.multiply(l.amount()).divide(total, 2, RoundingMode.DOWN);
            left = left.subtract(l.paid);
        }
        o.paidAt = now();
        o.status = o.kind.equals(ONLINE) ? TO_SHIP : DONE;
        if (o.status == DONE) o.finishedAt = o.paidAt;
        booked(o, o.paid, false);
        return o;
    }

    /** Closes an unpaid order (the customer gave up, the till cancelled it). */
    public synchronized void close(String sn) {
        Order o = order(sn);
        if (o == null || o.isPaid()) throw new IllegalStateException("no unpaid order " + sn);
        o.status = CLOSED;
        o.finishedAt = now();
    }

    /** The order with that sn, or null. */
    public synchronized Order order(String sn) {
        for (Order o : orders) if (o.sn.equals(sn)) return o;
        return null;
    }

    /** The store's orders, oldest first. */
    public synchronized List<Order> orders(String storeId) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders) if (o.storeId.equals(storeId)) list.add(o);
        return list;
    }

    /** Online orders waiting to be shipped (Home's 待发货). */
    public synchronized int toShip(String storeId) {
        int n = 0;
        for (Order o : orders) if (o.storeId.equals(storeId) && o.kind.equals(ONLINE) && o.status == TO_SHIP) n++;
        return n;
    }

    /** Refund requests waiting for the seller (Home's 售后). */
    public synchronized int refundsWaiting(String storeId) {
        int n = 0;
        for (Order o : orders) {
            for (Refund r : o.refunds) if (o.storeId.equals(storeId) && r.status == REFUND_WAITING) n++;
        }
        return n;
    }

    // ------------------------------------------------------------------------------------------
    // From outside the app: customers, and the state a run or test starts from

    /**
     * A customer's paid online order (delivery) at the store of the seller with ownerMobile; goods
     * is "name,spec,price,quantity" items separated by "|". Answers its sn.
     */
    public String placeOnlineOrder(String ownerMobile, String buyerMobile, String goods) {
        Order o = newOrder(storeOf(ownerMobile), ONLINE, 1);
        lines(o, goods);
        o.member(buyerMobile, "");
        o.receiverName = "买家" + buyerMobile.substring(Math.max(0, buyerMobile.length() - 4));
        o.receiverMobile = buyerMobile;
        o.address = "广东省深圳市南山区科技园1号";
        return markPaid(o.sn, PAY_WECHAT).sn;
    }

    /**
     * A customer asks for a refund of amount on a paid online order: orderSn, or the customer's
     * mobile for the customer's latest online order. Answers the request's id.
     */
    public synchronized String requestRefund(String orderSn, String amount, String cause) {
        Order o = order(orderSn);
        for (Order each : orders) if (each.kind.equals(ONLINE) && each.memberMobile.equals(orderSn)) o = each;
        if (o == null || !o.kind.equals(ONLINE) || !o.isPaid()) throw new IllegalArgumentException("no paid online order " + orderSn);
        for (Refund r : o.refunds) {
            if (r.status == REFUND_WAITING) throw new IllegalStateException("a refund of " + orderSn + " is waiting already");
        }
        String id = String.valueOf(nextId++);
        Refund r = new Refund(id, "SH" + o.sn + id, amount, cause, "", now());
        o.refunds.add(r);
        return r.id;
    }

    /**
     * A paid counter order (goods at the till, order_type 10) at the store of the seller with
     * ownerMobile, for memberMobile ("" for a walk-in customer), paid by payWay; goods as in
     * placeOnlineOrder. Answers its sn.
     */
    public String addCounterOrder(String ownerMobile, String memberMobile, String payWay, String goods) {
        Order o = newOrder(storeOf(ownerMobile), COUNTER, 10).member(memberMobile, "");
        lines(o, goods);
        return markPaid(o.sn, payWay).sn;
    }

    /** The seller refunded amount of the paid order sn, as the app's refunds do (state a test starts from). */
    public synchronized void refund(String sn, String amount) {
        refund(order(sn), money(amount));
    }

    /** The order was made (and paid, if it is) days ago. */
    public synchronized void backdate(String sn, String days) {
        Order o = order(sn);
        long by = Long.parseLong(days) * 86400;
        o.createdAt -= by;
        if (o.paidAt != 0) o.paidAt -= by;
        if (o.finishedAt != 0) o.finishedAt -= by;
    }

    /**
     * A code the customer with customerMobile holds for the store of the seller with ownerMobile,
     * as the customer's phone shows it: kind PROMOTION (a promotion item, spec like "红色-L"),
     * PICKUP (number of the goods to pick up) or GIVEAWAY (a gift). Answers the code: 51 (promotion),
     * 53 (pickup) or FG (gift), then the customer's mobile and the customer's count of such codes
     * (001, 002...).
     */
    public synchronized String newCode(String ownerMobile, String kind, String customerMobile, String goodsName,
                                       String spec, String price, String number) {
        if (!kind.equals(PROMOTION) && !kind.equals(PICKUP) && !kind.equals(GIVEAWAY)) throw new IllegalArgumentException(kind);
        String storeId = storeOf(ownerMobile);
        String goodsId = null;
        for (Code c : codes) if (c.storeId.equals(storeId) && c.goodsName.equals(goodsName) && c.spec.equals(spec)) goodsId = c.goodsId;
        if (goodsId == null) goodsId = String.valueOf(7000 + nextId++);
        if (!customerMobile.matches("1\\d{10}")) throw new IllegalArgumentException("手机号格式不正确");
        int count = 1;
        for (Code c : codes) if (c.kind.equals(kind) && c.customerMobile.equals(customerMobile)) count++;
        String code = (kind.equals(GIVEAWAY) ? "FG" : kind.equals(PICKUP) ? "53" : "51") + customerMobile + String.format("%03d", count);
        codes.add(new Code(code, storeId, kind, goodsId, goodsName, spec, price, Integer.parseInt(number), customerMobile));
        return code;
    }

    /** The code of the store, or null. */
    public synchronized Code code(String storeId, String code) {
        for (Code c : codes) if (c.code.equals(code) && c.storeId.equals(storeId)) return c;
        return null;
    }

    /** Uses the code up (the till settled a gift): it is listed in the write-off records. */
    public synchronized void use(Code c) {
        if (c.usedAt != 0) throw new BackendStandIn.Refusal(422, "该码已核销，不能重复使用");
        c.usedAt = now();
        writtenOff.add(c);
    }

    /** The payment code the customer's phone shows: 8, the customer's mobile, then 7 digits (the count). */
    public synchronized String payCode(String customerMobile) {
        int count = 1;
        for (String m : payCodes.values()) if (m.equals(customerMobile)) count++;
        String code = "8" + customerMobile + String.format("%07d", count);
        payCodes.put(code, customerMobile);
        return code;
    }

    /**
     * The store of the seller with supplierMobile offers goods in the distribution market: its
     * category (a first-level platform category by name, e.g. 零售百货), name, spec, supply price,
     * suggested retail price and stock. Answers the offer's id.
     */
    public synchronized String offerForDistribution(String supplierMobile, String category, String name, String spec,
                                                    String price, String sellPrice, String stock) {
        String categoryId = null;
        for (String[] c : GoodsRoutes.CATEGORIES) if (c[1].equals("0") && c[2].equals(category)) categoryId = c[0];
        if (categoryId == null) throw new IllegalArgumentException("no category " + category);
        storeOf(supplierMobile);
        Offer o = new Offer(nextId++, backend.seller(supplierMobile).stores.get(0), categoryId, name, spec, price, sellPrice,
                Integer.parseInt(stock), now());
        offers.add(o);
        return String.valueOf(o.id);
    }

    /** The market's offer with that id, or null. */
    public synchronized Offer offerById(String id) {
        for (Offer o : offers) if (String.valueOf(o.id).equals(id)) return o;
        return null;
    }

    // ------------------------------------------------------------------------------------------

    /** The stand-in's clock, unix seconds. */
    long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static long dayStart(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time * 1000);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    static BigDecimal money(String amount) {
        return new BigDecimal(amount == null || amount.isEmpty() ? "0" : amount).setScale(2, RoundingMode.HALF_UP);
    }

    static String plain(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private String storeOf(String ownerMobile) {
        BackendStandIn.Seller seller = backend.seller(ownerMobile);
        if (seller == null) throw new IllegalArgumentException("no seller " + ownerMobile);
        return seller.stores.get(0).storeId;
    }

    private static void lines(Order o, String goods) {
        for (String item : goods.split("\\|")) {
            String[] f = item.split(",");
            o.line("", f[0].trim(), f[1].trim(), f[2].trim(), Integer.parseInt(f[3].trim()));
        }
    }

    private Offer offer(String id) {
        Offer o = offerById(id);
        if (o == null) throw new BackendStandIn.Refusal(422, "商品不存在或已下架");
        return o;
    }

    private synchronized Code unused(String storeId, String code, String... kinds) {
        Code c = code(storeId, code);
        if (c == null || !java.util.Arrays.asList(kinds).contains(c.kind)) {
            throw new BackendStandIn.Refusal(422, kinds[0].equals(GIVEAWAY) ? "赠送码不存在" : "核销码不存在");
        }
        if (c.usedAt != 0) throw new BackendStandIn.Refusal(422, "该码已核销，不能重复使用");
        return c;
    }

    private synchronized Order own(String storeId, String sn) {
        Order o = order(sn);
        if (o == null || !o.storeId.equals(storeId)) throw new BackendStandIn.Refusal(422, "订单不存在");
        return o;
    }

    /** Refunds amount of the order; more than is left of what was paid is refused. */
    private void refund(Order o, BigDecimal amount) {
        if (o.refunded.add(amount).compareTo(o.paid) > 0) {
            throw new BackendStandIn.Refusal(422, "退款金额超出订单实付金额");
        }
        o.refunded = o.refunded.add(amount);
        o.refundsMade.add(new Object[]{amount, now()});
        o.status = o.refunded.compareTo(o.paid) == 0 ? CLOSED : PART_REFUNDED;
        if (o.status == CLOSED) o.finishedAt = now();
        booked(o, amount, true);
    }

    /** What was refunded of an order paid from the member's stored value goes back to it (outside this routes' lock). */
    private void toBalance(BackendStandIn.Store store, Order o, BigDecimal amount) {
        MemberRoutes.Member member = o.payWay.equals(PAY_BALANCE) ? backend.members.find(store, o.memberMobile) : null;
        if (member != null) backend.members.refundToBalance(member, amount, "订单退款 " + o.sn);
    }

    /** A paid or refunded order's notice (MoneyRoutes reads the store's funds from the orders themselves). */
    private void booked(Order o, BigDecimal amount, boolean refunded) {
        backend.msg.orderNotice(o.storeId, o.sn, plain(amount), refunded);
    }

    private static Map<String, Object> group(String name, String key, Object... idsAndNames) {
        List<Object> data = new ArrayList<>();
        for (int i = 0; i < idsAndNames.length; i += 2) {
            data.add(obj("id", idsAndNames[i], "name", idsAndNames[i + 1], "select", false));
        }
        return obj("name", name, "key", key, "data", data);
    }

    private static String statusName(Order o) {
        switch (o.status) {
            case UNPAID: return "待付款";
            case TO_SHIP: return "待发货";
            case TO_RECEIVE: return "待收货";
            case DONE: return "已完成";
            case PART_REFUNDED: return "部分退款";
            default: return o.refunded.signum() > 0 ? "已退款" : "已关闭";
        }
    }

    private static String typeName(int orderType) {
        switch (orderType) {
            case 10: return "商品收银";
            case 11: return "快速收银";
            case 12: return "会员充值";
            case 13: return "赠品订单";
            case 15: return "到店自提";
            default: return "快递配送";
        }
    }

    private static String refundStatusName(Refund r) {
        return r.status == REFUND_WAITING ? "待处理" : r.status == REFUND_AGREED ? "已退款" : "已拒绝";
    }

    private Object list(BackendStandIn.Call call) {
        String storeId = call.session.store(call).storeId;
        int status = intField(call, "status"), type = intField(call, "type"), orderType = intField(call, "order_type");
        int created = intField(call, "create_time_type"), refundStatus = intField(call, "refund_status");
        int page = Math.max(1, intField(call, "page"));
        String search = call.field("search").trim();
        long since = created == 1 ? dayStart(now()) : created == 2 ? dayStart(now()) - 6 * 86400
                : created == 3 ? dayStart(now()) - 29 * 86400 : 0;
        List<Object> items = new ArrayList<>();
        synchronized (this) {
            for (int i = orders.size() - 1; i >= 0; i--) {
                Order o = orders.get(i);
                if (!o.storeId.equals(storeId) || o.createdAt < since) continue;
                if (type != 0 && type != (o.kind.equals(ONLINE) ? 2 : 1)) continue;
                if (orderType != 0 && orderType != o.orderType) continue;
                boolean hadRefund = o.refunded.signum() > 0 || !o.refunds.isEmpty();
                if (refundStatus != 0 && (refundStatus == 2) != hadRefund) continue;
                if (!search.isEmpty() && !matches(o, search)) continue;
                if (status == 100) {
                    for (int j = o.refunds.size() - 1; j >= 0; j--) items.add(listItem(o, o.refunds.get(j)));
                } else if (status == 0 || status == o.status) {
                    items.add(listItem(o, null));
                }
            }
        }
        int from = Math.min(items.size(), (page - 1) * PAGE);
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + PAGE)));
    }

    private static int intField(BackendStandIn.Call call, String name) {
        return call.field(name).isEmpty() ? 0 : Integer.parseInt(call.field(name));
    }

    private static boolean matches(Order o, String search) {
        if (o.sn.contains(search) || o.memberMobile.contains(search)) return true;
        for (Line l : o.lines) if (l.name.contains(search)) return true;
        return false;
    }

    /** A row of the list (OrderListItemBean): the order, or one of its refund requests. */
    private Map<String, Object> listItem(Order o, Refund r) {
        List<Object> goods = new ArrayList<>();
        for (Line l : o.lines) {
            goods.add(obj("id", l.id, "goods_name", l.name, "standard_desc", l.spec, "default_image", l.image,
                    "total_num", String.valueOf(l.quantity), "goods_price", plain(l.price),
                    "refund_status", l.refunded.signum() > 0 ? 30 : 0, "refund_type", 2,
                    "refund_status_name", l.refunded.signum() > 0 ? "已退款" : "", "credit_amount", "0.00",
                    "goods_money", plain(l.amount()), "pd_amount", "0.00", "refund_amount", plain(l.refunded),
                    "status", l.refunded.signum() > 0 ? 50 : 0, "user_real_pay", plain(l.paid)));
        }
        boolean online = o.kind.equals(ONLINE);
        return obj("selectLocal", false, "id", r == null ? o.id : r.id, "refund_type", r == null ? "" : "2",
                "order_sn", r == null ? o.sn : r.serviceSn, "money", plain(o.total()),
                "user_pay_money", plain(o.paid), "cut_money", plain(o.discount),
                "order_type_name", r == null ? typeName(o.orderType) : "退款 ¥" + plain(r.amount),
                "order_status_name", r == null ? statusName(o) : refundStatusName(r),
                "type_name", r != null ? "维权" : online ? "网店" : "门店", "es_type", r != null ? 4 : online ? 2 : 1,
                "order_type", o.orderType, "es_order_type", r != null ? 4 : online ? (o.orderType == 15 ? 15 : 2) : 1,
                "es_status", r == null ? o.status : r.status, "order_goods", goods);
    }

    /** An order's lines in its detail; a line's refund_amount is what refunding it gives back (its share of what was paid). */
    private static List<Object> detailGoods(Order o) {
        List<Object> goods = new ArrayList<>();
        for (Line l : o.lines) {
            goods.add(obj("order_goods_id", l.id, "goods_id", l.goodsId, "goods_name", l.name, "standard_desc", l.spec,
                    "default_image", l.image, "total_num", String.valueOf(l.quantity), "goods_price", plain(l.price),
                    "refund_status", l.refunded.signum() > 0 ? 30 : 0, "refund_type", 2,
                    "refund_status_name", l.refunded.signum() > 0 ? "已退款" : "", "credit_amount", "0.00",
                    "goods_money", plain(l.amount()), "pd_amount", "0.00", "refund_amount", plain(l.paid),
                    "status", l.refunded.signum() > 0 ? 50 : 0, "user_real_pay", plain(l.paid)));
        }
        return goods;
    }

    private static Object buyer(Order o) {
        if (o.memberMobile.isEmpty()) return null;
        return obj("buyer_name", o.memberName, "member_name", o.memberName.isEmpty() ? o.memberMobile
                : o.memberName + " " + o.memberMobile);
    }

    /** An order at the till (NormalOrderBean). */
    private Map<String, Object> normal(Order o) {
        Map<String, Object> bean = obj("buyer_info", buyer(o), "can_refund", o.kind.equals(COUNTER) && o.isPaid() ? 1 : 0,
                "is_counter_order", o.kind.equals(ONLINE) ? 0 : 1, "order_type", o.orderType, "status", o.status,
                "status_name", statusName(o) + (o.isPaid() ? "（" + o.payWay + "）" : ""), "order_id", o.id,
                "order_goods", detailGoods(o), "order_sn", o.sn, "created_at", time(o.createdAt),
                "pay_time", time(o.paidAt), "finished_time", time(o.finishedAt), "total_price", plain(o.total()),
                "refund_amount", plain(o.refunded), "platform_coupon_money", "0.00", "user_real_pay", plain(o.paid),
                "store_discount", plain(o.discount), "cashier_name", o.cashier);
        return bean;
    }

    private static Map<String, Object> consignee(Order o) {
        return obj("address", o.address, "receiver_mobile", o.receiverMobile, "receiver_name", o.receiverName);
    }

    /** An online order (ExpressOrderBean). */
    private Map<String, Object> express(Order o) {
        Map<String, Object> info = obj("status_name", statusName(o), "buyer_info", buyer(o), "can_refund", 0,
                "had_refund_info", o.refunds.isEmpty() ? 0 : 1, "created_at", time(o.createdAt), "freight", "0.00",
                "order_goods", detailGoods(o), "order_sn", o.sn, "pay_money", plain(o.paid), "pay_time", time(o.paidAt),
                "platform_coupon_money", "0.00", "receipt_time", "0", "refund_amount", plain(o.refunded),
                "order_type", o.orderType, "ship_time", "0", "shipment_name", "", "shipment_number", "",
                "status", o.status, "store_discount", plain(o.discount), "total_price", plain(o.total()),
                "user_real_pay", plain(o.paid));
        return obj("consignee", consignee(o), "logistics", obj("code", false, "data", new ArrayList<>()), "order_info", info);
    }

    /** A refund request on an online order (SafeguardOrderBean). */
    private Map<String, Object> safeguard(Order o, Refund r) {
        Map<String, Object> buyer = obj("buyer_name", o.memberName, "member_name", o.memberMobile);
        long left = Math.max(0, r.appliedAt + REFUND_WINDOW - now());
        Map<String, Object> info = new LinkedHashMap<>(obj("status_name", refundStatusName(r), "refund_id", r.id,
                "order_sn", o.sn, "order_goods", detailGoods(o), "buyer_info", buyer, "is_ship", 0,
                "order_create_time", time(o.createdAt), "pay_time", time(o.paidAt), "refund_apply_time", time(r.appliedAt),
                "refund_remaining_time", String.valueOf(left), "refund_cause", r.cause, "order_type", o.orderType,
                "refund_amount", plain(r.amount), "refund_remark", r.remark,
                "refund_type", 2, "refuse_reason", r.status == REFUND_REFUSED ? r.remark : "", "service_sn", r.serviceSn,
                "shipment_name", "", "shipment_number", "", "status", r.status, "total_price", plain(o.total()),
                "user_real_pay", plain(o.paid)));
        boolean handled = r.status != REFUND_WAITING;
        Map<String, Object> consultation = obj(
                "buyer", obj("apply_time", time(r.appliedAt), "avatar", "", "refund_cause", r.cause, "refund_reason", r.reason),
                "refund_result", handled ? obj("active_time", time(r.handledAt), "avatar", "", "status", r.status) : null,
                "seller", handled ? obj("active_time", time(r.handledAt), "avatar", "", "remark", r.remark, "status", r.status) : null);
        return obj("consignee", consignee(o), "consultation", consultation, "refund_info", info,
                "user_info", obj("user_mobile", o.memberMobile, "user_name", o.receiverName));
    }

    private static String time(long t) {
        return String.valueOf(t);
    }

    /** The receipt's text, as the printer puts it on paper. */
    private static String receipt(BackendStandIn.Store store, Order o, boolean again) {
        StringBuilder s = new StringBuilder();
        s.append(store.name).append('\n').append(o.kind.equals(RECHARGE) ? "会员充值小票" : "收银小票");
        if (again) s.append("（补打）");
        s.append('\n').append("订单号：").append(o.sn).append('\n');
        s.append("下单时间：").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(o.createdAt * 1000))).append('\n');
        for (Line l : o.lines) {
            s.append(l.name).append(l.spec.isEmpty() ? "" : "(" + l.spec + ")").append(" x").append(l.quantity)
                    .append("  ").append(plain(l.amount())).append('\n');
        }
        s.append("合计：").append(plain(o.total())).append('\n');
        if (o.discount.signum() > 0) s.append("优惠：-").append(plain(o.discount)).append('\n');
        s.append("实付：").append(plain(o.paid)).append('\n');
        if (!o.payWay.isEmpty()) s.append("支付方式：").append(o.payWay).append('\n');
        if (o.refunded.signum() > 0) s.append("已退款：").append(plain(o.refunded)).append('\n');
        if (!o.memberMobile.isEmpty()) s.append("会员：").append(o.memberMobile).append('\n');
        s.append("谢谢惠顾\n\n\n");
        return s.toString();
    }
}
