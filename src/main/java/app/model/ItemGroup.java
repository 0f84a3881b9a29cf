/*
 * A titled group whose OrderItem list starts empty for callers to fill.
 */
package app.model;

import java.util.ArrayList;

public class ItemGroup {
    public String title;
    public ArrayList<OrderItem> items;

    public ItemGroup(String title) {
        this.title = title;
        this.items = new ArrayList<>();
    }
}
