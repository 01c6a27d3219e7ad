/*
 * Shows one place, received as a JSON string extra, and reads its text aloud with TextToSpeech.
 * onCreate builds the Place, starts the speech engine and fills the views. Call, mail and web
 * buttons appear only for non-empty fields. onInit reveals the speaker button once the engine
 * reports SUCCESS, and SpeakBabyNow then toggles speech on each click. The engine's listener
 * callbacks reset the button and the SpeakBabySpeakNow flag when speech ends, fails or is stopped.
 * A location broadcast receiver lives between onResume and onPause and refreshes the distance
 * readout, and onDestroy stops and shuts down the engine.
 */
package hu.brilador.helysegkalauz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;

public class PlaceDetailActivity extends AppCompatActivity implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener {
    private HelperData HP;
    private Place placeData;
    private FloatingActionButton speakerButton;

    private RotateAnimation speakButtonAnimation;

    private TextToSpeech SpeakBaby;
    /**
     * Set to true in onInit only when initialisation succeeded and setLanguage returned neither
     * LANG_MISSING_DATA nor LANG_NOT_SUPPORTED. While it is false, every speaker click opens the
     * error dialog instead of speaking.
     */
    private boolean SpeakBabyCanSpeak = false;
    /**
     * Decides whether the next speaker click stops or starts speech. SpeakBabyNow sets it, and the
     * listener callbacks clear it on the UI thread when an utterance finishes, fails or is
     * stopped.
     */
    private boolean SpeakBabySpeakNow = false;
    private BroadcastReceiver mReceiver;

    private int tryGetLocationPrem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        HP = new HelperData(this);

        //Get PlaceData
        Intent intent = getIntent();
        // This is the Place source JSON that the list screen puts into the extra when a row is
        // tapped.
        String placeDataJsonString = intent.getStringExtra("placeDataJsonString");
        placeData = new Place(placeDataJsonString);

        //Init TTS engine
        SpeakBaby = new TextToSpeech(this, this);



