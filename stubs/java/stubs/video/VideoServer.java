// Stand-in for the video server (sessions, connection tokens, the JSON-RPC websocket: join, participants, chat relay), for tests and local runs.
package stubs.video;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A video server on 127.0.0.1: the REST calls that create sessions and connection tokens
 * (/openvidu/api/sessions, Basic auth), and the websocket (/openvidu) where a token joins its
 * session and the server tells the others of joins, publishes, leaves and chat signals. No media.
 * url() is one port that also fronts the backend stand-in given to start(): websocket upgrades
 * go to the websocket, /openvidu/ to the REST calls, everything else to the backend, so the app's
 * one server setting (expo.server = url()) reaches both. A test can join a participant of its
 * own (join), make it talk and leave, and see what arrived.
 */
public class VideoServer {

    /** One connection in a session: the app over the websocket, or one a test joined. */
    public static class Participant {
        public final String id;
        public final String name;
        public final String sessionId;
        public boolean publishing;
        /** What the server sent a test's participant (JSON-RPC notifications). */
        public final List<JSONObject> events = new ArrayList<>();
        final WebSocket socket;
        final VideoServer server;

        Participant(VideoServer server, String id, String name, String sessionId, WebSocket socket) {
            this.server = server;
            this.id = id;
            this.name = name;
            this.sessionId = sessionId;
            this.socket = socket;
        }

        String metadata() {
            return new JSONObject(Map.of("clientData", name)).toString();
        }

        JSONObject describe() throws JSONException {
            JSONObject json = new JSONObject().put("id", id).put("metadata", metadata());
            if (publishing) {
                json.put("streams", new JSONArray().put(stream()));
            }
            return json;
        }

        JSONObject stream() throws JSONException {
            return new JSONObject().put("id", "str_" + id);
        }

