/*
 * The home screen: it labels its menu tiles in the stored language and starts the other screens.
 * onCreate sets up the toolbar and calls setLangTextAndFlag, which fills the tile texts from
 * HelperData. That call is made only in onCreate, so a language change shows here only after the
 * activity is recreated. Each start method opens one activity, and startPlacesListActivity tells
 * PlacesListActivity which category to list through an int intent extra.
 */
package hu.brilador.helysegkalauz;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class MainActivity extends AppCompatActivity {
    private HelperData HP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        HP = new HelperData(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab =  getSupportActionBar();
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayShowTitleEnabled(false);

        ((ImageButton) toolbar.findViewById(R.id.toolbaricon)).setVisibility(View.VISIBLE);
        ((ImageButton) toolbar.findViewById(R.id.toolbarlang)).setVisibility(View.VISIBLE);
        ((TextView) toolbar.findViewById(R.id.toolbartitle)).setText(R.string.app_name);

        setLangTextAndFlag();
    }

    /**
     * Reads the language on each call through HelperData, so the texts match whatever index is
     * stored when the activity is created.
     */
    private void setLangTextAndFlag() {

        TextView latnivaloblocktext = ((TextView) findViewById(R.id.latnivaloblocktext));
        TextView szabadidoblocktext = ((TextView) findViewById(R.id.szabadidoblocktext));
        TextView gasztronomiablocktext = ((TextView) findViewById(R.id.gasztronomiablocktext));
        TextView szallasokblocktext = ((TextView) findViewById(R.id.szallasokblocktext));
        TextView esemenyekblocktext = ((TextView) findViewById(R.id.esemenyekblocktext));
        TextView hirekblocktext = ((TextView) findViewById(R.id.hirekblocktext));

        // The PLACE_ constants double as indexes into the category name arrays, e.g. PLACE_SZALLAS
        // (3) shows the fourth name in the current language.
        latnivaloblocktext.setText(HP.getPlaceCategoryName(HP.PLACE_LATNIVALOK));
        szabadidoblocktext.setText(HP.getPlaceCategoryName(HP.PLACE_SZABADIDO));
        gasztronomiablocktext.setText(HP.getPlaceCategoryName(HP.PLACE_GASZTRO));
        szallasokblocktext.setText(HP.getPlaceCategoryName(HP.PLACE_SZALLAS));
        esemenyekblocktext.setText(HP.getEventsMenuTitle());
        hirekblocktext.setText(HP.getNewsMenuTitle());

        ((ImageButton) findViewById(R.id.toolbarlang)).setImageResource(R.drawable.ic_info_outline_white_24dp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //Hogy a toolbar tuti lathato legyen
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Alpha 255 makes the toolbar background fully opaque each time the screen comes back.
        toolbar.getBackground().setAlpha(255);
    }

    public void NavigateUp(View view) {
    }

    public void startPlacesListActivity(View view) {
        Intent newIntent = new Intent(MainActivity.this, PlacesListActivity.class);

        // The clicked tile's ID picks the category. An ID not listed here leaves the extra unset,
        // so the started activity gets no PlaceCategory.
        switch (view.getId()) {
            case R.id.latnivalokbutton:
                newIntent.putExtra("PlaceCategory", HP.PLACE_LATNIVALOK);
                break;
            case R.id.szabadidobutton:
                newIntent.putExtra("PlaceCategory", HP.PLACE_SZABADIDO);
                break;
            case R.id.gasztronomiabutton:
                // Sent as a plain int, so the gastronomy tile sends 2.
                newIntent.putExtra("PlaceCategory", HP.PLACE_GASZTRO);
                break;
            case R.id.szallasbutton:
                newIntent.putExtra("PlaceCategory", HP.PLACE_SZALLAS);
                break;
        }

        startActivity(newIntent);
    }

    public void startBejelentesActivity(View view) {
        Intent newIntent = new Intent(MainActivity.this, WebContentActivity.class);
        startActivity(newIntent);
    }

    public void startInfoListActivity(View view) {
        Intent newIntent = new Intent(MainActivity.this, WebContetListActivity.class);
        startActivity(newIntent);
    }

    /**
     * Opens InfoActivity; no language choice is offered here.
     */
    public void showLanguageSelectorDialog(View view) {
        Intent newIntent = new Intent(MainActivity.this, InfoActivity.class);
        startActivity(newIntent);
    }


    public void startNewsListActivity(View view) {
        Intent newIntent = new Intent(MainActivity.this, NewsListActivity.class);
        startActivity(newIntent);
    }

    public void startEventsListActivity(View view) {
        Intent newIntent = new Intent(MainActivity.this, EventsListActivity.class);
        startActivity(newIntent);
    }
}
