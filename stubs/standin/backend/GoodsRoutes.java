/*
 * Part of the backend stand-in (see BackendStandIn): each store's goods. The goods library
 * (商品库) holds the store's items with their standards (specs and their options), SKUs with price
 * and stock, unit, supplier, group (分类), barcode and pictures; an item is published from there to
 * the store front (门店商品, with its offline group) and to the online shop (网店商品, with its
 * online group and shop settings), each keeping its own copy with its own SKUs, prices and stock
 * and its shelf status. The platform's units and standards, and the goods barcode database (an
 * outside service: it knows the goods the stand-in holds), are plain stand-ins here.
 *
 * Other parts of the stand-in (checkout's goods tab) read a store's goods through the public
 * accessors below: library(storeId), offline(storeId), online(storeId), find(...), groups(storeId)
 * and offlineGroups(storeId).
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.backend.Json.obj;

public final class GoodsRoutes {
    /** Where an item is kept: the library, the store front, the online shop (the app's type 1, 2, 3). */
    public static final int LIBRARY = 1, OFFLINE = 2, ONLINE = 3;
    /** Shelf status: on sale, off the shelf. */
    public static final int ON_SHELF = 1, OFF_SHELF = 2;
    /** Page size of the goods lists. */
    static final int PER_PAGE = 10;

    /** The platform's stock units: id, name, type (1 = weighed). */
    private static final String[][] UNITS = {
            {"1", "个", "0"}, {"2", "件", "0"}, {"3", "盒", "0"}, {"4", "瓶", "0"}, {"5", "千克", "1"}, {"6", "斤", "1"}};
    /** The platform's standards (规格项目) a store picks from: id, name. */
    private static final String[][] STANDARDS = {{"1", "颜色"}, {"2", "尺码"}, {"3", "规格"}, {"4", "口味"}};
    /** The platform's goods types of online goods: id, name, desc (5 is a coupon sold online). */
    private static final String[][] GOODS_TYPES = {{"1", "实物商品", "需要物流配送或到店自提的商品"},
            {"5", "优惠券商品", "顾客购买后获得优惠券"}};
    /**
     * The platform's category tree (类目): id, parent id (0 for the first level), name; the tree
     * MineRoutes answers common/common/getCategoryList from, which gives the second level.
     */
    static final String[][] CATEGORIES = {
            {"1", "0", "餐饮美食"}, {"11", "1", "中餐"}, {"12", "1", "饮品甜点"},
            {"2", "0", "零售百货"}, {"21", "2", "便利店"}, {"22", "2", "水果生鲜"},
            {"3", "0", "生活服务"}, {"31", "3", "美容美发"},
    };
    /** The platform's extra attributes of store-front goods (商品属性): id, name, then its values' names. */
    private static final String[][] ATTRIBUTES = {{"1", "温度", "常温", "加冰", "热"}, {"2", "甜度", "全糖", "半糖", "无糖"},
            {"3", "辣度", "不辣", "微辣", "特辣"}};

    /** One option of a standard, e.g. 红 of 颜色. */
    public static final class Option {
        public final String id;
        public final String name;

        Option(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** A standard as an item uses it, with the options chosen for the item. */
    public static final class Standard {
        public final String id;
        public final String name;
        public final List<Option> options = new ArrayList<>();

        Standard(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /**
     * One SKU of an item: one option of each of the item's standards (none for a single-spec item,
     * whose one SKU is described by the item's standard text), its price and stock.
     */
    public static final class Sku {
        public final String id;
        public String price;
        public int stock;
        public String weight = "0";
        /** The options it combines, each {standard id, standard name, option id, option name}. */
        public final List<String[]> options = new ArrayList<>();

        Sku(String id) {
            this.id = id;
        }

        /** e.g. "红;XL", or the item's standard text for a single-spec item. */
        public String desc(Goods goods) {
            if (options.isEmpty()) return goods.standard;
            StringBuilder sb = new StringBuilder();
            for (String[] o : options) sb.append(sb.length() == 0 ? "" : ";").append(o[3]);
            return sb.toString();
        }
    }

    /** A goods item in the library, on the store front or in the online shop. */
    public static final class Goods {
        public final String id;
        public final String storeId;
        public final int kind;
        /** The library item it was published from (its own id for a library item). */
        public String libraryId;
        public String name = "";
        public String barcode = "";
        public String unitId = "1";
        public String groupId = "";
        public String supplierId = "";
        /** The model text of a single-spec item (规格型号). */
        public String standard = "";
        /** Several SKUs from standards (多规格) rather than one. */
        public boolean multi;
        /** Picture keys as imgUpload answered them. */
        public final List<String> images = new ArrayList<>();
        public final List<Standard> standards = new ArrayList<>();
        public final List<Sku> skus = new ArrayList<>();
        public int shelfStatus = ON_SHELF;
        public int sellNum;
        /** The other fields the app sent with it (store front: use_member_discount, extra_attributes; online: shipping, category...). */
        public final Map<String, String> fields = new LinkedHashMap<>();

        Goods(String id, String storeId, int kind) {
            this.id = id;
            this.storeId = storeId;
            this.kind = kind;
            this.libraryId = id;
        }

        public int totalStock() {
            int total = 0;
            for (Sku sku : skus) total += sku.stock;
            return total;
        }

        /** The lowest SKU price. */
        public String minPrice() {
            BigDecimal min = null;
            for (Sku sku : skus) {
                BigDecimal p = new BigDecimal(sku.price);
                if (min == null || p.compareTo(min) < 0) min = p;
            }
            return min == null ? "0.00" : min.setScale(2, RoundingMode.HALF_UP).toPlainString();
        }

        public Sku sku(String skuId) {
            for (Sku sku : skus) if (sku.id.equals(skuId)) return sku;
            return null;
        }
    }

    /** A goods group (分组 / 分类). */
    public static final class Group {
        public final String id;
        public final String name;

        Group(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** What the stand-in keeps for one store. */
    private static final class Shelf {
        final Map<String, Goods> library = new LinkedHashMap<>();
        final Map<String, Goods> offline = new LinkedHashMap<>();
        final Map<String, Goods> online = new LinkedHashMap<>();
        /** The library's and the online shop's groups; the first is the store's default group. */
        final List<Group> groups = new ArrayList<>();
        /** The store front's groups; the first is the default group. */
        final List<Group> offlineGroups = new ArrayList<>();
        final Map<String, String> suppliers = new LinkedHashMap<>();
        /** The store's freight templates (运费模板), added on the web backend: name by id. */
        final Map<String, String> freightTemplates = new LinkedHashMap<>();
        /** The options the store added, by standard id. */
        final Map<String, List<Option>> options = new LinkedHashMap<>();

        Map<String, Goods> of(int kind) {
            return kind == OFFLINE ? offline : kind == ONLINE ? online : library;
        }
    }

    private final BackendStandIn backend;
    private final Map<String, Shelf> shelves = new LinkedHashMap<>();
    private int nextId = 1;

    GoodsRoutes(BackendStandIn backend) {
        this.backend = backend;
        registerLibrary();
        registerLists();
        registerGroups();
        registerOffline();
        registerOnline();
    }

    // ---------------------------------------------------------------------------------------
    // Reading a store's goods (for other parts of the stand-in)

    /** The store's library items, oldest first. */
    public synchronized List<Goods> library(String storeId) {
        return new ArrayList<>(shelf(storeId).library.values());
    }

    /** The store's store-front items (门店商品), oldest first. */
    public synchronized List<Goods> offline(String storeId) {
        return new ArrayList<>(shelf(storeId).offline.values());
    }

    /** The store's online-shop items (网店商品), oldest first. */
    public synchronized List<Goods> online(String storeId) {
        return new ArrayList<>(shelf(storeId).online.values());
    }

    /** The store's item of that kind (LIBRARY, OFFLINE, ONLINE) and id, or null. */
    public synchronized Goods find(String storeId, int kind, String id) {
        return shelf(storeId).of(kind).get(id);
    }

    /** The library's and online shop's groups, the default group first. */
    public synchronized List<Group> groups(String storeId) {
        return new ArrayList<>(shelf(storeId).groups);
    }

    /** The store front's groups, the default group first. */
    public synchronized List<Group> offlineGroups(String storeId) {
        return new ArrayList<>(shelf(storeId).offlineGroups);
    }

    /** The store's suppliers: name by id. */
    public synchronized Map<String, String> suppliers(String storeId) {
        return new LinkedHashMap<>(shelf(storeId).suppliers);
    }

    /** A unit's name. */
    public static String unitName(String unitId) {
        for (String[] u : UNITS) if (u[0].equals(unitId)) return u[1];
        return "";
    }

    /** The address of a kept picture (or the address itself). */
    public String imageUrl(String key) {
        return key.startsWith("http") ? key : backend.baseUrl() + "files/" + key;
    }

    // ---------------------------------------------------------------------------------------
    // From outside the app

    /**
     * The seller with that mobile adds a group, as AddGroupManagerActivity does: to the store
     * front's groups (kind "2") or to the library's and online shop's (kind "1" or "3"). Answers its id.
     */
    public synchronized String addGroup(String mobile, String kind, String name) {
        Shelf shelf = shelf(backend.seller(mobile).stores.get(0).storeId);
        Group group = new Group(id(), name);
        (kind(kind) == OFFLINE ? shelf.offlineGroups : shelf.groups).add(group);
        return group.id;
    }

    /** The web backend's staff add a freight template (运费模板) to the store of the seller with that mobile. */
    public synchronized String addFreightTemplate(String mobile, String name) {
        String id = id();
        shelf(backend.seller(mobile).stores.get(0).storeId).freightTemplates.put(id, name);
        return id;
    }

    /** The web backend's staff add a supplier to the store of the seller with that mobile. */
    public synchronized String addSupplier(String mobile, String name) {
        String id = id();
        shelf(backend.seller(mobile).stores.get(0).storeId).suppliers.put(id, name);
        return id;
    }

    /**
     * The seller with that mobile keeps a single-spec item in the library, with a picture, as the
     * web backend would add it; the goods database then knows its barcode. Answers its id.
     */
    public synchronized String addLibraryItem(String mobile, String name, String barcode, String standard,
                                              String price, String stock) {
        Shelf shelf = shelf(backend.seller(mobile).stores.get(0).storeId);
        Goods g = new Goods(id(), backend.seller(mobile).stores.get(0).storeId, LIBRARY);
        g.name = name;
        g.barcode = barcode.isEmpty() ? String.format("2%012d", Long.parseLong(g.id)) : barcode;
        g.standard = standard;
        g.groupId = shelf.groups.get(0).id;
        singleSku(g, price, stock);
        String picture = "goods/" + g.id + ".png";
        backend.files.keep(picture, java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        g.images.add(picture);
        shelf.library.put(g.id, g);
        return g.id;
    }

    /**
     * As addLibraryItem, a multi-spec item of one standard (e.g. 颜色) with its options ("红色,白色"):
     * one SKU per option, each at the price and stock given. Answers its id.
     */
    public synchronized String addMultiSpecItem(String mobile, String name, String standard, String options,
                                                String price, String stock) {
        Goods g = shelf(backend.seller(mobile).stores.get(0).storeId).library.get(addLibraryItem(mobile, name, "", "", price, stock));
        Standard s = new Standard(id(), standard);
        g.multi = true;
        g.standards.add(s);
        g.skus.clear();
        for (String option : options.split(",")) {
            Option o = new Option(id(), option);
            s.options.add(o);
            Sku sku = new Sku(id());
            sku.price = money(price, "建议零售价");
            sku.stock = count(stock);
            sku.options.add(new String[]{s.id, s.name, o.id, o.name});
            g.skus.add(sku);
        }
        return g.id;
    }

    /**
     * The seller with that mobile publishes a library item (as the web backend would) to the store
     * front (kind "2") or the online shop ("3", category 水果生鲜, express delivery), on the shelf
     * with the library's prices and stock. Answers the new item's id.
     */
    public synchronized String publishItem(String mobile, String libraryId, String kind) {
        String storeId = backend.seller(mobile).stores.get(0).storeId;
        Shelf shelf = shelf(storeId);
        Goods lib = shelf.library.get(libraryId);
        Goods g = publish(lib, kind(kind));
        g.name = lib.name;
        g.unitId = lib.unitId;
        g.images.addAll(lib.images);
        for (Sku s : lib.skus) {
            Sku copy = new Sku(id());
            copy.price = s.price;
            copy.stock = s.stock;
            copy.options.addAll(s.options);
            g.skus.add(copy);
        }
        if (g.kind == OFFLINE) {
            g.groupId = shelf.offlineGroups.get(0).id;
        } else {
            g.fields.put("category_id", "22");
            g.fields.put("delivery_type", "1");
            g.fields.put("goods_type", "1");
        }
        shelf.of(g.kind).put(g.id, g);
        return g.id;
    }

    // ---------------------------------------------------------------------------------------

    private Shelf shelf(String storeId) {
        return shelves.computeIfAbsent(storeId, k -> {
            Shelf s = new Shelf();
            s.groups.add(new Group(id(), "默认分组"));
            s.offlineGroups.add(new Group(id(), "默认分组"));
            return s;
        });
    }

    private String id() {
        return String.valueOf(nextId++);
    }

    private static BackendStandIn.Refusal refuse(String message) {
        return new BackendStandIn.Refusal(422, message);
    }

    private static String money(String text, String what) {
        try {
            BigDecimal p = new BigDecimal(text.trim());
            if (p.compareTo(new BigDecimal("0.01")) < 0) throw refuse(what + "不能低于0.01元");
            return p.setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            throw refuse("请填写" + what);
        }
    }

    private static int count(String text) {
        try {
            return text.trim().isEmpty() ? 0 : new BigDecimal(text.trim()).intValue();
        } catch (NumberFormatException e) {
            throw refuse("库存格式不正确");
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonArray array(String json) {
        try {
            JsonElement e = JsonParser.parseString(json.isEmpty() ? "[]" : json);
            return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            throw refuse("数据格式不正确");
        }
    }

    /** The picture keys of an "images" field: keys or the addresses this stand-in answered. */
    private void readImages(Goods g, String json) {
        g.images.clear();
        String prefix = backend.baseUrl() + "files/";
        for (JsonElement e : array(json)) {
            String s = e.getAsString();
            if (!s.isEmpty()) g.images.add(s.startsWith(prefix) ? s.substring(prefix.length()) : s);
        }
    }

    /** The item's standards from a "standards" field ([{id, name, options: [{id, name}]}]). */
    private static void readStandards(Goods g, String json) {
        g.standards.clear();
        for (JsonElement e : array(json)) {
            JsonObject o = e.getAsJsonObject();
            Standard s = new Standard(str(o, "id"), str(o, "name"));
            if (o.has("options") && o.get("options").isJsonArray()) {
                for (JsonElement oe : o.getAsJsonArray("options")) {
                    JsonObject op = oe.getAsJsonObject();
                    s.options.add(new Option(str(op, "id"), op.has("name") ? str(op, "name") : str(op, "option_name")));
                }
            }
            g.standards.add(s);
        }
    }

    /**
     * The item's SKUs from a "skus" field (the app's Sku beans): a SKU the item already has keeps
     * its id, a new one (id 0) gets one.
     */
    private void readSkus(Goods g, String json, String priceWhat) {
        List<Sku> skus = new ArrayList<>();
        for (JsonElement e : array(json)) {
            JsonObject o = e.getAsJsonObject();
            String id = str(o, "id");
            Sku sku = new Sku(id.isEmpty() || id.equals("0") || g.sku(id) == null ? id() : id);
            sku.price = money(str(o, "price"), priceWhat);
            sku.stock = count(str(o, "stock"));
            if (o.has("weight")) sku.weight = str(o, "weight");
            if (o.has("standards") && o.get("standards").isJsonArray()) {
                for (JsonElement se : o.getAsJsonArray("standards")) {
                    JsonObject s = se.getAsJsonObject();
                    sku.options.add(new String[]{str(s, "id"), str(s, "name"), str(s, "option_id"), str(s, "option_name")});
                }
            }
            skus.add(sku);
        }
        g.skus.clear();
        g.skus.addAll(skus);
    }

    /** A single-spec item's one SKU, with the price and stock given. */
    private void singleSku(Goods g, String price, String stock) {
        Sku sku = g.skus.size() == 1 && g.skus.get(0).options.isEmpty() ? g.skus.get(0) : new Sku(id());
        sku.price = money(price, "建议零售价");
        sku.stock = count(stock);
        g.skus.clear();
        g.skus.add(sku);
    }

    // ---------------------------------------------------------------------------------------
    // The goods library

    private void registerLibrary() {
        backend.authed("seller/goodsUnit/selectList", call -> {
            call.session.store(call);
            List<Object> list = new ArrayList<>();
            for (String[] u : UNITS) list.add(obj("id", u[0], "name", u[1], "type", Integer.parseInt(u[2])));
            return list;
        });
        backend.authed("seller/goodsSupplier/selectList", call -> {
            synchronized (this) {
                List<Object> list = new ArrayList<>();
                for (Map.Entry<String, String> s : shelf(call.session.store(call).storeId).suppliers.entrySet()) {
                    list.add(obj("id", s.getKey(), "name", s.getValue()));
                }
                return list;
            }
        });
        backend.authed("seller/goods/getStandards", call -> {
            call.session.store(call);
            List<Object> list = new ArrayList<>();
            for (String[] s : STANDARDS) {
                list.add(obj("id", s[0], "is_addable", 1, "name", s[1], "type", 1, "use_style", 1, "use_type", 1));
            }
            return list;
        });
        backend.authed("seller/goods/getStandardOptions", call -> {
            synchronized (this) {
                Shelf shelf = shelf(call.session.store(call).storeId);
                String standardId = call.field("id");
                List<Object> list = new ArrayList<>();
                for (Option o : shelf.options.getOrDefault(standardId, new ArrayList<>())) {
                    list.add(obj("id", o.id, "name", o.name, "option_name", o.name, "standard_id", standardId,
                            "standard_name", standardName(standardId)));
                }
                return list;
            }
        });
        backend.authed("seller/goods/addStandardOption", call -> {
            synchronized (this) {
                Shelf shelf = shelf(call.session.store(call).storeId);
                String standardId = call.field("id");
                String name = call.field("name").trim();
                if (standardName(standardId).isEmpty()) throw refuse("规格不存在");
                if (name.isEmpty()) throw refuse("请输入规格属性名称");
                List<Option> options = shelf.options.computeIfAbsent(standardId, k -> new ArrayList<>());
                for (Option o : options) if (o.name.equals(name)) throw refuse("该规格属性已存在");
                options.add(new Option(id(), name));
                return new ArrayList<>();
            }
        });

        backend.authed("seller/goods/addLibrary", call -> {
            synchronized (this) {
                String storeId = call.session.store(call).storeId;
                Goods g = new Goods(id(), storeId, LIBRARY);
                saveLibrary(g, call);
                shelf(storeId).library.put(g.id, g);
                return obj("id", g.id);
            }
        });
        backend.authed("seller/goods/updateLibrary", call -> {
            synchronized (this) {
                saveLibrary(item(call, LIBRARY, call.field("id")), call);
                return new ArrayList<>();
            }
        });
        backend.authed("seller/goods/editLibrary", call -> {
            synchronized (this) {
                return libraryDetail(item(call, LIBRARY, call.field("id")));
            }
        });
        // The outside goods database: it knows the goods the stand-in holds (any store's library).
        backend.authed("common/common/getGoodsInfoByCode", call -> {
            synchronized (this) {
                String code = call.field("code").trim();
                for (Shelf shelf : shelves.values()) {
                    for (Goods g : shelf.library.values()) {
                        if (!code.isEmpty() && g.barcode.equals(code)) {
                            return obj("image", g.images.isEmpty() ? "" : imageUrl(g.images.get(0)), "name", g.name,
                                    "price", g.minPrice(), "standard", g.multi ? "" : g.standard);
                        }
                    }
                }
                throw refuse("未查询到该条码的商品信息");
            }
        });
    }

    private static String standardName(String standardId) {
        for (String[] s : STANDARDS) if (s[0].equals(standardId)) return s[1];
        return "";
    }

    private Goods item(BackendStandIn.Call call, int kind, String id) {
        Goods g = shelf(call.session.store(call).storeId).of(kind).get(id);
        if (g == null) throw refuse("商品不存在");
        return g;
    }

    /** addLibrary / updateLibrary: the item's fields as EditGoodsInfoActivity sends them. */
    private void saveLibrary(Goods g, BackendStandIn.Call call) {
        Shelf shelf = shelf(g.storeId);
        String name = call.field("name").trim();
        if (name.isEmpty()) throw refuse("请填写商品名称");
        if (!shelf.suppliers.containsKey(call.field("supplier_id"))) throw refuse("请选择首选供应商");
        if (unitName(call.field("unit_id")).isEmpty()) throw refuse("请选择库存单位");
        boolean multi = call.field("is_format").equals("0");
        if (multi) {
            readStandards(g, call.field("standards"));
            if (g.standards.isEmpty()) throw refuse("请选择规格设置");
            readSkus(g, call.field("skus"), "零售价");
            if (g.skus.isEmpty()) throw refuse("请填写规格明细");
            g.standard = "";
        } else {
            if (call.field("standard").trim().isEmpty()) throw refuse("请填写规格型号");
            g.standards.clear();
            singleSku(g, call.field("price"), call.field("stock"));
            g.standard = call.field("standard").trim();
        }
        g.multi = multi;
        g.name = name;
        // Without a barcode the item gets a merchant code (商家编码) of the store's own.
        g.barcode = !call.field("shop_spu").trim().isEmpty() ? call.field("shop_spu").trim()
                : !g.barcode.isEmpty() ? g.barcode : String.format("2%012d", Long.parseLong(g.id));
        g.unitId = call.field("unit_id");
        g.supplierId = call.field("supplier_id");
        g.groupId = groupOrDefault(shelf.groups, call.field("group_id"));
        readImages(g, call.field("images"));
        if (g.images.isEmpty()) throw refuse("请上传商品图片");
    }

    private static String groupOrDefault(List<Group> groups, String id) {
        for (Group gr : groups) if (gr.id.equals(id)) return id;
        return groups.get(0).id;
    }

    private static Group group(List<Group> groups, String id) {
        for (Group gr : groups) if (gr.id.equals(id)) return gr;
        return groups.get(0);
    }

    /** The item's SKUs as the app's Sku bean reads them. */
    private List<Object> skus(Goods g) {
        List<Object> list = new ArrayList<>();
        for (Sku sku : g.skus) {
            List<Object> standards = new ArrayList<>();
            for (String[] o : sku.options) {
                standards.add(obj("id", o[0], "name", o[1], "option_desc", "", "option_id", o[2], "option_name", o[3],
                        "parent_option_id", "0", "parent_option_name", ""));
            }
            list.add(obj("default_image", "", "goods_id", Integer.parseInt(g.id), "id", Integer.parseInt(sku.id),
                    "sku_id", Integer.parseInt(sku.id), "price", sku.price, "shop_sku", "", "shop_spu", g.barcode,
                    "standard_desc", sku.desc(g), "stock", String.valueOf(sku.stock), "weight", sku.weight,
                    "name", g.name, "standards", standards, "localEdit", false));
        }
        return list;
    }

    /** The item's standards as StandardLocalBean reads them. */
    private static List<Object> standards(Goods g) {
        List<Object> list = new ArrayList<>();
        for (Standard s : g.standards) {
            List<Object> options = new ArrayList<>();
            for (Option o : s.options) {
                options.add(obj("id", o.id, "name", o.name, "option_name", o.name, "standard_id", s.id, "standard_name", s.name));
            }
            list.add(obj("id", s.id, "name", s.name, "type", 1, "use_style", 1, "use_type", 1, "options", options));
        }
        return list;
    }

    private List<Object> imageUrls(Goods g) {
        List<Object> list = new ArrayList<>();
        for (String key : g.images) list.add(imageUrl(key));
        return list;
    }

    private List<Object> groupList(List<Group> groups, String id) {
        Group gr = group(groups, id);
        List<Object> list = new ArrayList<>();
        list.add(obj("id", gr.id, "name", gr.name));
        return list;
    }

    /** Whether a library item has a store-front or online copy. */
    private boolean published(Goods lib, int kind) {
        for (Goods g : shelf(lib.storeId).of(kind).values()) if (g.libraryId.equals(lib.id)) return true;
        return false;
    }

    /** editLibrary: the item as EditLibraryDetailBean reads it. */
    private Map<String, Object> libraryDetail(Goods g) {
        Shelf shelf = shelf(g.storeId);
        return obj("brand_id", 0, "brand_name", "", "groups", groupList(shelf.groups, g.groupId), "id", g.id,
                "images", imageUrls(g), "is_format", g.multi ? 0 : 1, "name", g.name, "price", g.minPrice(),
                "shop_spu", g.barcode, "skus", skus(g), "spu", "SPU" + g.id, "standards", standards(g),
                "store_id", Integer.parseInt(g.storeId), "supplier_id", g.supplierId,
                "supplier_name", shelf.suppliers.getOrDefault(g.supplierId, ""), "unit_id", g.unitId,
                "unit_name", unitName(g.unitId), "standard", g.standard, "total_stock", String.valueOf(g.totalStock()),
                "published_online", published(g, ONLINE) ? 1 : 0, "published_offline", published(g, OFFLINE) ? 1 : 0,
                "valid_standards", standards(g));
    }

    // ---------------------------------------------------------------------------------------
    // Publishing from the library

    /** A copy of a library item for the store front or the online shop, with its own SKUs. */
    private Goods publish(Goods lib, int kind) {
        Goods g = new Goods(id(), lib.storeId, kind);
        g.libraryId = lib.id;
        g.barcode = lib.barcode;
        g.supplierId = lib.supplierId;
        g.standard = lib.standard;
        g.multi = lib.multi;
        g.standards.addAll(lib.standards);
        return g;
    }

    /**
     * The SKUs a store-front or online item is saved with: those the app sends (the library item's,
     * with their price and stock as set on the publish screen), each matched to the library SKU of
     * the same id; a single-spec item's one SKU takes the item's price.
     */
    private void readPublishedSkus(Goods g, String json, String price) {
        Goods lib = shelf(g.storeId).library.get(g.libraryId);
        List<Sku> old = new ArrayList<>(g.skus);
        g.skus.clear();
        g.skus.addAll(old);
        readSkus(g, json, "零售价");
        if (g.skus.isEmpty() && lib != null) {
            for (Sku s : lib.skus) {
                Sku copy = new Sku(id());
                copy.price = s.price;
                copy.stock = s.stock;
                copy.options.addAll(s.options);
                g.skus.add(copy);
            }
        }
        if (g.skus.isEmpty()) throw refuse("请填写规格明细");
        if (!g.multi) g.skus.get(0).price = money(price, "价格");
    }

    private void registerOffline() {
        backend.authed("seller/goods/librarySelectList", call -> {
            synchronized (this) {
                Shelf shelf = shelf(call.session.store(call).storeId);
                String search = call.field("search").trim();
                List<Object> all = new ArrayList<>();
                List<Goods> items = new ArrayList<>(shelf.library.values());
                java.util.Collections.reverse(items);
                for (Goods g : items) {
                    if (!search.isEmpty() && !g.name.contains(search) && !g.barcode.contains(search)) continue;
                    List<Object> skus = new ArrayList<>();
                    BigDecimal max = BigDecimal.ZERO;
                    for (Sku sku : g.skus) {
                        skus.add(obj("id", sku.id, "price", sku.price, "use_stock", String.valueOf(sku.stock), "standard_desc", sku.desc(g)));
                        max = max.max(new BigDecimal(sku.price));
                    }
                    boolean offline = published(g, OFFLINE), online = published(g, ONLINE);
                    all.add(obj("id", g.id, "shop_spu", g.barcode, "spu", "SPU" + g.id, "name", g.name, "unit_id", g.unitId,
                            "brand_id", "0", "has_published", offline || online ? 1 : 0, "min_price", g.minPrice(),
                            "max_price", max.setScale(2, RoundingMode.HALF_UP).toPlainString(),
                            "published_offline", offline ? 1 : 0, "published_online", online ? 1 : 0,
                            "is_format", g.multi ? 0 : 1, "images", imageUrls(g), "skus", skus, "localSelect", false));
                }
                int perPage = call.field("per_page").isEmpty() ? PER_PAGE : Integer.parseInt(call.field("per_page"));
                return page(all, call.field("page"), perPage);
            }
        });
        // A library item's standards and SKUs, for linking an online SKU to one of them.
        backend.authed("seller/goods/getGoodsAttributes", call -> {
            synchronized (this) {
                Goods g = item(call, LIBRARY, call.field("goods_id"));
                List<Object> attributes = new ArrayList<>();
                for (Standard st : g.standards) {
                    List<String> values = new ArrayList<>();
                    for (Option o : st.options) values.add(o.name);
                    attributes.add(obj("type", st.name, "value", values));
                }
                List<Object> skus = new ArrayList<>();
                for (Sku sku : g.skus) {
                    skus.add(obj("name", sku.desc(g).replace(";", "-"), "sku_id", sku.id, "stock", String.valueOf(sku.stock), "price", sku.price,
                            "default_image", g.images.isEmpty() ? "" : imageUrl(g.images.get(0))));
                }
                return obj("sale_attribute", attributes, "sku_data", skus);
            }
        });
        backend.authed("seller/extraAttribute/selectList", call -> {
            call.session.store(call);
            List<Object> list = new ArrayList<>();
            for (String[] a : ATTRIBUTES) list.add(obj("id", a[0], "name", a[1]));
            return list;
        });
        backend.authed("seller/extraAttribute/optionList", call -> {
            call.session.store(call);
            List<Object> list = new ArrayList<>();
            for (String[] a : ATTRIBUTES) {
                if (!a[0].equals(call.field("attribute_id"))) continue;
                for (int i = 2; i < a.length; i++) list.add(obj("id", a[0] + "0" + (i - 1), "name", a[i]));
            }
            return list;
        });

        // Publishing a library item to the store front (id 0), or saving a store-front item.
        backend.authed("seller/goods/publishOffline", call -> {
            synchronized (this) {
                Shelf shelf = shelf(call.session.store(call).storeId);
                boolean adding = call.field("id").isEmpty() || call.field("id").equals("0");
                Goods g;
                if (adding) {
                    Goods lib = item(call, LIBRARY, call.field("goods_id"));
                    if (published(lib, OFFLINE)) throw refuse("该商品已发布到门店");
                    g = publish(lib, OFFLINE);
                } else {
                    g = item(call, OFFLINE, call.field("id"));
                }
                String name = call.field("name").trim();
                if (name.isEmpty()) throw refuse("请填写商品名称");
                readPublishedSkus(g, call.field("skus"), call.field("price"));
                g.name = name;
                readImages(g, call.field("images"));
                if (g.images.isEmpty()) throw refuse("请上传商品图片");
                g.unitId = unitName(call.field("unit_id")).isEmpty() ? g.unitId : call.field("unit_id");
                g.groupId = groupOrDefault(shelf.offlineGroups, call.field("group_id"));
                g.fields.put("use_member_discount", call.field("use_member_discount").equals("1") ? "1" : "0");
                g.fields.put("extra_attributes", call.field("extra_attributes").isEmpty() ? "[]" : call.field("extra_attributes"));
                array(g.fields.get("extra_attributes"));
                shelf.offline.put(g.id, g);
                return new ArrayList<>();
            }
        });
        backend.authed("seller/goods/editOffline", call -> {
            synchronized (this) {
                Goods g = item(call, OFFLINE, call.field("id"));
                Shelf shelf = shelf(g.storeId);
                return obj("brand_id", "0", "brand_name", "", "extra_attributes", extraAttributes(g), "goods_id", g.libraryId,
                        "groups", groupList(shelf.offlineGroups, g.groupId), "id", g.id, "images", imageUrls(g),
                        "is_format", g.multi ? 0 : 1, "name", g.name, "price", g.minPrice(), "shelf_status", g.shelfStatus,
                        "shop_spu", g.barcode, "skus", skus(g), "standards", standards(g), "store_id", g.storeId,
                        "supplier_id", g.supplierId, "supplier_name", shelf.suppliers.getOrDefault(g.supplierId, ""),
                        "unit_id", g.unitId, "unit_name", unitName(g.unitId),
                        "use_member_discount", Integer.parseInt(g.fields.getOrDefault("use_member_discount", "0")),
                        "standard", g.standard, "validStandards", standards(g));
            }
        });
    }

    // ---------------------------------------------------------------------------------------
    // The online shop

    /** Upload tokens issued for the video upload host (the stand-in for Qiniu). */
    private final java.util.Set<String> uploadTokens = new java.util.HashSet<>();
    /** The files the upload host keeps, by key. */
    private final Map<String, BackendStandIn.Upload> uploads = new LinkedHashMap<>();

    /** A file the video upload host keeps under that key, or null. */
    public synchronized BackendStandIn.Upload upload(String key) {
        return uploads.get(key);
    }

    private static String category(String id, int column) {
        for (String[] c : CATEGORIES) if (c[0].equals(id)) return c[column];
        return "";
    }

    private void registerOnline() {
        backend.authed("sellerAdmin/goods/getGoodsType", call -> {
            call.session.store(call);
            List<Object> list = new ArrayList<>();
            for (String[] t : GOODS_TYPES) list.add(obj("id", t[0], "name", t[1], "desc", t[2]));
            return list;
        });
        backend.authed("seller/goods/categoryList", call -> {
            call.session.store(call);
            List<Object> list = new ArrayList<>();
            for (String[] c : CATEGORIES) if (c[1].equals("0")) list.add(obj("id", c[0], "category_name", c[2]));
            return obj("category", list);
        });
        backend.authed("seller/expressDelivery/selectList", call -> {
            synchronized (this) {
                List<Object> list = new ArrayList<>();
                for (Map.Entry<String, String> t : shelf(call.session.store(call).storeId).freightTemplates.entrySet()) {
                    list.add(obj("id", t.getKey(), "name", t.getValue()));
                }
                return list;
            }
        });
        backend.authed("common/common/getUploadToken", call -> {
            synchronized (this) {
                // In Qiniu's form: access key, signature, and the upload policy (bucket, deadline).
                int deadline = (int) (System.currentTimeMillis() / 1000) + 3600;
                String policy = java.util.Base64.getUrlEncoder().encodeToString(
                        ("{\"scope\":\"goods\",\"deadline\":" + deadline + "}").getBytes(java.nio.charset.StandardCharsets.UTF_8));
                String token = "standin:" + java.util.UUID.randomUUID().toString().replace("-", "") + ":" + policy;
                uploadTokens.add(token);
                return obj("expires_time", deadline, "token", token);
            }
        });
        // The video upload host (Qiniu's form upload, pointed here by the app's upload host
        // setting): the token, the key and the file; it keeps the file and answers the key.
        backend.open("qiniu/upload", call -> {
            synchronized (this) {
                if (!uploadTokens.contains(call.field("token"))) throw new BackendStandIn.Refusal(401, "bad token");
                if (call.files.isEmpty()) throw refuse("file not specified");
                uploads.put(call.field("key"), call.files.values().iterator().next());
                return obj("key", call.field("key"), "hash", Integer.toHexString(call.field("key").hashCode()));
            }
        });

        backend.authed("seller/goods/publishOnline", call -> {
            synchronized (this) {
                Shelf shelf = shelf(call.session.store(call).storeId);
                boolean adding = call.field("id").isEmpty() || call.field("id").equals("0");
                Goods g;
                if (adding) {
                    g = publish(item(call, LIBRARY, call.field("goods_id")), ONLINE);
                } else {
                    g = item(call, ONLINE, call.field("id"));
                }
                String name = call.field("name").trim();
                if (name.isEmpty()) throw refuse("请填写商品名称");
                if (category(call.field("category_id"), 2).isEmpty()) throw refuse("请选择商品类目");
                if (call.field("delivery_type").isEmpty()) throw refuse("请选择配送方式");
                boolean multi = call.field("is_format").equals("0");
                if (multi) readStandards(g, call.field("standards"));
                g.multi = multi;
                readSkus(g, call.field("skus"), "价格");
                if (g.skus.isEmpty()) throw refuse("请设置规格");
                g.name = name;
                readImages(g, call.field("images"));
                if (g.images.isEmpty()) throw refuse("请上传商品图片");
                g.groupId = call.field("group_id").equals("0") ? "" : call.field("group_id");
                for (String key : new String[]{"video_desc", "use_member_discount", "delivery_type", "goods_type",
                        "delivery_template_id", "freight_price", "start_sell_time", "category_id", "show_category_ids",
                        "show_category_names", "image_desc", "content_desc", "content"}) {
                    g.fields.put(key, call.field(key));
                }
                shelf.online.put(g.id, g);
                return new ArrayList<>();
            }
        });
        backend.authed("seller/goods/editOnline", call -> {
            synchronized (this) {
                return onlineDetail(item(call, ONLINE, call.field("id")));
            }
        });
    }

    private static int number(String text) {
        try {
            return text.isEmpty() ? 0 : new BigDecimal(text).intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** editOnline: the item as OnlineGoodsDetailBean reads it. */
    private Map<String, Object> onlineDetail(Goods g) {
        Shelf shelf = shelf(g.storeId);
        Map<String, String> f = g.fields;
        String categoryId = f.getOrDefault("category_id", "");
        String parent = category(categoryId, 1);
        boolean second = !parent.isEmpty() && !parent.equals("0");
        List<Object> skus = new ArrayList<>();
        for (Object o : skus(g)) {
            @SuppressWarnings("unchecked") Map<String, Object> sku = (Map<String, Object>) o;
            sku.put("coupon_id", "0");
            sku.put("distribute_goods_sku_id", 0);
            sku.put("total_stock", sku.get("stock"));
            skus.add(sku);
        }
        List<Object> groups = new ArrayList<>();
        for (String id : g.groupId.split(",")) {
            for (Group gr : shelf.groups) if (gr.id.equals(id)) groups.add(obj("id", gr.id, "name", gr.name));
        }
        String template = shelf.freightTemplates.getOrDefault(f.getOrDefault("delivery_template_id", "0"), "");
        String goodsType = f.getOrDefault("goods_type", "1");
        String typeName = "";
        for (String[] t : GOODS_TYPES) if (t[0].equals(goodsType)) typeName = t[1];
        return obj("brand_id", 0, "brand_name", "", "category_id", number(categoryId),
                "category_names", obj("level1_id", number(second ? parent : categoryId),
                        "level1_name", category(second ? parent : categoryId, 2),
                        "level2_id", second ? number(categoryId) : 0, "level2_name", second ? category(categoryId, 2) : ""),
                "delivery_template_id", number(f.getOrDefault("delivery_template_id", "0")), "desc", "",
                "group_names", groups, "distribute_goods_id", 0, "distribute_status", 0, "goods_id", g.libraryId,
                "goods_type", number(goodsType), "id", g.id, "images", imageUrls(g), "is_format", g.multi ? 0 : 1,
                "limit_config", "", "min_price", g.minPrice(), "name", g.name, "pre_config", "", "pre_stock", 0,
                "sell_type", 1, "shelf_status", g.shelfStatus, "shop_spu", g.barcode, "skus", skus,
                "standards", standards(g), "start_sell_time", number(f.getOrDefault("start_sell_time", "0")),
                "store_id", number(g.storeId), "unit_id", number(g.unitId), "unit_name", unitName(g.unitId),
                "use_member_discount", number(f.getOrDefault("use_member_discount", "0")),
                "valid_standards", standards(g), "video_desc", f.getOrDefault("video_desc", ""),
                "delivery_template_name", template, "freight_price", f.getOrDefault("freight_price", ""),
                "delivery_type", f.getOrDefault("delivery_type", ""), "image_desc", array(f.getOrDefault("image_desc", "[]")),
                "content_desc", f.getOrDefault("content_desc", ""), "content", f.getOrDefault("content", ""),
                "group_id", g.groupId, "system_group_names", groups, "goods_type_name", typeName);
    }

    /** A store-front item's extra attributes ([{id, values: [value ids]}] as sent) as AttrsLocalBean reads them. */
    private static List<Object> extraAttributes(Goods g) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : array(g.fields.getOrDefault("extra_attributes", "[]"))) {
            JsonObject o = e.getAsJsonObject();
            for (String[] a : ATTRIBUTES) {
                if (!a[0].equals(str(o, "id"))) continue;
                List<Object> values = new ArrayList<>();
                for (JsonElement v : o.getAsJsonArray("values")) {
                    for (int i = 2; i < a.length; i++) {
                        if ((a[0] + "0" + (i - 1)).equals(v.getAsString())) values.add(obj("id", v.getAsString(), "name", a[i]));
                    }
                }
                list.add(obj("id", a[0], "name", a[1], "values", values));
            }
        }
        return list;
    }

    // ---------------------------------------------------------------------------------------
    // The lists

    private void registerLists() {
        backend.authed("seller/goods/goodsListSelect", call -> {
            synchronized (this) {
                Shelf shelf = shelf(call.session.store(call).storeId);
                List<Object> status = new ArrayList<>();
                status.add(obj("id", "1", "name", "出售中"));
                status.add(obj("id", "2", "name", "已下架"));
                if (call.field("type").equals("1")) {
                    List<Object> sources = new ArrayList<>();
                    sources.add(obj("id", "-1", "name", "全部渠道"));
                    sources.add(obj("id", "1", "name", "门店"));
                    sources.add(obj("id", "2", "name", "网店"));
                    sources.add(obj("id", "3", "name", "未发布"));
                    return List.of(obj("key", "group_id", "name", "分类", "data", groupChoices(shelf.groups, "全部分类")),
                            obj("key", "sell_source", "name", "销售渠道", "data", sources));
                }
                List<Group> groups = call.field("type").equals("2") ? shelf.offlineGroups : shelf.groups;
                return List.of(obj("key", "sell_status", "name", "状态", "data", status),
                        obj("key", "group_id", "name", "分组", "data", groupChoices(groups, "全部分组")));
            }
        });
        backend.authed("seller/goods/libraryList", call -> list(call, LIBRARY));
        backend.authed("seller/goods/offlineList", call -> list(call, OFFLINE));
        backend.authed("seller/goods/onlineList", call -> list(call, ONLINE));

        backend.authed("seller/goods/changeGoodsShelfStatus", call -> {
            synchronized (this) {
                int kind = kind(call.field("type"));
                int status = call.field("shelf_status").equals("1") ? ON_SHELF : OFF_SHELF;
                for (String id : call.field("ids").split(",")) {
                    Goods g = item(call, kind, id.trim());
                    if (kind == LIBRARY) throw refuse("商品库商品不能上下架");
                    g.shelfStatus = status;
                }
                return obj("shelf_status", status);
            }
        });
        backend.authed("seller/goods/deleteGoods", call -> {
            synchronized (this) {
                int kind = kind(call.field("type"));
                List<Goods> gone = new ArrayList<>();
                for (String id : call.field("ids").split(",")) gone.add(item(call, kind, id.trim()));
                for (Goods g : gone) shelf(g.storeId).of(kind).remove(g.id);
                return new ArrayList<>();
            }
        });
        backend.authed("seller/goods/changeGroup", call -> {
            synchronized (this) {
                int kind = kind(call.field("type"));
                Shelf shelf = shelf(call.session.store(call).storeId);
                List<Group> groups = kind == OFFLINE ? shelf.offlineGroups : shelf.groups;
                String groupId = call.field("group_ids");
                if (!groupOrDefault(groups, groupId).equals(groupId)) throw refuse("分组不存在");
                List<Goods> moved = new ArrayList<>();
                for (String id : call.field("ids").split(",")) moved.add(item(call, kind, id.trim()));
                for (Goods g : moved) g.groupId = groupId;
                return new ArrayList<>();
            }
        });
    }

    /** Whether the item is in the group (an online item may be in several: its group ids joined by commas). */
    private static boolean inGroup(Goods g, String groupId) {
        return ("," + g.groupId + ",").contains("," + groupId + ",");
    }

    private static int kind(String type) {
        switch (type) {
            case "1": return LIBRARY;
            case "2": return OFFLINE;
            case "3": return ONLINE;
            default: throw refuse("商品类型不正确");
        }
    }

    private static List<Object> groupChoices(List<Group> groups, String all) {
        List<Object> list = new ArrayList<>();
        list.add(obj("id", "-1", "name", all));
        for (Group gr : groups) list.add(obj("id", gr.id, "name", gr.name));
        return list;
    }

    /**
     * A page of the store's items of a kind, newest first, as GoodsBean / OfflineBean / OnlineBean
     * read them: filtered by group (-1 all), by sales channel (library: -1 all, 1 store front, 2
     * online shop, 3 unpublished), by shelf status (store front and online) and by a search text
     * in the name or barcode.
     */
    private Object list(BackendStandIn.Call call, int kind) {
        synchronized (this) {
            Shelf shelf = shelf(call.session.store(call).storeId);
            String group = call.field("group_id");
            String source = call.field("sell_source");
            String search = call.field("search").trim();
            List<Object> all = new ArrayList<>();
            List<Goods> items = new ArrayList<>(shelf.of(kind).values());
            java.util.Collections.reverse(items);
            for (Goods g : items) {
                if (!group.isEmpty() && !group.equals("-1") && !inGroup(g, group)) continue;
                if (!search.isEmpty() && !g.name.contains(search) && !g.barcode.contains(search)) continue;
                boolean offline = published(g, OFFLINE), online = published(g, ONLINE);
                if (kind == LIBRARY) {
                    if (source.equals("1") && !offline || source.equals("2") && !online
                            || source.equals("3") && (offline || online)) continue;
                } else if (!call.field("sell_status").isEmpty() && !call.field("sell_status").equals(String.valueOf(g.shelfStatus))) {
                    continue;
                }
                List<String> sources = new ArrayList<>();
                if (kind == LIBRARY && offline || kind == OFFLINE) sources.add("门店");
                if (kind == LIBRARY && online || kind == ONLINE) sources.add("网店");
                Map<String, Object> row = obj("id", g.id, "goods_id", g.libraryId, "images", imageUrls(g), "name", g.name,
                        "price", g.minPrice(), "shop_spu", g.barcode, "source_names", sources, "spu", "SPU" + g.libraryId,
                        "total_stock", String.valueOf(g.totalStock()), "unit_type", 0, "unit_name", unitName(g.unitId),
                        "shelf_status", g.shelfStatus, "sell_num", String.valueOf(g.sellNum), "is_draft", "0");
                if (kind == ONLINE) {
                    row.put("type", g.totalStock() == 0 ? "2" : "1");
                    row.put("sell_status_name", g.totalStock() == 0 ? "已售罄" : "");
                    row.put("distribute_goods_id", 0);
                    row.put("distribute_status", 0);
                }
                all.add(row);
            }
            return page(all, call.field("page"), PER_PAGE);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Groups

    private void registerGroups() {
        backend.authed("seller/goodsGroup/list", call -> groupPage(call, false));
        backend.authed("seller/goodsGroup/selectOnlineList", call -> groupPage(call, false));
        backend.authed("seller/goodsGroup/offlineList", call -> groupPage(call, true));
        backend.authed("seller/goodsGroup/add", call -> addGroup(call, false));
        backend.authed("seller/goodsGroup/addOffline", call -> addGroup(call, true));
        backend.authed("seller/goodsGroup/delete", call -> deleteGroups(call, false));
        backend.authed("seller/goodsGroup/deleteOffline", call -> deleteGroups(call, true));
    }

    private Object addGroup(BackendStandIn.Call call, boolean offline) {
        synchronized (this) {
            Shelf shelf = shelf(call.session.store(call).storeId);
            List<Group> groups = offline ? shelf.offlineGroups : shelf.groups;
            String name = call.field("name").trim();
            if (name.isEmpty()) throw refuse("请输入分组名称");
            for (Group gr : groups) if (gr.name.equals(name)) throw refuse("名称已存在");
            groups.add(new Group(id(), name));
            return new ArrayList<>();
        }
    }

    /** Deletes groups; their goods go to the default group, which itself stays. */
    private Object deleteGroups(BackendStandIn.Call call, boolean offline) {
        synchronized (this) {
            Shelf shelf = shelf(call.session.store(call).storeId);
            List<Group> groups = offline ? shelf.offlineGroups : shelf.groups;
            List<Group> gone = new ArrayList<>();
            for (String id : call.field("ids").split(",")) {
                Group gr = group(groups, id.trim());
                if (!gr.id.equals(id.trim())) throw refuse("分组不存在");
                if (gr == groups.get(0)) throw refuse("默认分组不能删除");
                gone.add(gr);
            }
            groups.removeAll(gone);
            for (int kind : offline ? new int[]{OFFLINE} : new int[]{LIBRARY, ONLINE}) {
                for (Goods g : shelf.of(kind).values()) {
                    List<String> left = new ArrayList<>(java.util.Arrays.asList(g.groupId.split(",")));
                    for (Group gr : gone) left.remove(gr.id);
                    g.groupId = kind == ONLINE ? String.join(",", left) : left.isEmpty() ? groups.get(0).id : left.get(0);
                }
            }
            return new ArrayList<>();
        }
    }

    /** A page of the store's groups as SelectGroupListBean reads it. */
    private Object groupPage(BackendStandIn.Call call, boolean offline) {
        synchronized (this) {
            String storeId = call.session.store(call).storeId;
            Shelf shelf = shelf(storeId);
            List<Object> all = new ArrayList<>();
            for (Group gr : offline ? shelf.offlineGroups : shelf.groups) {
                if (gr.name.contains(call.field("search"))) {
                    all.add(obj("id", gr.id, "level", 1, "name", gr.name, "store_id", Integer.parseInt(storeId)));
                }
            }
            int perPage = call.field("per_page").isEmpty() ? PER_PAGE : Integer.parseInt(call.field("per_page"));
            return page(all, call.field("page"), perPage);
        }
    }

    /** One page of a list, with the paging fields the app's list beans read. */
    static Map<String, Object> page(List<Object> all, String pageField, int perPage) {
        int page = pageField.isEmpty() ? 1 : Math.max(1, Integer.parseInt(pageField));
        int last = Math.max(1, (all.size() + perPage - 1) / perPage);
        int from = Math.min(all.size(), (page - 1) * perPage);
        int to = Math.min(all.size(), from + perPage);
        return obj("current_page", page, "data", new ArrayList<>(all.subList(from, to)), "first_page_url", "",
                "from", from + 1, "last_page", last, "last_page_url", "", "next_page_url", null, "path", "",
                "per_page", perPage, "prev_page_url", null, "to", to, "total", all.size());
    }
}
