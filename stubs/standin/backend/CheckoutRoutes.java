/*
 * Part of the backend stand-in (see BackendStandIn): the till (收银). Each store's cart of store-front
 * goods (GoodsRoutes' offline items, by their offline groups), a line's changed price as the store's
 * price-change rule allows it (SettingsRoutes), the points rules (积分倍率), the settlement's figures
 * computed from the cart or the typed amount with the discount, wipe-zero (SettingsRoutes) and
 * points, pended orders (挂单) holding the cart's lines until they are resumed and paid, and the
 * counter orders the till makes: marked paid (cash and the like), or waiting until paid. A member's
 * claimed store coupons and red envelopes (MemberRoutes.Claimed) are listed usable or not for the
 * order, the chosen ones come off the amount, and a paid order uses them up.
 *
 * Every figure is computed here from what the till sent and what the stand-in holds: the cart's
 * lines at their prices, the goods' stock, the store's rules.
 */
package standin.backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static standin.backend.Json.obj;

public final class CheckoutRoutes {
    /** Counter order pay states, as getOrderPayStatus answers them. */
    public static final int WAITING = 10, PAID = 20, CLOSED = 30;
    /** What a marked payment (mark_type) was paid by. */
    private static final String[] MARKED = {"", "支付宝", "微信", "POS机", "现金"};

    /** A line of the cart or of a pended order: one SKU of a store-front item, its count, its changed price. */
    public static final class Line {
        public final String id;
        public String goodsId, skuId;
        public long num;
        /** The price changed at the till for this sale, or null. */
        public BigDecimal changedPrice;

        Line(String id, String goodsId, String skuId, long num) {
            this.id = id;
            this.goodsId = goodsId;
            this.skuId = skuId;
            this.num = num;
        }
    }

    /** A points rule: spending money yuan earns score points. */
    public static final class PointsRule {
        public final String id;
        public int money, score;
        public final long createdAt;

        PointsRule(String id, long createdAt) {
            this.id = id;
            this.createdAt = createdAt;
        }
    }

    /** An order put aside (挂单): its type (1 an amount, 2 the cart's goods), its lines and its choices. */
    public static final class Pended {
        public final String id, sn;
        public final int orderType;
        public final List<Line> lines = new ArrayList<>();
        public final long createdAt;
        public Map<String, String> fields = new HashMap<>();

        Pended(String id, String sn, int orderType, long createdAt) {
            this.id = id;
            this.sn = sn;
            this.orderType = orderType;
            this.createdAt = createdAt;
        }
    }

    /** A sale the till made: what it charges, how it is paid, its state. */
    public static final class CounterOrder {
        public final String id, sn;
        /** The order of the store's order book it is. */
        public final OrderRoutes.Order booked;
        public final int type;
        public final List<Line> lines = new ArrayList<>();
        public Figures figures;
        public String payWay = "", memberId = "0", pendId = "0", remark = "", salespersonIds = "", payString = "";

        CounterOrder(OrderRoutes.Order booked, int type) {
            this.booked = booked;
            this.id = booked.id;
            this.sn = booked.sn;
            this.type = type;
        }

        /** WAITING, PAID or CLOSED, as its order of the order book is. */
        public int status() {
            return booked.isPaid() ? PAID : booked.status == OrderRoutes.CLOSED ? CLOSED : WAITING;
        }
    }

    /** The settlement's figures. */
    public static final class Figures {
        public BigDecimal base, discounted, discountOff, wiped, real;
        public int points;
        /** The member's chosen coupon and red envelope, or null, and what each takes off. */
        public MemberRoutes.Claimed coupon, envelope;
        public BigDecimal couponOff = BigDecimal.ZERO, envelopeOff = BigDecimal.ZERO;
    }

    /** What the till keeps for one store. */
    private static final class Till {
        final List<Line> cart = new ArrayList<>();
        final List<PointsRule> rules = new ArrayList<>();
        final Map<String, Pended> pended = new LinkedHashMap<>();
        final Map<String, CounterOrder> orders = new LinkedHashMap<>();
    }

    private final BackendStandIn backend;
    private final Map<String, Till> tills = new HashMap<>();
    private int nextId = 1;

