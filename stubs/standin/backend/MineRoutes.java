/*
 * Part of the backend stand-in (see BackendStandIn): what the Mine tab's screens call. The store's
 * verification: the areas and categories to choose from, the OCR of the licence and ID pictures
 * (an outside service: this plain stand-in reads no text and answers empty fields, so the user types
 * them), the identity data, the face check (an outside identity service: a non-empty video of the
 * live code it issued passes) and the application, which the stand-in reviews as the backend's staff
 * would: a complete one verifies the store, an incomplete one is refused with a message. The face
 * step's refusals carry status 424, whose message the app shows on its result screen.
 */
package standin.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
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
    private static final String[][] CATEGORIES = {
            {"1", "0", "餐饮美食"}, {"11", "1", "中餐"}, {"12", "1", "饮品甜点"},
            {"2", "0", "零售百货"}, {"21", "2", "便利店"}, {"22", "2", "水果生鲜"},
            {"3", "0", "生活服务"}, {"31", "3", "美容美发"},
    };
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
            for (String[] c : CATEGORIES) {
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
            store.verifyStatus = 2;
            return new ArrayList<>();
        });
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
