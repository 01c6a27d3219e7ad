/*
 * Binds Event objects to event_card views for a RecyclerView. onCreateViewHolder inflates a card
 * and caches its child views in a ViewHolder, and onBindViewHolder fills those views from the
 * Event at the given position. The list is held by reference, so the owner changes it and then
 * notifies the adapter.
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

public class EventsListAdapter extends RecyclerView.Adapter<EventsListAdapter.ViewHolder> {
    /**
     * Not copied: the caller's list is read directly on every bind and every item count.
     */
    private ArrayList<Event> mDataset;
    private Context AdapterContext;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView eventdate;
        public TextView eventtime;
        public SimpleDraweeView cardimage;
        public ViewHolder(View v) {
            super(v);
            title = (TextView)v.findViewById(R.id.title);
            eventdate = (TextView)v.findViewById(R.id.eventdate);
            eventtime = (TextView)v.findViewById(R.id.eventtime);
            cardimage = (SimpleDraweeView)v.findViewById(R.id.cardimage);
        }
    }

    public EventsListAdapter(ArrayList<Event> myDataset, Context context) {
        mDataset = myDataset;
        AdapterContext = context;
    }

    @Override
    public EventsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the view itself; parent is still
        // passed so the card's layout params are applied.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_card, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(EventsListAdapter.ViewHolder holder, int position) {
        Event item = mDataset.get(position);
        holder.title.setText(item.getTitle());
        holder.cardimage.setImageURI(item.getImageUrl());
        holder.eventdate.setText(item.getDate());
        holder.eventtime.setText(item.getTime());
    }

    @Override
    public int getItemCount() {
        // Zero while the list is empty, for example between a refresh clearing it and the response
        // arriving.
        return mDataset.size();
    }
}
