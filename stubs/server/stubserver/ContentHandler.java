package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Content area of the backend stand-in: the wallet banners (the "banners" table), the pages that
 * a banner opens in a WebView ("/page/banner/<id>", plain HTML) and "/upload/<name>", a solid
 * placeholder PNG for any image name, its colour taken from the name. Also the home and me tabs'
 * pages ("pages"), the manuals and service accounts ("articles"), the hotlines, the promotion
 * material ("materials", paged), the picture themes ("share_pics"), the share links and the QR
 * pages the promotion screens open.
 */
class ContentHandler {

    private final BackendServer server;

    ContentHandler(BackendServer server, HttpServer http) {
        this.server = server;
        server.route("alcgadmin/account/walletbanner", this::walletBanner);
        http.createContext("/upload/", this::upload);
        http.createContext("/page/banner/", this::bannerPage);
        for (String page : new String[]{"com_intro", "pro_intro", "con_me"}) {
            server.route("alcgadmin/user/" + page, form -> pageUrl(page));
        }
        server.route("api.php?m=msg&a=posmall", form -> shareWeb(form, "posmall"));
        server.route("api.php?m=msg&a=xin_wx_url", form -> shareWeb(form, "xin_wx"));
        server.route("api.php?m=msg&a=moreList", form -> articles(form.getOrDefault("type", "")));
        server.route("alcgadmin/msg/studyList", form -> articles("study"));
        server.route("alcgadmin/msg/hotlinelist", this::hotline);
        server.route("alcgadmin/msg/showList", form -> materials(form, "show"));
        server.route("alcgadmin/msg/downloadList", form -> materials(form, "download"));
        server.route("alcgadmin/msg/adddownloadnum", this::addDownloadNum);
        server.route("alcgadmin/user/shareurl", this::shareUrl);
        server.route("alcgadmin/msg/sharepiclist", this::sharePicList);
        http.createContext("/page/", this::page);
        http.createContext("/alcgadmin/user/shareurl_web/", this::userSharePage);
        http.createContext("/alcgadmin/msg/shareurl_web/", this::themeSharePage);
    }

    private static String host() {
        return System.getProperty("server_host", "http://127.0.0.1:18080/");
    }

