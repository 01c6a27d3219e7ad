/*
 * Holds one article parsed from a JSON string. The constructor reads six string fields and stores
 * them through the private setters. It keeps the raw string in SourceJSON only if every step
 * succeeded. Callers such as ArticleActivity treat a null getSourceJSON() as a failed parse.
 */
package hu.brilador.helysegkalauz;

import org.json.JSONObject;

// Ez az osztály reprezentál egy cikket.

public class Article {
    private String Title;
    private String Text;
    private String Date;
    private String ImageUrl;
    private int ContentID;
    private String ShareUrl;
    private String SourceJSON;

    private void setTitle(String title) {
        Title = title;
    }
    private void setText(String text) { Text = text; }
    private void setDate(String date) { Date = date; }
    private void setImageUrl(String imageurl) { ImageUrl = imageurl; }
    private void setShareUrl(String shareurl) { ShareUrl = shareurl; }
    /**
     * A non-numeric id such as "12a" throws NumberFormatException, which the constructor's catch
     * swallows, so ContentID stays 0.
     */
    private void setContentID(String contentid) { ContentID = Integer.parseInt(contentid); }

    //Adat beállítása JSON stringboől
    public Article(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // All six getString calls run before setArticle, so a missing key sets no field at
            // all. A bad contentid fails only after title, text, date and image URL are already
            // set, leaving ShareUrl null.
            setArticle(obj.getString("title"), obj.getString("text"), obj.getString("imageurl"), obj.getString("date"), obj.getString("contentid"), obj.getString("shareurl"));
            SourceJSON = json;
        } catch (Exception e) {
            //hibás JSON formátum
        }
    }

    private void setArticle(String title, String text, String imageurl, String date, String contentid, String shareurl) {
        setTitle(title);
        setText(text);
        setDate(date);
        setImageUrl(imageurl);
        setContentID(contentid);
        setShareUrl(shareurl);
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
    public String getImageUrl() { return ImageUrl; }
    public String getSourceJSON() {return SourceJSON;}
}