    CheckoutRoutes(BackendStandIn backend) {
        this.backend = backend;
        String m = BackendStandIn.MEMBER_PREFIX.substring(1) + "member/";

        route(m + "goods/list", (call, till, store) -> goodsList(till, store));
        route(m + "goods/searchGoods", (call, till, store) -> {
            String search = call.field("search").trim();
            List<Object> found = new ArrayList<>();
            for (GoodsRoutes.Goods g : onShelf(store)) {
                if (!search.isEmpty() && (g.name.contains(search) || g.barcode.equals(search))) found.add(item(till, g, ""));
            }
            return found;
        });
        route(m + "goods/getAttributes", (call, till, store) -> attributes(goods(store, call.field("goods_id"))));
        route(m + "goods/changePrice", (call, till, store) -> {
            GoodsRoutes.Goods g = goods(store, call.field("goods_id"));
            if (g.multi) throw refuse("请先选择商品规格");
            GoodsRoutes.Sku sku = g.skus.get(0);
            BigDecimal revised = money(call.field("revise_price"), "请输入商品本次售价");
            String refusal = backend.settings.priceChangeRefusal(store, new BigDecimal(sku.price), revised);
            if (refusal != null) throw refuse(refusal);
            Line line = put(till, g, sku, count(call.field("num")));
            line.changedPrice = revised.compareTo(new BigDecimal(sku.price)) == 0 ? null : revised;
            return null;
        });

        route(m + "shoppingCart/addFormatGoods", (call, till, store) -> {
            GoodsRoutes.Goods g = goods(store, call.field("goods_id"));
            if (g.multi) throw refuse("请先选择商品规格");
            put(till, g, g.skus.get(0), Math.max(0, Long.parseLong(call.field("num").trim())));
            return null;
        });
        route(m + "shoppingCart/addGoods", (call, till, store) -> {
            GoodsRoutes.Goods g = goods(store, call.field("goods_id"));
            GoodsRoutes.Sku sku = g.sku(call.field("sku_id"));
            if (sku == null) throw refuse("请选择商品规格");
            long num = count(call.field("num"));
            Line line;
            if ("1".equals(call.field("is_add"))) {
                line = put(till, g, sku, num);
            } else if ("3".equals(call.field("source"))) {
                // The spec of a cart line chosen again (its goods' former SKU is gone or short).
                Line old = cartLine(till, call.field("cart_goods_id"));
                till.cart.remove(old);
                line = put(till, g, sku, num);
            } else {
                Line held = lineOf(till.cart, sku.id);
                line = put(till, g, sku, (held == null ? 0 : held.num) + num);
            }
            return obj("num", String.valueOf(line == null ? 0 : line.num));
        });
        route(m + "shoppingCart/delGoods", (call, till, store) -> {
            if ("2".equals(call.field("type"))) {
                till.cart.clear();
            } else {
                for (String id : call.field("cart_goods_ids").split(",")) till.cart.remove(cartLine(till, id.trim()));
            }
            return null;
        });
        route(m + "shoppingCart/list", (call, till, store) -> {
            List<Object> valid = new ArrayList<>(), invalid = new ArrayList<>();
            for (Line l : till.cart) (valid(store, l) ? valid : invalid).add(cartItem(store, l));
            return obj("goods_list", valid, "invalid_goods_list", invalid);
        });
        route(m + "shoppingCart/info", (call, till, store) -> {
            long num = 0;
            for (Line l : till.cart) if (valid(store, l)) num += l.num;
            return obj("total_num", String.valueOf(num), "total_price", plain(sum(store, validLines(store, till.cart))));
        });

        route(m + "cashier/getIntegralConfig", (call, till, store) -> {
            List<Object> list = new ArrayList<>();
            for (PointsRule r : till.rules) list.add(rule(till, store, r));
            return list;
        });
        route(m + "cashier/storeIntegralSite", (call, till, store) -> {
            int money = whole(call.field("money"), "请输入消费金额");
            int score = whole(call.field("score"), "请输入积分");
            if (score * 10 <= money || score > money * 10) throw refuse("积分倍率须在0.1到10之间");
            String id = call.field("id").trim();
            PointsRule r = id.isEmpty() || id.equals("0") ? null : rule(till, id);
            if (r == null) till.rules.add(r = new PointsRule(newId(), now()));
            r.money = money;
            r.score = score;
            return null;
        });
        route(m + "cashier/getAccountConfig", (call, till, store) -> {
            SettingsRoutes.Settings s = backend.settings.of(store);
            Map<String, Object> config = obj("discount", obj("status", s.discountStatus, "rebate", backend.settings.staffRebate(store),
                    "discount", backend.settings.staffDiscount(store)), "wipe", obj("type", s.wipeType, "status", s.wipeStatus));
            if (!till.rules.isEmpty()) config.put("integral", rule(till, store, till.rules.get(0)));
            return config;
        });
        route(m + "member/getExtraPayType", (call, till, store) -> {
            MemberRoutes.Member member = memberOf(store, call.field("member_id"));
            return obj("use_money", member == null ? 0 : 1, "use_bean", 0,
                    "available_money", member == null ? "0.00" : plain(member.balance), "available_bean", "0");
        });

        route(m + "counterOrder/switchCalculateRoute", (call, till, store) -> {
            Figures f = figures(call, till, store);
            return obj("real_payment_amount", plain(f.real), "cut_price_amount", plain(f.base.subtract(f.real)),
                    "point", f.points, "wipe", plain(f.wiped), "coupon_money", plain(f.couponOff),
                    "discount_amount", plain(f.discountOff), "coupon_basic_money", "0.00");
        });
        route(m + "counterOrder/addCounterOrder", this::addCounterOrder);
        route(m + "counterOrder/getOrderPayStatus", (call, till, store) -> {
            CounterOrder o = order(till, call.field("order_id"));
            return obj("pay_status", o.status(), "order_sn", o.sn);
        });
        route(m + "counterOrder/cancelOrder", (call, till, store) -> {
            CounterOrder o = order(till, call.field("order_id"));
            if (o.status() == PAID || (!o.payString.isEmpty() && !backend.members.payments.close(o.payString))) {
                throw refuse("订单已支付，不能取消");
            }
            backend.orders.close(o.sn);
            return null;
        });

        // A gift the customer's giveaway code gives (OrderRoutes' codes): settled free, the code used up.
        route(m + "counterOrder/addGiveawayOrder", (call, till, store) -> {
            OrderRoutes.Code c = backend.orders.code(store.storeId, call.field("code").trim());
            if (c == null || !c.kind.equals(OrderRoutes.GIVEAWAY)) throw new BackendStandIn.Refusal(422, "赠送码不存在");
            backend.orders.use(c);
            OrderRoutes.Order o = backend.orders.newOrder(store.storeId, OrderRoutes.GIVEAWAY, 13)
                    .line(c.goodsId, c.goodsName, c.spec, plain(c.price), c.number).member(c.customerMobile, "");
            o.discount(plain(o.total())).remark = call.field("remark");
            backend.orders.markPaid(o.sn, "赠品");
            return obj("pay_money", "0.00", "order_id", o.id, "order_sn", o.sn, "paystring", "");
        });

        route(m + "pendOrder/switchPendOrderRoute", (call, till, store) -> {
            int type = "2".equals(call.field("type")) ? 2 : 1;
            Pended p = new Pended(newId(), "GD" + sn(), type, now());
            if (type == 2) {
                p.lines.addAll(validLines(store, till.cart));
                if (p.lines.isEmpty()) throw refuse("购物车为空");
                till.cart.removeAll(p.lines);
            } else if (money(call.field("input_money"), "收款金额不能为0").signum() <= 0) {
                throw refuse("收款金额不能为0");
            }
            p.fields = new HashMap<>(call.fields);
            till.pended.put(p.id, p);
            return null;
        });
        route(m + "pendOrder/switchUpdatePendedOrderRoute", (call, till, store) -> {
            Pended p = pended(till, call.field("pend_order_id"));
            p.fields = new HashMap<>(call.fields);
            return null;
        });
        route(m + "pendOrder/getPendedOrderList", (call, till, store) -> {
            List<Object> list = new ArrayList<>();
            for (Pended p : till.pended.values()) {
                String memberId = p.fields.getOrDefault("member_id", "0");
                list.add(0, obj("created_at", p.createdAt, "id", Long.parseLong(p.id), "member_id", number(memberId),
                        "order_sn", p.sn, "order_type", p.orderType, "store_member", memberJson(store, memberId)));
            }
            int page = Math.max(1, (int) number(call.field("page")));
            int last = Math.max(1, (list.size() + 9) / 10);
            return obj("data", list.subList(Math.min(list.size(), (page - 1) * 10), Math.min(list.size(), page * 10)),
                    "current_page", page, "last_page", last, "per_page", 10, "total", list.size());
        });
        route(m + "pendOrder/switchGetPendedOrderRoute", (call, till, store) -> pendedDetail(till, store, pended(till, call.field("pend_order_id"))));
        route(m + "pendOrder/delPendedOrder", (call, till, store) -> {
            String id = call.field("pend_order_id");
            // An order that was not resumed from a pended one names pended order "0": nothing to delete.
            if (!id.equals("0") && till.pended.remove(id) == null) throw new BackendStandIn.Refusal(404, "挂单不存在");
            return null;
        });

        route(m + "coupon/getUserMayCoupon", (call, till, store) -> claimed(call, store, false, true));
        route(m + "coupon/getUserNoCoupon", (call, till, store) -> claimed(call, store, false, false));
        route(m + "coupon/getUserMayRedEnvelope", (call, till, store) -> claimed(call, store, true, true));
        route(m + "coupon/getUserNoMayRedEnvelope", (call, till, store) -> claimed(call, store, true, false));
        route(m + "coupon/getUserRecommendAll", (call, till, store) -> {
            MemberRoutes.Member member = memberOf(store, call.field("member_id"));
            BigDecimal pay = money(call.field("pay_money"), "收款金额不能为0");
            List<Line> lines = lines(call, till, store);
            Set<String> goodsIds = goodsIds(lines);
            Map<String, Object> best = new HashMap<>();
            BigDecimal[] most = {BigDecimal.ZERO, BigDecimal.ZERO};
            for (MemberRoutes.Claimed c : member == null ? new ArrayList<MemberRoutes.Claimed>() : member.claimed) {
                int k = c.coupon == null ? 1 : 0;
                BigDecimal off = usable(c, pay, goodsIds) ? off(store, c, pay, lines) : BigDecimal.ZERO;
                if (off.compareTo(most[k]) <= 0) continue;
                most[k] = off;
                best.put(k == 0 ? "recommend_coupon" : "recommend_red_coupon", claimedJson(store, c));
            }
            return best;
        });
    }

