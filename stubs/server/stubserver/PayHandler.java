package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;

/**
 * Orders, registrations and the turntable of the backend stand-in:
 * <ul>
 * <li>buying 小草 (type "1", the user's "caoprice") or 大V (otherwise, "vprice"): the description
 * pages ("…/desc_cao_web/token/&lt;token&gt;", plain HTML) and the order ("upgrade_orders"), which
 * stays unpaid: Alipay is a stand-in that never pays;</li>
 * <li>the registrations of a machine ("registrations"): a new user's deposit refund, a new user's
 * subsidy, an old user's card. The machine must be one of the user's activated "devices", not yet
 * registered, and the new user's mobile a registered user;</li>
 * <li>the turntable: each user's draws left ("draws"), a prize picked at random from "prizes"
 * (prizeid from 1, one per sector of the app's wheel) and written to "draw_records". Its replies
 * carry the code as a string, as the app's beans read it.</li>
 * </ul>
 */
class PayHandler {

    private final BackendServer server;
    private final Random random = new Random();

    PayHandler(BackendServer server, HttpServer http) {
        this.server = server;
        http.createContext("/alcgadmin/upgrade/desc_cao_web/", exchange -> page(exchange, "1"));
        http.createContext("/alcgadmin/upgrade/desc_bigv_web/", exchange -> page(exchange, "2"));
        server.route("alcgadmin/posgoods/buymanager", this::buyManager);
        server.route("alcgadmin/user/activatepos", form -> register(form, "refund"));
        server.route("alcgadmin/pos/activatepos", form -> register(form, "subsidy"));
        server.route("alcgadmin/user/olduserlevelup", form -> register(form, "old"));
        server.route("alcgadmin/activity/turntablelist", this::turntableList);
        server.route("alcgadmin/activity/turntable", this::turntable);
    }

    private static String goods(String type) {
        return "1".equals(type) ? "小草" : "大V";
    }

    private static String price(JsonObject user, String type) {
        return BackendServer.str(user, "1".equals(type) ? "caoprice" : "vprice");
    }

    /** The path ends in "/token/<token>": the page tells that user the price. */
    private void page(HttpExchange exchange, String type) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String token = path.substring(path.lastIndexOf('/') + 1);
        JsonObject user = server.find("users", "token", token);
        String html;
        if (user == null) {
            html = "<html><body><p>请先登录</p></body></html>";
        } else {
            html = "<html><head><meta charset=\"utf-8\"><title>购买" + goods(type) + "</title></head><body><h3>购买"
                    + goods(type) + "</h3><p>价格 ￥" + price(user, type) + "</p><p>" + BackendServer.str(user, "name")
                    + "，提交申请并支付后，一个工作日内我司工作人员会与您联系办理代理商相关手续。</p></body></html>";
        }
        System.out.println("HTTP " + path + " -> page");
        byte[] body = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject buyManager(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        String type = form.get("type");
        JsonArray orders = server.table("upgrade_orders");
        String sn = "UP" + System.currentTimeMillis() + (orders.size() + 1);
        JsonObject order = new JsonObject();
        order.addProperty("order_sn", sn);
        order.addProperty("user_id", BackendServer.str(user, "id"));
        order.addProperty("type", type);
        order.addProperty("wxnum", form.get("wxnum"));
        order.addProperty("mobile", form.get("mobile"));
        order.addProperty("name", form.get("name"));
        order.addProperty("amount", price(user, type));
        // 0 未支付：只有支付宝的回调会改它
        order.addProperty("status", "0");
        order.addProperty("addtime", String.valueOf(System.currentTimeMillis() / 1000));
        orders.add(order);
        JsonObject data = new JsonObject();
        data.addProperty("order_info", "method=alipay.trade.app.pay&biz_content={\"out_trade_no\":\"" + sn
                + "\",\"total_amount\":\"" + price(user, type) + "\",\"subject\":\"购买" + goods(type) + "\"}");
        return BackendServer.ok("下单成功", data);
    }

