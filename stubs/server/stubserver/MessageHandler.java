package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Messages area of the backend stand-in: the "messages" table, each sent to one user (user_id)
 * or to everyone (user_id "0"). A push names its message by id (the JPush message id), and the
 * app fetches it with pullJpushMsg.
 */
class MessageHandler {

    private final BackendServer server;

    MessageHandler(BackendServer server) {
        this.server = server;
        server.route("alcgadmin/msg/pushList", this::pushList);
        server.route("alcgadmin/msg/pullJpushMsg", this::pullJpushMsg);
    }

    private static boolean isFor(JsonObject message, JsonObject user) {
        String to = BackendServer.str(message, "user_id");
        return "0".equals(to) || to.equals(BackendServer.str(user, "id"));
    }

    /** The user's messages, newest first. */
    private JsonObject pushList(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : server.table("messages")) {
            if (isFor(e.getAsJsonObject(), user)) {
                mine.add(e.getAsJsonObject());
            }
        }
        mine.sort((a, b) -> Long.compare(Long.parseLong(BackendServer.str(b, "addtime")),
                Long.parseLong(BackendServer.str(a, "addtime"))));
        JsonArray list = new JsonArray();
        for (JsonObject message : mine) {
            list.add(message(message));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return BackendServer.ok("ok", data);
    }

    /** One message by id, if it was sent to this user. */
    private JsonObject pullJpushMsg(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        JsonObject message = server.find("messages", "id", form.getOrDefault("id", ""));
        if (message == null || !isFor(message, user)) {
            return BackendServer.fail(20002, "消息不存在");
        }
        return BackendServer.ok("ok", message(message));
    }

    private static JsonObject message(JsonObject record) {
        JsonObject item = new JsonObject();
        item.addProperty("id", BackendServer.str(record, "id"));
        item.addProperty("type", record.get("type").getAsInt());
        item.addProperty("title", BackendServer.str(record, "title"));
        item.addProperty("content", BackendServer.str(record, "content"));
        item.addProperty("addtime", BackendServer.str(record, "addtime"));
        return item;
    }
}