    // ---------------------------------------------------------------------------------------
    // For other parts of the stand-in, tests and runs

    /** The store's cart lines (a copy). */
    public synchronized List<Line> cart(BackendStandIn.Store store) {
        return new ArrayList<>(till(store).cart);
    }

    /** The store's pended orders, oldest first (a copy). */
    public synchronized List<Pended> pended(BackendStandIn.Store store) {
        return new ArrayList<>(till(store).pended.values());
    }

    /** The store's counter orders, oldest first (a copy). */
    public synchronized List<CounterOrder> orders(BackendStandIn.Store store) {
        return new ArrayList<>(till(store).orders.values());
    }

    // ---------------------------------------------------------------------------------------

    private interface TillHandler {
        Object handle(BackendStandIn.Call call, Till till, BackendStandIn.Store store);
    }

    /** A path of the till; its calls take turns on the tills' state. */
    private void route(String path, TillHandler handler) {
        backend.authed(path, call -> {
            BackendStandIn.Store store = call.session.store(call);
            synchronized (this) {
                return handler.handle(call, till(store), store);
            }
        });
    }

    private Object addCounterOrder(BackendStandIn.Call call, Till till, BackendStandIn.Store store) {
        Figures f = figures(call, till, store);
        int type = "2".equals(call.field("type")) ? 2 : 1;
        List<Line> lines = lines(call, till, store);
        for (Line l : lines) {
            if (l.num > goods(store, l.goodsId).sku(l.skuId).stock) throw refuse("库存不足");
        }
        MemberRoutes.Member member = memberOf(store, call.field("member_id"));
        String payType = call.field("pay_type");
        String payWay;
        switch (payType) {
            case "8":
                int mark = (int) number(call.field("mark_type"));
                if (mark < 1 || mark > 4) throw refuse("请选择支付方式");
                payWay = MARKED[mark];
                break;
            case "6":
                if (f.real.signum() != 0) throw refuse("请选择支付方式");
                payWay = "无需支付";
                break;
            case "5":
                if (member == null) throw refuse("请先选择会员");
                backend.members.payFromBalance(member, f.real, "消费");
                payWay = OrderRoutes.PAY_BALANCE;
                break;
            case "3":
                // The payment service charges the customer's scanned pay code at once.
                payWay = backend.members.payments.charge(call.field("code"), f.real);
                break;
            case "1":
            case "2":
                payWay = "";
                break;
            default:
                throw refuse("请选择支付方式");
        }
        // The order goes into the store's order book (OrderRoutes), whose sn the receipt is printed by.
        OrderRoutes.Order booked = backend.orders.newOrder(store.storeId, OrderRoutes.COUNTER, type == 2 ? 10 : 11);
        if (type == 2) {
            for (Line l : lines) {
                GoodsRoutes.Goods g = goods(store, l.goodsId);
                GoodsRoutes.Sku sku = g.sku(l.skuId);
                booked.line(g.id, g.name, sku.desc(g), plain(price(store, l)), (int) l.num);
            }
        } else {
            booked.line("", "快速收银", "", plain(f.base), 1);
        }
        booked.discount(plain(f.base.subtract(f.real)));
        if (member != null) booked.member(member.mobile, member.name);
        booked.remark = call.field("remark");
        CounterOrder o = new CounterOrder(booked, type);
        o.figures = f;
        o.lines.addAll(lines);
        o.memberId = member == null ? "0" : member.id;
        o.pendId = call.field("pend_order_id").isEmpty() ? "0" : call.field("pend_order_id");
        o.remark = call.field("remark");
        o.salespersonIds = call.field("salesperson_id");
        till.orders.put(o.id, o);
        if (payWay.isEmpty()) {
            // A pay QR (1 Alipay, 2 WeChat) waits until the customer's phone pays it.
            o.payString = backend.members.payments.openQr(payType.equals("1") ? MemberRoutes.Payments.ALIPAY
                    : MemberRoutes.Payments.WECHAT, f.real, channel -> {
                synchronized (CheckoutRoutes.this) {
                    paid(till, store, o, channel);
                }
            });
        } else {
            paid(till, store, o, payWay);
        }
        return obj("pay_money", plain(f.real), "order_id", o.id, "order_sn", o.sn, "paystring", o.payString);
    }

