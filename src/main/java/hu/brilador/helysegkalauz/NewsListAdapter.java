/*
 * Feeds a RecyclerView with news cards from a list of Article objects. onCreateViewHolder inflates
 * a news_card and keeps its title, date and image views in a ViewHolder. onBindViewHolder then
 * fills those views from the article at the given position, so a recycled card is simply refilled.
 * The adapter holds the caller's list itself, so the caller must notify the adapter after changing
 * it.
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

public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.ViewHolder> {
    /**
     * The caller's list, not a copy; it must not be null, because getItemCount reads its size.
     */
    private ArrayList<Article> mDataset;
    private Context AdapterContext;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView date;
        public SimpleDraweeView cardimage;
        public ViewHolder(View v) {
            super(v);
            // The views are looked up once per inflated card and reused each time the card is
            // rebound.
            title = (TextView)v.findViewById(R.id.title);
            date = (TextView)v.findViewById(R.id.date);
            cardimage = (SimpleDraweeView)v.findViewById(R.id.cardimage);
        }
    }

    public NewsListAdapter(ArrayList<Article> myDataset, Context context) {
        mDataset = myDataset;
        AdapterContext = context;
    }

    @Override
    public NewsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the card to itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_card, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(NewsListAdapter.ViewHolder holder, int position) {
        Article item = mDataset.get(position);
        holder.title.setText(item.getTitle());
        // Fresco loads the image from the article's URL in the background; this needs Fresco
        // initialised, which AppController does.
        holder.cardimage.setImageURI(item.getImageUrl());
        holder.date.setText(item.getDate());
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
