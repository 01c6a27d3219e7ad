/*
 * Sets up the app's shared services when the process starts. It initialises Fresco, creates on
 * first use one Volley request queue for all screens, and connects a Google API client for the
 * fused location provider. Once the client connects and a fine or coarse location permission is
 * held, it asks for location updates about every 10 seconds. Each update is kept as the last
 * location and sent on as a broadcast with "lat" and "lon" double extras. Screens reach it through
 * getInstance, ask for permission with checkLocationPermission, and call reconnectGoogleApi once
 * permission arrives, because onConnected requests updates only if permission is already held.
 */
package hu.brilador.helysegkalauz;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

/**
 * Az alkalmazás: egy közös Volley kérési sor, a Fresco képbetöltő és a helymeghatározás. Minden új
 * helyet megjegyez, és "hoppácskalocationchanged" broadcastként (lat, lon) továbbad.
 */
public class AppController extends Application implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Set in onCreate, so getInstance returns null until the application object has been created.
     */
    private static AppController mInstance;
    /**
     * Null until the first getRequestQueue call creates it.
     */
    private RequestQueue mRequestQueue;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Null until the first location update, so callers of getLastLocation must handle null.
     */
    private Location mLastLocation;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so any callback started by the later steps can already reach the
        // instance through getInstance.
        mInstance = this;
        // Must run before any SimpleDraweeView is inflated, such as the card image in
        // NewsListAdapter.
        Fresco.initialize(this);
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // Connecting is asynchronous: the result arrives later in onConnected or
        // onConnectionFailed.
        mGoogleApiClient.connect();
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Built on the application context, so the queue holds no reference to an activity.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    public Location getLastLocation() {
        return mLastLocation;
    }

    //Újrakapcsolódik, vagy kapcsolat esetén újra kéri a helyfrissítéseket (pl. engedély után)
    public void reconnectGoogleApi() {
        // Three cases: if already connected, only the update request is repeated; if a connection
        // is under way, nothing is done, because onConnected will request the updates; otherwise a
        // new connection is started.
        if (mGoogleApiClient.isConnected()) {
            requestLocationUpdates();
        } else if (!mGoogleApiClient.isConnecting()) {
            mGoogleApiClient.connect();
        }
    }

    //Helyengedély kérése, ha még nincs meg; a választ az activity kapja 99-es kóddal
    public void checkLocationPermission(Activity activity) {
        if (!hasLocationPermission()) {
            ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 99);
        }
    }

    private boolean hasLocationPermission() {
        // Either permission is enough; coarse alone still passes.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @SuppressWarnings("MissingPermission")
    private void requestLocationUpdates() {
        // Without permission this silently does nothing, and updates start only after a later
        // reconnectGoogleApi call.
        if (hasLocationPermission()) {
            LocationRequest request = LocationRequest.create()
                    .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                    .setInterval(10000);
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, request, this);
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        requestLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    public void onLocationChanged(Location location) {
        // Stored before the broadcast, so a receiver that calls getLastLocation sees the new
        // position.
        mLastLocation = location;
        Intent intent = new Intent("hoppácskalocationchanged");
        intent.putExtra("lat", location.getLatitude());
        intent.putExtra("lon", location.getLongitude());
        sendBroadcast(intent);
    }
}
