/*
 * Shows either one info item's HTML or the bundled report form from the app assets in a WebView
 * under a custom toolbar. When the launching intent carries an html extra, its title extra
 * replaces the default toolbar text and the HTML is loaded directly; otherwise the asset page is
 * loaded. JavaScript is enabled, and an object named Android is exposed so page scripts can close
 * the activity or show a native dialog.
 */
package hu.brilador.helysegkalauz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class WebContentActivity extends AppCompatActivity {
    private WebView browser;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //web view

        setContentView(R.layout.activity_web_content);

        //toolbar

        browser = (WebView) findViewById(R.id.browser);

        // Egy info elem saját címét és HTML szövegét mutatja, ha megkapta, különben a bejelentőlapot.
        String html = getIntent().getStringExtra("html");

        // The toolbar becomes the support action bar with its built-in title hidden, so the custom
        // toolbartitle view carries the text; back is shown and reload is hidden on this screen.
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actbar=getSupportActionBar();

        actbar.setDisplayShowCustomEnabled(true);
        actbar.setDisplayShowTitleEnabled(false);

        ImageButton backbtn =(ImageButton)toolbar.findViewById(R.id.toolbarback);
        backbtn.setVisibility(View.VISIBLE);
        ImageButton reloadbtn =(ImageButton)toolbar.findViewById(R.id.toolbarreload);
        reloadbtn.setVisibility(View.GONE);
        TextView toolbartitle=(TextView)toolbar.findViewById(R.id.toolbartitle);
        toolbartitle.setText("Lakossági bejelentés");
        if (html != null) toolbartitle.setText(getIntent().getStringExtra("title"));
        //handle javascript events to the webview
        WebSettings webSettings = browser.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Registered before either load call, so scripts on the first loaded page can already call
        // Android.closeActivity and Android.showMsg.
        browser.addJavascriptInterface(new WebAppInterface(), "Android");
        //load page to webview
        if (html == null)
        browser.loadUrl("file:///android_asset/bejelentolap/index.html");
        else
            browser.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);


    }
    /**
     * Treated like the system back key, which finishes this activity and returns to whatever
     * started it.
     */
    public void NavigateUp(View view){
        this.onBackPressed();
    }
    /**
     * WebView calls these methods on its own background thread, not on the UI thread, so the
     * dialog is created and shown on the UI thread.
     */
    public class WebAppInterface {
        @JavascriptInterface
        public void closeActivity(){
            WebContentActivity.this.finish();
        }
        @JavascriptInterface
        public void showMsg(String msgobj){
            try {
                JSONObject jobj=new JSONObject(msgobj);
                String title=jobj.getString("title");
                String msg=jobj.getString("msg");
                final Boolean close=jobj.getBoolean("close");
                final AlertDialog.Builder builder = new AlertDialog.Builder(WebContentActivity.this);
                builder.setTitle(title);
                builder.setMessage(msg);
                // Because the dialog cannot be dismissed by back or outside taps, Ok is its only
                // exit; when close was true, the activity is finished as well.
                builder.setCancelable(false);
                builder.setPositiveButton(
                        "Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The close flag is captured as final when the message is parsed,
                                // so each dialog keeps its own choice even if later messages
                                // arrive.
                                if(close) {
                                    WebContentActivity.this.finish();
                                }
                                dialog.cancel();


                            }
                        });


                runOnUiThread(new Runnable() {
                    public void run() {
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                });
            }catch (JSONException e){
                e.printStackTrace();
            }


        }
    }

}