    /** A paid order: its goods leave the stock, the member earns its points, the cart it came from is emptied. */
    private void paid(Till till, BackendStandIn.Store store, CounterOrder o, String payWay) {
        o.payWay = payWay;
        synchronized (backend.goods) {
            for (Line l : o.lines) {
                GoodsRoutes.Goods g = goods(store, l.goodsId);
                g.sku(l.skuId).stock -= l.num;
                g.sellNum += l.num;
            }
        }
        if (o.type == 2 && o.pendId.equals("0")) till.cart.removeAll(o.lines);
        for (MemberRoutes.Claimed c : new MemberRoutes.Claimed[]{o.figures.coupon, o.figures.envelope}) {
            if (c == null) continue;
            c.used = true;
            if (c.coupon != null) c.coupon.used++;
        }
        MemberRoutes.Member member = memberOf(store, o.memberId);
        if (member != null && o.figures.points > 0) backend.members.addPoints(member, o.figures.points);
        backend.orders.markPaid(o.sn, payWay);
    }

    /** The figures of a settlement from what the till sent (input_money, discount, wipe, points rule). */
    private Figures figures(BackendStandIn.Call call, Till till, BackendStandIn.Store store) {
        Figures f = new Figures();
        List<Line> sold = lines(call, till, store);
        if ("2".equals(call.field("type"))) {
            if (sold.isEmpty()) throw refuse("购物车为空");
            f.base = sum(store, sold);
        } else {
            f.base = money(call.field("input_money"), "收款金额不能为0");
        }
        if (f.base.signum() <= 0) throw refuse("收款金额不能为0");
        if (f.base.compareTo(new BigDecimal("99999999")) > 0) throw refuse("超出收款金额限制99999999");
        BigDecimal discount;
        try {
            discount = new BigDecimal(call.field("discount").isEmpty() ? "100" : call.field("discount"));
        } catch (NumberFormatException e) {
            throw refuse("折扣不正确");
        }
        if (discount.compareTo(BigDecimal.TEN) < 0 || discount.compareTo(new BigDecimal(100)) > 0) throw refuse("折扣不正确");
        MemberRoutes.Member member = memberOf(store, call.field("member_id"));
        if (member != null && "1".equals(call.field("is_member_discount"))) {
            // The member's own discount, or a better one of an equity card the member holds (for a BeanLife customer).
            discount = new BigDecimal(Math.min(member.discount, member.authorized ? backend.equity.interestDiscount(store.storeId, member.mobile) : 100));
        }
        f.discounted = f.base.multiply(discount).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
        f.discountOff = f.base.subtract(f.discounted);
        // The chosen coupon, then the red envelope, off the discounted amount; one not usable for this order is refused.
        f.coupon = chosen(member, call.field("coupon_id"), false, f.base, sold);
        if (f.coupon != null) f.couponOff = off(store, f.coupon, f.discounted, sold);
        f.envelope = chosen(member, call.field("red_coupon_id"), true, f.base, sold);
        if (f.envelope != null) f.envelopeOff = off(store, f.envelope, f.discounted.subtract(f.couponOff), sold);
        BigDecimal toPay = f.discounted.subtract(f.couponOff).subtract(f.envelopeOff);
        String wipe = call.field("wipe");
        if (!wipe.isEmpty() && !wipe.equals("0") && backend.settings.wipeType(store).equals("0")) throw refuse("店铺未开启抹零");
        f.wiped = SettingsRoutes.wiped(wipe, toPay);
        f.real = toPay.subtract(f.wiped);
        String ruleId = call.field("point_setting_id");
        PointsRule rule = ruleId.isEmpty() || ruleId.equals("0") ? null : rule(till, ruleId);
        if (rule != null && member != null) {
            f.points = f.real.divide(new BigDecimal(rule.money), 0, RoundingMode.DOWN).intValue() * rule.score;
        }
        return f;
    }

