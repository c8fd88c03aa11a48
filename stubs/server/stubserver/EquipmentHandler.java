package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Equipment area of the backend stand-in: the POS machines of the "devices" table (serial "sn",
 * owner "user_id", "pos_type" as the "pos_types" table names it, "status" "1" = activated,
 * "addtime" when it reached its owner, "transTime" when it was activated), the agents under a user
 * (the users whose "pid" is that user), the transfer of machines to an agent and its records
 * ("pos_changes": from_id, to_id, posids, addtime). Every list comes in pages of PAGE_SIZE; an
 * empty page is answered 20001 "暂无数据".
 */
class EquipmentHandler {

    private static final int PAGE_SIZE = 10;

    private final BackendServer server;

    EquipmentHandler(BackendServer server) {
        this.server = server;
        server.route("alcgadmin/pos/mystock", this::myStock);
        server.route("alcgadmin/pos/mytotalposlist", form -> snList(form, true, false));
        server.route("alcgadmin/pos/myposlist", form -> snList(form, false, false));
        server.route("alcgadmin/pos/noActivatedList", form -> snList(form, true, true));
        server.route("alcgadmin/pos/childrenlist", this::children);
        server.route("alcgadmin/pos/getpostype", this::posTypes);
        server.route("alcgadmin/pos/poslist", this::posList);
        server.route("alcgadmin/user/posMachineChange", this::transfer);
        server.route("alcgadmin/pos/managerstock", this::managerStock);
        server.route("alcgadmin/pos/managerstockdetail", this::managerStockDetail);
        server.route("alcgadmin/pos/poschangewater", this::records);
        server.route("alcgadmin/pos/poschangewaterdetail", this::recordDetail);
    }

    /** 我的库存: own machines, the agents' machines, both together, each with how many are activated. */
    private JsonObject myStock(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        List<JsonObject> own = devicesOf(List.of(id(user)));
        List<JsonObject> childrens = devicesOf(ids(children(user)));
        JsonObject data = new JsonObject();
        data.addProperty("mynum", String.valueOf(own.size()));
        data.addProperty("activied_num_me", String.valueOf(activated(own)));
        data.addProperty("children_num", String.valueOf(childrens.size()));
        data.addProperty("activied_num_chlidren", String.valueOf(activated(childrens)));
        data.addProperty("ljtotal", String.valueOf(own.size() + childrens.size()));
        data.addProperty("activied_num_total", String.valueOf(activated(own) + activated(childrens)));
        data.addProperty("no_activated_num",
                String.valueOf(own.size() + childrens.size() - activated(own) - activated(childrens)));
        return BackendServer.ok("ok", data);
    }

