/*
 * Stand-in for the app's HTTP backend, which is not to be had. A small working server on loopback:
 * it decrypts the "sign" the way the app's AesCipher encrypts it (GET query or multipart part),
 * takes the caller from the uid inside it, answers JSON in UTF-8 with the app's envelope
 * ({code, msg, ...}), keeps uploaded pictures and serves them back under the picture address,
 * and keeps everything it is sent in memory. A page the app opens in its browser is registered
 * with registerPage and made from its plain query. The endpoints are registered by CommonEndpoints
 * (config and reference lists), Accounts and one class per area; XmppServer runs the chat server
 * beside it.
 *
 * Start on its own: java -cp <classpath> backend.Backend [port]
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Backend {

    /** The port the app's config setting (res/values/settings.xml) points at. */
    public static final int DEFAULT_PORT = 18080;
    /** The key seed the app encrypts the sign with (AesCipher). */
    private static final String KEY_SEED = "REPLACE_WITH_AES_KEY_SEED";

    public interface Endpoint {
        Map<String, Object> handle(Call call) throws Exception;
    }

    /** One request: the decrypted params, the caller's uid and the uploaded files. */
    public static class Call {
        public final Map<String, String> params;
        public final List<Upload> files;
        public final int uid;

        Call(Map<String, String> params, List<Upload> files) {
            this.params = params;
            this.files = files;
            this.uid = intParam(params, "uid");
        }

        public String param(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }

        public int intParam(String key) {
            return intParam(params, key);
        }

        private static int intParam(Map<String, String> params, String key) {
            try {
                return Integer.parseInt(params.get(key).trim());
            } catch (RuntimeException e) {
                return 0;
            }
        }
    }

    public static class Upload {
        public final String filename;
        public final byte[] data;

        Upload(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    private static Backend running;

    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /** Web pages the app shows in its WebViews: plain GET, the reply is HTML made from the query. */
    private final Map<String, Function<String, String>> pages = new HashMap<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    private final Gson gson = new Gson();
    private int pictureCount;
    /** The reference lists and versions of reference.json beside this file. */
    public final JsonObject reference;
    public final Accounts accounts;
    public final Community community;
    public final Recruiting recruiting;
    public final UserExtras userExtras;
    public final Jobs jobs;
    public final MeEndpoints meEndpoints;

    private Backend(int port) throws IOException, InterruptedException {
        XmppServer.start();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        reference = gson.fromJson(new String(Files.readAllBytes(
                Paths.get("stubs", "backend", "reference.json")), StandardCharsets.UTF_8), JsonObject.class);
        new CommonEndpoints(this);
        accounts = new Accounts(this);
        community = new Community(this);
        new Talents(this);
        recruiting = new Recruiting(this);
        userExtras = new UserExtras(this);
        jobs = new Jobs(this);
        new Interviews(this);
        meEndpoints = new MeEndpoints(this);
        server.start();
    }

    /** Starts the stand-in on the given port once per JVM and returns the running one. */
    public static synchronized Backend start(int port) throws IOException, InterruptedException {
        if (running == null) {
            running = new Backend(port);
        }
        return running;
    }

    public static synchronized Backend start() throws IOException, InterruptedException {
        return start(DEFAULT_PORT);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void register(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public void registerPage(String path, Function<String, String> page) {
        pages.put(path, page);
    }

    /** The envelope: {code, msg}; endpoints add their fields to it. */
    public static Map<String, Object> reply(String code, String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        return reply;
    }

    public static Map<String, Object> ok() {
        return reply("0000", "");
    }

    /**
     * One page of a list kept newest first: getType "down" starts at the top, "up" continues after
     * the item whose id the client sends back as extra. Code 0001 tells the app the list ends here.
     */
    public static <T> Map<String, Object> page(Call call, List<T> newestFirst, Function<T, String> id) {
        int size = call.intParam("pageSize") > 0 ? call.intParam("pageSize") : 10;
        int from = 0;
        if ("up".equals(call.param("getType"))) {
            for (int i = 0; i < newestFirst.size(); i++) {
                if (id.apply(newestFirst.get(i)).equals(call.param("extra"))) {
                    from = i + 1;
                }
            }
        }
        int to = Math.min(from + size, newestFirst.size());
        List<T> list = new ArrayList<>(newestFirst.subList(Math.min(from, to), to));
        Map<String, Object> reply = reply(to < newestFirst.size() ? "0000" : "0001", "");
        reply.put("extra", list.isEmpty() ? call.param("extra") : id.apply(list.get(list.size() - 1)));
        reply.put("list", list);
        return reply;
    }

    /**
     * Keeps an uploaded picture under dir and returns its path in the small ("/icon/") form; the
     * app asks for the big one with "/pic/" in its place, so both are served.
     */
    public synchronized String savePicture(String dir, Upload upload) {
        String name = (++pictureCount) + "_" + upload.filename.replaceAll("[^A-Za-z0-9._]", "").toLowerCase();
        pictures.put("/" + dir + "/pic/" + name, upload.data);
        pictures.put("/" + dir + "/icon/" + name, upload.data);
        return "/" + dir + "/icon/" + name;
    }

    /** Serves the data under the path as the pictures are served (an upgrade package). */
    public synchronized void serveFile(String path, byte[] data) {
        pictures.put(path.toLowerCase(), data);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] picture = pictures.get(path.toLowerCase());
            if (picture != null) {
                send(exchange, 200, "image/jpeg", picture);
                return;
            }
            if (pages.containsKey(path)) {
                String html;
                synchronized (this) {
                    html = pages.get(path).apply(exchange.getRequestURI().getRawQuery());
                }
                send(exchange, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                send(exchange, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            List<Upload> files = new ArrayList<>();
            String sign = "POST".equals(exchange.getRequestMethod())
                    ? readMultipart(exchange, files)
                    : queryValue(exchange.getRequestURI().getRawQuery(), "sign");
            Map<String, Object> reply;
            synchronized (this) {
                reply = endpoint.handle(new Call(decryptSign(sign), files));
            }
            send(exchange, 200, "application/json; charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String queryValue(String query, String key) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(key + "=")) {
                    return URLDecoder.decode(pair.substring(key.length() + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    /** AES-256/ECB/PKCS7 over the UTF-8 JSON of the params, Base64 text: the app's AesCipher. */
    private Map<String, String> decryptSign(String sign) throws Exception {
        if (sign == null || sign.isEmpty()) {
            return new HashMap<>();
        }
        byte[] key = new byte[32];
        byte[] seed = KEY_SEED.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(seed, 0, key, 0, Math.min(seed.length, key.length));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        String json = new String(cipher.doFinal(Base64.getMimeDecoder().decode(sign)), StandardCharsets.UTF_8);
        return gson.fromJson(json, new TypeToken<Map<String, String>>() { }.getType());
    }

    /**
     * Splits a multipart body into its parts: the "sign" part (URL-encoded Base64 text) is
     * returned, file parts are added to files.
     */
    private static String readMultipart(HttpExchange exchange, List<Upload> files) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (type == null || !type.contains("boundary=")) {
            return null;
        }
        byte[] delimiter = ("--" + type.substring(type.indexOf("boundary=") + 9).trim()).getBytes(StandardCharsets.ISO_8859_1);
        String sign = null;
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String filename = headerValue(headers, "filename");
            if (filename != null) {
                files.add(new Upload(filename, content));
            } else if ("sign".equals(headerValue(headers, "name"))) {
                sign = URLDecoder.decode(new String(content, StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            }
            start = next;
        }
        return sign;
    }

    private static String headerValue(String headers, String name) {
        int at = headers.indexOf(" " + name + "=\"");
        if (at < 0) {
            return null;
        }
        int from = at + name.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("backend stand-in on " + backend.baseUrl());
    }
}