    /** The member's coupons (or red envelopes) not used, usable or not for an order of pay_money of sku_id_all's goods. */
    private Object claimed(BackendStandIn.Call call, BackendStandIn.Store store, boolean envelopes, boolean usable) {
        MemberRoutes.Member member = memberOf(store, call.field("member_id"));
        BigDecimal pay = money(call.field("pay_money"), "收款金额不能为0");
        Set<String> goodsIds = new HashSet<>();
        for (GoodsRoutes.Goods g : backend.goods.offline(store.storeId)) {
            for (String sku : call.field("sku_id_all").split(",")) if (g.sku(sku.trim()) != null) goodsIds.add(g.id);
        }
        List<Object> list = new ArrayList<>();
        for (MemberRoutes.Claimed c : member == null ? new ArrayList<MemberRoutes.Claimed>() : member.claimed) {
            if (!c.used && (c.coupon == null) == envelopes && usable(c, pay, goodsIds) == usable) list.add(claimedJson(store, c));
        }
        return obj("coupon_list", list);
    }

    /** The member's claimed coupon (or envelope) of that id, null for none; refused when it isn't usable for the order. */
    private MemberRoutes.Claimed chosen(MemberRoutes.Member member, String id, boolean envelope, BigDecimal pay, List<Line> lines) {
        if (id.isEmpty() || id.equals("0")) return null;
        for (MemberRoutes.Claimed c : member == null ? new ArrayList<MemberRoutes.Claimed>() : member.claimed) {
            if (c.id.equals(id) && (c.coupon == null) == envelope && usable(c, pay, goodsIds(lines))) return c;
        }
        throw refuse(envelope ? "该红包不可用" : "该优惠券不可用");
    }

    /** Not used, in its time, the order's amount reaching its least, and (a coupon) covering the order's goods. */
    private boolean usable(MemberRoutes.Claimed c, BigDecimal pay, Set<String> goodsIds) {
        long now = backend.money.now();
        if (c.used || now < c.start || now > c.end || pay.compareTo(c.least) < 0) return false;
        if (c.coupon == null) return true;
        for (String id : goodsIds) if (covers(c.coupon, id)) return true;
        return c.coupon.goodsRule == 1 && !c.coupon.type.equals("3");
    }

