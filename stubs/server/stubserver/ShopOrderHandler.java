/*
 * Serves the shop's post-purchase requests for the stub backend: the constructor binds each
 * handler to a request path on the given BackendServer, and every handler except the district
 * lookup first resolves the caller from the form and replies with code 20007 when no user comes
 * back. Handlers read the server's tables (shop_orders, shop_addresses, districts, shop_branches,
 * shop_splits, after_sale) and change the objects they get from them. Replies are built through
 * BackendServer.ok and BackendServer.fail, and money amounts are rounded half-up to two decimals.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Shop area of the backend stand-in, after the purchase: the user's orders (the "shop_orders"
 * table), their logistics, the delivery addresses ("shop_addresses") with the province / city /
 * district lists ("districts"), the shop avatar and level, and the branches ("shop_branches") with
 * the profit they brought ("shop_splits").
 * <p>
 * An order record: sn, user_id, type ("1" 手刷机订单, "2" 物料订单), status ("1" 待付款, "2" 待发货,
 * "3" 待收货, "4" 已完成, "5" 交易关闭), addtime (epoch seconds), proid, post_title, img (relative to
 * upload/), price (unit price), num, freight, deliver_type ("快递"/"自提"), pos_model, aid, a_name,
 * a_mobile, province, city, area, address, expressno, express_company, company_code, logistic_phone,
 * logistics_status ("0".."5" as the logistics screen reads it) and logistics (steps {time, context},
 * oldest first).
 */
class ShopOrderHandler {

    /** Orders and branches per page. */
    private static final int PAGE_SIZE = 10;
    /** Sales needed for shop levels V1..V5. */
    private static final int[] LEVELS = {0, 1000, 3000, 6000, 10000};

    private final BackendServer server;

    ShopOrderHandler(BackendServer server) {
        this.server = server;
        server.route("alcgadmin/order/index", this::orders);
        server.route("api.php?m=orderMall&a=detail", this::detail);
        server.route("alcgadmin/order/refund", this::cancel);
        server.route("alcgadmin/order/sureorder", this::confirm);
        server.route("alcgadmin/user/logicquery", this::logistics);
        server.route("alcgadmin/address/index", this::addresses);
        server.route("alcgadmin/address/addpost", this::addAddress);
        server.route("alcgadmin/address/editpost", this::editAddress);
        server.route("alcgadmin/address/defaultadd", this::defaultAddress);
        server.route("alcgadmin/address/deladd", this::deleteAddress);
        server.route("alcgadmin/district/choice_area", this::districts);
        server.route("api.php?m=user&a=get_head_portrait", this::headPortrait);
        server.route("api.php?m=user&a=upload_head_portrait", this::uploadHeadPortrait);
        server.route("api.php?m=account&a=mallSplitList", this::branches);
        server.route("api.php?m=account&a=mallSplitListDetail", this::branchDetail);
        server.route("api.php?m=msg&a=after_buy_service", this::afterSale);
    }

    // ---- orders ----

