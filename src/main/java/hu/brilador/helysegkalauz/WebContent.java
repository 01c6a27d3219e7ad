/*
 * Holds one info item parsed from a JSON object string with the keys title, imageurl and text, and
 * exposes them read-only. The constructor fills every field through private setters, so an
 * instance cannot change after construction.
 */
package hu.brilador.helysegkalauz;

import org.json.JSONObject;

public class WebContent{
    private String ImageUrl;
    private String Title;
    private String HtmlText;
    private String SourceJSON;
    private void setWebContent(String title, String image, String text){
        this.setTitle(title);
        this.setImageUrl(image);
        this.setText(text);
    }
    /**
     * All three keys are read before setWebContent runs, so any parse error or missing key leaves
     * Title, ImageUrl, HtmlText and SourceJSON all null; the exception is swallowed, and the raw
     * string is kept only on success.
     */
    public WebContent(String contentJson){
        try {
            JSONObject contentobj=new JSONObject(contentJson);
            this.setWebContent(
                    contentobj.getString("title"),
                    contentobj.getString("imageurl"),
                    contentobj.getString("text"));
            this.SourceJSON=contentJson;
        }catch (Exception ex){
            //jsonerror
        }



    }
    private void setTitle(String title){
        this.Title=title;
    }
    private void setText(String text){
        this.HtmlText=text;
    }
    public String getTitle(){
        return this.Title;
    }
    public String getText(){
        return this.HtmlText;
    }
    private void setImageUrl(String url){
        this.ImageUrl=url;
    }
    public String getImageUrl(){
        return this.ImageUrl;
    }
    public String getSourceJSON(){
        return SourceJSON;
    }
}
