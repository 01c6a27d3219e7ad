package hu.brilador.helysegkalauz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Push notifications and the topic subscription; the test does FCM's part. */
public class PushTest extends AppTest {
    private NotyFirebaseMessagingService service;

    @Before
    public void startFirebase() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "hu.brilador.helysegkalauz.firebaseinitprovider");
        service = Robolectric.buildService(NotyFirebaseMessagingService.class).create().get();
    }

    static RemoteMessage message(String category, String id, String msgid) {
        Map<String, String> data = new HashMap<>();
        data.put("msgtitlehu", "Új program");
        data.put("msgtexthu", "Adventi vásár a főtéren");
        data.put("msgtitleen", "New event");
        data.put("msgtexten", "Advent fair on the main square");
        data.put("contentcategory", category);
        data.put("contentid", id);
        data.put("msgid", msgid);
        data.put("msgimage", "http://cityguide.example/img/vasar.jpg");
        return new RemoteMessage.Builder("alluser@fcm.googleapis.com").setData(data).build();
    }

    @Test
    public void messageInChosenLanguageOpensItsContent() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        setLang(1);
        service.onMessageReceived(message("events", "201", "7"));
        service.onMessageReceived(message("news", "101", "8"));

        Notification event = shadowOf(manager).getNotification(7);
        assertEquals("New event", event.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Advent fair on the main square", event.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("app", event.getChannelId());
        Intent[] stack = shadowOf(event.contentIntent).getSavedIntents();
        Intent open = stack[stack.length - 1];
        assertEquals(EventActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(201, open.getIntExtra("contentid", 0));
        assertEquals("New event", open.getStringExtra("title"));
        assertEquals("http://cityguide.example/img/vasar.jpg", open.getStringExtra("coverimg"));

        stack = shadowOf(shadowOf(manager).getNotification(8).contentIntent).getSavedIntents();
        assertEquals(ArticleActivity.class.getName(), stack[stack.length - 1].getComponent().getClassName());
        assertEquals(101, stack[stack.length - 1].getIntExtra("contentid", 0));

        setLang(2);
        service.onMessageReceived(message("news", "102", "9"));
        assertEquals(2, shadowOf(manager).size());
    }

    @Test
    public void newTokenSubscribesToAllUserTopic() throws Exception {
        service.onNewToken("token");
        // The Firebase client queues the subscription in its own store until FCM can be reached.
        SharedPreferences store = FirebaseApp.getInstance().getApplicationContext()
                .getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
        waitUntil(() -> store.getString("topic_operation_queue", "").contains("S!alluser"));
    }
}
