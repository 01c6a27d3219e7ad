/*
 * Fetches the news list as JSON with Volley and shows it in a RecyclerView, switching between a
 * loading view, the list and an error view. onCreate hands the adapter the same newslist instance,
 * then RefreshList clears it, shows the loading view and queues the request. The success listener
 * appends one Article per row and notifies the adapter, while a parse or network failure shows the
 * error view instead. RefreshInProgress blocks overlapping requests and is cleared in both
 * listeners, and tapping a row opens ArticleActivity with that item's id, title and cover image
 * URL.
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

public class NewsListActivity extends AppCompatActivity {
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private BroadcastReceiver mReceiver;
    private HelperData HP;
    /**
     * Shared by reference with the adapter: RefreshList empties it and the response listener fills
     * it, and the adapter only sees the change after notifyDataSetChanged.
     */
    private ArrayList<Article> newslist = new ArrayList<>();
    private RelativeLayout loadingView;
    private RelativeLayout erroView;
    /**
     * Set when a request is queued and cleared in both the success and error listeners; while it
     * is set, further refresh calls return at once.
     */
    private boolean RefreshInProgress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newslist);
        HP=new HelperData(this);

        mRecyclerView = findViewById(R.id.newslist);
        loadingView = findViewById(R.id.loading);
        erroView = findViewById(R.id.error);
        ((TextView)findViewById(R.id.networkerrortext)).setText(HP.getNetworkErrorText());
        // Tells RecyclerView that adapter changes never change the RecyclerView's own size, so it
        // can skip re-measuring itself.
        mRecyclerView.setHasFixedSize(true);

        //az adatok lekérése után a tartalom betöltése
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter holds newslist itself, which is why later positions in the RecyclerView can
        // index straight into newslist.
        mAdapter = new NewsListAdapter(newslist,this);
        mRecyclerView.setAdapter(mAdapter);
        // The request is asynchronous, so the toolbar below is set up before either listener runs.
        RefreshList();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar=getSupportActionBar();
        // The built-in title is hidden and the toolbar's own title view shows the menu title
        // instead.
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        ImageButton backbutton = toolbar.findViewById(R.id.toolbarback);
        backbutton.setVisibility(View.VISIBLE);
        ImageButton reloadbutton = toolbar.findViewById(R.id.toolbarreload);
        reloadbutton.setVisibility(View.VISIBLE);
        TextView title=toolbar.findViewById(R.id.toolbartitle);
        title.setText(HP.getNewsMenuTitle());
    }

    //hívja a hírlistából való visszalépéshez
    public void NavigateUp(View v) {
        NavUtils.navigateUpFromSameTask(this);
    }

    /**
     * Takes a View to match Android's click handler signature, and goes through the same
     * in-progress guard as the first load.
     */
    public void RefreshClick(View v){
        RefreshList();
    }

    private void RefreshList() {
        if(RefreshInProgress)
            return;
        RefreshInProgress=true;
        // The list is emptied without notifying the adapter, but the RecyclerView stays hidden
        // until the response arrives and notifies it.
        newslist.clear();
        mRecyclerView.setVisibility(View.GONE);
        erroView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        makeJsonObjectRequest();
    }

    public void NavigateToArticle(View v) {
        // The layout position of the tapped row is used directly as the newslist index, since the
        // adapter draws from that list in order.
        int itemPosition = mRecyclerView.getChildLayoutPosition(v);
        Article item = newslist.get(itemPosition);
        Intent intent = new Intent(this, ArticleActivity.class);
        intent.putExtra("contentid", item.getContentID());
        intent.putExtra("title",item.getTitle());
        intent.putExtra("coverimg",item.getImageUrl());
        startActivity(intent);
    }

    /**
     * Method to make json object request where json response starts with {
     * */
    private void makeJsonObjectRequest() {
        String JSONUrl;
        // For example a language code of "EN" ends the URL with "?cmd=list_news&lang=en".
        JSONUrl=HP.getURL()+"?cmd=list_news&lang="+HP.getLangCode().toLowerCase();

        Response.Listener<JSONObject> RL=new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Cleared before parsing, so a malformed response still lets the user retry.
                RefreshInProgress=false;
                try {
                    // Parsing json object response
                    // response will be a json object
                    JSONArray JA=response.getJSONArray("list");

                    for (int i = 0; i < JA.length(); ++i) {
                        JSONObject Jrow = JA.getJSONObject(i);
                        Article TmpArticle=new Article(Jrow.toString());
                        // Rows are appended one at a time, so if a later row throws, the rows
                        // already added stay in newslist while the error view is shown.
                        newslist.add(TmpArticle);
                    }
                    mRecyclerView.setVisibility(View.VISIBLE);
                    erroView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    // The adapter is notified only once, after all rows are in.
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    mRecyclerView.setVisibility(View.GONE);
                    erroView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                }
            }
        };

        Response.ErrorListener EL = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //hibát kell jeleznem
                RefreshInProgress=false;
                mRecyclerView.setVisibility(View.GONE);
                erroView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            }
        };

        // GET with a null body, so only the query string carries parameters.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                JSONUrl,null, RL, EL);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    @Override
    protected void onResume(){
        super.onResume();
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Sets the toolbar background to fully opaque (255 out of 255) each time the activity
        // comes back to the foreground.
        toolbar.getBackground().setAlpha(255);
    }

}
