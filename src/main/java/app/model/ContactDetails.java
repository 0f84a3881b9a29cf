package app.model;

public class ContactDetails {
    public String name, phone;
    public boolean verified;
    public ContactDetails(String id, String name, String phone, boolean verified) {
        this.name = name;
        this.phone = phone;
        this.verified = verified;
    }
}
