package app.model;

public class TokenState {
    public String token;
    public boolean active;
    public TokenState(String token, boolean active) {
        this.token = token;
        this.active = active;
    }
}
