package com.elvofen.speax.views.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elvofen.speax.views.MsgListItem;
import com.elvofen.speax.views.MsgListView;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The messages of one chat, oldest first. Received messages are drawn on the left, sent ones on
 * the right.
 */
public class MsgListAdapter extends BaseAdapter {

    private Context context;

    private MsgListView listView;

    private List<Message> messages = new ArrayList<>();

    /**
     * Long.compare avoids the overflow that subtracting two long times could give; equal times
     * compare as 0.
     */
    private static Comparator<Message> bySentTime = new Comparator<Message>() {
        @Override
        public int compare(Message m1, Message m2) {
            return Long.compare(m1.getSentTime(), m2.getSentTime());
        }
    };

    public MsgListAdapter(Context context, MsgListView listView) {
        this.context = context;
        this.listView = listView;
    }

    public Message getMessage(int position) {
        return messages.get(position);
    }

    /**
     * Adds the messages not shown yet (a message id already in the list is skipped; local ones
     * without an id are always added) and keeps the list in send-time order. scrollToEnd then
     * shows the newest message; keepPosition keeps the rows in view where they were when older
     * messages came in above them.
     */
    public void addMessages(List<Message> newMessages, boolean scrollToEnd, boolean keepPosition) {
        if (newMessages == null || newMessages.isEmpty()) {
            return;
        }
        int oldCount = messages.size();
        for (Message message : newMessages) {
            if (!contains(message)) {
                messages.add(message);
            }
        }
        // Sorting after every add keeps the list oldest first even when an older page arrives
        // after newer messages. Collections.sort is stable, so equal send times keep their
        // insertion order.
        Collections.sort(messages, bySentTime);
        // Counts only rows really added. Example: 3 shown, 5 given of which 2 are already known,
        // so added is 3.
        int added = messages.size() - oldCount;
        notifyDataSetChanged();

        if (scrollToEnd) {
            // Header rows come before the adapter's rows in the ListView, so the last message sits
            // at headers + size - 1.
            listView.setSelection(listView.getHeaderViewsCount() + messages.size() - 1);
        } else if (keepPosition && added > 0) {
            // Assumes every added message sorts before all shown ones. Example: 1 header and 10
            // older messages put the previous top row at 11.
            listView.setSelection(listView.getHeaderViewsCount() + added);
        }
    }

    private boolean contains(Message message) {
        if (message.getMessageId() <= 0) {
            return false;
        }
        // A linear scan, so one call costs new × shown id comparisons.
        for (Message m : messages) {
            if (m.getMessageId() == message.getMessageId()) {
                return true;
            }
        }
        return false;
    }

    private boolean isLeft(Message message) {
        // Any direction other than SEND counts as left.
        return message.getMessageDirection() != Message.MessageDirection.SEND;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        // Local messages without an id all report 0 or less, so ids are not unique across rows.
        return getMessage(position).getMessageId();
    }

    @Override
    public int getViewTypeCount() {
        // Must match the values getItemViewType returns: 0 for left, 1 for right.
        return 2;
    }

    /**
     * Left and right rows are built differently, so each side recycles only its own rows.
     */
    @Override
    public int getItemViewType(int position) {
        return isLeft(getMessage(position)) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Message message = getMessage(position);
        MsgListItem item;
        if (convertView == null) {
            item = new MsgListItem(context, isLeft(message));
        } else {
            // The ListView hands back only a row of the same view type, so a recycled item already
            // has this message's side.
            item = (MsgListItem) convertView;
        }
        // New and recycled rows both go through bind, so it must overwrite everything the previous
        // message showed.
        item.bind(listView.getTargetId(), message);
        return item;
    }
}