    private JsonObject register(Map<String, String> form, String kind) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        String sn = form.getOrDefault("trigger_code", "");
        JsonObject device = server.find("devices", "sn", sn);
        if (device == null) {
            return BackendServer.fail(27001, "机器编码不存在");
        }
        if (!BackendServer.str(user, "id").equals(BackendServer.str(device, "user_id"))) {
            return BackendServer.fail(27002, "该机器不在您的名下");
        }
        if (!"1".equals(BackendServer.str(device, "status"))) {
            return BackendServer.fail(27003, "该机器尚未激活，请先激活立刷POS");
        }
        if (server.find("registrations", "sn", sn) != null) {
            return BackendServer.fail(27004, "该机器已登记");
        }
        JsonObject record = new JsonObject();
        record.addProperty("sn", sn);
        record.addProperty("user_id", BackendServer.str(user, "id"));
        record.addProperty("type", kind);
        String msg;
        if (kind.equals("old")) {
            record.addProperty("card_no", form.get("card_no"));
            msg = "提交成功";
        } else {
            // 退押金登记填的是新用户的手机号和姓名，领补贴登记填的是新用户的村菇梦帐号和立刷预留手机号
            String mobile = form.get(kind.equals("refund") ? "mobile" : "cgmobile");
            if (server.find("users", "mobile", mobile) == null) {
                return BackendServer.fail(27005, "该手机号未注册村菇梦帐号");
            }
            record.addProperty("mobile", mobile);
            if (kind.equals("refund")) {
                record.addProperty("name", form.get("name"));
                msg = "登记成功，用户" + mobile + "可前往“钱包”-“用户押金返现”提现押金";
            } else {
                record.addProperty("lsmobile", form.get("lsmobile"));
                msg = "登记成功，用户" + mobile + "可在“钱包”领取新用户激活补贴";
            }
        }
        record.addProperty("addtime", String.valueOf(System.currentTimeMillis() / 1000));
        server.table("registrations").add(record);
        return BackendServer.ok(msg, null);
    }

    /** The user's record in "draws", or null: a user without one has no draws. */
    private JsonObject draws(JsonObject user) {
        return server.find("draws", "user_id", BackendServer.str(user, "id"));
    }

    private JsonObject turntableList(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return reply("20007", "请先登录", null);
        }
        JsonObject data = new JsonObject();
        JsonObject draws = draws(user);
        data.addProperty("count", draws == null ? "0" : BackendServer.str(draws, "count"));
        return reply("10000", "ok", data);
    }

    private JsonObject turntable(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return reply("20007", "请先登录", null);
        }
        JsonObject draws = draws(user);
        int count = draws == null ? 0 : Integer.parseInt(BackendServer.str(draws, "count"));
        if (count <= 0) {
            return reply("27011", "您的抽奖次数已用完", null);
        }
        JsonArray prizes = server.table("prizes");
        JsonObject prize = prizes.get(random.nextInt(prizes.size())).getAsJsonObject();
        draws.addProperty("count", String.valueOf(count - 1));
        JsonObject record = new JsonObject();
        record.addProperty("user_id", BackendServer.str(user, "id"));
        record.addProperty("prizeid", BackendServer.str(prize, "prizeid"));
        record.addProperty("addtime", String.valueOf(System.currentTimeMillis() / 1000));
        server.table("draw_records").add(record);
        JsonObject data = new JsonObject();
        data.addProperty("prizeid", BackendServer.str(prize, "prizeid"));
        return reply("10000", "恭喜抽中" + BackendServer.str(prize, "name"), data);
    }

    /** A reply whose result.code is a string. */
    private static JsonObject reply(String code, String msg, JsonElement data) {
        JsonObject reply = BackendServer.ok(msg, data);
        reply.getAsJsonObject("result").addProperty("code", code);
        return reply;
    }
}
