// Stand-in for the app's backend (collections, account, meeting rooms) with its event hub, for tests and local runs.
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One HTTP server on 127.0.0.1 serving every path the app calls, whatever host its URL names
 * (the app sends them here when the system property expo.server holds url()). It works on the
 * records, users and rooms a test or run gives it and on what the app sends, and logs every
 * request so a test can see what arrived.
 */
public class Backend {

    /** One request as it arrived: query params and JSON body merged into params. */
    public static class Request {
        public final String method;
        public final String path;
        public final JSONObject params;
        public final Map<String, String> headers;

        Request(String method, String path, JSONObject params, Map<String, String> headers) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.headers = headers;
        }
    }

    public final Hub hub = new Hub();
    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, List<JSONObject>> collections = new LinkedHashMap<>();
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final List<JSONObject> rooms = new ArrayList<>();
    private final List<Request> requests = new ArrayList<>();
    private final Random random = new Random();
    private int nextId = 100001;
    private int failures;

    private Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public static Backend start() {
        try {
            return new Backend();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        hub.close();
        server.stop(0);
        executor.shutdownNow();
    }

    /** The next n API requests (not the hub) answer HTTP 500. */
    public synchronized void failNext(int n) {
        failures = n;
    }

    // ---- data a test or run gives ----

    /** Stores record in collection (an id is given when it has none) and returns it. */
    public synchronized JSONObject add(String collection, JSONObject record) {
        try {
            if (!record.has("id")) record.put("id", newId());
            if (!record.has("collectedform")) record.put("collectedform", new JSONArray());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        collection(collection).add(record);
        return record;
    }

    public synchronized List<JSONObject> records(String collection) {
        return new ArrayList<>(collection(collection));
    }

    public synchronized JSONObject record(String collection, String id) {
        for (JSONObject record : collection(collection)) {
            if (record.optString("id").equals(id)) return record;
        }
        return null;
    }

    /** Adds a user and returns its userId. */
    public synchronized String addUser(String name, String email, String mobile, String password) {
        return createUser(name, email, mobile, "", password).optString("userId");
    }

    public synchronized JSONObject user(String mobile) {
        return users.get(mobile);
    }

    /** The last OTP userregister answered for mobile, or null. */
    public synchronized String otp(String mobile) {
        return otps.get(mobile);
    }

    public synchronized void addRoom(String projectId, String roomId, String title, String coverImage, String status) {
        rooms.add(json("room_id", roomId, "projectid", projectId, "title", title, "coverimage", coverImage, "room_status", status));
    }

    public void publish(String topic, String json) {
        hub.publish(topic, json);
    }

    public boolean awaitSubscriber(String topic, long timeoutMs) {
        return hub.awaitSubscriber(topic, timeoutMs);
    }

    /** The requests whose path contains pathPart, in arrival order. */
    public synchronized List<Request> requests(String pathPart) {
        List<Request> found = new ArrayList<>();
        for (Request request : requests) {
            if (request.path.contains(pathPart)) found.add(request);
        }
        return found;
    }

    public synchronized Request lastRequest(String pathPart) {
        List<Request> found = requests(pathPart);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    // ---- record builders and readers ----

    /** A record from fields. */
    public static JSONObject record(String id, JSONObject... fields) {
        JSONArray form = new JSONArray();
        for (JSONObject field : fields) form.put(field);
        return json("id", id, "collectedform", form);
    }

    /** A record from masterid, value pairs (labels left empty). */
    public static JSONObject recordOf(String id, String... masteridValuePairs) {
        JSONObject[] fields = new JSONObject[masteridValuePairs.length / 2];
        for (int i = 0; i < fields.length; i++) {
            fields[i] = field(masteridValuePairs[2 * i], "", masteridValuePairs[2 * i + 1]);
        }
        return record(id, fields);
    }

    /** A field; each value is a String (value = uniqvalue, no recordid) or a ready value object. */
    public static JSONObject field(String masterid, String label, Object... values) {
        JSONArray list = new JSONArray();
        for (Object value : values) list.put(value instanceof JSONObject ? value : value(String.valueOf(value), String.valueOf(value), ""));
        return json("masterid", masterid, "label", label, "value", list, "values", list);
    }

    public static JSONObject value(String value, String uniqvalue, String recordid) {
        return json("value", value, "uniqvalue", uniqvalue, "recordid", recordid);
    }

    public static String fieldValue(JSONObject record, String masterid) {
        return fieldValue(record, masterid, "value");
    }

    /** The first entry's key ("value", "uniqvalue", "recordid") of the record's field masterid, or "". */
    public static String fieldValue(JSONObject record, String masterid, String key) {
        return fieldValue(record, "masterid", masterid, key);
    }

    /** The first entry's key of the record's field whose by ("masterid" or "label") is name, or "". */
    private static String fieldValue(JSONObject record, String by, String name, String key) {
        JSONArray form = record.optJSONArray("collectedform");
        for (int i = 0; form != null && i < form.length(); i++) {
            JSONObject field = form.optJSONObject(i);
            if (field != null && field.optString(by).equals(name)) {
                JSONArray entries = entries(field);
                JSONObject first = entries.optJSONObject(0);
                return first == null ? entries.optString(0, "") : first.optString(key, "");
            }
        }
        return "";
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            // a GET URL without '?' gets ApiClient's "&index=..." on its path
            int amp = path.indexOf('&');
            if (amp >= 0) {
                query = path.substring(amp + 1) + (query == null ? "" : "&" + query);
                path = path.substring(0, amp);
            }
            JSONObject params = new JSONObject();
            if (query != null) {
                for (String pair : query.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                    params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (!body.isEmpty()) {
                JSONObject json = new JSONObject(body);
                for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    params.put(key, json.get(key));
                }
            }
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
                headers.put(header.getKey().toLowerCase(Locale.ROOT), header.getValue().get(0));
            }
            synchronized (this) {
                requests.add(new Request(exchange.getRequestMethod(), path, params, headers));
            }
            if (path.equals("/hub")) {
                hub.subscribe(params.optString("topic"), exchange);
                return;
            }
            JSONObject results;
            synchronized (this) {
                if (failures > 0) {
                    failures--;
                    send(exchange, 500, json("success", false));
                    return;
                }
                results = route(path, params);
            }
            send(exchange, results == null ? 404 : 200, results == null ? json("success", false) : results);
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, json("success", false, "data", String.valueOf(e)));
        }
    }

    private void send(HttpExchange exchange, int code, JSONObject results) throws IOException {
        byte[] bytes = json("results", results).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject route(String path, JSONObject p) throws JSONException {
        String[] parts = path.split("/");
        if (parts.length == 4 && parts[1].equals("collection") && parts[3].equals("collectedinfo")) {
            return collectedInfo(parts[2], p);
        }
        switch (path) {
            case "/collection/selectedcollection":
                JSONObject record = record(p.optString("collectionid"), p.optString("_id"));
                return record == null ? json("success", false)
                        : json("success", true, "id", record.getString("id"), "data", record.getJSONArray("collectedform"));
            case "/collection/createdata":
                return createData(p);
            case "/library/signin": {
                JSONObject user = users.get(p.optString("mobileNumber"));
                if (user == null || !user.optString("password").equals(p.optString("password"))) {
                    return json("success", false, "data", "Invalid mobile number or password");
                }
                return json("success", true, "data", json("userId", user.get("userId"), "token", user.get("token"),
                        "name", user.get("name"), "email", user.get("email"), "mobile", user.get("mobile"), "location", user.get("location")));
            }
            case "/library/userregister": {
                String mobile = p.optString("mobileNumber");
                if (users.containsKey(mobile)) return json("success", false, "data", "Mobile number already registered");
                String otp = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
                otps.put(mobile, otp);
                return json("success", true, "data", otp);
            }
            case "/library/saveuser": {
                String mobile = p.optString("mobileNumber");
                if (users.containsKey(mobile)) return json("success", false, "data", "Mobile number already registered");
                JSONObject user = createUser(p.optString("fname"), p.optString("email"), mobile, p.optString("location"), p.optString("password"));
                return json("success", true, "data", json("userId", user.get("userId"), "token", user.get("token")));
            }
            case "/library/forgotpassword": {
                JSONObject user = users.get(p.optString("mobileNumber"));
                if (user == null) return json("success", false, "data", "Mobile number not registered");
                user.put("password", String.format(Locale.ROOT, "%06d", random.nextInt(1000000)));
                return json("success", true, "data", "A new password has been sent to " + user.getString("mobile"));
            }
            case "/library/resetpassword": {
                JSONObject user = users.get(p.optString("mobileNumber"));
                if (user == null) return json("success", false, "data", "Mobile number not registered");
                user.put("password", p.optString("password"));
                return json("success", true, "data", "Password updated");
            }
            case "/portfolio/meetingrooms": {
                JSONArray data = new JSONArray();
                for (JSONObject room : rooms) {
                    if (room.optString("projectid").equals(p.optString("projectid"))) data.put(room);
                }
                return json("success", true, "data", data);
            }
            case "/portfolio/updateroomavailable": {
                JSONObject room = room(p.optString("roomid"));
                if (room != null) room.put("room_status", p.optString("status"));
                String event = json("eventtype", "room_status", "room_id", p.optString("roomid"), "room_status", p.optString("status")).toString();
                hub.publish("demoapp/" + p.optString("projectid"), event);
                // the call screen listens on demoevents/<system_item_username of the institution whose id is the projectid>
                for (List<JSONObject> records : collections.values()) {
                    for (JSONObject institution : records) {
                        if (institution.optString("id").equals(p.optString("projectid"))) {
                            hub.publish("demoevents/" + fieldValue(institution, "label", "system_item_username", "value"), event);
                        }
                    }
                }
                return json("success", room != null, "data", p.optString("status"));
            }
            default:
                return null;
        }
    }

    /** One page (from, size) of the collection's records that match search and filters. */
    private JSONObject collectedInfo(String collection, JSONObject p) throws JSONException {
        String search = p.optString("search").toLowerCase(Locale.ROOT);
        Object filterParam = p.opt("filters");
        JSONArray filters = filterParam instanceof JSONArray ? (JSONArray) filterParam
                : filterParam instanceof String && !((String) filterParam).isEmpty() ? new JSONArray((String) filterParam) : new JSONArray();
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject record : collection(collection)) {
            if (matchesSearch(record, search) && matchesFilters(record, filters)) hits.add(record);
        }
        int from = Math.min(Math.max(p.optInt("from", 0), 0), hits.size());
        int to = Math.min(from + p.optInt("size", hits.size()), hits.size());
        JSONArray data = new JSONArray();
        for (JSONObject record : hits.subList(from, Math.max(from, to))) data.put(record);
        return json("success", true, "data", data, "totalchilds", hits.size());
    }

    private static boolean matchesSearch(JSONObject record, String search) {
        if (search.isEmpty()) return true;
        JSONArray form = record.optJSONArray("collectedform");
        for (int i = 0; form != null && i < form.length(); i++) {
            JSONObject field = form.optJSONObject(i);
            if (field == null) continue;
            for (String text : texts(field, "value", "uniqvalue")) {
                if (text.toLowerCase(Locale.ROOT).contains(search)) return true;
            }
        }
        return false;
    }

    /** For every filter with values, the record has that masterid with one of them. */
    private static boolean matchesFilters(JSONObject record, JSONArray filters) {
        for (int f = 0; f < filters.length(); f++) {
            JSONObject filter = filters.optJSONObject(f);
            JSONArray wanted = filter == null ? null : filter.optJSONArray("value");
            if (wanted == null || wanted.length() == 0) continue;
            boolean found = false;
            JSONArray form = record.optJSONArray("collectedform");
            for (int i = 0; !found && form != null && i < form.length(); i++) {
                JSONObject field = form.optJSONObject(i);
                if (field == null || !field.optString("masterid").equals(filter.optString("id"))) continue;
                List<String> texts = texts(field, "value", "uniqvalue", "recordid");
                for (int w = 0; !found && w < wanted.length(); w++) found = texts.contains(wanted.optString(w));
            }
            if (!found) return false;
        }
        return true;
    }

    private JSONObject createData(JSONObject p) throws JSONException {
        if (p.optString("mode").equals("delete")) {
            String id = p.optString("_id");
            boolean found = false;
            for (List<JSONObject> records : collections.values()) {
                for (int i = 0; !found && i < records.size(); i++) {
                    if (records.get(i).optString("id").equals(id)) {
                        records.remove(i);
                        found = true;
                    }
                }
            }
            return json("success", found, "data", id);
        }
        Object formdata = p.opt("formdata");
        JSONArray form = formdata instanceof JSONArray ? (JSONArray) formdata
                : formdata instanceof String && !((String) formdata).isEmpty() ? new JSONArray((String) formdata) : new JSONArray();
        JSONObject record = add(p.optString("parent"), json("id", newId(), "collectedform", form));
        return json("success", true, "data", record.getString("id"));
    }

    // ---- helpers ----

    private List<JSONObject> collection(String id) {
        return collections.computeIfAbsent(id, k -> new ArrayList<>());
    }

    private JSONObject createUser(String name, String email, String mobile, String location, String password) {
        JSONObject user = json("userId", newId(), "token", UUID.randomUUID().toString(), "name", name,
                "email", email, "mobile", mobile, "location", location, "password", password);
        users.put(mobile, user);
        return user;
    }

    private JSONObject room(String roomId) {
        for (JSONObject room : rooms) {
            if (room.optString("room_id").equals(roomId)) return room;
        }
        return null;
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    /** A field's entries: its "value" list, else its "values" list. */
    private static JSONArray entries(JSONObject field) {
        JSONArray entries = field.optJSONArray("value");
        if (entries == null) entries = field.optJSONArray("values");
        return entries == null ? new JSONArray() : entries;
    }

    private static List<String> texts(JSONObject field, String... keys) {
        List<String> texts = new ArrayList<>();
        JSONArray entries = entries(field);
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.optJSONObject(i);
            if (entry == null) {
                texts.add(entries.optString(i));
                continue;
            }
            for (String key : keys) {
                if (entry.has(key)) texts.add(entry.optString(key));
            }
        }
        return texts;
    }

    private static JSONObject json(Object... keyValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) json.put((String) keyValues[i], keyValues[i + 1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }
}
