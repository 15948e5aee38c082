/*
 * Part of the backend stand-in (see BackendStandIn): each store's members with when they joined
 * (Home's 新增客户数 counts them), their labels (tags), discount types, stored value, points, card
 * state, recharges and balance bills; recharge orders paid through the payment service
 * (PaymentService); recruiting members by a mini-program code.
 *
 * Checkout reads and charges members through the public accessors below (member, find, members,
 * payFromBalance, refundToBalance, addPoints), takes payments through the payment service's stand-in
 * (payments, the nested class Payments). A recharge is an order of the store's order book
 * (OrderRoutes), which answers its receipt (getPrintReceipt). Whatever reaches the
 * backend from outside the app has a public method taking texts: joinByShownCode (a customer joins
 * through the recruiting code the till shows), payShownQr (the customer's phone pays the pay QR the
 * till shows), addMember (a member the store already has, for a test's starting state), giveCoupon and
 * giveRedEnvelope (the customer claims a store coupon or a red envelope on their phone; checkout's
 * coupon popup lists them and a paid order uses them up).
 */
package standin.backend;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static standin.backend.Json.obj;

public final class MemberRoutes {
    /** A member of a store. Money is kept with two decimals; times are Unix seconds. */
    public static final class Member {
        public final String id;
        public final String mobile;
        public String name = "", birthday = "0", address = "", remark = "", guideId = "";
        /** The customer uses BeanLife on the phone with this store (joined through the till's recruiting code, or claimed a coupon there). */
        public boolean authorized;
        /** 0 a man, 1 a woman, as the enrolment form sends it. */
        public int sex;
        /** The member's discount in hundredths of the price: 100 none, 85 is 8.5折. */
        public int discount = 100;
        public List<String> tagIds = new ArrayList<>();
        /** The stored value (balance) and the points. */
        public BigDecimal balance = money("0");
        public int points;
        /** Reported lost: the card can't pay. */
        public boolean lost;
        public String lostRemark = "";
        public int consumptions;
        public long lastConsumedAt;
        /** When the member joined the store: enrolled at the till, by its recruiting code or by claiming its card. */
        public final long joinedAt = now();
        public final List<Map<String, Object>> recharges = new ArrayList<>();
        public final List<Map<String, Object>> bills = new ArrayList<>();
        /** The store coupons and red envelopes the customer claimed on their phone. */
        public final List<Claimed> claimed = new ArrayList<>();

        Member(String id, String mobile) {
            this.id = id;
            this.mobile = mobile;
        }

        /** The total recharged. */
        public BigDecimal recharged() {
            BigDecimal sum = money("0");
            for (Map<String, Object> r : recharges) sum = sum.add(new BigDecimal((String) r.get("money")));
            return sum;
        }
    }

    /** A claimed store coupon (MoneyRoutes), or a red envelope (coupon null) of an amount off an order of at least least. */
    public static final class Claimed {
        public final String id;
        public final MoneyRoutes.Coupon coupon;
        public final BigDecimal amount, least;
        /** Usable from start to end, unix seconds. */
        public final long start, end;
        public boolean used;

        Claimed(String id, MoneyRoutes.Coupon coupon, BigDecimal amount, BigDecimal least, long start, long end) {
            this.id = id;
            this.coupon = coupon;
            this.amount = amount;
            this.least = least;
            this.start = start;
            this.end = end;
        }
    }

    /** A recharge order: waiting (10) until paid (20), or closed (30). */
    private static final class Order {
        final String id, sn, memberId, remark;
        /** The order of the store's order book it is. */
        final OrderRoutes.Order booked;
        final BigDecimal money;
        String channel = "", payString = "";

        Order(OrderRoutes.Order booked, String memberId, BigDecimal money, String remark) {
            this.booked = booked;
            this.id = booked.id;
            this.sn = booked.sn;
            this.memberId = memberId;
            this.money = money;
            this.remark = remark;
        }

