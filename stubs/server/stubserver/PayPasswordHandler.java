package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Pay-password area of the backend stand-in: the user sets the pay password once (six digits),
 * and resets it with an SMS code sent to the user's own mobile. The password is kept on the user
 * ("paypassword", and "paypasswordstatus" becomes "1", as login reports it).
 */
class PayPasswordHandler {

    private final BackendServer server;

    PayPasswordHandler(BackendServer server) {
        this.server = server;
        server.route("api.php?m=convenientPay&a=settingpaypassword", this::set);
        server.route("api.php?m=convenientPay&a=resetpaypwdsms", this::sms);
        server.route("api.php?m=convenientPay&a=resetpaypwd", this::reset);
    }

    private JsonObject set(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        if ("1".equals(BackendServer.str(user, "paypasswordstatus"))) {
            return BackendServer.fail(20021, "已设置安全密码，请使用重置安全密码");
        }
        return store(user, form.getOrDefault("paypassword", ""), "安全密码设置成功");
    }

    private JsonObject sms(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        String mobile = BackendServer.str(user, "mobile");
        if (!mobile.equals(form.get("mobile"))) {
            return BackendServer.fail(20022, "手机号与当前帐号不符");
        }
        server.sendSms(mobile);
        return BackendServer.ok("发送成功", null);
    }

    private JsonObject reset(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        String code = server.smsCode(BackendServer.str(user, "mobile"));
        if (code == null || !code.equals(form.get("code"))) {
            return BackendServer.fail(20004, "短信验证码错误");
        }
        return store(user, form.getOrDefault("paypassword", ""), "安全密码重置成功");
    }

    private static JsonObject store(JsonObject user, String password, String msg) {
        if (!password.matches("\\d{6}")) {
            return BackendServer.fail(20023, "安全密码须为6位数字");
        }
        user.addProperty("paypassword", password);
        user.addProperty("paypasswordstatus", "1");
        return BackendServer.ok(msg, null);
    }
}
