/*
 * Re-subscribes the device to the "alluser" topic each time Firebase issues a new registration
 * token.
 */
package hu.brilador.helysegkalauz;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

public class NotyFirebaseInstanceIdService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        FirebaseMessaging.getInstance().subscribeToTopic("alluser");
    }

}
