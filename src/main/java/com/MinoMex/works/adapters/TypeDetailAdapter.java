/*
 * Lists WorkViewSmallBean names, and tapping a name scrolls the attached RecyclerView to that
 * item. The holder's showText and hideText switch the name between black and gray for a caller
 * that tracks the highlighted item. refreshData replaces the contents but does not call
 * notifyDataSetChanged itself, so the caller must notify before the list redraws.
 */
package com.MinoMex.works.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.MinoMex.works.bean.WorkViewSmallBean;
import com.tornelio.plugin.R;

import java.util.ArrayList;
import java.util.List;

public class TypeDetailAdapter extends RecyclerView.Adapter<TypeDetailAdapter.ViewHolder> {
    private List<WorkViewSmallBean> datas = new ArrayList<>();
    private RecyclerView parentRecycler;

    public TypeDetailAdapter(List<WorkViewSmallBean> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
    }

    public void refreshData(List<WorkViewSmallBean> datas) {
        this.datas.clear();
        // A null or empty argument leaves the adapter with no items rather than keeping the old
        // ones.
        if (datas != null && datas.size() > 0) {
            this.datas.addAll(datas);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.parentRecycler = recyclerView;
    }

    @NonNull
    @Override
    public TypeDetailAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_type_detail, viewGroup, false);
        return new TypeDetailAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TypeDetailAdapter.ViewHolder holder, int i) {
        holder.type_name.setText(datas.get(i).getName());
    }


    @Override
    public int getItemCount() {
        return datas != null ? datas.size() : 0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView type_name;
        private ImageView iv_type;

        public ViewHolder(View itemView) {
            super(itemView);
            type_name = itemView.findViewById(R.id.type_name);
            iv_type = itemView.findViewById(R.id.iv_type);
            itemView.findViewById(R.id.type_name).setOnClickListener(this);
        }

        /**
         * Black marks the highlighted item, and hideText restores the dimmer gray.
         */
        public void showText() {
            type_name.setTextColor(Color.BLACK);
        }

        public void hideText() {
            type_name.setTextColor(Color.parseColor("#999999"));
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // parentRecycler is set in onAttachedToRecyclerView, so clicks need the adapter to be
            // attached first.
            parentRecycler.smoothScrollToPosition(position);
        }
    }
}
