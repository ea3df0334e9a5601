/*
 * Feeds a list of alert events into a RecyclerView, one row per event. The view holder looks up
 * the three text views once, when a row is inflated. Each bind then only copies an event's title,
 * date and details into them. The adapter keeps the caller's list reference rather than a copy, so
 * later edits to that list appear only after the usual RecyclerView change notification.
 */
package com.zensatra.directoryapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensatra.directoryapp.R;
import com.zensatra.directoryapp.model.Event;

import java.util.List;

public class AlertListAdapter extends RecyclerView.Adapter<AlertListAdapter.EventViewHolder>
{

    Context context;
    List<Event> events;

    /**
     * Caches the row's text views so that rebinding while scrolling does no repeated view lookups.
     */
    public static class EventViewHolder extends RecyclerView.ViewHolder
    {

        TextView tveventname;
        TextView tveventtime;
        TextView tveventdesc;

        EventViewHolder(View itemView) {
            super(itemView);
            tveventname = itemView.findViewById(R.id.tveventname);
            tveventtime = itemView.findViewById(R.id.tveventtime);
            tveventdesc = itemView.findViewById(R.id.tveventdesc);

        }

    }

    public AlertListAdapter(Context context,List<Event> events) {
        this.context = context;
        this.events = events;
    }

    /**
     * Throws for a position outside the list; RecyclerView only asks for positions from 0 to
     * getItemCount() minus one.
     */
    public Event getItem(int position) {
        return events.get(position);
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_alert_items, viewGroup, false);
        return new EventViewHolder(v);
    }

    @Override
    public void onBindViewHolder(EventViewHolder eventViewHolder, int i) {

        Event object = getItem(i);
        eventViewHolder.tveventname.setText(object.title);
        eventViewHolder.tveventtime.setText(object.date);
        eventViewHolder.tveventdesc.setText(object.details);

    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

}
