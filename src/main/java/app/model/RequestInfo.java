package app.model;

public class RequestInfo {
    public String path, body, key, value;
    public int code, mode;
    public boolean cancelled;
    public RequestInfo(String path, int code, String body) {
        this.mode = 0;
        this.cancelled = false;
        this.path = path;
        this.code = code;
        this.body = body;
    }

    public RequestInfo(String key, String value) {
        this.mode = 1;
        this.cancelled = false;
        this.key = key;
        this.value = value;
    }
}
