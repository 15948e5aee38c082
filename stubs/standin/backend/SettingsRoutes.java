/*
 * Part of the backend stand-in (see BackendStandIn): each store's settings under the member API.
 * Its job titles and staff (the shop guides that settlement, enrolment and recharge offer), its
 * receipt print settings and bound cloud printers, and its wipe-zero, price-change and
 * discount/rebate rules. Checkout reads these through the public accessors below.
 */
package standin.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sunmi.cloudprinter.presenter.SunmiPrinterClient;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static standin.backend.Json.obj;

public final class SettingsRoutes {
    private static final int STAFF_PAGE = 10;

    /** A job title of a store; the boss's title, which every store has, cannot be deleted. */
    public static final class Job {
        public final String id;
        public final String name;
        public final boolean boss;

        Job(String id, String name, boolean boss) {
            this.id = id;
            this.name = name;
            this.boss = boss;
        }
    }

    /** A staff member (shop guide) of a store; jobId "0" when no job is set. */
    public static final class Staff {
        public final String id;
        public String name, mobile, sex, jobId, birthday, idCard, remark;

        Staff(String id) {
            this.id = id;
        }
    }

    /** A cloud printer bound to a store. */
    public static final class Printer {
        public final String msn;
        public final String name;

        Printer(String msn, String name) {
            this.msn = msn;
            this.name = name;
        }
    }

    /** One store's settings. */
    public static final class Settings {
        final String storeId;
        public final List<Job> jobs = new ArrayList<>();
        public final List<Staff> staff = new ArrayList<>();
        public final List<Printer> printers = new ArrayList<>();
        /** The print settings as PrintSettingActivity sends them (PrintConfigValueBean). */
        public JsonObject print;
        /** Wipe-zero: on or off, and the option ("1" to the jiao, "2" to the yuan; "" none). */
        public String wipeStatus = "0", wipeType = "";
        /** Price change at the till: on or off, by amount ("1") or by percent ("2"), the limits. */
        public String priceStatus = "0", priceType = "1", priceMax = "", priceMin = "";
        /** Staff discount and rebate: on or off, discount in tenths (100 none), rebate in percent. */
        public String discountStatus = "0";
        public int discount = 100, rebate = 0;

        Settings(String storeId, String storeName, String bossJobId) {
            this.storeId = storeId;
            jobs.add(new Job(bossJobId, "老板", true));
            print = JsonParser.parseString("{\"print_status\":1,\"message_status\":1,\"title\":\"\",\"footer\":\"谢谢惠顾\","
                    + "\"store_info\":{\"mobile_status\":1,\"address_status\":1,\"seller_status\":1,\"casher_status\":1,\"remark_status\":1},"
                    + "\"user_info\":{\"name_status\":1,\"mobile_status\":1,\"balance_status\":1,\"point_status\":1}}").getAsJsonObject();
            print.addProperty("title", storeName);
        }

        Job job(String id) {
            for (Job j : jobs) if (j.id.equals(id)) return j;
            return null;
        }

        Staff staffMember(String id) {
            for (Staff s : staff) if (s.id.equals(id)) return s;
            throw new BackendStandIn.Refusal(404, "员工不存在");
        }
    }

    /** The wipe-zero options: type, name, what it does. */
    private static final String[][] WIPE_OPTIONS = {
            {"1", "抹分", "结账金额抹去分，保留到角"},
            {"2", "抹角", "结账金额抹去角和分，保留到元"},
    };

    private final Map<String, Settings> stores = new ConcurrentHashMap<>();
    private final BackendStandIn backend;
    private int nextId = 1;

