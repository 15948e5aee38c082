/*
 * Part of the backend stand-in (see BackendStandIn): what the Mine tab's screens call. The store's
 * verification: the areas and categories to choose from, the OCR of the licence and ID pictures
 * (an outside service: this plain stand-in reads no text and answers empty fields, so the user types
 * them), the identity data, the face check (an outside identity service: a non-empty video of the
 * live code it issued passes) and the application, which the stand-in reviews as the backend's staff
 * would: a complete one verifies the store, an incomplete one is refused with a message. The face
 * step's refusals carry status 424, whose message the app shows on its result screen. The store's
 * logo and description (editStore). Account safety: the bound phone (changed after a code to the
 * old and one to the new phone), the pay password (kept as a hash only) and the WeChat binding.
 */
package standin.backend;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static standin.backend.Json.obj;

public final class MineRoutes {
    /** The areas: id, parent id ("" for a province), name. */
    private static final String[][] AREAS = {
            {"11", "", "北京市"}, {"1101", "11", "北京市"}, {"110105", "1101", "朝阳区"},
            {"110105001", "110105", "建外街道"}, {"110105002", "110105", "朝外街道"},
            {"44", "", "广东省"}, {"4403", "44", "深圳市"}, {"440305", "4403", "南山区"},
            {"440305001", "440305", "粤海街道"}, {"4401", "44", "广州市"}, {"440106", "4401", "天河区"},
            {"440106001", "440106", "石牌街道"},
    };
    /** The store categories: id, parent id ("0" for a business type), name. */
    /** What every application needs, and what an enterprise store's (type 2) needs besides. */
    private static final String[][] REQUIRED = {
            {"store_name", "店铺名称"}, {"business_category", "经营类型"}, {"category", "主营类目"},
            {"province_id", "所在地区"}, {"city_id", "所在地区"}, {"region_id", "所在地区"}, {"area_id", "所在地区"},
            {"name", "姓名"}, {"id_card", "身份证号码"}, {"facade_logo", "身份证头像面"},
            {"back_logo", "身份证国徽面"}, {"valid_time", "身份证证件期限"},
    };
    private static final String[][] REQUIRED_ENTERPRISE = {
            {"address_info", "详细地址"}, {"business_license_logo", "营业执照"},
            {"register_sn", "统一社会信用代码"}, {"trade_time", "营业执照证件期限"}, {"business_name", "法人姓名"},
    };

    private final BackendStandIn backend;
    private final Random random = new Random();
    /** By store id: the live code last issued, the identity data saved, the ID number whose face check passed. */
    private final Map<String, String> liveCodes = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> identities = new ConcurrentHashMap<>();
    private final Map<String, String> faceChecked = new ConcurrentHashMap<>();
    /** By store id: the application the review passed. */
    private final Map<String, Map<String, String>> applications = new ConcurrentHashMap<>();
    /**
     * By seller id: whose bound phone a code has just checked, the code that checked it for a new
     * pay password, the pay password's hash, the WeChat union id bound.
     */
    private final Set<String> phoneChecked = ConcurrentHashMap.newKeySet();
    private final Map<String, String> payCodes = new ConcurrentHashMap<>();
    private final Map<String, String> payPasswords = new ConcurrentHashMap<>();
    private final Map<String, String> unionIds = new ConcurrentHashMap<>();

