/*
 * Tests the place detail screen, reading a place aloud, and the photo gallery. A screen gets its
 * place as a JSON string in the "placeDataJsonString" extra, built by place(), so no network is
 * involved. The Robolectric TextToSpeech shadow never becomes ready by itself: each test takes the
 * last engine created and fires its onInit with SUCCESS by hand. It also records what was spoken,
 * whether speech was stopped, and the queue mode. The gallery is started directly with a JSON
 * array of image URLs.
 */
package hu.brilador.helysegkalauz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

/** The place detail screen, reading it aloud, and its gallery. */
public class PlaceDetailTest extends AppTest {

    /**
     * Builds a place with a fixed title, coordinates, image and two gallery URLs. Phone, email,
     * web and text vary by test; an empty string stands for a contact that is not set.
     */
    static String place(String phone, String email, String web, String text) throws Exception {
        return new JSONObject().put("title", "Tájház").put("text", text).put("gpslat", "46.74").put("gpslon", "20.01")
                .put("imageurl", "http://cityguide.example/img/a.jpg").put("gallery", new org.json.JSONArray().put("http://cityguide.example/img/1.jpg").put("http://cityguide.example/img/2.jpg"))
                .put("phone", phone).put("email", email).put("web", web).put("ttstitle", "").put("ttstext", "").toString();
    }

    static PlaceDetailActivity detail(String json) {
        // Starts the detail screen with the place passed as its JSON string extra.
        return start(PlaceDetailActivity.class, new Intent().putExtra("placeDataJsonString", json));
    }

    @Test
    public void showsPlaceAndOnlyTheContactButtonsThatAreSet() throws Exception {
        PlaceDetailActivity full = detail(place("+3676123456", "a@cityguide.example", "http://cityguide.example/a", "Szöveg"));
        assertEquals("Tájház", text(full.getWindow().getDecorView(), R.id.maindetailtitle));
        assertEquals("Szöveg", text(full.getWindow().getDecorView(), R.id.maindetailtext));
        // The count comes from the number of gallery entries, two here.
        assertEquals("2 fotó", text(full.getWindow().getDecorView(), R.id.photosnumtext));
        // Shown as "n/a" while no location update has arrived.
        assertEquals("n/a", text(full.getWindow().getDecorView(), R.id.mapdistance));

        full.findViewById(R.id.callnow).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // ACTION_DIAL only opens the dialler with the number filled in; it does not place the
        // call.
        assertEquals("tel:+3676123456", call.getDataString());
        full.findViewById(R.id.sendmailnow).performClick();
        // Mail goes through a chooser; the inner intent carries the mailto address.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:a@cityguide.example", mail.getDataString());
        full.findViewById(R.id.openwebnow).performClick();
        assertEquals("http://cityguide.example/a", nextStarted().getDataString());
        full.findViewById(R.id.mapnavigation).performClick();
        // The route target is built from gpslat and gpslon as daddr.
        assertEquals("https://maps.google.com/maps?daddr=46.74,20.01", nextStarted().getDataString());
        full.findViewById(R.id.photosnumtext).performClick();
        assertEquals(GalleryActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Empty contact fields hide all three buttons.
        PlaceDetailActivity bare = detail(place("", "", "", "Szöveg"));
        assertFalse(shown(bare, R.id.callnow));
        assertFalse(shown(bare, R.id.sendmailnow));
        assertFalse(shown(bare, R.id.openwebnow));

        assertTrue(shown(full, R.id.toolbarback));
        full.findViewById(R.id.toolbarback).performClick();
        assertTrue(full.isFinishing());
    }

    @Test
    public void speakerReadsAloudAndStopsOrShowsErrorWithoutLanguage() throws Throwable {
        PlaceDetailActivity missing = detail(place("", "", "", "Szöveg"));
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertTrue(shown(missing, R.id.speakerfab));
        // With no Hungarian voice registered, the click shows the TTS error dialog and speaks
        // nothing.
        missing.findViewById(R.id.speakerfab).performClick();
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals(new HelperData(missing).getTTSErrorText(), ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(engine).getLastSpokenText());

        // Registering the "HU" locale lets the next engine speak.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("HU"));
        PlaceDetailActivity ready = detail(place("", "", "", "Szöveg"));
        engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        View speaker = ready.findViewById(R.id.speakerfab);
        speaker.performClick();
        // The spoken text is the title, two line separators and the text.
        assertEquals("Tájház" + System.lineSeparator() + System.lineSeparator() + "Szöveg", shadowOf(engine).getLastSpokenText());
        assertFalse(shadowOf(engine).isStopped());
        // The same button toggles: a click while speaking stops the engine.
        speaker.performClick();
        assertTrue(shadowOf(engine).isStopped());
        // Below API 18 the engine reports the end on its own thread; the button is then ready to speak again.
        speaker.performClick();
        PlaceDetailActivity speaking = ready;
        // onOtherThread rethrows anything the callback throws, so touching views off the main
        // thread fails the test; it then idles the main looper to run work posted from the
        // callback.
        onOtherThread(() -> speaking.onUtteranceCompleted("UniqueID"));
        speaker.performClick();
        assertEquals(3, shadowOf(engine).getSpokenTextList().size());

        // A text over 3900 characters goes out in pieces cut at spaces, queued behind each other.
        String longText = "szó ".repeat(2000);
        ready = detail(place("", "", "", longText));
        engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ready.findViewById(R.id.speakerfab).performClick();
        assertEquals(3, shadowOf(engine).getSpokenTextList().size());
        // QUEUE_ADD makes each piece wait behind the one before it instead of replacing it.
        assertEquals(TextToSpeech.QUEUE_ADD, shadowOf(engine).getQueueMode());
        // Joined back together, the pieces must equal the full string, so no character is lost or
        // added at the cuts.
        assertEquals(new Place(place("", "", "", longText)).getTTSString(), String.join("", shadowOf(engine).getSpokenTextList()));
    }

    @Test
    public void galleryShowsOneSlideAnImageOrThePlaceholder() {
        // The gallery takes a JSON array string of URLs and shows the slides in array order.
        GalleryActivity gallery = start(GalleryActivity.class, new Intent().putExtra("GalleryJson", "[\"http://cityguide.example/img/1.jpg\",\"http://cityguide.example/img/2.jpg\"]"));
        SliderLayout slider = gallery.findViewById(R.id.slider);
        assertEquals("http://cityguide.example/img/1.jpg", slider.getCurrentSlider().getUrl());
        slider.moveNextPosition(false);
        assertEquals("http://cityguide.example/img/2.jpg", slider.getCurrentSlider().getUrl());

        // An empty array still gives one placeholder slide with a null URL, and moving on stays at
        // position 0.
        gallery = start(GalleryActivity.class, new Intent().putExtra("GalleryJson", "[]"));
        slider = gallery.findViewById(R.id.slider);
        assertNull(slider.getCurrentSlider().getUrl());
        slider.moveNextPosition(false);
        assertEquals(0, slider.getCurrentPosition());
    }
}