        /** Waiting (10), paid (20) or closed (30), as its order of the order book is. */
        int status() {
            return booked.isPaid() ? 20 : booked.status == OrderRoutes.CLOSED ? 30 : 10;
        }
    }

    /** A store's book: members, labels, discount types and recharge orders. */
    private static final class Book {
        final Map<String, Member> members = new LinkedHashMap<>();
        final Map<String, String> tags = new LinkedHashMap<>();
        final Map<String, Integer> discounts = new LinkedHashMap<>();
        final Map<String, Order> orders = new LinkedHashMap<>();
    }

    private final BackendStandIn backend;
    /** The payment service customers pay the store through at the till (scanned codes, pay QRs). */
    public final Payments payments = new Payments();
    private final Map<String, Book> books = new HashMap<>();
    /** The store whose recruiting code the till showed last. */
    private BackendStandIn.Store shownCodeStore;
    private int next = 1;

    MemberRoutes(BackendStandIn backend) {
        this.backend = backend;
        String m = BackendStandIn.MEMBER_PREFIX.substring(1) + "member/";
        route(m + "member/checkMemberIsExists", call -> {
            Member member = memberByMobile(call.session.store(call), mobile(call));
            return obj("is_exists", member == null ? 0 : 1, "member_id", member == null ? "" : member.id);
        });
        route(m + "member/getInfoByMobile", call -> {
            Member member = memberByMobile(call.session.store(call), mobile(call));
            if (member == null) throw new BackendStandIn.Refusal(422, "该用户还不是本店会员");
            return obj("id", member.id, "name", member.name, "mobile", member.mobile,
                    "available_money", member.balance.toString());
        });
        route(BackendStandIn.MEMBER_PREFIX.substring(1) + "common/common/checkMemberIsAuthorizeBeanLife",
                call -> obj("is_auth", known(call.session.store(call), call.field("member_id")).authorized ? 1 : 0));
        route(m + "member/editMember", this::editMember);
        route(m + "member/getMemberInfo", call -> {
            BackendStandIn.Store store = call.session.store(call);
            Member member = known(store, call.field("member_id"));
            List<Object> tags = new ArrayList<>();
            for (String id : member.tagIds) tags.add(obj("name", book(store).tags.get(id), "id", id));
            return obj("member", obj("member_id", member.id, "mobile", member.mobile, "name", member.name,
                            "discount", member.discount, "birthday", member.birthday, "sex", member.sex,
                            "address", member.address, "remark", member.remark),
                    "tag", tags, "guide", obj("staff_id", member.guideId, "staff_name", guideName(store, member.guideId)));
        });
        route(m + "member/list", call -> {
            BackendStandIn.Store store = call.session.store(call);
            String search = call.field("search").trim();
            List<Object> found = new ArrayList<>();
            List<Member> all = new ArrayList<>(book(store).members.values());
            Collections.reverse(all);
            for (Member member : all) {
                if (!member.mobile.contains(search) && !member.name.contains(search)) continue;
                found.add(obj("id", member.id, "name", member.name, "mobile", member.mobile,
                        "is_invalid", member.lost ? 1 : 0, "avatar", "", "consume_status", "",
                        "recent_consume_time", member.lastConsumedAt == 0 ? "" : String.valueOf(member.lastConsumedAt),
                        "discount", member.discount));
            }
            Map<String, Object> page = page(found, call);
            page.put("total_member_num", String.valueOf(book(store).members.size()));
            return page;
        });
        route(m + "member/info", call -> detail(call.session.store(call), known(call.session.store(call), call.field("member_id"))));
        route(m + "member/rechargeList", call -> {
            Member member = known(call.session.store(call), call.field("member_id"));
            List<Object> list = new ArrayList<>(member.recharges);
            Collections.reverse(list);
            Map<String, Object> page = page(list, call);
            page.put("total_recharge_num", member.recharges.size());
            return page;
        });
        route(m + "member/billList", call -> {
            List<Object> list = new ArrayList<>(known(call.session.store(call), call.field("member_id")).bills);
            Collections.reverse(list);
            return page(list, call);
        });
        route(m + "member/changeInvalidStatus", call -> {
            Member member = known(call.session.store(call), call.field("member_id"));
            member.lost = !member.lost;
            member.lostRemark = call.field("remark").trim();
            return obj("is_invalid", member.lost ? 1 : 0);
        });

        route(m + "tag/tagList", call -> tags(call.session.store(call), ""));
        route(m + "tag/searchTag", call -> tags(call.session.store(call), call.field("name").trim()));
        route(m + "tag/addTag", call -> {
            Book book = book(call.session.store(call));
            String name = call.field("name").trim();
            if (name.isEmpty()) throw new BackendStandIn.Refusal(422, "请输入标签名称");
            if (book.tags.containsValue(name)) throw new BackendStandIn.Refusal(422, "标签已存在");
            book.tags.put(newId(), name);
            return new ArrayList<>();
        });

        route(m + "discount/discountList", call -> {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, Integer> d : book(call.session.store(call)).discounts.entrySet()) {
                list.add(obj("id", d.getKey(), "discount", String.valueOf(d.getValue())));
            }
            return page(list, call);
        });
        // the settlement's discount sheet lists the same discounts, and adds to them through editDiscount
        route(m + "cashier/getDiscountList", call -> {
            BackendStandIn.Store store = call.session.store(call);
            List<Object> list = new ArrayList<>();
            for (Integer d : book(store).discounts.values()) list.add(obj("discount", d, "store_id", store.storeId));
            return list;
        });
        route(m + "discount/editDiscount", call -> {
            Book book = book(call.session.store(call));
            int discount = number(call.field("discount"));
            if (discount < 10 || discount > 100) throw new BackendStandIn.Refusal(422, "折扣须在1折到10折之间");
            String id = call.field("discount_id");
            if (book.discounts.containsValue(discount) && !Integer.valueOf(discount).equals(book.discounts.get(id))) {
                throw new BackendStandIn.Refusal(422, "该折扣已存在");
            }
            if (id.isEmpty() || id.equals("0")) id = newId();
            else if (!book.discounts.containsKey(id)) throw new BackendStandIn.Refusal(404, "折扣不存在");
            book.discounts.put(id, discount);
            return new ArrayList<>();
        });