    /** What a coupon takes off amount: 满减 its amount, 折扣 its discount of the covered goods, a goods coupon the dearest covered item. */
    private BigDecimal off(BackendStandIn.Store store, MemberRoutes.Claimed c, BigDecimal amount, List<Line> lines) {
        if (c.coupon == null || c.coupon.type.equals("1")) return c.amount.min(amount);
        BigDecimal covered = BigDecimal.ZERO, dearest = BigDecimal.ZERO;
        for (Line l : lines) {
            if (!covers(c.coupon, l.goodsId)) continue;
            covered = covered.add(price(store, l).multiply(BigDecimal.valueOf(l.num)));
            dearest = dearest.max(price(store, l));
        }
        if (c.coupon.type.equals("3")) return dearest.min(amount);
        if (c.coupon.goodsRule == 1) covered = amount;
        BigDecimal on = covered.min(amount);
        return on.subtract(on.multiply(new BigDecimal(c.coupon.freeAmount)).divide(BigDecimal.TEN, 2, RoundingMode.HALF_UP));
    }

    private static boolean covers(MoneyRoutes.Coupon k, String goodsId) {
        if (k.goodsRule == 1) return true;
        JsonObject data = JsonParser.parseString(k.goodsData.isEmpty() ? "{}" : k.goodsData).getAsJsonObject();
        if (data.has("offline")) for (JsonElement e : data.getAsJsonArray("offline")) if (e.getAsString().equals(goodsId)) return true;
        return false;
    }

    private static Set<String> goodsIds(List<Line> lines) {
        Set<String> ids = new HashSet<>();
        for (Line l : lines) ids.add(l.goodsId);
        return ids;
    }

    /** A claimed coupon or red envelope as the Coupon bean reads it (a discount in tenths: 85 is 8.5折). */
    private Object claimedJson(BackendStandIn.Store store, MemberRoutes.Claimed c) {
        MoneyRoutes.Coupon k = c.coupon;
        String name = k == null ? "豆生活红包" : k.name;
        return obj("id", number(c.id), "name", name, "explain", name, "money", k == null || k.type.equals("1") ? bare(c.amount) : "0",
                "pay_money", bare(c.least), "store_id", k == null ? 0 : number(store.storeId), "store_name", store.name,
                "type", k == null ? 1 : Integer.parseInt(k.type), "use_start_time", c.start, "use_end_time", c.end,
                "discount", k != null && k.type.equals("2") ? bare(new BigDecimal(k.freeAmount).multiply(BigDecimal.TEN)) : "100");
    }

    private static String bare(BigDecimal v) {
        return v.stripTrailingZeros().toPlainString();
    }

    /** The lines a settlement sells: the cart's valid lines, or a resumed pended order's. */
    private List<Line> lines(BackendStandIn.Call call, Till till, BackendStandIn.Store store) {
        if (!"2".equals(call.field("type"))) return new ArrayList<>();
        String pendId = call.field("pend_order_id");
        if ("2".equals(call.field("source")) && !pendId.isEmpty() && !pendId.equals("0")) {
            return new ArrayList<>(pended(till, pendId).lines);
        }
        return validLines(store, till.cart);
    }

    /** The store's member with that id (MemberRoutes), null for "0" (a walk-in customer, 散客). */
    private MemberRoutes.Member memberOf(BackendStandIn.Store store, String memberId) {
        if (memberId.isEmpty() || memberId.equals("0")) return null;
        MemberRoutes.Member member = backend.members.member(store, memberId);
        if (member == null) throw new BackendStandIn.Refusal(404, "会员不存在");
        return member;
    }

    private Object memberJson(BackendStandIn.Store store, String memberId) {
        MemberRoutes.Member member = memberOf(store, memberId);
        return member == null ? obj("id", 0, "name", "") : obj("id", number(member.id), "name", member.name,
                "mobile", member.mobile, "discount", member.discount);
    }

    private Object goodsList(Till till, BackendStandIn.Store store) {
        List<Object> groups = new ArrayList<>();
        List<GoodsRoutes.Goods> goods = onShelf(store);
        for (GoodsRoutes.Group group : backend.goods.offlineGroups(store.storeId)) {
            List<Object> items = new ArrayList<>();
            long inCart = 0;
            for (GoodsRoutes.Goods g : goods) {
                if (!g.groupId.equals(group.id)) continue;
                items.add(item(till, g, group.name));
                inCart += inCart(till, g);
            }
            if (!items.isEmpty()) {
                groups.add(obj("category_id", Long.parseLong(group.id), "category_name", group.name,
                        "shop_cart_num_all", inCart, "goods_list", items));
            }
        }
        return groups;
    }