    MineRoutes(BackendStandIn backend) {
        this.backend = backend;

        backend.authed("common/common/getArea", call -> {
            List<Object> list = new ArrayList<>();
            for (String[] a : AREAS) {
                if (a[1].equals(call.field("parent_id"))) {
                    list.add(obj("area_id", a[0], "area_name", a[2], "area_citycode", "", "area_adcode", a[0]));
                }
            }
            return list;
        });

        backend.authed("common/common/getCategoryList", call -> {
            List<Object> list = new ArrayList<>();
            for (String[] c : GoodsRoutes.CATEGORIES) {
                if (c[1].equals(call.field("id"))) {
                    list.add(obj("id", c[0], "pid", c[1], "category_name", c[2], "rate", "0", "sort", "0",
                            "status", "1", "created_at", "", "updated_at", ""));
                }
            }
            return obj("list", list);
        });

        backend.authed("seller/corpsSellerAccount/getBizLicenseInfo", call -> {
            call.session.store(call);
            return obj("Address", "", "Business", "", "Capital", "", "ComposingForm", "", "Name", "",
                    "Period", "", "Person", "", "RegNum", "", "RequestId", "", "Type", "");
        });

        backend.authed("seller/corpsSellerAccount/getIDCardInfo", call -> {
            call.session.store(call);
            return obj("Address", "", "AdvancedInfo", "", "Authority", "", "Birth", "", "IdNum", "",
                    "Name", "", "Nation", "", "RequestId", "", "Sex", "", "ValidDate", "");
        });

        backend.authed("seller/corpsSellerAccount/saveVerificationData", call -> {
            BackendStandIn.Store store = call.session.store(call);
            for (String f : new String[]{"card_front_url", "card_back_url", "name", "card_number", "valid_time"}) {
                if (call.field(f).isEmpty()) throw new BackendStandIn.Refusal(422, "请完善身份信息");
            }
            uploaded(call.field("card_front_url"));
            uploaded(call.field("card_back_url"));
            identities.put(store.storeId, new LinkedHashMap<>(call.fields));
            return new ArrayList<>();
        });

        backend.authed("seller/corpsSellerAccount/getLiveCode", call -> {
            String code = String.format("%04d", random.nextInt(10000));
            liveCodes.put(call.session.store(call).storeId, code);
            return obj("LiveCode", code);
        });

        backend.authed("seller/corpsSellerAccount/livenessRecognition", call -> {
            BackendStandIn.Store store = call.session.store(call);
            BackendStandIn.Upload video = call.files.get("video");
            if (video == null || video.bytes.length == 0) throw new BackendStandIn.Refusal(424, "未检测到人脸，请重新录制");
            if (!call.field("number").equals(liveCodes.remove(store.storeId))) {
                throw new BackendStandIn.Refusal(424, "读数验证码已失效，请重新录制");
            }
            Map<String, String> identity = identities.get(store.storeId);
            if (identity == null || !identity.get("name").equals(call.field("name"))
                    || !identity.get("card_number").equals(call.field("id_card_number"))) {
                throw new BackendStandIn.Refusal(424, "身份信息与证件不一致");
            }
            faceChecked.put(store.storeId, call.field("id_card_number"));
            return obj("Sim", "100", "Result", "Success", "Description", "成功");
        });

        // The review: a complete application of a seller whose face check passed verifies the store.
        backend.authed("seller/user/applyVerifyNew", call -> {
            BackendStandIn.Store store = call.session.store(call);
            missing(call, REQUIRED);
            if ("2".equals(call.field("type"))) missing(call, REQUIRED_ENTERPRISE);
            uploaded(call.field("facade_logo"));
            uploaded(call.field("back_logo"));
            if (!call.field("business_license_logo").isEmpty()) uploaded(call.field("business_license_logo"));
            if (!call.field("id_card").equals(faceChecked.get(store.storeId))) {
                throw new BackendStandIn.Refusal(424, "请先完成人脸认证");
            }
            applications.put(store.storeId, new LinkedHashMap<>(call.fields));
            store.name = call.field("store_name");
            store.type = "2".equals(call.field("type")) ? 2 : 1;
            store.verifyStatus = 2;
            return new ArrayList<>();
        });

        // The store's logo (an uploaded picture) or its description with its pictures.
        backend.authed("seller/user/editStore", call -> {
            BackendStandIn.Store store = call.session.store(call);
            String value = call.field("value");
            if ("logo".equals(call.field("key"))) {
                uploaded(value);
                store.logo = value;
            } else if ("desc".equals(call.field("key"))) {
                List<String> images = new ArrayList<>();
                for (String key : call.field("images").split(",")) {
                    if (key.isEmpty()) continue;
                    uploaded(key);
                    images.add(key);
                }
                if (value.length() > 200) throw new BackendStandIn.Refusal(422, "店铺描述不能超过200字");
                store.desc = value;
                store.descImages = images;
            } else {
                throw new BackendStandIn.Refusal(422, "不能修改此项");
            }
            return HomeRoutes.myDetail(store);
        });

        backend.authed("seller/user/accountDetail", call -> {
            call.session.store(call);
            BackendStandIn.Seller seller = call.session.seller;
            // A set pay password shows as its hash, never as itself.
            return obj("user", obj("id", seller.id, "account", seller.mobile,
                    "pay_password", payPasswords.getOrDefault(seller.id, ""), "mobile", seller.mobile, "openid", "",
                    "union_id", unionIds.getOrDefault(seller.id, ""), "wechat_info", "", "status", 1,
                    "created_at", "", "updated_at", ""));
        });

        // Changing the bound phone: a code to the bound phone first, then one to the new phone.
        backend.authed("seller/user/smsVerify", call -> {
            phoneCode(call);
            phoneChecked.add(call.session.seller.id);
            return new ArrayList<>();
        });

        backend.authed("seller/user/changeBindingMobile", call -> {
            BackendStandIn.Seller seller = call.session.seller;
            String mobile = call.field("mobile");
            if (!phoneChecked.contains(seller.id)) throw new BackendStandIn.Refusal(422, "请先验证原手机号");
            if (backend.seller(mobile) != null) throw new BackendStandIn.Refusal(422, "该手机号已绑定其他账号");
            if (!backend.takeCode(mobile, call.field("code"))) throw new BackendStandIn.Refusal(422, "验证码错误");
            phoneChecked.remove(seller.id);
            backend.changeMobile(seller, mobile);
            return new ArrayList<>();
        });

        // The pay password: checked by verifyPayPwd, set anew after an SMS code or with the old one.
        backend.authed("seller/user/verifyPayPwd", call -> {
            if (!payPasswords.containsKey(call.session.seller.id)) throw new BackendStandIn.Refusal(422, "请先设置支付密码");
            if (!payPasswordIs(call.session.seller, call.field("pay_password"))) {
                throw new BackendStandIn.Refusal(422, "支付密码错误");
            }
            return new ArrayList<>();
        });

        backend.authed("seller/user/smsVerifyPayPwd", call -> {
            payCodes.put(call.session.seller.id, phoneCode(call));
            return new ArrayList<>();
        });

        backend.authed("seller/user/editPayPwd", call -> {
            BackendStandIn.Seller seller = call.session.seller;
            if (!call.field("pay_password").matches("\\d{6}")) throw new BackendStandIn.Refusal(422, "支付密码为6位数字");
            if ("2".equals(call.field("type"))) {
                if (!payPasswordIs(seller, call.field("old_password"))) throw new BackendStandIn.Refusal(422, "原支付密码错误");
            } else if (call.field("code").isEmpty() || !call.field("code").equals(payCodes.remove(seller.id))) {
                throw new BackendStandIn.Refusal(422, "验证码错误");
            }
            payPasswords.put(seller.id, hash(seller, call.field("pay_password")));
            return new ArrayList<>();
        });

        // WeChat: the union id WeChat's token exchange gave the app.
        backend.authed("seller/user/bindingWeChat", call -> {
            String unionId = call.field("union_id");
            if (unionId.isEmpty()) throw new BackendStandIn.Refusal(422, "微信授权失败");
            for (Map.Entry<String, String> bound : unionIds.entrySet()) {
                if (bound.getValue().equals(unionId) && !bound.getKey().equals(call.session.seller.id)) {
                    throw new BackendStandIn.Refusal(422, "该微信已绑定其他账号");
                }
            }
            unionIds.put(call.session.seller.id, unionId);
            return new ArrayList<>();
        });

        backend.authed("seller/user/changeBindingWeChat", call -> {
            if (unionIds.remove(call.session.seller.id) == null) throw new BackendStandIn.Refusal(422, "尚未绑定微信");
            return new ArrayList<>();
        });
    }

