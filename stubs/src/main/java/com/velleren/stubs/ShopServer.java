package com.velleren.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stands in for the shop's PHP backend, which is not ours: the HTTP plumbing. Each storefront is a shop
 * of its own under its own path (/sabaya/, /PerfumeAndMakeup/, /ProSolver/) with the php file names of its
 * APIService; /<Store>/payment/payment-result.php stands in for the card gateway's verdict; /images/<name>.png
 * are small plain PNGs made here. The shops are seeded from shops.json when the server starts.
 */
public class ShopServer {

    /** The card gateway's verdict on a payment session: the reply of payment-result.php. */
    public interface PaymentGateway {
        Object result(String store, String clientId, String sessionId);
    }

    /** The gateway is a billing service and is not rebuilt: every session stays unpaid. */
    public static volatile PaymentGateway gateway = (store, clientId, sessionId) ->
            Store.reply(0, "The payment was not completed");

    private static ShopServer running;

    private final HttpServer http;
    private final Map<String, Store> stores = new LinkedHashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    private ShopServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String imageBase = "http://127.0.0.1:" + port + "/images/";
        try (Reader r = new InputStreamReader(ShopServer.class.getResourceAsStream("/shops.json"), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet())
                if (!e.getKey().startsWith("_")) stores.put(e.getKey(), new Store(e.getKey(), e.getValue().getAsJsonObject(), imageBase));
        }
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "shop-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /**
     * Starts the stand-in once on 127.0.0.1:8080 and returns it; returns null when something else
     * (another copy of this server, say) already listens there.
     */
    public static synchronized ShopServer ensureRunning() {
        if (running == null) {
            try {
                running = new ShopServer(8080);
            } catch (BindException e) {
                return null;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return running;
    }

    /** Runs the stand-in by itself: port from args[0], default 8080. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        new ShopServer(port);
        System.out.println("Shop stand-in listening on http://127.0.0.1:" + port + "/");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String[] parts = ex.getRequestURI().getPath().split("/");
            if (parts.length == 3 && parts[1].equals("images") && parts[2].endsWith(".png")) {
                send(ex, 200, "image/png", images.computeIfAbsent(parts[2], ShopServer::png));
                return;
            }
            Store store = parts.length > 2 ? stores.get(parts[1]) : null;
            if (store == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> p = params(ex);
            String endpoint = String.join("/", List.of(parts).subList(2, parts.length));
            Object reply = endpoint.equals("payment/payment-result.php")
                    ? gateway.result(parts[1], p.get("client_id"), p.get("session_id"))
                    : store.call(endpoint, p);
            if (reply == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The query string's pairs (empty pairs skipped) and the JSON body's fields, as strings. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet())
            if (e.getValue().isJsonPrimitive()) p.put(e.getKey(), e.getValue().getAsString());
        return p;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A 64x64 PNG of one solid colour, picked from the name. */
    private static byte[] png(String name) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