    SettingsRoutes(BackendStandIn backend) {
        this.backend = backend;
        String m = BackendStandIn.MEMBER_PREFIX.substring(1) + "member/";
        SunmiPrinterClient.clearPrinters(); // no printer within reach until a run or test brings one

        backend.authed(m + "job/storeJobList", call -> {
            List<Object> list = new ArrayList<>();
            Settings s = of(call);
            for (Job j : s.jobs) {
                list.add(obj("id", j.id, "store_id", s.storeId, "job_name", j.name, "is_boss", j.boss ? 1 : 0,
                        "letter", "", "sort", "0", "created_at", "", "updated_at", ""));
            }
            return list;
        });
        backend.authed(m + "job/storeAddJob", call -> {
            Settings s = of(call);
            String name = call.field("job_name").trim();
            if (name.isEmpty()) throw new BackendStandIn.Refusal(422, "请输入职务名称");
            for (Job j : s.jobs) {
                if (j.name.equals(name)) throw new BackendStandIn.Refusal(422, "职务名称已存在");
            }
            s.jobs.add(new Job(newId(), name, false));
            return null;
        });
        backend.authed(m + "job/storeDelJob", call -> {
            Settings s = of(call);
            Job job = s.job(call.field("id"));
            if (job == null) throw new BackendStandIn.Refusal(404, "职务不存在");
            if (job.boss) throw new BackendStandIn.Refusal(422, "老板职务不可删除");
            for (Staff st : s.staff) {
                if (st.jobId.equals(job.id)) throw new BackendStandIn.Refusal(422, "该职务下还有员工，不可删除");
            }
            s.jobs.remove(job);
            return null;
        });

        backend.authed(m + "staff/storeStaffList", call -> {
            Settings s = of(call);
            String search = call.field("search").trim();
            List<Object> found = new ArrayList<>();
            for (Staff st : s.staff) {
                if (search.isEmpty() || st.name.contains(search) || st.mobile.contains(search)) found.add(staffJson(s, st));
            }
            int page = Math.max(1, parseInt(call.field("page"), 1));
            int last = Math.max(1, (found.size() + STAFF_PAGE - 1) / STAFF_PAGE);
            List<Object> data = new ArrayList<>(found.subList(Math.min(found.size(), (page - 1) * STAFF_PAGE),
                    Math.min(found.size(), page * STAFF_PAGE)));
            return obj("data", data, "current_page", page, "last_page", last);
        });
        backend.authed(m + "staff/storeAddStaff", call -> {
            Settings s = of(call);
            Staff st = new Staff(newId());
            fill(s, st, call);
            s.staff.add(st);
            return null;
        });
        backend.authed(m + "staff/storeEditStaff", call -> {
            Settings s = of(call);
            fill(s, s.staffMember(call.field("id")), call);
            return null;
        });
        backend.authed(m + "staff/storeDelStaff", call -> {
            Settings s = of(call);
            s.staff.remove(s.staffMember(call.field("id")));
            return null;
        });
        // The guides to pick from, grouped by job; a search matches name or mobile.
        backend.authed(m + "staff/getSalesList", call -> {
            Settings s = of(call);
            String search = call.field("search").trim();
            Map<String, List<Object>> byJob = new LinkedHashMap<>();
            for (Staff st : s.staff) {
                if (!search.isEmpty() && !st.name.contains(search) && !st.mobile.contains(search)) continue;
                byJob.computeIfAbsent(st.jobId, k -> new ArrayList<>()).add(obj("job_name", jobName(s, st.jobId),
                        "job_id", st.jobId, "id", st.id, "staff_name", st.name, "staff_mobile", st.mobile,
                        "select", false, "last", false));
            }
            List<Object> groups = new ArrayList<>();
            for (Map.Entry<String, List<Object>> e : byJob.entrySet()) {
                groups.add(obj("job_id", e.getKey(), "job_name", jobName(s, e.getKey()), "staff_list", e.getValue()));
            }
            return groups;
        });

        backend.authed(m + "config/getPrint", call -> {
            Settings s = of(call);
            return obj("value", s.print, "select_printer", s.printers.isEmpty() ? "" : s.printers.get(0).msn);
        });
        backend.authed(m + "config/setPrint", call -> {
            Settings s = of(call);
            JsonObject value;
            try {
                value = JsonParser.parseString(call.field("value")).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new BackendStandIn.Refusal(422, "打印设置格式不正确");
            }
            s.print = value;
            return null;
        });
        backend.authed(m + "config/getPrinters", call -> {
            List<Object> list = new ArrayList<>();
            for (Printer p : of(call).printers) list.add(obj("is_online", "1", "msn", p.msn, "name", p.name, "image", ""));
            return list;
        });
        backend.authed(m + "config/addPrinter", call -> {
            Settings s = of(call);
            String msn = call.field("msn").trim();
            if (msn.isEmpty()) throw new BackendStandIn.Refusal(422, "请输入打印机编号");
            for (Settings other : stores.values()) {
                for (Printer p : other.printers) {
                    if (p.msn.equals(msn)) throw new BackendStandIn.Refusal(422, "该打印机已被添加");
                }
            }
            s.printers.add(new Printer(msn, call.field("name")));
            return null;
        });
        backend.authed(m + "config/delPrinter", call -> {
            Settings s = of(call);
            if (!s.printers.removeIf(p -> p.msn.equals(call.field("msn")))) {
                throw new BackendStandIn.Refusal(404, "打印机不存在");
            }
            return null;
        });

        backend.authed(m + "staff/getWipeConfig", call -> {
            Settings s = of(call);
            return obj("id", 1, "key", "wipe", "store_id", parseInt(s.storeId, 0),
                    "value", obj("status", s.wipeStatus, "type", s.wipeType));
        });
        backend.authed(m + "staff/storeWipeSite", call -> {
            Settings s = of(call);
            String status = call.field("status");
            String type = call.field("type");
            if (!status.equals("0") && !status.equals("1")) throw new BackendStandIn.Refusal(422, "抹零状态不正确");
            if ((status.equals("1") || !type.isEmpty()) && wipeOption(type) == null) {
                throw new BackendStandIn.Refusal(422, "请选择抹零方式");
            }
            s.wipeStatus = status;
            s.wipeType = type;
            return null;
        });
        backend.authed(m + "cashier/getWipeInfo", call -> {
            Settings s = of(call);
            List<Object> list = new ArrayList<>();
            for (String[] o : WIPE_OPTIONS) {
                list.add(obj("type", o[0], "name", o[1], "desc", o[2], "isSelect", o[0].equals(s.wipeType)));
            }
            return list;
        });

        backend.authed(m + "staff/getGoodsPriceConfig", call -> {
            Settings s = of(call);
            return obj("id", 2, "key", "goods_price", "store_id", parseInt(s.storeId, 0), "value",
                    obj("status", s.priceStatus, "type", s.priceType, "type_max", s.priceMax, "type_min", s.priceMin));
        });
        backend.authed(m + "staff/storeGoodsPriceSite", call -> {
            Settings s = of(call);
            String status = call.field("status");
            String type = call.field("type");
            if (!status.equals("0") && !status.equals("1")) throw new BackendStandIn.Refusal(422, "改价状态不正确");
            if (!type.equals("1") && !type.equals("2")) throw new BackendStandIn.Refusal(422, "请选择改价方式");
            BigDecimal max = amount(call.field("type_max"), "最多可加");
            BigDecimal min = amount(call.field("type_min"), "最多可减");
            if (type.equals("2") && (max.compareTo(new BigDecimal(200)) > 0 || min.compareTo(new BigDecimal(100)) > 0)) {
                throw new BackendStandIn.Refusal(422, "改价比例超出范围");
            }
            s.priceStatus = status;
            s.priceType = type;
            s.priceMax = call.field("type_max").trim();
            s.priceMin = call.field("type_min").trim();
            return null;
        });

        backend.authed(m + "staff/getDiscountRebateConfig", call -> {
            Settings s = of(call);
            return obj("id", "3", "store_id", s.storeId, "key", "discount_rebate",
                    "value", obj("status", s.discountStatus, "discount", s.discount, "rebate", s.rebate));
        });
        backend.authed(m + "staff/storeDiscountRebateSite", call -> {
            Settings s = of(call);
            String status = call.field("status");
            int discount = parseInt(call.field("discount"), -1);
            int rebate = parseInt(call.field("rebate"), -1);
            if (!status.equals("0") && !status.equals("1")) throw new BackendStandIn.Refusal(422, "折扣返利状态不正确");
            if (discount < 10 || discount > 100) throw new BackendStandIn.Refusal(422, "折扣设置不正确，请准确输入");
            if (rebate < 0 || rebate > 80) throw new BackendStandIn.Refusal(422, "返利超过80%，请重新输入");
            s.discountStatus = status;
            s.discount = discount;
            s.rebate = rebate;
            return null;
        });
    }

