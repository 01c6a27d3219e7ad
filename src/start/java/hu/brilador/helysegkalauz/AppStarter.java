// The README's start command (mvn test -Dtest=AppStarter): Robolectric, as the Android host,
// creates the app from its manifest and launches its launcher activity, the way a device does.
// It first starts the stubs/ API replacement and points the app's HTTP traffic at it (JVM proxy).
// It prints the texts of the first screen and saves a screenshot of it to target/first-screen.png.
package hu.brilador.helysegkalauz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubs.api.ApiServer;

/**
 * NATIVE graphics mode draws real pixels, so the screenshot is not blank.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStarter {
    @Test
    public void start() throws Exception {
        // Port 0 lets the OS pick a free port. The server starts before the app is built, so its
        // first requests already go through the proxy.
        ApiServer api = startApi(0);
        System.out.println("API replacement (stubs/api) on port " + api.getPort());

        android.content.Context app = RuntimeEnvironment.getApplication();
        // If the manifest has no launcher activity, launch is null and the next line throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, resume and visible, as a device would on
        // launch.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        System.out.println("App: " + app.getClass().getName() + ", screen: " + launcher.getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);

        // The decor view is measured and laid out at a fixed 1080 × 1920 with EXACTLY, whatever
        // its content asks for.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/first-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/first-screen.png");
    }

    /** Starts the API replacement on the port (0: any free one) and points the JVM's HTTP proxy at it. */
    static ApiServer startApi(int port) throws Exception {
        ApiServer api = new ApiServer(port, ApiServer.DATA);
        api.start();
        // Only the http.* properties are set, so only plain HTTP traffic is sent through the
        // replacement.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(api.getPort()));
        return api;
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