    /** A store-front item as MemberGoodsItemBean reads it (is_format 1: one SKU, added without a spec). */
    private Object item(Till till, GoodsRoutes.Goods g, String groupName) {
        BigDecimal max = BigDecimal.ZERO;
        for (GoodsRoutes.Sku s : g.skus) max = max.max(new BigDecimal(s.price));
        String min = g.minPrice();
        List<String> images = new ArrayList<>();
        for (String key : g.images) images.add(backend.goods.imageUrl(key));
        return obj("id", g.id, "name", g.name, "store_id", g.storeId, "shop_spu", g.barcode.isEmpty() ? g.id : g.barcode,
                "images", images, "price", min.equals(plain(max)) ? min : min + "-" + plain(max), "min_price", min,
                "group_id", number(g.groupId), "category_name", groupName, "stock", String.valueOf(g.totalStock()),
                "shop_cart_num", inCart(till, g), "no_goods", g.totalStock() <= 0, "is_format", g.multi ? 0 : 1);
    }

    /** An item's specs and SKUs as MemberGoodAttrsBean reads them (a SKU's name: its options joined by "-"). */
    private Object attributes(GoodsRoutes.Goods g) {
        List<Object> attrs = new ArrayList<>(), skus = new ArrayList<>();
        List<List<String>> values = new ArrayList<>();
        List<String> types = new ArrayList<>();
        BigDecimal max = BigDecimal.ZERO;
        String image = g.images.isEmpty() ? "" : backend.goods.imageUrl(g.images.get(0));
        for (GoodsRoutes.Sku s : g.skus) {
            List<String> names = new ArrayList<>();
            for (int i = 0; i < s.options.size(); i++) {
                String[] o = s.options.get(i);
                if (types.size() <= i) {
                    types.add(o[1]);
                    values.add(new ArrayList<>());
                }
                if (!values.get(i).contains(o[3])) values.get(i).add(o[3]);
                names.add(o[3]);
            }
            if (s.options.isEmpty()) names.add(g.standard.isEmpty() ? "默认" : g.standard);
            skus.add(obj("name", String.join("-", names), "sku_id", s.id, "stock", s.stock, "price", s.price, "default_image", image));
            max = max.max(new BigDecimal(s.price));
        }
        if (types.isEmpty()) attrs.add(obj("type", "规格", "value", List.of(g.standard.isEmpty() ? "默认" : g.standard)));
        for (int i = 0; i < types.size(); i++) attrs.add(obj("type", types.get(i), "value", values.get(i)));
        return obj("spu_data", obj("id", g.id, "name", g.name, "default_image", image, "stock", String.valueOf(g.totalStock())),
                "price_interval", obj("min_price", g.minPrice(), "max_price", plain(max)), "sale_attribute", attrs, "sku_data", skus);
    }

    /** A line as CartItemBean reads it (is_changed: 1 the price was lowered, 2 raised). */
    private Map<String, Object> cartItem(BackendStandIn.Store store, Line l) {
        GoodsRoutes.Goods g = backend.goods.find(store.storeId, GoodsRoutes.OFFLINE, l.goodsId);
        GoodsRoutes.Sku sku = g == null ? null : g.sku(l.skuId);
        String price = sku == null ? "0.00" : sku.price;
        int changed = l.changedPrice == null ? 0 : l.changedPrice.compareTo(new BigDecimal(price)) < 0 ? 1 : 2;
        return obj("id", l.id, "sku_id", l.skuId, "num", l.num, "goods_id", l.goodsId,
                "default_image", g == null || g.images.isEmpty() ? "" : backend.goods.imageUrl(g.images.get(0)),
                "name", g == null ? "" : g.name, "price", price, "is_changed", changed,
                "changed_price", l.changedPrice == null ? price : plain(l.changedPrice),
                "standard_desc", sku == null ? "" : sku.desc(g), "category_id", g == null ? "" : g.groupId,
                "stock", sku == null ? 0 : sku.stock);
    }

    private Object pendedDetail(Till till, BackendStandIn.Store store, Pended p) {
        Map<String, String> f = p.fields;
        List<Object> goods = new ArrayList<>();
        long num = 0;
        for (Line l : p.lines) {
            Map<String, Object> item = cartItem(store, l);
            for (String k : new String[]{"id", "goods_id", "sku_id", "category_id"}) item.put(k, number(String.valueOf(item.get(k))));
            goods.add(item);
            num += l.num;
        }
        String memberId = f.getOrDefault("member_id", "0");
        return obj("order_type", p.orderType, "pend_order_id", number(p.id),
                "input_money", p.orderType == 2 ? plain(sum(store, p.lines)) : f.getOrDefault("input_money", "0"),
                "point_setting_id", f.getOrDefault("point_setting_id", "0"), "wipe", f.getOrDefault("wipe", "0"),
                "member", memberJson(store, memberId), "remark", f.getOrDefault("remark", ""),
                "discount", f.getOrDefault("discount", "100"),
                "goods_data", obj("total_num", String.valueOf(num), "total_price", plain(sum(store, p.lines)), "goods_list", goods),
                "salesperson", new ArrayList<>());
    }

