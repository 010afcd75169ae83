/*
 * Stand-in for the IM SDK's emoji grid adapter: one icon per emoji, of the given height, that hands
 * the emoji's id, text and icon to the listener when tapped.
 */
package com.didi.beatles.im.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.beatles.im.module.IMEmojiModule;
import com.didi.beatles.im.utils.imageloader.BtsImageLoader;

import java.util.ArrayList;
import java.util.List;

public class IMEmojiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface IMEmojiViewOnClickListener {
        void onClick(String characterId, String characterContent, String characterIconUri);
    }

    private final Context context;
    private final int itemHeight;
    private final IMEmojiViewOnClickListener listener;
    private final List<IMEmojiModule> emojis = new ArrayList<>();

    public IMEmojiAdapter(Context context, int itemHeight, List<IMEmojiModule> list, IMEmojiViewOnClickListener listener) {
        this.context = context;
        this.itemHeight = itemHeight;
        this.listener = listener;
        if (list != null) {
            emojis.addAll(list);
        }
    }

    public void changeEmojiList(List<IMEmojiModule> list) {
        emojis.clear();
        if (list != null) {
            emojis.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView icon = new ImageView(context);
        icon.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                itemHeight > 0 ? itemHeight : ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(icon) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final IMEmojiModule emoji = emojis.get(position);
        ImageView icon = (ImageView) holder.itemView;
        icon.setContentDescription(emoji.text);
        BtsImageLoader.getInstance().loadInto(emoji.icon, icon);
        icon.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(emoji.id, emoji.text, emoji.icon);
            }
        });
    }

    @Override
    public int getItemCount() {
        return emojis.size();
    }
}
