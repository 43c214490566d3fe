/*
 * Lists WorkViewBigBean names and turns a tap on the item at position 1 into a scroll back to the
 * start followed by a switch to activity_no_fragment_ImagePage. ViewHolder.onClick scrolls the
 * attached RecyclerView to the tapped position. For position 1 it also posts message 1 to
 * mHandler1 with a 500 ms delay. Unless Configs.swch is set, the handler then scrolls to position
 * 0 and launches the activity through RxActivityTool using Configs.mContext. parentRecycler is
 * captured in onAttachedToRecyclerView, so both the click and the handler depend on the adapter
 * being attached first.
 */
package com.MinoMex.works.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.MinoMex.RxActivityTool;
import com.MinoMex.StringUtil;
import com.MinoMex.works.bean.WorkViewBigBean;
import com.tornelio.plugin.R;
import com.tornelio.plugin.activity_no_fragment_ImagePage;
import com.tornelio.plugin.dataConfig.Configs;

import java.util.ArrayList;
import java.util.List;

public class TypeCrudeAdapter extends RecyclerView.Adapter<TypeCrudeAdapter.ViewHolder> {
    private List<WorkViewBigBean> datas = new ArrayList<>();
    private RecyclerView parentRecycler;
    private Context context;
    /**
     * Runs on the thread whose looper it was created on. msg.what carries the clicked position,
     * and only 1 is ever sent.
     */
    private Handler mHandler1 = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // While Configs.swch is true, the delayed message does nothing.
                    if (!Configs.swch) {
                        parentRecycler.smoothScrollToPosition(0);
                        RxActivityTool.skipActivity(Configs.mContext, activity_no_fragment_ImagePage.class);
                    }
                }
                break;
            }
        }
    };

    /**
     * The items are copied into the adapter's own list, so later changes to the caller's list show
     * only after refreshData.
     */
    public TypeCrudeAdapter(List<WorkViewBigBean> datas, Context context) {
        this.datas.clear();
        this.datas.addAll(datas);
        this.context = context;
    }

    public void refreshData(List<WorkViewBigBean> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.parentRecycler = recyclerView;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_type_crude_new, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        if (holder instanceof ViewHolder) {
            holder.textView.setText(datas.get(i).getName());
            // Only position 0 is given white text in this method.
            if (i == 0) {
                holder.textView.setTextColor(context.getResources().getColor(R.color.white));
            }
            // The cast requires the TextView's parent to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.textView.getLayoutParams();
            // Portrait uses 2 dp side margins and 5 dp top and bottom margins. Any other
            // orientation uses no side margin and 8 dp top and bottom.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                int dpTop = (int) StringUtil.dp2px(5);
                int dpRight = (int) StringUtil.dp2px(2);
                params.setMargins(dpRight, dpTop, dpRight, dpTop);
            } else {
                int dpTop = (int) StringUtil.dp2px(8);
                int dpRight = (int) StringUtil.dp2px(0);
                params.setMargins(dpRight, dpTop, dpRight, dpTop);
            }
        }
    }

    @Override
    public int getItemCount() {
        return datas != null ? datas.size() : 0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.type_name);

            itemView.findViewById(R.id.type_name).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            parentRecycler.smoothScrollToPosition(position);
            if (position == 1) {
                // The message code is the position itself, 1. The 500 ms delay lets the smooth
                // scroll start before the handler scrolls back and switches activity.
                mHandler1.sendEmptyMessageDelayed(position, 500);
            }
        }
    }

}
