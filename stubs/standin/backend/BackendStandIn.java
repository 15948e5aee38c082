/*
 * Stand-in for the shop's backend (the HTTP API behind HttpRequest and MemberHttpRequest), which
 * cannot be had here. A small HTTP server on a loopback port that answers the paths the app calls,
 * each answer wrapped as {"status_code", "message", "data"} the way HttpDefaultInterceptor reads it,
 * and keeps in memory what the app sends: sellers and their stores, the SMS codes it "sends", the
 * tokens it issues. Calls other than logging in carry the token (Authorization: Bearer ...); without
 * a valid one they answer 401.
 *
 * Runs and tests start it in-process with startForApp(), which also points the app at it (the
 * system properties beanlife.apiUrl and beanlife.memberUrl); main() runs it by itself. For runs
 * (stand-in:<method>:...): newSeller (a registered seller with one store) and openStore (the
 * platform opens another store for a seller, so that the code login asks which).
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;

public class BackendStandIn {
    /** Prefix of the member API's paths (MemberHttpRequest), served by the same server. */
    public static final String MEMBER_PREFIX = "/member/";

    /**
     * What a handler gets: the form, multipart or query fields, the files of a multipart body (by
     * field name) and, for calls that need one, the session.
     */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> fields;
        public final Map<String, Upload> files;
        public final Session session;
        /** The request's headers (lower-case names, first values). */
        public final Map<String, String> headers = new HashMap<>();

        Call(String method, String path, Map<String, String> fields, Map<String, Upload> files, Session session) {
            this.method = method;
            this.path = path;
            this.fields = fields;
            this.files = files;
            this.session = session;
        }

        public String field(String name) {
            String v = fields.get(name);
            return v == null ? "" : v;
        }
    }

    /** A refusal the app reads as an ApiErrorException: a non-zero status_code and a message. */
    public static final class Refusal extends RuntimeException {
        final int statusCode;

        public Refusal(int statusCode, String message) {
            super(message);
            this.statusCode = statusCode;
        }
    }

    /** A file sent in a multipart body: the name the app gave it and its bytes. */
    public static final class Upload {
        public final String filename;
        public final byte[] bytes;

        Upload(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    public interface Handler {
        Object handle(Call call);
    }

    public static final class Store {
        public final String storeId;
        public String name;
        public String logo = "";
        public int verifyStatus = 0;
        public int isPayBail = 0;
        /** 1 a personal store, 2 an enterprise's (as StoreMsgActivity reads it). */
        public int type = 1;
        public String desc = "";
        public List<String> descImages = new ArrayList<>();

        Store(String storeId, String name) {
            this.storeId = storeId;
            this.name = name;
        }
    }

    public static final class Seller {
        public final String id;
        public String mobile;
        public String nickname;
        public final List<Store> stores = new ArrayList<>();

        Seller(String id, String mobile) {
            this.id = id;
            this.mobile = mobile;
            this.nickname = mobile;
        }
    }

    public static final class Session {
        public final String token;
        public final Seller seller;

        Session(String token, Seller seller) {
            this.token = token;
            this.seller = seller;
        }

        /** The store a call names by store_id, or the seller's first. */
        public Store store(Call call) {
            String id = call.field("store_id");
            for (Store s : seller.stores) {
                if (s.storeId.equals(id)) return s;
            }
            if (!id.isEmpty()) throw new Refusal(403, "店铺不存在");
            return seller.stores.get(0);
        }
    }

    private static BackendStandIn running;

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, Handler> open = new HashMap<>();
    private final Map<String, Handler> authed = new HashMap<>();
    private final Map<String, Seller> sellers = new LinkedHashMap<>();
    private final Map<String, String> codes = Collections.synchronizedMap(new HashMap<>());
    private final Map<String, Session> sessions = Collections.synchronizedMap(new HashMap<>());
    private int nextId = 1000;
    private HttpServer server;
    /** The main screen's: the deposit prompt, the store's header, Home's banners and figures. */
    public final HomeRoutes home;
    /** The uploaded pictures and videos. */
    public final FileRoutes files;
    /** Each store's members, labels, discount types, recharges and bills. */
    public final MemberRoutes members;
    /** The Mine tab's: store verification, store info, account safety. */
    public final MineRoutes mine;
    /** The store's money and paid tools: coupons, bank cards, deposit, withdrawals, funds, QR stand. */
    public final MoneyRoutes money;
    /** WeChat's open platform (code, access token, user info). */
    public final WeChatRoutes weChat;
    /** Each store's goods: library, store front, online shop, groups. */
    public final GoodsRoutes goods;
    /** Sub-accounts and the web backend's login codes. */
    public final AccountRoutes account;
    /** The stores' notices. */
    public final MsgRoutes msg;
    /** The app's releases. */
    public final UpgradeRoutes upgrade;
    /** Each store's staff, job titles, print settings, cloud printers and checkout rules. */
    public final SettingsRoutes settings;
    /** The till: cart, settlement, pended and counter orders. */
    public final CheckoutRoutes checkout;
    /** Each store's orders, their refunds and receipts, and Home's figures from them. */
    public final OrderRoutes orders;
    /** Equity cards, united cards and their invitations, claims and write-offs. */
    public final EquityRoutes equity;

    public BackendStandIn() {
        account = new AccountRoutes(this);
        home = new HomeRoutes(this);
        files = new FileRoutes(this);
        members = new MemberRoutes(this);
        mine = new MineRoutes(this);
        money = new MoneyRoutes(this);
        weChat = new WeChatRoutes(this);
        goods = new GoodsRoutes(this);
        msg = new MsgRoutes(this);
        upgrade = new UpgradeRoutes(this);
        settings = new SettingsRoutes(this);
        checkout = new CheckoutRoutes(this);
        orders = new OrderRoutes(this);
        equity = new EquityRoutes(this);
    }

    /** A path every caller may use. */
    public void open(String path, Handler handler) {
        once(path);
        open.put(path, handler);
    }

    /** A path that needs a logged-in seller's token. */
    public void authed(String path, Handler handler) {
        once(path);
        authed.put(path, handler);
    }

    /** Each path has one handler: an area that registers another's path is a mistake to see at once. */
    private void once(String path) {
        if (open.containsKey(path) || authed.containsKey(path)) {
            throw new IllegalStateException("two areas answer " + path);
        }
    }

    public synchronized Seller seller(String mobile) {
        return sellers.get(mobile);
    }

    /** Every seller, in the order they registered. */
    public synchronized List<Seller> sellers() {
        return new ArrayList<>(sellers.values());
    }

    /** A new seller with one store: how a mobile the backend doesn't know registers. */
    public synchronized Seller newSeller(String mobile) {
        Seller seller = new Seller(String.valueOf(nextId++), mobile);
        String tail = mobile.length() > 4 ? mobile.substring(mobile.length() - 4) : mobile;
        seller.stores.add(new Store(String.valueOf(nextId++), tail + "的店铺"));
        sellers.put(mobile, seller);
        return seller;
    }

    /** The platform opens another store of that name for the seller with that mobile; answers its id. */
    public synchronized String openStore(String mobile, String name) {
        Store store = new Store(String.valueOf(nextId++), name);
        seller(mobile).stores.add(store);
        return store.storeId;
    }

    /** Binds the seller to another mobile: the old one is no seller any more. */
    public synchronized void changeMobile(Seller seller, String mobile) {
        sellers.remove(seller.mobile);
        seller.mobile = mobile;
        sellers.put(mobile, seller);
    }

    /** Makes a code for the mobile and logs it, as the SMS would arrive. */
    public String sendCode(String mobile) {
        return sendCode(mobile, 6);
    }

    /** The same with a code of that many digits. */
    public String sendCode(String mobile, int digits) {
        String code = String.format("%0" + digits + "d", random.nextInt((int) Math.pow(10, digits)));
        codes.put(mobile, code);
        System.out.println("[backend stand-in] SMS to " + mobile + ": 验证码 " + code);
        return code;
    }

    /** The last code sent to the mobile, as its phone would show it. */
    public String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** Takes the code for the mobile if it is the one sent; a code works once. */
    public boolean takeCode(String mobile, String code) {
        synchronized (codes) {
            if (code == null || !code.equals(codes.get(mobile))) return false;
            codes.remove(mobile);
            return true;
        }
    }

    public Session newSession(Seller seller) {
        Session session = new Session(UUID.randomUUID().toString().replace("-", ""), seller);
        sessions.put(session.token, session);
        return session;
    }

    /**
     * Logs the seller in as the login screens do and answers what they get (the answer LoginBean
     * reads), so that a test can start at a job's first screen with the seller's login stored.
     */
    public String logIn(String mobile) {
        return gson.toJson(AccountRoutes.login(newSession(seller(mobile))));
    }

    public void endSession(Session session) {
        sessions.remove(session.token);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public BackendStandIn start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    /** Starts a stand-in on a free port (once per process) and points the app's API clients at it. */
    public static synchronized BackendStandIn startForApp() throws IOException {
        if (running == null) {
            running = new BackendStandIn().start(0);
            System.setProperty("beanlife.apiUrl", running.baseUrl());
            System.setProperty("beanlife.memberUrl", running.baseUrl() + MEMBER_PREFIX.substring(1));
            System.setProperty("beanlife.uploadHost", running.baseUrl().replace("http://", "") + "qiniu/upload");
        }
        return running;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendStandIn backend = new BackendStandIn().start(port);
        System.out.println("[backend stand-in] listening on " + backend.baseUrl()
                + " (member API under " + MEMBER_PREFIX + ")");
    }

    private void serve(HttpExchange exchange) throws IOException {
        int httpStatus = 200;
        JsonObject answer = new JsonObject();
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
            Upload kept = path.startsWith("files/") ? files.file(path.substring(6)) : null;
            if (kept != null) {
                exchange.sendResponseHeaders(200, kept.bytes.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(kept.bytes);
                }
                return;
            }
            Map<String, String> fields = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), fields);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, Upload> uploads = new HashMap<>();
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), fields);
            } else if (type != null && type.startsWith("multipart/")) {
                parseMultipart(body, type.replaceAll("^.*boundary=\"?([^\";]+)\"?.*$", "$1"), fields, uploads);
            }
            System.out.println("[backend stand-in] " + exchange.getRequestMethod() + " " + path + " " + fields);
            Handler handler = open.get(path);
            Session session = null;
            if (handler == null) {
                handler = authed.get(path);
                if (handler != null) {
                    String auth = exchange.getRequestHeaders().getFirst("Authorization");
                    session = auth != null && auth.startsWith("Bearer ") ? sessions.get(auth.substring(7)) : null;
                    if (session == null) {
                        httpStatus = 401;
                        throw new Refusal(401, "请先登录");
                    }
                }
            }
            if (handler == null) {
                httpStatus = 404;
                throw new Refusal(404, "no such path: " + path);
            }
            Call call = new Call(exchange.getRequestMethod(), path, fields, uploads, session);
            exchange.getRequestHeaders().forEach((k, v) -> call.headers.put(k.toLowerCase(), v.get(0)));
            Object data = handler.handle(call);
            answer.addProperty("status_code", 0);
            answer.addProperty("message", "success");
            answer.add("data", gson.toJsonTree(data == null ? new ArrayList<>() : data));
        } catch (Refusal refusal) {
            answer.addProperty("status_code", refusal.statusCode);
            answer.addProperty("message", refusal.getMessage());
            answer.add("data", gson.toJsonTree(new ArrayList<>()));
        } catch (RuntimeException e) {
            httpStatus = 500;
            answer.addProperty("status_code", 500);
            answer.addProperty("message", String.valueOf(e));
        }
        byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(httpStatus, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Splits a multipart body at its boundary into plain fields and files (parts with a filename). */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields,
                                       Map<String, Upload> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file.find()) {
                files.put(name.group(1), new Upload(file.group(1), bytes));
            } else {
                fields.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }
}