    /** The settings of the store with that id (made with the defaults when first asked for). */
    public Settings of(BackendStandIn.Store store) {
        return stores.computeIfAbsent(store.storeId, id -> new Settings(id, store.name, newId()));
    }

    /** The staff (shop guides) of the store, in the order they were added. */
    public List<Staff> staff(BackendStandIn.Store store) {
        return of(store).staff;
    }

    /** Whether the store's print settings have a paid order's receipt printed (print_status 1). */
    public boolean printsReceipts(BackendStandIn.Store store) {
        return of(store).print.get("print_status").getAsInt() == 1;
    }

    /** Whether the store's print settings have a paid order announced by voice (message_status 1). */
    public boolean speaksPayments(BackendStandIn.Store store) {
        return of(store).print.get("message_status").getAsInt() == 1;
    }

    /** The store's print settings as saved (PrintConfigValueBean: title, footer, what to print). */
    public JsonObject printSettings(BackendStandIn.Store store) {
        return of(store).print;
    }

    /** The wipe-zero type settlement starts from: the store's option when wipe-zero is on, else "0". */
    public String wipeType(BackendStandIn.Store store) {
        Settings s = of(store);
        return s.wipeStatus.equals("1") && wipeOption(s.wipeType) != null ? s.wipeType : "0";
    }

