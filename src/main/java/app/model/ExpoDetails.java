/*
 * A theme holder rebuilt with Gson from the stored "themes" list. Its constructor maps the
 * server's generically named slots onto the names the screens read, and several of those names
 * share one value. FormUtils.findExpoDetails uses only eid to pick a theme.
 */
package app.model;

/**
 * One expo's theme, stored by ThemeSync under "themes" and found by the expo's key (eid). The
 * screens read it under their own names: the expo detail cards (title, name, designation with
 * their images, menuColor), the bottom menu's three labels and icons (video, webinar,
 * institute), the background colour, the course screen's title and brochure style.
 */
public class ExpoDetails {
    /**
     * Must be non-null in every stored theme, because findExpoDetails calls equals on it.
     */
    public String eid;
    public String title, titleImage, name, nameImage, designation, designationImage, menuColor, color, themeColor;
    public String videoLabel, videoTitle, videoIcon, videoImage, bannerImage;
    public String webinarLabel, webinarTitle, venue, webinarIcon, webinarImage, mapImage;
    public String instituteLabel, instituteTitle, description, instituteIcon, instituteImage, logo;
    public String detailsTitle, brochureStyle;

    /**
     * Parameters are mapped by position, not by name: videoLabel takes eidPrintImg and the title
     * card takes appIcon2Act. Reordering the arguments at a call site silently moves values from
     * one screen to another.
     */
    public ExpoDetails(String id, String bgImg, String underlyingImg, String logoImg, String label, String eid, String eidImg, String draftColor, String eidShare, String eidShareImg,
                       String eidPrint, String eidPrintImg, String eidIcon1Img, String eidIcon1Act, String eidIcon2Img, String eidIcon2Act, String eidIcon3Img, String eidIcon3Act,
                       String appIcon1Img, String appIcon1Act, String appIcon2Img, String appIcon2Act, String appIcon3Img, String appIcon3Act,
                       String appDspIcon1Img, String appDspIcon1Act, String appDspIcon2Img, String appDspIcon2Act, String appDspIcon3Img, String appDspIcon3Act,
                       String eidAddIcon, String mainAlphabetText, String subAlphabetText, String filterBgColor, String callBgColor) {
        this.eid = eid;
        // The fields come in (text, image, selected image) triples: the bottom menu's from
        // eidPrintImg on, the expo detail cards' from appIcon2Act on.
        videoLabel = videoTitle = eidPrintImg;
        videoIcon = videoImage = bannerImage = eidIcon1Img;
        webinarLabel = webinarTitle = venue = eidIcon2Img;
        webinarIcon = webinarImage = mapImage = eidIcon2Act;
        instituteLabel = instituteTitle = description = eidIcon3Act;
        instituteIcon = instituteImage = logo = appIcon1Img;
        title = appIcon2Act;
        titleImage = appIcon3Img;
        name = appDspIcon1Img;
        nameImage = appDspIcon1Act;
        designation = appDspIcon2Act;
        designationImage = appDspIcon3Img;
        // One colour feeds the menu, background and theme fields alike.
        menuColor = color = themeColor = draftColor;
        // The course screen's heading and brochure style come from the two alphabet text slots.
        detailsTitle = mainAlphabetText;
        brochureStyle = subAlphabetText;
    }
}