    private JsonObject walletBanner(Map<String, String> form) {
        String host = System.getProperty("server_host", "http://127.0.0.1:18080/");
        JsonArray list = new JsonArray();
        for (JsonElement e : server.table("banners")) {
            JsonObject banner = e.getAsJsonObject();
            // class 1 钱包(不带 class 的记录也是)，class 2 商城首页(其 image 相对服务器地址)
            String kind = BackendServer.str(banner, "class");
            if (!form.getOrDefault("class", "1").equals(kind == null ? "1" : kind)) {
                continue;
            }
            JsonObject item = new JsonObject();
            // image 是相对 upload/ 的路径；没有内容的广告不带链接，点了不跳转
            item.addProperty("image", BackendServer.str(banner, "image"));
            item.addProperty("desc", BackendServer.str(banner, "desc"));
            item.addProperty("url", BackendServer.str(banner, "content").isEmpty()
                    ? "" : host + "page/banner/" + BackendServer.str(banner, "id"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return BackendServer.ok("ok", data);
    }

    private void upload(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/upload/".length());
        BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x404040 | (name.hashCode() & 0xbfbfbf)));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        System.out.println("HTTP upload/" + name + " -> png " + png.size() + " bytes");
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private void bannerPage(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/page/banner/".length());
        JsonObject banner = server.find("banners", "id", id);
        String html;
        int status = 200;
        if (banner == null) {
            status = 404;
            html = "<html><body><p>页面不存在</p></body></html>";
        } else {
            html = "<html><head><meta charset=\"utf-8\"><title>" + BackendServer.str(banner, "desc")
                    + "</title></head><body><h3>" + BackendServer.str(banner, "desc") + "</h3><p>"
                    + BackendServer.str(banner, "content") + "</p></body></html>";
        }
        System.out.println("HTTP page/banner/" + id + " -> " + status);
        send(exchange, status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** WEB_COM_INTRO / WEB_PRO_INTRO / WEB_CON_ME: the address of the page, served by page(). */
    private JsonObject pageUrl(String id) {
        JsonObject data = new JsonObject();
        data.addProperty("url", host() + "page/" + id);
        return BackendServer.ok("ok", data);
    }

    /** 商城 / 微信商城: the page and the link the user shares, which carries the user's mobile as the referrer. */
    private JsonObject shareWeb(Map<String, String> form, String id) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        JsonObject page = server.find("pages", "id", id);
        JsonObject data = new JsonObject();
        data.addProperty("url", host() + "page/" + id);
        data.addProperty("share_url", host() + "page/" + id + "?invite_mobile=" + BackendServer.str(user, "mobile"));
        data.addProperty("share_title", BackendServer.str(page, "share_title"));
        data.addProperty("share_content", BackendServer.str(page, "share_content"));
        return BackendServer.ok("ok", data);
    }

    /** The "articles" of one kind (manual, nutrition, study, service) as title + page address. */
    private JsonArray articleList(String kind) {
        JsonArray list = new JsonArray();
        for (JsonElement e : server.table("articles")) {
            JsonObject article = e.getAsJsonObject();
            if (kind.equals(BackendServer.str(article, "kind"))) {
                JsonObject item = new JsonObject();
                item.addProperty("id", BackendServer.str(article, "id"));
                item.addProperty("title", BackendServer.str(article, "title"));
                item.addProperty("url", host() + "page/article/" + BackendServer.str(article, "id"));
                list.add(item);
            }
        }
        return list;
    }

    private JsonObject articles(String kind) {
        JsonObject data = new JsonObject();
        data.add("list", articleList(kind));
        return BackendServer.ok("ok", data);
    }

    /** 在线客服: the three hotlines and the service accounts. */
    private JsonObject hotline(Map<String, String> form) {
        JsonObject data = server.state.getAsJsonObject("hotline").deepCopy();
        data.add("list", articleList("service"));
        return BackendServer.ok("ok", data);
    }

    static final int MATERIAL_PAGE = 5;

    /** 推广图文 / 物料下载, MATERIAL_PAGE rows a page; a page past the end is an empty list. */
    private JsonObject materials(Map<String, String> form, String kind) {
        int page;
        try {
            page = Integer.parseInt(form.getOrDefault("page", "1"));
        } catch (NumberFormatException e) {
            return BackendServer.fail(20001, "页码错误");
        }
        JsonArray list = new JsonArray();
        int index = 0;
        for (JsonElement e : server.table("materials")) {
            JsonObject material = e.getAsJsonObject();
            if (!kind.equals(BackendServer.str(material, "kind"))) {
                continue;
            }
            if (index / MATERIAL_PAGE == page - 1) {
                JsonObject item = new JsonObject();
                for (String field : new String[]{"id", "title", "content", "downloadnum"}) {
                    item.addProperty(field, BackendServer.str(material, field));
                }
                // 图片是相对 upload/ 的路径，App 自己加上图片地址
                JsonArray imgs = new JsonArray();
                for (JsonElement img : material.getAsJsonArray("imgs")) {
                    JsonObject one = new JsonObject();
                    one.addProperty("img", img.getAsString());
                    imgs.add(one);
                }
                item.add("pro_imgs", imgs);
                list.add(item);
            }
            index++;
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return BackendServer.ok("ok", data);
    }

    /** One more download of a material: its new count. */
    private JsonObject addDownloadNum(Map<String, String> form) {
        JsonObject material = server.find("materials", "id", form.getOrDefault("id", ""));
        if (material == null) {
            return BackendServer.fail(20002, "素材不存在");
        }
        String num = String.valueOf(Integer.parseInt(BackendServer.str(material, "downloadnum")) + 1);
        material.addProperty("downloadnum", num);
        JsonObject item = new JsonObject();
        item.addProperty("downloadnum", num);
        JsonArray list = new JsonArray();
        list.add(item);
        JsonObject data = new JsonObject();
        data.add("list", list);
        return BackendServer.ok("ok", data);
    }

    /** 链接推广: the user's invite link (the register page with the user as referrer) and its text. */
    private JsonObject shareUrl(Map<String, String> form) {
        JsonObject user = server.user(form);
        if (user == null) {
            return BackendServer.fail(20007, "请先登录");
        }
        JsonObject data = new JsonObject();
        data.addProperty("shareurl", host() + "wap.php/reg/index/invite_mobile/" + BackendServer.str(user, "mobile"));
        data.addProperty("share_content", BackendServer.str(user, "name") + "邀请您加入村菇联盟，推广立刷赚取分润");
        return BackendServer.ok("ok", data);
    }

    /** 二维码推广: the picture themes; theme_url is relative to upload/. */
    private JsonObject sharePicList(Map<String, String> form) {
        JsonObject data = new JsonObject();
        data.add("list", server.table("share_pics").deepCopy());
        return BackendServer.ok("ok", data);
    }

    /** "/page/<id>" from "pages", "/page/article/<id>" from "articles". */
    private void page(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/page/".length());
        JsonObject page = name.startsWith("article/")
                ? server.find("articles", "id", name.substring("article/".length()))
                : server.find("pages", "id", name);
        if (page == null) {
            sendPage(exchange, "page/" + name, 404, "页面不存在", "");
        } else {
            sendPage(exchange, "page/" + name, 200, BackendServer.str(page, "title"),
                    "<p>" + BackendServer.str(page, "content") + "</p>");
        }
    }

    /** "/alcgadmin/user/shareurl_web/mobile/<mobile>": the user's promotion page with the invite link. */
    private void userSharePage(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String mobile = path.substring("/alcgadmin/user/shareurl_web/mobile/".length());
        JsonObject user = server.find("users", "mobile", mobile);
        if (user == null) {
            sendPage(exchange, path, 404, "页面不存在", "");
            return;
        }
        sendPage(exchange, path, 200, BackendServer.str(user, "name") + "的推广二维码", invite(mobile));
    }

    /** "/alcgadmin/msg/shareurl_web/mobile/<mobile>/id/<theme>": the poster of a picture theme with the invite link. */
    private void themeSharePage(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] parts = path.substring("/alcgadmin/msg/shareurl_web/".length()).split("/");
        JsonObject user = parts.length == 4 ? server.find("users", "mobile", parts[1]) : null;
        JsonObject theme = parts.length == 4 ? server.find("share_pics", "id", parts[3]) : null;
        if (user == null || theme == null) {
            sendPage(exchange, path, 404, "页面不存在", "");
            return;
        }
        sendPage(exchange, path, 200, BackendServer.str(user, "name") + "的" + BackendServer.str(theme, "theme_name"),
                "<img src=\"" + host() + "upload/" + BackendServer.str(theme, "theme_url") + "\" width=\"100%\">"
                        + invite(parts[1]));
    }

    private static String invite(String mobile) {
        String link = host() + "wap.php/reg/index/invite_mobile/" + mobile;
        return "<p>扫码或打开链接注册：<a href=\"" + link + "\">" + link + "</a></p>";
    }

    private static void sendPage(HttpExchange exchange, String path, int status, String title, String body)
            throws IOException {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
        System.out.println("HTTP " + path + " -> " + status);
        send(exchange, status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
