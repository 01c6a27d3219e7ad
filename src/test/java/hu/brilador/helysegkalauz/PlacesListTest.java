/*
 * Tests the places list of a category and the distances shown on it and on a place's detail
 * screen. The list loads from the stub API in the chosen language, shows loading and error views,
 * and reloads on request. The app-indexing action count, compared with a baseline, shows that the
 * screen starts an action when shown and ends it when stopped. Location updates are fed straight
 * into AppController.onLocationChanged; the open list and the detail screen pick them up, and a
 * list loaded later starts from the last location.
 */
package hu.brilador.helysegkalauz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.view.View;

import com.google.android.gms.appindexing.AppIndex;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

/** The places of a category, loaded from the API, and their distances. */
public class PlacesListTest extends AppTest {

    /**
     * Starts the list for one category index, as the main menu tiles pass it.
     */
    static PlacesListActivity places(int category) {
        return start(PlacesListActivity.class, new Intent().putExtra("PlaceCategory", category));
    }

    @Test
    public void listsCategoryInChosenLanguageReloadsAndRecoversFromErrors() throws Exception {
        setLang(1);
        // The count of started actions is kept as a baseline, so the checks compare with it rather
        // than with zero.
        int indexed = AppIndex.AppIndexApi.getStartedActions().size();
        ActivityController<PlacesListActivity> controller = Robolectric.buildActivity(PlacesListActivity.class,
                new Intent().putExtra("PlaceCategory", 0)).setup();
        PlacesListActivity list = controller.get();
        assertEquals("Sights", text(list.findViewById(R.id.toolbar), R.id.toolbartitle));
        // Opening the list asks for location permission with request code 99.
        assertEquals(99, shadowOf(list).getLastRequestedPermission().requestCode);
        assertEquals(indexed + 1, AppIndex.AppIndexApi.getStartedActions().size());

        assertEquals(Arrays.asList("Reformed Church", "Village Museum"), titles(cards(list, R.id.placeslist)));
        assertFalse(shown(list, R.id.loading));
        assertFalse(shown(list, R.id.error));

        // A reload shows the loading view and hides the list at once, before any answer comes.
        list.findViewById(R.id.toolbarreload).performClick();
        assertTrue(shown(list, R.id.loading));
        assertFalse(shown(list, R.id.placeslist));
        assertEquals(2, cards(list, R.id.placeslist).size());

        // The port is kept so that the server can be restarted on it.
        int port = api.getPort();
        api.stop();
        try {
            list.findViewById(R.id.toolbarreload).performClick();
            waitUntil(() -> shown(list, R.id.error));
            assertFalse(shown(list, R.id.placeslist));
            assertFalse(shown(list, R.id.loading));
        } finally {
            // Runs in finally so the shared static server is back even if an assertion fails,
            // since later tests need it.
            api = AppStarter.startApi(port);
        }
        // The error view's button retries the load, which now succeeds.
        list.findViewById(R.id.networkerrorbutton).performClick();
        assertEquals(2, cards(list, R.id.placeslist).size());
        assertFalse(shown(list, R.id.error));

        controller.pause().stop();
        // Pausing and stopping the screen ends its indexing action, so the count is back at the
        // baseline.
        assertEquals(indexed, AppIndex.AppIndexApi.getStartedActions().size());

        setLang(0);
        // Category 3 in Hungarian holds a single place.
        assertEquals(Arrays.asList("Tó vendégház"), titles(cards(places(3), R.id.placeslist)));
    }

    @Test
    public void locationUpdatesShowDistancesOnListAndDetail() throws Exception {
        PlacesListActivity list = places(0);
        List<View> cards = cards(list, R.id.placeslist);
        // Before any location arrives, each card shows a progress indicator instead of a distance.
        assertTrue(cards.get(0).findViewById(R.id.distanceprogress).getVisibility() == View.VISIBLE);
        assertFalse(cards.get(0).findViewById(R.id.distance).getVisibility() == View.VISIBLE);

        cards.get(0).performClick();
        Intent detailIntent = nextStarted();
        PlaceDetailActivity detail = start(PlaceDetailActivity.class, detailIntent);
        assertEquals("n/a", text(detail.getWindow().getDecorView(), R.id.mapdistance));

        // The device reports a position 0.0077 degrees of latitude (about 856 m) south of the first place.
        Location here = new Location("fused");
        here.setLatitude(46.7183);
        here.setLongitude(19.9860);
        // Calls the listener directly instead of the fused provider; the location is stored and
        // broadcast as on a device.
        AppController.getInstance().onLocationChanged(here);
        // waitUntil runs the looper until the broadcast has reached the detail screen and the text
        // ends in " m".
        waitUntil(() -> text(detail.getWindow().getDecorView(), R.id.mapdistance).endsWith(" m"));
        // The pattern allows for rounding, so any distance from 800 to 899 m passes.
        assertTrue(text(detail.getWindow().getDecorView(), R.id.mapdistance).matches("8[0-9]{2} m"));

        // The open list updates in place; a list loaded later starts from the last location.
        for (PlacesListActivity screen : new PlacesListActivity[]{list, places(0)}) {
            cards = cards(screen, R.id.placeslist);
            assertTrue(text(cards.get(0), R.id.distance).matches("8[0-9]{2} m"));
            // Farther places are shown in km with two decimals, with a point or a comma as the
            // decimal separator.
            assertTrue(text(cards.get(1), R.id.distance).matches("[0-9]+[.,][0-9]{2} km"));
            assertTrue(cards.get(0).findViewById(R.id.distance).getVisibility() == View.VISIBLE);
            // Once a distance is known, the progress indicator is hidden.
            assertFalse(cards.get(0).findViewById(R.id.distanceprogress).getVisibility() == View.VISIBLE);
        }
    }
}
