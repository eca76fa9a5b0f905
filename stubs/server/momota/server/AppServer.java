/*
 * Stand-in for the app's server, which can't be had: a small HTTP server on 127.0.0.1 (the JDK's
 * com.sun.net.httpserver, no framework) that answers every endpoint of shared/ref/api.md by real
 * work on state kept in memory for the run (users, orders, bills, messages, albums, uploads,
 * addresses, certifications). Seed data comes from seed.json beside this file, read from
 * stubs/server/momota/server/seed.json under the working directory. Uploads are kept in a temp
 * directory and served back under the server root ("upload/..."); seed images ("seed/...") are
 * drawn on request; the /web/ pages are plain HTML.
 * Tests: AppServer.start(0), getPort(), stop(). By hand: main, port from args[0], default 8686.
 */
package momota.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the app's JSON API, a few HTML pages and stored or drawn images, all backed by lists of
 * fastjson objects held in memory. Every request goes through handle, which normalises the path
 * and merges query, form and multipart fields into one map plus a file list. It then calls route
 * under the instance lock, so endpoint methods and the shared id counter run one request at a
 * time. Endpoints answer with ok or fail objects carrying status 1 or 0, and a null from route
 * becomes a 404. Orders move through numeric states set by payByBalance, upOrderState and
 * addUserImpression, and advance also moves them forward by clock time whenever they are read.
 */
public class AppServer implements HttpHandler {
    /**
     * Resolved against the process working directory, so the server must be started from the
     * directory that contains stubs/; otherwise construction throws an IOException, which start
     * wraps.
     */
    private static final String SEED = "stubs/server/momota/server/seed.json";
    /**
     * fill sets each of these keys to "" when it is absent, so getString on them never gives null
     * for a stored user.
     */
    private static final String[] USER_TEXT = {"code", "pwd", "payPwd", "nickName", "headImg", "region", "measure",
            "cups", "constellation", "hobbies", "signature", "lastAddress", "lastTime", "voiceIntroduce", "authenVideo",
            "inviteCode", "inviteMan", "regTime", "address", "appoinAddress", "appoinRemark", "appoinTime"};
    /**
     * fill rewrites each of these keys as an int, and a missing one becomes 0.
     */
    private static final String[] USER_INT = {"userId", "age", "sex", "type", "vipLevel", "charm", "zan", "height",
            "weight", "education", "income", "marriage", "state", "inviterId"};
    /** Fields user/upUserInfo may change; the int ones with their allowed range. */
    private static final String[] EDITABLE = {"nickName", "constellation", "region", "measure", "cups", "hobbies",
            "signature", "lastAddress", "address", "appoinAddress", "appoinRemark", "appoinTime"};
    /**
     * Each row is {key, min, max}, both bounds inclusive; for example age 17 fails and age 18
     * passes.
     */
    private static final Object[][] EDITABLE_INT = {{"age", 18, 120}, {"height", 1, 300}, {"weight", 1, 500},
            {"income", 0, 1000000}, {"marriage", 0, 3}, {"education", 0, 5}};
    /**
     * Counterpart fields copied by orderRow and findUserImpression; pick turns a missing one into
     * "".
     */
    private static final String[] PERSON = {"userId", "code", "headImg", "nickName", "age", "sex", "vipLevel", "type",
            "lastAddress", "lastTime", "charm", "zan"};
    /**
     * Order fields copied into every orderRow; precent is the share that upOrderState multiplies
     * into the price when the gift is confirmed.
     */
    private static final String[] ORDER = {"orderId", "state", "appoinContent", "appoinBeginTime", "appoinEndTime",
            "appoinAddress", "name", "imgUrl", "precent"};

    private final HttpServer http;
    /**
     * A cached pool gives each concurrent exchange its own thread, but route itself is serialised
     * by the lock in handle.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();
    /**
     * Temp directory holding every uploaded file in userId subfolders; stop deletes it.
     */
    private final File uploadDir;
    /**
     * Parsed seed.json, read for users, albums, certifications, vips, intentions, banners,
     * impressions, viewQuota, version, welcome and precent.
     */
    private final JSONObject seed;
    /**
     * These record lists are read and changed only inside route, under the lock taken in handle.
     */
    private final List<JSONObject> users = new ArrayList<>();
    private final List<JSONObject> albums = new ArrayList<>();
    private final List<JSONObject> orders = new ArrayList<>();
    private final List<JSONObject> bills = new ArrayList<>();
    private final List<JSONObject> messages = new ArrayList<>();
    private final List<JSONObject> authens = new ArrayList<>();
    private final List<JSONObject> addresses = new ArrayList<>();
    /**
     * One row per first view of a type 1 profile, as (viewer, target, month); addUserRecord counts
     * these rows against the monthly quota.
     */
    private final List<JSONObject> visits = new ArrayList<>();
    /**
     * One counter serves every id this class hands out (users, albums, addresses, orders, bills
     * and messages), so each generated id is distinct across all lists.
     */
    private int nextId = 100;

