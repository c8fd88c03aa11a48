package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Team area of the backend stand-in. A user's team is every user below them through "pid" (the
 * referrer; a registration with a referrer joins that referrer's team). Each member has a merchant
 * level "lfid" named by the "team_levels" table; they have ordered (buystatus "1", buytime = when
 * their first machine reached them) once they own a machine of the "devices" table, and are
 * activated (status "1", trigger_code = its serial) once one of them is. "team_trades" holds the
 * members' trade amounts, "team_backmoney" the cash back a user gives each direct agent.
 * Lists come in pages of PAGE_SIZE.
 */
class TeamHandler {

    private static final int PAGE_SIZE = 10;

    private final BackendServer server;

    TeamHandler(BackendServer server) {
        this.server = server;
        server.route("alcgadmin/user/myuser", this::levels);
        server.route("alcgadmin/user/childInfoList", this::members);
        server.route("alcgadmin/user/zsmanager", this::underlings);
        server.route("alcgadmin/user/getbackmoney", this::getBackMoney);
        server.route("alcgadmin/user/setbackmoney", this::setBackMoney);
        server.route("api.php?m=user&a=last_referee", this::superiors);
    }

    /** 我的商户: the team's size and trade totals, and per level its members, direct and indirect. */
    private JsonObject levels(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        String me = id(user);
        List<JsonObject> all = team(me);
        List<JsonObject> team = registered(all, form);
        // 昨天：本地时间的昨日零点到今日零点
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        int yesAddUser = 0;
        for (JsonObject member : all) {
            long regtime = Long.parseLong(BackendServer.str(member, "regtime"));
            if (regtime >= today - 24 * 3600 && regtime < today) {
                yesAddUser++;
            }
        }
        JsonArray list = new JsonArray();
        JsonArray levels = server.table("team_levels");
        // 高等级在前，V 在最后
        for (int i = levels.size() - 1; i >= 0; i--) {
            JsonObject level = levels.get(i).getAsJsonObject();
            int count = 0;
            int direct = 0;
            for (JsonObject member : team) {
                if (BackendServer.str(level, "lfid").equals(BackendServer.str(member, "lfid"))) {
                    count++;
                    if (me.equals(BackendServer.str(member, "pid"))) {
                        direct++;
                    }
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("lfid", BackendServer.str(level, "lfid"));
            row.addProperty("lf_name", BackendServer.str(level, "lf_name"));
            row.addProperty("count", String.valueOf(count));
            row.addProperty("direct_count", String.valueOf(direct));
            row.addProperty("indirect_count", String.valueOf(count - direct));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", String.valueOf(team.size()));
        Long start = null;
        Long end = null;
        if (ranged(form)) {
            start = Long.parseLong(form.get("start_time"));
            end = Long.parseLong(form.get("end_time"));
        }
        List<String> ids = new ArrayList<>();
        for (JsonObject member : all) {
            ids.add(id(member));
        }
        data.addProperty("total_trade", String.format("%.2f", trade(ids, start, end)));
        data.addProperty("yesTotalTrade", String.format("%.2f", trade(ids, today - 24 * 3600, today - 1)));
        data.addProperty("yesAddUser", String.valueOf(yesAddUser));
        data.add("list", list);
        return BackendServer.ok("ok", data);
    }

    /** The members of the team at one level (lfid), newest first, one page. */
    private JsonObject members(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        List<JsonObject> level = new ArrayList<>();
        for (JsonObject member : registered(team(id(user)), form)) {
            if (form.getOrDefault("lfid", "").equals(BackendServer.str(member, "lfid"))) {
                level.add(member);
            }
        }
        level.sort(Comparator.comparing((JsonObject m) -> Long.parseLong(BackendServer.str(m, "regtime"))).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject member : page(level, form)) {
            List<JsonObject> devices = devices(id(member));
            String buytime = "";
            String trigger = "";
            for (JsonObject device : devices) {
                String added = BackendServer.str(device, "addtime");
                if (buytime.isEmpty() || Long.parseLong(added) < Long.parseLong(buytime)) {
                    buytime = added;
                }
                if (trigger.isEmpty() && "1".equals(BackendServer.str(device, "status"))) {
                    trigger = BackendServer.str(device, "sn");
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("name", BackendServer.str(member, "name"));
            row.addProperty("mobile", BackendServer.str(member, "mobile"));
            row.addProperty("status", trigger.isEmpty() ? "0" : "1");
            row.addProperty("buystatus", devices.isEmpty() ? "0" : "1");
            row.addProperty("buytime", buytime);
            row.addProperty("trigger_code", trigger);
            row.addProperty("directchildrennum", String.valueOf(children(id(member)).size()));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return BackendServer.ok("ok", data);
    }

    /** 直属代理: the users the signed-in user referred, newest first, one page. */
    private JsonObject underlings(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        List<JsonObject> children = children(id(user));
        children.sort(Comparator.comparing((JsonObject m) -> Long.parseLong(BackendServer.str(m, "regtime"))).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject child : page(children, form)) {
            JsonObject row = new JsonObject();
            row.addProperty("usid", id(child));
            row.addProperty("name", BackendServer.str(child, "name"));
            row.addProperty("levelname", BackendServer.str(child, "levelname"));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return BackendServer.ok("ok", data);
    }

    /** The cash back set for a direct agent (usid); both fields empty when none is set. */
    private JsonObject getBackMoney(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        if (!isChild(user, form.get("usid"))) {
            return BackendServer.fail(20302, "该用户不是您的直属代理");
        }
        JsonObject setting = backMoney(id(user), form.get("usid"));
        JsonObject data = new JsonObject();
        data.addProperty("backmoney", setting == null ? "" : BackendServer.str(setting, "backmoney"));
        data.addProperty("stoptime", setting == null ? "" : BackendServer.str(setting, "stoptime"));
        return BackendServer.ok("ok", data);
    }

    private JsonObject setBackMoney(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        String usid = form.get("usid");
        if (!isChild(user, usid)) {
            return BackendServer.fail(20302, "该用户不是您的直属代理");
        }
        String backmoney = form.getOrDefault("backmoney", "");
        String stoptime = form.getOrDefault("stoptime", "");
        if (backmoney.isEmpty() || stoptime.isEmpty()) {
            return BackendServer.fail(20301, "请填写金额和时间");
        }
        double amount;
        try {
            amount = Double.parseDouble(backmoney);
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            return BackendServer.fail(20303, "返现金额不正确");
        }
        JsonObject setting = backMoney(id(user), usid);
        if (setting == null) {
            setting = new JsonObject();
            setting.addProperty("user_id", id(user));
            setting.addProperty("usid", usid);
            server.table("team_backmoney").add(setting);
        }
        setting.addProperty("backmoney", backmoney);
        setting.addProperty("stoptime", stoptime);
        return BackendServer.ok("设置成功", null);
    }

    /**
     * 我的管理员: referee is the user's referrer, closely the nearest manager (is_manager "1") above
     * the user, closely_super the nearest manager above that one. One that does not exist is left out.
     */
    private JsonObject superiors(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        JsonObject data = new JsonObject();
        JsonObject referee = parent(user);
        if (referee != null) {
            data.add("referee", superior(referee));
        }
        JsonObject closely = manager(user);
        if (closely != null) {
            data.add("closely", superior(closely));
            JsonObject closelySuper = manager(closely);
            if (closelySuper != null) {
                data.add("closely_super", superior(closelySuper));
            }
        }
        return BackendServer.ok("ok", data);
    }

    private JsonObject superior(JsonObject user) {
        JsonObject level = server.find("team_levels", "lfid", String.valueOf(BackendServer.str(user, "lfid")));
        JsonObject row = new JsonObject();
        row.addProperty("mobile", BackendServer.str(user, "mobile"));
        row.addProperty("name", BackendServer.str(user, "name"));
        row.addProperty("weixin_num", BackendServer.str(user, "weixin_num"));
        row.addProperty("addtime", new SimpleDateFormat("yyyy-MM-dd")
                .format(new Date(Long.parseLong(BackendServer.str(user, "regtime")) * 1000)));
        row.addProperty("lfid", BackendServer.str(user, "lfid"));
        row.addProperty("lf_name", level == null ? "" : BackendServer.str(level, "lf_name"));
        return row;
    }

    /** The nearest manager above the user, or null. */
    private JsonObject manager(JsonObject user) {
        for (JsonObject up = parent(user); up != null; up = parent(up)) {
            if ("1".equals(BackendServer.str(up, "is_manager"))) {
                return up;
            }
        }
        return null;
    }

    private JsonObject parent(JsonObject user) {
        String pid = BackendServer.str(user, "pid");
        return pid == null ? null : server.find("users", "id", pid);
    }

    /** Everyone below the user, through any number of referrals. */
    private List<JsonObject> team(String userId) {
        List<JsonObject> team = new ArrayList<>();
        List<JsonObject> next = children(userId);
        while (!next.isEmpty()) {
            List<JsonObject> below = new ArrayList<>();
            for (JsonObject member : next) {
                team.add(member);
                below.addAll(children(id(member)));
            }
            next = below;
        }
        return team;
    }

    /** With start_time and end_time, the members registered between them (both included); else all. */
    private static List<JsonObject> registered(List<JsonObject> team, Map<String, String> form) {
        if (!ranged(form)) {
            return team;
        }
        long start = Long.parseLong(form.get("start_time"));
        long end = Long.parseLong(form.get("end_time"));
        List<JsonObject> members = new ArrayList<>();
        for (JsonObject member : team) {
            long regtime = Long.parseLong(BackendServer.str(member, "regtime"));
            if (regtime >= start && regtime <= end) {
                members.add(member);
            }
        }
        return members;
    }

    private List<JsonObject> children(String userId) {
        return server.findAll("users", "pid", userId);
    }

    private boolean isChild(JsonObject user, String usid) {
        JsonObject child = usid == null ? null : server.find("users", "id", usid);
        return child != null && id(user).equals(BackendServer.str(child, "pid"));
    }

    private List<JsonObject> devices(String userId) {
        List<JsonObject> devices = server.findAll("devices", "user_id", userId);
        devices.sort(Comparator.comparing((JsonObject d) -> BackendServer.str(d, "sn")));
        return devices;
    }

    /** The members' trades between start and end (seconds, both included; null for no bound). */
    private double trade(List<String> ids, Long start, Long end) {
        double sum = 0;
        for (JsonElement e : server.table("team_trades")) {
            JsonObject trade = e.getAsJsonObject();
            long time = Long.parseLong(BackendServer.str(trade, "time"));
            if (ids.contains(BackendServer.str(trade, "user_id"))
                    && (start == null || time >= start) && (end == null || time <= end)) {
                sum += Double.parseDouble(BackendServer.str(trade, "money"));
            }
        }
        return sum;
    }

    private JsonObject backMoney(String userId, String usid) {
        for (JsonElement e : server.table("team_backmoney")) {
            JsonObject setting = e.getAsJsonObject();
            if (userId.equals(BackendServer.str(setting, "user_id")) && usid.equals(BackendServer.str(setting, "usid"))) {
                return setting;
            }
        }
        return null;
    }

    private static boolean ranged(Map<String, String> form) {
        return form.containsKey("start_time") && form.containsKey("end_time");
    }

    /** Page "page" (from 1, the first when not sent) of rows. */
    private static List<JsonObject> page(List<JsonObject> rows, Map<String, String> form) {
        int page = Integer.parseInt(form.getOrDefault("page", "1"));
        int from = Math.min((page - 1) * PAGE_SIZE, rows.size());
        return rows.subList(from, Math.min(from + PAGE_SIZE, rows.size()));
    }

    private static String id(JsonObject user) {
        return BackendServer.str(user, "id");
    }
}