        setContentView(R.layout.activity_placedetail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar ab = getSupportActionBar();
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayShowTitleEnabled(false);

        final CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) this.findViewById(R.id.toolbar_layout);
        final AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);

        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        Log.d("appbarheight", Integer.toString(appBarLayout.getLayoutParams().height));
        // The app bar is raised to at least half the display height, taken from the system display
        // metrics. On a 1920-pixel-high display, a layout height of 600 becomes 960, and anything
        // already at 960 or more is kept.
        if (appBarLayout.getLayoutParams().height < displayMetrics.heightPixels / 2)
        {
            appBarLayout.getLayoutParams().height = displayMetrics.heightPixels / 2;
        }
        Log.d("appbarheight", Integer.toString(appBarLayout.getLayoutParams().height));

        final TextView maintitle = (TextView) findViewById(R.id.maindetailtitle);
        final TextView toolbartitle = (TextView) findViewById(R.id.toolbartitle);

        maintitle.setText(placeData.getTitle());
        TextView maintext = (TextView) findViewById(R.id.maindetailtext);
        maintext.setText(placeData.getText());

        TextView photosnumtext = (TextView) findViewById(R.id.photosnumtext);
        // Shows the gallery array's length followed by the localized photo word, for example "12 "
        // plus that word.
        photosnumtext.setText(Integer.toString(placeData.getGallery().length()) + " " + HP.getPhotoWord());

        SimpleDraweeView coverImage = (SimpleDraweeView) findViewById(R.id.coverimage);
        coverImage.setImageURI(placeData.getImageUrl());

        // Each contact button is shown only when its field is non-empty. Otherwise it keeps the
        // visibility given by the layout.
        if (!placeData.getPhone().isEmpty()) {

            Button button = (Button) findViewById(R.id.callnow);
            button.setText(HP.getCallText());
            button.setVisibility(View.VISIBLE);
        }

        if (!placeData.getEmail().isEmpty()) {

            Button sendmail = (Button) findViewById(R.id.sendmailnow);
            sendmail.setText(HP.getSendMailText());
            sendmail.setVisibility(View.VISIBLE);
        }

        if (!placeData.getWeb().isEmpty()) {

            Button openweb = (Button) findViewById(R.id.openwebnow);
            openweb.setText(HP.getOpenWebPageText());
            openweb.setVisibility(View.VISIBLE);
        }

        // Called once here so the readout shows either the Place's existing distance or "n/a"
        // before any location broadcast arrives.
        showMapIcon();

        speakerButton = (FloatingActionButton) findViewById(R.id.speakerfab);

        // Spins the speaker button about its own centre, one full turn in five seconds. It runs
        // from the click until the onStart callback or a stop clears it.
        speakButtonAnimation = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        speakButtonAnimation.setDuration(5000); // animation duration in milliseconds
        speakButtonAnimation.setInterpolator(new LinearInterpolator());

        speakerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpeakBabyNow();
            }
        });

        toolbartitle.setText(placeData.getTitle());

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int defaultColour = maintitle.getCurrentTextColor();
                // The visible height is the collapsing layout's height plus the offset, which is
                // zero or negative. Below twice the minimum height, the toolbar is fully opaque
                // and the small title shows.
                if ((collapsingToolbar.getHeight() + verticalOffset) < (2 * ViewCompat.getMinimumHeight(collapsingToolbar))) {
                    toolbar.getBackground().setAlpha(255);
                    toolbartitle.setVisibility(View.VISIBLE);
                } else {
                    toolbartitle.setVisibility(View.GONE);
                    // Otherwise the toolbar fades in as the bar collapses. With a layout height of
                    // 900, a toolbar height of 150 and an offset of -300, (900-300-150)/(900-150)
                    // gives 0.6, so alpha is 153 and the background gets 255-153=102. At offset 0
                    // the fraction is 1 and the background is fully transparent.
                    Float alpha = (((float)(collapsingToolbar.getHeight() + verticalOffset - toolbar.getHeight())) / (collapsingToolbar.getHeight() - toolbar.getHeight())) * 255;
                    toolbar.getBackground().setAlpha(255 - alpha.intValue());

                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        AppController.getInstance().reconnectGoogleApi();
        // Listens for the app-wide location-changed action string, the same one the list screen
        // uses. Missing lat or lon extras default to 0.
        IntentFilter filter = new IntentFilter("hoppácskalocationchanged");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Location currentPosition = new Location("");
                currentPosition.setLatitude(intent.getDoubleExtra("lat", 0));
                currentPosition.setLongitude(intent.getDoubleExtra("lon", 0));
                // Recomputes the Place distance from the broadcast position, then redraws the
                // distance readout.
                placeData.setDistance(currentPosition);
                showMapIcon();
            }
        };
        registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();  // Always call the superclass method first
        // Balances the registration made in onResume, so no updates arrive while the screen is
        // paused.
        unregisterReceiver(mReceiver);
    }
    @Override
    public void onDestroy() {
        // Don't forget to shutdown tts!
        if (SpeakBaby != null) {
            // stop drops any queued chunks, then shutdown releases the engine. No speech call may
            // follow.
            SpeakBaby.stop();
            SpeakBaby.shutdown();
        }
        super.onDestroy();
    }

    public void NavigateUp(View view) {
        finish();
    }

    public void StartGallery(View view) {
        Intent intent = new Intent(this, GalleryActivity.class);
        // Passes the gallery array as a JSON string for GalleryActivity to parse.
        intent.putExtra("GalleryJson", placeData.getGallery().toString());
        startActivity(intent);
    }

    public void StartCallNow(View view) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to press
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + placeData.getPhone()));
        startActivity(intent);
    }

    public void SendMailNow(View view) {
        // A mailto URI addressed to the place, shown in a chooser titled with the localized
        // send-mail text.
        Intent emailApp = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + placeData.getEmail()));
        emailApp.setData(Uri.parse("mailto:" + placeData.getEmail()));
        startActivity(Intent.createChooser(emailApp, HP.getSendMailText()));

    }

    public void OpenWebPageNow(View view) {
        Intent webpage = new Intent(Intent.ACTION_VIEW, Uri.parse(placeData.getWeb()));
        startActivity(webpage);
    }

    public void StartNavigation(View view) {
        // The daddr query parameter sets the place's coordinates as the destination, as "lat,lon".
        // Whichever app handles the https URL opens it.
        Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse("https://maps.google.com/maps?daddr=" + placeData.getGpsLat() + "," + placeData.getGpsLon()));
        startActivity(navigation);
    }

    /**
     * Hides the progress spinner and shows the navigation block. The text is the readable distance
     * once the Place has one, otherwise "n/a".
     */
    private void showMapIcon() {
        LinearLayout mapnavigation = (LinearLayout)findViewById(R.id.mapnavigation);
        ProgressBar distanceProgress = (ProgressBar) findViewById(R.id.distanceprogress);
        TextView mapdistance = (TextView) findViewById(R.id.mapdistance);

        distanceProgress.setVisibility(View.GONE);
        mapnavigation.setVisibility(View.VISIBLE);

        if (placeData.getHasDistance()) {
            mapdistance.setText(placeData.getReadableDistanceText());
        } else {
            mapdistance.setText("n/a");
        }
    }


    /**
     * Toggles speech. If speech is running it stops the engine and resets the button. Otherwise it
     * starts the spin, queues the place's TTS text and switches to the "off" icon. When the engine
     * is not ready it only shows the error dialog.
     */
    private void SpeakBabyNow() {


        Log.d("Speakbaby", "startbuttoncliked");


        String placeSpeach = placeData.getTTSString();

        if (SpeakBabyCanSpeak) {

            if (SpeakBabySpeakNow) {
                SpeakBaby.stop();
                speakerButton.setImageResource(R.drawable.speakeron);
                SpeakBabySpeakNow = false;
                Log.d("Speakbaby", "stopbuttoncliked");
                speakerButton.clearAnimation();


            } else {

                speakerButton.startAnimation(speakButtonAnimation);

                // Text of 3900 characters or more is cut into chunks, because the engine accepts a
                // limited input length per speak call.
                if (placeSpeach.length() >= 3900) {
                    int sayLength = placeSpeach.length();

                    // Split long texts into parts at spaces, each roughly 3900 characters long
                    ArrayList<String> sayParts = new ArrayList<>();

                    // This is the ceiling of length/3900, for example 8000 gives 2+1=3 passes.
                    int sayParagraphs = (sayLength / 3900) + ((sayLength % 3900 == 0) ? 0 : 1);
                    int sayOffet = 0;
                    int sayStart = 3900;
                    int n = placeSpeach.indexOf(" ", sayStart);
                    if (n < 0) {
                        n = sayLength;
                    }
                    int i = n;


                    int p = 1;
                    // Each cut falls on the first space at or after the previous cut plus 3900,
                    // and the next chunk starts at that space. For 8000 characters with spaces at
                    // 3905 and 7810, the chunks are [0,3905), [3905,7810) and [7810,8000). Once
                    // start passes the end, the cut is the text length.
                    while (p <= sayParagraphs) {

                        String part = placeSpeach.substring(sayOffet, n);
                        sayParts.add(part);

                        sayOffet = i;
                        sayStart = n + 3900;
                        if (sayStart < sayLength) {
                            i = placeSpeach.indexOf(" ", sayStart);
                            if (i < 0) {
                                i = sayLength;
                            }
                            n = i;
                        } else {
                            n = sayLength;
                            i = sayLength;
                        }
                        p = p + 1;
                    }


                    // QUEUE_ADD plays the chunks in order after anything already queued. Every
                    // chunk carries the same utterance ID.
                    for (int c = 0; c < sayParts.size(); c ++) {

                        // Before API 21 the HashMap overload is used; later versions use the
                        // Bundle overload with an explicit utterance ID. An ID is needed for the
                        // progress listener to get callbacks.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "UniqueID");
                            SpeakBaby.speak(sayParts.get(c), TextToSpeech.QUEUE_ADD, params);
                        }
                        else {
                            Bundle params = new Bundle();
                            params.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "UniqueID");
                            SpeakBaby.speak(sayParts.get(c), TextToSpeech.QUEUE_ADD, params, "UniqueID");
                        }

                    }
                }
                else {
                    // QUEUE_FLUSH drops anything still queued before speaking the short text.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "UniqueID");
                        SpeakBaby.speak(placeSpeach, TextToSpeech.QUEUE_FLUSH, params);
                    }
                    else {
                        Bundle params = new Bundle();
                        params.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "UniqueID");
                        SpeakBaby.speak(placeSpeach, TextToSpeech.QUEUE_FLUSH, params, "UniqueID");
                    }
                }






                // Switched here rather than waiting for onStart, so a quick second click already
                // takes the stop branch.
                speakerButton.setImageResource(R.drawable.speakeroff);
                SpeakBabySpeakNow = true;

            }
        } else {
            showTTSerrorDialog();
        }
    }


    private void showTTSerrorDialog() {
        // The dialog has a localized message and an OK button that only dismisses it. The title
        // feature is removed before show.
        AlertDialog TTSerrordialog = new AlertDialog.Builder(this)
                .setMessage(HP.getTTSErrorText())
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
        TTSerrordialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        TTSerrordialog.show();
    }


    @Override
    public void onInit(int status) {
        // Called by the engine once startup ends. The speaker button becomes visible on any
        // SUCCESS, even if the language check failed, in which case clicks lead to the error
        // dialog.
        if (status == TextToSpeech.SUCCESS) {

            int result = SpeakBaby.setLanguage(HP.getSpekBabyLang());

            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.d("TTS", "Language is not supported");
            } else {
                Log.d("TTS", "OK");
                SpeakBabyCanSpeak = true;
            }


            // Below API 18 only the completion listener exists, so this activity's
            // onUtteranceCompleted is used. Newer versions use the progress listener.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                SpeakBaby.setOnUtteranceCompletedListener(this);
            } else {
                SpeakBaby.setOnUtteranceProgressListener(myProgressListener);
            }


            speakerButton.setVisibility(View.VISIBLE);

        } else {
            Log.d("TTS", "Initilization Failed");
        }
    }

    /**
     * The engine calls these methods off the UI thread, so every view and flag change is posted
     * with runOnUiThread. onStart ends the spin and shows the "off" icon, and the other callbacks
     * restore the "on" icon and clear the flag.
     */
    private final UtteranceProgressListener myProgressListener = new UtteranceProgressListener() {
        @Override
        public void onStart(String utteranceId) {
            runOnUiThread(new Runnable() {
                public void run() {
                    speakerButton.setImageResource(R.drawable.speakeroff);
                    SpeakBabySpeakNow = true;
                    Log.d("SPEAKER", "satred now");
                    speakerButton.clearAnimation();

                }
            });
        }

        @Override
        public void onDone(String utteranceId) {
            runOnUiThread(new Runnable() {
                public void run() {
                    speakerButton.setImageResource(R.drawable.speakeron);
                    SpeakBabySpeakNow = false;
                    speakerButton.clearAnimation();
                }
            });
        }

        @Override
        public void onError(String utteranceId) {
            runOnUiThread(new Runnable() {
                public void run() {
                    speakerButton.setImageResource(R.drawable.speakeron);
                    SpeakBabySpeakNow = false;
                    speakerButton.clearAnimation();
                }
            });
        }


        @Override
        public void onError(String utteranceId, int ErrorCode) {
            super.onError(utteranceId, ErrorCode);
            runOnUiThread(new Runnable() {
                public void run() {
                    speakerButton.setImageResource(R.drawable.speakeron);
                    SpeakBabySpeakNow = false;
                    Log.d("speakbabyerror", Integer.toString(ErrorCode));
                    speakerButton.clearAnimation();
                }
            });
        }

        @Override
        public void onStop(String utteranceId, boolean interrupted) {

            runOnUiThread(new Runnable() {
                public void run() {
                    speakerButton.setImageResource(R.drawable.speakeron);
                    SpeakBabySpeakNow = false;
                    speakerButton.clearAnimation();
                }
            });
        }
    };


    @Override
    public void onUtteranceCompleted(String utteranceId) {
        // Below API 18 this is the completion path. The engine calls it on its own thread, so the
        // view updates run on the UI thread.
        runOnUiThread(new Runnable() {
            public void run() {
                speakerButton.setImageResource(R.drawable.speakeron);
                SpeakBabySpeakNow = false;
                speakerButton.clearAnimation();
            }
        });
    }


}