    private AppServer(int port) throws IOException {
        seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(SEED)), "UTF-8"));
        // Each seed user is normalised by fill and gets the welcome message, as a newly registered
        // user does.
        for (JSONObject u : rows(seed, "users")) {
            fill(u);
            users.add(u);
            addMessage(u.getIntValue("userId"), 0, seed.getString("welcome"), 0);
        }
        for (JSONObject a : rows(seed, "albums")) {
            // Seed albums take their ids from the shared counter after the welcome messages have
            // taken theirs, so the values depend on the seed's size and order.
            a.put("albumId", nextId++);
            albums.add(a);
        }
        // Seed certifications are stored as they are, without ids; they are always looked up by
        // userId and type.
        authens.addAll(rows(seed, "authens"));
        uploadDir = Files.createTempDirectory("appserver").toFile();
        // Binds to loopback only; port 0 lets the system choose a free port, which getPort reads
        // back.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this);
        // Without an executor the JDK server would run every handler on its single dispatcher
        // thread.
        http.setExecutor(pool);
        http.start();
    }

    public static AppServer start(int port) {
        try {
            return new AppServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        // Gives the actual port, which matters when the server was started with 0.
        return http.getAddress().getPort();
    }

    public void stop() {
        // Stops at once without waiting for exchanges in progress, then interrupts the pool
        // threads and removes the uploads.
        http.stop(0);
        pool.shutdownNow();
        delete(uploadDir);
    }

    public static void main(String[] args) {
        // args[0] must be an integer, or parseInt throws before the server starts.
        final AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8686);
        // The hook frees the port and the upload directory on a normal exit or an interrupt.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                server.stop();
            }
        });
        System.out.println("http://127.0.0.1:" + server.getPort() + "/");
    }

    // ---------------------------------------------------------------- HTTP plumbing

    @Override
    public void handle(HttpExchange ex) throws IOException {
        // Defaults for a successful JSON answer; the branches below override them.
        int code = 200;
        String type = "application/json;charset=UTF-8";
        byte[] out;
        try {
            // read from the raw target: a URI would take "//user/login" for host "user" and path "/login"
            String[] target = ex.getRequestURI().toString().split("#")[0].split("\\?", 2);
            // Decodes and trims the path, strips leading and trailing slashes and collapses runs
            // of slashes, so "//user//login/" becomes "user/login", the form that route switches
            // on.
            String path = URLDecoder.decode(target[0], "UTF-8").trim().replaceAll("^/+|/+$", "").replaceAll("/+", "/");
            Map<String, String> p = new HashMap<>();
            List<Object[]> files = new ArrayList<>();
            // Query fields go in first, so a body field with the same name overwrites the query
            // field.
            form(target.length > 1 ? target[1] : null, p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            // A multipart body fills p with its text fields and files with its file parts; any
            // other non-empty body is parsed as a URL-encoded form.
            if (ct != null && ct.toLowerCase().startsWith("multipart/")) {
                multipart(body, ct, p, files);
            } else if (body.length > 0) {
                form(new String(body, "UTF-8"), p);
            }
            // Base URL taken from the client's Host header; it makes banner, download and avatar
            // links absolute.
            String host = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            Object r;
            String json = null;
            // Routing and serialisation both happen under the lock, so another request cannot
            // change the records between building an answer and turning it into JSON.
            synchronized (this) {
                r = route(path, p, files, host);
                if (r instanceof JSONObject) {
                    json = JSON.toJSONString(r);
                }
            }
            if (json != null) {
                out = json.getBytes("UTF-8");
                // An unpaid confirmation is delayed by one second before it is answered.
                if (path.equals("pay/getPayconfirm") && ((JSONObject) r).getIntValue("status") != 1) {
                    Thread.sleep(1000); // the app asks again at once while unpaid
                }
            } else if (r instanceof String) {
                // String results are the /web/ pages; byte arrays are uploaded files or drawn
                // images.
                type = "text/html;charset=UTF-8";
                out = ((String) r).getBytes("UTF-8");
            } else if (r instanceof byte[]) {
                type = mime(path);
                out = (byte[]) r;
            } else {
                // Reached when route gives null: an unknown path, an unknown web page or a missing
                // upload.
                code = 404;
                out = JSON.toJSONString(fail("没有这个接口: " + path)).getBytes("UTF-8");
            }
        } catch (Exception e) {
            // Any exception, including malformed percent-encoding rejected by URLDecoder, becomes
            // a 500 that carries the exception text in msg.
            e.printStackTrace();
            code = 500;
            out = JSON.toJSONString(fail("服务器错误: " + e)).getBytes("UTF-8");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells the JDK server there is no body; a 0 would instead mean chunked
        // output of unknown length.
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object route(String path, Map<String, String> p, List<Object[]> files, String host) throws IOException {
        if (path.startsWith("upload/")) {
            // substring(7) drops the "upload/" prefix.
            File f = new File(uploadDir, path.substring(7));
            // A path containing ".." gets no file, so lookups stay inside uploadDir; a missing
            // file or a directory gives a 404.
            return path.contains("..") || !f.isFile() ? null : Files.readAllBytes(f.toPath());
        }
        if (path.startsWith("seed/")) {
            return seedImage(path);
        }
        if (path.startsWith("web/")) {
            return web(path.substring(4), p, host);
        }
        switch (path) {
            case "user/login": return login(p);
            case "user/findPwd": return findPwd(p);
            case "user/findUserInfo": return findUserInfo(p);
            case "user/upUserInfo": return upUserInfo(p);
            case "user/updateUser": return updateUser(p, files);
            case "user/findUserBalance": return findUserBalance(p);
            case "user/findVipByType": return findVipByType(p);
            case "user/findBillByUserId": return findBillByUserId(p);
            case "order/findBillById": return findBillById(p);
            case "user/findMessByUserId": return findMessByUserId(p);
            case "user/findMessType": return findMessType(p);
            case "user/doMessById": return doMessById(p);
            case "user/addUserRecord": return addUserRecord(p);
            case "user/findUserLike": return findUserLike(p);
            case "user/findBySearch": return findBySearch(p);
            case "main/index": return index(p, host);
            case "main/getUserLsByType": return ok(tiles(tabUsers(p), p));
            case "main/isVersion": return isVersion(host);
            case "user/findAlbumByUserId": return findAlbumByUserId(p);
            case "user/findAlbum": return findAlbum(p);
            case "user/delAlbum": return delAlbum(p);
            case "user/uploadAlbum": return uploadAlbum(p, files);
            case "user/updateAlbum": return updateAlbum(p, files);
            case "user/getShippingAddress": return getShippingAddress(p);
            case "user/addShippingAddress": return saveAddress(p, null);
            // An edit looks the address up by the "id" param, and saveAddress then checks that it
            // belongs to userId.
            case "user/updateShippingAddress": return saveAddress(p, find(addresses, "addressId", num(p, "id", -1)));
            case "user/delShippingAddress": return delShippingAddress(p);
            case "order/findUserIntention": return findUserIntention(p);
            case "order/findUserInten": return findUserInten(p);
            case "order/doUserInten": return doUserInten(p);
            case "order/createOrder": return createOrder(p);
            case "order/findByUserId": return findByUserId(p);
            case "order/findOrderDetail": return findOrderDetail(p);
            case "order/upOrderState": return upOrderState(p);
            case "order/delOrderById": return delOrderById(p);
            case "order/findUserImpression": return findUserImpression(p);
            case "order/addUserImpression": return addUserImpression(p);
            case "pay/getPayCharge": return getPayCharge(p);
            case "pay/payByBalance": return payByBalance(p);
            case "pay/reload": return reload(p);
            case "pay/getPayconfirm": return getPayconfirm(p);
            case "pay/vipRecharge": return vipRecharge(p);
            case "pay/getMoney": return getMoney(p);
            case "authen/findAuByUserId": return findAuByUserId(p);
            case "authen/addAuthen": return addAuthen(p, files);
            case "authen/uploadVoice": return uploadVoice(p, files);
            case "authen/uploadVideo": return uploadVideo(p, files);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- accounts and profile

    private JSONObject login(Map<String, String> p) {
        String code = str(p, "code");
        String pwd = str(p, "pwd");
        // Type 2 signs in, types 0 and 1 register an account of that type, and any other type
        // fails.
        int type = num(p, "type", -1);
        JSONObject u = null;
        // The last user with this phone number wins; registration below refuses a number that is
        // already used.
        for (JSONObject x : users) {
            if (x.getString("code").equals(code)) {
                u = x;
            }
        }
        if (type == 2) {
            if (u == null) {
                return fail("该手机号未注册");
            }
            // The password is compared ignoring case, and an empty pwd always fails.
            if (pwd.isEmpty() || !u.getString("pwd").equalsIgnoreCase(pwd)) {
                return fail("密码错误");
            }
            // lastTime is refreshed on every sign-in and is shown in search results and profiles.
            u.put("lastTime", now("yyyy-MM-dd HH:mm"));
            // pub strips money and private fields; the user's own invite code is also sent under
            // the key invitationCode.
            JSONObject r = pub(u);
            r.put("invitationCode", u.getString("inviteCode"));
            return ok(r, "登录成功");
        }
        if (type != 0 && type != 1) {
            return fail("请选择账号类型");
        }
        // The phone number must be exactly 11 digits, so a ten-digit number fails.
        if (!code.matches("\\d{11}")) {
            return fail("请输入正确的手机号");
        }
        if (u != null) {
            return fail("该手机号已注册");
        }
        if (pwd.isEmpty()) {
            return fail("请输入密码");
        }
        JSONObject inviter = null;
        // Registration needs an existing user's invite code, matched ignoring case; the last match
        // wins.
        for (JSONObject x : users) {
            if (x.getString("inviteCode").equalsIgnoreCase(str(p, "inviteMan"))) {
                inviter = x;
            }
        }
        if (inviter == null) {
            return fail("邀请码无效");
        }
        JSONObject n = new JSONObject();
        int id = nextId++;
        n.put("userId", id);
        n.put("code", code);
        n.put("pwd", pwd);
        n.put("type", type);
        // Any sex value other than 1 is stored as 0.
        n.put("sex", num(p, "sex", 0) == 1 ? 1 : 0);
        // The default nickname is 用户 followed by the last four digits of the phone number
        // (characters 8 to 11).
        n.put("nickName", "用户" + code.substring(7));
        n.put("inviteCode", newInviteCode());
        n.put("inviteMan", inviter.getString("inviteCode"));
        // pub counts users by inviterId to report the inviter's "times".
        n.put("inviterId", inviter.getIntValue("userId"));
        n.put("regTime", now("yyyy-MM-dd HH:mm:ss"));
        n.put("lastTime", now("yyyy-MM-dd HH:mm"));
        // fill runs before the user is added, so every expected key already exists.
        fill(n);
        users.add(n);
        // The new user gets the welcome message, the inviter is told, and the result is the new
        // userId.
        addMessage(id, 0, seed.getString("welcome"), 0);
        addMessage(inviter.getIntValue("userId"), 0, "您邀请的" + n.getString("nickName") + "已注册", 0);
        return ok(id, "注册成功");
    }

    private JSONObject findPwd(Map<String, String> p) {
        String pwd = str(p, "pwd");
        for (JSONObject u : users) {
            // The only check is that the phone number is registered; an empty new password fails
            // only once a user has matched.
            if (u.getString("code").equals(str(p, "code"))) {
                if (pwd.isEmpty()) {
                    return fail("请输入新密码");
                }
                // Type 1 sets the payment password; any other type sets the login password.
                boolean pay = num(p, "type", 0) == 1;
                u.put(pay ? "payPwd" : "pwd", pwd);
                return ok(null, pay ? "支付密码设置成功" : "密码修改成功");
            }
        }
        return fail("该手机号未注册");
    }

    private JSONObject findUserInfo(Map<String, String> p) {
        JSONObject u = user(num(p, "userId", -1));
        if (u == null) {
            return fail("用户不存在");
        }
        JSONObject o = ok(pub(u));
        // Without lookUserId the answer is only the public profile; with it, the answer also says
        // whether the viewer may invite this user.
        if (!p.containsKey("lookUserId")) {
            return o;
        }
        JSONObject viewer = user(num(p, "lookUserId", -1));
        String msg = "";
        if (viewer == null) {
            msg = "请先登录";
        } else if (viewer == u) {
            msg = "不能邀约自己";
        } else {
            // The visit message is recorded for any other existing viewer, even when the invite
            // checks below then fail.
            addMessage(u.getIntValue("userId"), 3, viewer.getString("nickName") + "访问了你的主页",
                    viewer.getIntValue("userId"));
            if (viewer.getIntValue("type") != 1) {
                msg = "只有高净值用户可以发出邀约";
            } else if (u.getIntValue("type") != 0) {
                msg = "只能邀约高颜值用户";
            } else if (intentionsOf(u).isEmpty()) {
                msg = "对方没有约会意向";
            } else {
                for (JSONObject order : orders) {
                    // advance brings each order up to date first; states 9 and 1 to 3 between this
                    // inviter and this invitee block a new invitation.
                    int s = advance(order);
                    if (order.getIntValue("inviteId") == viewer.getIntValue("userId")
                            && order.getIntValue("inviteById") == u.getIntValue("userId") && (s == 9 || s >= 1 && s <= 3)) {
                        msg = "您与对方已有进行中的约会";
                    }
                }
            }
        }
        // isAppointment is true only when no rule set a message.
        o.put("isAppointment", msg.isEmpty());
        o.put("msg", msg.isEmpty() ? "成功" : msg);
        return o;
    }

    private JSONObject upUserInfo(Map<String, String> p) {
        JSONObject u = user(num(p, "userId", -1));
        if (u == null) {
            return fail("用户不存在");
        }
        int changed = 0;
        // Range-checked numbers are handled first, then text fields; num turns an unreadable value
        // into Integer.MIN_VALUE, which always fails the range.
        for (Object[] f : EDITABLE_INT) {
            String k = (String) f[0];
            if (p.containsKey(k)) {
                int v = num(p, k, Integer.MIN_VALUE);
                if (v < (Integer) f[1] || v > (Integer) f[2]) {
                    return fail(k.equals("age") ? "年龄须满18岁" : "请输入正确的数值");
                }
                u.put(k, v);
                changed++;
            }
        }
        for (String k : EDITABLE) {
            if (p.containsKey(k)) {
                String v = str(p, k);
                // Only nickName must be non-empty and signature at most 50 characters; other text
                // fields are stored as sent, empty values included.
                if (k.equals("nickName") && v.isEmpty()) {
                    return fail("昵称不能为空");
                }
                if (k.equals("signature") && v.length() > 50) {
                    return fail("签名不能超过50个字");
                }
                u.put(k, v);
                changed++;
            }
        }
        // A request that names none of the editable keys fails.
        return changed == 0 ? fail("没有要修改的内容") : ok(null, "修改成功");
    }

    private JSONObject updateUser(Map<String, String> p, List<Object[]> files) throws IOException {
        JSONObject u = user(num(p, "userId", -1));
        if (u == null || files.isEmpty()) {
            return fail(u == null ? "用户不存在" : "请选择头像");
        }
        // The first uploaded part becomes the avatar, whatever its field name; the stored value is
        // the relative "upload/..." path.
        u.put("headImg", store(u.getIntValue("userId"), files.get(0)));
        return ok(u.getString("headImg"), "头像已更新");
    }

    private JSONObject findUserBalance(Map<String, String> p) {
        JSONObject u = user(num(p, "userId", -1));
        if (u == null) {
            return fail("用户不存在");
        }
        JSONObject r = new JSONObject();
        // Gives the stored balance and the payment password; an unset payPwd is "" because fill
        // defaults it.
        r.put("banlance", u.getDoubleValue("balance"));
        r.put("payPwd", u.getString("payPwd"));
        return ok(r);
    }

    private JSONObject findVipByType(Map<String, String> p) {
        JSONArray r = new JSONArray();
        for (JSONObject v : rows(seed, "vips")) {
            // The type param defaults to 0; vips of the other type are left out.
            if (v.getIntValue("type") == num(p, "type", 0)) {
                r.add(v);
            }
        }
        return ok(r);
    }

    // ---------------------------------------------------------------- discovery

    private JSONObject index(Map<String, String> p, String host) {
        JSONArray banners = new JSONArray();
        for (JSONObject b : rows(seed, "banners")) {
            // Each banner is cloned, so making its link absolute does not alter the seed.
            JSONObject c = (JSONObject) b.clone();
            c.put("link", absolute(host, b.getString("link")));
            banners.add(c);
        }
        // Works on a copy of p with the tab forced to 1 and the page reset, so the home list is
        // the first page of all users, filtered only by the region sent.
        Map<String, String> q = new HashMap<>(p);
        q.put("type", "1");
        q.remove("currentPage");
        JSONObject r = new JSONObject();
        r.put("bannerList", banners);
        r.put("userList", tiles(tabUsers(q), q));
        return ok(r);
    }

    /** Home tabs: 1 everyone, 2 高颜值 (type 0), 3 高净值 (type 1); all filtered by region. */
    private List<JSONObject> tabUsers(Map<String, String> p) {
        int tab = num(p, "type", 1);
        // A trailing 市 or 省 is dropped and only the part after the last "·" is kept, so "A·B市"
        // becomes "B"; an empty region or 全国 turns the filter off.
        String region = str(p, "region").replaceAll("[市省]$", "");
        if (region.contains("·")) {
            region = region.substring(region.lastIndexOf('·') + 1);
        }
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject u : users) {
            if (tab == 2 && u.getIntValue("type") != 0 || tab == 3 && u.getIntValue("type") != 1) {
                continue;
            }
            // A region matches when either the user's region or their last address contains it.
            if (!region.isEmpty() && !region.equals("全国") && !u.getString("region").contains(region)
                    && !u.getString("lastAddress").contains(region)) {
                continue;
            }
            r.add(u);
        }
        return r;
    }

    private JSONArray tiles(List<JSONObject> list, Map<String, String> p) {
        JSONArray r = new JSONArray();
        // 20 tiles per page unless pageSize is given.
        for (JSONObject u : page(list, p, 20)) {
            JSONObject t = new JSONObject();
            t.put("userId", u.getIntValue("userId"));
            String img = u.getString("headImg");
            // When a user has no avatar, the first approved (state 1) album photo whose type is
            // neither 1 nor 3 takes its place; the img.isEmpty() test stops later photos from
            // replacing it.
            for (JSONObject a : albums) {
                if (img.isEmpty() && a.getIntValue("userId") == u.getIntValue("userId") && a.getIntValue("state") == 1
                        && a.getIntValue("type") != 1 && a.getIntValue("type") != 3) {
                    img = a.getString("imgUrl");
                }
            }
            t.put("headImg", img);
            r.add(t);
        }
        return r;
    }

    private JSONObject findBySearch(Map<String, String> p) {
        List<JSONObject> r = new ArrayList<>();
        // A sex other than 0 or 1, an education below 0 and a marriage of 0 each turn that filter
        // off.
        int sex = num(p, "sex", -1);
        int education = num(p, "education", -1);
        int marriage = num(p, "marriage", 0);
        int job = num(p, "job", -1);
        String cups = str(p, "cups").toUpperCase();
        for (JSONObject u : tabUsers(p)) {
            // Age, height and weight go through range, so an empty value lets everything through;
            // a job from 0 to 4 needs a passed certification of type job+5, so job 2 needs type 7.
            if ((sex == 0 || sex == 1) && u.getIntValue("sex") != sex
                    || education >= 0 && u.getIntValue("education") != education
                    || marriage > 0 && u.getIntValue("marriage") != marriage
                    || !range(u.getIntValue("age"), str(p, "age"))
                    || !range(u.getIntValue("height"), str(p, "height"))
                    || !range(u.getIntValue("weight"), str(p, "weight"))
                    || job >= 0 && job <= 4 && !passed(u.getIntValue("userId")).contains(job + 5)) {
                continue;
            }
            // A cup filter of "B-D" keeps users whose cup starts with B, C or D, and a single "C"
            // keeps only C; "NULL" or empty turns it off, and while it is on, users without a cup
            // are dropped.
            if (!cups.isEmpty() && !cups.equals("NULL")) {
                String c = u.getString("cups").toUpperCase();
                String[] ab = cups.split("-");
                if (c.isEmpty() || c.charAt(0) < ab[0].charAt(0) || c.charAt(0) > ab[ab.length - 1].charAt(0)) {
                    continue;
                }
            }
            r.add(u);
        }
        // tabUsers has already applied the tab and region from the same params.
        return ok(tiles(r, p));
    }

    private JSONObject findUserLike(Map<String, String> p) {
        String lk = str(p, "lk");
        JSONArray r = new JSONArray();
        for (JSONObject u : users) {
            // Substring match on nickname or phone number, so an empty lk matches every user.
            if (u.getString("nickName").contains(lk) || u.getString("code").contains(lk)) {
                r.add(pick(u, "userId", "nickName", "age", "lastAddress", "lastTime", "signature", "vipLevel",
                        "headImg", "sex", "type"));
            }
        }
        return ok(r);
    }

    /** Opening a visitor's profile: a 高净值 (type 1) profile needs VIP and a free monthly view. */
    private JSONObject addUserRecord(Map<String, String> p) {
        JSONObject viewer = user(num(p, "lookUserId", -1));
        JSONObject target = user(num(p, "userId", -1));
        if (viewer == null || target == null) {
            return fail("用户不存在");
        }
        String month = now("yyyy-MM");
        boolean allowed = true;
        // Only viewing someone else's type 1 profile is limited; every other view is allowed.
        if (target.getIntValue("type") == 1 && viewer != target) {
            // Levels above 3 use the level 3 quota, and level 0 is always refused.
            int level = Math.min(viewer.getIntValue("vipLevel"), 3);
            int seen = 0;
            boolean again = false;
            // Counts the distinct type 1 profiles this viewer has opened this month (one row per
            // target) and notes whether this target is among them; opening the same one again uses
            // no quota.
            for (JSONObject v : visits) {
                if (v.getIntValue("viewer") == viewer.getIntValue("userId") && v.getString("month").equals(month)) {
                    seen++;
                    again |= v.getIntValue("target") == target.getIntValue("userId");
                }
            }
            // viewQuota is indexed by level: with entry q for the viewer's level, the first q
            // different profiles in a month pass and the next new one is refused.
            allowed = level > 0 && (again || seen < seed.getJSONArray("viewQuota").getIntValue(level));
            if (allowed && !again) {
                JSONObject v = new JSONObject();
                v.put("viewer", viewer.getIntValue("userId"));
                v.put("target", target.getIntValue("userId"));
                v.put("month", month);
                visits.add(v);
            }
        }
        // The result is the boolean itself; the message says whether the refusal came from having
        // no VIP or from the used-up quota.
        return ok(allowed, allowed ? "成功" : viewer.getIntValue("vipLevel") == 0 ? "非vip无法查看高净值" : "您的本月查看高净值已达上限");
    }

    private JSONObject isVersion(String host) {
        // Cloned, so the absolute downloadUrl does not overwrite the seed value.
        JSONObject v = (JSONObject) seed.getJSONObject("version").clone();
        v.put("downloadUrl", absolute(host, v.getString("downloadUrl")));
        return ok(v);
    }

    // ---------------------------------------------------------------- albums

    private JSONObject findAlbumByUserId(Map<String, String> p) {
        int t = num(p, "type", 0);
        List<JSONObject> photos = new ArrayList<>();
        for (JSONObject a : albums) {
            if (a.getIntValue("userId") == num(p, "userId", -1) && a.getIntValue("state") == 1
                    && (a.getIntValue("type") == t || a.getIntValue("type") == t + 2)) {
                photos.add(a);
            }
        }
        JSONArray r = new JSONArray();
        for (JSONObject a : page(photos, p, 24)) {
            r.add(a.getString("imgUrl"));
        }
        JSONObject o = ok(r);
        // count is the total before paging; pages hold 24 photos by default.
        o.put("count", photos.size());
        return o;
    }

    private JSONObject findAlbum(Map<String, String> p) {
        int t = num(p, "type", 0);
        JSONArray top = new JSONArray();
        List<JSONObject> bottom = new ArrayList<>();
        for (JSONObject a : albums) {
            if (a.getIntValue("userId") == num(p, "userId", -1)) {
                // Up to four t+2 photos go into lstop without paging, and any further ones are
                // left out; type t photos of every state go into lsbottom, 16 per page.
                if (a.getIntValue("type") == t + 2 && top.size() < 4) {
                    top.add(pick(a, "albumId", "imgUrl", "state"));
                } else if (a.getIntValue("type") == t) {
                    bottom.add(pick(a, "albumId", "imgUrl", "state"));
                }
            }
        }
        JSONObject r = new JSONObject();
        r.put("lstop", top);
        r.put("lsbottom", page(bottom, p, 16));
        return ok(r);
    }

    private JSONObject uploadAlbum(Map<String, String> p, List<Object[]> files) throws IOException {
        JSONObject u = user(num(p, "userId", -1));
        int t = num(p, "type", -1);
        // The type must be 0 to 3 and at least one file is needed; each file part becomes one
        // photo.
        if (u == null || t < 0 || t > 3 || files.isEmpty()) {
            return fail(u == null ? "用户不存在" : "请选择照片");
        }
        int top = 0;
        for (JSONObject a : albums) {
            // Counts the photos this user already has of exactly this type.
            if (a.getIntValue("userId") == u.getIntValue("userId") && a.getIntValue("type") == t) {
                top++;
            }
        }
        // Types 2 and 3 allow four photos in all, so three stored plus two new fails.
        if (t >= 2 && top + files.size() > 4) {
            return fail("审核照片最多4张");
        }
        JSONArray ids = new JSONArray();
        for (Object[] f : files) {
            JSONObject a = new JSONObject();
            a.put("albumId", nextId++);
            a.put("userId", u.getIntValue("userId"));
            a.put("type", t);
            a.put("imgUrl", store(u.getIntValue("userId"), f));
            // State 0 awaits review; findAlbumByUserId and tiles show only state 1.
            a.put("state", 0);
            albums.add(a);
            ids.add(a.getIntValue("albumId"));
        }
        return ok(ids, "上传成功，等待审核");
    }

    private JSONObject updateAlbum(Map<String, String> p, List<Object[]> files) throws IOException {
        JSONObject a = find(albums, "albumId", num(p, "albumId", -1));
        if (a == null || files.isEmpty()) {
            return fail(a == null ? "照片不存在" : "请选择照片");
        }
        // The image is replaced in place under the owner's folder, and the photo goes back to
        // review.
        a.put("imgUrl", store(a.getIntValue("userId"), files.get(0)));
        a.put("state", 0);
        return ok(a.getString("imgUrl"), "上传成功，等待审核");
    }

    private JSONObject delAlbum(Map<String, String> p) {
        JSONObject a = find(albums, "albumId", num(p, "albumId", -1));
        if (a == null) {
            return fail("照片不存在");
        }
        albums.remove(a);
        return ok(null, "删除成功");
    }

    // ---------------------------------------------------------------- addresses

    private JSONObject getShippingAddress(Map<String, String> p) {
        JSONArray r = new JSONArray();
        for (JSONObject a : addresses) {
            if (a.getIntValue("userId") == num(p, "userId", -1)) {
                r.add(pick(a, "addressId", "linkman", "phone", "province", "detailAddress", "defaultAddress"));
            }
        }
        // The list goes under "User" beside status, not under result.
        JSONObject o = ok(null);
        o.put("User", r);
        return o;
    }

    /** Adds an address (a == null) or edits a. */
    private JSONObject saveAddress(Map<String, String> p, JSONObject a) {
        int userId = num(p, "userId", -1);
        if (user(userId) == null) {
            return fail("用户不存在");
        }
        // The contact name is read from linkMan, or from linkman when linkMan is absent.
        String linkman = p.containsKey("linkMan") ? str(p, "linkMan") : str(p, "linkman");
        // All four fields are required, and the phone must be exactly 11 characters long.
        if (linkman.isEmpty() || str(p, "phone").length() != 11 || str(p, "province").isEmpty()
                || str(p, "detailAddress").isEmpty()) {
            return fail("请填写完整的收货信息");
        }
        // A new address becomes the user's default and the others lose the flag; a user may have
        // at most five.
        if (a == null) {
            int count = 0;
            for (JSONObject x : addresses) {
                if (x.getIntValue("userId") == userId) {
                    count++;
                    x.put("defaultAddress", false);
                }
            }
            if (count >= 5) {
                return fail("最多添加5个收货地址");
            }
            a = new JSONObject();
            a.put("addressId", nextId++);
            a.put("userId", userId);
            a.put("defaultAddress", true);
            addresses.add(a);
        } else if (a.getIntValue("userId") != userId) {
            return fail("地址不存在");
        }
        a.put("linkman", linkman);
        a.put("phone", str(p, "phone"));
        a.put("province", str(p, "province"));
        a.put("detailAddress", str(p, "detailAddress"));
        JSONObject o = ok(null, "保存成功");
        // The address id is returned beside status.
        o.put("id", a.getIntValue("addressId"));
        return o;
    }

    private JSONObject delShippingAddress(Map<String, String> p) {
        JSONObject a = find(addresses, "addressId", num(p, "id", -1));
        if (a == null) {
            return fail("地址不存在");
        }
        addresses.remove(a);
        // When the default is deleted, the user's first remaining address in creation order
        // becomes the default.
        if (a.getBooleanValue("defaultAddress")) {
            for (JSONObject x : addresses) {
                if (x.getIntValue("userId") == a.getIntValue("userId")) {
                    x.put("defaultAddress", true);
                    break;
                }
            }
        }
        return ok(null, "删除成功");
    }

    // ---------------------------------------------------------------- dates

    /** A user's own intentions when set (order/doUserInten), else every seed intention for type 0. */
    private List<Integer> intentionsOf(JSONObject u) {
        List<Integer> r = new ArrayList<>();
        JSONArray own = u.getJSONArray("intentions");
        for (JSONObject i : rows(seed, "intentions")) {
            int id = i.getIntValue("intentionId");
            // A saved list, even an empty one, is used as it is; with no saved list, type 0 users
            // get every seed intention and others get none. The order always follows the seed.
            if (own != null ? own.contains(id) : u.getIntValue("type") == 0) {
                r.add(id);
            }
        }
        return r;
    }

    private JSONObject intention(int id) {
        // Gives null for an id that is not in the seed.
        return find(rows(seed, "intentions"), "intentionId", id);
    }

    private JSONObject findUserIntention(Map<String, String> p) {
        JSONObject u = user(num(p, "userId", -1));
        if (u == null) {
            return fail("用户不存在");
        }
        JSONArray r = new JSONArray();
        for (int id : intentionsOf(u)) {
            // Each intention is copied through JSON, so the answer shares no objects with the
            // seed.
            r.add(JSON.parseObject(intention(id).toJSONString()));
        }
        JSONObject o = ok(r);
        // appoinEndTime says until when the user is booked, or "" when they are not.
        o.put("appoinEndTime", busyUntil(u.getIntValue("userId")));
        return o;
    }

    /** Latest end time of the user's paid, agreed or running dates, or "". */
    private String busyUntil(int userId) {
        String end = "";
        for (JSONObject o : orders) {
            int s = advance(o);
            // States 9, 1 and 2 count but 3 does not; comparing strings works because "yyyy-MM-dd
            // HH:mm" sorts in time order, and any time is greater than "".
            if ((o.getIntValue("inviteById") == userId || o.getIntValue("inviteId") == userId)
                    && (s == 9 || s == 1 || s == 2) && o.getString("appoinEndTime").compareTo(end) > 0) {
                end = o.getString("appoinEndTime");
            }
        }
        return end;
    }

    private JSONObject findUserInten(Map<String, String> p) {
        JSONObject u = user(num(p, "userId", -1));
        if (u == null) {
            return fail("用户不存在");
        }
        List<Integer> mine = intentionsOf(u);
        JSONArray r = new JSONArray();
        for (JSONObject i : rows(seed, "intentions")) {
            JSONObject x = pick(i, "intentionId", "name", "price");
            // Lists every seed intention, with checked telling whether the user has it.
            x.put("checked", mine.contains(i.getIntValue("intentionId")));
            r.add(x);
        }
        return ok(r);
    }

    /** Saves the ids of intentionIds, or of any other comma-separated number list param. */
    private JSONObject doUserInten(Map<String, String> p) {
        JSONObject u = user(num(p, "userId", -1));
        if (u == null) {
            return fail("用户不存在");
        }
        JSONArray ids = new JSONArray();
        for (Map.Entry<String, String> e : p.entrySet()) {
            // When intentionIds is present only it is read; otherwise every param except userId
            // whose value has only digits, spaces, ASCII or full-width commas and brackets is
            // read.
            if (p.containsKey("intentionIds") ? e.getKey().equals("intentionIds")
                    : !e.getKey().equals("userId") && e.getValue().matches("[\\d\\s,，\\[\\]]*")) {
                // Splitting on runs of non-digits turns "[1, 3]" into "", "1" and "3"; empty
                // pieces, ids missing from the seed and repeats are dropped.
                for (String s : e.getValue().split("[^\\d]+")) {
                    if (!s.isEmpty() && intention(Integer.parseInt(s)) != null && !ids.contains(Integer.parseInt(s))) {
                        ids.add(Integer.parseInt(s));
                    }
                }
            }
        }
        // The whole list is replaced, and an empty list then means no intentions at all.
        u.put("intentions", ids);
        return ok(ids, "保存成功");
    }

    private JSONObject createOrder(Map<String, String> p) {
        // inviteId is the inviter and inviteById the invitee.
        JSONObject inviter = user(num(p, "inviteId", -1));
        JSONObject invitee = user(num(p, "inviteById", -1));
        if (inviter == null || invitee == null) {
            return fail("用户不存在");
        }
        if (inviter.getIntValue("type") != 1) {
            return fail("只有高净值用户可以发出邀约");
        }
        if (invitee.getIntValue("type") != 0) {
            return fail("只能邀约高颜值用户");
        }
        int intentionId = num(p, "intentionId", -1);
        if (!intentionsOf(invitee).contains(intentionId)) {
            return fail("对方没有这个约会意向");
        }
        // The gift must be one of the goodLs of the chosen intention.
        JSONObject gift = find(rows(intention(intentionId), "goodLs"), "goodId", num(p, "goodId", -1));
        if (gift == null) {
            return fail("请选择礼物");
        }
        Date begin = date(str(p, "appoinBeginTime"));
        Date end = date(str(p, "appoinEndTime"));
        // Both times are parsed strictly as "yyyy-MM-dd HH:mm", and the end must come after the
        // begin.
        if (begin == null || end == null || !end.after(begin)) {
            return fail("请选择正确的约会时间");
        }
        String busy = busyUntil(invitee.getIntValue("userId"));
        // The begin time must be strictly after the end of the invitee's latest booked date.
        if (!busy.isEmpty() && !begin.after(date(busy))) {
            return fail("对方在" + busy + "前已有约会");
        }
        if (str(p, "appoinAddress").isEmpty()) {
            return fail("请填写约会地点");
        }
        JSONObject o = new JSONObject();
        o.put("orderId", nextId++);
        o.put("inviteId", inviter.getIntValue("userId"));
        o.put("inviteById", invitee.getIntValue("userId"));
        o.put("appoinBeginTime", str(p, "appoinBeginTime"));
        o.put("appoinEndTime", str(p, "appoinEndTime"));
        // The content, gift name, image and price are copied into the order when it is created.
        o.put("appoinContent", intention(intentionId).getString("name"));
        o.put("appoinAddress", str(p, "appoinAddress"));
        o.put("intentionId", intentionId);
        o.put("goodId", gift.getIntValue("goodId"));
        o.put("name", gift.getString("name"));
        o.put("imgUrl", gift.getString("imgUrl"));
        o.put("price", gift.getDoubleValue("price"));
        // precent from the seed is the invitee's share once the gift is confirmed.
        o.put("precent", seed.getDoubleValue("precent"));
        // State 0 is created but unpaid; findByUserId hides it until payment moves it on.
        o.put("state", 0);
        orders.add(o);
        return ok(o.getIntValue("orderId"), "订单已创建");
    }

    /** Moves an agreed date to 2 (running) at its begin time and to 3 (ended) at its end time. */
    private int advance(JSONObject o) {
        Date nowDate = new Date();
        // Both steps can happen in one call: an agreed date whose end has passed goes from 1 to 2
        // to 3. Callers read state through here, so it follows the clock.
        if (o.getIntValue("state") == 1 && !nowDate.before(date(o.getString("appoinBeginTime")))) {
            o.put("state", 2);
        }
        if (o.getIntValue("state") == 2 && !nowDate.before(date(o.getString("appoinEndTime")))) {
            o.put("state", 3);
        }
        return o.getIntValue("state");
    }

    /** One date as seen by user me: the counterpart's profile fields, then the date and gift. */
    private JSONObject orderRow(JSONObject o, int me) {
        // When me is not the invitee, the counterpart shown is the invitee.
        boolean invitee = o.getIntValue("inviteById") == me;
        JSONObject r = pick(user(o.getIntValue(invitee ? "inviteId" : "inviteById")), PERSON);
        r.putAll(pick(o, ORDER));
        // The price is truncated to an int, so 99.9 shows as 99.
        r.put("price", (int) o.getDoubleValue("price"));
        return r;
    }

    private JSONObject findByUserId(Map<String, String> p) {
        int me = num(p, "userId", -1);
        JSONObject u = user(me);
        if (u == null) {
            return fail("用户不存在");
        }
        // The side comes from the userType param, or from the account type when it is absent: 1
        // lists invitations sent, anything else those received.
        int side = num(p, "userType", u.getIntValue("type")) == 1 ? 1 : 0;
        JSONArray r = new JSONArray();
        // Walking backwards lists the newest orders first.
        for (int i = orders.size() - 1; i >= 0; i--) {
            JSONObject o = orders.get(i);
            // Unpaid orders (state 0) are skipped, and the hide flags set by delOrderById hide an
            // order from one side only.
            if (advance(o) != 0 && o.getIntValue(side == 1 ? "inviteId" : "inviteById") == me
                    && !o.getBooleanValue(side == 1 ? "hideInviter" : "hideInvitee")) {
                r.add(orderRow(o, me));
            }
        }
        return ok(r);
    }

    private JSONObject findOrderDetail(Map<String, String> p) {
        JSONObject o = find(orders, "orderId", num(p, "orderId", -1));
        if (o == null) {
            return fail("约会不存在");
        }
        advance(o);
        // userId decides whose counterpart profile is shown.
        return ok(orderRow(o, num(p, "userId", -1)));
    }

    private JSONObject upOrderState(Map<String, String> p) {
        JSONObject o = find(orders, "orderId", num(p, "orderId", -1));
        if (o == null) {
            return fail("约会不存在");
        }
        int from = advance(o);
        // Only three changes are allowed: 9 to 1 (accepted), 9 to 8 (refused and refunded) and 3
        // to 4 (gift confirmed, invitee paid); any other pair fails and changes nothing.
        int to = num(p, "state", -1);
        JSONObject inviter = user(o.getIntValue("inviteId"));
        JSONObject invitee = user(o.getIntValue("inviteById"));
        double price = o.getDoubleValue("price");
        int id = o.getIntValue("orderId");
        if (to == 1 && from == 9) {
            addMessage(inviter.getIntValue("userId"), 1, invitee.getString("nickName") + "同意了您的约会邀请", id);
        } else if (to == 8 && from == 9) {
            // A refusal marks the balance payment bill as state 2 and puts the price back on the
            // inviter's balance.
            JSONObject paid = find(bills, "billId", o.getIntValue("paidBillId"));
            if (paid != null) {
                paid.put("state", 2);
            }
            credit(inviter, price);
            addMessage(inviter.getIntValue("userId"), 2, "约会被拒绝，" + money(price) + "么币已退回余额",
                    paid == null ? 0 : paid.getIntValue("billId"));
            addMessage(inviter.getIntValue("userId"), 1, invitee.getString("nickName") + "拒绝了您的约会邀请", id);
            // Charm drops by one but never below 0.
            invitee.put("charm", Math.max(0, invitee.getIntValue("charm") - 1));
        } else if (to == 4 && from == 3) {
            // The share is rounded to cents, so a price of 100 with precent 0.8 gives 80.0.
            double income = Math.round(price * o.getDoubleValue("precent") * 100) / 100.0;
            credit(invitee, income);
            addBill(invitee.getIntValue("userId"), 4, income, 1, 4, id,
                    "您收到礼物" + o.getString("name") + "，" + money(income) + "么币已存入余额");
            addMessage(invitee.getIntValue("userId"), 1, inviter.getString("nickName") + "已确认赠送礼物", id);
        } else {
            return fail("当前约会状态不能进行此操作");
        }
        // The state changes only after one of the branches above has succeeded.
        o.put("state", to);
        return ok(null, "操作成功");
    }

    private JSONObject delOrderById(Map<String, String> p) {
        JSONObject o = find(orders, "orderId", num(p, "orderId", -1));
        int s = num(p, "state", -1);
        // State 6 hides the order from the inviter's list and 7 from the invitee's; the order
        // itself stays, and any other value fails.
        if (o == null || s != 6 && s != 7) {
            return fail("约会不存在");
        }
        o.put(s == 6 ? "hideInviter" : "hideInvitee", true);
        return ok(null, "删除成功");
    }

    private JSONObject findUserImpression(Map<String, String> p) {
        JSONObject u = user(num(p, "userId", -1));
        if (u == null) {
            return fail("用户不存在");
        }
        JSONObject r = new JSONObject();
        // Every user gets the same seed list of impression tags, plus their own public fields.
        r.put("impression", seed.getJSONArray("impressions"));
        r.put("user", pick(u, PERSON));
        return ok(r);
    }

    private JSONObject addUserImpression(Map<String, String> p) {
        JSONObject o = find(orders, "orderId", num(p, "orderId", -1));
        JSONObject target = user(num(p, "byUserId", -1));
        // Only the order's inviter (userId) may review, and byUserId must be its invitee.
        if (o == null || target == null || o.getIntValue("inviteId") != num(p, "userId", -1)
                || o.getIntValue("inviteById") != target.getIntValue("userId")) {
            return fail("约会不存在");
        }
        // The order must be in state 4; success moves it to 5, so each order can be reviewed once.
        if (advance(o) != 4) {
            return fail("当前约会状态不能评价");
        }
        JSONArray list = target.getJSONArray("userImpression");
        // Content is split on ASCII or full-width commas; blank pieces and tags the user already
        // has are skipped.
        for (String s : str(p, "content").split("[,，]")) {
            if (!s.trim().isEmpty() && !list.contains(s.trim())) {
                list.add(s.trim());
            }
        }
        o.put("state", 5);
        return ok(null, "评价成功");
    }

    // ---------------------------------------------------------------- money

    private JSONObject getPayCharge(Map<String, String> p) {
        JSONObject o = find(orders, "orderId", num(p, "orderId", -1));
        if (o == null) {
            return fail("订单不存在");
        }
        // Only a state 0 order gets a charge, and each call adds another pending bill.
        if (o.getIntValue("state") != 0) {
            return fail("订单已支付");
        }
        int channel = num(p, "channel", 1);
        // The bill is type 0 and pending, with the channel as its payStyle; the charge is never
        // marked paid, so getPayconfirm keeps failing for it.
        JSONObject b = addBill(o.getIntValue("inviteId"), 0, o.getDoubleValue("price"), 0, channel,
                o.getIntValue("orderId"), null);
        return ok(charge(b, channel, "约会礼物" + o.getString("name")));
    }

    private JSONObject payByBalance(Map<String, String> p) {
        JSONObject o = find(orders, "orderId", num(p, "orderId", -1));
        JSONObject u = user(num(p, "userId", -1));
        // Only the order's inviter may pay.
        if (o == null || u == null || o.getIntValue("inviteId") != u.getIntValue("userId")) {
            return fail("订单不存在");
        }
        if (o.getIntValue("state") != 0) {
            return fail("订单已支付");
        }
        double price = o.getDoubleValue("price");
        if (u.getDoubleValue("balance") < price) {
            return fail("余额不足");
        }
        // Deducts the price and records a paid bill (payStyle 4), keeping its id for a refund; the
        // order then waits for a reply in state 9 and the invitee is told.
        credit(u, -price);
        JSONObject b = addBill(u.getIntValue("userId"), 0, price, 1, 4, o.getIntValue("orderId"),
                "您支付了约会礼物" + o.getString("name") + "，共" + money(price) + "么币");
        o.put("paidBillId", b.getIntValue("billId"));
        o.put("state", 9);
        addMessage(o.getIntValue("inviteById"), 1, u.getString("nickName") + "向您发出了约会邀请："
                + o.getString("appoinContent") + "，" + o.getString("appoinBeginTime"), o.getIntValue("orderId"));
        return ok(null, "支付成功");
    }

    /** Recharge: a pending bill and a charge; the status is not read by the app, the charge must exist. */
    private JSONObject reload(Map<String, String> p) {
        JSONObject u = user(num(p, "userId", -1));
        // amount is given in fen, so 1000 becomes 10.0 yuan.
        double amount = dbl(p, "amount") / 100;
        if (u == null || amount <= 0) {
            JSONObject o = fail(u == null ? "用户不存在" : "请输入充值金额");
            // A failure still carries an empty result object.
            o.put("result", new JSONObject());
            return o;
        }
        int channel = num(p, "channel", 1);
        // A pending recharge bill of type 1; the balance is not credited here.
        JSONObject b = addBill(u.getIntValue("userId"), 1, amount, 0, channel, 0, null);
        JSONObject o = ok(charge(b, channel, "余额充值"));
        o.put("billId", b.getIntValue("billId"));
        return o;
    }

    /** Status 1 only once the payment is marked paid; nothing here marks an outside payment paid. */
    private JSONObject getPayconfirm(Map<String, String> p) {
        int id = num(p, "orderId", -1);
        for (JSONObject b : bills) {
            // Type 0 treats orderId as the billId of a recharge; any other type treats it as an
            // order id and looks for its type 0 bills, so an order paid through payByBalance
            // confirms at once.
            boolean mine = num(p, "type", 0) == 0 ? b.getIntValue("billId") == id && b.getIntValue("type") == 1
                    : b.getIntValue("orderId") == id && b.getIntValue("type") == 0;
            if (mine && b.getIntValue("state") == 1) {
                return ok(null, "支付成功");
            }
        }
        return fail("支付尚未完成");
    }

    private JSONObject vipRecharge(Map<String, String> p) {
        JSONObject u = user(num(p, "userId", -1));
        // Reads vipID, falling back to vipId.
        JSONObject v = find(rows(seed, "vips"), "vipId", num(p, "vipID", num(p, "vipId", -1)));
        if (u == null || v == null) {
            return fail(u == null ? "用户不存在" : "会员等级不存在");
        }
        // The VIP type must equal the account type.
        if (v.getIntValue("type") != u.getIntValue("type")) {
            return fail("会员类型与账号类型不符");
        }
        double price = v.getDoubleValue("price");
        if (u.getDoubleValue("balance") < price) {
            return fail("余额不足");
        }
        // type 1 marks a renewal, which changes only the bill type (7 instead of 5) and the
        // messages.
        boolean renew = num(p, "type", 0) == 1;
        credit(u, -price);
        // vipIds cycle onto levels 1 to 3: vipId 1 gives 1, 3 gives 3, 4 gives 1 and 6 gives 3.
        u.put("vipLevel", (v.getIntValue("vipId") - 1) % 3 + 1);
        addBill(u.getIntValue("userId"), renew ? 7 : 5, price, 1, 4, 0,
                (renew ? "续费" : "开通") + v.getString("name") + "，支付" + money(price) + "么币");
        return ok(u.getIntValue("vipLevel"), renew ? "续费成功" : "开通成功");
    }

    private JSONObject getMoney(Map<String, String> p) {
        JSONObject u = user(num(p, "userId", -1));
        // amount is given in fen, as in reload.
        double amount = dbl(p, "amount") / 100;
        if (u == null || amount <= 0) {
            return fail(u == null ? "用户不存在" : "请输入提现金额");
        }
        if (amount > u.getDoubleValue("balance")) {
            return fail("余额不足");
        }
        // Type 6 records bill type 6 with payStyle 2, and anything else bill type 2 with payStyle
        // 0; the balance is deducted at once while the bill stays pending.
        boolean alipay = num(p, "type", 2) == 6;
        credit(u, -amount);
        JSONObject b = addBill(u.getIntValue("userId"), alipay ? 6 : 2, amount, 0, alipay ? 2 : 0, 0,
                "提现" + money(amount) + "么币的申请已提交，等待审核");
        b.put("remark", str(p, "remark"));
        return ok(b.getIntValue("billId"), "申请提交成功");
    }

    private JSONObject findBillByUserId(Map<String, String> p) {
        String prefix = "";
        int month = num(p, "month", 0);
        if (month >= 1 && month <= 12) {
            Calendar c = Calendar.getInstance();
            // A month later than the current one means last year, so asking for month 11 while the
            // current month is 3 gives the previous year's "-11"; a month outside 1 to 12 lists
            // every month.
            int year = c.get(Calendar.YEAR) - (month > c.get(Calendar.MONTH) + 1 ? 1 : 0);
            prefix = String.format("%04d-%02d", year, month);
        }
        List<JSONObject> userBills = new ArrayList<>();
        // Newest first, 20 per page; the prefix is matched against each bill's time.
        for (int i = bills.size() - 1; i >= 0; i--) {
            JSONObject b = bills.get(i);
            if (b.getIntValue("userId") == num(p, "userId", -1) && b.getString("time").startsWith(prefix)) {
                userBills.add(b);
            }
        }
        return ok(page(userBills, p, 20));
    }

    private JSONObject findBillById(Map<String, String> p) {
        JSONObject b = find(bills, "billId", num(p, "billId", -1));
        return b == null ? fail("账单不存在") : ok(b);
    }

    private void credit(JSONObject u, double yuan) {
        // Rounds to cents, so 0.1 plus 0.2 stores 0.3; a negative amount deducts, and callers
        // check the balance first.
        u.put("balance", Math.round((u.getDoubleValue("balance") + yuan) * 100) / 100.0);
    }

    private JSONObject addBill(int userId, int type, double yuan, int state, int payStyle, int orderId, String msg) {
        JSONObject b = new JSONObject();
        int id = nextId++;
        b.put("billId", id);
        b.put("userId", userId);
        b.put("type", type);
        b.put("money", Math.round(yuan * 100) / 100.0);
        b.put("state", state);
        b.put("payStyle", payStyle);
        // The id suffix keeps billNo distinct even within the same second.
        b.put("billNo", "B" + now("yyyyMMddHHmmss") + id);
        b.put("time", now("yyyy-MM-dd HH:mm:ss"));
        b.put("orderId", orderId);
        bills.add(b);
        // With a message, the bill also posts a type 2 message whose taskId is the billId.
        if (msg != null) {
            addMessage(userId, 2, msg, id);
        }
        return b;
    }

    /** A charge object in the shape the payment SDK takes; it stays unpaid. */
    private static JSONObject charge(JSONObject bill, int channel, String subject) {
        long t = System.currentTimeMillis() / 1000;
        JSONObject c = new JSONObject();
        c.put("id", "ch_" + bill.getString("billNo"));
        c.put("object", "charge");
        c.put("created", t);
        c.put("livemode", false);
        c.put("paid", false);
        c.put("refunded", false);
        c.put("app", "app_local");
        // Channel 2 maps to alipay, and any other value to wx.
        c.put("channel", channel == 2 ? "alipay" : "wx");
        c.put("order_no", bill.getString("billNo"));
        c.put("client_ip", "127.0.0.1");
        // The amount is in fen, so 12.34 yuan becomes 1234.
        c.put("amount", Math.round(bill.getDoubleValue("money") * 100));
        c.put("currency", "cny");
        c.put("subject", subject);
        c.put("body", subject);
        // The charge expires two hours after it is created.
        c.put("time_expire", t + 7200);
        c.put("credential", new JSONObject());
        c.put("extra", new JSONObject());
        return c;
    }

    // ---------------------------------------------------------------- messages

    private void addMessage(int userId, int type, String content, int taskId) {
        // Types used in this class are 0 for welcome and invite notices, 1 for dates, 2 for bills
        // and 3 for visits; taskId holds the related order, bill or visitor id, or 0.
        JSONObject m = new JSONObject();
        m.put("messageId", nextId++);
        m.put("userId", userId);
        m.put("type", type);
        m.put("content", content);
        m.put("time", now("yyyy-MM-dd HH:mm:ss"));
        m.put("taskId", taskId);
        messages.add(m);
    }

    private JSONObject findMessByUserId(Map<String, String> p) {
        Map<Integer, JSONObject> latest = new LinkedHashMap<>();
        // Scanning from newest to oldest keeps the latest message of each type, so the list is
        // ordered by how recently each type was active.
        for (int i = messages.size() - 1; i >= 0; i--) {
            JSONObject m = messages.get(i);
            if (m.getIntValue("userId") == num(p, "userId", -1) && !latest.containsKey(m.getIntValue("type"))) {
                latest.put(m.getIntValue("type"), m);
            }
        }
        return ok(new JSONArray(new ArrayList<Object>(latest.values())));
    }

    private JSONObject findMessType(Map<String, String> p) {
        JSONArray r = new JSONArray();
        // Newest first, with no paging.
        for (int i = messages.size() - 1; i >= 0; i--) {
            JSONObject m = messages.get(i);
            if (m.getIntValue("userId") == num(p, "userId", -1) && m.getIntValue("type") == num(p, "type", 0)) {
                r.add(m);
            }
        }
        return ok(r);
    }

    private JSONObject doMessById(Map<String, String> p) {
        // The message id arrives as messId.
        JSONObject m = find(messages, "messageId", num(p, "messId", -1));
        if (m == null) {
            return fail("消息不存在");
        }
        messages.remove(m);
        return ok(null, "删除成功");
    }

    // ---------------------------------------------------------------- certifications

    private List<Integer> passed(int userId) {
        List<Integer> r = new ArrayList<>();
        for (JSONObject a : authens) {
            if (a.getIntValue("userId") == userId && a.getIntValue("state") == 1) {
                r.add(a.getIntValue("type"));
            }
        }
        return r;
    }

    private JSONObject findAuByUserId(Map<String, String> p) {
        JSONArray types = new JSONArray();
        JSONArray states = new JSONArray();
        for (JSONObject a : authens) {
            if (a.getIntValue("userId") == num(p, "userId", -1)) {
                // Parallel arrays: type[i] goes with state[i].
                types.add(a.getIntValue("type"));
                states.add(a.getIntValue("state"));
            }
        }
        JSONObject r = new JSONObject();
        r.put("type", types);
        r.put("state", states);
        return ok(r);
    }

    /** Puts authen (userId, type) in review (state 0) with the given fields and stored files. */
    private JSONObject review(JSONObject u, int type, Map<String, String> p, List<Object[]> files) throws IOException {
        JSONObject a = null;
        // The user's existing record for this type is reused; an approved one fails, and otherwise
        // it returns to state 0 with its earlier fields and files replaced.
        for (JSONObject x : authens) {
            if (x.getIntValue("userId") == u.getIntValue("userId") && x.getIntValue("type") == type) {
                a = x;
            }
        }
        if (a != null && a.getIntValue("state") == 1) {
            return fail("已通过认证");
        }
        if (a == null) {
            a = new JSONObject();
            authens.add(a);
        }
        a.put("userId", u.getIntValue("userId"));
        a.put("type", type);
        a.put("state", 0);
        // Fields absent from the request are stored as "".
        for (String k : new String[]{"name", "num", "mech_name", "remark"}) {
            a.put(k, str(p, k));
        }
        JSONArray paths = new JSONArray();
        for (Object[] f : files) {
            paths.add(store(u.getIntValue("userId"), f));
        }
        a.put("files", paths);
        return ok(null, "提交成功，等待审核");
    }

    private JSONObject addAuthen(Map<String, String> p, List<Object[]> files) throws IOException {
        JSONObject u = user(num(p, "userId", -1));
        int type = num(p, "type", -1);
        // The type must be 0 to 9 and at least one file is needed.
        if (u == null || type < 0 || type > 9 || files.isEmpty()) {
            return fail(u == null ? "用户不存在" : files.isEmpty() ? "请上传照片" : "认证类型不正确");
        }
        return review(u, type, p, files);
    }

    private JSONObject uploadVoice(Map<String, String> p, List<Object[]> files) throws IOException {
        JSONObject u = user(num(p, "userId", -1));
        if (u == null || files.isEmpty()) {
            return fail(u == null ? "用户不存在" : "请录制语音");
        }
        // Voice is certification type 3; on success voiceIntroduce points at the first stored
        // file.
        JSONObject o = review(u, 3, p, files);
        if (o.getIntValue("status") == 1) {
            u.put("voiceIntroduce", authenFiles(u, 3).getString(0));
        }
        return o;
    }

    private JSONObject uploadVideo(Map<String, String> p, List<Object[]> files) throws IOException {
        JSONObject u = user(num(p, "userId", -1));
        if (u == null || files.isEmpty()) {
            return fail(u == null ? "用户不存在" : "请录制视频");
        }
        List<Object[]> ordered = new ArrayList<>(files);
        // Each .mp4 part is moved to the front so that authenVideo points at a video; with
        // several, the last .mp4 ends up first.
        for (Object[] f : files) {
            if (((String) f[0]).toLowerCase().endsWith(".mp4")) {
                ordered.remove(f);
                ordered.add(0, f);
            }
        }
        JSONObject o = review(u, 1, p, ordered);
        if (o.getIntValue("status") == 1) {
            u.put("authenVideo", authenFiles(u, 1).getString(0));
        }
        return o;
    }

    private JSONArray authenFiles(JSONObject u, int type) {
        for (JSONObject a : authens) {
            if (a.getIntValue("userId") == u.getIntValue("userId") && a.getIntValue("type") == type) {
                // Gives the first record of this type, which is the one review keeps for the user.
                return a.getJSONArray("files");
            }
        }
        return new JSONArray();
    }

    // ---------------------------------------------------------------- web pages and images

    private String web(String page, Map<String, String> p, String host) {
        String title;
        StringBuilder b = new StringBuilder();
        // The user from userId is used only by the inviteCode and userInfo pages.
        JSONObject u = user(num(p, "userId", -1));
        switch (page) {
            case "function":
                title = "功能介绍";
                b.append("<p>浏览首页推荐的用户，按地区和条件筛选。</p><p>高净值用户可以向高颜值用户发出约会邀请并赠送礼物；")
                        .append("高颜值用户同意邀约、完成约会后获得礼物收入。</p><p>钱包支持充值、提现和账单查询；")
                        .append("完成身份、视频、语音等认证可以提升可信度。</p>");
                break;
            case "about":
                title = "关于我们";
                b.append("<p>我们致力于为用户提供真诚、安全的交友约会服务。</p>");
                break;
            case "problem":
                title = "常见问题";
                b.append("<h4>忘记密码怎么办？</h4><p>在登录页点击忘记密码，通过短信验证码重新设置。</p>")
                        .append("<h4>邀约被拒绝后钱会退回吗？</h4><p>会，礼物金额原路退回您的余额。</p>")
                        .append("<h4>提现多久到账？</h4><p>提现申请审核通过后到账，审核期间账单显示审核中。</p>");
                break;
            case "payFalse":
                title = "支付失败";
                b.append("<p>支付失败时请检查网络和账户余额后重试；若已扣款但订单未更新，请稍后在账单中查看，")
                        .append("未完成的支付不会扣除余额。</p>");
                break;
            case "mf":
                title = "文明交友协议（支付协议）";
                b.append("<p>请文明交友，遵守法律法规。发出邀约时支付的礼物金额在对方同意前由平台保管，")
                        .append("对方拒绝时全额退回余额；约会完成并确认赠送后，礼物按比例转入对方余额。</p>");
                break;
            case "vipHelp":
                title = "会员帮助";
                b.append("<table border=\"1\"><tr><th>会员</th><th>价格（么币）</th></tr>");
                for (JSONObject v : rows(seed, "vips")) {
                    b.append("<tr><td>").append(esc(v.getString("name"))).append("</td><td>")
                            .append(v.getIntValue("price")).append("</td></tr>");
                }
                JSONArray q = seed.getJSONArray("viewQuota");
                // Shows viewQuota entries 1 to 3, one for each VIP level.
                b.append("</table><p>会员每月可查看高净值用户：一级 ").append(q.get(1)).append(" 位，二级 ")
                        .append(q.get(2)).append(" 位，三级 ").append(q.get(3)).append(" 位；非会员不能查看。</p>");
                break;
            case "regAgreement":
                title = "用户协议";
                b.append("<p>注册即表示您同意遵守本协议：提供真实资料，不发布违法信息，不骚扰其他用户。</p>");
                break;
            case "withdrawals":
                title = "提现协议";
                b.append("<p>单次提现不少于10元，不能超过账户余额。提现申请提交后金额从余额扣除，审核通过后到账，")
                        .append("审核未通过时退回余额。</p>");
                break;
            case "download":
                title = "下载最新版本";
                b.append("<p>当前最新版本：").append(esc(seed.getJSONObject("version").getString("versionNum")))
                        .append("</p>");
                break;
            case "inviteCode":
                title = "邀请码分享";
                if (u == null) {
                    b.append("<p>用户不存在</p>");
                } else {
                    b.append("<p>").append(esc(u.getString("nickName"))).append(" 邀请您来约会。</p><p>邀请码：<b>")
                            .append(esc(u.getString("inviteCode"))).append("</b></p><p>下载应用，注册时填写此邀请码即可加入。</p>");
                }
                break;
            case "userInfo":
                title = "用户资料";
                if (u == null) {
                    b.append("<p>用户不存在</p>");
                } else {
                    // User text is escaped, and the avatar path is made absolute with the request
                    // host.
                    b.append("<img src=\"").append(esc(host + u.getString("headImg"))).append("\" width=\"120\"><h3>")
                            .append(esc(u.getString("nickName"))).append("</h3><p>").append(u.getIntValue("age"))
                            .append("岁 ").append(u.getIntValue("sex") == 1 ? "女" : "男").append(" ")
                            .append(esc(u.getString("region"))).append("</p><p>").append(esc(u.getString("signature")))
                            .append("</p><p>邀你，一起玩耍！</p>");
                }
                break;
            default:
                // An unknown page gives null, which handle answers with a 404.
                return null;
        }
        // Titles are constants from the switch above, so they are inserted without escaping.
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width,initial-scale=1\"><title>" + title + "</title></head><body><h2>"
                + title + "</h2>" + b + "</body></html>";
    }

    /** Seed pictures have no files: each is drawn in a colour taken from its name. */
    private static byte[] seedImage(String path) throws IOException {
        BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        // Masking with 0x7f7f7f and setting 0x808080 keeps each channel between 128 and 255, so
        // every colour is light and the same path always gives the same colour.
        Color c = new Color(0x808080 | (path.hashCode() & 0x7f7f7f));
        g.setColor(c);
        g.fillRect(0, 0, 240, 240);
        g.setColor(c.brighter());
        // A brighter circle, centred on the tile.
        g.fillOval(60, 60, 120, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private String store(int userId, Object[] file) throws IOException {
        String name = (String) file[0];
        // The extension is taken from the last dot and lowercased, or ".dat" when there is none;
        // "a.JPG" is stored as ".jpg", which mime recognises.
        String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".dat";
        // Twelve random hex characters under the user's own folder.
        String rel = userId + "/" + UUID.randomUUID().toString().replace("-", "").substring(0, 12) + ext;
        File f = new File(uploadDir, rel);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), (byte[]) file[1]);
        // Returns a relative path, which clients request from this server and route maps back to
        // the file.
        return "upload/" + rel;
    }

    private static String mime(String path) {
        String p = path.toLowerCase();
        // Seed images are always PNG; other files are typed by extension, with octet-stream as the
        // fallback.
        return p.endsWith(".png") || p.startsWith("seed/") ? "image/png" : p.endsWith(".jpg") || p.endsWith(".jpeg")
                ? "image/jpeg" : p.endsWith(".amr") ? "audio/amr" : p.endsWith(".mp4") ? "video/mp4"
                : "application/octet-stream";
    }

    // ---------------------------------------------------------------- helpers

    private JSONObject pub(JSONObject u) {
        // Works on a clone, so removing keys does not touch the stored user.
        JSONObject r = (JSONObject) u.clone();
        for (String k : new String[]{"payPwd", "balance", "intentions", "inviterId"}) {
            r.remove(k);
        }
        // pwd is blanked rather than removed, so the key stays present.
        r.put("pwd", "");
        List<Integer> au = passed(u.getIntValue("userId"));
        r.put("userAuthen", au);
        r.put("authenLevel", au.size());
        JSONArray names = new JSONArray();
        for (int id : intentionsOf(u)) {
            names.add(intention(id).getString("name"));
        }
        r.put("intentionInfo", names);
        // A separate copy of the impression list, so the answer does not hold the stored list.
        r.put("userImpression", new JSONArray(new ArrayList<Object>(u.getJSONArray("userImpression"))));
        int times = 0;
        // times counts the users whose inviterId is this user.
        for (JSONObject x : users) {
            times += x.getIntValue("inviterId") == u.getIntValue("userId") ? 1 : 0;
        }
        r.put("times", times);
        return r;
    }

    private static void fill(JSONObject u) {
        for (String k : USER_TEXT) {
            if (u.getString(k) == null) {
                u.put(k, "");
            }
        }
        for (String k : USER_INT) {
            // getIntValue gives 0 for a missing key and also converts numeric strings.
            u.put(k, u.getIntValue(k));
        }
        u.put("balance", u.getDoubleValue("balance"));
        if (u.getJSONArray("userImpression") == null) {
            u.put("userImpression", new JSONArray());
        }
    }

    private String newInviteCode() {
        // 32 symbols, leaving out I, O, 0 and 1; six are drawn, and the code is drawn again until
        // no user has it.
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        Random rnd = new Random();
        while (true) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                b.append(chars.charAt(rnd.nextInt(chars.length())));
            }
            if (find(users, "inviteCode", b.toString()) == null) {
                return b.toString();
            }
        }
    }

    private JSONObject user(int id) {
        return find(users, "userId", id);
    }

    private static JSONObject find(List<JSONObject> list, String key, Object value) {
        for (JSONObject o : list) {
            // Compares string forms, so an int 5 matches a stored 5 or "5".
            if (String.valueOf(value).equals(o.getString(key))) {
                return o;
            }
        }
        return null;
    }

    private static List<JSONObject> rows(JSONObject o, String key) {
        List<JSONObject> r = new ArrayList<>();
        // A missing key or a null object gives an empty list; the list holds the seed's own
        // objects, so changing them changes the seed.
        JSONArray a = o == null ? null : o.getJSONArray(key);
        for (int i = 0; a != null && i < a.size(); i++) {
            r.add(a.getJSONObject(i));
        }
        return r;
    }

    private static JSONObject pick(JSONObject o, String... keys) {
        JSONObject r = new JSONObject();
        for (String k : keys) {
            Object v = o.get(k);
            // A missing value becomes "".
            r.put(k, v == null ? "" : v);
        }
        return r;
    }

    private static <T> List<T> page(List<T> list, Map<String, String> p, int defSize) {
        int size = num(p, "pageSize", defSize);
        size = size > 0 ? size : defSize;
        // Pages start at 1: pageSize 20 with currentPage 3 gives items 40 to 59. A page past the
        // end is empty, a non-positive pageSize uses the default, and a currentPage below 1 counts
        // as 1.
        int from = (Math.max(1, num(p, "currentPage", 1)) - 1) * size;
        return from >= list.size() ? new ArrayList<T>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** Inclusive "a-b" range (or one number); an empty or unreadable filter lets everything through. */
    private static boolean range(int v, String spec) {
        // "20-30" gives an inclusive range and "25" gives 25 for both bounds; "" and "-5" cannot
        // be parsed and so pass everything.
        String[] ab = spec.split("-");
        try {
            return v >= Integer.parseInt(ab[0].trim()) && v <= Integer.parseInt(ab[ab.length - 1].trim());
        } catch (NumberFormatException e) {
            return true;
        }
    }

    private static JSONObject ok(Object result) {
        return ok(result, "成功");
    }

    private static JSONObject ok(Object result, String msg) {
        JSONObject o = new JSONObject();
        o.put("status", 1);
        o.put("msg", msg);
        // A null result leaves the result key out.
        if (result != null) {
            o.put("result", result);
        }
        return o;
    }

    private static JSONObject fail(String msg) {
        JSONObject o = new JSONObject();
        o.put("status", 0);
        o.put("msg", msg);
        return o;
    }

    private static String str(Map<String, String> p, String k) {
        String v = p.get(k);
        // A missing param gives ""; values are trimmed.
        return v == null ? "" : v.trim();
    }

    private static int num(Map<String, String> p, String k, int def) {
        try {
            // Parsed as a double and then truncated, so "3.9" gives 3; a missing or unreadable
            // value gives def.
            return (int) Double.parseDouble(p.get(k).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static double dbl(Map<String, String> p, String k) {
        try {
            // A missing or unreadable value gives 0.
            return Double.parseDouble(p.get(k).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String money(double yuan) {
        // Whole numbers print without a fraction: 12.0 gives "12" and 12.5 gives "12.5".
        return yuan == Math.floor(yuan) ? String.valueOf((long) yuan) : String.valueOf(yuan);
    }

    private static String now(String fmt) {
        // Formats the current time in the default time zone.
        return new SimpleDateFormat(fmt).format(new Date());
    }

    private static Date date(String s) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // Non-lenient parsing makes month 13 fail instead of rolling into the next year; a
            // failure gives null.
            f.setLenient(false);
            return f.parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String absolute(String host, String link) {
        return link.startsWith("http://") || link.startsWith("https://") ? link : host + link;
    }

    private static String esc(String s) {
        // & is replaced first, so the entities added afterwards are not escaped again.
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void form(String q, Map<String, String> p) throws IOException {
        if (q == null || q.isEmpty()) {
            return;
        }
        for (String kv : q.split("&")) {
            // "a=1&b" gives a=1 and b=""; empty keys are skipped, and a later duplicate key wins.
            int eq = kv.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8");
            if (!k.isEmpty()) {
                p.put(k, eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** multipart/form-data: text fields into p, file parts (whatever their field name) as {filename, bytes}. */
    private static void multipart(byte[] body, String ct, Map<String, String> p, List<Object[]> files)
            throws IOException {
        // The boundary may be quoted or bare.
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
        if (!bm.find()) {
            return;
        }
        // Each part begins after "--" followed by the boundary.
        byte[] delim = ("--" + bm.group(1)).getBytes("ISO-8859-1");
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int s = pos + delim.length;
            int next = indexOf(body, delim, s);
            // The closing "--boundary--" has no delimiter after it, so the loop ends there.
            if (next < 0) {
                break;
            }
            // Skips the line break that follows the delimiter.
            if (s < body.length && body[s] == '\r') {
                s++;
            }
            if (s < body.length && body[s] == '\n') {
                s++;
            }
            // The CRLF before the next delimiter belongs to the framing, not to the data.
            int e = next >= 2 && body[next - 2] == '\r' && body[next - 1] == '\n' ? next - 2 : next;
            int h = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), s);
            // A part whose header block does not end before the part's end is skipped.
            if (h >= 0 && h < e) {
                String headers = new String(body, s, h - s, "UTF-8");
                byte[] data = Arrays.copyOfRange(body, h + 4, e);
                String name = attr(headers, "name");
                String filename = attr(headers, "filename");
                // A part with a filename becomes a file; one with only a name becomes a UTF-8 text
                // field.
                if (filename != null) {
                    files.add(new Object[]{filename, data});
                } else if (name != null) {
                    p.put(name, new String(data, "UTF-8"));
                }
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        // The key must follow the start of the text, a ";" or whitespace, so "name" does not match
        // inside filename="...".
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        // A plain byte search; it gives -1 when b is absent or longer than a.
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void delete(File f) {
        // Children are deleted first because File.delete fails on a non-empty directory; listFiles
        // gives null for a plain file.
        File[] children = f.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        f.delete();
    }
}
