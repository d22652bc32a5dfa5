/*
 * Stand-in replacing the app's backend, the server behind JiviHealthApi
 * (com.peltavio.ai.heartbeat.network.JiviHealthApi), for local runs and tests. It serves the same 15
 * endpoints on localhost, and api/v1/image/face/abnormality (the app's FaceAbnormalityRepository),
 * with the JSON shapes of the app's request and response classes, keeps in memory what the app posts
 * (vitals, heart-beat data, metadata/FCM tokens, user events, uploaded docs, chat sessions, orders)
 * and answers from it. Uploaded images are served back under files/<id>.
 * No models are to be had here, so the image answers (image/emotions, image/agent/analyse,
 * image/skin/clean, image/face/abnormality) are computed in the plainest way from the posted image:
 * colour and brightness statistics over fixed face regions, with fixed thresholds. content/skin is
 * built from the condition names posted. Heart-beat analysis counts the valleys of the posted redness
 * series. None of it is a medical result. Errors come as {"status": code, "message": text} with the
 * same HTTP code, the form the app's ResponseInterceptor reads.
 * Run (from the project root): java -cp <gson.jar> stubs/backend/com/peltavio/stub/JiviHealthBackend.java [port]
 * (default port 8089; runs until killed). Tests: new JiviHealthBackend(0).start(), then base URL
 * "http://localhost:" + port() + "/".
 */
package com.peltavio.stub;