        route(m + "order/addOrder", this::addOrder);
        route(m + "order/getOrderInfo", call -> {
            BackendStandIn.Store store = call.session.store(call);
            Order order = order(store, call.field("order_id"));
            Member member = book(store).members.get(order.memberId);
            return obj("order_info", obj("store_id", number(store.storeId), "id", number(order.id),
                    "status", order.status(), "pay_type", order.channel.equals(Payments.ALIPAY) ? 1 : 2,
                    "member_id", number(member.id), "store_name", store.name, "pay_money", order.money.toString(),
                    "order_sn", order.sn, "mobile", member.mobile, "remark", order.remark));
        });
        route(m + "order/closeRechargeOrder", call -> {
            Order order = order(call.session.store(call), call.field("order_id"));
            if (order.status() == 20 || !payments.close(order.payString)) {
                throw new BackendStandIn.Refusal(422, "订单已支付，不能关闭");
            }
            backend.orders.close(order.sn);
            return new ArrayList<>();
        });

        // Free recruiting is open to every store; paid recruiting needs a paid membership card,
        // which no store has set up here.
        route("seller/storeMember/getShareMemberButtonStatus", call -> {
            call.session.store(call);
            return obj("free", 1, "paid", 0);
        });
        // The mini-program code service: a QR picture (PNG, Base64) of the store's join address.
        route("common/common/generateMiniShareCode", call -> {
            BackendStandIn.Store store = call.session.store(call);
            shownCodeStore = store;
            return obj("group_logo", qrPng(joinAddress(store)));
        });
    }

    /** A path of the member API; its calls take turns on the members' state. */
    private void route(String path, BackendStandIn.Handler handler) {
        backend.authed(path, call -> {
            synchronized (this) {
                return handler.handle(call);
            }
        });
    }

    // The accessors checkout uses

    /** The store's member with that id, or null. */
    public synchronized Member member(BackendStandIn.Store store, String memberId) {
        return book(store).members.get(memberId);
    }

    /** The store's member with that mobile or card number (as the detail shows it), or null. */
    public synchronized Member find(BackendStandIn.Store store, String mobileOrCard) {
        for (Member member : book(store).members.values()) {
            if (member.mobile.equals(mobileOrCard) || cardNumber(member).equals(mobileOrCard)) return member;
        }
        return null;
    }

    /** The store's members, newest first. */
    public synchronized List<Member> members(BackendStandIn.Store store) {
        List<Member> all = new ArrayList<>(book(store).members.values());
        Collections.reverse(all);
        return all;
    }

    /**
     * Pays an amount from the member's stored value: refuses a card reported lost or a balance
     * short of the amount; otherwise takes the amount, counts the consumption and adds the bill.
     */
    public synchronized void payFromBalance(Member member, BigDecimal amount, String title) {
        if (member.lost) throw new BackendStandIn.Refusal(422, "该会员卡已挂失，不能消费");
        if (member.balance.compareTo(amount) < 0) throw new BackendStandIn.Refusal(422, "会员余额不足");
        member.balance = member.balance.subtract(money(amount.toString()));
        member.consumptions++;
        member.lastConsumedAt = now();
        addBill(member, 2, amount, false, title);
    }

    /** Gives an amount back to the member's stored value (a refunded card payment), with its bill. */
    public synchronized void refundToBalance(Member member, BigDecimal amount, String title) {
        member.balance = member.balance.add(money(amount.toString()));
        addBill(member, 3, amount, true, title);
    }

    /** Adds (or, negative, takes) points. */
    public synchronized void addPoints(Member member, int points) {
        member.points += points;
    }

    /** The address the store's recruiting code carries: the mini-program's join page for the store. */
    public static String joinAddress(BackendStandIn.Store store) {
        return "https://mini.beanlife.example/pages/member/join?store_id=" + store.storeId;
    }

    // From outside the app

    /**
     * A customer scans the recruiting code the till showed last and joins the store in the
     * mini-program with their mobile and name; answers the new member's id.
     */
    public synchronized String joinByShownCode(String mobile, String name) {
        if (shownCodeStore == null) throw new IllegalStateException("no recruiting code shown");
        Member member = join(shownCodeStore, mobile, name);
        member.authorized = true;
        return member.id;
    }

    /** A member the seller's (first) store already has, with a balance; answers the member's id. */
    public synchronized String addMember(String sellerMobile, String mobile, String name, String balance) {
        Member member = join(backend.seller(sellerMobile).stores.get(0), mobile, name);
        member.balance = money(balance);
        return member.id;
    }

    /** The member with that mobile claims the seller's store coupon of that name; answers the claimed coupon's id. */
    public synchronized String giveCoupon(String sellerMobile, String memberMobile, String couponName) {
        BackendStandIn.Store store = backend.seller(sellerMobile).stores.get(0);
        Member member = memberByMobile(store, memberMobile);
        MoneyRoutes.Coupon coupon = null;
        for (MoneyRoutes.Coupon c : backend.money.coupons(store.storeId)) if (c.name.equals(couponName)) coupon = c;
        if (member == null || coupon == null) throw new IllegalArgumentException("没有这个会员或优惠券");
        if (!coupon.inEffect(backend.money.now()) || coupon.balanceStock() <= 0) throw new IllegalArgumentException("优惠券已失效或已领完");
        coupon.received++;
        Claimed claimed = new Claimed(newId(), coupon, money(coupon.freeAmount), money(coupon.condition), coupon.start, coupon.end);
        member.claimed.add(claimed);
        member.authorized = true;
        return claimed.id;
    }

    /** The member with that mobile claims a platform red envelope of whole yuan, usable for 30 days; answers its id. */
    public synchronized String giveRedEnvelope(String sellerMobile, String memberMobile, String amount, String least) {
        Member member = memberByMobile(backend.seller(sellerMobile).stores.get(0), memberMobile);
        if (member == null || !amount.matches("\\d+")) throw new IllegalArgumentException("没有这个会员或红包金额不是整数元");
        long now = backend.money.now();
        Claimed claimed = new Claimed(newId(), null, money(amount), money(least), now, now + 30 * 86400);
        member.claimed.add(claimed);
        member.authorized = true;
        return claimed.id;
    }

    /** A customer who claims one of the store's cards on the phone joins the store then (EquityRoutes.claim). */
    synchronized void joinByClaim(BackendStandIn.Store store, String mobile) {
        join(store, mobile, "").authorized = true;
    }

    /** The customer's phone pays the pay QR the till showed last that still waits. */
    public String payShownQr() {
        return payments.payShownQr();
    }

    private Member join(BackendStandIn.Store store, String mobile, String name) {
        Member member = memberByMobile(store, mobile);
        if (member != null) return member;
        member = new Member(newId(), mobile);
        member.name = name;
        book(store).members.put(member.id, member);
        return member;
    }

    private Member memberByMobile(BackendStandIn.Store store, String mobile) {
        for (Member member : book(store).members.values()) if (member.mobile.equals(mobile)) return member;
        return null;
    }

    // The paths

    private Object editMember(BackendStandIn.Call call) {
        BackendStandIn.Store store = call.session.store(call);
        Book book = book(store);
        String name = call.field("name").trim();
        if (name.isEmpty()) throw new BackendStandIn.Refusal(422, "请输入会员姓名");
        String memberId = call.field("member_id");
        Member member;
        if (memberId.isEmpty() || memberId.equals("0")) {
            String mobile = mobile(call);
            if (memberByMobile(store, mobile) != null) throw new BackendStandIn.Refusal(422, "该号码已是会员，无需重复添加");
            member = new Member(newId(), mobile);
        } else {
            member = known(store, memberId);
        }
        member.name = name;
        member.sex = number(call.field("sex"));
        member.birthday = call.field("birthday").isEmpty() ? "0" : call.field("birthday");
        member.discount = call.field("discount").isEmpty() ? 100 : number(call.field("discount"));
        member.address = call.field("address").trim();
        member.remark = call.field("remark").trim();
        member.guideId = call.field("guide_id");
        member.tagIds = new ArrayList<>();
        for (String id : call.field("tag_ids").split(",")) {
            if (book.tags.containsKey(id.trim())) member.tagIds.add(id.trim());
        }
        book.members.put(member.id, member);
        return obj("member_id", member.id);
    }

    /**
     * pay_type 3 charges the scanned code (field code) through the payment service at once; 1
     * (Alipay) and 2 (WeChat Pay) open a pay QR that waits for the customer.
     */
    private Object addOrder(BackendStandIn.Call call) {
        BackendStandIn.Store store = call.session.store(call);
        Member member = known(store, call.field("member_id"));
        BigDecimal amount;
        try {
            amount = money(call.field("pay_money"));
        } catch (NumberFormatException e) {
            amount = money("0");
        }
        if (amount.signum() <= 0) throw new BackendStandIn.Refusal(422, "充值金额须大于0");
        String payType = call.field("pay_type");
        String operator = call.session.seller.nickname;
        // The recharge is an order of the store's order book too, which prints its receipt.
        OrderRoutes.Order booked = backend.orders.newOrder(store.storeId, OrderRoutes.RECHARGE, 12)
                .line("", "会员充值", "", amount.toString(), 1).member(member.mobile, member.name);
        Order order = new Order(booked, member.id, amount, call.field("remark").trim());
        if (payType.equals("3")) {
            paid(store, order, payments.charge(call.field("code"), amount), operator);
        } else if (payType.equals("1") || payType.equals("2")) {
            order.payString = payments.openQr(payType.equals("1") ? Payments.ALIPAY : Payments.WECHAT,
                    amount, channel -> paid(store, order, channel, operator));
        } else {
            throw new BackendStandIn.Refusal(422, "不支持的支付方式");
        }
        book(store).orders.put(order.id, order);
        return obj("pay_money", amount.toString(), "order_id", order.id, "order_sn", order.sn, "paystring", order.payString);
    }

    /** A paid recharge: the balance rises, and the member's recharges and bills show it. */
    private synchronized void paid(BackendStandIn.Store store, Order order, String channel, String operator) {
        Member member = book(store).members.get(order.memberId);
        order.channel = channel;
        member.balance = member.balance.add(order.money);
        member.recharges.add(obj("id", member.recharges.size() + 1, "money", order.money.toString(),
                "balance_money", member.balance.toString(), "order_id", number(order.id), "operate_id", 0,
                "operate_name", operator, "created_at", (int) now(), "pay_type_name", channel, "title", "会员充值"));
        addBill(member, 1, order.money, true, "会员充值");
        backend.orders.markPaid(order.sn, channel);
    }

    private void addBill(Member member, int orderType, BigDecimal amount, boolean plus, String title) {
        member.bills.add(obj("id", member.bills.size() + 1, "order_type", orderType, "money", money(amount.toString()).toString(),
                "balance_money", member.balance.toString(), "is_plus", plus ? 0 : 1, "title", title, "created_at", now()));
    }

    /** What MemberDetailInfoBean reads. */
    private Object detail(BackendStandIn.Store store, Member member) {
        String masked = member.mobile.length() == 11 ? member.mobile.substring(0, 3) + "****" + member.mobile.substring(7) : member.mobile;
        return obj("id", number(member.id), "name", member.name, "mobile", member.mobile, "sex", member.sex,
                "avatar", "", "available_fee", String.valueOf(member.points), "freeze_fee", "0",
                "available_money", member.balance.toString(), "freeze_money", "0.00",
                "consumption", member.consumptions, "card_number", cardNumber(member),
                "recharge_num", String.valueOf(member.recharges.size()), "coupon_num", 0,
                "discount", member.discount, "is_invalid", member.lost ? 1 : 0, "invalid_remark", member.lostRemark,
                "plat_recharge", member.recharged().toString(), "show_mobile", masked,
                "store_id", number(store.storeId), "is_delete", 0);
    }

    private Object tags(BackendStandIn.Store store, String search) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, String> t : book(store).tags.entrySet()) {
            if (t.getValue().contains(search)) list.add(obj("name", t.getValue(), "id", t.getKey(), "select", false));
        }
        return list;
    }

    /** The shop guide's name: the store's staff are kept by the store settings (member/staff/*). */
    private String guideName(BackendStandIn.Store store, String guideId) {
        for (SettingsRoutes.Staff staff : backend.settings.staff(store)) if (staff.id.equals(guideId)) return staff.name;
        return "";
    }

    private static String cardNumber(Member member) {
        return String.format("%08d", number(member.id));
    }

    private static Map<String, Object> page(List<Object> list, BackendStandIn.Call call) {
        int perPage = Math.max(1, call.field("per_page").isEmpty() ? 10 : number(call.field("per_page")));
        int page = Math.max(1, call.field("page").isEmpty() ? 1 : number(call.field("page")));
        int last = Math.max(1, (list.size() + perPage - 1) / perPage);
        List<Object> data = new ArrayList<>(list.subList(Math.min(list.size(), (page - 1) * perPage),
                Math.min(list.size(), page * perPage)));
        return obj("data", data, "current_page", page, "last_page", last, "per_page", perPage, "total", list.size());
    }

    private Book book(BackendStandIn.Store store) {
        return books.computeIfAbsent(store.storeId, id -> new Book());
    }

    private Member known(BackendStandIn.Store store, String memberId) {
        Member member = book(store).members.get(memberId);
        if (member == null) throw new BackendStandIn.Refusal(404, "会员不存在");
        return member;
    }

    private Order order(BackendStandIn.Store store, String orderId) {
        Order order = book(store).orders.get(orderId);
        if (order == null) throw new BackendStandIn.Refusal(404, "订单不存在");
        return order;
    }

    private static String mobile(BackendStandIn.Call call) {
        String mobile = call.field("mobile").replace(" ", "");
        if (!mobile.matches("1[3-9]\\d{9}")) throw new BackendStandIn.Refusal(422, "请输入正确的手机号码");
        return mobile;
    }

    private String newId() {
        return String.valueOf(next++);
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static BigDecimal money(String s) {
        return new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String qrPng(String text) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 2);
            BitMatrix matrix = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400, hints);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) image.setRGB(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Stand-in for the outside payment service (the WeChat Pay and Alipay merchant APIs) through which
     * a customer pays the store at the till: member recharges here, checkout orders later. Part of the
     * backend stand-in (see BackendStandIn), which calls it as the real backend calls the service.
     *
     * Two ways to pay, as with the real service:
     * - The till scans the customer's pay code, and the service charges it at once. A code is well
     *   formed as real ones are: WeChat Pay's are 18 digits starting 10 to 15, Alipay's 16 to 24
     *   digits starting 25 to 30. Any other code is refused.
     * - The till shows a pay QR, which stays waiting until the customer's phone pays it (payQr, or
     *   payShownQr for the QR the till shows last; runs and tests call these as the phone would) or
     *   the till closes it.
     */
    public static final class Payments {
        /** The channels: what a pay type or a code pays through, as the app names them. */
        public static final String WECHAT = "微信支付";
        public static final String ALIPAY = "支付宝";

        /** Told when a pay QR is paid, with the channel it was paid through. */
        public interface Paid {
            void paid(String channel);
        }

        private static final class Qr {
            final String channel;
            final BigDecimal amount;
            final Paid onPaid;
            String state = "waiting";

            Qr(String channel, BigDecimal amount, Paid onPaid) {
                this.channel = channel;
                this.amount = amount;
                this.onPaid = onPaid;
            }
        }

        private final Map<String, Qr> qrs = new LinkedHashMap<>();
        private int next = 1;

        /** The channel of a customer's pay code, or null when the code is not a well-formed one. */
        public static String channelOf(String code) {
            if (code.matches("1[0-5]\\d{16}")) return WECHAT;
            if (code.matches("(2[5-9]|30)\\d{14,22}")) return ALIPAY;
            return null;
        }

        /** Charges the amount on a scanned pay code and answers its channel; refuses a malformed code. */
        public String charge(String code, BigDecimal amount) {
            String channel = channelOf(code.trim());
            if (channel == null) throw new BackendStandIn.Refusal(422, "付款码无效，请顾客刷新付款码后重试");
            System.out.println("[payment service] charged " + amount + " on " + channel + " code " + code);
            return channel;
        }

        /** Opens a pay QR of the channel for the amount; answers what the QR carries (its pay string). */
        public synchronized String openQr(String channel, BigDecimal amount, Paid onPaid) {
            String payString = "https://pay.standin.example/qr/" + next++;
            qrs.put(payString, new Qr(channel, amount, onPaid));
            return payString;
        }

        /** Closes a waiting pay QR; false when it was already paid. */
        public synchronized boolean close(String payString) {
            Qr qr = qrs.get(payString);
            if (qr == null || qr.state.equals("paid")) return false;
            qr.state = "closed";
            return true;
        }

        /** The customer's phone pays the QR that carries this pay string; answers what it did. */
        public String payQr(String payString) {
            Qr qr;
            synchronized (this) {
                qr = qrs.get(payString);
                if (qr == null || !qr.state.equals("waiting")) return "no waiting pay QR " + payString;
                qr.state = "paid";
            }
            qr.onPaid.paid(qr.channel);
            return "paid " + qr.amount + " through " + qr.channel;
        }

        /** The customer pays the pay QR the till showed last that still waits. */
        public String payShownQr() {
            String last = null;
            synchronized (this) {
                for (Map.Entry<String, Qr> e : qrs.entrySet()) {
                    if (e.getValue().state.equals("waiting")) last = e.getKey();
                }
            }
            return last == null ? "no waiting pay QR" : payQr(last);
        }
    }
}