    /** Whether the seller's pay password is the one given. */
    boolean payPasswordIs(BackendStandIn.Seller seller, String password) {
        return hash(seller, password).equals(payPasswords.get(seller.id));
    }

    private static String hash(BackendStandIn.Seller seller, String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((seller.id + ":" + password).getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Takes the code sent to the seller's bound phone, or refuses. */
    private String phoneCode(BackendStandIn.Call call) {
        if (!call.field("mobile").equals(call.session.seller.mobile)) {
            throw new BackendStandIn.Refusal(422, "手机号不是当前绑定的手机号");
        }
        if (!backend.takeCode(call.field("mobile"), call.field("code"))) throw new BackendStandIn.Refusal(422, "验证码错误");
        return call.field("code");
    }

    /** The application the review passed for the store, or null. */
    public Map<String, String> application(String storeId) {
        return applications.get(storeId);
    }

    private static void missing(BackendStandIn.Call call, String[][] required) {
        for (String[] r : required) {
            if (call.field(r[0]).isEmpty()) throw new BackendStandIn.Refusal(424, "认证资料不完整：缺少" + r[1]);
        }
    }

    private void uploaded(String key) {
        if (backend.files.file(key) == null) throw new BackendStandIn.Refusal(424, "图片不存在，请重新上传");
    }
}
