/*
 * RecyclerView adapter over a list of MoreAppItem. Each row gets the item's name and an icon
 * fetched by Glide. A tap starts an ACTION_VIEW intent for the item's link. The list is held by
 * reference, so the rows follow its current contents after a notify call.
 */
package com;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melvozo.slideshow.photoslideshowsmusic.R;

import java.util.ArrayList;

/**
 * The more-apps strip: icon and name; a tap opens the app's link.
 */
public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.Holder> {
    public Context context;
    /**
     * Read by position on every bind and count. Whoever fills it must call notifyDataSetChanged
     * afterwards, as MoreAppsResponseListener does.
     */
    public ArrayList<MoreAppItem> list;

    public MoreAppsAdapter(Context context, ArrayList<MoreAppItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.more_apps_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final MoreAppItem item = list.get(position);
        holder.name.setText(item.name);
        // Glide loads the icon string asynchronously into the recycled ImageView, replacing any
        // earlier request on that view.
        Glide.with(context).load(item.icon).into(holder.icon);
        // Set again on every bind, so a recycled holder opens the link of the item it now shows,
        // not its old one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link string is parsed as given and handed to whatever app handles
                // ACTION_VIEW for it.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.link)));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;

        public Holder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.more_app_icon);
            name = (TextView) view.findViewById(R.id.more_app_name);
        }
    }
}
