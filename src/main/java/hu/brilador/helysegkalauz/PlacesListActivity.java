/*
 * Lists the places of one category, fetched as JSON over Volley, in a RecyclerView, switching
 * between the list, loading and error views. RefreshList starts a request only when none is in
 * flight, and both the response and the error listener clear that guard. Between onResume and
 * onPause, a receiver applies location broadcasts to every Place's distance and redraws the rows.
 * Tapping a row opens PlaceDetailActivity with that place's source JSON. A location permission
 * check starts in onCreate, and its result is handled for request code 99.
 */
package hu.brilador.helysegkalauz;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlacesListActivity extends AppCompatActivity {
    /**
     * The adapter is given this list, and rows change only through clear, add and a following
     * notifyDataSetChanged on the same list object.
     */
    private ArrayList<Place> placeslist = new ArrayList<Place>();
    /**
     * Taken from the intent, defaulting to 0. It is used both in the request URL and for the
     * toolbar title.
     */
    private int PlaceCategory = 0;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private RelativeLayout loadingView;
    private RelativeLayout erroView;
    private HelperData HP;
    private BroadcastReceiver mReceiver;

    /**
     * True from the moment a request starts until its response or error listener runs. Refresh
     * clicks in between are ignored.
     */
    private boolean RefreshInProgress = false;

    private GoogleApiClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_places_list);

        HP = new HelperData(this);

        Intent intent = getIntent();
        // When the extra is missing, category 0 is requested.
        PlaceCategory = intent.getIntExtra("PlaceCategory", 0);

        //Initialize views
        mRecyclerView = (RecyclerView) findViewById(R.id.placeslist);
        loadingView = (RelativeLayout) findViewById(R.id.loading);
        erroView = (RelativeLayout) findViewById(R.id.error);
        TextView tv_networkerrortext = (TextView) findViewById(R.id.networkerrortext);
        tv_networkerrortext.setText(HP.getNetworkErrorText());

        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new PlacesListAdapter(placeslist, this);
        mRecyclerView.setAdapter(mAdapter);


        RefreshList();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar ab = getSupportActionBar();
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayShowTitleEnabled(false);

        ImageButton navigateup = (ImageButton) toolbar.findViewById(R.id.toolbarback);
        navigateup.setVisibility(View.VISIBLE);

        ImageButton refresh = (ImageButton) toolbar.findViewById(R.id.toolbarreload);
        refresh.setVisibility(View.VISIBLE);

        TextView toolbartitle = (TextView) toolbar.findViewById(R.id.toolbartitle);
        toolbartitle.setText(HP.getPlaceCategoryName(PlaceCategory));



        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        // Location permission is checked at startup. onRequestPermissionsResult acts only on
        // request code 99, the code it also uses when asking again.
        AppController.getInstance().checkLocationPermission(this);
    }

    public void NavigateUp(View view) {
        // Navigate up to the closest parent
        NavUtils.navigateUpFromSameTask(this);
    }

    public void RefreshClick(View view) {
        RefreshList();

    }


    private void RefreshList() {
        if (RefreshInProgress) {
            return;
        } else {
            RefreshInProgress = true;
            // The list is emptied and only the loading view is shown until a listener switches to
            // the list or the error view.
            placeslist.clear();
            mRecyclerView.setVisibility(View.GONE);
            erroView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            makeJsonObjectRequest();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar background is set to full opacity on each resume.
        toolbar.getBackground().setAlpha(255);


        AppController.getInstance().reconnectGoogleApi();

        IntentFilter filter = new IntentFilter("hoppácskalocationchanged");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i("hoppácska", "hoppácska");
                Location currentPosition = new Location("");
                currentPosition.setLatitude(intent.getDoubleExtra("lat", 0));
                currentPosition.setLongitude(intent.getDoubleExtra("lon", 0));
                // Each Place recomputes its distance from the broadcast position, then all rows
                // are redrawn. Missing lat or lon extras default to 0.
                for (int i=0; i < placeslist.size(); i++) {
                    placeslist.get(i).setDistance(currentPosition);
                }
                mAdapter.notifyDataSetChanged();
            }
        };
        registerReceiver(mReceiver, filter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 99)
        {
            // If the request is granted, the API client is reconnected.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("locationmostok", "OK");
                AppController.getInstance().reconnectGoogleApi();
            } else {
                // On denial, from API 23 the request is repeated only when the rationale flag is
                // set for both fine and coarse location.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if( shouldShowRequestPermissionRationale( android.Manifest.permission.ACCESS_FINE_LOCATION) && shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_COARSE_LOCATION)){
                        Log.d("loooo2","loooo2");

                        // Ask for the location permissions again
                        String[] perm;
                        perm = new String[2];
                        perm[0] = Manifest.permission.ACCESS_FINE_LOCATION;
                        perm[1] = Manifest.permission.ACCESS_COARSE_LOCATION;
                        ActivityCompat.requestPermissions(this, perm, 99);

                    }
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    protected void onPause() {
        super.onPause();  // Always call the superclass method first

        unregisterReceiver(mReceiver);
    }

    public void NavigateToPlaceDetail(View view) {
        // Maps the tapped row view to its adapter position. The view must be a direct child of the
        // recycler view.
        int itemPosition = mRecyclerView.getChildLayoutPosition(view);
        Place place = placeslist.get(itemPosition);


        Intent intent = new Intent(this, PlaceDetailActivity.class);
        intent.putExtra("placeDataJsonString", place.getSourceJSON());
        startActivity(intent);
    }

    private void makeJsonObjectRequest() {

        Log.d("apiquery", HP.getURL() + "?cmd=list_places&lang=" + HP.getLangCode().toLowerCase()+"&category=" + Integer.toString(PlaceCategory));
        // With language code "HU" and category 3, the query part becomes
        // "?cmd=list_places&lang=hu&category=3".
        String url = HP.getURL() + "?cmd=list_places&lang=" + HP.getLangCode().toLowerCase() + "&category=" + Integer.toString(PlaceCategory);


        final Response.Listener<JSONObject> mylocCallback = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("myrequest", response.toString());
                // The guard is cleared before parsing, so a malformed response still allows a
                // retry.
                RefreshInProgress = false;
                try {
                    // The response must hold a "list" array, and each element is re-serialized for
                    // the Place constructor. Any exception shows the error view, and places added
                    // before the failure stay in the hidden list.
                    JSONArray listarray = response.getJSONArray("list");
                    Log.d("myplaceslistsize", String.valueOf(listarray.length()));
                    Log.d("myplaceslistsize", "hahoka");
                    for (int i = 0; i < listarray.length(); i++) {
                        JSONObject place = listarray.getJSONObject(i);
                        Log.d("myplaceslistsize", place.toString());
                        Place p = new Place(place.toString());
                        placeslist.add(p);
                    }
                    Log.d("myplaceslistsize", Integer.toString(placeslist.size()));
                    mRecyclerView.setVisibility(View.VISIBLE);
                    erroView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    mRecyclerView.setVisibility(View.GONE);
                    erroView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    Log.d("myplaceslistsize", "Hiba!");
                }
            }
        };

        final Response.ErrorListener myErrorcallback = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError e) {
                RefreshInProgress = false;
                mRecyclerView.setVisibility(View.GONE);
                erroView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);

            }
        };

        // A GET with no request body, so both listeners are invoked by Volley when the request
        // completes.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, null, mylocCallback, myErrorcallback);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Builds the app-indexing view action for this page. The same action is started in onStart and
     * ended in onStop.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("PlacesList Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The client is connected before the indexing call starts.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        // The view is ended before the client disconnects, so the end call still has a connected
        // client.
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }
}
