/*
 * Part of the backend stand-in (see BackendStandIn): WeChat's open platform, which the app calls at
 * ConfigUtil.wxTokenURL and wxUserInfoURL. When a WeChat user allows an app in the WeChat app (whose
 * part the launcher plays), the platform issues a code (authorize); the app exchanges it, once, for
 * an access token and the user's openid (one per app) and unionid, and the token reads the user's
 * info. The answers are WeChat's JSON, errcode and errmsg on a failure; the app's client reads them
 * as it reads WeChat's own, so they travel as the data of the stand-in's usual wrapping.
 */
package standin.backend;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static standin.backend.Json.obj;

public final class WeChatRoutes {
    /** What a code or an access token stands for: a WeChat user and the app it was given to. */
    private static final class Grant {
        final String user;
        final String appId;

        Grant(String user, String appId) {
            this.user = user;
            this.appId = appId;
        }
    }

    private final Map<String, Grant> codes = new ConcurrentHashMap<>();
    private final Map<String, Grant> tokens = new ConcurrentHashMap<>();

    WeChatRoutes(BackendStandIn backend) {
        backend.open("sns/oauth2/access_token", call -> {
            Grant grant = codes.remove(call.field("code"));
            if (grant == null) {
                return obj("errcode", 40029, "errmsg", "invalid code");
            }
            if (!grant.appId.equals(call.field("appid"))) {
                return obj("errcode", 40013, "errmsg", "invalid appid");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, grant);
            return obj("access_token", token, "expires_in", 7200, "refresh_token", UUID.randomUUID().toString().replace("-", ""),
                    "openid", openId(grant), "scope", "snsapi_userinfo", "unionid", unionId(grant.user));
        });
        backend.open("sns/userinfo", call -> {
            Grant grant = tokens.get(call.field("access_token"));
            if (grant == null) {
                return obj("errcode", 40001, "errmsg", "invalid credential, access_token is invalid or not latest");
            }
            if (!openId(grant).equals(call.field("openid"))) {
                return obj("errcode", 40003, "errmsg", "invalid openid");
            }
            return obj("openid", openId(grant), "nickname", grant.user, "sex", 0, "province", "", "city", "",
                    "country", "", "headimgurl", "", "privilege", new ArrayList<>(), "unionid", unionId(grant.user));
        });
    }

    /** The WeChat user allowed the app (its appid) to know them: the code the WeChat app hands the app. */
    public String authorize(String user, String appId) {
        String code = "0" + UUID.randomUUID().toString().replace("-", "").substring(0, 31);
        codes.put(code, new Grant(user, appId));
        return code;
    }

    /** The user's id within one app. */
    public String openId(String user, String appId) {
        return "o" + digest(appId + "/" + user);
    }

    /** The user's id across the apps of one developer. */
    public String unionId(String user) {
        return "u" + digest(user);
    }

    private String openId(Grant grant) {
        return openId(grant.user, grant.appId);
    }

    private static String digest(String text) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5)).substring(0, 27);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
