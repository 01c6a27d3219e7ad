/*
 * Binds a list of Place objects to place_card rows in a RecyclerView. onCreateViewHolder inflates
 * a card, and its ViewHolder caches the child views and enlarges the image to at least a third of
 * the screen height. onBindViewHolder then fills in the title, the readable distance and the image
 * URL for one position. It shows either the distance text or a progress bar, depending on whether
 * the place already has a distance. The adapter keeps the caller's list reference, so the caller
 * changes the data and must notify the adapter itself.
 */
package hu.brilador.helysegkalauz;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class PlacesListAdapter extends RecyclerView.Adapter<PlacesListAdapter.ViewHolder> {
    /**
     * The caller's own list, read by position on each bind; getItemCount reports its current size.
     */
    private ArrayList<Place> mDataset;
    private Context AdapterContext;


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView distance;
        public ProgressBar distanceprogress;
        public SimpleDraweeView cardimage;


        public ViewHolder(View v) {
            super(v);
            title= (TextView)v.findViewById(R.id.title);
            distance=(TextView)v.findViewById(R.id.distance);
            cardimage=(SimpleDraweeView)v.findViewById(R.id.cardimage);
            distanceprogress =(ProgressBar)v.findViewById(R.id.distanceprogress);
            final DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            Log.d("cardheight", Integer.toString(cardimage.getLayoutParams().height));

            // Enforces a minimum image height of one third of the screen height in pixels, taken
            // from the system display metrics: on a 1920 px tall screen, a layout height of 400
            // becomes 640, while 800 is kept. The params are changed before the card is attached,
            // so the new height applies from its first layout.
            if (cardimage.getLayoutParams().height<(displayMetrics.heightPixels / 3)){
                cardimage.getLayoutParams().height = (displayMetrics.heightPixels / 3);

            }
            Log.d("cardnewheight",Integer.toString(cardimage.getLayoutParams().height));


        }
    }


    public PlacesListAdapter(ArrayList<Place> myDataset, Context acontext) {
        mDataset = myDataset;
        AdapterContext=acontext;

    }


    // Create new views (invoked by the layout manager)
    @Override
    public PlacesListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.place_card, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Place data = mDataset.get(position);

        holder.title.setText(data.getTitle());
        Log.d("holderTitle",holder.title.getText().toString());
        holder.distance.setText(data.getReadableDistanceText());
        holder.cardimage.setImageURI(data.getImageUrl());
        Log.d("dataimage",data.getImageUrl());
        // Exactly one of the two views is visible at a time: the distance text once the place has
        // a distance, otherwise the spinner, which stays until the row is bound again.
        if (data.getHasDistance()){
            holder.distanceprogress.setVisibility(View.GONE);
            holder.distance.setVisibility(View.VISIBLE);

        }else{
            holder.distanceprogress.setVisibility(View.VISIBLE);
            holder.distance.setVisibility(View.GONE);
        }

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

 }
