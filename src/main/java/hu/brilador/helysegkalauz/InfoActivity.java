/*
 * Shows a web page in a WebView below the app toolbar, with a back button and a fixed Hungarian
 * title, and hides the reload button.
 */
package hu.brilador.helysegkalauz;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

public class InfoActivity extends AppCompatActivity {
    private WebView browser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_content);
        browser = (WebView)findViewById(R.id.browser);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab =  getSupportActionBar();
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayShowTitleEnabled(false);

        ((ImageButton) toolbar.findViewById(R.id.toolbarback)).setVisibility(View.VISIBLE);
        ((ImageButton) toolbar.findViewById(R.id.toolbarreload)).setVisibility(View.GONE);
        ((TextView) toolbar.findViewById(R.id.toolbartitle)).setText("Közérdekű információk");


        // Scripts are enabled before loadUrl, so the page can run them from its first load.
        browser.getSettings().setJavaScriptEnabled(true);
        browser.loadUrl("https://cityguide.example/info");
    }

    public void NavigateUp(View view){
        // Uses the normal back handling, which returns to the previous activity in the task.
        this.onBackPressed();
    }
}
