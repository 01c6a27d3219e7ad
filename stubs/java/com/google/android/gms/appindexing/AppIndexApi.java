// Stand-in for Google's app indexing library (play-services-appindexing is not served): keeps the
// actions that are started and not yet ended; nothing is sent to Google's index.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public class AppIndexApi {
    private final List<String> started = new ArrayList<>();

    public synchronized void start(GoogleApiClient client, Action action) {
        started.add(key(action));
    }

    public synchronized void end(GoogleApiClient client, Action action) {
        started.remove(key(action));
    }

    public synchronized List<String> getStartedActions() {
        return new ArrayList<>(started);
    }

    private static String key(Action action) {
        return action.getType() + " " + action.getActionStatus() + " " + action.getObject().getName() + " " + action.getObject().getUrl();
    }
}
