/*
 * Drives the help screen's expandable list over a DataBean list that the caller owns. Question
 * rows use the parent layout; tapping one calls toggle. When the question is closed, toggle builds
 * an answer row from the question's childBean and inserts it just below. When it is open, toggle
 * removes the row below. Either way it flips isExpand, notifies the RecyclerView of that one
 * position and asks the optional scroll listener to bring a row into view. The list is the only
 * state. View types and bindings are read from it on every call, so each entry's type must match
 * the holder it gets.
 */
package com.rennedor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.molink.john.wifiviewer.R;
import com.rennedor.config.DataBean;

import java.util.List;

/**
 * The help list: question rows that open their answer in a row below them when tapped, and close
 * it on the next tap.
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mInflater;
    private List<DataBean> dataBeanList;
    /**
     * Optional. scrollTo skips the callback while this is null.
     */
    private OnScrollListener mOnScrollListener;

    /**
     * Told the row to bring into view after a question opens (its answer) or closes (itself).
     */
    public interface OnScrollListener {
        void scrollTo(int pos);
    }

    /**
     * The adapter shows dataBeanList itself, so the caller's changes to it show after a notify.
     */
    public RecyclerAdapter(Context context, List<DataBean> dataBeanList) {
        this.mInflater = LayoutInflater.from(context);
        this.dataBeanList = dataBeanList;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.mOnScrollListener = onScrollListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type is also the view type. TYPE_CHILD rows get a ChildViewHolder, and every
        // other value falls through to the question layout in onCreateViewHolder.
        return dataBeanList.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == DataBean.TYPE_CHILD) {
            return new ChildViewHolder(mInflater.inflate(R.layout.item_help_child, parent, false));
        }
        return new ParentViewHolder(mInflater.inflate(R.layout.item_help_parent, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DataBean bean = dataBeanList.get(position);
        // The holder's class decides the binding. It agrees with the bean because both come from
        // getItemViewType for the same position.
        if (holder instanceof ChildViewHolder) {
            ((ChildViewHolder) holder).childText.setText(bean.getChildLeftTxt());
        } else {
            ParentViewHolder parentHolder = (ParentViewHolder) holder;
            parentHolder.leftText.setText(bean.getParentLeftTxt());
            parentHolder.rightText.setText(bean.getParentRightTxt());
        }
    }

    @Override
    public int getItemCount() {
        return dataBeanList.size();
    }

    /**
     * Opens or closes the answer of the question at position.
     */
    private void toggle(int position) {
        DataBean bean = dataBeanList.get(position);
        if (bean.isExpand()) {
            bean.setExpand(false);
            // The else branch below puts an open question's answer at position + 1, so that is the
            // row dropped here.
            dataBeanList.remove(position + 1);
            // Notifying only the removed position lets RecyclerView animate it and shift the later
            // rows up by one without rebinding them all.
            notifyItemRemoved(position + 1);
            scrollTo(position);
        } else {
            bean.setExpand(true);
            DataBean child = new DataBean();
            child.setType(DataBean.TYPE_CHILD);
            // getChildBean() must not be null here, or opening the question throws.
            child.setChildLeftTxt(bean.getChildBean().getChildLeftTxt());
            // Example: opening the question at 3 inserts its answer at 4, moves the old rows 4..
            // down to 5.., and then scrolls to 4.
            dataBeanList.add(position + 1, child);
            notifyItemInserted(position + 1);
            scrollTo(position + 1);
        }
    }

    private void scrollTo(int position) {
        if (mOnScrollListener != null) {
            mOnScrollListener.scrollTo(position);
        }
    }

    private class ParentViewHolder extends RecyclerView.ViewHolder {
        TextView leftText;
        TextView rightText;

        ParentViewHolder(View itemView) {
            super(itemView);
            leftText = (TextView) itemView.findViewById(R.id.parent_left_text);
            rightText = (TextView) itemView.findViewById(R.id.parent_right_text);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is read at click time, so it counts rows inserted or removed since
                    // binding. NO_POSITION means the row is being removed or laid out, so the tap
                    // is ignored.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        toggle(position);
                    }
                }
            });
        }
    }

    /**
     * Static because it needs nothing from the adapter. ParentViewHolder is an inner class because
     * its click calls toggle.
     */
    private static class ChildViewHolder extends RecyclerView.ViewHolder {
        TextView childText;

        ChildViewHolder(View itemView) {
            super(itemView);
            childText = (TextView) itemView.findViewById(R.id.child_tv);
        }
    }
}
