package hu.brilador.helysegkalauz;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONException;
import org.json.JSONObject;

//Kezeli egy esemény felugró aktivitást
public class EventActivity extends AppCompatActivity {
    private RelativeLayout loadingView;
    private RelativeLayout erroView;
    private LinearLayout content;
    private Event eventData;
    private int contentID;
    private HelperData HP;
    private boolean RefreshInProgress = false; //true, ha az adatok frissítés alatt vannak

    protected void onCreate(Bundle savedInstanceState) {
        //Alkalmazás inicializáláskor lefut
        super.onCreate(savedInstanceState);

        //HelperData példányosítás
        HP = new HelperData(this);

        //Contentid betöltése
        final Intent i = getIntent();
        // Missing extra yields id 0, which is still requested from the server.
        contentID = i.getIntExtra("contentid", 0);

        setContentView(R.layout.activity_event);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        final CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);


        final AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // The header is at least half the screen height; a larger layout default is kept.
        if(appBarLayout.getLayoutParams().height<displayMetrics.heightPixels/2)
            appBarLayout.getLayoutParams().height=displayMetrics.heightPixels/2; //Ha a kijelző magassága rövidebb a default értéknél, akkor megállpítjuk a header magasságát a képernyő magasságának 50%-ára


        final TextView toolbartitle =(TextView)findViewById(R.id.toolbartitle); //az összecsukódó Toolbar címe
        //Eseménykezelő, aminek hatására összecsukódik a Toolbar
        final AppBarLayout.OnOffsetChangedListener mOnOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Below twice the minimum height the bar counts as collapsed: opaque background
                // and the small title shown.
                if (collapsingToolbar.getHeight() + verticalOffset < 2 * ViewCompat.getMinimumHeight(collapsingToolbar)) {
                    toolbar.getBackground().setAlpha(255); //összecsukódott
                    toolbartitle.setVisibility(View.VISIBLE);
                } else {
                    toolbartitle.setVisibility(View.GONE);
                    // Fraction of the expandable range still open: 1 fully expanded, 0 at toolbar
                    // height. E.g. height 600, toolbar 150, offset -225: (600-225-150)/450 = 0.5,
                    // alpha 255-127 = 128.
                    Float alpha = (float) (collapsingToolbar.getHeight() + verticalOffset - toolbar.getHeight()) / (collapsingToolbar.getHeight() - toolbar.getHeight());
                    alpha = alpha * 255f;
                    toolbar.getBackground().setAlpha(255 - alpha.intValue()); //1 value est alpha value
                }
            }
        };
        toolbartitle.setText(i.getStringExtra("title"));
        final SimpleDraweeView coverimage = (SimpleDraweeView) findViewById(R.id.coverimage);
        // Cover from the Intent is shown until showEvent sets the server's image.
        coverimage.setImageURI(i.getStringExtra("coverimg")); //Fő kép beállítása
        appBarLayout.addOnOffsetChangedListener(mOnOffsetChangedListener);

        loadingView = (RelativeLayout) findViewById(R.id.loading);
        erroView = (RelativeLayout) findViewById(R.id.error);
        content = (LinearLayout) findViewById(R.id.content);

        //Nyelvesítés hálózati hibaablak
        ((TextView)findViewById(R.id.networkerrortext)).setText(HP.getNetworkErrorText());
        ((Button)findViewById(R.id.networkerrorbutton)).setText(HP.getRealoadText());


        refreshData();
    }

    //Adatok frissítése
    private void refreshData() {
        // Resets the view to loading before each request, so a retry from the error view starts
        // from the spinner.
        RefreshInProgress = true;
        content.setVisibility(View.GONE);
        erroView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        makeJsonObjectRequest();
    }

    //Frissítés gomb kezelése
    public void RefreshClick(View view) {
        refreshData();
    }

    //Megosztás gomba kezelése
    public void ShareClick(View v) {
        // eventData is null until the first successful response.
        if (eventData == null) return;
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(android.content.Intent.EXTRA_TEXT, eventData.getShareUrl());
        startActivity(Intent.createChooser(share, HP.getShareViaText()));
    }

    //Hozzáadás gombra naptárhoz
    public void AddToCalendar(View v) {
        // eventData is null before a successful load.
        if (eventData == null) return;
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType("vnd.android.cursor.item/event");
        // The timestamp is in seconds and the calendar expects milliseconds, e.g. 1500000000
        // becomes 1500000000000. A non-numeric timestamp leaves the start for the calendar app.
        try {
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, Long.parseLong(eventData.getTimestamp())*1000); //Megadja, hogy mettől kezdődik az esemény (mili szekundumban)
        } catch (NumberFormatException e) {
            //nincs kezdési idő
        }
        intent.putExtra(CalendarContract.Events.TITLE, eventData.getTitle());
        startActivity(intent);
    }

    //Töltse be az adatokat
    private void showEvent() {
        final TextView maindetailtitle = (TextView)findViewById(R.id.maindetailtitle);
        final TextView toolbartitle =(TextView)findViewById(R.id.toolbartitle);
        maindetailtitle.setText(eventData.getTitle());
        toolbartitle.setText(eventData.getTitle());
        ((TextView)findViewById(R.id.maindetailtext)).setText(eventData.getText());
        ((TextView)findViewById(R.id.datetimetext)).setText(eventData.getDate()+" "+eventData.getTime());
        final SimpleDraweeView coverimage = (SimpleDraweeView) findViewById(R.id.coverimage);
        coverimage.setImageURI(eventData.getImageUrl()); //Fő kép beállítása
        loadingView.setVisibility(View.GONE);
        erroView.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
    }

    //JSON adatok letöltése szerverről + lefutás után kezelés (adatok betöltése vagy hibaablak)
    private void makeJsonObjectRequest() {
        // Same URL as the next line, built again just for the log.
        Log.d("response", HP.getURL()+"?cmd=get_entry&id="+Integer.toString(contentID)+"&lang="+HP.getLangCode().toLowerCase());
        String url = HP.getURL()+"?cmd=get_entry&id="+Integer.toString(contentID)+"&lang="+HP.getLangCode().toLowerCase();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET,
                url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Cleared on both success and error paths.
                        RefreshInProgress = false;
                        Log.d("response", response.toString());
                        try {
                            JSONObject data = response.getJSONObject("data");
                            // Event swallows its own parse errors and sets SourceJSON only when
                            // every field was read, so a malformed "data" object also goes to the
                            // catch below.
                            eventData = new Event(data.toString());
                            if (eventData.getSourceJSON() == null) throw new JSONException("hiányos esemény");

                            // Must follow the assignment above, since showEvent reads eventData.
                            showEvent();
                        } catch (Exception e) {
                            content.setVisibility(View.GONE);
                            loadingView.setVisibility(View.GONE);
                            erroView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any network or HTTP failure shows the error view; RefreshClick retries.
                        RefreshInProgress = false;

                        content.setVisibility(View.GONE);
                        loadingView.setVisibility(View.GONE);
                        erroView.setVisibility(View.VISIBLE);
                    }
                });

        // Hozzáadás a RequestQueue-hez
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    //Vissza gomb nyomás kezelés
    public void NavigateUp(View v) {
        finish();
    }

}
