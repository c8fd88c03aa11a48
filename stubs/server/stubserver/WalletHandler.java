package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Wallet area of the backend stand-in: the wallet's five balances (each a total and the part that
 * can be withdrawn), the withdrawal fees and the switches, per user from the "wallets" table; a
 * withdrawal to the bound Alipay account, which lowers that balance and adds a bill, and the
 * binding of the account with an SMS code; the bills ("bills": income, type "1", and
 * withdrawals), the collections ("gatherings", "mall" "1" for the shop's) and the profit shares
 * ("profits"). Lists come newest first, ten rows a page; a page with no rows is refused.
 */
class WalletHandler {

    /** The five balances, as the reply names them ("_total" and "_usable" follow). */
    private static final String[] KINDS = {"deposit", "vip_back_money", "back_money", "commission", "split"};

    /** The balance that withdrawal type (account_type) 1..5 takes from. */
    private static final String[] WITHDRAW_KINDS = {"split", "deposit", "commission", "back_money", "vip_back_money"};
    private static final int PAGE_SIZE = 10;
    /** 每笔提现的最低金额(元) */
    private static final int MIN_WITHDRAW = 10;

    private final BackendServer server;

    WalletHandler(BackendServer server) {
        this.server = server;
        server.route("alcgadmin/account/mywallet", this::myWallet);
        server.route("alcgadmin/alipayapppay/choice_ali_withdraw", this::withdraw);
        server.route("alcgadmin/alipayapppay/getalicode", this::aliCode);
        server.route("alcgadmin/alipayapppay/bindingaliaccount", this::bindAli);
        server.route("alcgadmin/account/accountlist", this::bills);
        server.route("alcgadmin/account/accountdetail", this::bill);
        server.route("api.php?m=orderFtf&a=lists", form -> gatherings(form, "0"));
        server.route("api.php?m=orderFtf&a=bg_lists", form -> gatherings(form, "1"));
        server.route("api.php?m=account&a=cashList", this::settlements);
        server.route("api.php?m=account&a=splitList", this::profits);
    }

    private JsonObject myWallet(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        JsonObject wallet = wallet(user);
        JsonObject data = new JsonObject();
        for (String kind : KINDS) {
            data.addProperty(kind + "_total", money(wallet, kind + "_total"));
            data.addProperty(kind + "_usable", money(wallet, kind + "_usable"));
        }
        // 保证金红包要有一台已激活的机器才能提
        data.addProperty("deposit_switch", activated(server, BackendServer.str(user, "id")) > 0 ? "1" : "0");
        data.addProperty("vip_back_money_switch", BackendServer.str(wallet, "vip_back_money_switch"));
        data.addProperty("vip_switch", BackendServer.str(wallet, "vip_switch"));
        data.addProperty("closing_date", BackendServer.str(wallet, "closing_date"));
        // feelist[i] is the fee of withdrawal type i + 1
        JsonArray feelist = new JsonArray();
        for (int type = 1; type <= server.table("withdraw_fees").size(); type++) {
            JsonObject fee = server.find("withdraw_fees", "type", String.valueOf(type));
            JsonObject item = new JsonObject();
            item.addProperty("fee_rate", BackendServer.str(fee, "fee_rate"));
            item.addProperty("fee_static", BackendServer.str(fee, "fee_static"));
            feelist.add(item);
        }
        data.add("feelist", feelist);
        return BackendServer.ok("ok", data);
    }

    /** The user's wallet; a user without one (just registered) gets an empty one, its red packet due 30 days after registering. */
    private JsonObject wallet(JsonObject user) {
        String id = BackendServer.str(user, "id");
        JsonObject wallet = server.find("wallets", "user_id", id);
        if (wallet == null) {
            wallet = new JsonObject();
            wallet.addProperty("user_id", id);
            for (String kind : KINDS) {
                wallet.addProperty(kind + "_total", 0);
                wallet.addProperty(kind + "_usable", 0);
            }
            long regtime = Long.parseLong(BackendServer.str(user, "regtime"));
            wallet.addProperty("closing_date", String.valueOf(regtime + 30 * 24 * 3600));
            wallet.addProperty("vip_switch", "0");
            wallet.addProperty("vip_back_money_switch", "0");
            server.table("wallets").add(wallet);
        }
        return wallet;
    }

    /** How many of the user's machines (the "devices" table) are activated. */
    static int activated(BackendServer server, String userId) {
        int count = 0;
        for (JsonElement e : server.table("devices")) {
            JsonObject device = e.getAsJsonObject();
            if (userId.equals(BackendServer.str(device, "user_id")) && "1".equals(BackendServer.str(device, "status"))) {
                count++;
            }
        }
        return count;
    }

    private static String money(JsonObject wallet, String field) {
        return String.format("%.2f", wallet.get(field).getAsDouble());
    }

    private JsonObject withdraw(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        String type = form.getOrDefault("account_type", "");
        if (!type.matches("[1-5]")) {
            return BackendServer.fail(20011, "提现类型错误");
        }
        long cents;
        try {
            cents = Math.round(Double.parseDouble(form.getOrDefault("money", "")) * 100);
        } catch (NumberFormatException e) {
            return BackendServer.fail(20012, "请输入正确的提现金额");
        }
        String alipay = BackendServer.str(user, "alipay_no");
        if (alipay == null || alipay.isEmpty()) {
            return BackendServer.fail(20013, "请先绑定支付宝帐号");
        }
        if (cents < MIN_WITHDRAW * 100) {
            return BackendServer.fail(20014, "每笔提现，最低金额为" + MIN_WITHDRAW + "元");
        }
        JsonObject wallet = wallet(user);
        String usableField = WITHDRAW_KINDS[Integer.parseInt(type) - 1] + "_usable";
        long usable = Math.round(wallet.get(usableField).getAsDouble() * 100);
        if (cents > usable) {
            return BackendServer.fail(20015, "提现金额超过可提现余额");
        }
        wallet.addProperty(usableField, (usable - cents) / 100.0);

        JsonObject fee = server.find("withdraw_fees", "type", type);
        double rate = Double.parseDouble(BackendServer.str(fee, "fee_rate"));
        double feeStatic = Double.parseDouble(BackendServer.str(fee, "fee_static"));
        String id = String.valueOf(server.table("bills").size() + 1);
        String name = BackendServer.str(user, "alipay_name");
        JsonObject bill = new JsonObject();
        bill.addProperty("id", id);
        bill.addProperty("user_id", BackendServer.str(user, "id"));
        bill.addProperty("order_sn", "TX" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", Integer.parseInt(id)));
        bill.addProperty("account_time", String.valueOf(System.currentTimeMillis() / 1000));
        bill.addProperty("type", "2");
        bill.addProperty("account_type", type);
        bill.addProperty("order_money", money(cents));
        bill.addProperty("toname", name != null ? name : BackendServer.str(user, "name"));
        bill.addProperty("mobile", BackendServer.str(user, "mobile"));
        bill.addProperty("level", BackendServer.str(user, "lfid"));
        bill.addProperty("ct_name", "支付宝");
        bill.addProperty("fee_rate", BackendServer.str(fee, "fee_rate"));
        bill.addProperty("fee_static", BackendServer.str(fee, "fee_static"));
        bill.addProperty("real_money", String.format("%.2f", cents / 100.0 * (1 - rate) - feeStatic));
        bill.addProperty("balance", money(usable - cents));
        bill.addProperty("status", "1");
        server.table("bills").add(bill);
        return BackendServer.ok("提现申请已提交", null);
    }

    /** The SMS code for binding an Alipay account goes to the user's own mobile. */
    private JsonObject aliCode(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        server.sendSms(BackendServer.str(user, "mobile"));
        return BackendServer.ok("发送成功", null);
    }

    private JsonObject bindAli(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        String account = form.getOrDefault("account_num", "").trim();
        String name = form.getOrDefault("account_name", "").trim();
        if (account.isEmpty() || name.isEmpty()) {
            return BackendServer.fail(20016, "请输入支付宝帐号和姓名");
        }
        String code = server.smsCode(BackendServer.str(user, "mobile"));
        if (code == null || !code.equals(form.get("code"))) {
            return BackendServer.fail(20004, "短信验证码错误");
        }
        user.addProperty("alipay_no", account);
        user.addProperty("alipay_name", name);
        return BackendServer.ok("支付宝帐号绑定成功", null);
    }

    /** One page of the user's bills, with the income and expense totals of all of them. */
    private JsonObject bills(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        List<JsonObject> bills = rows("bills", user, "account_time", bill -> true);
        long pay = 0;
        long comein = 0;
        for (JsonObject bill : bills) {
            if ("1".equals(BackendServer.str(bill, "type"))) {
                comein += cents(bill, "account");
            } else {
                pay += cents(bill, "order_money");
            }
        }
        JsonArray list = page(bills, form.get("page"));
        if (list.size() == 0) {
            return BackendServer.fail(20010, "暂无账单");
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("paytotal", money(pay));
        data.addProperty("comeintotal", money(comein));
        return BackendServer.ok("ok", data);
    }

    /** One of the user's bills; name is the other side: who paid in, or the account paid out to. */
    private JsonObject bill(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        JsonObject bill = server.find("bills", "id", form.getOrDefault("id", ""));
        if (bill == null || !BackendServer.str(user, "id").equals(BackendServer.str(bill, "user_id"))) {
            return BackendServer.fail(20017, "账单不存在");
        }
        JsonObject data = bill.deepCopy();
        boolean income = "1".equals(BackendServer.str(bill, "type"));
        data.addProperty("name", BackendServer.str(bill, income ? "fromname" : "toname"));
        return BackendServer.ok("ok", data);
    }

    /** Collections in the date range (starttime/endtime, yyyy-MM-dd, either may be empty); the total counts the paid ones. */
    private JsonObject gatherings(Map<String, String> form, String mall) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        List<JsonObject> rows = rows("gatherings", user, "addtime",
                row -> mall.equals(BackendServer.str(row, "mall")) && inRange(row, "addtime", form));
        return withTotal(rows, "money", form.get("p"));
    }

    /** Withdrawals as settlements: type "2" those of the profit share (account_type "1"), type "1" the others. */
    private JsonObject settlements(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        boolean split = "2".equals(form.get("type"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject bill : rows("bills", user, "account_time", bill -> !"1".equals(BackendServer.str(bill, "type"))
                && split == "1".equals(BackendServer.str(bill, "account_type")) && inRange(bill, "account_time", form))) {
            JsonObject row = new JsonObject();
            row.addProperty("sn", BackendServer.str(bill, "order_sn"));
            row.addProperty("addtime", BackendServer.str(bill, "account_time"));
            row.addProperty("money", BackendServer.str(bill, "order_money"));
            for (String field : new String[]{"ct_name", "real_money", "fee_rate", "fee_static", "status"}) {
                row.addProperty(field, BackendServer.str(bill, field));
            }
            row.addProperty("total", BackendServer.str(bill, "balance"));
            rows.add(row);
        }
        return withTotal(rows, "money", form.get("p"));
    }

    /** Profit shares of one type ("3" ordinary, "6" from upgrades), optionally of the members whose mobile holds search. */
    private JsonObject profits(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        String type = form.getOrDefault("type", "");
        String search = form.getOrDefault("search", "").trim();
        List<JsonObject> rows = rows("profits", user, "addtime", row -> type.equals(BackendServer.str(row, "type"))
                && BackendServer.str(row, "us_mobile").contains(search));
        JsonArray list = page(rows, form.get("p"));
        if (list.size() == 0) {
            return BackendServer.fail(20010, "暂无数据");
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return BackendServer.ok("ok", data);
    }

    /** One page of rows and total_money, the sum of the paid rows' field (status "1"). */
    private JsonObject withTotal(List<JsonObject> rows, String field, String page) {
        long total = 0;
        for (JsonObject row : rows) {
            if ("1".equals(BackendServer.str(row, "status"))) {
                total += cents(row, field);
            }
        }
        JsonArray list = page(rows, page);
        if (list.size() == 0) {
            return BackendServer.fail(20010, "暂无数据");
        }
        JsonObject data = new JsonObject();
        data.addProperty("total_money", money(total));
        data.add("list", list);
        return BackendServer.ok("ok", data);
    }

    /** The user's rows of a table that pass the filter, newest (by the time field) first. */
    private List<JsonObject> rows(String table, JsonObject user, String timeField, Predicate<JsonObject> filter) {
        String id = BackendServer.str(user, "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (id.equals(BackendServer.str(row, "user_id")) && filter.test(row)) {
                rows.add(row);
            }
        }
        rows.sort((a, b) -> Long.compare(Long.parseLong(BackendServer.str(b, timeField)), Long.parseLong(BackendServer.str(a, timeField))));
        return rows;
    }

    /** Page p (from 1; empty means 1) of the rows. */
    private static JsonArray page(List<JsonObject> rows, String p) {
        int page = p == null || p.isEmpty() ? 1 : Integer.parseInt(p);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < rows.size() && i < page * PAGE_SIZE; i++) {
            list.add(rows.get(i));
        }
        return list;
    }

    /** Whether the row's time falls within the days starttime..endtime; a bound that is empty (or "null") is open. */
    private static boolean inRange(JsonObject row, String timeField, Map<String, String> form) {
        long time = Long.parseLong(BackendServer.str(row, timeField));
        Long start = dayStart(form.get("starttime"));
        Long end = dayStart(form.get("endtime"));
        return (start == null || time >= start) && (end == null || time < end + 24 * 3600);
    }

    /** The start of a yyyy-MM-dd day in epoch seconds, in the zone the app shows times in; null if it is no date. */
    private static Long dayStart(String date) {
        try {
            return LocalDate.parse(date).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static long cents(JsonObject row, String field) {
        return Math.round(Double.parseDouble(BackendServer.str(row, field)) * 100);
    }

    private static String money(long cents) {
        return String.format("%.2f", cents / 100.0);
    }
}
