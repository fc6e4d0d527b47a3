/*
 * Event carrying the URL of a clicked ad; the field is public and mutable.
 */
package app.adv.event;

public class AdvClickEvent {

    public AdvClickEvent(String url) {
        this.url = url;
    }

    public String url;
}
