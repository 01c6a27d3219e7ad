package hu.brilador.helysegkalauz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

/** The info items and the citizen report page. */
public class WebContentTest extends AppTest {

    @Test
    public void infoCardShowsItsOwnTitleAndHtml() throws Exception {
        setLang(1);
        List<View> cards = cards(start(WebContetListActivity.class, null), R.id.list);
        assertEquals(Arrays.asList("Office hours", "Waste collection"), titles(cards));

        cards.get(1).performClick();
        WebContentActivity item = start(WebContentActivity.class, nextStarted());
        assertEquals("Waste collection", text(item.findViewById(R.id.toolbar), R.id.toolbartitle));
        WebView browser = item.findViewById(R.id.browser);
        assertEquals("<p>Bins are emptied on Wednesday mornings.</p>", shadowOf(browser).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void reportPageTalksToTheScreenThroughAndroidObject() throws Throwable {
        start(MainActivity.class, null).findViewById(R.id.bejelentesbutton).performClick();
        WebContentActivity report = start(WebContentActivity.class, nextStarted());
        WebView browser = report.findViewById(R.id.browser);
        assertEquals("file:///android_asset/bejelentolap/index.html", shadowOf(browser).getLastLoadedUrl());
        assertEquals("Lakossági bejelentés", text(report.findViewById(R.id.toolbar), R.id.toolbartitle));
        WebContentActivity.WebAppInterface page = (WebContentActivity.WebAppInterface) shadowOf(browser).getJavascriptInterface("Android");

        // The page's script reaches these methods on WebView's own thread.
        onOtherThread(() -> page.showMsg("{\"title\":\"Hiányzó adat\",\"msg\":\"Kérjük, írja le a bejelentés szövegét.\",\"close\":false}"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Kérjük, írja le a bejelentés szövegét.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(report.isFinishing());

        onOtherThread(() -> page.showMsg("{\"title\":\"Köszönjük!\",\"msg\":\"A bejelentését megkaptuk.\",\"close\":true}"));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Köszönjük!", shadowOf(dialog).getTitle().toString());
        assertFalse(report.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(report.isFinishing());

        WebContentActivity cancelled = start(WebContentActivity.class, null);
        ((WebContentActivity.WebAppInterface) shadowOf((WebView) cancelled.findViewById(R.id.browser)).getJavascriptInterface("Android")).closeActivity();
        assertTrue(cancelled.isFinishing());
    }
}
