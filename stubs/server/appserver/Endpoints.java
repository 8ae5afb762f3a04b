// Stand-in for the app's backend server (which can't be had), used by the tests and the start command:
// the endpoints the app calls, computed from the request and the in-memory state of AppServer.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import appserver.Model.*;

final class Endpoints {
    private final AppServer server;
    private final Map<String, Function<Params, Object>> routes = new HashMap<>();

    Endpoints(AppServer server) {
        this.server = server;
        on(this::sendCode, "sysapi/sendmessagecode");
        on(this::loginOn, "sysapi/loginon");
        on(this::getUser, "sysapi/getuser");
        on(this::loginSuccess, "sysapi/loginsuccess");
        on(this::openLogin, "sysapi/weixinlogin");
        on(this::bindPhone, "sysapi/bindphone");
        on(this::syncLocation, "sysapi/synclocation");
        on(p -> r(1, "成功", server.data.workTypes), "sysapi/getworktypes");
        on(p -> server.data.provinces, "sysapi/getallcitys");
        on(this::cities, "sysapi/getcitys");
        on(this::mapUsers, "sysapi/getmapusers");
        on(this::addMerchant, "sysapi/addmerchant");
        on(this::balanceRemind, "sysapi/getaccountstatusremind");
        on(p -> server.notice == null ? r(0, "暂无公告", null) : r(1, "成功", server.notice), "sysapi/getpublicnotice");
        on(p -> server.activity == null ? r(0, "暂无活动", null) : r(1, "成功", server.activity), "sysapi/getactivity");
        on(p -> r(1, "成功", server.versionName), "sysapi/getversion");
        on(this::checkVersion, "sysapi/checkversion");
        on(this::updateUserInfo, "userapi/updateuserinfo");
        on(this::switchStatus, "userapi/switchstatus");
        on(this::uploadAvatar, "file/fileuploadfy");
        on(this::createOrder, "callapi/createorder", "orderapi/createorder");
        on(this::ownerUpdateOrder, "callapi/updateorder");
        on(this::workerUpdateOrder, "orderapi/updateorder");
        on(this::orderStatus, "orderapi/getorderstatus");
        on(this::createProject, "projectv2api/createprojectorder");
        on(this::cityProjects, "projectv2api/getcityprojects");
        on(this::endedProjects, "projectapi/getcityprojects");
        on(this::projectInfo, "projectv2api/getprojectinfo");
        on(this::joinProject, "projectv2api/joinproject");
        on(this::workerProjects, "projectv2api/getworkerprojects");
        on(this::userProjects, "projectv2api/getuserprojects");
        on(this::workerProjectInfo, "projectapi/getworkerprojectinfo");
        on(this::quitProject, "projectapi/quitproject");
        on(this::postProjectMessage, "projectapi/createprojectmessage");
        on(this::projectMessages, "projectapi/getprojectmessage");
        on(this::messageList, "messageapi/messagelist");
        on(this::comments, "orderapi/getserviceusers");
        on(this::weixinToken, "sysapi/weixintoken");
    }

    /** The answer for a lower-case path without leading slashes: a JSON-able object, bytes, or null (404). */
    Object answer(String path, Map<String, String> params) {
        if (path.equals("apps/call.apk")) return server.apk;
        if (path.startsWith("file/avatar/")) return server.avatars.get(parseInt(path.replaceAll("\\D", ""), -1));
        Function<Params, Object> f = routes.get(path);
        return f == null ? null : f.apply(new Params(params));
    }

    private void on(Function<Params, Object> f, String... paths) { for (String p : paths) routes.put(p, f); }

    /** Request parameters (query, form or JSON body), names case-insensitive. */
    static final class Params {
        final Map<String, String> values;
        Params(Map<String, String> values) { this.values = values; }
        String s(String k) { String v = values.get(k); return v == null ? "" : v.trim(); }
        int i(String k, int def) { return parseInt(s(k), def); }
        int i(String k) { return i(k, 0); }
        double d(String k) { try { return Double.parseDouble(s(k)); } catch (NumberFormatException e) { return 0; } }
    }

