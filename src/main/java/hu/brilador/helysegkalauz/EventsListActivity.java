/*
 * Shows a list of events fetched from the server API. onCreate connects a RecyclerView to an
 * EventsListAdapter that holds the same eventslist this class fills, then calls RefreshList.
 * RefreshList clears the list, shows the loading panel and sends a Volley GET through the app's
 * shared request queue. The success listener turns each entry of the response's "list" array into
 * an Event and shows the list, while the error listener and any parsing exception show the error
 * panel instead. RefreshInProgress is set in RefreshList and reset in both listeners, so at most
 * one request is in flight, and tapping a card opens EventActivity for that entry.
 */
package hu.brilador.helysegkalauz;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventsListActivity extends AppCompatActivity {
    private HelperData HP;
    private BroadcastReceiver mReceiver;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private RelativeLayout loadingView;
    private RelativeLayout erroView;
    /**
     * Guards against overlapping fetches; it is true from RefreshList until one of the two Volley
     * listeners runs.
     */
    private boolean RefreshInProgress = false;

    /**
     * Shared with the adapter by reference, so filling it here and then calling
     * notifyDataSetChanged is what updates the screen.
     */
    private ArrayList<Event> eventslist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eventslist);
        HP =  new HelperData(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.eventslist);
        loadingView = (RelativeLayout) findViewById(R.id.loading);
        erroView = (RelativeLayout) findViewById(R.id.error);
        ((TextView) findViewById(R.id.networkerrortext)).setText(HP.getNetworkErrorText());

        // Adapter changes don't alter the RecyclerView's own size, so layout can skip measuring it
        // again when the content changes.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new EventsListAdapter(eventslist, EventsListActivity.this);
        mRecyclerView.setAdapter(mAdapter);

        // The request is asynchronous, so its listeners run on the main thread after onCreate has
        // finished, with the toolbar already set up.
        RefreshList();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayShowTitleEnabled(false);

        ((ImageButton) toolbar.findViewById(R.id.toolbarback)).setVisibility(View.VISIBLE);
        ((ImageButton) toolbar.findViewById(R.id.toolbarreload)).setVisibility(View.VISIBLE);
        ((TextView) toolbar.findViewById(R.id.toolbartitle)).setText(HP.getEventsMenuTitle());
    }

    public void NavigateUp(View view) {
        NavUtils.navigateUpFromSameTask(this);
    }

    public void RefreshClick(View view) {
        RefreshList();
    }

    /**
     * A second call while a fetch is pending returns at once, so repeated RefreshClick calls send
     * only one request.
     */
    private void RefreshList(){
        if (RefreshInProgress) {
            return;
        }
        RefreshInProgress = true;

        // Old entries are dropped before the request, so a failed fetch leaves an empty list
        // rather than stale events.
        eventslist.clear();
        mRecyclerView.setVisibility(View.GONE);
        erroView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        makeJsonObjectRequest();
    }

    public void NavigateToEvent(View view) {
        // The clicked card's layout position is its index in eventslist, because the adapter binds
        // position n to eventslist.get(n).
        int viewitemid = mRecyclerView.getChildLayoutPosition(view);
        Event event = eventslist.get(viewitemid);

        Intent newIntent = new Intent(EventsListActivity.this, EventActivity.class);
        // EventActivity receives the content ID, title and cover image URL under these extra keys.
        newIntent.putExtra("contentid", event.getContentID());

        newIntent.putExtra("title", event.getTitle());
        newIntent.putExtra("coverimg", event.getImageUrl());

        startActivity(newIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //Hogy a toolbar tuti lathato legyen
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // 255 is full opacity on the 0–255 alpha scale.
        toolbar.getBackground().setAlpha(255);
    }


    private void makeJsonObjectRequest() {

        // The stored language code is lowercased for the query, so "DE" gives lang=de.
        String APIURL = "http://" + HP.APIDOMAIN + "/api?cmd=list_events&lang=" + HP.getLangCode().toLowerCase();
        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // Cleared first, so a later refresh is allowed even if the parsing below throws.
                RefreshInProgress = false;
                try {
                    JSONArray eventarray = response.getJSONArray("list");
                    for(int i = 0 ; i < eventarray.length() ; i++) {
                        JSONObject eventobj = eventarray.getJSONObject(i);

                        // Each element is passed to Event as its JSON text, which leaves the
                        // reading of fields to Event.
                        Event newEvent = new Event(eventobj.toString());
                        eventslist.add(newEvent);
                    }
                    mRecyclerView.setVisibility(View.VISIBLE);
                    erroView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);

                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    mRecyclerView.setVisibility(View.GONE);
                    erroView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                RefreshInProgress = false;
                mRecyclerView.setVisibility(View.GONE);
                erroView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            }
        };

        // The null body makes this a plain GET; Volley parses the reply into a JSONObject before
        // it calls either listener.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, APIURL, null, successListener, errorListener);
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }
}
