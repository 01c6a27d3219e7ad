// Host part, not the app's: Robolectric has no native libraries for SoLoader, so SoLoader is put in
// its test mode before Robolectric creates the app (whose AppController calls Fresco.initialize).
package hu.brilador.helysegkalauz;

import com.facebook.soloader.SoLoader;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

public class SoLoaderTestMode implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        // This must run before the Application is created, since AppController.onCreate calls
        // Fresco.initialize, which uses SoLoader.
        SoLoader.setInTestMode();
    }
}