    /** The amount wiped off a sum by a wipe-zero type: "1" the fen, "2" the jiao and fen, other types nothing. */
    public static BigDecimal wiped(String type, BigDecimal sum) {
        int scale = "1".equals(type) ? 1 : "2".equals(type) ? 0 : 2;
        return sum.subtract(sum.setScale(scale, RoundingMode.DOWN));
    }

    /**
     * Why the store's price-change rule refuses changing a price from original to revised, or null
     * when it allows it: off refuses every change; by amount ("1") type_max/type_min bound the yuan
     * added or taken off, by percent ("2") the percent of the original price.
     */
    public String priceChangeRefusal(BackendStandIn.Store store, BigDecimal original, BigDecimal revised) {
        Settings s = of(store);
        if (!s.priceStatus.equals("1")) return "店铺未开启商品改价";
        BigDecimal change = revised.subtract(original);
        if (s.priceType.equals("2")) {
            if (original.signum() == 0) return change.signum() == 0 ? null : "改价超出允许范围";
            change = change.multiply(new BigDecimal(100)).divide(original, 2, RoundingMode.HALF_UP);
        }
        BigDecimal limit = change.signum() >= 0 ? amount(s.priceMax, "") : amount(s.priceMin, "");
        return change.abs().compareTo(limit) > 0 ? "改价超出允许范围" : null;
    }

    /** The store's staff discount (tenths of the price, 100 none) when the rule is on, else 100. */
    public int staffDiscount(BackendStandIn.Store store) {
        Settings s = of(store);
        return s.discountStatus.equals("1") ? s.discount : 100;
    }

