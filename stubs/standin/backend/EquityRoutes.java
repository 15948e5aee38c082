/*
 * Part of the backend stand-in (see BackendStandIn): equity cards (权益卡). Each store's cards with
 * their basics, style and cover, privileges, gift pack, usage rules and state; united cards
 * (联合权益卡) with the stores they invite, the answers and the card each store binds in; the claims
 * customers make from their phones (claim(), as a run or test hands them on), each giving the
 * customer a card code (ICN + the customer's mobile + the customer's claim number), the codes the
 * customer's phone shows (memberCode: a member code, MCN; exchangeCode: an exchange code, CIVC, of
 * a claimed card; memberCardExchangeCode: one of the customer's member card at a store, MemberRoutes;
 * getCodeSource in OrderRoutes tells them apart), and the write-off of the claimed cards' benefits
 * at a store, kept as the store's write-off records.
 *
 * The card styles and the system privileges are the platform's fixed catalogue; a store's custom
 * privileges (type 7, the ones written off by count) are made in the web backend
 * (addCustomizeInterest). The gift pack's coupons are the store's coupons that MoneyRoutes keeps.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.backend.Json.obj;

public final class EquityRoutes {
    /** The platform's card styles: picture key and colour. */
    private static final String[][] STYLES = {
            {"card_style/gold.png", "#E5B85C"}, {"card_style/blue.png", "#4A8EFA"},
            {"card_style/red.png", "#FB5657"}, {"card_style/green.png", "#0BA46C"},
    };
    /** The platform's system privileges (types 1 to 3) and gift-pack items (4 points, 5 coupons): id, type, name. */
    private static final Object[][] SYSTEM_INTERESTS = {{1, 1, "生日特权"}, {2, 2, "会员折扣"}, {3, 3, "积分加速"}};
    private static final Object[][] SYSTEM_UPGRADES = {{4, 4, "送积分"}, {5, 5, "送优惠券"}};
    /** How many times one write-off may use an unlimited benefit (the app's counter stops there too). */
    private static final int UNLIMITED = 99;

    static final class Card {
        final int id;
        final String storeId;
        final boolean united;
        final long createdAt = now();
        String name = "";
        int backgroundType;
        String backgroundInfo = "";
        JsonObject rule = new JsonObject();
        JsonObject valid = new JsonObject();
        JsonObject activation = new JsonObject();
        JsonObject interests = new JsonObject();
        String expired = "1";
        long limitNumber;
        String notice = "";
        String contactMobile = "";
        String returnMoney = "0";
        String status = "1";
        String description = "";
        final List<Invite> invites = new ArrayList<>();

        Card(int id, String storeId, boolean united) {
            this.id = id;
            this.storeId = storeId;
            this.united = united;
        }
    }

    /** A store's place in a united card: invited (0), accepted (1) or refused (2), and the card it bound in. */
    static final class Invite {
        final int id;
        final Card card;
        final String storeId;
        int status;
        Integer boundCardId;
        boolean deleted;
        Map<String, Object> notice;

        Invite(int id, Card card, String storeId) {
            this.id = id;
            this.card = card;
            this.storeId = storeId;
        }
    }

    static final class Claim {
        final int id;
        final Card card;
        final String mobile;
        final String code;
        final long at = now();

        Claim(int id, Card card, String mobile, String code) {
            this.id = id;
            this.card = card;
            this.mobile = mobile;
            this.code = code;
        }
    }

    /** A benefit a claim gives at a store: a type 7 privilege of the claimed card or of a card bound into it. */
    private static final class Benefit {
        final Claim claim;
        final Card source;
        final JsonObject interest;
        final int uicrId;

        Benefit(Claim claim, Card source, JsonObject interest, int uicrId) {
            this.claim = claim;
            this.source = source;
            this.interest = interest;
            this.uicrId = uicrId;
        }
    }

    private final BackendStandIn backend;
    private int nextId = 100;
    private final Map<Integer, Card> cards = new LinkedHashMap<>();
    private final List<Invite> invites = new ArrayList<>();
    private final List<Claim> claims = new ArrayList<>();
    private final Map<String, Integer> customers = new LinkedHashMap<>();
    private final Map<String, Integer> benefitIds = new HashMap<>();
    /** The codes customers' phones show: member codes (MCN) to the mobile, exchange codes (CIVC) to the claim or member. */
    private final Map<String, String> memberCodes = new HashMap<>();
    private final Map<String, Object> exchangeCodes = new HashMap<>();
    /** Write-offs: store_id, uicr_id, claim, interest_name, num, source, created_at. */
    private final List<Map<String, Object>> writeOffs = new ArrayList<>();
    /** By store id: its custom privileges (type 7). */
    private final Map<String, List<Map<String, Object>>> customInterests = new HashMap<>();

    EquityRoutes(BackendStandIn backend) {
        this.backend = backend;
        // The styles' pictures, one plain colour each, served under their keys.
        for (String[] s : STYLES) backend.files.put(s[0], FileRoutes.plainPng(Integer.parseInt(s[1].substring(1), 16)));

        backend.authed("common/common/getCardStyle", call -> {
            List<Object> styles = new ArrayList<>();
            for (String[] s : STYLES) styles.add(obj("url", s[0], "mini_url", s[0], "color", s[1]));
            return styles;
        });

        backend.authed(BackendStandIn.MEMBER_PREFIX.substring(1) + "member/counterOrder/getInterestDiscount", call -> {
            BackendStandIn.Store store = call.session.store(call);
            MemberRoutes.Member member = backend.members.member(store, call.field("member_id"));
            if (member == null) throw new BackendStandIn.Refusal(404, "会员不存在");
            synchronized (this) {
                Claim best = bestDiscount(store.storeId, member.mobile);
                return obj("discount", String.valueOf(best == null ? 100 : discountOf(best.card)), "type", "1",
                        "user_relation_id", best == null ? "0" : String.valueOf(best.id));
            }
        });

        backend.authed("seller/interest/getInterestCardButtonStatus", call -> {
            boolean inUnited = inUnitedCard(call.session.store(call).storeId, null);
            List<Object> types = new ArrayList<>();
            types.add(obj("title", "免费领取卡", "desc", "顾客免费领取，到店使用权益", "reason", "", "status", 1));
            types.add(obj("title", "付费购买卡", "desc", "顾客付费购买，到店使用权益", "reason", "", "status", 1));
            types.add(obj("title", "联合权益卡", "desc", "与其他商家联合发卡，权益互通",
                    "reason", inUnited ? "已参与联合权益卡，无法重复参与" : "", "status", inUnited ? 0 : 1));
            return types;
        });

        backend.authed("seller/interest/showInterestCardCount", call -> {
            int[] counts = new int[4];
            synchronized (this) {
                for (Card card : listed(call.session.store(call).storeId)) counts[tab(card)]++;
            }
            return obj("using_count", String.valueOf(counts[1]), "invalid_count", String.valueOf(counts[2]),
                    "expired_count", String.valueOf(counts[3]));
        });

        backend.authed("seller/interest/getInterestCardList", call -> {
            String storeId = call.session.store(call).storeId;
            List<Object> rows = new ArrayList<>();
            synchronized (this) {
                for (Card card : listed(storeId)) {
                    if (String.valueOf(tab(card)).equals(call.field("type"))) rows.add(listRow(card, storeId));
                }
            }
            return page(rows, call);
        });

        backend.authed("seller/interest/getAbleBindCardList", call -> {
            String storeId = call.session.store(call).storeId;
            List<Object> rows = new ArrayList<>();
            synchronized (this) {
                for (Card card : listed(storeId)) {
                    if (!card.united && tab(card) == 1) rows.add(listRow(card, storeId));
                }
            }
            return page(rows, call);
        });

        backend.authed("seller/interest/getInterestConfiguration", call -> {
            BackendStandIn.Store store = call.session.store(call);
            synchronized (this) {
                return configuration(ownCard(store.storeId, call.field("card_id")), store);
            }
        });

        backend.authed("seller/interest/getCustomizeInterestList", call -> {
            String storeId = call.session.store(call).storeId;
            synchronized (this) {
                if ("1".equals(call.field("only_customize"))) return new ArrayList<>(customs(storeId));
                List<Object> interest = new ArrayList<>();
                for (Object[] i : SYSTEM_INTERESTS) interest.add(systemItem(i));
                List<Object> upgrade = new ArrayList<>();
                for (Object[] u : SYSTEM_UPGRADES) upgrade.add(systemItem(u));
                return obj("interest", interest, "upgrade", upgrade);
            }
        });

        backend.authed("seller/interest/configureInterestCard", call -> {
            String storeId = call.session.store(call).storeId;
            if (call.field("card_name").trim().isEmpty()) throw new BackendStandIn.Refusal(422, "请输入权益卡名称");
            background(call);
            synchronized (this) {
                Card card = "0".equals(call.field("card_id")) || call.field("card_id").isEmpty()
                        ? new Card(nextId++, storeId, false) : ownCard(storeId, call.field("card_id"));
                if (card.united) throw new BackendStandIn.Refusal(422, "联合权益卡请在联合权益卡中修改");
                card.name = call.field("card_name").trim();
                card.backgroundType = Integer.parseInt(call.field("background_type"));
                card.backgroundInfo = call.field("background_info");
                card.rule = json(call.field("rule_content"));
                card.valid = json(call.field("valid_content"));
                card.activation = json(call.field("activation_content"));
                card.interests = json(call.field("interest_content"));
                card.expired = call.field("expired");
                card.limitNumber = Long.parseLong(call.field("limit_number").isEmpty() ? "0" : call.field("limit_number"));
                card.notice = call.field("notice");
                card.contactMobile = call.field("contact_mobile");
                card.returnMoney = call.field("return_money").isEmpty() ? "0" : call.field("return_money");
                cards.put(card.id, card);
                return obj("card_id", String.valueOf(card.id));
            }
        });

        backend.authed("seller/interest/invalidInterestCard", call -> {
            String storeId = call.session.store(call).storeId;
            String status = call.field("status");
            if (!status.equals("1") && !status.equals("2")) throw new BackendStandIn.Refusal(422, "状态不正确");
            synchronized (this) {
                Card card = ownCard(storeId, call.field("card_id"));
                if (card.united && !card.storeId.equals(storeId)) {
                    throw new BackendStandIn.Refusal(422, "只有发起商家可以禁用联合权益卡");
                }
                card.status = status;
            }
            return new ArrayList<>();
        });

        backend.authed("seller/interest/getInterestLogList", call -> {
            String storeId = call.session.store(call).storeId;
            List<Object> rows = new ArrayList<>();
            synchronized (this) {
                List<Card> mine = listed(storeId);
                // Claimed cards only: nothing in the stand-in returns a card (退卡记录 stays empty).
                for (int i = claims.size() - 1; i >= 0 && "1".equals(call.field("type")); i--) {
                    Claim c = claims.get(i);
                    if (!mine.contains(c.card)) continue;
                    rows.add(obj("id", String.valueOf(c.id), "card_name", c.card.name, "card_no", c.code,
                            "created_at", String.valueOf(c.at), "operator", storeName(c.card.storeId),
                            "relation_id", c.id, "status_name", "已领取", "user_name", c.mobile,
                            "buy_rule_content", ruleMessage(c.card), "collection_type", collectionType(c.card)));
                }
            }
            return page(rows, call);
        });

        registerUnited(backend);
        registerWriteOff(backend);
    }

    private void registerUnited(BackendStandIn backend) {
        backend.authed("seller/interest/getSelfInvitedLog", call -> storeInfo(call.session.store(call).storeId, null));

        backend.authed("seller/interest/searchStoreInfo", call -> {
            String self = call.session.store(call).storeId;
            String word = call.field("store_sn").trim();
            for (BackendStandIn.Seller seller : backend.sellers()) {
                for (BackendStandIn.Store store : seller.stores) {
                    if (store.storeId.equals(self)) continue;
                    if (word.equals(store.storeId) || word.equalsIgnoreCase("SN" + store.storeId)
                            || (!word.isEmpty() && store.name.contains(word))) {
                        synchronized (this) {
                            return storeInfo(store.storeId, null);
                        }
                    }
                }
            }
            return obj("id", "", "name", "", "logo", "", "can_invite", 0, "status", 0, "address_info", "",
                    "province_name", "", "city_name", "", "region_name", "", "area_name", "");
        });

        backend.authed("seller/interest/configureUnitedInterestCard", call -> {
            String storeId = call.session.store(call).storeId;
            if (call.field("card_name").trim().isEmpty()) throw new BackendStandIn.Refusal(422, "请输入权益卡名称");
            background(call);
            synchronized (this) {
                if (inUnitedCard(storeId, null)) throw new BackendStandIn.Refusal(422, "已参与联合权益卡，无法重复参与");
                Card bound = ownCard(storeId, call.field("bind_card_id"));
                if (bound.united) throw new BackendStandIn.Refusal(422, "请关联本店的权益卡");
                List<String> invited = new ArrayList<>();
                List<String> failures = new ArrayList<>();
                for (String id : call.field("invite_store_id_list").split(",")) {
                    id = id.trim();
                    if (id.isEmpty() || id.equals(storeId) || invited.contains(id)) continue;
                    if (store(id) == null || inUnitedCard(id, null)) failures.add(id);
                    invited.add(id);
                }
                if (!failures.isEmpty()) return obj("card_id", "", "failure_list", failures);
                Card card = new Card(nextId++, storeId, true);
                card.name = call.field("card_name").trim();
                card.backgroundType = Integer.parseInt(call.field("background_type"));
                card.backgroundInfo = call.field("background_info");
                card.rule = json(call.field("rule_content"));
                card.valid = json(call.field("valid_content"));
                card.limitNumber = Long.parseLong(call.field("limit_number").isEmpty() ? "0" : call.field("limit_number"));
                card.returnMoney = call.field("return_money").isEmpty() ? "0" : call.field("return_money");
                cards.put(card.id, card);
                Invite self = invite(card, storeId);
                self.status = 1;
                self.boundCardId = bound.id;
                for (String id : invited) sendInvite(invite(card, id));
                return obj("card_id", String.valueOf(card.id), "failure_list", new ArrayList<>());
            }
        });

        backend.authed("seller/interest/getUnitedInterestConfiguration", call -> {
            String storeId = call.session.store(call).storeId;
            synchronized (this) {
                Card card = unitedCard(call.field("card_id"));
                Invite mine = inviteOf(card, storeId);
                if (mine == null) throw new BackendStandIn.Refusal(2000, "该卡已被删除");
                return unitedConfiguration(card, mine, call);
            }
        });

        backend.authed("seller/interest/updateUnitedCardBasicInfo", call -> {
            if (call.field("card_name").trim().isEmpty()) throw new BackendStandIn.Refusal(422, "请输入权益卡名称");
            background(call);
            synchronized (this) {
                Card card = createdUnited(call);
                card.name = call.field("card_name").trim();
                card.backgroundType = Integer.parseInt(call.field("background_type"));
                card.backgroundInfo = call.field("background_info");
            }
            return new ArrayList<>();
        });

        backend.authed("seller/interest/updateUnitedCardDescription", call -> {
            synchronized (this) {
                createdUnited(call).description = call.field("description");
            }
            return new ArrayList<>();
        });

        // Invites the stores of the list not yet in the card; answers the ones that cannot be.
        backend.authed("seller/interest/updateUnitedCardInviteLog", call -> {
            synchronized (this) {
                Card card = createdUnited(call);
                List<String> failures = new ArrayList<>();
                List<String> fresh = new ArrayList<>();
                for (String id : call.field("invite_store_id_list").split(",")) {
                    id = id.trim();
                    if (id.isEmpty() || inviteOf(card, id) != null || fresh.contains(id)) continue;
                    if (store(id) == null || inUnitedCard(id, null)) failures.add(id);
                    fresh.add(id);
                }
                if (failures.isEmpty()) for (String id : fresh) sendInvite(invite(card, id));
                return failures;
            }
        });

        backend.authed("seller/interest/retryToInviteStore", call -> {
            synchronized (this) {
                Invite invite = logOfCreator(call);
                if (invite.status != 2) throw new BackendStandIn.Refusal(422, "该商家无需重新邀请");
                invite.status = 0;
                sendInvite(invite);
            }
            return new ArrayList<>();
        });

        backend.authed("seller/interest/deleteInvitedLog", call -> {
            synchronized (this) {
                Invite invite = logOfCreator(call);
                if (invite.storeId.equals(invite.card.storeId)) throw new BackendStandIn.Refusal(422, "本店铺不能删除");
                invite.deleted = true;
            }
            return new ArrayList<>();
        });

        // "0": answer or bind still to do, "1": accepted with a card bound, "2": the card or the invitation is gone.
        backend.authed("seller/interest/getInvitedStatus", call -> {
            String storeId = call.session.store(call).storeId;
            synchronized (this) {
                Card card = cards.get(number(call.field("card_id")));
                Invite invite = card == null ? null : inviteOf(card, storeId);
                String status = invite == null || !"1".equals(card.status) || invite.status == 2 ? "2"
                        : invite.status == 1 && invite.boundCardId != null ? "1" : "0";
                return obj("status", status);
            }
        });

        backend.authed("seller/interest/changeInvitedStatus", call -> {
            String storeId = call.session.store(call).storeId;
            String status = call.field("status");
            if (!status.equals("1") && !status.equals("2")) throw new BackendStandIn.Refusal(422, "状态不正确");
            synchronized (this) {
                Card card = unitedCard(call.field("card_id"));
                Invite invite = inviteOf(card, storeId);
                if (invite == null) throw new BackendStandIn.Refusal(2000, "该卡已被删除");
                if (!"1".equals(card.status)) throw new BackendStandIn.Refusal(422, "权益卡已失效");
                if (invite.status != 0) throw new BackendStandIn.Refusal(422, "该邀请已处理");
                if (status.equals("1") && inUnitedCard(storeId, card)) {
                    throw new BackendStandIn.Refusal(422, "已参与联合权益卡，无法重复参与");
                }
                invite.status = Integer.parseInt(status);
                if (invite.notice != null) invite.notice.put("status", invite.status);
            }
            return new ArrayList<>();
        });

        // The invited store binds one of its own cards into the united card it accepted.
        backend.authed("seller/interest/getInterestJoinCard", call -> {
            String storeId = call.session.store(call).storeId;
            synchronized (this) {
                Invite invite = null;
                for (Invite i : invites) if (String.valueOf(i.id).equals(call.field("id")) && !i.deleted) invite = i;
                if (invite == null || !invite.storeId.equals(storeId) || !"1".equals(invite.card.status)) {
                    throw new BackendStandIn.Refusal(2000, "该卡已被删除");
                }
                if (invite.status != 1) throw new BackendStandIn.Refusal(422, "请先接受邀请");
                Card bound = ownCard(storeId, call.field("relation_id"));
                if (bound.united) throw new BackendStandIn.Refusal(422, "请关联本店的权益卡");
                invite.boundCardId = bound.id;
                return obj("id", String.valueOf(invite.id), "relation_id", String.valueOf(bound.id));
            }
        });
    }

    private void registerWriteOff(BackendStandIn backend) {
        // content: a card code (type 2), the customer's mobile (type 5), member code (type 1) or a
        // member card's exchange code (type 3), which give the customer's claims, or an equity
        // card's exchange code (type 4), which gives its claim.
        backend.authed("seller/verification/getAvailableInterestListHasUnited", call -> {
            String storeId = call.session.store(call).storeId;
            String content = call.field("content").trim();
            String type = call.field("type");
            synchronized (this) {
                Object shown = type.equals("1") ? memberCodes.get(content) : exchangeCodes.get(content);
                if (shown instanceof MemberRoutes.Member) shown = ((MemberRoutes.Member) shown).mobile;
                String mobile = type.equals("5") ? content : shown instanceof String ? (String) shown : null;
                List<Claim> held = new ArrayList<>();
                for (Claim c : claims) {
                    if (mobile != null ? c.mobile.equals(mobile)
                            : type.equals("4") ? c == shown : c.code.equalsIgnoreCase(content)) held.add(c);
                }
                if (held.isEmpty()) throw new BackendStandIn.Refusal(422, mobile != null ? "该顾客没有权益卡" : "卡号不存在");
                if (held.size() == 1) usable(held.get(0));
                List<Object> list = new ArrayList<>();
                for (Claim c : held) {
                    if (!"1".equals(c.card.status) || now() > validUntil(c)) continue;
                    for (Benefit b : benefits(c, storeId)) if (balance(b) > 0) list.add(interestRow(b));
                }
                return obj("interest_list", list, "user_info", userInfo(held.get(0).mobile));
            }
        });

        // data: [{num, uicr_id, sucr_id, card_id (the claim)}]; each benefit is used if it has enough left.
        backend.authed("seller/verification/verifyCustomizeInterestHasUnited", call -> {
            String storeId = call.session.store(call).storeId;
            JsonArray data;
            try {
                data = JsonParser.parseString(call.field("data")).getAsJsonArray();
            } catch (RuntimeException e) {
                throw new BackendStandIn.Refusal(422, "请选择权益");
            }
            if (data.size() == 0) throw new BackendStandIn.Refusal(422, "请选择权益");
            List<Object> results = new ArrayList<>();
            synchronized (this) {
                int logId = nextId++;
                for (JsonElement e : data) {
                    JsonObject item = e.getAsJsonObject();
                    int num = item.get("num").getAsInt();
                    Benefit benefit = null;
                    for (Claim c : claims) {
                        if (c.id != item.get("card_id").getAsInt()) continue;
                        if (!String.valueOf(customers.get(c.mobile)).equals(call.field("user_id"))) continue;
                        for (Benefit b : benefits(c, storeId)) if (b.uicrId == item.get("uicr_id").getAsInt()) benefit = b;
                    }
                    if (benefit == null) throw new BackendStandIn.Refusal(422, "权益不存在");
                    boolean ok = num > 0 && "1".equals(benefit.claim.card.status) && now() <= validUntil(benefit.claim)
                            && num <= balance(benefit);
                    String name = str(benefit.interest, "key");
                    if (ok) {
                        writeOffs.add(obj("store_id", storeId, "uicr_id", benefit.uicrId, "code", benefit.claim.code,
                                "mobile", benefit.claim.mobile, "interest_name", name, "num", num,
                                "source", benefit.claim.card.name, "created_at", now(), "log_id", logId,
                                "operator", call.session.seller.nickname, "valid_time", validText(benefit.claim)));
                    }
                    results.add(obj("interest_name", name, "num", num, "source", benefit.claim.card.name,
                            "valid_time", validText(benefit.claim), "verify_result", ok ? "success" : "fail"));
                }
            }
            return results;
        });
    }

    // -----------------------------------------------------------------------------------------
    // What comes from outside the app

    /**
     * A customer with that mobile claims (or buys, on the phone) the newest card of that name of
     * the seller's store, as the customer's phone hands it on after scanning the card's QR code,
     * and so joins the store as its member. Answers the card code the customer gets.
     */
    public synchronized String claim(String sellerMobile, String cardName, String customerMobile) {
        if (!customerMobile.matches("1\\d{10}")) throw new IllegalArgumentException("手机号格式不正确");
        Card card = null;
        for (Card c : cards.values()) {
            if (c.name.equals(cardName) && isListedFor(c, backend.seller(sellerMobile).stores.get(0).storeId)) card = c;
        }
        if (card == null) throw new IllegalArgumentException("没有这张权益卡: " + cardName);
        if (tab(card) != 1) throw new IllegalArgumentException("权益卡已失效");
        int mine = 0, all = 0;
        for (Claim c : claims) {
            if (c.card == card) all++;
            if (c.card == card && c.mobile.equals(customerMobile)) mine++;
        }
        if (card.limitNumber > 0 && mine >= card.limitNumber) throw new IllegalArgumentException("已达领取上限");
        JsonObject pay = card.rule.has("pay_rule") && card.rule.get("pay_rule").isJsonObject()
                ? card.rule.getAsJsonObject("pay_rule") : null;
        if (pay != null && pay.has("stock") && !pay.get("stock").isJsonNull() && all >= pay.get("stock").getAsLong()) {
            throw new IllegalArgumentException("权益卡库存不足");
        }
        customers.computeIfAbsent(customerMobile, m -> 500000 + customers.size() + 1);
        int count = 1;
        for (Claim c : claims) if (c.mobile.equals(customerMobile)) count++;
        Claim claim = new Claim(nextId++, card, customerMobile, String.format("ICN%s%05d", customerMobile, count));
        claims.add(claim);
        backend.members.joinByClaim(backend.seller(sellerMobile).stores.get(0), customerMobile);
        return claim.code;
    }

    /** The customer's phone shows their member code (MCN and 16 digits); answers it. */
    public synchronized String memberCode(String customerMobile) {
        String code = String.format("MCN%s%05d", customerMobile, memberCodes.size() + 1);
        memberCodes.put(code, customerMobile);
        return code;
    }

    /** The customer's phone shows the exchange code (CIVC and 16 digits) of the card claimed with that card code; answers it. */
    public synchronized String exchangeCode(String cardCode) {
        for (Claim c : claims) if (c.code.equals(cardCode)) return exchangeCode(c.mobile, c);
        throw new IllegalArgumentException("没有这张卡: " + cardCode);
    }

    /** The exchange code of the member card that the customer holds as a member of the seller's store (MemberRoutes). */
    public synchronized String memberCardExchangeCode(String sellerMobile, String customerMobile) {
        MemberRoutes.Member member = backend.members.find(backend.seller(sellerMobile).stores.get(0), customerMobile);
        if (member == null) throw new IllegalArgumentException("不是本店会员: " + customerMobile);
        return exchangeCode(customerMobile, member);
    }

    private String exchangeCode(String mobile, Object card) {
        String code = String.format("CIVC%s%05d", mobile, exchangeCodes.size() + 1);
        exchangeCodes.put(code, card);
        return code;
    }

    /** Where an exchange code comes from (getCodeSource): member_card, interest_card, or null when none was issued. */
    synchronized String codeSource(String code) {
        Object card = exchangeCodes.get(code);
        return card == null ? null : card instanceof Claim ? "interest_card" : "member_card";
    }

    /** The member's best card discount at the store in hundredths of the price (90 for 9折), 100 with none. */
    public synchronized int interestDiscount(String storeId, String mobile) {
        Claim best = bestDiscount(storeId, mobile);
        return best == null ? 100 : discountOf(best.card);
    }

    /** Of the cards in force the customer claimed and the store honours, the one with the lowest 会员折扣 (type 2). */
    private Claim bestDiscount(String storeId, String mobile) {
        Claim best = null;
        for (Claim c : claims) {
            if (!c.mobile.equals(mobile) || !isListedFor(c.card, storeId) || tab(c.card) != 1 || discountOf(c.card) >= 100) continue;
            if (best == null || discountOf(c.card) < discountOf(best.card)) best = c;
        }
        return best;
    }

    /** The card's 会员折扣 privilege in hundredths (its value is in 折: "9" is 90), 100 when it has none. */
    private static int discountOf(Card card) {
        for (JsonObject i : items(card, "interest")) {
            if (intOf(i, "type") == 2 && intOf(i, "checked") == 1) return new java.math.BigDecimal(str(i, "value")).movePointRight(1).intValue();
        }
        return 100;
    }

    /** A custom privilege (type 7) the seller makes for the store in the web backend; answers its id. */
    public synchronized String addCustomizeInterest(String sellerMobile, String name) {
        String storeId = backend.seller(sellerMobile).stores.get(0).storeId;
        int id = nextId++;
        customs(storeId).add(obj("id", id, "type", 7, "name", name, "nickname", name, "icon", "", "introduction", "",
                "status", 1, "value", "", "value_array", obj("limit_type", "unlimited"), "is_checked", 0, "ir_id", 0));
        return String.valueOf(id);
    }

    /** The store's write-off records of card benefits, oldest first. */
    public synchronized List<Map<String, Object>> writeOffs(String storeId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> w : writeOffs) if (storeId.equals(w.get("store_id"))) out.add(new LinkedHashMap<>(w));
        return out;
    }

    /**
     * The store's write-off records of card benefits (of one customer's when userId is not
     * empty), newest first, one for each confirmed write-off, shaped as the records screen reads
     * them (EquityVerificationLogItemBean), for getVerificationLog's type 3.
     */
    public synchronized List<Map<String, Object>> verificationLog(String storeId, String userId) {
        Map<Object, Map<String, Object>> records = new LinkedHashMap<>();
        for (Map<String, Object> w : writeOffs(storeId)) {
            String mobile = (String) w.get("mobile");
            String user = String.valueOf(customers.get(mobile));
            if (!userId.isEmpty() && !userId.equals(user)) continue;
            Map<String, Object> r = records.computeIfAbsent(w.get("log_id"), id -> obj("id", String.valueOf(id),
                    "content", new ArrayList<>(), "created_at", String.valueOf(w.get("created_at")), "is_deleted", 0,
                    "operator_id", "", "operator_name", w.get("operator"), "store_id", storeId,
                    "updated_at", String.valueOf(w.get("created_at")), "user_avatar", "", "user_id", user,
                    "user_mobile", mobile, "user_name", userInfo(mobile).get("name"), "verify_type", 1));
            @SuppressWarnings("unchecked") List<Object> content = (List<Object>) r.get("content");
            content.add(obj("interest_name", w.get("interest_name"), "ir_id", "", "relation_id", "", "relation_type", 1,
                    "source", w.get("source"), "card_valid_time", w.get("valid_time"), "user_relation_id", "",
                    "verification_code", w.get("code"), "verify_num", String.valueOf(w.get("num"))));
        }
        List<Map<String, Object>> out = new ArrayList<>(records.values());
        Collections.reverse(out);
        return out;
    }

    /** The card's state as the stand-in keeps it (for runs and tests to read), or null. */
    public synchronized Map<String, Object> card(String cardId) {
        Card card = cards.get(number(cardId));
        if (card == null) return null;
        List<Object> log = new ArrayList<>();
        for (Invite i : card.invites) {
            if (!i.deleted) log.add(obj("store_id", i.storeId, "status", i.status, "bound_card_id", i.boundCardId));
        }
        return obj("id", String.valueOf(card.id), "store_id", card.storeId, "name", card.name, "united", card.united,
                "status", card.status, "background_type", card.backgroundType, "background_info", card.backgroundInfo,
                "rule_content", card.rule.toString(), "valid_content", card.valid.toString(),
                "interest_content", card.interests.toString(), "notice", card.notice, "description", card.description,
                "invites", log);
    }

    /** The ids of the cards the store's list shows (its own and the united cards it is in), newest first. */
    public synchronized List<String> cardIds(String storeId) {
        List<String> ids = new ArrayList<>();
        for (Card c : listed(storeId)) ids.add(String.valueOf(c.id));
        return ids;
    }

    // -----------------------------------------------------------------------------------------
    // Cards

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static JsonObject json(String s) {
        try {
            JsonElement e = JsonParser.parseString(s);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            throw new BackendStandIn.Refusal(422, "参数格式不正确");
        }
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private void background(BackendStandIn.Call call) {
        if (call.field("background_info").isEmpty()) throw new BackendStandIn.Refusal(422, "请选择背景");
        if ("2".equals(call.field("background_type")) && backend.files.file(call.field("background_info")) == null) {
            throw new BackendStandIn.Refusal(422, "图片不存在，请重新上传");
        }
    }

    private BackendStandIn.Store store(String storeId) {
        for (BackendStandIn.Seller seller : backend.sellers()) {
            for (BackendStandIn.Store store : seller.stores) if (store.storeId.equals(storeId)) return store;
        }
        return null;
    }

    private String storeName(String storeId) {
        BackendStandIn.Store store = store(storeId);
        return store == null ? "" : store.name;
    }

    /** 1 in use, 2 disabled, 3 expired (a fixed-date card past its end). */
    private static int tab(Card card) {
        if (!"1".equals(card.status)) return 2;
        return "3".equals(str(card.valid, "valid_type")) && now() > card.valid.get("end_at").getAsLong() ? 3 : 1;
    }

    private Invite invite(Card card, String storeId) {
        Invite invite = new Invite(nextId++, card, storeId);
        card.invites.add(invite);
        invites.add(invite);
        return invite;
    }

    private Invite inviteOf(Card card, String storeId) {
        for (Invite i : card.invites) if (i.storeId.equals(storeId) && !i.deleted) return i;
        return null;
    }

    /** In a united card (other than except) still in force, invited to or accepted. */
    private boolean inUnitedCard(String storeId, Card except) {
        for (Card card : cards.values()) {
            Invite i = card.united && card != except && "1".equals(card.status) ? inviteOf(card, storeId) : null;
            if (i != null && i.status != 2) return true;
        }
        return false;
    }

    private boolean isListedFor(Card card, String storeId) {
        if (!card.united) return card.storeId.equals(storeId);
        Invite i = inviteOf(card, storeId);
        return i != null && i.status == 1;
    }

    /** The cards the store's list shows, newest first. */
    private List<Card> listed(String storeId) {
        List<Card> out = new ArrayList<>();
        for (Card card : cards.values()) if (isListedFor(card, storeId)) out.add(0, card);
        return out;
    }

    /** The store's own card (or a united card it is in) by id; a card it does not hold is gone for it. */
    private Card ownCard(String storeId, String cardId) {
        Card card = cards.get(number(cardId));
        if (card == null || !isListedFor(card, storeId)) throw new BackendStandIn.Refusal(2000, "该卡已被删除");
        return card;
    }

    private Card unitedCard(String cardId) {
        Card card = cards.get(number(cardId));
        if (card == null || !card.united) throw new BackendStandIn.Refusal(2000, "该卡已被删除");
        return card;
    }

    private Card createdUnited(BackendStandIn.Call call) {
        Card card = unitedCard(call.field("card_id"));
        if (!card.storeId.equals(call.session.store(call).storeId)) {
            throw new BackendStandIn.Refusal(422, "只有发起商家可以修改联合权益卡");
        }
        return card;
    }

    private Invite logOfCreator(BackendStandIn.Call call) {
        for (Invite i : invites) {
            if (String.valueOf(i.id).equals(call.field("id")) && !i.deleted
                    && i.card.storeId.equals(call.session.store(call).storeId)) return i;
        }
        throw new BackendStandIn.Refusal(422, "邀请记录不存在");
    }

    private static int collectionType(Card card) {
        return card.rule.has("collection_type") ? card.rule.get("collection_type").getAsInt() : 1;
    }

    private static String price(Card card, String rule) {
        return card.rule.has(rule) && card.rule.get(rule).isJsonObject() ? str(card.rule.getAsJsonObject(rule), "price") : "";
    }

    private static String ruleMessage(Card card) {
        switch (collectionType(card)) {
            case 2: return "¥" + price(card, "pay_rule") + "购买";
            case 3: return "满足条件即可领取";
            case 4: return "充值" + price(card, "recharge_rule") + "元获取";
            case 5: return "¥" + price(card, "pay_rule") + "购买，返" + card.returnMoney + "元权益金";
            default: return "免费领取";
        }
    }

    private static String day(long seconds) {
        return new SimpleDateFormat("yyyy.MM.dd").format(new Date(seconds * 1000));
    }

    private static String validMessage(Card card) {
        switch (str(card.valid, "valid_type")) {
            case "2": return "领取后" + str(card.valid, "valid_time") + "天内有效";
            case "3": return day(card.valid.get("begin_at").getAsLong()) + "-" + day(card.valid.get("end_at").getAsLong());
            default: return "永久有效";
        }
    }

    private static List<JsonObject> items(Card card, String list) {
        List<JsonObject> out = new ArrayList<>();
        if (card.interests.has(list) && card.interests.get(list).isJsonArray()) {
            for (JsonElement e : card.interests.getAsJsonArray(list)) if (e.isJsonObject()) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static int intOf(JsonObject o, String key) {
        String s = str(o, key);
        return s.isEmpty() ? 0 : (int) Double.parseDouble(s);
    }

    /** The checked privileges' texts (a type 7 privilege is in the list only when chosen). */
    private static List<String> interestTexts(Card card) {
        List<String> out = new ArrayList<>();
        for (JsonObject i : items(card, "interest")) {
            int type = intOf(i, "type");
            if (type != 7 && intOf(i, "checked") != 1) continue;
            String key = str(i, "key");
            out.add(type == 2 ? key + str(i, "value") + "折" : type == 3 ? key + str(i, "value") + "倍"
                    : type == 7 ? key + "(" + limitText(i) + ")" : key);
        }
        return out;
    }

    private static List<String> upgradeTexts(Card card) {
        List<String> out = new ArrayList<>();
        for (JsonObject u : items(card, "upgrade")) {
            if (intOf(u, "checked") != 1) continue;
            if (intOf(u, "type") == 4) out.add("送" + str(u, "value") + "积分");
            if (intOf(u, "type") == 5) {
                long n = 0;
                if (u.has("value_array") && u.get("value_array").isJsonArray()) {
                    for (JsonElement g : u.getAsJsonArray("value_array")) n += (long) intOf(g.getAsJsonObject(), "number");
                }
                out.add("送优惠券" + n + "张");
            }
        }
        return out;
    }

    private static JsonObject limitRule(JsonObject interest) {
        JsonObject va = interest.has("value_array") && interest.get("value_array").isJsonObject()
                ? interest.getAsJsonObject("value_array") : new JsonObject();
        return "limited".equals(str(va, "limit_type")) && va.has("limit_rule") && va.get("limit_rule").isJsonObject()
                ? va.getAsJsonObject("limit_rule") : null;
    }

    private static String limitText(JsonObject interest) {
        JsonObject rule = limitRule(interest);
        if (rule == null) return "不限次数";
        JsonObject c = rule.has("content") ? rule.getAsJsonObject("content") : new JsonObject();
        return "total_usage".equals(str(rule, "type")) ? "共" + str(c, "value") + "次"
                : "每" + str(c, "unit") + str(c, "value_2") + "次";
    }

    private Map<String, Object> listRow(Card card, String storeId) {
        Invite log = card.united ? inviteOf(card, storeId) : null;
        return obj("id", card.id, "card_name", card.name, "background_type", card.backgroundType,
                "background_info", card.backgroundInfo, "collection_type", collectionType(card),
                "is_united_card", card.united ? 1 : 0, "begin_at", card.valid.has("begin_at") ? card.valid.get("begin_at") : 0,
                "end_at", card.valid.has("end_at") ? card.valid.get("end_at") : 0,
                "limit_number", card.limitNumber, "interest", interestTexts(card), "upgrade", upgradeTexts(card),
                "rule_content", card.rule, "rule_content_message", ruleMessage(card), "valid_content", card.valid,
                "valid_content_message", validMessage(card), "is_selected", false,
                "united_card_invited_log", log == null ? null : obj("store_id", card.storeId, "be_invited_store_id", log.storeId));
    }

    private static Map<String, Object> page(List<Object> rows, BackendStandIn.Call call) {
        int perPage = call.field("per_page").isEmpty() ? 10 : Math.max(1, number(call.field("per_page")));
        int page = call.field("page").isEmpty() ? 1 : Math.max(1, number(call.field("page")));
        int lastPage = Math.max(1, (rows.size() + perPage - 1) / perPage);
        int from = Math.min(rows.size(), (page - 1) * perPage);
        int to = Math.min(rows.size(), from + perPage);
        return obj("current_page", page, "data", new ArrayList<>(rows.subList(from, to)), "last_page", lastPage,
                "per_page", perPage, "total", rows.size(), "from", from + 1, "to", to, "first_page_url", "",
                "last_page_url", "", "next_page_url", "", "path", "", "prev_page_url", null);
    }

    private Map<String, Object> configuration(Card card, BackendStandIn.Store store) {
        JsonObject content = card.interests.deepCopy();
        for (JsonObject u : items(card, "upgrade")) {
            if (intOf(u, "type") != 5 || !u.has("value_array") || !u.get("value_array").isJsonArray()) continue;
            JsonArray gifts = new JsonArray();
            for (JsonElement g : u.getAsJsonArray("value_array")) {
                JsonObject gift = g.getAsJsonObject().deepCopy();
                for (MoneyRoutes.Coupon c : backend.money.coupons(card.storeId)) {
                    if (!c.id.equals(str(gift, "coupon_id"))) continue;
                    gift.addProperty("name", c.name);
                    gift.addProperty("coupon_type", Integer.parseInt(c.type));
                    gift.addProperty("free_amount", c.freeAmount);
                    gift.addProperty("application_condition", c.condition);
                    gift.addProperty("balance_stock", String.valueOf(c.balanceStock()));
                    gift.addProperty("valid_time_str", day(c.start) + "-" + day(c.end));
                    gift.addProperty("goods_rule", c.goodsRule);
                }
                gifts.add(gift);
            }
            for (JsonElement e : content.getAsJsonArray("upgrade")) {
                if (e.getAsJsonObject().equals(u)) e.getAsJsonObject().add("value_array", gifts);
            }
        }
        int claimed = 0;
        for (Claim c : claims) if (c.card == card) claimed++;
        long stock = card.rule.has("pay_rule") && card.rule.get("pay_rule").isJsonObject()
                ? (long) intOf(card.rule.getAsJsonObject("pay_rule"), "stock") : 0;
        return obj("id", String.valueOf(card.id), "store_id", card.storeId, "card_name", card.name,
                "background_type", card.backgroundType, "background_info", card.backgroundInfo,
                "collection_type", collectionType(card), "rule_content", card.rule, "valid_content", card.valid,
                "activation_content", card.activation, "interest_content", content, "expired", number(card.expired),
                "limit_number", card.limitNumber, "notice", card.notice, "contact_mobile", card.contactMobile,
                "return_money", card.returnMoney, "status", card.status, "stock", stock,
                "balance_stock", Math.max(0, stock - claimed), "freeze_stock", 0, "is_deleted", 0,
                "recharge_amount", price(card, "recharge_rule"), "begin_at", 0, "end_at", 0,
                "created_at", card.createdAt, "updated_at", now(),
                "store_info", obj("name", store.name, "logo", store.logo),
                "rule_content_message", ruleMessage(card), "valid_content_message", validMessage(card));
    }

    private List<Map<String, Object>> customs(String storeId) {
        return customInterests.computeIfAbsent(storeId, k -> new ArrayList<>());
    }

    private static Map<String, Object> systemItem(Object[] i) {
        return obj("id", i[0], "type", i[1], "name", i[2], "nickname", i[2], "icon", "", "introduction", "",
                "status", 1, "value", "", "is_checked", 0, "ir_id", 0);
    }

    // -----------------------------------------------------------------------------------------
    // United cards

    private Map<String, Object> storeInfo(String storeId, Invite invite) {
        BackendStandIn.Store store = store(storeId);
        Map<String, String> application = backend.mine.application(storeId);
        String address = application == null || application.get("address_info") == null ? "" : application.get("address_info");
        Map<String, Object> info = obj("id", storeId, "store_id", storeId, "store_sn", "SN" + storeId,
                "name", store.name, "logo", store.logo, "province_name", "", "city_name", "", "region_name", "",
                "area_name", "", "address_info", address, "can_invite", inUnitedCard(storeId, null) ? 2 : 1, "status", 0);
        if (invite != null) {
            info.put("id", String.valueOf(invite.id));
            info.put("status", invite.status);
            info.put("relation_status", invite.boundCardId == null ? 0 : 1);
            info.put("is_expired", 0);
        }
        return info;
    }

    private void sendInvite(Invite invite) {
        Map<String, Object> fields = obj("status", 0, "mixed", obj("united_interest_card", String.valueOf(invite.card.id),
                "store_name", storeName(invite.card.storeId), "invited_log_id", String.valueOf(invite.id)));
        // The invited store's shop notice (店铺通知, style 5), whose status follows the answer.
        invite.notice = backend.msg.addNotice(invite.storeId, 1, 5, "联合权益卡邀请", fields);
    }

    private Map<String, Object> unitedConfiguration(Card card, Invite mine, BackendStandIn.Call call) {
        Card bound = mine.boundCardId == null ? null : cards.get(mine.boundCardId);
        Map<String, Object> basic = "1".equals(call.field("need_basic_info")) ? obj("id", String.valueOf(card.id),
                "store_id", number(card.storeId), "card_name", card.name, "background_type", card.backgroundType,
                "background_info", card.backgroundInfo, "collection_type", collectionType(card), "status", card.status,
                "limit_number", card.limitNumber, "return_money", card.returnMoney, "rule_content", card.rule,
                "rule_content_message", ruleMessage(card), "valid_content", card.valid,
                "valid_content_message", validMessage(card), "self_bind_card_info",
                bound == null ? null : obj("id", String.valueOf(bound.id), "card_name", bound.name)) : null;
        List<Object> log = new ArrayList<>();
        List<Object> interests = new ArrayList<>();
        for (Invite i : card.invites) {
            if (i.deleted) continue;
            if ("1".equals(call.field("need_invited_log"))) log.add(storeInfo(i.storeId, i));
            Card b = i.boundCardId == null || i.status != 1 ? null : cards.get(i.boundCardId);
            if (b != null && "1".equals(call.field("need_interest_list"))) {
                List<String> texts = interestTexts(b);
                texts.addAll(upgradeTexts(b));
                interests.add(obj("id", b.id, "name", storeName(i.storeId) + "·" + b.name, "interest", texts,
                        "is_master", i.storeId.equals(card.storeId) ? 1 : 0, "store_id", number(i.storeId)));
            }
        }
        return obj("basic_info", basic, "invited_log", log, "interest_list", interests,
                "description", "1".equals(call.field("need_description")) ? obj("description", card.description) : null,
                "self_invite_log", obj("id", String.valueOf(mine.id), "store_id", card.storeId,
                        "be_invited_store_id", mine.storeId, "united_card_id", String.valueOf(card.id),
                        "relation_id", mine.boundCardId == null ? "" : String.valueOf(mine.boundCardId),
                        "status", String.valueOf(mine.status), "relation_status", mine.boundCardId == null ? "0" : "1"));
    }

    // -----------------------------------------------------------------------------------------
    // Claims and write-off

    private void usable(Claim c) {
        if (!"1".equals(c.card.status)) throw new BackendStandIn.Refusal(422, "权益卡已失效");
        if (now() > validUntil(c)) throw new BackendStandIn.Refusal(422, "权益卡已过期");
    }

    private static long validUntil(Claim c) {
        switch (str(c.card.valid, "valid_type")) {
            case "2": return c.at + Long.parseLong(str(c.card.valid, "valid_time")) * 86400;
            case "3": return c.card.valid.get("end_at").getAsLong();
            default: return Long.MAX_VALUE;
        }
    }

    private static String validText(Claim c) {
        long until = validUntil(c);
        return until == Long.MAX_VALUE ? "永久有效" : day(c.at) + "-" + day(until);
    }

    /** The type 7 privileges the claim gives at the store: its own card's, or the card the store bound into a united card. */
    private List<Benefit> benefits(Claim claim, String storeId) {
        List<Card> sources = new ArrayList<>();
        if (!claim.card.united && claim.card.storeId.equals(storeId)) sources.add(claim.card);
        if (claim.card.united) {
            Invite i = inviteOf(claim.card, storeId);
            if (i != null && i.status == 1 && i.boundCardId != null) sources.add(cards.get(i.boundCardId));
        }
        List<Benefit> out = new ArrayList<>();
        for (Card source : sources) {
            for (JsonObject interest : items(source, "interest")) {
                if (intOf(interest, "type") != 7) continue;
                String key = claim.id + "/" + source.id + "/" + str(interest, "id");
                Integer id = benefitIds.get(key);
                if (id == null) benefitIds.put(key, id = nextId++);
                out.add(new Benefit(claim, source, interest, id));
            }
        }
        return out;
    }

    /** Times used in the benefit's limit period (all of it for a total limit, this 月/周/天 for a periodic one). */
    private int used(Benefit b, boolean inPeriod) {
        JsonObject rule = limitRule(b.interest);
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        String unit = rule == null || !rule.has("content") ? "" : str(rule.getAsJsonObject("content"), "unit");
        if (unit.equals("月")) start.set(Calendar.DAY_OF_MONTH, 1);
        if (unit.equals("周")) start.set(Calendar.DAY_OF_WEEK, start.getFirstDayOfWeek());
        boolean periodic = inPeriod && rule != null && "customize_usage".equals(str(rule, "type"));
        int n = 0;
        for (Map<String, Object> w : writeOffs) {
            if (!w.get("uicr_id").equals(b.uicrId)) continue;
            if (periodic && (Long) w.get("created_at") < start.getTimeInMillis() / 1000) continue;
            n += (Integer) w.get("num");
        }
        return n;
    }

    private static int total(Benefit b) {
        JsonObject rule = limitRule(b.interest);
        if (rule == null) return 0;
        JsonObject c = rule.has("content") ? rule.getAsJsonObject("content") : new JsonObject();
        return intOf(c, "total_usage".equals(str(rule, "type")) ? "value" : "value_2");
    }

    private int balance(Benefit b) {
        return limitRule(b.interest) == null ? UNLIMITED : Math.max(0, total(b) - used(b, true));
    }

    private Map<String, Object> interestRow(Benefit b) {
        return obj("uicr_id", b.uicrId, "sucr_id", b.source.id, "user_relation_id", b.claim.id, "ir_id", 0,
                "card_name", b.claim.card.name, "nickname", str(b.interest, "key") + " · " + limitText(b.interest),
                "total_num", total(b), "balance_num", balance(b), "used_num", String.valueOf(used(b, false)),
                "use_unit", "次", "valid_time", validText(b.claim), "is_checked", 0, "select_num", 0);
    }

    private Map<String, Object> userInfo(String mobile) {
        return obj("id", customers.get(mobile), "mobile", mobile, "name", "顾客" + mobile.substring(7), "avatar", "");
    }
}
