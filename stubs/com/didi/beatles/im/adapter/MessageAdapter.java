/*
 * Stand-in for the IM SDK's message list adapter: the session's messages in id order, one text row
 * each (no avatars, voice, cards, read marks, translation or long-press menu here).
 */
package com.didi.beatles.im.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.beatles.im.access.style.custom.IMCustomContext;
import com.didi.beatles.im.api.entity.IMConfig;
import com.didi.beatles.im.module.entity.IMMessage;
import com.didi.beatles.im.module.entity.IMSession;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {

    public interface MessageAdapterListener {
        void showAddCustomWordDialog(String text, int source);

        void onResendMessage(IMMessage chatRecord);

        boolean interceptMessageUrl(String url);

        void displayEggs(IMConfig.EggsInfo info);
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }

    private final Context context;
    private final int pageSize;
    private final List<IMMessage> messages = new ArrayList<>();
    private boolean canLoadHistory = true;

    public MessageAdapter(Activity activity, MessageAdapterListener listener, int pageSize, int businessId,
            IMSession session, IMCustomContext customContext) {
        this.context = activity;
        this.pageSize = pageSize;
    }

    public void isShowPeerAvatar(boolean show) {
    }

    public void setSessionInfo(boolean supportReadStatus, boolean supportTranslate) {
    }

    public void updateRenderCardEnv(long sessionId, String orderId, String extra) {
    }

    /** The newest message's id; 0 for an empty list. */
    public long getListMaxPosition() {
        return messages.isEmpty() ? 0 : messages.get(messages.size() - 1).mid;
    }

    /** The oldest message's id; 0 for an empty list. */
    public long getListMinPosition() {
        return messages.isEmpty() ? 0 : messages.get(0).mid;
    }

    public IMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public IMMessage getItem(int position) {
        return position >= 0 && position < messages.size() ? messages.get(position) : null;
    }

    public boolean canLoadHistory() {
        return canLoadHistory;
    }

    public void clearData() {
        messages.clear();
        notifyDataSetChanged();
    }

    public void addItem(List<IMMessage> items) {
        if (items != null) {
            insert(items);
        }
    }

    /**
     * Adds a loaded page; an older page shorter than a full one (or none) means there is no more
     * history. Returns the messages that were new to the list.
     */
    public List<IMMessage> loadHistoryList(List<IMMessage> items, boolean isLoadNew) {
        if (!isLoadNew && (items == null || items.size() < pageSize)) {
            canLoadHistory = false;
        }
        return items == null ? null : insert(items);
    }

    public void updateItemState(IMMessage message) {
        for (int i = 0; message != null && i < messages.size(); i++) {
            if (messages.get(i).mid == message.mid) {
                messages.set(i, message);
                notifyItemChanged(i);
                return;
            }
        }
    }

    public void changeMsgReadStatus(List<IMMessage> items) {
        for (IMMessage message : items) {
            updateItemState(message);
        }
    }

    public void hidePopup() {
    }

    public void loadAudio(int first, int last) {
    }

    private List<IMMessage> insert(List<IMMessage> items) {
        List<IMMessage> added = new ArrayList<>();
        for (IMMessage message : items) {
            int at = messages.size();
            boolean known = false;
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).mid == message.mid) {
                    known = true;
                    break;
                }
                if (messages.get(i).mid > message.mid) {
                    at = i;
                    break;
                }
            }
            if (!known) {
                messages.add(at, message);
                added.add(message);
            }
        }
        notifyDataSetChanged();
        return added;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setGravity(Gravity.END);
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ((TextView) holder.itemView).setText(messages.get(position).content);
    }
}
