/*
 * Part of the backend stand-in (see BackendStandIn): sellers, SMS codes, logging in and out, the
 * seller's stores, the stores' sub-accounts (which the shop's web backend creates) and the web
 * backend's QR login codes, which the app confirms for its store.
 */
package standin.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static standin.backend.Json.obj;

public final class AccountRoutes {
    /** How long a web backend login code can be scanned. */
    static final long LOGIN_CODE_MILLIS = 5 * 60 * 1000;

    /** A store's sub-account: the seller it logs in as holds just that store. */
    public static final class SubAccount {
        public final String name;
        public final String password;
        public final String boundMobile;
        public final BackendStandIn.Seller login;
        /** The devices (device_no) that passed the SMS check. */
        public final Set<String> devices = new LinkedHashSet<>();

        SubAccount(String name, String password, String boundMobile, BackendStandIn.Seller login) {
            this.name = name;
            this.password = password;
            this.boundMobile = boundMobile;
            this.login = login;
        }
    }

    /** A login code that the web backend's login page shows as a QR. */
    public static final class LoginCode {
        public final String code;
        final long expiresAt;
        /** The store that confirmed it from the app, or null. */
        public volatile BackendStandIn.Store confirmedFor;

        LoginCode(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    private final BackendStandIn backend;
    private final Map<String, SubAccount> subAccounts = new HashMap<>();
    private final Map<String, LoginCode> loginCodes = new HashMap<>();
    private int nextSubId = 1;

    AccountRoutes(BackendStandIn backend) {
        this.backend = backend;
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

        // A device that has not passed the SMS check gets code 850 and the bound mobile
        // (LoginPwdFragment then opens AccountSafeActivity); a wrong name or password is 851.
        backend.open("seller/login/storeSubAccountLogin", call -> {
            SubAccount sub = check(call);
            if (!sub.devices.contains(call.field("device_no"))) {
                return obj("code", 850, "sub_mobile", sub.boundMobile);
            }
            return subLogin(sub);
        });

        // AccountSafeActivity: the code sent to the bound mobile lets this device in from now on.
        backend.open("seller/login/addSubAccountBind", call -> {
            SubAccount sub = check(call);
            if (!sub.boundMobile.equals(call.field("mobile"))) {
                throw new BackendStandIn.Refusal(422, "手机号与账号绑定的手机号不一致");
            }
            if (!backend.takeCode(call.field("mobile"), call.field("code"))) {
                throw new BackendStandIn.Refusal(422, "验证码错误");
            }
            synchronized (this) {
                sub.devices.add(call.field("device_no"));
            }
            return subLogin(sub);
        });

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

        // BackgroundLoginActivity: the store confirms the web backend's (or pad's) login code.
        backend.authed("seller/login/scanCode", call -> {
            BackendStandIn.Store store = call.session.store(call);
            synchronized (this) {
                LoginCode code = loginCodes.get(call.field("code"));
                if (code == null) throw new BackendStandIn.Refusal(422, "登录码无效");
                if (code.confirmedFor != null || System.currentTimeMillis() > code.expiresAt) {
                    throw new BackendStandIn.Refusal(1001, "二维码过期");
                }
                code.confirmedFor = store;
            }
            String source = call.field("pad").isEmpty() ? "商家后台" : "平板收银";
            backend.msg.addNotice(store.storeId, 1, 3, "电脑登录提醒",
                    obj("source", source, "login_account", call.session.seller.nickname));
            return new ArrayList<>();
        });
    }

    /**
     * The web backend's staff create a sub-account: its name and password, the store (that of the
     * seller with ownerMobile) and the mobile it is bound to. Answers the sub-account's id.
     */
    public synchronized String newSubAccount(String name, String password, String ownerMobile, String boundMobile) {
        BackendStandIn.Seller owner = backend.seller(ownerMobile);
        if (owner == null) throw new IllegalArgumentException("no seller with mobile " + ownerMobile);
        if (subAccounts.containsKey(name)) throw new IllegalArgumentException("sub-account " + name + " exists");
        BackendStandIn.Seller login = new BackendStandIn.Seller("sub" + nextSubId++, boundMobile);
        login.nickname = name;
        login.stores.add(owner.stores.get(0));
        subAccounts.put(name, new SubAccount(name, password, boundMobile, login));
        return login.id;
    }

    public synchronized SubAccount subAccount(String name) {
        return subAccounts.get(name);
    }

    /** The web backend's login page shows a new login code (as a QR of "code=" and the code). */
    public synchronized String newLoginCode() {
        return newLoginCode(UUID.randomUUID().toString().replace("-", ""));
    }

    /** The login page shows the given code (a run makes its QR, "code=" and the code). */
    public synchronized String newLoginCode(String code) {
        loginCodes.put(code, new LoginCode(code, System.currentTimeMillis() + LOGIN_CODE_MILLIS));
        return code;
    }

    /** The login page's code ran out of time. */
    public synchronized void expireLoginCode(String code) {
        if (loginCodes.containsKey(code)) loginCodes.put(code, new LoginCode(code, 0));
    }

    public synchronized LoginCode loginCode(String code) {
        return loginCodes.get(code);
    }

    private synchronized SubAccount check(BackendStandIn.Call call) {
        SubAccount sub = subAccounts.get(call.field("nickname"));
        if (sub == null || !sub.password.equals(call.field("password"))) {
            throw new BackendStandIn.Refusal(851, "账号或密码错误");
        }
        return sub;
    }

    private Map<String, Object> subLogin(SubAccount sub) {
        Map<String, Object> answer = login(backend.newSession(sub.login));
        @SuppressWarnings("unchecked")
        Map<String, Object> user = (Map<String, Object>) answer.get("userInfo");
        user.put("is_sub", 1);
        user.put("sub_mobile", sub.boundMobile);
        return answer;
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
