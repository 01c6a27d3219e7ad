/*
 * Binds WebContent items to webcontent_card rows in a RecyclerView, showing each item's title and
 * loading its image URL into a SimpleDraweeView. The adapter keeps the caller's list reference, so
 * the screen updates only when that list is changed and the adapter is notified.
 */
package hu.brilador.helysegkalauz;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class WebContentAdapter extends RecyclerView.Adapter<WebContentAdapter.ViewHolder> {
    private ArrayList<WebContent> mDataset;
    private Context AdapterContext;
    private HelperData HP;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public SimpleDraweeView cardimage;


        public ViewHolder(View v) {
            super(v);
            title= (TextView)v.findViewById(R.id.title);
            cardimage=(SimpleDraweeView)v.findViewById(R.id.cardimage);

        }
    }
    /**
     * The list is stored by reference, not copied; getItemCount and onBindViewHolder always read
     * its live contents.
     */
    public WebContentAdapter(ArrayList<WebContent> myDataset, Context acontext){
        mDataset = myDataset;
        AdapterContext=acontext;
        this.HP=new HelperData(AdapterContext);
    }

    // Create new views (invoked by the layout manager)
    @Override
    public WebContentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.webcontent_card, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // An item whose JSON failed to parse has a null title, which a TextView shows as empty
        // text, so such a row still appears as a blank card.
        WebContent data = mDataset.get(position);

        holder.title.setText(data.getTitle());
        holder.cardimage.setImageURI(data.getImageUrl());


    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

}
