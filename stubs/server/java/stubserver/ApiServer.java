// Stand-in for the app's HTTP API: an HTTP server answering the /Home paths and serving pictures, uploads and share pages.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class ApiServer {
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    private final HttpServer mServer;
    private final Store mStore;
    private final Map<String, Handler> mRoutes = new HashMap<>();

    private ApiServer(int port) throws IOException {
        String seedFile = System.getProperty("stubserver.seed", "stubs/server/seed.json");
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mStore = new Store(JSON.parseObject(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8)), root());
        mServer.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        mServer.createContext("/", this::serve);
    }

    public static ApiServer start(int port) throws IOException {
        ApiServer s = new ApiServer(port);
        new UserApi(s).register();
        new RaceApi(s).register();
        s.mServer.start();
        return s;
    }

    public String root() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public Store store() {
        return mStore;
    }

    public void route(String path, Handler h) {
        mRoutes.put(path, h);
    }

    /** Code 0 with a message of the handler's own. */
    public static Object msg(String m, Object data) {
        return envelope(0, m, data);
    }

    static Map<String, Object> envelope(Object code, String msg, Object data) {
        Map<String, Object> m = new Envelope();
        m.put("code", code);
        m.put("msg", msg);
        if (data != null) m.put("data", data);
        return m;
    }

    private static class Envelope extends LinkedHashMap<String, Object> {
    }

    public static void main(String[] args) throws Exception {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.root());
        Thread.currentThread().join();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/Home/")) {
                send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(api(ex, path.substring(5))).getBytes(StandardCharsets.UTF_8));
            } else {
                serveFile(ex, URLDecoder.decode(path.substring(1), "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Object api(HttpExchange ex, String path) throws Exception {
        Handler h = mRoutes.get(path);
        synchronized (mStore) {
            Req r = new Req(ex, mStore);
            if (h == null) return envelope(-1, "未实现", null);
            try {
                Object v = h.handle(r);
                return v instanceof Envelope ? v : envelope(0, "ok", v);
            } catch (ApiError e) {
                return envelope(e.code, e.getMessage(), e.data);
            }
        }
    }

    private void serveFile(HttpExchange ex, String path) throws Exception {
        if (path.startsWith("pic/") && path.endsWith(".png")) {
            send(ex, 200, "image/png", png(path));
        } else if (path.startsWith("html/")) {
            String q = ex.getRequestURI().getQuery();
            String body = "<html><head><meta charset=\"utf-8\"></head><body><h3>" + mStore.seed.getString("appName") + "</h3><p>"
                    + (q == null ? "" : q.replace("&", "\n").replace("<", "&lt;").replace("\n", "<br>")) + "</p></body></html>";
            send(ex, 200, "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        } else {
            byte[] data;
            synchronized (mStore) {
                data = mStore.mUploads.get(path);
            }
            if (data == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", data);
        }
    }

    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(200, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(name.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 200, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }
}
