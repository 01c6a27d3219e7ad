/*
 * Holds one place built from a JSON string: title and text, text-to-speech variants, contact
 * details, coordinates, image URL and gallery array. The constructor reads every key, builds a
 * Location from the coordinate strings and, when the app controller has a last location, stores
 * the distance to it. Any failure is swallowed: a missing key leaves every field null, and a bad
 * coordinate stops before the distance and SourceJSON are set. getReadableDistanceText and
 * getTTSString build display strings from the stored fields.
 */
package hu.brilador.helysegkalauz;

import android.location.Location;

import org.json.JSONArray;
import org.json.JSONObject;

public class Place {
    private String Title;
    private String Phone;
    private String Email;
    private String Web;
    private String Text;
    private String TTStitle;
    private String TTStext;
    private String GpsLat;
    private String GpsLon;
    private String ImageUrl;
    private JSONArray Gallery;
    private Location GpsLocation;

    /**
     * Stays false until setDistance runs; until then DistanceInMeter is 0, so
     * getReadableDistanceText would return "0 m".
     */
    private boolean HasDistance =false;
    private int DistanceInMeter;
    private float DistanceInKiloMeter;

    private String SourceJSON; //ebben tárolom a teljes JSON stringet ami alapján létre lett hozva ez az objektum
    public Place(String JSON_LocationString) {
        try {
            JSONObject jObj = new JSONObject(JSON_LocationString);
            // Every key is required, because getString and getJSONArray throw when a key is
            // missing and setPlace is then never called.
            setPlace(jObj.getString("title"), jObj.getString("text"), jObj.getString("gpslat"), jObj.getString("gpslon"), jObj.getString("imageurl"), jObj.getJSONArray("gallery"),jObj.getString("phone"),jObj.getString("email"),jObj.getString("web"),jObj.getString("ttstitle"),jObj.getString("ttstext"));
            AppController Ac = AppController.getInstance();
            if(Ac.getLastLocation() != null)
                setDistance(Ac.getLastLocation());
            // Assigned last, so it is non-null only when parsing, coordinates and any distance
            // step all succeeded.
            SourceJSON=JSON_LocationString;
        }
        catch (Exception e) {

        }
    }

    private void setPlace(String Title, String Text, String GpsLat, String GpsLon, String ImageUrl, JSONArray Gallery,String Phone,String Email,String Web,String ttsTitle,String ttsText) {
        setTitle(Title);
        setText(Text);
        setGpsLat(GpsLat);
        setGpsLon(GpsLon);
        setImageUrl(ImageUrl);
        setGallery(Gallery);
        setPhone(Phone);
        setEmail(Email);
        setWeb(Web);
        setTTStitle(ttsTitle);
        setTTStext(ttsText);
        // Must run after setGpsLat and setGpsLon, because it reads them through the getters.
        setGpsLocation();
    }

    private void setTitle(String Title) {
        this.Title = Title;
    }

    private void setPhone(String Phone) {
        this.Phone = Phone;
    }

    private void setEmail(String Email) {
        this.Email = Email;
    }

    private void setWeb(String Web) {
        this.Web = Web;
    }

    private void setText(String Text){
        this.Text = Text;
    }

    private void setTTStitle(String ttstitle) {
        this.TTStitle = ttstitle;
    }

    private void setTTStext(String ttsText) {
        this.TTStext = ttsText;
    }

    private void setGpsLat(String GpsLat){
        this.GpsLat = GpsLat;
    }

    private void setGpsLon(String GpsLon){
        this.GpsLon = GpsLon;
    }

    private void setImageUrl(String ImageUrl){
        this.ImageUrl = ImageUrl;
    }

    private void setGallery(JSONArray Gallery){
        this.Gallery = Gallery;
    }
    private void setGpsLocation() {
        GpsLocation=new Location("");
        // A non-numeric coordinate string throws NumberFormatException, which ends the
        // constructor's try block.
        GpsLocation.setLatitude(Double.parseDouble(getGpsLat()));
        GpsLocation.setLongitude(Double.parseDouble(getGpsLon()));
    }

    public String getTitle(){
        return this.Title;
    }

    public String getPhone() {
        return Phone;
    }

    public String getEmail() {
        return Email;
    }

    public String getWeb() {
        return Web;
    }

    public String getText(){
        return this.Text;
    }

    public String getTTStitle() {
        return this.TTStitle;
    }

    public String getTTStext() {
        return this.TTStext;
    }

    public String getGpsLat(){
        return this.GpsLat;
    }
    public String getGpsLon(){
        return this.GpsLon;
    }

    public String getImageUrl(){
        return this.ImageUrl;
    }

    public JSONArray getGallery(){
        return this.Gallery;
    }

    /**
     * distanceTo returns metres as a float; for example 1234.7 gives DistanceInMeter 1234, because
     * intValue truncates, and DistanceInKiloMeter 1.2347.
     */
    protected void setDistance(Location compareTo){
        Float flDST=compareTo.distanceTo(this.GpsLocation);
        this.DistanceInMeter=flDST.intValue();
        this.DistanceInKiloMeter=flDST/1000f;
        HasDistance=true;
    }

    public String getReadableDistanceText() {

        // For example 999 m returns "999 m", and 1234 m returns "1.23 km", with the decimal
        // separator following the default locale.
        if(this.DistanceInMeter<1000) {
            return Integer.toString(this.DistanceInMeter) + " m";
        }
        else {
            return String.format("%.2f",this.DistanceInKiloMeter)+" km";
        }

    }

    public boolean getHasDistance() { return this.HasDistance; }

    public String getSourceJSON() { return this.SourceJSON; }

    public Location getGpsLocation() { return this.GpsLocation;}

    public int getDistanceInMeter() {return this.DistanceInMeter;}

    public float getDistanceInKiloMeter() {return this.DistanceInKiloMeter;}

    public String getTTSString() {
        // An empty TTS title falls back to the title and an empty TTS text to the text, joined by
        // two line separators, so title "Castle" and text "Old" read as "Castle", a blank line,
        // then "Old".
        String Res =(this.getTTStitle().isEmpty() ? this.getTitle() : this.getTTStitle())+System.getProperty("line.separator")+System.getProperty("line.separator");
        Res += (this.getTTStext().isEmpty() ? this.getText() : this.getTTStext());
        return Res;
    }
}
