/*
 * Tests the welcome screen, the main menu and the info page under Robolectric. Each test starts
 * its activity directly and clicks views. It then reads the intent the click started from the
 * shadow application instead of following it to a new screen. Where the next screen matters, the
 * captured intent is used to start it.
 */
package hu.brilador.helysegkalauz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;

/** The welcome screen, the main menu and the info page. */
public class MenuTest extends AppTest {

    @Test
    public void flagStoresLanguageAndOpensMenuInIt() {
        // A null intent starts the screen with no extras.
        WellcomeActivity wellcome = start(WellcomeActivity.class, null);
        wellcome.findViewById(R.id.flagen).performClick();

        // The language code is saved as soon as the flag is clicked, before MainActivity reads it.
        assertEquals("EN", new HelperData(wellcome).getLangCode());
        Intent started = nextStarted();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        // Starting from the captured intent shows the menu labels in the language just saved.
        MainActivity main = start(MainActivity.class, started);
        assertEquals("Sights", text(main.getWindow().getDecorView(), R.id.latnivaloblocktext));
        assertEquals("Restaurants, Accommodation", text(main.getWindow().getDecorView(), R.id.gasztronomiablocktext));
        assertEquals("News", text(main.getWindow().getDecorView(), R.id.hirekblocktext));
        assertEquals("Events", text(main.getWindow().getDecorView(), R.id.esemenyekblocktext));

        // A second flag on the same screen overwrites the stored code.
        wellcome.findViewById(R.id.flagpl).performClick();
        assertEquals("PL", new HelperData(wellcome).getLangCode());
    }

    @Test
    public void policyOpensServerPageInBrowser() {
        start(WellcomeActivity.class, null).findViewById(R.id.policy).performClick();
        Intent intent = nextStarted();
        // The policy page opens in an outside browser through an ACTION_VIEW intent, not in the
        // app.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://cityguide.example/policy", intent.getDataString());
    }

    @Test
    public void eachTileOpensItsScreen() {
        MainActivity main = start(MainActivity.class, null);
        // The main menu is the top screen and shows no back button.
        assertEquals(View.GONE, main.findViewById(R.id.toolbarback).getVisibility());
        // The array order is the PlaceCategory value each button passes: the i-th button gives i,
        // so szallasbutton gives 3.
        int[] categories = {R.id.latnivalokbutton, R.id.szabadidobutton, R.id.gasztronomiabutton, R.id.szallasbutton};
        for (int i = 0; i < categories.length; i++) {
            main.findViewById(categories[i]).performClick();
            Intent intent = nextStarted();
            assertEquals(PlacesListActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(i, intent.getIntExtra("PlaceCategory", -1));
        }
        int[] tiles = {R.id.hirekbutton, R.id.esemenyekbutton, R.id.infobutton, R.id.bejelentesbutton, R.id.toolbarlang};
        // Paired with tiles by index: for example, the language button in the toolbar opens
        // InfoActivity.
        Class<?>[] screens = {NewsListActivity.class, EventsListActivity.class, WebContetListActivity.class, WebContentActivity.class, InfoActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void infoPageLoadsInfoUrl() {
        InfoActivity info = start(InfoActivity.class, null);
        WebView browser = info.findViewById(R.id.browser);
        // The WebView shadow records the last URL loaded into it.
        assertEquals("https://cityguide.example/info", shadowOf(browser).getLastLoadedUrl());
        info.findViewById(R.id.toolbarback).performClick();
        assertEquals(true, info.isFinishing());
    }
}