    /** The store's staff rebate in percent when the rule is on, else 0. */
    public int staffRebate(BackendStandIn.Store store) {
        Settings s = of(store);
        return s.discountStatus.equals("1") ? s.rebate : 0;
    }

    // --- what reaches the app from outside: the Sunmi cloud printers within Bluetooth reach ---

    /** A Sunmi cloud printer within the device's Bluetooth reach: its address, name and serial number. */
    public void printerNearby(String address, String name, String sn) {
        SunmiPrinterClient.addPrinter(address, name, sn);
    }

    /** A staff member, with no job set, of the store of the seller with ownerMobile (state a test starts from); answers the id. */
    public String addStaff(String ownerMobile, String name, String mobile) {
        Staff st = new Staff(newId());
        st.name = name;
        st.mobile = mobile;
        st.sex = "0";
        st.jobId = "0";
        st.birthday = st.idCard = st.remark = "";
        of(backend.seller(ownerMobile).stores.get(0)).staff.add(st);
        return st.id;
    }

    /** A Wi-Fi network the printer at that address sees, with its password ("" for an open one). */
    public void printerSeesWifi(String address, String ssid, String password) {
        SunmiPrinterClient.addRouter(address, ssid, password.isEmpty() ? null : password, 4);
    }

    /** The Wi-Fi network the app set the printer at that address to, or null. */
    public String printerWifi(String address) {
        return SunmiPrinterClient.getConfiguredWifi(address);
    }

    private Settings of(BackendStandIn.Call call) {
        return of(call.session.store(call));
    }

    private synchronized String newId() {
        return String.valueOf(nextId++);
    }

    private static String[] wipeOption(String type) {
        for (String[] o : WIPE_OPTIONS) if (o[0].equals(type)) return o;
        return null;
    }

    private static String jobName(Settings s, String jobId) {
        Job job = s.job(jobId);
        return job == null ? "未设置职务" : job.name;
    }

    private static Object staffJson(Settings s, Staff st) {
        Job job = s.job(st.jobId);
        return obj("id", st.id, "staff_name", st.name, "staff_mobile", st.mobile, "sex", st.sex,
                "job_id", st.jobId, "birthday", st.birthday, "id_card", st.idCard, "remark", st.remark,
                "is_delete", "0", "store_id", s.storeId, "created_at", "", "updated_at", "",
                "job_name", job == null ? "" : job.name);
    }

    /** Fills a staff member from an add or edit call, refusing what the backend would refuse. */
    private static void fill(Settings s, Staff st, BackendStandIn.Call call) {
        String name = call.field("name").trim();
        String mobile = call.field("mobile").trim();
        String jobId = call.field("job_id").isEmpty() ? "0" : call.field("job_id");
        if (name.isEmpty()) throw new BackendStandIn.Refusal(422, "请输入员工姓名");
        if (!mobile.matches("1\\d{10}")) throw new BackendStandIn.Refusal(422, "请输入正确的手机号");
        for (Staff other : s.staff) {
            if (other != st && other.mobile.equals(mobile)) throw new BackendStandIn.Refusal(422, "该手机号已是本店员工");
        }
        if (!jobId.equals("0") && s.job(jobId) == null) throw new BackendStandIn.Refusal(422, "职务不存在");
        st.name = name;
        st.mobile = mobile;
        st.sex = call.field("sex").equals("1") ? "1" : "0";
        st.jobId = jobId;
        st.birthday = call.field("birthday");
        st.idCard = call.field("id_card").trim();
        st.remark = call.field("remark").trim();
    }

    private static int parseInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static BigDecimal amount(String s, String what) {
        try {
            BigDecimal v = new BigDecimal(s.trim());
            if (v.signum() >= 0) return v;
        } catch (NumberFormatException ignored) {
            // refused below
        }
        throw new BackendStandIn.Refusal(422, "请输入正确的" + what);
    }
}
