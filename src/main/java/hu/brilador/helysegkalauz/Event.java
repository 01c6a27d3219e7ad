/*
 * Holds one event parsed from a JSON string, with the same shape as Article plus a time and a
 * timestamp. The constructor reads eight string fields, stores them through the private setters
 * and sets SourceJSON only when all of them succeed. EventActivity treats a null getSourceJSON()
 * as a failed load, and it parses the timestamp when adding the event to the calendar.
 */
package hu.brilador.helysegkalauz;

import org.json.JSONObject;

//Ez az osztály reprezentál egy eseményt.

public class Event {
    private String Title;
    private String Text;
    private String Date;
    private String Time;
    /**
     * Kept as text, and EventActivity's AddToCalendar parses it as seconds and multiplies it by
     * 1000 for the calendar.
     */
    private String Timestamp;
    private String ImageUrl;
    private int ContentID;
    private String ShareUrl;
    private String SourceJSON;
    private void setTitle(String title) {
        Title = title;
    }
    private void setText(String text) { Text = text; }
    private void setDate(String date) { Date = date; }
    private void setTime(String time) { Time = time; }
    private void setTimestamp(String timestamp) { Timestamp = timestamp; }
    private void setImageUrl(String imageurl) { ImageUrl = imageurl; }
    private void setShareUrl(String shareurl) { ShareUrl = shareurl; }
    /**
     * A non-numeric contentid throws here, and the constructor swallows the error, leaving
     * ContentID at 0.
     */
    private void setContentID(String contentid) { ContentID = Integer.parseInt(contentid); }

    //Adat beállítása JSON stringboől
    public Event(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // The getString calls all run before setEvent, so a missing key sets nothing. A bad
            // contentid fails after title, text, date and image URL are set, leaving share URL,
            // time and timestamp null.
            setEvent(obj.getString("title"), obj.getString("text"), obj.getString("imageurl"), obj.getString("date"), obj.getString("contentid"), obj.getString("time"), obj.getString("timestamp"), obj.getString("shareurl"));
            SourceJSON = json;
        } catch (Exception e) {
            //hibás JSON formátum
        }
    }

    private void setEvent(String title, String text, String imageurl, String date, String contentid, String time, String timestamp, String shareurl) {
        setTitle(title);
        setText(text);
        setDate(date);
        setImageUrl(imageurl);
        setContentID(contentid);
        setShareUrl(shareurl);
        setTime(time);
        setTimestamp(timestamp);
    }

    //Getterek
    public int getContentID() {
        return ContentID;
    }
    public String getTitle() {
        return Title;
    }
    public String getShareUrl() {
        return ShareUrl;
    }
    public String getText() {
        return Text;
    }
    public String getDate() { return Date; }
    public String getTime() { return Time; }
    public String getTimestamp() { return Timestamp; }
    public String getImageUrl() { return ImageUrl; }
    public String getSourceJSON() {return SourceJSON;}
}
