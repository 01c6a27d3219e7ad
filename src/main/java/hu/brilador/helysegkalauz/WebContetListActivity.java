/*
 * Lists info items fetched from the API in a RecyclerView, switching among loading, list and error
 * panels. RefreshList clears the shared list, shows the loading panel and sends one Volley GET.
 * The response listener turns each element of the list array into a WebContent, appends it to the
 * same list the adapter holds and notifies it; the error listener shows the error panel instead. A
 * flag blocks overlapping refreshes until one of the listeners resets it, and tapping a row opens
 * WebContentActivity with that item's title and HTML.
 */
package hu.brilador.helysegkalauz;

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

public class WebContetListActivity extends AppCompatActivity {
    /**
     * Shared by reference with the adapter: emptied when a refresh starts and filled by the
     * response listener, so after a notify the adapter shows exactly its current contents.
     */
    private ArrayList<WebContent> list=new ArrayList<WebContent>();
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private RelativeLayout loadingView;
    private RelativeLayout erroView;
    /**
     * Set when a request is sent and reset by either listener, so reload taps while a request is
     * pending are ignored; Volley delivers both listeners on the main thread, so the flag needs no
     * locking.
     */
    private boolean RefreshInProgress=false;
    private HelperData HP;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_contet_list);
        HP=new HelperData(this);
        mRecyclerView=(RecyclerView)findViewById(R.id.list);
        loadingView=(RelativeLayout)findViewById(R.id.loading);
        erroView=(RelativeLayout)findViewById(R.id.error);
        final TextView networkerrortext=(TextView)findViewById(R.id.networkerrortext);
        networkerrortext.setText(HP.getNetworkErrorText());
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new WebContentAdapter(list,this);
        mRecyclerView.setAdapter(mAdapter);
        // The first load starts here, before the toolbar is set up; it touches only the three
        // panels and the list, not the toolbar.
        RefreshList();

        //Toolbar
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actbar=getSupportActionBar();

        actbar.setDisplayShowCustomEnabled(true);
        actbar.setDisplayShowTitleEnabled(false);

        ImageButton backbtn =(ImageButton)toolbar.findViewById(R.id.toolbarback);
        backbtn.setVisibility(View.VISIBLE);
        ImageButton reloadbtn =(ImageButton)toolbar.findViewById(R.id.toolbarreload);
        reloadbtn.setVisibility(View.VISIBLE);
        TextView toolbartitle=(TextView)toolbar.findViewById(R.id.toolbartitle);
        toolbartitle.setText(HP.getInfoMenuTitle());
    }

    public void NavigateUp(View view){
        NavUtils.navigateUpFromSameTask(this);
    }
    public void RefreshClick(View view){
        RefreshList();
    }
    private void RefreshList(){
        if (RefreshInProgress) return;
        RefreshInProgress=true;
        // The list is emptied while the RecyclerView is hidden, and the adapter is notified only
        // after the response has added the new items, so no half-filled list is ever shown.
        list.clear();
        mRecyclerView.setVisibility(View.GONE);
        erroView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        makeJsonObjectRequest();
    }
    public void NavigateToArticle(View view){
        // Maps the tapped card back to its adapter position, which indexes the same list the
        // adapter reads; the html extra makes WebContentActivity show this item rather than its
        // default form page.
        int pos=mRecyclerView.getChildLayoutPosition(view);
        WebContent item=list.get(pos);
        Intent intent=new Intent(WebContetListActivity.this, WebContentActivity.class);
        intent.putExtra("title",item.getTitle());
        intent.putExtra("html",item.getText());
        startActivity(intent);
    }
    private void makeJsonObjectRequest() {


        // The language code is lower-cased into the lang parameter, so a code of HU yields
        // lang=hu; the GET sends no body, hence the null argument.
        String url="http://"+HP.APIDOMAIN+"/api?cmd=list_info&lang="+HP.getLangCode().toLowerCase();

        // Volley's json object request
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET,
                url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        RefreshInProgress=false;
                                    // Expects a response of the form {"list":[{...},...]}, and
                                    // each element is re-serialized for WebContent to parse. A
                                    // missing list key or a non-object element switches to the
                                    // error panel, with any items already appended left in the
                                    // list but hidden. An element that lacks its own keys is still
                                    // added, as a card with null fields.
                                    try {
                                        JSONArray jsonarray=response.getJSONArray("list");
                                        for (int i=0; i<jsonarray.length();i++){
                                            JSONObject jobj=jsonarray.getJSONObject(i);
                                            WebContent item=new WebContent(jobj.toString());
                                            list.add(item);
                                        }
                                        mRecyclerView.setVisibility(View.VISIBLE);
                                        erroView.setVisibility(View.GONE);
                                        loadingView.setVisibility(View.GONE);
                                        mAdapter.notifyDataSetChanged();
                                    }catch (Exception e){
                                        mRecyclerView.setVisibility(View.GONE);
                                        erroView.setVisibility(View.VISIBLE);
                                        loadingView.setVisibility(View.GONE);
                                    }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                RefreshInProgress=false;
                mRecyclerView.setVisibility(View.GONE);
                erroView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(req);

    }

}