import com.google.gson.*;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class JiviHealthBackend {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final String[] PARTS = {"Forehead", "Eyes", "Nose", "Left Cheek", "Right Cheek", "Lips", "Chin"};
    private static final double[][] BOXES = {{.25, .05, .75, .28}, {.2, .28, .8, .42}, {.4, .42, .6, .62},
            {.12, .42, .38, .68}, {.62, .42, .88, .68}, {.33, .66, .67, .8}, {.35, .8, .65, .95}};
    private static final String[] CONDITIONS = {"Redness", "Uneven Tone", "Dark Patches", "Shine"};
    private static final Color[] COLORS = {Color.RED, Color.YELLOW, Color.BLUE, Color.WHITE};
    /** Per condition: what was measured, a remedy, a morning step and an evening step. */
    private static final String[][] CARE = {
            {"Red tones stand out over green and blue in this area.",
                    "Keep to a gentle, fragrance-free cleanser and lukewarm water.",
                    "Calming moisturiser", "Gentle cleanse"},
            {"Brightness varies strongly within this area.",
                    "Exfoliate mildly once or twice a week.", "Light serum", "Mild exfoliation"},
            {"This area is darker than the face as a whole.",
                    "Wear sunscreen daily so the patches do not darken.", "Sunscreen", "Brightening serum"},
            {"Many near-white highlights show oil or glare in this area.",
                    "Blot excess oil and use an oil-free moisturiser.", "Oil-free moisturiser", "Clay mask"}};
    private static final double FLAG = 0.2;
    private static final Doc PAGE = new Doc("text/html; charset=utf-8", ("<!doctype html><html><head><title>Web app"
            + " stand-in</title></head><body><p>Web app stand-in served by JiviHealthBackend.</p><script>"
            + "if (window.AndroidInterface) AndroidInterface.onJavascriptLoad();</script></body></html>")
            .getBytes(StandardCharsets.UTF_8));

    private final int requestedPort;
    private HttpServer server;
    private ExecutorService pool;
    private final AtomicInteger counter = new AtomicInteger();
    private final Map<String, List<JsonObject>> received = new ConcurrentHashMap<>();
    private final Map<String, Doc> docs = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> sessions = new LinkedHashMap<>();
    private final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> fcm = new ConcurrentHashMap<>();

    private static final class Doc {
        final String id = UUID.randomUUID().toString(), createdAt = Instant.now().toString(), type;
        final byte[] bytes;

        Doc(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public JiviHealthBackend(int port) {
        this.requestedPort = port;
    }

    public static void main(String[] args) throws Exception {
        JiviHealthBackend backend = new JiviHealthBackend(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        backend.start();
        System.out.println("JiviHealthBackend listening on http://localhost:" + backend.port() + "/");
        Thread.currentThread().join();
    }

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", requestedPort), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "JiviHealthBackend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        if (pool != null) pool.shutdownNow();
        server = null;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Requests received on a path such as "api/v1/vitals": {"token", "query", "body"} and what was made of them. */
    public List<JsonObject> received(String path) {
        List<JsonObject> list = received.get(path);
        if (list == null) return Collections.emptyList();
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    public JsonObject session(String sessionId) {
        synchronized (sessions) {
            JsonObject s = sessions.get(sessionId);
            return s == null ? null : copy(s);
        }
    }

    /** An order as stored: id, state (CREATED, then the purchase state reported on verify), createdAt, requests. */
    public JsonObject order(String orderId) {
        JsonObject o = orders.get(orderId);
        return o == null ? null : copy(o);
    }

    private void handle(HttpExchange ex) throws IOException {
        long t0 = System.nanoTime();
        int code = 200;
        Object reply;
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            reply = route(ex.getRequestMethod(), path, query(ex.getRequestURI().getRawQuery()),
                    readAll(ex.getRequestBody()), ex.getRequestHeaders(), t0);
        } catch (RuntimeException e) {
            code = e instanceof Fail ? ((Fail) e).code : 400;
            reply = jo("status", code, "message", e instanceof Fail ? e.getMessage() : "unusable request: " + e);
        }
        Doc out = reply instanceof Doc ? (Doc) reply
                : new Doc("application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", out.type);
        ex.sendResponseHeaders(code, out.bytes.length == 0 ? -1 : out.bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out.bytes);
        }
    }

    private Object route(String method, String path, Map<String, String> q, byte[] body, Headers h, long t0)
            throws IOException {
        if (method.equals("GET") && path.isEmpty()) return PAGE;
        if (method.equals("GET") && path.startsWith("files/")) return doc(path.substring(6));
        String contentType = h.getFirst("Content-Type"), text = new String(body, StandardCharsets.UTF_8);
        boolean upload = path.equals("api/v1/docs/upload") || path.equals("api/v1/image/face/abnormality");
        JsonElement in = upload && isMultipart(contentType, body)
                ? multipart(body, contentType) : body.length == 0 ? JsonNull.INSTANCE : JsonParser.parseString(text);
        JsonObject rec = jo("token", h.getFirst("token"), "query", q, "body", in);
        try {
            JsonObject data;
            switch (method + " " + path) {
                case "POST api/v1/vitals": data = vitals(obj(in), rec); break;
                case "POST ds/api/features/v1/user_events": data = userEvents(obj(in)); break;
                case "POST api/v1/metadata": data = metadata(obj(in), h.getFirst("token")); break;
                case "POST api/v1/vitals/heartbeat/analyse": return heartbeat(in, rec, t0);
                case "POST api/v1/image/emotions": data = emotions(q, t0); break;
                case "POST api/v1/docs/upload": data = upload(obj(in)); break;
                case "POST api/v1/image/face/abnormality": return abnormality(obj(in), t0);
                case "POST api/v1/image/agent/analyse": data = analyse(obj(in)); break;
                case "POST api/v1/image/skin/clean": data = clean(q, t0); break;
                case "POST api/v1/content/skin": data = content(obj(in)); break;
                case "POST api/v1/chat/init": data = init(obj(in), h); break;
                case "GET api/v1/user/sessions": data = sessionList(q); break;
                case "POST api/v1/user/orders": data = initOrder(obj(in)); break;
                case "PUT api/v1/user/orders": data = verifyOrder(obj(in)); break;
                default:
                    if (!method.equals("GET") || !path.startsWith("api/v1/session/")) {
                        throw new Fail(404, "no route for " + method + " /" + path);
                    }
                    data = session(path.substring("api/v1/session/".length()));
                    if (data == null) throw new Fail(404, "unknown session");
            }
            long millis = (System.nanoTime() - t0) / 1000000;
            return jo("status", 200, "message", "OK", "data", data, "metrics", jo("timeTaken", millis));
        } finally {
            received.computeIfAbsent(path, k -> Collections.synchronizedList(new ArrayList<>())).add(rec);
        }
    }

    private JsonObject vitals(JsonObject o, JsonObject rec) {
        if (arr(o, "data") == null) throw new Fail(400, "data must be an array");
        rec.addProperty("requestId", UUID.randomUUID().toString());
        return jo("requestId", rec.get("requestId"));
    }

    private JsonObject userEvents(JsonObject o) {
        if (arr(o, "events") == null) throw new Fail(400, "events must be an array");
        return jo("is_processed", true);
    }

    /** Keeps the push tokens posted under each caller's token header and answers with the ones held. */
    private JsonObject metadata(JsonObject o, String token) {
        JsonObject stored = fcm.computeIfAbsent(String.valueOf(token), k -> new JsonObject());
        synchronized (stored) {
            if (o.has("fcm") && o.get("fcm").isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("fcm").entrySet()) {
                    if (!e.getValue().isJsonNull()) stored.add(e.getKey(), e.getValue());
                }
            }
            return jo("fcm", jo("web", stored.get("web"), "android", stored.get("android")));
        }
    }

    /** Valleys as the app's OutputAnalyzer finds them (lowest of 13), then beat intervals between them. */
    private JsonObject heartbeat(JsonElement in, JsonObject rec, long t0) {
        if (!in.isJsonArray() || in.getAsJsonArray().size() < 13) throw new Fail(422, "redness series too short");
        JsonArray a = in.getAsJsonArray();
        int n = a.size();
        double[] v = new double[n];
        Long first = null, last = null;
        for (int i = 0; i < n; i++) {
            JsonObject e = a.get(i).getAsJsonObject();
            v[i] = e.get("Redness").getAsDouble();
            Long t = e.has("Timestamp") ? clock(e.get("Timestamp").getAsString()) : null;
            if (i == 0) first = t;
            if (i == n - 1) last = t;
        }
        double step = first != null && last != null && last > first ? (last - first) / (double) (n - 1) : 45;
        List<Double> valleys = new ArrayList<>();
        for (int i = 6; i < n - 6; i++) {
            boolean valley = v[i] != v[i - 1];
            for (int j = i - 6; j <= i + 6 && valley; j++) valley = v[j] >= v[i];
            if (valley) valleys.add(i * step);
        }
        if (valleys.size() < 2) throw new Fail(422, "no heartbeat found in the redness series");
        double[] iv = new double[valleys.size() - 1];
        double mean = 0, sq = 0, succ = 0;
        for (int i = 0; i < iv.length; i++) mean += (iv[i] = valleys.get(i + 1) - valleys.get(i)) / iv.length;
        for (int i = 0; i < iv.length; i++) sq += (iv[i] - mean) * (iv[i] - mean) / iv.length;
        for (int i = 1; i < iv.length; i++) succ += (iv[i] - iv[i - 1]) * (iv[i] - iv[i - 1]) / (iv.length - 1);
        double[] sorted = iv.clone();
        Arrays.sort(sorted);
        int k = sorted.length;
        double median = k % 2 == 1 ? sorted[k / 2] : (sorted[k / 2 - 1] + sorted[k / 2]) / 2;
        JsonObject result = jo("avg_hb", Math.round(60000 / mean), "avg_hb_interval", Math.round(mean), "median_hb",
                Math.round(60000 / median), "sdnn", round(Math.sqrt(sq), 2), "rmsdnn", round(Math.sqrt(succ), 2));
        rec.add("result", result);
        return jo("status", "200", "message", "OK", "result", result, "time_taken", seconds(t0));
    }

    /** Milliseconds of the day in a timestamp holding H:mm:ss with optional fractions, or null. */
    private static Long clock(String s) {
        Matcher m = Pattern.compile("(\\d{1,2}):(\\d{2}):(\\d{2})(?:[.,:](\\d{1,3}))?").matcher(s);
        if (!m.find()) return null;
        long ms = m.group(4) == null ? 0 : Long.parseLong((m.group(4) + "00").substring(0, 3));
        long h = Long.parseLong(m.group(1)), min = Long.parseLong(m.group(2)), sec = Long.parseLong(m.group(3));
        return ((h * 60 + min) * 60 + sec) * 1000 + ms;
    }

    private JsonObject emotions(Map<String, String> q, long t0) {
        double[] s = stats(image(doc(q.get("imageUrl"))), new double[]{0, 0, 1, 1});
        double red = (s[0] - (s[1] + s[2]) / 2) / 255, warm = (s[0] - s[2]) / 255;
        double bright = s[3] / 255, contrast = s[4] / 128;
        String emotion = red > .25 ? "angry" : contrast > .5 ? "surprise" : bright > .6 && warm > 0 ? "happy"
                : bright < .35 ? "sad" : "neutral";
        return jo("status", "200", "message", "OK", "emotion", emotion, "time_taken", seconds(t0));
    }

    /** Stores each doc (a data URL or plain base64) and answers uploadDetails keyed by the doc's key. */
    private JsonObject upload(JsonObject o) {
        JsonArray list = arr(o, "docs", "documents");
        if (list == null || list.size() == 0) throw new Fail(400, "no docs given");
        JsonObject details = new JsonObject();
        for (JsonElement e : list) {
            JsonObject d = e.getAsJsonObject();
            String key = str(d, "key", "file"), content = str(d, "doc", "file_data"), type = null;
            if (content != null && content.startsWith("data:")) {
                type = content.substring(5, content.indexOf(',')).split(";")[0];
                content = content.substring(content.indexOf(',') + 1);
            }
            byte[] bytes = content == null ? new byte[0] : Base64.getMimeDecoder().decode(content);
            if (bytes.length == 0) throw new Fail(400, "empty document" + (key == null ? "" : ": " + key));
            Doc doc = store(type == null || type.isEmpty() ? sniff(bytes) : type, bytes);
            details.add(key == null ? doc.id : key, describe(doc, true));
        }
        return jo("uploadDetails", details);
    }

    private Doc store(String type, byte[] bytes) {
        Doc d = new Doc(type, bytes);
        docs.put(d.id, d);
        return d;
    }

    private JsonObject describe(Doc d, boolean full) {
        String url = "http://localhost:" + port() + "/files/" + d.id;
        JsonObject o = jo("uploadReferenceId", d.id, "s3Uri", url, "preSignedUrl", url);
        if (full) {
            o.addProperty("docType", d.type);
            o.addProperty("createdAt", d.createdAt);
        }
        return o;
    }

    private Doc doc(String ref) {
        if (ref == null || ref.isEmpty()) throw new Fail(400, "no image given");
        String id = ref.contains("files/") ? ref.substring(ref.lastIndexOf("files/") + 6) : ref;
        Doc d = docs.get(id.indexOf('?') >= 0 ? id.substring(0, id.indexOf('?')) : id);
        if (d == null) throw new Fail(404, "image not held here: " + ref);
        return d;
    }

    private static BufferedImage image(Doc d) {
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(d.bytes));
            if (img != null) return img;
        } catch (IOException ignored) {
        }
        throw new Fail(422, "not a decodable image: " + d.id);
    }

    /** Scores the first image posted for the session and keeps the result on the session. */
    private JsonObject analyse(JsonObject o) {
        JsonObject session = liveSession(str(o, "sessionId", "session_id"));
        JsonArray images = arr(o, "s3ImageUrls");
        if (images == null || images.size() == 0) throw new Fail(400, "no s3ImageUrls given");
        JsonArray inputs = new JsonArray(), inputsFull = new JsonArray();
        JsonArray byPart = new JsonArray(), unique = new JsonArray();
        Doc first = null;
        for (JsonElement e : images) {
            JsonObject i = e.getAsJsonObject();
            String ref = str(i, "uploadReferenceId");
            Doc d = ref != null && docs.containsKey(ref) ? docs.get(ref) : doc(str(i, "preSignedUrl", "s3Uri"));
            if (first == null) first = d;
            inputsFull.add(describe(d, false));
            inputs.add(jo("s3Uri", describe(d, false).get("s3Uri")));
        }
        double[][] s = scores(image(first));
        double mean = 0;
        double[] worst = new double[CONDITIONS.length];
        for (int p = 0; p < PARTS.length; p++) {
            JsonArray list = new JsonArray();
            for (int c = 0; c < CONDITIONS.length; c++) {
                mean += s[p][c] / (PARTS.length * CONDITIONS.length);
                worst[c] = Math.max(worst[c], s[p][c]);
                if (s[p][c] < FLAG) continue;
                list.add(jo("name", CONDITIONS[c], "information", CARE[c][0], "remedies", CARE[c][1]));
            }
            if (list.size() > 0) byPart.add(jo("facePartName", PARTS[p], "abnormalities", list));
        }
        for (int c = 0; c < CONDITIONS.length; c++) {
            if (worst[c] >= FLAG) unique.add(jo("name", CONDITIONS[c], "severity", severity(worst[c])));
        }
        long skinAge = 20 + Math.round(40 * mean);
        double skinScore = round(100 * (1 - mean), 1);
        synchronized (session) {
            JsonObject r = result(session);
            r.addProperty("skinAge", skinAge);
            r.addProperty("skinScore", skinScore);
            r.add("inputImages", inputsFull);
            r.add("uniqueAbnormalities", unique.deepCopy());
            r.add("abnormalitiesByFacePart", byPart.deepCopy());
            if (str(o, "imageAnalysisType") != null) session.addProperty("speciality", str(o, "imageAnalysisType"));
        }
        return jo("abnormalitiesByFacePart", byPart, "uniqueAbnormalities", unique, "inputImages", inputs,
                "skinAge", skinAge, "skinScore", skinScore);
    }

    /** Detections on the posted image_file: the regions analyse flags, each box as fractions of the image, then its height and width. */
    private JsonObject abnormality(JsonObject o, long t0) {
        JsonArray given = arr(o, "docs");
        if (given == null || given.size() == 0) throw new Fail(400, "no image_file given");
        String url = str(given.get(0).getAsJsonObject(), "doc");
        BufferedImage img = image(new Doc("image", Base64.getDecoder().decode(url.substring(url.indexOf(',') + 1))));
        double[][] s = scores(img);
        double w = img.getWidth(), h = img.getHeight();
        JsonArray detections = new JsonArray();
        for (int p = 0; p < PARTS.length; p++) {
            int[] b = box(img, BOXES[p]);
            for (int c = 0; c < CONDITIONS.length; c++) {
                if (s[p][c] < FLAG) continue;
                detections.add(jo("class", CONDITIONS[c], "bbox_coords", new double[]{b[0] / w, b[1] / h, b[2] / w, b[3] / h, h, w}));
            }
        }
        return jo("detections", detections, "url", null, "time_taken", seconds(t0));
    }

    /** Finds the same regions as analyse, evens out those asked for (halfway to their mean colour), outlines all. */
    private JsonObject clean(Map<String, String> q, long t0) throws IOException {
        JsonObject session = liveSession(q.get("sessionId"));
        BufferedImage img = image(doc(q.get("imageUrl")));
        double[][] s = scores(img);
        Set<String> remove = new HashSet<>();
        for (String c : (q.containsKey("conditionsToRemove") ? q.get("conditionsToRemove") : "default").split(",")) {
            remove.add(c.trim().toLowerCase(Locale.ROOT));
        }
        BufferedImage out = copy(img), marked = copy(img);
        Graphics2D g = marked.createGraphics();
        g.setStroke(new BasicStroke(Math.max(2, img.getWidth() / 200f)));
        JsonArray detections = new JsonArray(), removed = new JsonArray();
        for (int p = 0; p < PARTS.length; p++) {
            int[] b = box(img, BOXES[p]);
            boolean smoothed = false;
            for (int c = 0; c < CONDITIONS.length; c++) {
                if (s[p][c] < FLAG) continue;
                JsonObject d = jo("class", CONDITIONS[c], "bbox_coords", new double[]{b[0], b[1], b[2], b[3]});
                detections.add(d);
                g.setColor(COLORS[c]);
                g.drawRect(b[0], b[1], b[2] - b[0] - 1, b[3] - b[1] - 1);
                if (!remove.contains("default") && !remove.contains(CONDITIONS[c].toLowerCase(Locale.ROOT))) continue;
                removed.add(d);
                if (!smoothed) smooth(out, b);
                smoothed = true;
            }
        }
        g.dispose();
        JsonObject cleaned = describe(store("image/png", png(out)), false);
        synchronized (session) {
            result(session).getAsJsonArray("outputImages").add(cleaned);
        }
        Object marks = Boolean.parseBoolean(q.get("isAnnotationImageNeeded"))
                ? describe(store("image/png", png(marked)), false).get("preSignedUrl") : null;
        return jo("status", "200", "message", "OK", "detections", detections, "detections_removed", removed,
                "detection_url", marks, "skin_abnormality_removed_url", cleaned.get("preSignedUrl"),
                "time_taken", seconds(t0));
    }

    /** Per face region, a 0..1 score for each condition, from colour and brightness statistics. */
    private static double[][] scores(BufferedImage img) {
        double[] whole = stats(img, new double[]{0, 0, 1, 1});
        double[][] s = new double[PARTS.length][];
        for (int p = 0; p < PARTS.length; p++) {
            double[] r = stats(img, BOXES[p]);
            s[p] = new double[]{clamp((r[0] - (r[1] + r[2]) / 2 - 20) / 60), clamp((r[4] - 20) / 50),
                    clamp((whole[3] - r[3] - 10) / 50), clamp(r[5] * 4)};
        }
        return s;
    }

    /** Mean red, green, blue, luminance, luminance deviation and share of near-white pixels in a box. */
    private static double[] stats(BufferedImage img, double[] fractions) {
        int[] b = box(img, fractions);
        int step = Math.max(1, Math.max(img.getWidth(), img.getHeight()) / 400), n = 0, bright = 0;
        double r = 0, g = 0, bl = 0, l = 0, l2 = 0;
        for (int y = b[1]; y < b[3]; y += step) {
            for (int x = b[0]; x < b[2]; x += step) {
                int px = img.getRGB(x, y), pr = px >> 16 & 255, pg = px >> 8 & 255, pb = px & 255;
                double lum = .299 * pr + .587 * pg + .114 * pb;
                r += pr;
                g += pg;
                bl += pb;
                l += lum;
                l2 += lum * lum;
                bright += lum > 230 ? 1 : 0;
                n++;
            }
        }
        double ml = l / n;
        return new double[]{r / n, g / n, bl / n, ml, Math.sqrt(Math.max(0, l2 / n - ml * ml)), bright / (double) n};
    }

    private static int[] box(BufferedImage img, double[] f) {
        int w = img.getWidth(), h = img.getHeight();
        int x0 = Math.min(w - 1, (int) (f[0] * w)), y0 = Math.min(h - 1, (int) (f[1] * h));
        int x1 = Math.max(x0 + 1, (int) Math.round(f[2] * w)), y1 = Math.max(y0 + 1, (int) Math.round(f[3] * h));
        return new int[]{x0, y0, x1, y1};
    }

    private static void smooth(BufferedImage img, int[] b) {
        double w = img.getWidth(), h = img.getHeight();
        double[] m = stats(img, new double[]{b[0] / w, b[1] / h, b[2] / w, b[3] / h});
        for (int y = b[1]; y < b[3]; y++) {
            for (int x = b[0]; x < b[2]; x++) {
                int px = img.getRGB(x, y);
                int r = (int) (((px >> 16 & 255) + m[0]) / 2), g = (int) (((px >> 8 & 255) + m[1]) / 2);
                img.setRGB(x, y, r << 16 | g << 8 | (int) (((px & 255) + m[2]) / 2));
            }
        }
    }

    private static BufferedImage copy(BufferedImage img) {
        BufferedImage c = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = c.createGraphics();
        g.drawImage(img, 0, 0, null);
        g.dispose();
        return c;
    }

    private static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** CONDITION_INFO or SKIN_ROUTINE content, one entry per condition name posted. */
    private JsonObject content(JsonObject o) {
        String type = str(o, "requestType", "information_type");
        List<String> names = new ArrayList<>();
        JsonArray given = arr(o, "conditions", "abnormalities");
        if (given != null) for (JsonElement e : given) names.add(e.getAsString());
        if ("CONDITION_INFO".equalsIgnoreCase(type)) {
            JsonArray analysis = new JsonArray();
            for (String name : names) {
                String[] care = care(name);
                String description = care != null ? care[0] : "No content is held for " + name + ".";
                analysis.add(jo("name", name, "image", "", "description", description));
            }
            return jo("summary", names.isEmpty() ? "No conditions were given." : names.size() + " condition(s): "
                    + String.join(", ", names) + ".", "analysis", analysis);
        }
        if (!"SKIN_ROUTINE".equalsIgnoreCase(type)) throw new Fail(400, "unknown requestType: " + type);
        JsonArray routines = new JsonArray(), remedies = new JsonArray();
        for (int t = 0; t < 2; t++) {
            JsonArray steps = new JsonArray();
            steps.add(jo("title", "Cleanse", "description", "Wash the face with a mild cleanser."));
            for (String name : names) {
                String[] care = care(name);
                steps.add(jo("title", care != null ? care[2 + t] : "Care for " + name,
                        "description", "For " + name + ": " + (care != null ? care[1] : "no content is held.")));
            }
            routines.add(jo("time_of_day", t == 0 ? "morning" : "evening", "routine", steps));
        }
        for (String name : names) {
            String[] care = care(name);
            String remedy = care != null ? care[1] : "No remedy is held for " + name + ".";
            remedies.add(jo("condition_name", name, "remedy_description", remedy));
        }
        return jo("skin_care_routines", routines, "remedies", remedies);
    }

    private static String[] care(String name) {
        for (int c = 0; c < CONDITIONS.length; c++) if (CONDITIONS[c].equalsIgnoreCase(name)) return CARE[c];
        return null;
    }

    private JsonObject init(JsonObject o, Headers h) {
        int n = counter.incrementAndGet();
        String type = str(o, "product", "sessionType"), name = str(o, "name"), speciality = str(o, "speciality");
        String userId = null;
        if (type == null) type = "FACE_SCAN";
        try {
            userId = str(JsonParser.parseString(String.valueOf(h.getFirst("app_info"))).getAsJsonObject(), "user_id");
        } catch (RuntimeException ignored) {
        }
        JsonObject s = jo("name", name != null ? name : type + " " + n, "userId", userId != null ? userId : "",
                "createdAt", Instant.now().toString(), "sessionId", UUID.randomUUID().toString(),
                "speciality", speciality != null ? speciality : "",
                "displayCode", String.format(Locale.ROOT, "S%05d", n), "sessionType", type,
                "feedbacks", new JsonArray(), "result", null);
        synchronized (sessions) {
            sessions.put(s.get("sessionId").getAsString(), s);
        }
        return jo("sessionId", s.get("sessionId"), "displayCode", s.get("displayCode"));
    }

    /** Stored sessions of the asked type, newest first, page by page (pages count from 1). */
    private JsonObject sessionList(Map<String, String> q) {
        int page = Integer.parseInt(q.containsKey("page") ? q.get("page") : "1");
        int limit = Integer.parseInt(q.containsKey("limit") ? q.get("limit") : "10");
        if (page < 1 || limit < 1) throw new Fail(400, "page and limit must be at least 1");
        String type = q.get("sessionType");
        List<JsonObject> all = new ArrayList<>();
        synchronized (sessions) {
            for (JsonObject s : sessions.values()) {
                JsonObject c = copy(s);
                if (type == null || type.equals(c.get("sessionType").getAsString())) all.add(c);
            }
        }
        Collections.reverse(all);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) list.add(all.get(i));
        int total = all.size();
        return jo("sessions", list, "page", page, "totalPages", (total + limit - 1) / limit, "totalRecordCount", total);
    }

    private JsonObject liveSession(String sessionId) {
        synchronized (sessions) {
            JsonObject s = sessionId == null ? null : sessions.get(sessionId);
            if (s == null) throw new Fail(404, "unknown session: " + sessionId);
            return s;
        }
    }

    private static JsonObject result(JsonObject session) {
        if (!session.get("result").isJsonObject()) {
            session.add("result", jo("skinAge", 0, "skinScore", 0.0, "inputImages", new JsonArray(),
                    "outputImages", new JsonArray(), "uniqueAbnormalities", new JsonArray(),
                    "abnormalitiesByFacePart", new JsonArray()));
        }
        return session.getAsJsonObject("result");
    }

    private JsonObject initOrder(JsonObject o) {
        String productId = str(o, "productId");
        if (productId == null || productId.isEmpty()) throw new Fail(400, "productId missing");
        JsonObject order = jo("id", "order_" + UUID.randomUUID(), "state", "CREATED",
                "createdAt", Instant.now().getEpochSecond(), "request", o);
        orders.put(order.get("id").getAsString(), order);
        return orderData(order);
    }

    /** Records the purchase the app reports for a created order: state PURCHASED, PENDING or NOT_PURCHASED. */
    private JsonObject verifyOrder(JsonObject o) {
        String id = str(o, "orderId"), token = str(o, "purchaseToken"), reported = str(o, "purchaseState", "status");
        JsonObject order = id == null ? null : orders.get(id);
        if (order == null) throw new Fail(404, "unknown order: " + id);
        if (token == null || token.isEmpty()) throw new Fail(400, "purchaseToken missing");
        synchronized (order) {
            String state = "1".equals(reported) ? "PURCHASED" : "2".equals(reported) ? "PENDING" : "NOT_PURCHASED";
            order.addProperty("state", state);
            order.addProperty("purchaseToken", token);
            order.add("verification", o);
        }
        return orderData(order);
    }

    /** data.status is 200 because ResponseInterceptor fails any call whose data.status is not 200. */
    private static JsonObject orderData(JsonObject order) {
        synchronized (order) {
            return jo("id", order.get("id"), "status", "200", "createdAt", order.get("createdAt"));
        }
    }

    private static JsonObject jo(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            o.add((String) keysAndValues[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    private static JsonObject copy(JsonObject o) {
        synchronized (o) {
            return o.deepCopy();
        }
    }

    private static JsonObject obj(JsonElement e) {
        if (!e.isJsonObject()) throw new Fail(400, "a JSON object body is needed");
        return e.getAsJsonObject();
    }

    private static String str(JsonObject o, String... names) {
        for (String n : names) if (o.has(n) && o.get(n).isJsonPrimitive()) return o.get(n).getAsString();
        return null;
    }

    private static JsonArray arr(JsonObject o, String... names) {
        for (String n : names) if (o.has(n) && o.get(n).isJsonArray()) return o.getAsJsonArray(n);
        return null;
    }

    private static String severity(double score) {
        return score < .45 ? "LOW" : score < .7 ? "MEDIUM" : "HIGH";
    }

    private static double clamp(double v) {
        return Math.max(0, Math.min(1, v));
    }

    private static double round(double v, int places) {
        double f = Math.pow(10, places);
        return Math.round(v * f) / f;
    }

    private static double seconds(long t0) {
        return round((System.nanoTime() - t0) / 1e9, 4);
    }

    private static String sniff(byte[] b) {
        if (b.length > 3 && (b[0] & 255) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        if (b.length > 2 && (b[0] & 255) == 0xFF && (b[1] & 255) == 0xD8) return "image/jpeg";
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
        if (b.length > 1 && b[0] == 'B' && b[1] == 'M') return "image/bmp";
        return "application/octet-stream";
    }

    private static boolean isMultipart(String contentType, byte[] body) {
        return contentType != null && contentType.startsWith("multipart/")
                || body.length > 2 && body[0] == '-' && body[1] == '-';
    }

    /**
     * Reads a multipart body into the JSON shape the app posts to docs/upload: text parts become fields,
     * file parts become docs {key: part name, doc: data URL}. The boundary comes from the Content-Type,
     * or from the body's first line when the header does not carry it (the app's API forces JSON).
     */
    private static JsonObject multipart(byte[] body, String contentType) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        int eol = indexOf(body, bytes("\r\n"), 0);
        String boundary = bm.find() ? bm.group(1)
                : new String(body, 2, Math.max(0, eol - 2), StandardCharsets.ISO_8859_1);
        byte[] delimiter = bytes("\r\n--" + boundary);
        int pos = indexOf(body, bytes("--" + boundary), 0);
        if (pos < 0) throw new Fail(400, "multipart boundary not found");
        pos += boundary.length() + 2;
        JsonObject o = new JsonObject();
        JsonArray docList = new JsonArray();
        while (pos + 2 <= body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            int headersEnd = indexOf(body, bytes("\r\n\r\n"), pos);
            int end = headersEnd < 0 ? -1 : indexOf(body, delimiter, headersEnd + 4);
            if (end < 0) throw new Fail(400, "malformed multipart body");
            String headers = new String(body, pos + 2, headersEnd - pos - 2, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, end);
            String name = group("name=\"([^\"]*)\"", headers), type = group("(?i)content-type:\\s*([^\\s;]+)", headers);
            if (group("filename=\"([^\"]*)\"", headers) == null && type == null) {
                o.addProperty(name, new String(content, StandardCharsets.UTF_8));
            } else {
                docList.add(jo("key", name, "doc", "data:" + (type != null ? type : sniff(content)) + ";base64,"
                        + Base64.getEncoder().encodeToString(content)));
            }
            pos = end + delimiter.length;
        }
        o.add("docs", docList);
        return o;
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String group(String regex, String s) {
        Matcher m = Pattern.compile(regex).matcher(s);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int r; (r = in.read(buf)) > 0; ) out.write(buf, 0, r);
        return out.toByteArray();
    }
}
