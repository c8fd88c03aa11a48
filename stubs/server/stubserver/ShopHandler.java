package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Shop area of the backend stand-in, the buying side: the goods ("shop_goods": kind "1" a POS
 * machine of a category, kind "2" goods of a level cate_id 1..4; images relative to upload/), the
 * categories ("shop_categories"), the store's switches ("shop_mall"), each user's cart
 * ("shop_carts") and the creation of orders in "shop_orders" (unpaid, status "1"; fields as
 * ShopOrderHandler describes them, type = the goods' kind). The goods' pages ("/shop/goods/intro?id="
 * its content, "/shop/goods/params?id=" its subcontent, "/upload/api.php?m=goods&a=desc_web" both)
 * and the pay QR page ("/shop/pay/qr?sn=") are plain HTML.
 */
class ShopHandler {

    private final BackendServer server;
    /** Buy-now purchases waiting for their order to be submitted, by sn: user_id, proid, num. */
    private final Map<String, JsonObject> pending = new HashMap<>();
    private int snCounter;

    ShopHandler(BackendServer server, HttpServer http) {
        this.server = server;
        if (!server.state.has("shop_orders")) {
            server.state.add("shop_orders", new JsonArray());
        }
        server.route("api.php?m=goods&a=index", this::hotGoods);
        server.route("api.php?m=goods&a=navigation_bar", this::levelGoods);
        server.route("alcgadmin/posgoods/categorylist", this::categories);
        server.route("alcgadmin/posgoods/mallindex", this::categoryGoods);
        server.route("alcgadmin/posgoods/detail", this::detail);
        server.route("alcgadmin/posgoods/buy", this::buyNow);
        server.route("alcgadmin/posgoods/newpurcharse", this::submitOrder);
        server.route("alcgadmin/posgoods/paytypelist", this::payType);
        server.route("api.php?m=goodsCart&a=join_cart", this::joinCart);
        server.route("api.php?m=goodsCart&a=index", this::cart);
        server.route("api.php?m=goodsCart&a=edit_checked_status", this::check);
        server.route("api.php?m=goodsCart&a=all_checked_status", this::checkAll);
        server.route("api.php?m=goodsCart&a=edit_num", this::changeNum);
        server.route("api.php?m=goodsCart&a=delete_checked_cart", this::deleteFromCart);
        server.route("api.php?m=goodsCart&a=purchase", this::purchase);
        server.route("api.php?m=mspay&a=alipay_scan", form -> qrPage(form, "alipay"));
        server.route("api.php?m=mspay&a=wxpay_scan", form -> qrPage(form, "wxpay"));
        http.createContext("/shop/goods/", this::goodsPage);
        http.createContext("/upload/api.php", this::goodsPage);
        http.createContext("/shop/pay/", this::payPage);
    }

    private static String host() {
        return System.getProperty("server_host", "http://127.0.0.1:18080/");
    }

    // ---- goods ----

    /** The hot goods, the first-open advertisement switch and the store's share link. */
    private JsonObject hotGoods(Map<String, String> form) {
        JsonArray list = new JsonArray();
        for (JsonObject goods : goods()) {
            if ("1".equals(BackendServer.str(goods, "hot"))) {
                JsonObject item = new JsonObject();
                for (String field : new String[]{"id", "name", "price", "subname", "main_pic"}) {
                    item.addProperty(field, BackendServer.str(goods, field));
                }
                list.add(item);
            }
        }
        JsonObject mall = server.state.getAsJsonObject("shop_mall");
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("mallswitch", BackendServer.str(mall, "mallswitch"));
        data.addProperty("ad", BackendServer.str(mall, "ad"));
        data.addProperty("shareUrl", host() + "shop/goods/store" + referrer(form, "?"));
        data.addProperty("shareText", BackendServer.str(mall, "share_text"));
        return BackendServer.ok("ok", data);
    }

    /** The goods of one level (cate_id 1 香菇, 2 糙米, 3 山茶油, 4 others), each with its share link. */
    private JsonObject levelGoods(Map<String, String> form) {
        String cate = form.getOrDefault("cate_id", "");
        JsonArray list = new JsonArray();
        for (JsonObject goods : goods()) {
            if (!cate.isEmpty() && cate.equals(BackendServer.str(goods, "cate_id"))) {
                JsonObject item = new JsonObject();
                for (String field : new String[]{"id", "name", "price", "main_pic", "beforehand_status"}) {
                    item.addProperty(field, BackendServer.str(goods, field));
                }
                item.addProperty("shareUrl", host() + "shop/goods/intro?id=" + BackendServer.str(goods, "id")
                        + referrer(form, "&"));
                item.addProperty("shareText", BackendServer.str(goods, "name") + "：" + BackendServer.str(goods, "subname"));
                list.add(item);
            }
        }
        if (list.size() == 0) {
            return BackendServer.fail(20021, "该分类暂无商品");
        }
        JsonObject mall = server.state.getAsJsonObject("shop_mall");
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("shareUrl", host() + "shop/goods/store" + referrer(form, "?"));
        data.addProperty("shareText", BackendServer.str(mall, "share_text"));
        return BackendServer.ok("ok", data);
    }

    /** A share link carries the signed-in user's mobile as the referrer. */
    private String referrer(Map<String, String> form, String separator) {
        JsonObject user = server.user(form);
        return user == null ? "" : separator + "invite_mobile=" + BackendServer.str(user, "mobile");
    }

    private JsonObject categories(Map<String, String> form) {
        JsonObject cate = new JsonObject();
        cate.add("list", server.table("shop_categories").deepCopy());
        JsonObject data = new JsonObject();
        data.add("cate", cate);
        return BackendServer.ok("ok", data);
    }

    /** The machines of one category (category_id). */
    private JsonObject categoryGoods(Map<String, String> form) {
        String category = form.getOrDefault("category_id", "");
        if (server.find("shop_categories", "id", category) == null) {
            return BackendServer.fail(20022, "分类不存在");
        }
        JsonArray prolist = new JsonArray();
        for (JsonObject goods : goods()) {
            if (category.equals(BackendServer.str(goods, "category_id"))) {
                JsonObject item = new JsonObject();
                item.addProperty("id", BackendServer.str(goods, "id"));
                item.addProperty("post_title", BackendServer.str(goods, "name"));
                item.addProperty("post_price", BackendServer.str(goods, "price"));
                item.addProperty("img", imageUrl(BackendServer.str(goods, "main_pic")));
                prolist.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("prolist", prolist);
        return BackendServer.ok("ok", data);
    }

    /** One goods (proid): title, price, freight, its images and the addresses of its two description pages. */
    private JsonObject detail(Map<String, String> form) {
        JsonObject goods = server.find("shop_goods", "id", form.getOrDefault("proid", ""));
        if (goods == null) {
            return BackendServer.fail(20023, "商品不存在");
        }
        String id = BackendServer.str(goods, "id");
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        data.addProperty("post_title", BackendServer.str(goods, "name"));
        data.addProperty("post_price", BackendServer.str(goods, "price"));
        data.addProperty("freight", BackendServer.str(goods, "freight"));
        data.addProperty("post_saled", BackendServer.str(goods, "saled"));
        data.addProperty("post_status", "1");
        data.addProperty("post_keywords", BackendServer.str(goods, "subname"));
        // 相对 SERVER_HOST，app 在后面接上 &token=…&proid=…；详情页先打开的第一栏显示 desc_subcontent_url
        data.addProperty("desc_content_url", "shop/goods/params?id=" + id);
        data.addProperty("desc_subcontent_url", "shop/goods/intro?id=" + id);
        JsonArray imglist = new JsonArray();
        for (JsonElement image : goods.getAsJsonArray("images")) {
            JsonObject item = new JsonObject();
            item.addProperty("url", imageUrl(image.getAsString()));
            imglist.add(item);
        }
        data.add("imglist", imglist);
        return BackendServer.ok("ok", data);
    }

    // ---- buying one goods ----

    /**
     * Buy now (proid, num): keeps the purchase under a new order number and answers the goods, the
     * amount and the user's default address (addinfo; none when the user has no default address).
     */
    private JsonObject buyNow(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        JsonObject goods = server.find("shop_goods", "id", form.getOrDefault("proid", ""));
        if (goods == null) {
            return BackendServer.fail(20023, "商品不存在");
        }
        int num = count(form.get("num"));
        if (num < 1) {
            return BackendServer.fail(20024, "购买数量不能小于1");
        }
        if ("1".equals(BackendServer.str(goods, "beforehand_status"))) {
            return BackendServer.fail(20025, "预售商品暂未开放购买");
        }
        String sn = newSn();
        JsonObject purchase = new JsonObject();
        purchase.addProperty("user_id", BackendServer.str(user, "id"));
        purchase.addProperty("proid", BackendServer.str(goods, "id"));
        purchase.addProperty("num", String.valueOf(num));
        pending.put(sn, purchase);

        JsonObject proinfo = new JsonObject();
        proinfo.addProperty("num", String.valueOf(num));
        proinfo.addProperty("price", BackendServer.str(goods, "price"));
        proinfo.addProperty("freight", BackendServer.str(goods, "freight"));
        proinfo.addProperty("post_title", BackendServer.str(goods, "name"));
        proinfo.addProperty("post_price", BackendServer.str(goods, "price"));
        proinfo.addProperty("img", imageUrl(BackendServer.str(goods, "main_pic")));
        BigDecimal freight = new BigDecimal(BackendServer.str(goods, "freight"));
        JsonObject data = new JsonObject();
        data.add("proinfo", proinfo);
        JsonObject address = defaultAddress(user);
        if (address != null) {
            JsonObject addinfo = new JsonObject();
            addinfo.addProperty("aid", BackendServer.str(address, "id"));
            addinfo.addProperty("name", BackendServer.str(address, "name"));
            addinfo.addProperty("mobile", BackendServer.str(address, "mobile"));
            data.add("addinfo", addinfo);
        }
        data.addProperty("sn", sn);
        data.addProperty("freight", money(freight));
        data.addProperty("ordermoney", money(total(goods, num).add(freight)));
        return BackendServer.ok("ok", data);
    }

    /**
     * Submits a buy-now purchase (sn, proid, num, deliver_type "1" 快递 with the address aid, "2"
     * 自提) as an unpaid order. This reply's code is a String, as ShopSubmitOrder_Info2 reads it.
     */
    private JsonObject submitOrder(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return stringCode(BackendServer.fail(20007, "请先登录"));
        }
        String sn = form.getOrDefault("sn", "");
        JsonObject purchase = pending.get(sn);
        if (purchase == null || !BackendServer.str(purchase, "user_id").equals(BackendServer.str(user, "id"))) {
            return stringCode(BackendServer.fail(20026, "订单不存在或已提交"));
        }
        if (!BackendServer.str(purchase, "proid").equals(form.get("proid"))
                || !BackendServer.str(purchase, "num").equals(form.get("num"))) {
            return stringCode(BackendServer.fail(20027, "订单商品与购买时不符"));
        }
        String deliver = form.getOrDefault("deliver_type", "");
        JsonObject address = null;
        if ("1".equals(deliver)) {
            address = address(user, form.get("aid"));
            if (address == null) {
                return stringCode(BackendServer.fail(20028, "请选择收货地址"));
            }
        } else if (!"2".equals(deliver)) {
            return stringCode(BackendServer.fail(20029, "请选择配送方式"));
        }
        JsonObject goods = server.find("shop_goods", "id", BackendServer.str(purchase, "proid"));
        JsonObject order = newOrder(user, sn, goods, Integer.parseInt(BackendServer.str(purchase, "num")), address);
        pending.remove(sn);

        JsonObject data = new JsonObject();
        data.addProperty("paytypeurl", host() + "alcgadmin/posgoods/paytypelist");
        data.addProperty("sn", sn);
        data.addProperty("money", money(orderMoney(order)));
        return stringCode(BackendServer.ok("订单提交成功", data));
    }

    /**
     * The Alipay order string for an unpaid order (sn): paytype 1 pays the money, paytype 2 asks
     * for the deposit-free grant (免押), which only users whose freepay_switch is "1" may ask for,
     * and only for home delivery. The payment itself is answered by the Alipay stand-in.
     */
    private JsonObject payType(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        JsonObject order = order(user, form.get("sn"));
        if (order == null) {
            return BackendServer.fail(20030, "订单不存在");
        }
        if (!"1".equals(BackendServer.str(order, "status"))) {
            return BackendServer.fail(20031, "该订单不是待付款订单");
        }
        String paytype = form.getOrDefault("paytype", "");
        String method;
        String amount = money(orderMoney(order));
        if ("1".equals(paytype)) {
            method = "alipay.trade.app.pay";
        } else if ("2".equals(paytype)) {
            if (!"1".equals(BackendServer.str(user, "freepay_switch")) || !"快递".equals(BackendServer.str(order, "deliver_type"))) {
                return BackendServer.fail(20032, "您暂无免押领取资格");
            }
            method = "alipay.fund.auth.order.app.freeze";
        } else {
            return BackendServer.fail(20033, "请选择支付方式");
        }
        order.addProperty("paytype", paytype);
        JsonObject data = new JsonObject();
        data.addProperty("order_info", "app_id=2021000000000000&method=" + method + "&charset=utf-8"
                + "&biz_content={\"out_trade_no\":\"" + BackendServer.str(order, "sn") + "\",\"total_amount\":\""
                + amount + "\",\"subject\":\"" + BackendServer.str(order, "post_title") + "\"}"
                + "&notify_url=" + host() + "alcgadmin/posgoods/notify");
        return BackendServer.ok("ok", data);
    }

    /** The address of the pay QR page (the way: alipay or wxpay) for an unpaid order (sn). */
    private JsonObject qrPage(Map<String, String> form, String way) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        JsonObject order = order(user, form.get("sn"));
        if (order == null || !"1".equals(BackendServer.str(order, "status"))) {
            return BackendServer.fail(20034, "订单不存在或已支付");
        }
        JsonObject reply = BackendServer.ok("ok", null);
        reply.addProperty("data", host() + "shop/pay/qr?sn=" + BackendServer.str(order, "sn") + "&way=" + way);
        return reply;
    }

    // ---- the cart ----

    /** Adds one goods (proid, num) to the user's cart, or adds num to the row already there. */
    private JsonObject joinCart(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        JsonObject goods = server.find("shop_goods", "id", form.getOrDefault("proid", ""));
        if (goods == null) {
            return BackendServer.fail(20023, "商品不存在");
        }
        int num = count(form.get("num"));
        if (num < 1) {
            return BackendServer.fail(20024, "购买数量不能小于1");
        }
        JsonObject reply = BackendServer.ok("ok", null);
        if ("1".equals(BackendServer.str(goods, "beforehand_status"))) {
            reply.addProperty("data", "预售商品暂不能加入购物车");
            return reply;
        }
        JsonObject row = null;
        for (JsonObject r : cartOf(user)) {
            if (BackendServer.str(r, "proid").equals(BackendServer.str(goods, "id"))) {
                row = r;
            }
        }
        if (row == null) {
            int id = 0;
            for (JsonElement e : server.table("shop_carts")) {
                id = Math.max(id, Integer.parseInt(BackendServer.str(e.getAsJsonObject(), "id")));
            }
            row = new JsonObject();
            row.addProperty("id", String.valueOf(id + 1));
            row.addProperty("user_id", BackendServer.str(user, "id"));
            row.addProperty("proid", BackendServer.str(goods, "id"));
            row.addProperty("num", String.valueOf(num));
            row.addProperty("checked_status", 0);
            server.table("shop_carts").add(row);
        } else {
            row.addProperty("num", String.valueOf(Integer.parseInt(BackendServer.str(row, "num")) + num));
        }
        reply.addProperty("data", "success");
        return reply;
    }

    /** The user's cart rows with the goods' name, price, image (relative to the host) and weight. */
    private JsonObject cart(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        JsonArray list = new JsonArray();
        for (JsonObject row : cartOf(user)) {
            JsonObject goods = server.find("shop_goods", "id", BackendServer.str(row, "proid"));
            JsonObject item = new JsonObject();
            item.addProperty("id", BackendServer.str(row, "id"));
            item.addProperty("proid", BackendServer.str(row, "proid"));
            item.addProperty("name", BackendServer.str(goods, "name"));
            item.addProperty("price", BackendServer.str(goods, "price"));
            item.addProperty("num", BackendServer.str(row, "num"));
            item.addProperty("main_pic", "upload/" + BackendServer.str(goods, "main_pic"));
            item.addProperty("s_weight", BackendServer.str(goods, "weight"));
            item.addProperty("checked_status", row.get("checked_status").getAsInt());
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return BackendServer.ok("ok", data);
    }

    /** Checks (checked_status 1) or unchecks (0) one cart row (id). */
    private JsonObject check(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        JsonObject row = cartRow(user, form.get("id"));
        if (row == null) {
            return BackendServer.fail(20035, "购物车中没有该商品");
        }
        String status = form.getOrDefault("checked_status", "");
        if (!status.equals("0") && !status.equals("1")) {
            return BackendServer.fail(20036, "勾选状态有误");
        }
        row.addProperty("checked_status", Integer.parseInt(status));
        return success();
    }

    /** type 1 checks every row of the user's cart, type 0 unchecks them. */
    private JsonObject checkAll(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        String type = form.getOrDefault("type", "");
        if (!type.equals("0") && !type.equals("1")) {
            return BackendServer.fail(20036, "勾选状态有误");
        }
        for (JsonObject row : cartOf(user)) {
            row.addProperty("checked_status", Integer.parseInt(type));
        }
        return success();
    }

    /** Sets the amount (num, at least 1) of one cart row (id). */
    private JsonObject changeNum(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        JsonObject row = cartRow(user, form.get("id"));
        if (row == null) {
            return BackendServer.fail(20035, "购物车中没有该商品");
        }
        int num = count(form.get("num"));
        if (num < 1) {
            return BackendServer.fail(20024, "购买数量不能小于1");
        }
        row.addProperty("num", String.valueOf(num));
        return success();
    }

    /** Removes one row (id) from the user's cart. */
    private JsonObject deleteFromCart(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        JsonObject row = cartRow(user, form.get("id"));
        if (row == null) {
            return BackendServer.fail(20035, "购物车中没有该商品");
        }
        for (Iterator<JsonElement> it = server.table("shop_carts").iterator(); it.hasNext(); ) {
            if (it.next() == row) {
                it.remove();
            }
        }
        return BackendServer.ok("删除成功", null);
    }

    /**
     * Buys the checked rows of the user's cart: one unpaid order a row, delivered to the default
     * address; the rows leave the cart. Nothing checked, or no default address, is refused.
     */
    private JsonObject purchase(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        List<JsonObject> checked = new ArrayList<>();
        for (JsonObject row : cartOf(user)) {
            if (row.get("checked_status").getAsInt() == 1) {
                checked.add(row);
            }
        }
        if (checked.isEmpty()) {
            return BackendServer.fail(20037, "请选择商品");
        }
        JsonObject address = defaultAddress(user);
        if (address == null) {
            return BackendServer.fail(20038, "请先设置默认收货地址");
        }
        BigDecimal ordermoney = BigDecimal.ZERO;
        BigDecimal freight = BigDecimal.ZERO;
        String first = null;
        for (JsonObject row : checked) {
            JsonObject goods = server.find("shop_goods", "id", BackendServer.str(row, "proid"));
            JsonObject order = newOrder(user, newSn(), goods, Integer.parseInt(BackendServer.str(row, "num")), address);
            first = first == null ? BackendServer.str(order, "sn") : first;
            ordermoney = ordermoney.add(orderMoney(order));
            freight = freight.add(new BigDecimal(BackendServer.str(order, "freight")));
            server.table("shop_carts").remove(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("sn", first);
        data.addProperty("freight", money(freight));
        data.addProperty("ordermoney", money(ordermoney));
        return BackendServer.ok("下单成功，共" + checked.size() + "笔订单，请到我的订单中付款", data);
    }

    // ---- pages ----

    /**
     * The goods pages: "intro" and "params" (id), the store page the share links open, and
     * the web description (desc_web: token, usid, id) that ShopImgDetails opens.
     */
    private void goodsPage(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String body;
        int status = 200;
        JsonObject goods = server.find("shop_goods", "id",
                query.getOrDefault("id", query.getOrDefault("proid", "")));
        if (path.endsWith("/store")) {
            StringBuilder list = new StringBuilder();
            for (JsonObject g : goods()) {
                list.append("<li>").append(BackendServer.str(g, "name")).append(" ￥").append(BackendServer.str(g, "price"))
                        .append("</li>");
            }
            body = "<h3>村菇梦商城</h3><ul>" + list + "</ul>";
        } else if (goods == null) {
            status = 404;
            body = "<p>商品不存在</p>";
        } else if (path.endsWith("/intro")) {
            body = "<h3>" + BackendServer.str(goods, "name") + "</h3><p>" + BackendServer.str(goods, "content") + "</p>";
        } else if (path.endsWith("/params")) {
            body = "<h3>规格参数</h3><p>" + BackendServer.str(goods, "subcontent") + "</p>";
        } else if (path.equals("/upload/api.php") && "desc_web".equals(query.get("a"))) {
            JsonObject user = server.find("users", "token", query.getOrDefault("token", ""));
            if (user == null) {
                status = 403;
                body = "<p>请先登录</p>";
            } else {
                body = "<h3>" + BackendServer.str(goods, "name") + "</h3><p>" + BackendServer.str(goods, "content")
                        + "</p><p>" + BackendServer.str(goods, "subcontent") + "</p>";
            }
        } else {
            status = 404;
            body = "<p>页面不存在</p>";
        }
        System.out.println("HTTP " + path + " " + query + " -> " + status);
        html(exchange, status, body);
    }

    /** The pay QR page of an order (sn, way): its money and the QR image. */
    private void payPage(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JsonObject order = server.find("shop_orders", "sn", query.getOrDefault("sn", ""));
        String body;
        int status = 200;
        if (order == null) {
            status = 404;
            body = "<p>订单不存在</p>";
        } else {
            String way = "wxpay".equals(query.get("way")) ? "微信" : "支付宝";
            body = "<h3>" + way + "扫码支付</h3><p>订单编号：" + BackendServer.str(order, "sn") + "</p><p>金额：￥"
                    + money(orderMoney(order)) + "</p><img src=\"" + host() + "upload/qr/" + BackendServer.str(order, "sn")
                    + ".png\" width=\"240\" height=\"240\">";
        }
        System.out.println("HTTP " + exchange.getRequestURI() + " -> " + status);
        html(exchange, status, body);
    }

    private static void html(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = ("<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    // ---- records ----

    /** A new unpaid order of count goods, delivered to address (null: 自提, no freight). */
    private JsonObject newOrder(JsonObject user, String sn, JsonObject goods, int count, JsonObject address) {
        JsonObject order = new JsonObject();
        order.addProperty("sn", sn);
        order.addProperty("user_id", BackendServer.str(user, "id"));
        order.addProperty("type", BackendServer.str(goods, "kind"));
        order.addProperty("status", "1");
        order.addProperty("addtime", String.valueOf(System.currentTimeMillis() / 1000));
        order.addProperty("proid", BackendServer.str(goods, "id"));
        order.addProperty("post_title", BackendServer.str(goods, "name"));
        order.addProperty("img", BackendServer.str(goods, "main_pic"));
        order.addProperty("price", BackendServer.str(goods, "price"));
        order.addProperty("num", String.valueOf(count));
        order.addProperty("freight", address == null ? "0.00" : BackendServer.str(goods, "freight"));
        order.addProperty("deliver_type", address == null ? "自提" : "快递");
        order.addProperty("pos_model", BackendServer.str(goods, "pos_model"));
        order.addProperty("aid", address == null ? "" : BackendServer.str(address, "id"));
        for (String field : new String[]{"name", "mobile"}) {
            order.addProperty("a_" + field, address == null ? BackendServer.str(user, field) : BackendServer.str(address, field));
        }
        for (String field : new String[]{"province", "city", "area", "address"}) {
            order.addProperty(field, address == null ? "" : BackendServer.str(address, field));
        }
        for (String field : new String[]{"expressno", "express_company", "company_code", "logistic_phone", "logistics_status"}) {
            order.addProperty(field, "");
        }
        order.add("logistics", new JsonArray());
        server.table("shop_orders").add(order);
        return order;
    }

    private JsonObject order(JsonObject user, String sn) {
        for (JsonElement e : server.table("shop_orders")) {
            JsonObject order = e.getAsJsonObject();
            if (BackendServer.str(order, "sn").equals(sn)
                    && BackendServer.str(order, "user_id").equals(BackendServer.str(user, "id"))) {
                return order;
            }
        }
        return null;
    }

    /** An order's money: price × num + freight. */
    private static BigDecimal orderMoney(JsonObject order) {
        return new BigDecimal(BackendServer.str(order, "price")).multiply(new BigDecimal(BackendServer.str(order, "num")))
                .add(new BigDecimal(BackendServer.str(order, "freight")));
    }

    private static BigDecimal total(JsonObject goods, int count) {
        return new BigDecimal(BackendServer.str(goods, "price")).multiply(BigDecimal.valueOf(count));
    }

    private JsonObject address(JsonObject user, String aid) {
        for (JsonElement e : server.table("shop_addresses")) {
            JsonObject address = e.getAsJsonObject();
            if (BackendServer.str(address, "id").equals(aid)
                    && BackendServer.str(address, "user_id").equals(BackendServer.str(user, "id"))) {
                return address;
            }
        }
        return null;
    }

    private JsonObject defaultAddress(JsonObject user) {
        for (JsonElement e : server.table("shop_addresses")) {
            JsonObject address = e.getAsJsonObject();
            if (BackendServer.str(address, "user_id").equals(BackendServer.str(user, "id"))
                    && "1".equals(BackendServer.str(address, "isdefault"))) {
                return address;
            }
        }
        return null;
    }

    private List<JsonObject> goods() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.table("shop_goods")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private List<JsonObject> cartOf(JsonObject user) {
        return server.findAll("shop_carts", "user_id", BackendServer.str(user, "id"));
    }

    private JsonObject cartRow(JsonObject user, String id) {
        for (JsonObject row : cartOf(user)) {
            if (BackendServer.str(row, "id").equals(id)) {
                return row;
            }
        }
        return null;
    }

    private String newSn() {
        snCounter++;
        return "SO" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%03d", snCounter % 1000);
    }

    /** A whole number of goods, or 0 when the text is none. */
    private static int count(String text) {
        try {
            return Integer.parseInt(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject success() {
        JsonObject reply = BackendServer.ok("ok", null);
        reply.addProperty("data", "success");
        return reply;
    }

    /** The reply with its result code as a String. */
    private static JsonObject stringCode(JsonObject reply) {
        JsonObject result = reply.getAsJsonObject("result");
        result.addProperty("code", result.get("code").getAsString());
        return reply;
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static String imageUrl(String img) {
        return host() + "upload/" + img;
    }
}
