/*
 * Holds what one screen section needs: a kind, a title, banner, webinar and institution lists, and
 * an expo product. The constructor takes webinars before institutions and keeps the given lists
 * without copying.
 */
package app.model;

import java.util.ArrayList;

public class ScreenData {
    public String title;
    public int kind;
    public ArrayList<Banner> videoTalks;
    public ArrayList<Institution> institutions;
    public ArrayList<Webinar> webinars;
    public Product expo;

    public ScreenData(int kind, String title, ArrayList<Banner> videoTalks, ArrayList<Webinar> webinars, ArrayList<Institution> institutions, Product expo) {
        this.title = title;
        this.kind = kind;
        this.videoTalks = videoTalks;
        this.institutions = institutions;
        this.webinars = webinars;
        this.expo = expo;
    }
}
