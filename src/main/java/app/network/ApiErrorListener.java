package app.network;

import i.a.b.q;

public final class ApiErrorListener implements q.a {
    public final ApiClient owner;

    public ApiErrorListener(ApiClient owner) {
        this.owner = owner;
    }
}
