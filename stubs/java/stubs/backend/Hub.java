// Stand-in for the event hub: server-sent events per topic, for tests and local runs.
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps one open text/event-stream per subscriber (GET /hub?topic=T) and writes every event
 * published on T to each of them as a "data:" line.
 */
public class Hub {
    private final Map<String, List<OutputStream>> streams = new HashMap<>();

    synchronized void subscribe(String topic, HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "text/event-stream");
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        exchange.sendResponseHeaders(200, 0);
        OutputStream out = exchange.getResponseBody();
        out.write(": open\n\n".getBytes(StandardCharsets.UTF_8));
        out.flush();
        streams.computeIfAbsent(topic, k -> new ArrayList<>()).add(out);
        notifyAll();
    }

    /** Sends json to every open stream on topic; streams that fail are dropped. */
    public synchronized void publish(String topic, String json) {
        byte[] frame = ("data: " + json.replace("\n", "\ndata: ") + "\n\n").getBytes(StandardCharsets.UTF_8);
        List<OutputStream> outs = streams.get(topic);
        if (outs == null) return;
        for (Iterator<OutputStream> it = outs.iterator(); it.hasNext(); ) {
            OutputStream out = it.next();
            try {
                out.write(frame);
                out.flush();
            } catch (IOException e) {
                it.remove();
            }
        }
    }

    public synchronized int subscribers(String topic) {
        List<OutputStream> outs = streams.get(topic);
        return outs == null ? 0 : outs.size();
    }

    /** Waits until a stream is open on topic; false when none opened within timeoutMs. */
    public synchronized boolean awaitSubscriber(String topic, long timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        try {
            while (subscribers(topic) == 0) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) return false;
                wait(left);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
        return true;
    }

    synchronized void close() {
        for (List<OutputStream> outs : streams.values()) {
            for (OutputStream out : outs) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        streams.clear();
    }
}
