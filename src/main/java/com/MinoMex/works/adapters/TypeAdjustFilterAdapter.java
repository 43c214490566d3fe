/*
 * A BaseQuickAdapter over filter beans that handles its own taps. A tap marks only the tapped bean
 * selected and redraws every row. It then posts event 272 with that bean's id on the default
 * EventBus and calls the optional callback, so bus subscribers hear of the choice first. convert
 * picks each row's picture and text colour from the bean's selected flag.
 */
package com.MinoMex.works.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.MinoMex.constant.EventCenter;
import com.MinoMex.works.bean.WorkAdjustFilterBean;
import com.tornelio.plugin.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Adapter for the filter choices. Tapping one selects it alone, tells the work screen through
 * EventCenter(272, filterId) and then the FilterClickCallback.
 */
public class TypeAdjustFilterAdapter extends BaseQuickAdapter<WorkAdjustFilterBean, BaseViewHolder> {
    private Context context;
    private FilterClickCallback filterClickCallback;

    public TypeAdjustFilterAdapter(int layoutResId, List<WorkAdjustFilterBean> data, Context context) {
        super(layoutResId);
        this.context = context;
        getData().addAll(data);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectFilter(position);
            }
        });
    }

    public void setFilterClickCallback(FilterClickCallback filterClickCallback) {
        this.filterClickCallback = filterClickCallback;
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkAdjustFilterBean item) {
        ImageView filter = helper.getView(R.id.iv_filter);
        TextView name = helper.getView(R.id.tv_filter_name);
        name.setText(item.getName());
        // The selected filter shows its selected picture and white text; the others are dimmed.
        if (item.isSelected()) {
            // getSelectDrawable and getBackDrawable return drawable resource ids, which are
            // resolved here for each bind.
            filter.setImageDrawable(context.getResources().getDrawable(item.getSelectDrawable()));
            name.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            filter.setImageDrawable(context.getResources().getDrawable(item.getBackDrawable()));
            name.setTextColor(context.getResources().getColor(R.color.white10));
        }
    }

    private void selectFilter(int position) {
        // Every other flag is cleared, so exactly one filter stays selected. A second tap on the
        // same row keeps it selected and sends the event again.
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).setSelected(i == position);
        }
        // A full refresh is needed because the row selected before, wherever it is, must redraw as
        // well.
        notifyDataSetChanged();
        int filterId = getData().get(position).getId();
        // Receivers know this event by code 272; the payload is the filter id, boxed.
        EventBus.getDefault().post(new EventCenter<>(272, filterId));
        if (filterClickCallback != null) {
            filterClickCallback.filterClickCallback(filterId);
        }
    }

    public interface FilterClickCallback {
        void filterClickCallback(int selectFilterId);
    }
}
