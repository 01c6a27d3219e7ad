/*
 * Holds the app's fixed UI strings in four languages, along with the saved language choice. The
 * choice is an index stored in SharedPreferences under "APPLanguage", 0 by default, in the order
 * HU, EN, DE, PL. Every getter reads that index on each call and picks the matching element from
 * parallel arrays, so a setLang change shows up in the next lookup without creating a new object.
 * It also builds the API URL and maps the index to a flag drawable and a Locale.
 */
package hu.brilador.helysegkalauz;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public class HelperData {
    public final String APIDOMAIN = "cityguide.example";

    /**
     * Indexed by the stored language index, e.g. index 2 gives "DE".
     */
    private String[] langCodes = {"HU", "EN", "DE", "PL"};
    private String[] langTitles = {"Magyar", "English", "Deutsch"};
    private String [] PlaceCategoryNamesLang1 = {"Látnivalók","Szolgáltatások","Intézmények","Lakossági bejelentés"};
    private String [] PlaceCategoryNamesLang2 = {"Sights","Sports and Recreation","Restaurants, Accommodation","Info"};
    private String [] PlaceCategoryNamesLang3 = {"Sehenswürdigkeiten","Sport und Freizeit","Restaurants, Unterkunft","Info"};
    private String [] PlaceCategoryNamesLang4 = {"Osobliwości miasta","Sport i rekreacja","Restauracje, Nocleg","Info"};
    private String [] InfoMenuTitle = {"Hasznos információk","Info","Info","Info"};
    private String [] NewsMenuTitle = {"Hírek","News","Nachrichten","Aktualności"};
    private String [] EventsMenuTitle = {"Programok","Events","Veranstaltungen","Wydarzenia"};

    /**
     * Indexes into the category name arrays; getPlaceCategoryName needs a value from 0 to 3.
     */
    public final int PLACE_LATNIVALOK = 0;
    public final int PLACE_SZABADIDO = 1;
    public final int PLACE_GASZTRO = 2;
    public final int PLACE_SZALLAS = 3;

    private String [] PhotoWord = {"fotó","photo","photo","photos"};
    private String [] TTSerrorText = {"Nincs telepítve szövegfelolvasó. Hiányzó TTS nyelv: (HU)", "Not installed text-to-speech. Missing TTS language (EN)", "Nicht Text-to-Speech installiert. Fehlende TTS Sprache (DE)", "Niezainstalowany tekstu na mowę. Brakujące język TTS (PL)"};
    private String [] NETWORKerroText = {"Hálózati hiba.", "Network error.", "Netzwerkfehler.", "Błąd sieci."};
    private String [] ReloadText = {"Frissítés", "Reload", "Neu laden", "Przeładować"};
    private String [] PublicOnText = {"Publikálva:", "Published:", "Veröffentlicht am:", "Opublikowano:"};
    private String [] ShareViaText = {"Megosztás", "Share via", "Teilen per", "Podziel się poprzez"};
    private String [] CallText = {"Hívás telefonon", "Call", "Anruf", "Wezwanie"};
    private String [] SendMailText = {"E-mail küldés", "Send e-mail", "E-Mail senden", "Wysłać email"};
    private String [] OpenWebPageText = {"Weboldal megnyitása", "Open website", "Website aufrufen", "Otwórz stronę internetową"};


    private SharedPreferences prefs;

    /**
     * Each instance opens the same private preferences file, so instances created in different
     * activities share one language setting.
     */
    public HelperData(Context context)
    {
        //Preferences Loading
        prefs = context.getSharedPreferences("hu.helysegkalauz.lakitelek", Context.MODE_PRIVATE);
    }

    public String getURL() {
        return "http://" + APIDOMAIN + "/api";
    }

    /**
     * Like the other text getters, this indexes by getLang(), e.g. stored 3 gives "Aktualności";
     * the stored value has to stay within 0–3 for these lookups.
     */
    public String getNewsMenuTitle() {
        return NewsMenuTitle[getLang()];
    }

    public String getInfoMenuTitle() {
        return InfoMenuTitle[getLang()];
    }

    public String getPhotoWord(){
        return PhotoWord[getLang()];
    }

    public String getPublicOnText(){
        return PublicOnText[getLang()];
    }

    public String getShareViaText(){
        return ShareViaText[getLang()];
    }

    public String getCallText(){
        return CallText[getLang()];
    }

    public String getSendMailText(){
        return SendMailText[getLang()];
    }

    public String getOpenWebPageText(){
        return OpenWebPageText[getLang()];
    }

    public String getNetworkErrorText(){
        return NETWORKerroText[getLang()];
    }

    public String getRealoadText(){
        return ReloadText[getLang()];
    }

    public String getTTSErrorText(){
        return TTSerrorText[getLang()];
    }

    public String getEventsMenuTitle() {
        return EventsMenuTitle[getLang()];
    }

    /**
     * Picks the array for the current language, keeping Lang1 for any index outside 0–3, then
     * indexes it by category. For example, language 1 with PLACE_GASZTRO (2) gives "Restaurants,
     * Accommodation".
     */
    public String getPlaceCategoryName(int placecategoryid){
        String [] PlaceCategoryNames = PlaceCategoryNamesLang1;

        switch (getLang()){
            case 0:
                PlaceCategoryNames = PlaceCategoryNamesLang1;
                break;
            case 1:
                PlaceCategoryNames = PlaceCategoryNamesLang2;
                break;
            case 2:
                PlaceCategoryNames = PlaceCategoryNamesLang3;
                break;
            case 3:
                PlaceCategoryNames = PlaceCategoryNamesLang4;
                break;
        }

        return PlaceCategoryNames[placecategoryid];
    }

    /**
     * Reads the preference on every call instead of caching it, so all getters follow the latest
     * setLang.
     */
    public int getLang(){
        return prefs.getInt("APPLanguage", 0); //HU
    }

    public String getLangCode(){
        return this.langCodes[getLang()];
    }

    public String[] getLangTitles() { return this.langTitles; }

    /**
     * Any index other than 1–3, including 0, falls through to the Hungarian flag.
     */
    public int getFlagResId(){
        int resid;

        switch (getLang()){
            case 1:
                resid = R.drawable.flagen;
                break;
            case 2:
                resid = R.drawable.flagde;
                break;
            case 3:
                resid = R.drawable.flagpl;
                break;
            default:
                resid = R.drawable.flaghu;
                break;
        }

        return resid;
    }

    public void setLangHU()
    {
        setLang(0);
    }
    public void setLangEN(){
        setLang(1);
    }
    public void setLangDE() {
        setLang(2);
    }
    public void setLangPL() { setLang(3); }

    /**
     * Callers must pass a value from 0 to 3, the range every array getter can index. commit writes
     * the change synchronously before returning.
     */
    public void setLang(int langid)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("APPLanguage", langid);
        editor.commit();
    }

    /**
     * Starts from a Hungarian Locale, so any value outside 0–3 keeps it. EN and DE use the Locale
     * constants, while HU and PL are built from code strings.
     */
    public Locale getSpekBabyLang(){
        Locale lang = new Locale("HU");
        switch (getLang()){
            case 0:
                lang = new Locale("HU");
                break;
            case 1:
                lang = Locale.ENGLISH;
                break;
            case 2:
                lang = Locale.GERMAN;
                break;
            case 3:
                lang = new Locale("PL");
                break;
        }

        return lang;
    }
}