        void notify(String method, JSONObject params) {
            try {
                JSONObject event = new JSONObject().put("jsonrpc", "2.0").put("method", method).put("params", params);
                if (socket != null) {
                    if (socket.isOpen()) socket.send(event.toString());
                } else {
                    synchronized (server) {
                        events.add(event);
                    }
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        /** Sends a chat signal to everyone in the session, as the app's chat does. */
        public void say(String message) {
            try {
                JSONObject data = new JSONObject().put("message", message).put("nickname", name);
                server.relay(this, new JSONObject().put("to", new JSONArray()).put("type", "signal:chat")
                        .put("data", data.toString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        public void leave() {
            server.leave(this);
        }
    }

    /** A session: its connections and the tokens issued for it that no one has used yet. */
    static class Session {
        final String id;
        final Map<String, Participant> participants = new LinkedHashMap<>();
        final Map<String, String> tokens = new LinkedHashMap<>();

        Session(String id) {
            this.id = id;
        }
    }

    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final List<JSONObject> chat = new ArrayList<>();
    private final List<Socket> sockets = new ArrayList<>();
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "video-stand-in");
        thread.setDaemon(true);
        return thread;
    });
    private final InetAddress loopback = InetAddress.getLoopbackAddress();
    private final HttpServer http;
    private final WebSocketServer ws;
    private final ServerSocket front;
    private final int backendPort;
    private int next = 1;
    private int failures;
    private boolean cutReplies;

    private VideoServer(String backendUrl) throws IOException, InterruptedException {
        backendPort = backendUrl == null ? -1 : URI.create(backendUrl).getPort();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        CountDownLatch started = new CountDownLatch(1);
        ws = new WebSocketServer(new InetSocketAddress(loopback, 0)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
                Participant participant = conn.getAttachment();
                if (participant != null) leave(participant);
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                rpc(conn, message);
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
            }

            @Override
            public void onStart() {
                started.countDown();
            }
        };
        ws.setReuseAddr(true);
        ws.setDaemon(true);
        ws.start();
        if (!started.await(10, TimeUnit.SECONDS)) throw new IOException("websocket did not start");
        front = new ServerSocket(0, 50, loopback);
        executor.execute(this::accept);
    }

    /** Starts the stand-in on free ports; backendUrl (the backend stand-in's url(), or null) is fronted too. */
    public static VideoServer start(String backendUrl) throws IOException, InterruptedException {
        return new VideoServer(backendUrl);
    }

    /** "http://<loopback>:PORT": the one base URL for the app (system property expo.server). */
    public String url() {
        return "http://" + loopback.getHostAddress() + ":" + front.getLocalPort();
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        synchronized (sockets) {
            for (Socket socket : sockets) close(socket);
        }
        try {
            ws.stop(1000);
        } catch (InterruptedException ignored) {
        }
        http.stop(0);
        executor.shutdownNow();
    }

    /** The next n REST calls answer 500 with an error body; with cut, the body breaks off before its declared length. */
    public synchronized void failNext(int n, boolean cut) {
        failures = n;
        cutReplies = cut;
    }

    /** Ids of the sessions created so far. */
    public synchronized Set<String> sessions() {
        return new java.util.LinkedHashSet<>(sessions.keySet());
    }

    /** The connections now in a session (empty if there is no such session). */
    public synchronized List<Participant> participants(String sessionId) {
        Session session = sessions.get(sessionId);
        return session == null ? new ArrayList<>() : new ArrayList<>(session.participants.values());
    }

    /** Every chat signal relayed so far: {from, session, type, data}. */
    public synchronized List<JSONObject> chat() {
        return new ArrayList<>(chat);
    }

    /** Joins a participant of the test's own to the session (created if absent); publish = it sends video. */
    public Participant join(String sessionId, String name, boolean publish) {
        Participant participant;
        synchronized (this) {
            Session session = sessions.computeIfAbsent(sessionId, Session::new);
            participant = new Participant(this, "con_" + next++, name, sessionId, null);
            participant.publishing = publish;
            session.participants.put(participant.id, participant);
        }
        try {
            broadcast(participant, "participantJoined", new JSONObject().put("id", participant.id)
                    .put("metadata", participant.metadata()));
            if (publish) {
                broadcast(participant, "participantPublished", new JSONObject().put("id", participant.id)
                        .put("streams", new JSONArray().put(participant.stream())));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return participant;
    }

    // ---- REST

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!authorized(auth)) {
                respond(exchange, 401, "");
                return;
            }
            synchronized (this) {
                if (failures > 0) {
                    failures--;
                    byte[] error = new JSONObject().put("status", 500).put("message", "Internal error").toString().getBytes(StandardCharsets.UTF_8);
                    exchange.sendResponseHeaders(500, cutReplies ? error.length * 2 : error.length);
                    exchange.getResponseBody().write(error);
                    exchange.getResponseBody().flush();
                    exchange.close();
                    return;
                }
            }
            String[] parts = path.replaceAll("/+$", "").split("/");
            // /openvidu/api/sessions and /openvidu/api/sessions/<id>/connection
            if (parts.length == 4 && path.startsWith("/openvidu/api/sessions") && exchange.getRequestMethod().equals("POST")) {
                JSONObject params = body.isEmpty() ? new JSONObject() : new JSONObject(body);
                synchronized (this) {
                    String id = params.optString("customSessionId", "");
                    if (id.isEmpty()) id = "ses_" + next++;
                    if (sessions.containsKey(id)) {
                        respond(exchange, 409, "");
                        return;
                    }
                    Session session = new Session(id);
                    sessions.put(id, session);
                    respond(exchange, 200, new JSONObject().put("id", id).toString());
                }
            } else if (parts.length == 6 && parts[5].equals("connection") && exchange.getRequestMethod().equals("POST")) {
                synchronized (this) {
                    Session session = sessions.get(parts[4]);
                    if (session == null) {
                        respond(exchange, 404, "");
                        return;
                    }
                    String connectionId = "con_" + next++;
                    String token = url().replaceFirst("^http", "ws") + "?sessionId=" + session.id + "&token=tok_" + connectionId;
                    session.tokens.put(token, connectionId);
                    respond(exchange, 200, new JSONObject().put("id", connectionId).put("token", token).toString());
                }
            } else {
                respond(exchange, 404, "");
            }
        } catch (JSONException e) {
            respond(exchange, 400, "");
        }
    }

    private static boolean authorized(String auth) {
        if (auth == null || !auth.startsWith("Basic ")) return false;
        try {
            String userPass = new String(Base64.getMimeDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
            // Only the user name is checked here, so any password after OPENVIDUAPP: is accepted;
            // the real video server answers 401 unless the password matches its configured secret.
            return userPass.startsWith("OPENVIDUAPP:");
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static void respond(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    // ---- JSON-RPC over the websocket

    private void rpc(WebSocket conn, String text) {
        try {
            JSONObject request = new JSONObject(text);
            Object id = request.opt("id");
            String method = request.optString("method");
            JSONObject params = request.optJSONObject("params");
            if (params == null) params = new JSONObject();
            Participant self = conn.getAttachment();
            JSONObject result;
            if (method.equals("joinRoom")) {
                result = joinRoom(conn, params);
                if (result == null) {
                    reply(conn, id, null, new JSONObject().put("code", 401).put("message", "Token not valid"));
                    return;
                }
            } else if (method.equals("ping")) {
                result = new JSONObject().put("value", "pong");
            } else if (self == null) {
                reply(conn, id, null, new JSONObject().put("code", 401).put("message", "Not joined"));
                return;
            } else if (method.equals("publishVideo")) {
                synchronized (this) {
                    self.publishing = true;
                }
                result = new JSONObject().put("id", "str_" + self.id);
                broadcast(self, "participantPublished", new JSONObject().put("id", self.id)
                        .put("streams", new JSONArray().put(self.stream())));
            } else if (method.equals("sendMessage")) {
                relay(self, new JSONObject(params.getString("message")));
                result = new JSONObject();
            } else if (method.equals("leaveRoom")) {
                conn.setAttachment(null);
                leave(self);
                result = new JSONObject();
            } else {
                reply(conn, id, null, new JSONObject().put("code", -32601).put("message", "Method not found"));
                return;
            }
            reply(conn, id, result, null);
        } catch (JSONException e) {
            conn.close(1003, "bad request");
        }
    }

    private JSONObject joinRoom(WebSocket conn, JSONObject params) throws JSONException {
        Participant participant;
        JSONArray peers = new JSONArray();
        synchronized (this) {
            Session session = sessions.get(params.optString("session"));
            String connectionId = session == null ? null : session.tokens.remove(params.optString("token"));
            if (connectionId == null) return null;
            String name = params.optString("metadata");
            try {
                name = new JSONObject(name).optString("clientData", name);
            } catch (JSONException ignored) {
            }
            for (Participant peer : session.participants.values()) peers.put(peer.describe());
            participant = new Participant(this, connectionId, name, session.id, conn);
            session.participants.put(connectionId, participant);
            conn.setAttachment(participant);
        }
        broadcast(participant, "participantJoined", new JSONObject().put("id", participant.id)
                .put("metadata", participant.metadata()));
        return new JSONObject().put("id", participant.id).put("metadata", participant.metadata()).put("value", peers);
    }

    private static void reply(WebSocket conn, Object id, JSONObject result, JSONObject error) throws JSONException {
        JSONObject response = new JSONObject().put("jsonrpc", "2.0").put("id", id == null ? JSONObject.NULL : id);
        if (error != null) response.put("error", error);
        else response.put("result", result);
        if (conn.isOpen()) conn.send(response.toString());
    }

    /** A signal {to, type, data} from one connection: to the listed connections, or all when none are listed (sender included). */
    void relay(Participant from, JSONObject message) throws JSONException {
        JSONArray to = message.optJSONArray("to");
        JSONObject event = new JSONObject().put("from", from.id).put("type", message.optString("type"))
                .put("data", message.optString("data"));
        List<Participant> recipients = new ArrayList<>();
        synchronized (this) {
            chat.add(new JSONObject(event.toString()).put("session", from.sessionId));
            for (Participant peer : participants(from.sessionId)) {
                boolean listed = to == null || to.length() == 0;
                for (int i = 0; to != null && i < to.length(); i++) listed |= to.optString(i).equals(peer.id);
                if (listed) recipients.add(peer);
            }
        }
        for (Participant peer : recipients) peer.notify("sendMessage", event);
    }

    void leave(Participant participant) {
        synchronized (this) {
            Session session = sessions.get(participant.sessionId);
            if (session == null || session.participants.remove(participant.id) == null) return;
        }
        try {
            broadcast(participant, "participantLeft", new JSONObject().put("connectionId", participant.id)
                    .put("reason", "disconnect"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void broadcast(Participant from, String method, JSONObject params) {
        for (Participant peer : participants(from.sessionId)) {
            if (peer != from) peer.notify(method, params);
        }
    }

    // ---- the front port: websocket upgrades, REST calls and backend calls on one port

    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                executor.execute(() -> route(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void route(Socket client) {
        Socket target = null;
        try {
            track(client);
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int b;
            int matched = 0;
            while (matched < 4 && (b = in.read()) != -1) {
                head.write(b);
                matched = (b == (matched % 2 == 0 ? '\r' : '\n')) ? matched + 1 : (b == '\r' ? 1 : 0);
            }
            String text = head.toString(StandardCharsets.ISO_8859_1).toLowerCase(Locale.ROOT);
            String[] requestLine = text.split(" ", 3);
            int port;
            if (text.contains("\nupgrade: websocket")) port = ws.getPort();
            else if (requestLine.length > 1 && requestLine[1].startsWith("/openvidu/")) port = http.getAddress().getPort();
            else port = backendPort;
            if (port <= 0) {
                close(client);
                return;
            }
            target = new Socket(loopback, port);
            track(target);
            OutputStream out = target.getOutputStream();
            out.write(head.toByteArray());
            out.flush();
            final Socket upstream = target;
            executor.execute(() -> pipe(client, upstream));
            pipe(upstream, client);
        } catch (IOException e) {
            close(client);
            if (target != null) close(target);
        }
    }

    private void pipe(Socket from, Socket to) {
        byte[] buffer = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        } finally {
            close(from);
            close(to);
        }
    }

    private void track(Socket socket) {
        synchronized (sockets) {
            sockets.removeIf(Socket::isClosed);
            sockets.add(socket);
        }
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
