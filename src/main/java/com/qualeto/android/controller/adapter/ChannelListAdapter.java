/*
 * Supplies rows for the channel list: each non-null ChannelItem becomes an icon-and-name row, and
 * each null entry becomes a separator subtitle row. The row equal to currentChannel gets the
 * selected background, selected icon and white text; other rows get the normal background, icon
 * and gray text. Only the NOTIFICATION row shows a count, taken from notificationCount. Setting
 * the current channel, setting the count and inserting a channel each refresh the list, while
 * setChannels swaps the backing list without a refresh.
 */
package com.qualeto.android.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeto.android.USER.app_cE0cmOc0.R;
import com.qualeto.android.model.domain.ChannelItem;
import com.qualeto.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ChannelListAdapter extends BaseAdapter {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SUBTITLE = 1;

    private LayoutInflater factory;
    private List<ChannelItem> channels;
    /**
     * Compared with equals against each row to pick the selected styling; null leaves every row
     * unselected.
     */
    private ChannelItem currentChannel;
    private int gray;
    private int white;
    private int notificationCount;

    public ChannelListAdapter(Context context) {
        this.factory = LayoutInflater.from(context);
        channels = new ArrayList<ChannelItem>();
        white = context.getResources().getColor(android.R.color.white);
        gray = context.getResources().getColor(R.color.gray);
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public ChannelItem getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list entry marks a subtitle row, so null is a valid element of channels and not
        // an error.
        return getItem(position) == null ? TYPE_SUBTITLE : TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // Because two view types are declared, ListView hands back only a recycled view of the
        // same type, so a non-null convertView already holds the matching layout and, for items,
        // its holder.
        if (convertView == null) {
            switch (type) {
            case TYPE_ITEM: {
                convertView = factory.inflate(R.layout.channel_list_item, parent, false);
                ChannelItemViewHoder viewHolder = new ChannelItemViewHoder(convertView);
                convertView.setTag(R.id.view_tag, viewHolder);
            }
                break;
            case TYPE_SUBTITLE: {
                convertView = factory.inflate(R.layout.channel_list_subtitle, parent, false);
            }
                break;
            }
        }
        // Subtitle rows carry no data, so they get no binding and no channel tag.
        if (type != TYPE_SUBTITLE) {
            ChannelItem channel = getItem(position);
            // The channel tag is what the fragment's click handler reads back from the row; the
            // holder is stored under the separate key R.id.view_tag so both tags coexist.
            convertView.setTag(channel);
            ChannelItemViewHoder viewHolder = (ChannelItemViewHoder) convertView.getTag(R.id.view_tag);
            viewHolder.channelName.setText(channel.getName());
            if (channels.get(position).equals(ChannelItem.NOTIFICATION)) {
                Utils.setViewNum(viewHolder.notificatoinCount, notificationCount);
            } else {
                // Hidden explicitly because a recycled row may have been the notification row with
                // its count showing.
                viewHolder.notificatoinCount.setVisibility(View.GONE);
            }
            if (channel.equals(currentChannel)) {
                convertView.setBackgroundResource(R.drawable.channel_list_item_bg_selected);
                viewHolder.image.setImageResource(channel.getSeletedResId());
                viewHolder.channelName.setTextColor(white);
            } else {
                convertView.setBackgroundResource(R.drawable.channel_list_item_bg);
                viewHolder.image.setImageResource(channel.getNormalResId());
                viewHolder.channelName.setTextColor(gray);
            }
        }
        return convertView;
    }

    public void setChannels(List<ChannelItem> channels) {
        // Replaces the list reference without notifyDataSetChanged, unlike the other mutators;
        // later calls to add change this same list object.
        this.channels = channels;
    }

    public void setCurrentChannel(ChannelItem channel) {
        currentChannel = channel;
        notifyDataSetChanged();
    }

    public void setNotificationCount(int notificationCount) {
        this.notificationCount = notificationCount;
        this.notifyDataSetChanged();
    }

    public void add(int location, ChannelItem channel) {
        // location must lie between 0 and the current size, or List.add throws
        // IndexOutOfBoundsException.
        this.channels.add(location, channel);
        notifyDataSetChanged();
    }

    public ChannelItem getCurrentChannel() {
        return currentChannel;
    }

    private static final class ChannelItemViewHoder {
        private ImageView image;
        private TextView channelName;
        private TextView notificatoinCount;

        private ChannelItemViewHoder(View convertView) {
            image = (ImageView) convertView.findViewById(R.id.image);
            channelName = (TextView) convertView.findViewById(R.id.name);
            notificatoinCount = (TextView) convertView.findViewById(R.id.notification_count);
        }
    }

}
