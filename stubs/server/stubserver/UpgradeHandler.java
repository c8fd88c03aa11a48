package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Upgrade area of the backend stand-in: how far the user is from the level asked for, from the
 * "levels" table (name, type "1" = upgrade by ordering a machine, otherwise by promoting
 * packagenum machines) and the user's activated machines; and the level list of the rate screen,
 * each level with its card rate ("rate"), and what the user's level and the next one charge.
 */
class UpgradeHandler {

    private final BackendServer server;

    UpgradeHandler(BackendServer server) {
        this.server = server;
        server.route("alcgadmin/user/getlevelinfo", this::levelInfo);
        server.route("alcgadmin/upgrade/levellist", this::levelList);
    }

    private JsonObject levelInfo(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        String level = form.getOrDefault("level", "");
        JsonObject next = server.find("levels", "level", level);
        JsonObject data = new JsonObject();
        // 注册来的用户没有 is_manager，是村民
        String manager = BackendServer.str(user, "is_manager");
        data.addProperty("is_manager", manager == null ? "0" : manager);
        data.addProperty("level", level);
        // 没有更高的级别时 name 为空
        data.addProperty("name", next == null ? "" : BackendServer.str(next, "name"));
        if (next != null) {
            data.addProperty("type", BackendServer.str(next, "type"));
            data.addProperty("packagenum", BackendServer.str(next, "packagenum"));
        }
        data.addProperty("already_num", String.valueOf(WalletHandler.activated(server, BackendServer.str(user, "id"))));
        return BackendServer.ok("ok", data);
    }

    private JsonObject levelList(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : server.table("levels")) {
            JsonObject level = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("levelname", BackendServer.str(level, "name"));
            item.addProperty("rate", BackendServer.str(level, "rate"));
            list.add(item);
        }
        String level = BackendServer.str(user, "level");
        JsonObject current = server.find("levels", "level", level);
        JsonObject next = server.find("levels", "level", String.valueOf(Integer.parseInt(level) + 1));
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("text1", "您当前是" + BackendServer.str(current, "name") + "，刷卡费率 "
                + BackendServer.str(current, "rate"));
        data.addProperty("text2", next == null ? "您已是最高等级，享受最低费率"
                : "升级为" + BackendServer.str(next, "name") + "，刷卡费率降至 " + BackendServer.str(next, "rate"));
        return BackendServer.ok("ok", data);
    }
}
