/*
 * Stand-in for the login SDK's common problems list: one text row per problem.
 */
package com.didi.unifylogin.view.adpter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class LoginProblemListAdapter extends RecyclerView.Adapter<LoginProblemListAdapter.Holder> {

    private final List<String> problems;

    public LoginProblemListAdapter(List<String> problems) {
        this.problems = problems;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(0, pad, 0, pad);
        return new Holder(text);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((TextView) holder.itemView).setText((position + 1) + ". " + problems.get(position));
    }

    @Override
    public int getItemCount() {
        return problems.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView itemView) {
            super(itemView);
        }
    }
}
