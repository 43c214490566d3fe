/*
 * Lists WorkModeBean mode names either as plain text or as a bitmap drawn by
 * BitmapUtils.makeFpsOverlay. TvTypeUtil.isTvType decides which, using the orientation and
 * language string captured in the constructor. Because both are read only once, a later
 * configuration change does not alter rendering unless the adapter is recreated. In the bitmap
 * branch the image gets its own click listener that forwards to the holder's onClick, which
 * scrolls to the tapped item. showText and hideText let a caller mark item i as highlighted
 * (white) or dimmed (white10), either by text color or by redrawing the bitmap.
 */
package com.MinoMex.works.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.MinoMex.BitmapUtils;
import com.MinoMex.TvTypeUtil;
import com.MinoMex.works.bean.WorkModeBean;
import com.tornelio.plugin.R;

import java.util.ArrayList;
import java.util.List;

public class WorkTopAdapter extends RecyclerView.Adapter<WorkTopAdapter.ViewHolder> {
    private List<WorkModeBean> datas = new ArrayList<>();
    private RecyclerView parentRecycler;
    /**
     * Placeholder that the constructor overwrites with the current configuration's orientation.
     */
    private int orientation = -1;
    private String language = "";
    private final int textSize = 15;
    private Context context;

    public WorkTopAdapter(List<WorkModeBean> datas, Context context) {
        this.datas.addAll(datas);
        this.orientation = context.getResources().getConfiguration().orientation;
        // Read from a string resource, so its value follows the resource set chosen for the device
        // locale.
        this.language = context.getResources().getString(R.string.language);
        this.context = context;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.parentRecycler = recyclerView;
    }

    @NonNull
    @Override
    public WorkTopAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_type_crude, viewGroup, false);
        return new WorkTopAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WorkTopAdapter.ViewHolder holder, int i) {
        if (holder instanceof ViewHolder) {
            if (TvTypeUtil.isTvType(orientation, language)) {
                holder.type_name.setVisibility(View.VISIBLE);
                // GONE hides the unused view and also frees its space, so only one of the two
                // views takes up room.
                holder.iv_type_name.setVisibility(View.GONE);
                holder.type_name.setText(datas.get(i).getModeName());
            } else {
                holder.type_name.setVisibility(View.GONE);
                holder.iv_type_name.setVisibility(View.VISIBLE);
                // A fresh bind draws the name in white10, the same dimmed look that hideText
                // produces. showText redraws it in white.
                Bitmap originBitmap = BitmapUtils.makeFpsOverlay(context, datas.get(i).getModeName(), textSize, 90, context.getResources().getColor(R.color.alltranper), context.getResources().getColor(R.color.white10));
                holder.iv_type_name.setImageBitmap(originBitmap);

                // The constructor attaches a click listener only to type_name, so the image needs
                // its own. Each bind sets a new listener, which replaces the previous one.
                holder.iv_type_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.onClick(holder.iv_type_name);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return datas != null ? datas.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView type_name;
        private ImageView iv_type_name;

        public ViewHolder(View itemView) {
            super(itemView);
            type_name = itemView.findViewById(R.id.type_name);
            iv_type_name = itemView.findViewById(R.id.iv_type_name);
            itemView.findViewById(R.id.type_name).setOnClickListener(this);
        }

        /**
         * i must be a valid index into datas, because the bitmap branch reads that item's mode
         * name to redraw it.
         */
        public void showText(int i) {
            if (TvTypeUtil.isTvType(orientation, language)) {
                type_name.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                Bitmap originBitmap = BitmapUtils.makeFpsOverlay(context, datas.get(i).getModeName(), textSize, 90, context.getResources().getColor(R.color.alltranper), context.getResources().getColor(R.color.white));
                iv_type_name.setImageBitmap(originBitmap);
            }
        }

        public void hideText(int i) {
            if (TvTypeUtil.isTvType(orientation, language)) {
                type_name.setTextColor(context.getResources().getColor(R.color.white10));
            } else {
                Bitmap originBitmap = BitmapUtils.makeFpsOverlay(context, datas.get(i).getModeName(), textSize, 90, context.getResources().getColor(R.color.alltranper), context.getResources().getColor(R.color.white10));
                iv_type_name.setImageBitmap(originBitmap);
            }
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            parentRecycler.smoothScrollToPosition(position);
        }
    }
}
