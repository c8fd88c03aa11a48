package stubserver;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Account area of the backend stand-in: SMS codes (the SMS gateway is a stand-in too: a code is
 * written to the log as "SMS <mobile> <code>" and kept for the check), register, reset password,
 * login, the login notice, logout and the version check.
 */
class AccountHandler {

    private final BackendServer server;
    /** mobile -> the last SMS code sent to it */
    final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new Random();

    AccountHandler(BackendServer server) {
        this.server = server;
        server.route("alcgadmin/user/getsmscode", form -> sms(form, false));
        server.route("alcgadmin/user/resetpwdsms", form -> sms(form, true));
        server.route("alcgadmin/user/reg", this::register);
        server.route("alcgadmin/user/resetpwd", this::resetPassword);
        server.route("alcgadmin/user/login", this::login);
        server.route("alcgadmin/msg/pushMsg", form -> BackendServer.ok("ok", server.state.get("notice")));
        server.route("alcgadmin/user/loginout", this::logout);
        server.route("alcgadmin/upgrade/versionupgrade", this::version);
    }

    private JsonObject sms(Map<String, String> form, boolean reset) throws Exception {
        String mobile = form.getOrDefault("mobile", "");
        String question = form.getOrDefault("question", "");
        if (question.isEmpty() || !md5(question + "cungu").equals(form.get("answer"))) {
            return BackendServer.fail(20001, "图文验证码错误");
        }
        boolean known = server.find("users", "mobile", mobile) != null;
        if (reset && !known) {
            return BackendServer.fail(20002, "该手机号未注册");
        }
        if (!reset && known) {
            return BackendServer.fail(20003, "该手机号已注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("SMS " + mobile + " " + code);
        return BackendServer.ok("发送成功", null);
    }

    private boolean codeMatches(Map<String, String> form) {
        String code = smsCodes.get(form.get("mobile"));
        return code != null && code.equals(form.get("code"));
    }

    private JsonObject register(Map<String, String> form) {
        if (!codeMatches(form)) {
            return BackendServer.fail(20004, "短信验证码错误");
        }
        if (server.find("users", "mobile", form.get("mobile")) != null) {
            return BackendServer.fail(20003, "该手机号已注册");
        }
        JsonObject referrer = server.find("users", "mobile", form.getOrDefault("invite_mobile", ""));
        if (referrer == null) {
            return BackendServer.fail(20005, "推荐人不存在");
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", String.valueOf(100 + server.table("users").size()));
        user.addProperty("pid", BackendServer.str(referrer, "id"));
        user.addProperty("mobile", form.get("mobile"));
        user.addProperty("password", form.get("password"));
        user.addProperty("name", form.getOrDefault("realname", ""));
        user.addProperty("status", "0");
        user.addProperty("level", "1");
        user.addProperty("levelname", "村民");
        user.addProperty("paypasswordstatus", "0");
        user.addProperty("is_manager", "0");
        user.addProperty("isFirstLogin", "1");
        user.addProperty("lfid", "1");
        user.addProperty("RBAW", "0");
        user.addProperty("regtime", String.valueOf(System.currentTimeMillis() / 1000));
        user.addProperty("card_no", "");
        user.addProperty("alipay_no", "");
        user.addProperty("freepay_switch", "0");
        // 小草 and 大V cost what the stand-in holds for every user; the referrer's record has them
        user.addProperty("caoprice", BackendServer.str(referrer, "caoprice"));
        user.addProperty("vprice", BackendServer.str(referrer, "vprice"));
        server.table("users").add(user);
        smsCodes.remove(form.get("mobile"));
        return BackendServer.ok("注册成功", null);
    }

    private JsonObject resetPassword(Map<String, String> form) {
        JsonObject user = server.find("users", "mobile", form.get("mobile"));
        if (user == null) {
            return BackendServer.fail(20002, "该手机号未注册");
        }
        if (!codeMatches(form)) {
            return BackendServer.fail(20004, "短信验证码错误");
        }
        user.addProperty("password", form.get("password"));
        smsCodes.remove(form.get("mobile"));
        return BackendServer.ok("密码重置成功", null);
    }

    private JsonObject login(Map<String, String> form) {
        JsonObject user = server.find("users", "mobile", form.get("mobile"));
        if (user == null || !form.getOrDefault("password", "").equals(BackendServer.str(user, "password"))) {
            return BackendServer.fail(20006, "账号或密码错误");
        }
        user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        user.addProperty("logintime", String.valueOf(System.currentTimeMillis() / 1000));
        // the reply adds the images that upload/ serves: the user's referral code and the first-login advertisement
        String host = System.getProperty("server_host", "http://127.0.0.1:18080/");
        JsonObject reply = user.deepCopy();
        reply.addProperty("tcImgurl", host + "upload/tc/" + BackendServer.str(user, "id") + ".png");
        reply.addProperty("firstLoginImgurl", host + "upload/ad/first_login.png");
        // the advertisement shows once: a later login is no longer the first
        user.addProperty("isFirstLogin", "0");
        return BackendServer.ok("登录成功", reply);
    }

    private JsonObject logout(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        user.remove("token");
        return BackendServer.ok("退出成功", null);
    }

    private JsonObject version(Map<String, String> form) {
        JsonObject version = server.state.getAsJsonObject("version");
        int sent = Integer.parseInt(form.getOrDefault("version_code", "0"));
        JsonObject data = new JsonObject();
        String isUpdate = "0";
        if (version.get("version_code").getAsInt() > sent) {
            isUpdate = version.get("force").getAsBoolean() ? "2" : "1";
        }
        data.addProperty("is_update", isUpdate);
        data.addProperty("down_url", BackendServer.str(version, "down_url"));
        data.addProperty("version_desc", BackendServer.str(version, "version_desc"));
        return BackendServer.ok("ok", data);
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