    /** One page of the user's orders of a kind, newest first; a page with none is refused. */
    private JsonObject orders(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject order : ordersOf(user)) {
            if (BackendServer.str(order, "type").equals(form.getOrDefault("type", "1"))) {
                mine.add(order);
            }
        }
        mine.sort((a, b) -> Long.compare(Long.parseLong(BackendServer.str(b, "addtime")),
                Long.parseLong(BackendServer.str(a, "addtime"))));
        int page = Integer.parseInt(form.getOrDefault("page", "1"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
            JsonObject order = mine.get(i);
            JsonObject item = new JsonObject();
            for (String field : new String[]{"sn", "freight", "addtime", "expressno", "price", "status",
                    "deliver_type", "pos_model", "post_title"}) {
                item.addProperty(field, BackendServer.str(order, field));
            }
            item.addProperty("id", BackendServer.str(order, "sn"));
            item.addProperty("img", imageUrl(BackendServer.str(order, "img")));
            list.add(item);
        }
        if (list.size() == 0) {
            return BackendServer.fail(20001, "暂无订单");
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return BackendServer.ok("ok", data);
    }

    private JsonObject detail(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        JsonObject order = order(user, form.get("sn"));
        if (order == null) {
            return BackendServer.fail(20002, "订单不存在");
        }
        JsonObject data = new JsonObject();
        for (String field : new String[]{"sn", "addtime", "status", "a_name", "a_mobile", "province", "city",
                "area", "address", "express_company", "company_code", "logistic_phone"}) {
            data.addProperty(field, BackendServer.str(order, field));
        }
        BigDecimal freight = new BigDecimal(BackendServer.str(order, "freight"));
        BigDecimal totalPrice = new BigDecimal(BackendServer.str(order, "price"))
                .multiply(new BigDecimal(BackendServer.str(order, "num")));
        data.addProperty("total_num", BackendServer.str(order, "num"));
        data.addProperty("total_price", money(totalPrice));
        data.addProperty("logstic_fee", freight.signum() == 0 ? "免运费" : money(freight));
        data.addProperty("total_money", money(totalPrice.add(freight)));
        data.addProperty("express_bill", BackendServer.str(order, "expressno"));
        JsonObject goods = new JsonObject();
        goods.addProperty("post_title", BackendServer.str(order, "post_title"));
        goods.addProperty("img", imageUrl(BackendServer.str(order, "img")));
        goods.addProperty("price", BackendServer.str(order, "price"));
        goods.addProperty("num", BackendServer.str(order, "num"));
        JsonArray goodsInfo = new JsonArray();
        goodsInfo.add(goods);
        data.add("goods_info", goodsInfo);
        data.add("logistic_info", order.getAsJsonArray("logistics").deepCopy());
        return BackendServer.ok("ok", data);
    }

    /** Cancels an unpaid order: data "success", or "fail" when the order is past paying. */
    private JsonObject cancel(Map<String, String> form) {
        return move(form, "1", "5", "订单已取消", "只有待付款的订单可以取消");
    }

    /** Confirms receipt of a shipped order: data "success", or "fail" when it is not on its way. */
    private JsonObject confirm(Map<String, String> form) {
        return move(form, "3", "4", "已确认收货", "该订单不在待收货状态");
    }

    private JsonObject move(Map<String, String> form, String from, String to, String done, String refused) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        JsonObject order = order(user, form.get("sn"));
        if (order == null) {
            return BackendServer.fail(20002, "订单不存在");
        }
        JsonObject reply;
        if (from.equals(BackendServer.str(order, "status"))) {
            order.addProperty("status", to);
            reply = BackendServer.ok(done, null);
            reply.addProperty("data", "success");
        } else {
            reply = BackendServer.ok(refused, null);
            reply.addProperty("data", "fail");
        }
        return reply;
    }

    /** The steps of the user's shipment with that express number (num), oldest first. */
    private JsonObject logistics(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        String num = form.getOrDefault("num", "");
        for (JsonObject order : ordersOf(user)) {
            if (!num.isEmpty() && num.equals(BackendServer.str(order, "expressno"))) {
                JsonObject data = new JsonObject();
                data.add("logic", order.getAsJsonArray("logistics").deepCopy());
                data.addProperty("status", BackendServer.str(order, "logistics_status"));
                return BackendServer.ok("ok", data);
            }
        }
        return BackendServer.fail(20004, "暂无该运单的物流信息");
    }

    private List<JsonObject> ordersOf(JsonObject user) {
        return server.findAll("shop_orders", "user_id", BackendServer.str(user, "id"));
    }

    private JsonObject order(JsonObject user, String sn) {
        for (JsonObject order : ordersOf(user)) {
            if (BackendServer.str(order, "sn").equals(sn)) {
                return order;
            }
        }
        return null;
    }

    // ---- addresses ----

    /** The user's addresses; an empty list when there are none. */
    private JsonObject addresses(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        JsonArray list = new JsonArray();
        for (JsonObject address : addressesOf(user)) {
            list.add(address.deepCopy());
        }
        list.forEach(e -> e.getAsJsonObject().remove("user_id"));
        JsonObject data = new JsonObject();
        data.add("list", list);
        return BackendServer.ok("ok", data);
    }