    /**
     * The serials of the user's machines (withAgents: and of the agents' machines; notActivated:
     * only those not activated), those containing trigger_code when it is sent. The not-activated
     * list answers its code as a String, as NotActivatedInfo reads it.
     */
    private JsonObject snList(Map<String, String> form, boolean withAgents, boolean notActivated) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        List<String> owners = new ArrayList<>();
        owners.add(id(user));
        if (withAgents) {
            owners.addAll(ids(children(user)));
        }
        String code = form.getOrDefault("trigger_code", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject device : devicesOf(owners)) {
            if ((!notActivated || !isActivated(device)) && BackendServer.str(device, "sn").contains(code)) {
                rows.add(deviceRow(device));
            }
        }
        JsonObject reply = page(form, rows);
        if (notActivated) {
            JsonObject result = reply.getAsJsonObject("result");
            result.addProperty("code", result.get("code").getAsString());
        }
        return reply;
    }

    /** The agents directly under the user. */
    private JsonObject children(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject child : children(user)) {
            JsonObject row = new JsonObject();
            row.addProperty("usid", id(child));
            row.addProperty("name", BackendServer.str(child, "name"));
            row.addProperty("levelname", BackendServer.str(child, "levelname"));
            rows.add(row);
        }
        return page(form, rows);
    }

    private JsonObject posTypes(Map<String, String> form) {
        if (server.user(form) == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : server.table("pos_types")) {
            JsonObject row = new JsonObject();
            row.addProperty("pos_type", BackendServer.str(e.getAsJsonObject(), "name"));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return BackendServer.ok("ok", data);
    }

    /** The user's own machines in stock (not activated) of pos_type with serials from Posstart to Posend. */
    private JsonObject posList(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        String start = form.getOrDefault("Posstart", "");
        String end = form.getOrDefault("Posend", "");
        JsonObject type = server.find("pos_types", "name", form.getOrDefault("pos_type", ""));
        if (start.isEmpty() || end.isEmpty() || type == null) {
            return BackendServer.fail(20001, "请填写查询信息");
        }
        JsonArray list = new JsonArray();
        for (JsonObject device : devicesOf(List.of(id(user)))) {
            String sn = BackendServer.str(device, "sn");
            if (!isActivated(device) && BackendServer.str(type, "type").equals(BackendServer.str(device, "pos_type"))
                    && sn.compareTo(start) >= 0 && sn.compareTo(end) <= 0) {
                list.add(deviceRow(device));
            }
        }
        if (list.size() == 0) {
            return BackendServer.fail(20002, "没有可下拨的机器");
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return BackendServer.ok("ok", data);
    }

    /** 下拨: idarr ("posid-posid-…") of the user's machines in stock go to usid, an agent under the user. */
    private JsonObject transfer(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        JsonObject agent = server.find("users", "id", form.getOrDefault("usid", ""));
        if (agent == null || !id(user).equals(BackendServer.str(agent, "pid"))) {
            return BackendServer.fail(20003, "代理商不存在");
        }
        String idarr = form.getOrDefault("idarr", "");
        if (idarr.isEmpty()) {
            return BackendServer.fail(20004, "请选择设备");
        }
        List<JsonObject> moving = new ArrayList<>();
        for (String posid : idarr.split("-")) {
            JsonObject device = server.find("devices", "posid", posid);
            if (device == null || !id(user).equals(BackendServer.str(device, "user_id")) || isActivated(device)) {
                return BackendServer.fail(20005, "机器不在您的库存中");
            }
            moving.add(device);
        }
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        JsonArray posids = new JsonArray();
        for (JsonObject device : moving) {
            device.addProperty("user_id", id(agent));
            device.addProperty("addtime", now);
            posids.add(BackendServer.str(device, "posid"));
        }
        JsonObject record = new JsonObject();
        record.addProperty("id", String.valueOf(server.table("pos_changes").size() + 1));
        record.addProperty("from_id", id(user));
        record.addProperty("to_id", id(agent));
        record.add("posids", posids);
        record.addProperty("addtime", now);
        server.table("pos_changes").add(record);
        return BackendServer.ok("下拨成功", null);
    }

    /** Each agent's machines: activated, in stock (not activated) and in all. */
    private JsonObject managerStock(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject child : children(user)) {
            List<JsonObject> devices = devicesOf(List.of(id(child)));
            JsonObject row = new JsonObject();
            row.addProperty("usid", id(child));
            row.addProperty("name", BackendServer.str(child, "name"));
            row.addProperty("levelname", BackendServer.str(child, "levelname"));
            row.addProperty("activied_num", String.valueOf(activated(devices)));
            row.addProperty("lfid_num", String.valueOf(devices.size() - activated(devices)));
            row.addProperty("total", String.valueOf(devices.size()));
            rows.add(row);
        }
        return page(form, rows);
    }

    /** One agent's machines (usid, an agent under the user). */
    private JsonObject managerStockDetail(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        JsonObject agent = server.find("users", "id", form.getOrDefault("usid", ""));
        if (agent == null || !id(user).equals(BackendServer.str(agent, "pid"))) {
            return BackendServer.fail(20003, "代理商不存在");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject device : devicesOf(List.of(id(agent)))) {
            rows.add(deviceRow(device));
        }
        return page(form, rows);
    }

    /** The user's transfers, one row per agent: how many machines in all, and when last; newest first. */
    private JsonObject records(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject record : recordsOf(id(user))) {
            String to = BackendServer.str(record, "to_id");
            JsonObject row = null;
            for (JsonObject r : rows) {
                if (to.equals(BackendServer.str(r, "usid"))) {
                    row = r;
                }
            }
            if (row == null) {
                JsonObject agent = server.find("users", "id", to);
                row = new JsonObject();
                row.addProperty("usid", to);
                row.addProperty("name", BackendServer.str(agent, "name"));
                row.addProperty("levelname", BackendServer.str(agent, "levelname"));
                row.addProperty("count", 0);
                row.addProperty("addtime", BackendServer.str(record, "addtime"));
                rows.add(row);
            }
            row.addProperty("count", row.get("count").getAsInt() + record.getAsJsonArray("posids").size());
        }
        return page(form, rows);
    }

    /** The machines the user transferred to agent usid, each with the time of its transfer; newest first. */
    private JsonObject recordDetail(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        String to = form.getOrDefault("usid", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject record : recordsOf(id(user))) {
            if (to.equals(BackendServer.str(record, "to_id"))) {
                for (JsonElement posid : record.getAsJsonArray("posids")) {
                    JsonObject device = server.find("devices", "posid", posid.getAsString());
                    JsonObject row = deviceRow(device);
                    row.addProperty("addtime", BackendServer.str(record, "addtime"));
                    rows.add(row);
                }
            }
        }
        return page(form, rows);
    }

    /** The user's records, newest first. */
    private List<JsonObject> recordsOf(String userId) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement e : server.table("pos_changes")) {
            if (userId.equals(BackendServer.str(e.getAsJsonObject(), "from_id"))) {
                records.add(0, e.getAsJsonObject());
            }
        }
        records.sort(Comparator.comparing((JsonObject r) -> Long.parseLong(BackendServer.str(r, "addtime"))).reversed());
        return records;
    }

    /** A machine as the lists show it. */
    private JsonObject deviceRow(JsonObject device) {
        JsonObject type = server.find("pos_types", "type", BackendServer.str(device, "pos_type"));
        JsonObject row = new JsonObject();
        row.addProperty("posid", BackendServer.str(device, "posid"));
        row.addProperty("trigger_code", BackendServer.str(device, "sn"));
        row.addProperty("pos_type", type == null ? BackendServer.str(device, "pos_type") : BackendServer.str(type, "name"));
        row.addProperty("is_activated", isActivated(device) ? "1" : "0");
        row.addProperty("transTime", BackendServer.str(device, "transTime"));
        row.addProperty("addtime", BackendServer.str(device, "addtime"));
        return row;
    }

    /** Page "page" (1 when not sent) of rows, as data.list. */
    private static JsonObject page(Map<String, String> form, List<JsonObject> rows) {
        int page = Integer.parseInt(form.getOrDefault("page", "1"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < rows.size() && i < page * PAGE_SIZE; i++) {
            list.add(rows.get(i));
        }
        if (list.size() == 0) {
            return BackendServer.fail(20001, "暂无数据");
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return BackendServer.ok("ok", data);
    }

    /** The machines of these owners, by serial. */
    private List<JsonObject> devicesOf(List<String> owners) {
        List<JsonObject> devices = new ArrayList<>();
        for (JsonElement e : server.table("devices")) {
            if (owners.contains(BackendServer.str(e.getAsJsonObject(), "user_id"))) {
                devices.add(e.getAsJsonObject());
            }
        }
        devices.sort(Comparator.comparing((JsonObject d) -> BackendServer.str(d, "sn")));
        return devices;
    }

    private List<JsonObject> children(JsonObject user) {
        return server.findAll("users", "pid", id(user));
    }

    private static List<String> ids(List<JsonObject> users) {
        List<String> ids = new ArrayList<>();
        for (JsonObject u : users) {
            ids.add(id(u));
        }
        return ids;
    }

    private static String id(JsonObject user) {
        return BackendServer.str(user, "id");
    }

    private static boolean isActivated(JsonObject device) {
        return "1".equals(BackendServer.str(device, "status"));
    }

    private static int activated(List<JsonObject> devices) {
        int count = 0;
        for (JsonObject device : devices) {
            if (isActivated(device)) {
                count++;
            }
        }
        return count;
    }
}
