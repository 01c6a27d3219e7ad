package hu.brilador.helysegkalauz;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.api.ApiServer;

/** Runs the app under Robolectric with the stubs/ API replacement as the JVM's HTTP proxy. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The server is static, so all test classes in the JVM share one server.
     */
    static ApiServer api;

    @BeforeClass
    public static void startApi() throws Exception {
        // Each subclass runs this @BeforeClass. The null check starts the server only once.
        if (api == null) {
            api = AppStarter.startApi(0);
        }
    }

    static void setLang(int lang) {
        // The language is stored through the app's HelperData, so it must be set before start for
        // an activity to read it.
        new HelperData(RuntimeEnvironment.getApplication()).setLang(lang);
    }

    static <T extends Activity> T start(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    static Intent nextStarted() {
        // This takes the next started intent off the queue and returns null if none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds, as the device would while answers arrive. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // There are 500 rounds of a 20 ms looper idle plus a 20 ms sleep, so about 10 s of real
        // waiting before failing. The sleep lets the network threads deliver their answers.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Runs the call on a thread of its own, as a WebView or TTS engine calls back, and passes on what it throws. */
    static void onOtherThread(Runnable call) throws Throwable {
        // An array is used because the lambda cannot assign a local variable.
        Throwable[] thrown = new Throwable[1];
        Thread thread = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        thread.start();
        thread.join();
        if (thrown[0] != null) {
            throw thrown[0];
        }
        // The main looper is drained so whatever the call posted there runs before the test
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean shown(Activity activity, int id) {
        // If the id is missing, findViewById returns null and this throws.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Waits for the list to show, lays it out, and returns its cards. */
    static List<View> cards(Activity activity, int listId) throws InterruptedException {
        RecyclerView list = activity.findViewById(listId);
        waitUntil(() -> list.getVisibility() == View.VISIBLE);
        // The list is laid out 20000 px tall so that every card has a child view. RecyclerView
        // only creates views for the area it is given.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> cards = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            cards.add(list.getChildAt(i));
        }
        return cards;
    }

    static List<String> titles(List<View> cards) {
        List<String> titles = new ArrayList<>();
        for (View card : cards) {
            titles.add(text(card, R.id.title));
        }
        return titles;
    }
}