    private JsonObject addAddress(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        JsonObject refused = checkAddress(form);
        if (refused != null) {
            return refused;
        }
        int id = 0;
        for (JsonElement e : server.table("shop_addresses")) {
            id = Math.max(id, Integer.parseInt(BackendServer.str(e.getAsJsonObject(), "id")));
        }
        JsonObject address = new JsonObject();
        address.addProperty("id", String.valueOf(id + 1));
        address.addProperty("user_id", BackendServer.str(user, "id"));
        server.table("shop_addresses").add(address);
        fill(user, address, form);
        return BackendServer.ok("添加成功", null);
    }

    private JsonObject editAddress(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        JsonObject address = address(user, form.get("aid"));
        if (address == null) {
            return BackendServer.fail(20006, "收货地址不存在");
        }
        JsonObject refused = checkAddress(form);
        if (refused != null) {
            return refused;
        }
        fill(user, address, form);
        return BackendServer.ok("修改成功", null);
    }

    private JsonObject defaultAddress(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        JsonObject address = address(user, form.get("aid"));
        if (address == null) {
            return BackendServer.fail(20006, "收货地址不存在");
        }
        makeDefault(user, address);
        return BackendServer.ok("设置成功", null);
    }

    private JsonObject deleteAddress(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        JsonObject address = address(user, form.get("aid"));
        if (address == null) {
            return BackendServer.fail(20006, "收货地址不存在");
        }
        for (Iterator<JsonElement> it = server.table("shop_addresses").iterator(); it.hasNext(); ) {
            if (it.next() == address) {
                it.remove();
            }
        }
        return BackendServer.ok("删除成功", null);
    }

    /** Every field is needed, and the mobile has 11 digits. */
    private static JsonObject checkAddress(Map<String, String> form) {
        for (String field : new String[]{"name", "mobile", "province", "city", "area", "address"}) {
            if (form.getOrDefault(field, "").trim().isEmpty()) {
                return BackendServer.fail(20005, "请填写完整的收货信息");
            }
        }
        if (!form.get("mobile").matches("1\\d{10}")) {
            return BackendServer.fail(20005, "请输入正确的11位手机号");
        }
        return null;
    }

    private void fill(JsonObject user, JsonObject address, Map<String, String> form) {
        for (String field : new String[]{"name", "mobile", "province", "city", "area", "address"}) {
            address.addProperty(field, form.get(field).trim());
        }
        if ("1".equals(form.get("isdefault"))) {
            makeDefault(user, address);
        } else {
            address.addProperty("isdefault", "0");
        }
    }

    private void makeDefault(JsonObject user, JsonObject address) {
        for (JsonObject other : addressesOf(user)) {
            other.addProperty("isdefault", "0");
        }
        address.addProperty("isdefault", "1");
    }

    private List<JsonObject> addressesOf(JsonObject user) {
        return server.findAll("shop_addresses", "user_id", BackendServer.str(user, "id"));
    }

    private JsonObject address(JsonObject user, String aid) {
        for (JsonObject address : addressesOf(user)) {
            if (BackendServer.str(address, "id").equals(aid)) {
                return address;
            }
        }
        return null;
    }