    static int parseInt(String v, int def) {
        try { return (int) Double.parseDouble(v); } catch (NumberFormatException e) { return def; }
    }

    static Map<String, Object> r(int code, String msg, Object result) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Code", code);
        m.put("Msg", msg);
        if (result != null) m.put("Result", result);
        return m;
    }

    static Map<String, Object> signed(int code, String msg, User u) {
        Map<String, Object> m = r(code, msg, List.of(u));
        m.put("Sign", u.token);
        return m;
    }

    static Map<String, Object> denied() { return r(-1, "登录失效，请重新登录", null); }

    /** The user whose userid and token match, else null. */
    private User auth(Params p) {
        User u = server.users.get(p.i("userid"));
        return u != null && !u.token.isEmpty() && u.token.equals(p.s("token")) ? u : null;
    }

    private static <T> List<T> page(List<T> all, Params p) {
        int size = p.i("pagesize", 20), from = (Math.max(1, p.i("pageindex", 1)) - 1) * size;
        return size <= 0 ? all : all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }

    private static <T> List<T> newestFirst(List<T> l) {
        List<T> out = new ArrayList<>(l);
        java.util.Collections.reverse(out);
        return out;
    }

    // ---- sign-in and profile ----

    private Object sendCode(Params p) {
        String phone = p.s("mobileno");
        if (!phone.matches("1\\d{10}")) return r(-1, "手机号码有误", null);
        StringBuilder code = new StringBuilder();
        for (int n = 4 + server.random.nextInt(3); n > 0; n--) code.append(server.random.nextInt(10));
        server.smsCodes.put(phone, code.toString());
        return r(1, "发送成功", null); // the code goes by SMS only
    }

    private boolean codeOk(String phone, String code) {
        String sent = server.smsCodes.get(phone);
        if (sent == null || !sent.equals(code)) return false;
        server.smsCodes.remove(phone);
        return true;
    }

    private Object loginOn(Params p) {
        String phone = p.s("mobile");
        if (!codeOk(phone, p.s("code"))) return r(-1, "验证码输入有误，请重新输入", null);
        User u = server.userByPhone(phone);
        boolean isNew = u == null;
        if (isNew) { u = server.newUser(phone); u.inviteCode = p.s("InviteCode"); }
        u.token = server.newToken();
        u.citycode = p.s("citycode"); u.version = p.s("version"); u.uuid = p.s("uuid"); u.mobileInfo = p.s("mobileinfo");
        return signed(isNew ? 2 : 1, "登录成功", u);
    }

    private Object getUser(Params p) {
        User u = server.users.get(p.i("userid"));
        return u == null ? r(-1, "用户不存在", null) : signed(1, "成功", u);
    }

    private Object openLogin(Params p) {
        Integer id = server.openIds.get(p.i("type") + ":" + p.s("opentoken"));
        if (id == null) return r(0, "请绑定手机号", null);
        server.users.get(id).pendingLogin = true;
        return r(1, "成功", id);
    }

    private Object bindPhone(Params p) {
        String phone = p.s("mobileno"), open = p.s("opentoken");
        if (open.isEmpty()) return r(0, "授权信息有误", null);
        if (!codeOk(phone, p.s("Code"))) return r(0, "验证码输入有误，请重新输入", null);
        User u = server.userByPhone(phone);
        boolean isNew = u == null;
        if (isNew) { u = server.newUser(phone); u.inviteCode = p.s("InviteCode"); }
        server.openIds.put(p.i("type") + ":" + open, u.ID);
        u.pendingLogin = true;
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("userid", u.ID);
        res.put("isNewUser", isNew ? 1 : 0);
        return r(1, "绑定成功", res);
    }

    /** Completes a WeChat/QQ sign-in (after weixinlogin or BindPhone): a new token. */
    private Object loginSuccess(Params p) {
        User u = server.users.get(p.i("userid"));
        if (u == null || !u.pendingLogin) return r(-1, "请先登录", null);
        u.pendingLogin = false;
        u.token = server.newToken();
        u.citycode = p.s("Citycode"); u.version = p.s("Version"); u.uuid = p.s("Uuid"); u.mobileInfo = p.s("mobileInfo");
        return signed(1, "登录成功", u);
    }

    private Object syncLocation(Params p) {
        User u = auth(p);
        if (u == null) return denied();
        u.LocationX = p.d("lon"); u.LocationY = p.d("lat"); u.located = true;
        return r(1, "成功", null);
    }

    private Object updateUserInfo(Params p) {
        User u = server.users.get(p.i("userid"));
        if (u == null) return r(-1, "用户不存在", null);
        if (p.s("username").isEmpty()) return r(2, "请输入真实姓名", null);
        u.UserName = p.s("username");
        u.Sex = p.i("sex");
        int type = p.i("worktype");
        if (type > 0) server.setWorkType(u, type);
        if (type > 0 || !p.s("description").isEmpty()) u.Description = u.DescriptionInfo = p.s("description");
        if (!p.s("price").isEmpty()) u.WorkPrice = p.i("price");
        if (!p.s("age").isEmpty()) u.Age = p.i("age");
        for (Place prov : server.data.provinces) {
            if (!prov.value.equals(p.s("areaid"))) continue;
            u.AreaId = parseInt(prov.value, 0); u.AreaName = prov.text;
            for (Place c : prov.children)
                if (c.value.equals(p.s("cityid"))) { u.CityId = parseInt(c.value, 0); u.CityName = c.text; }
        }
        return r(1, "成功", null);
    }

    private Object switchStatus(Params p) {
        User u = server.users.get(p.i("userid"));
        int st = p.i("status");
        if (u == null) return r(-1, "用户不存在", null);
        if (st != 1 && st != 2) return r(0, "状态有误", null);
        u.Status = st;
        u.StatusStr = st == 1 ? "可接单" : "暂停出工";
        return r(1, "成功", null);
    }

    private Object uploadAvatar(Params p) {
        User u = server.users.get(p.i("userid"));
        if (u == null) return r(-1, "用户不存在", null);
        byte[] img;
        try { img = Base64.getMimeDecoder().decode(p.s("baseStr")); } catch (IllegalArgumentException e) { img = new byte[0]; }
        if (img.length == 0) return r(0, "头像上传失败", null);
        server.avatars.put(u.ID, img);
        u.Photo = server.baseUrl() + "file/avatar/" + u.ID + ".jpg?v=" + (++server.nextId);
        return r(1, "成功", u.Photo);
    }

    private Object balanceRemind(Params p) {
        User u = auth(p);
        if (u == null) return denied();
        return u.Account < AppServer.ORDER_FEE ? r(1, "信用金余额不足", null) : r(0, "余额充足", null);
    }

    private Object addMerchant(Params p) {
        User u = server.users.get(p.i("userid"));
        if (u == null) return r(-1, "用户不存在", null);
        if (p.s("company").isEmpty()) return r(0, "请填写公司名称", null);
        Merchant m = new Merchant();
        m.ID = ++server.nextId; m.UserID = u.ID; m.Company = p.s("company"); m.LinkMan = p.s("linkman"); m.LinkPhone = p.s("linkphone");
        server.merchants.add(m);
        return r(1, "提交成功", null);
    }

    private Object checkVersion(Params p) {
        if (server.updateCode == 0 || compareVersions(p.s("version"), server.versionName) >= 0) return r(0, "当前版本为最新版本", null);
        return r(server.updateCode, server.updateMsg, null);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? parseInt(x[i], 0) : 0, i < y.length ? parseInt(y[i], 0) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    // ---- places and nearby workers ----

    private Object cities(Params p) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Place prov : server.data.provinces)
            for (Place c : prov.children) {
                Map<String, String> m = new LinkedHashMap<>();
                m.put("CityCode", c.citycode); m.put("CityName", c.text); m.put("CityId", c.value); m.put("ProvinceName", prov.text);
                list.add(m);
            }
        return r(1, "成功", list);
    }

    private boolean typeMatches(int have, int wanted) {
        WorkType t = server.workType(have);
        return wanted == 0 || have == wanted || (t != null && t.Pid == wanted);
    }

    /** Metres between two points (haversine). */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private Object mapUsers(Params p) {
        double lat = p.d("lat"), lon = p.d("lon");
        List<User> found = new ArrayList<>();
        for (User u : server.users.values())
            if ("工人".equals(u.role) && u.located && u.Status == 1 && typeMatches(u.WorkTypeId, p.i("worktypeid"))) found.add(u);
        found.sort(Comparator.comparingDouble(u -> distance(lat, lon, u.LocationY, u.LocationX)));
        JsonArray out = new JsonArray();
        for (User u : found) {
            JsonObject o = AppServer.GSON.toJsonTree(u).getAsJsonObject();
            o.addProperty("Distinct", (int) Math.round(distance(lat, lon, u.LocationY, u.LocationX)));
            out.add(o);
        }
        return r(1, "成功", out);
    }

    /** The comments that owners left on a worker (CommontEntity keys). */
    private Object comments(Params p) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : server.comments) if (c.workerId == p.i("workerid")) out.add(c);
        return r(1, "成功", out);
    }

    /** The server's exchange of the app's WeChat auth code (sns/oauth2/access_token with the app secret, which only the server holds): the open id of the WeChat account the code came from. */
    private Object weixinToken(Params p) {
        JsonObject o = new JsonObject();
        // Only an empty code gets the error object. Any other string is accepted, and the same
        // code can be exchanged again and again. WeChat instead rejects a code it did not issue,
        // and it accepts each code only once and only for a short time.
        if (p.s("code").isEmpty()) { o.addProperty("errcode", 40029); return o; }
        // No refresh_token is returned, unlike WeChat's exchange, which returns one together with
        // the access token.
        o.addProperty("access_token", server.newToken());
        o.addProperty("expires_in", 7200);
        // The open id is built from the code itself, so every new code for the same account gives
        // a different open id. WeChat gives the same open id for one account in one app, whichever
        // code was exchanged.
        o.addProperty("openid", "wx-" + p.s("code"));
        o.addProperty("scope", "snsapi_userinfo");
        return o;
    }

    // ---- orders ----

    private boolean open(Order o) { return o.Status == 0 && System.currentTimeMillis() - o.created < server.orderTimeoutMillis; }

    private Object createOrder(Params p) {
        User owner = auth(p);
        if (owner == null) return denied();
        User worker = server.users.get(p.i("workerid"));
        Map<String, Object> none = Map.of("orderid", 0);
        if (worker == null || !"工人".equals(worker.role)) return r(0, "工人不存在", none);
        if (worker.ID == owner.ID) return r(5, "不能预约自己", none);
        if (worker.Status != 1) return r(0, "该工人暂停出工", none);
        if (owner.Account < AppServer.ORDER_FEE) return r(2, "余额不足，请先充值", none);
        Order o = new Order();
        o.ID = ++server.nextId; o.OwnerID = owner.ID; o.WorkerID = worker.ID;
        o.Address = p.s("address"); o.ServiceTime = p.s("servicetime"); o.CreateTime = AppServer.now();
        server.orders.add(o);
        owner.Account -= AppServer.ORDER_FEE;
        server.addMessage(worker.ID, 0, "新订单提醒", "您有新的订单，订单编号为：" + o.ID + "，服务地址：" + o.Address).Messagtableid = o.ID;
        return r(1, "订单创建成功", Map.of("orderid", o.ID));
    }

    /** The owner records how the call went (1 联系上了, 3 联系不上, 5 收货了, 6 拒绝接单). */
    private Object ownerUpdateOrder(Params p) {
        User owner = auth(p);
        if (owner == null) return denied();
        Order o = server.order(p.i("orderid"));
        if (o == null || o.OwnerID != owner.ID) return r(0, "订单不存在", null);
        o.OwnerType = p.i("type");
        o.OwnerMsg = p.s("msg");
        return r(1, "成功", null);
    }

    /** The worker accepts (type 1) or refuses (type 6, msg) an open order. */
    private Object workerUpdateOrder(Params p) {
        User worker = auth(p);
        if (worker == null) return denied();
        Order o = server.order(p.i("orderid"));
        int type = p.i("type");
        if (o == null || o.WorkerID != worker.ID) return r(0, "订单不存在", null);
        if (!open(o)) return r(2, "订单已经超时,自动关闭", null);
        if (type != 1 && type != 6) return r(0, "操作有误", null);
        o.Status = type;
        o.WorkerMsg = p.s("msg");
        if (type == 1) worker.OrderCount++;
        server.addMessage(o.OwnerID, 1, type == 1 ? "工人已接单" : "工人拒绝接单",
                worker.UserName + (type == 1 ? "已接单，订单编号：" + o.ID : "拒绝了订单" + o.ID + "：" + o.WorkerMsg)).Messagtableid = o.ID;
        return r(1, "成功", null);
    }

    private Object orderStatus(Params p) {
        Order o = server.order(p.i("orderid"));
        return o == null ? r(0, "订单不存在", "0") : r(1, "成功", open(o) ? "1" : "0");
    }

    // ---- projects ----

    private static String statusStr(int st) {
        return st == 1 ? "招工中" : st == 8 ? "已取消" : st == 9 ? "已结束" : "";
    }

    private List<Join> activeJoins(int projectId) {
        List<Join> l = new ArrayList<>();
        for (Join j : server.joins) if (j.ProjectID == projectId && j.Status != 6) l.add(j);
        return l;
    }

    /** Fills the fields derived from the owner, the work type and the joins; viewer's join sets IsJoin. */
    private Project fill(Project pr, int viewer) {
        User owner = server.users.get(pr.UserID);
        WorkType t = server.workType(pr.WorksType);
        pr.UserImage = owner == null ? "" : owner.Photo;
        pr.UserName = owner == null ? "" : owner.UserName;
        pr.Stars = owner == null ? 0 : owner.CommentStarts;
        pr.WorkTypeStr = pr.WorkTypes = t == null ? "" : t.WorkName;
        pr.StatusStr = statusStr(pr.Status);
        pr.StatusCode = pr.Status;
        List<Join> active = activeJoins(pr.ID);
        pr.JoinNums = pr.LinkNumber = active.size();
        pr.IsJoin = 0;
        List<String> names = new ArrayList<>();
        for (Join j : active) {
            if (j.WorkerID == viewer) pr.IsJoin = 1;
            User w = server.users.get(j.WorkerID);
            if (w != null) names.add(w.UserName);
        }
        pr.WokerName = String.join(",", names);
        return pr;
    }

    private Object createProject(Params p) {
        User owner = auth(p);
        if (owner == null) return denied();
        if (p.s("Title").isEmpty()) return r(0, "请填写项目标题", 0);
        if (p.s("Address").isEmpty()) return r(0, "请填写项目地址", 0);
        Project pr = new Project();
        pr.ID = ++server.nextId; pr.UserID = owner.ID;
        pr.Title = p.s("Title"); pr.Address = p.s("Address"); pr.CityCode = p.s("CityCode");
        pr.LinkMan = p.s("LinkMan"); pr.LinkPhone = p.s("LinkPhone"); pr.Remark = p.s("Remark");
        pr.IsTerm = p.i("isLongTerm"); pr.WorksType = p.i("WorksType");
        pr.BeginTime = p.s("BeginTime"); pr.EndTime = p.s("EndTime");
        pr.CreateTime = pr.PublishTime = pr.UpdateTime = AppServer.now();
        pr.ProjectCode = "XM" + pr.CreateTime.substring(0, 10).replace("-", "") + pr.ID;
        server.projects.add(pr);
        return r(1, "发布成功", pr.ID);
    }

    private List<Project> select(Params p, int status, int term, int viewer) {
        String city = p.s("citycode");
        List<Project> l = new ArrayList<>();
        for (Project pr : newestFirst(server.projects))
            if ((status == -1 || pr.Status == status) && (term == -1 || pr.IsTerm == term)
                    && (city.isEmpty() || city.equals("0") || city.equals(pr.CityCode)) && typeMatches(pr.WorksType, p.i("type")))
                l.add(fill(pr, viewer));
        return page(l, p);
    }

    /** Recruiting projects; the app sends the term (-1 all, 0 short, 1 long) as "status". */
    private Object cityProjects(Params p) {
        User u = auth(p);
        return u == null ? denied() : r(1, "成功", select(p, 1, p.i("status", -1), u.ID));
    }

    private Object endedProjects(Params p) { return r(1, "成功", select(p, p.i("status", -1), -1, 0)); }

    private Object projectInfo(Params p) {
        Project pr = server.project(p.i("projectid"));
        if (pr == null) return r(0, "项目不存在", null);
        pr.ViewNumber++;
        JsonObject o = AppServer.GSON.toJsonTree(fill(pr, p.i("userid"))).getAsJsonObject();
        // its one work-type row (WorkOrders keys): joined with JoinProject(projectworkid = this ID)
        JsonObject row = new JsonObject();
        row.addProperty("ID", pr.ID); row.addProperty("ProjectID", pr.ID); row.addProperty("UserID", pr.UserID);
        row.addProperty("WorkTypeID", pr.WorksType); row.addProperty("WorkTypeName", pr.WorkTypeStr);
        row.addProperty("WorkNumber", pr.WorkerNumber); row.addProperty("JoinNums", pr.JoinNums);
        row.addProperty("ProjectStatus", pr.Status); row.addProperty("BeginTime", pr.BeginTime); row.addProperty("EndTime", pr.EndTime);
        JsonArray workers = new JsonArray();
        for (Join j : server.joins) {
            if (j.ProjectID != pr.ID) continue;
            JsonObject w = new JsonObject();
            w.addProperty("WorkerID", j.WorkerID); w.addProperty("ProjectID", pr.ID); w.addProperty("Status", j.Status);
            w.addProperty("WorkerName", server.users.containsKey(j.WorkerID) ? server.users.get(j.WorkerID).UserName : "");
            w.addProperty("JoinTime", j.JoinTime);
            workers.add(w);
        }
        row.add("WorkerList", workers);
        JsonArray rows = new JsonArray();
        rows.add(row);
        o.add("WorkOrders", rows);
        return r(1, "成功", o);
    }

    private Object joinProject(Params p) {
        User w = auth(p);
        if (w == null) return denied();
        Project pr = server.project(p.values.containsKey("projectid") ? p.i("projectid") : p.i("projectworkid"));
        if (pr == null) return r(0, "项目不存在", 0);
        if (pr.Status != 1) return r(4, "项目已停止招工", 0);
        if (pr.UserID == w.ID) return r(2, "不能报名自己发布的项目", 0);
        for (Join j : activeJoins(pr.ID)) if (j.WorkerID == w.ID) return r(3, "您已报名该项目", j.ID);
        Join j = new Join();
        j.ID = ++server.nextId; j.ProjectID = pr.ID; j.WorkerID = w.ID; j.WorkPrice = w.WorkPrice; j.JoinTime = AppServer.now();
        server.joins.add(j);
        server.addMessage(pr.UserID, 1, "项目报名", w.UserName + "报名了您的项目：" + pr.Title).Messagtableid = pr.ID;
        return r(1, "报名成功", j.ID);
    }

    private Object workerProjects(Params p) {
        int uid = p.i("userid"), st = p.i("status", -1);
        JsonArray out = new JsonArray();
        for (Join j : newestFirst(server.joins)) {
            Project pr = server.project(j.ProjectID);
            if (j.WorkerID != uid || pr == null || (st != -1 && j.Status != st)) continue;
            JsonObject o = AppServer.GSON.toJsonTree(fill(pr, uid)).getAsJsonObject();
            o.addProperty("JoinId", j.ID);
            o.addProperty("JoinStatus", j.Status);
            if (j.Status == 6) o.addProperty("StatusStr", "已退出");
            out.add(o);
        }
        return r(1, "成功", out);
    }

    private Object userProjects(Params p) {
        int uid = p.i("userid"), st = p.i("status", -1);
        List<Project> l = new ArrayList<>();
        for (Project pr : newestFirst(server.projects)) if (pr.UserID == uid && (st == -1 || pr.Status == st)) l.add(fill(pr, 0));
        return r(1, "成功", l);
    }

    private Join joinOf(int worker, int projectId) {
        for (Join j : newestFirst(server.joins)) if (j.WorkerID == worker && j.ProjectID == projectId) return j;
        return null;
    }

    private Object workerProjectInfo(Params p) {
        Join j = joinOf(p.i("userid"), p.i("projectid"));
        Project pr = j == null ? null : server.project(j.ProjectID);
        if (pr == null) return r(0, "未报名该项目", null);
        fill(pr, j.WorkerID);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ProjectWorkId", j.ID); m.put("ProjectID", pr.ID); m.put("Status", j.Status);
        m.put("StatusStr", j.Status == 6 ? "已退出" : pr.StatusStr); m.put("ProjectCode", pr.ProjectCode);
        m.put("Title", pr.Title); m.put("Address", pr.Address); m.put("BeginTime", pr.BeginTime); m.put("EndTime", pr.EndTime);
        m.put("JoinTime", j.JoinTime); m.put("WorkPrice", j.WorkPrice); m.put("WorkType", pr.WorkTypeStr);
        m.put("LinkMan", pr.LinkMan); m.put("LinkPhone", pr.LinkPhone); m.put("Remark", pr.Remark);
        return r(1, "成功", m);
    }

    /** Within 24 hours of a known start, a worker can no longer quit. */
    private static boolean startsWithinADay(String begin) {
        try {
            long start = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(begin).getTime();
            return start - System.currentTimeMillis() < 24L * 3600 * 1000;
        } catch (ParseException e) {
            return false;
        }
    }

    private Object quitProject(Params p) {
        User w = auth(p);
        if (w == null) return denied();
        Join j = null;
        for (Join x : server.joins) if (x.ID == p.i("projectworkid") && x.WorkerID == w.ID) j = x;
        if (j == null) return r(0, "未找到报名信息", null);
        if (j.Status == 6) return r(2, "您已退出该项目", null);
        Project pr = server.project(j.ProjectID);
        if (pr != null && pr.IsTerm != 1 && startsWithinADay(pr.BeginTime)) return r(3, "开工前24小时内不能退出项目", null);
        j.Status = 6;
        if (pr != null) server.addMessage(pr.UserID, 1, "工人退出项目", w.UserName + "退出了您的项目：" + pr.Title).Messagtableid = pr.ID;
        return r(1, "已退出项目", null);
    }

    private Object postProjectMessage(Params p) {
        User u = auth(p);
        if (u == null) return denied();
        Project pr = server.project(p.i("projectid"));
        if (pr == null) return r(0, "项目不存在", null);
        if (p.s("Content").isEmpty()) return r(0, "留言不能为空", null);
        ProjectMessage m = new ProjectMessage();
        m.ID = ++server.nextId; m.ProjectID = pr.ID; m.userId = u.ID; m.CreateUserName = u.UserName;
        m.UserImage = u.Photo; m.Content = p.s("Content"); m.CreateTime = AppServer.now();
        server.projectMessages.add(m);
        return r(1, "留言发布成功", null);
    }

    private Object projectMessages(Params p) {
        List<ProjectMessage> l = new ArrayList<>();
        for (ProjectMessage m : newestFirst(server.projectMessages)) if (m.ProjectID == p.i("projectid")) l.add(m);
        return r(1, "成功", page(l, p));
    }

    // ---- user messages ----

    private Object messageList(Params p) {
        List<UserMessage> l = new ArrayList<>();
        for (UserMessage m : newestFirst(server.userMessages))
            if (m.userId == p.i("userid") && m.identityType == p.i("identityType")) l.add(m);
        return r(1, "成功", page(l, p));
    }
}
