package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Upgrade area of the backend stand-in: how far the user is from the level asked for, from the
 * "levels" table (name, type "1" = upgrade by ordering a machine, otherwise by promoting
 * packagenum machines) and the user's activated machines.
 */
class UpgradeHandler {

    private final BackendServer server;

    UpgradeHandler(BackendServer server) {
        this.server = server;
        server.route("alcgadmin/user/getlevelinfo", this::levelInfo);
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
}