    /** Provinces; with province, its cities; with province and city, its districts. */
    private JsonObject districts(Map<String, String> form) {
        String province = form.get("province");
        String city = form.get("city");
        JsonArray list = new JsonArray();
        if (province == null) {
            for (JsonElement e : server.table("districts")) {
                list.add(name(BackendServer.str(e.getAsJsonObject(), "name")));
            }
        } else {
            JsonObject p = server.find("districts", "name", province);
            if (p == null) {
                return BackendServer.fail(20008, "没有该省份");
            }
            JsonObject c = null;
            for (JsonElement e : p.getAsJsonArray("cities")) {
                if (city == null) {
                    list.add(name(BackendServer.str(e.getAsJsonObject(), "name")));
                } else if (city.equals(BackendServer.str(e.getAsJsonObject(), "name"))) {
                    c = e.getAsJsonObject();
                }
            }
            if (city != null) {
                if (c == null) {
                    return BackendServer.fail(20008, "没有该城市");
                }
                for (JsonElement area : c.getAsJsonArray("areas")) {
                    list.add(name(area.getAsString()));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return BackendServer.ok("ok", data);
    }

    private static JsonObject name(String name) {
        JsonObject item = new JsonObject();
        item.addProperty("name", name);
        return item;
    }

    // ---- avatar and level ----

    /** The avatar, the shop level from completed sales, the order counts by status, and the two pages of figures. */
    private JsonObject headPortrait(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        String head = BackendServer.str(user, "head_portrait");
        BigDecimal sold = BigDecimal.ZERO;
        BigDecimal month = BigDecimal.ZERO;
        int[] byStatus = new int[6];
        long monthStart = LocalDate.now().withDayOfMonth(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        List<JsonObject> orders = ordersOf(user);
        for (JsonObject order : orders) {
            int status = Integer.parseInt(BackendServer.str(order, "status"));
            byStatus[status]++;
            BigDecimal total = new BigDecimal(BackendServer.str(order, "price"))
                    .multiply(new BigDecimal(BackendServer.str(order, "num")));
            if (status == 4) {
                sold = sold.add(total);
            }
            if (status != 5 && Long.parseLong(BackendServer.str(order, "addtime")) >= monthStart) {
                month = month.add(total);
            }
        }
        int level = 0;
        while (level < LEVELS.length && sold.compareTo(BigDecimal.valueOf(LEVELS[level])) >= 0) {
            level++;
        }
        BigDecimal disparity = level == LEVELS.length ? BigDecimal.ZERO : BigDecimal.valueOf(LEVELS[level]).subtract(sold);

        JsonObject data = new JsonObject();
        data.addProperty("head_portrait_url", head == null ? "" : head);
        data.addProperty("level", String.valueOf(level));
        data.addProperty("consumption", money(sold));
        data.addProperty("disparity", money(disparity));
        data.addProperty("paying", String.valueOf(byStatus[1]));
        data.addProperty("shipping", String.valueOf(byStatus[2]));
        data.addProperty("receipting", String.valueOf(byStatus[3]));
        data.addProperty("name", BackendServer.str(user, "name"));

        JsonObject first = new JsonObject();
        first.addProperty("order_total_month_price", money(month));
        first.addProperty("order_count", String.valueOf(orders.size()));
        String cunbi = BackendServer.str(user, "cunbi");
        first.addProperty("cunbi_usable", cunbi == null ? "0" : cunbi);
        data.add("first", first);

        BigDecimal today = BigDecimal.ZERO;
        BigDecimal splitMonth = BigDecimal.ZERO;
        long dayStart = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        List<JsonObject> splits = splitsOf(user, null);
        for (JsonObject split : splits) {
            long time = Long.parseLong(BackendServer.str(split, "addtime"));
            BigDecimal money = new BigDecimal(BackendServer.str(split, "money"));
            if (time >= dayStart) {
                today = today.add(money);
            }
            if (time >= monthStart) {
                splitMonth = splitMonth.add(money);
            }
        }
        JsonObject second = new JsonObject();
        BigDecimal total = sum(splits, false);
        second.addProperty("product_total", money(total == null ? BigDecimal.ZERO : total));
        second.addProperty("order_today_account", money(today));
        second.addProperty("order_month_account", money(splitMonth));
        second.addProperty("vip_num", String.valueOf(branchesOf(user).size()));
        data.add("second", second);
        return BackendServer.ok("ok", data);
    }

    /** head_portrait: a Base64 image; kept as the user's avatar under upload/head/. */
    private JsonObject uploadHeadPortrait(Map<String, String> form) throws Exception {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        String encoded = form.getOrDefault("head_portrait", "");
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(encoded);
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length == 0 || ImageIO.read(new ByteArrayInputStream(bytes)) == null) {
            return BackendServer.fail(20009, "头像图片无法识别");
        }
        String path = "head/" + BackendServer.str(user, "id") + "_" + System.currentTimeMillis() + ".jpg";
        user.addProperty("head_portrait", path);
        user.addProperty("head_portrait_size", bytes.length);
        return BackendServer.ok("上传成功", null);
    }

    // ---- branches and their profit ----

    /** The user's branches (p: page) with what each brought, and the totals of the fund. */
    private JsonObject branches(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        List<JsonObject> branches = branchesOf(user);
        int page = Integer.parseInt(form.getOrDefault("p", "1"));
        JsonObject data = new JsonObject();
        if ((page - 1) * PAGE_SIZE < branches.size()) {
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(branches.size(), page * PAGE_SIZE); i++) {
                JsonObject branch = branches.get(i);
                JsonObject item = branch.deepCopy();
                item.remove("user_id");
                BigDecimal money = sum(splitsOf(user, BackendServer.str(branch, "from_usid")), false);
                item.addProperty("money", money(money == null ? BigDecimal.ZERO : money));
                list.add(item);
            }
            data.add("list", list);
        }
        // 没有分润记录时两个合计都没有（null）
        List<JsonObject> splits = splitsOf(user, null);
        BigDecimal total = sum(splits, false);
        BigDecimal usable = sum(splits, true);
        if (total != null) {
            data.addProperty("product_total", money(total));
        }
        if (usable != null) {
            data.addProperty("product_usable", money(usable));
        }
        JsonObject fee = server.state.getAsJsonObject("shop_fund_fee");
        data.addProperty("agency_rate", BackendServer.str(fee, "agency_rate"));
        data.addProperty("fee_static", BackendServer.str(fee, "fee_static"));
        return BackendServer.ok("ok", data);
    }

    /** What one branch (from_usid) brought, newest first. */
    private JsonObject branchDetail(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        String from = form.getOrDefault("from_usid", "");
        boolean mine = false;
        for (JsonObject branch : branchesOf(user)) {
            mine |= from.equals(BackendServer.str(branch, "from_usid"));
        }
        if (!mine) {
            return BackendServer.fail(20010, "没有该分店");
        }
        List<JsonObject> splits = splitsOf(user, from);
        splits.sort((a, b) -> Long.compare(Long.parseLong(BackendServer.str(b, "addtime")),
                Long.parseLong(BackendServer.str(a, "addtime"))));
        JsonArray list = new JsonArray();
        for (JsonObject split : splits) {
            JsonObject item = new JsonObject();
            item.addProperty("post_title", BackendServer.str(split, "post_title"));
            item.addProperty("money", BackendServer.str(split, "money"));
            item.addProperty("addtime", BackendServer.str(split, "addtime"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return BackendServer.ok("ok", data);
    }

    private List<JsonObject> branchesOf(JsonObject user) {
        return server.findAll("shop_branches", "user_id", BackendServer.str(user, "id"));
    }

    /** The user's profit records, from one branch or (from null) all. */
    private List<JsonObject> splitsOf(JsonObject user, String from) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.table("shop_splits")) {
            JsonObject split = e.getAsJsonObject();
            if (BackendServer.str(user, "id").equals(BackendServer.str(split, "user_id"))
                    && (from == null || from.equals(BackendServer.str(split, "from_usid")))) {
                list.add(split);
            }
        }
        return list;
    }

    /** The sum of the records' money (only those not withdrawn yet: status "0"), null when there are none, as SQL's SUM. */
    private static BigDecimal sum(List<JsonObject> splits, boolean usableOnly) {
        BigDecimal sum = null;
        for (JsonObject split : splits) {
            if (!usableOnly || "0".equals(BackendServer.str(split, "status"))) {
                BigDecimal money = new BigDecimal(BackendServer.str(split, "money"));
                sum = sum == null ? money : sum.add(money);
            }
        }
        return sum;
    }

    // ---- after-sale ----

    private JsonObject afterSale(Map<String, String> form) {
        if (server.user(form) == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        JsonObject data = new JsonObject();
        data.add("list", server.table("after_sale").deepCopy());
        return BackendServer.ok("ok", data);
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String imageUrl(String img) {
        return System.getProperty("server_host", "http://127.0.0.1:18080/") + "upload/" + img;
    }
}
