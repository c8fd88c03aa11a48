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
 * placeholder PNG for any image name, its colour taken from the name.
 */
class ContentHandler {

    private final BackendServer server;

    ContentHandler(BackendServer server, HttpServer http) {
        this.server = server;
        server.route("alcgadmin/account/walletbanner", this::walletBanner);
        http.createContext("/upload/", this::upload);
        http.createContext("/page/banner/", this::bannerPage);
    }

    private JsonObject walletBanner(Map<String, String> form) {
        String host = System.getProperty("server_host", "http://127.0.0.1:18080/");
        JsonArray list = new JsonArray();
        for (JsonElement e : server.table("banners")) {
            JsonObject banner = e.getAsJsonObject();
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

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
