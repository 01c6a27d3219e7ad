/*
 * Logs any intent extras, opens the policy page in an external viewer and, when a flag is tapped,
 * stores the chosen language through HelperData before starting MainActivity. All four flag views
 * share one handler and are told apart by view ID.
 */
package hu.brilador.helysegkalauz;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

public class WellcomeActivity extends AppCompatActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wellcome);
        // for log message
        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);
                Log.d("GCM", "Key: " + key + " Value: " + value);
            }
        }
    }

    public void openPolicy(View view){
        HelperData helperdata =new HelperData(this);
        // Builds a plain http URL on the API domain and hands it to whichever app handles
        // ACTION_VIEW for it.
        Uri uri=Uri.parse("http://"+helperdata.APIDOMAIN + "/policy");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }
    public void startMainActivity(View view){
        HelperData helperdata =new HelperData(this);
        Log.d("selectedflag",Integer.toString(view.getId()));
        // An unrecognized view ID leaves the stored language unchanged, but MainActivity is still
        // started. This activity is not finished, so it stays on the back stack.
        switch(view.getId()){
            case R.id.flagde:
                helperdata.setLangDE();
                break;
            case R.id.flagen:
                helperdata.setLangEN();
                break;
            case R.id.flaghu:
                helperdata.setLangHU();
                break;
            case R.id.flagpl:
                helperdata.setLangPL();
                break;

        }
        final Intent intent=new Intent(this, MainActivity.class);

        startActivity(intent);
    }
}
