package app.model;

import java.util.ArrayList;

public class ScreenData {
    public String title;
    public int id;
    public ArrayList<Banner> banners;
    public ArrayList<Institution> promotions;
    public ArrayList<Webinar> categories;
    public Product featured;

    public ScreenData(int id, String title, ArrayList<Banner> banners, ArrayList<Webinar> categories, ArrayList<Institution> promotions, Product featured) {
        this.title = title;
        this.id = id;
        this.banners = banners;
        this.promotions = promotions;
        this.categories = categories;
        this.featured = featured;
    }
}
