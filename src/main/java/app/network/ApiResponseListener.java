package app.network;

import i.a.b.q;

public final class ApiResponseListener implements q.b {
    public final ApiClient owner;

    public ApiResponseListener(ApiClient owner) {
        this.owner = owner;
    }
}