    private Object rule(Till till, BackendStandIn.Store store, PointsRule r) {
        return obj("created_at", r.createdAt, "id", number(r.id), "is_default", till.rules.indexOf(r) == 0 ? 1 : 0,
                "money", r.money, "rate", new BigDecimal(r.score).divide(new BigDecimal(r.money), 2, RoundingMode.HALF_UP).toPlainString(),
                "score", r.score, "store_id", number(store.storeId), "updated_at", r.createdAt);
    }

    private PointsRule rule(Till till, String id) {
        for (PointsRule r : till.rules) if (r.id.equals(id)) return r;
        throw new BackendStandIn.Refusal(404, "积分设置不存在");
    }

    /** Sets the cart's line of that SKU to num (0 takes it out); more than the stock is refused. */
    private Line put(Till till, GoodsRoutes.Goods g, GoodsRoutes.Sku sku, long num) {
        if (num > sku.stock) throw refuse("库存不足");
        Line line = lineOf(till.cart, sku.id);
        if (num <= 0) {
            if (line != null) till.cart.remove(line);
            return null;
        }
        if (line == null) till.cart.add(line = new Line(newId(), g.id, sku.id, num));
        line.num = num;
        return line;
    }

    private static Line lineOf(List<Line> lines, String skuId) {
        for (Line l : lines) if (l.skuId.equals(skuId)) return l;
        return null;
    }

    private Line cartLine(Till till, String id) {
        for (Line l : till.cart) if (l.id.equals(id)) return l;
        throw new BackendStandIn.Refusal(404, "购物车商品不存在");
    }

    /** A line whose goods are on the shelf with its SKU. */
    private boolean valid(BackendStandIn.Store store, Line l) {
        GoodsRoutes.Goods g = backend.goods.find(store.storeId, GoodsRoutes.OFFLINE, l.goodsId);
        return g != null && g.shelfStatus == GoodsRoutes.ON_SHELF && g.sku(l.skuId) != null;
    }

    private List<Line> validLines(BackendStandIn.Store store, List<Line> lines) {
        List<Line> valid = new ArrayList<>();
        for (Line l : lines) if (valid(store, l)) valid.add(l);
        return valid;
    }

    /** The lines' amount at their prices (a changed price where there is one). */
    private BigDecimal sum(BackendStandIn.Store store, List<Line> lines) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Line l : lines) {
            if (!valid(store, l)) continue;
            sum = sum.add(price(store, l).multiply(BigDecimal.valueOf(l.num)));
        }
        return sum.setScale(2, RoundingMode.HALF_UP);
    }

    /** A line's price: its changed price where there is one. */
    private BigDecimal price(BackendStandIn.Store store, Line l) {
        return l.changedPrice != null ? l.changedPrice : new BigDecimal(goods(store, l.goodsId).sku(l.skuId).price);
    }

    private long inCart(Till till, GoodsRoutes.Goods g) {
        long n = 0;
        for (Line l : till.cart) if (l.goodsId.equals(g.id)) n += l.num;
        return n;
    }

    private List<GoodsRoutes.Goods> onShelf(BackendStandIn.Store store) {
        List<GoodsRoutes.Goods> list = new ArrayList<>();
        for (GoodsRoutes.Goods g : backend.goods.offline(store.storeId)) if (g.shelfStatus == GoodsRoutes.ON_SHELF) list.add(g);
        return list;
    }

    private GoodsRoutes.Goods goods(BackendStandIn.Store store, String id) {
        GoodsRoutes.Goods g = backend.goods.find(store.storeId, GoodsRoutes.OFFLINE, id);
        if (g == null || g.shelfStatus != GoodsRoutes.ON_SHELF) throw new BackendStandIn.Refusal(404, "商品不存在或已下架");
        return g;
    }

    private Pended pended(Till till, String id) {
        Pended p = till.pended.get(id);
        if (p == null) throw new BackendStandIn.Refusal(404, "挂单不存在");
        return p;
    }

    private CounterOrder order(Till till, String id) {
        CounterOrder o = till.orders.get(id);
        if (o == null) throw new BackendStandIn.Refusal(404, "订单不存在");
        return o;
    }

    private Till till(BackendStandIn.Store store) {
        return tills.computeIfAbsent(store.storeId, k -> new Till());
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    private String sn() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", nextId++);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static BackendStandIn.Refusal refuse(String message) {
        return new BackendStandIn.Refusal(422, message);
    }

    private static BigDecimal money(String text, String missing) {
        try {
            return new BigDecimal(text.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            throw refuse(missing);
        }
    }

    private static long count(String text) {
        try {
            long n = Long.parseLong(text.trim());
            if (n < 1) throw refuse("商品数量不能小于1");
            return n;
        } catch (NumberFormatException e) {
            throw refuse("商品数量不正确");
        }
    }

    private static int whole(String text, String missing) {
        try {
            int n = Integer.parseInt(text.trim());
            if (n < 1) throw refuse(missing);
            return n;
        } catch (NumberFormatException e) {
            throw refuse(missing);
        }
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String plain(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
