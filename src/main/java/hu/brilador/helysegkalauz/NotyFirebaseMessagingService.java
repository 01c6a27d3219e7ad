/*
 * Turns incoming Firebase data messages into notifications in the app's current language. Title
 * and text are read from keys ending in the lowercase language code, and a message with no title
 * for that language is dropped. On Android O and later a channel is created before building the
 * notification, whose tap opens ArticleActivity for news or EventActivity otherwise, behind a
 * synthesized parent back stack. Because it extends the token service class, it also subscribes to
 * the topic when a token is refreshed.
 */
package hu.brilador.helysegkalauz;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class NotyFirebaseMessagingService extends NotyFirebaseInstanceIdService {
    /**
     * The same id is given to the channel and to the builder, so the notification is posted on
     * that channel.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "app";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        HelperData HP = new HelperData(getApplicationContext());
        Map<String, String> data = message.getData();

        Log.d("FCM custom msg",data.toString());
        // With language code "HU" this reads the key "msgtitlehu", and the next line reads
        // "msgtextHU" lowercased the same way.
        String title = data.get("msgtitle"+HP.getLangCode().toLowerCase());
        String text  = data.get("msgtext"+HP.getLangCode().toLowerCase());

        // Only the title is checked; a missing text leaves the notification with a null body.
        if(title==null)
            return;
        //we can build the notification now

        NotificationManager notificationManager=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        //Android oreo esetén notification channel is létre kell hogy jöjjön
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(
                    NOTIFICATION_CHANNEL_ID, "info", importance);

            // Configure the notification channel.
            mChannel.setDescription("info");
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            // Waits 0 ms, vibrates 1000 ms, pauses 500 ms, then vibrates 1000 ms.
            mChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            mChannel.enableVibration(true);
            // Creating a channel whose id already exists does not reset its importance, light or
            // vibration settings.
            notificationManager.createNotificationChannel(mChannel);
        }
        NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(this,NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.notificationicon)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(text))
                .setAutoCancel(true);

        Intent resultIntent;
        // Any category other than "news" opens EventActivity; the "contentcategory" key must be
        // present, because equals is called on the value it returns.
        if(data.get("contentcategory").equals("news"))
            resultIntent = new Intent(this, ArticleActivity.class);
        else
            resultIntent = new Intent(this, EventActivity.class);
        // contentid and msgid must be integer strings, otherwise Integer.parseInt throws and no
        // notification is posted.
        resultIntent.putExtra("contentid", Integer.parseInt(data.get("contentid")));
        resultIntent.putExtra("title",title);
        resultIntent.putExtra("coverimg",data.get("msgimage"));

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // Adds the parent activities declared for the target, so Back from the opened screen goes
        // to its parent instead of leaving the app.
        stackBuilder.addNextIntentWithParentStack(resultIntent);
        // msgid is the request code, so each message id gets its own PendingIntent, and
        // FLAG_UPDATE_CURRENT replaces the extras when an id repeats.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        Integer.parseInt(data.get("msgid")),
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        nBuilder.setContentIntent(resultPendingIntent);
        // msgid allows the notification to be updated later on.
        notificationManager.notify(Integer.parseInt(data.get("msgid")), nBuilder.build());
    }
}
