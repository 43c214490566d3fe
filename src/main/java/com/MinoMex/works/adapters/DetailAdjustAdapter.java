/*
 * Binds WorkAdjustBean rows, marking the row whose type value equals currentValue as selected, and
 * lays out each row's title, number and image block by screen orientation. Callers pass state
 * through setCurrentValue, setEar and setWidthHeight. convert reads those fields only when a row
 * is bound, so a change shows only after rows are bound again. In portrait the image block's width
 * is width divided by the item count, and in landscape that quotient becomes its height, so the
 * rows together span the given width. clearRules strips earlier relative rules before new ones are
 * added, because recycled views keep their layout params.
 */
package com.MinoMex.works.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.MinoMex.StringUtil;
import com.MinoMex.works.bean.WorkAdjustBean;
import com.tornelio.plugin.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class DetailAdjustAdapter extends BaseQuickAdapter<WorkAdjustBean, BaseViewHolder> {
    private Context context;
    /**
     * Text shown only on the row whose type value is 5.
     */
    private String title = "";
    /**
     * Both values are in dp and are converted with StringUtil.dp2px when used. LL_IMAGE_HEIGHT is
     * the image block's thickness: its height in portrait and its width in landscape.
     * LL_IMAGE_BOTTOM is its outer margin: bottom in portrait, and right or left in landscape
     * depending on the ear.
     */
    private final int LL_IMAGE_HEIGHT = 22;
    private final int LL_IMAGE_BOTTOM = 9;

    public DetailAdjustAdapter(int layoutResId, Context context, String title) {
        super(layoutResId);
        this.context = context;
        this.title = title;
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkAdjustBean item) {
        TextView title = helper.getView(R.id.tv_title);
        TextView number = helper.getView(R.id.tv_number);
        ImageView adjust_type = helper.getView(R.id.iv_adjust_type);
        LinearLayout iv_image = helper.getView(R.id.ll_image);

        // INVISIBLE rather than GONE keeps the title's space on every row, so rows without a title
        // stay the same size as the type-5 row.
        if (item.getTypeValue() == 5) {
            title.setVisibility(View.VISIBLE);
            title.setText(this.title);
        } else {
            title.setVisibility(View.INVISIBLE);
        }

        // The selected row gets a white number and the "on" drawable. For example, with
        // currentValue 3, row 3 shows "3" in white.
        if (item.getTypeValue() == currentValue) {
            number.setVisibility(View.VISIBLE);
            number.setText(item.getTypeValue() + "");
            number.setTextColor(context.getResources().getColor(R.color.white));
            adjust_type.setImageDrawable(context.getResources().getDrawable(R.drawable.work_adjust_on));
        } else {
            // Unselected rows show their number only for values 0 and 10, in gray. With
            // currentValue 3, row 0 shows a gray "0" and row 4 shows no number, and both get the
            // "off" drawable.
            if (item.getTypeValue() != 0 && item.getTypeValue() != 10) {
                number.setVisibility(View.INVISIBLE);
                adjust_type.setImageDrawable(context.getResources().getDrawable(R.drawable.work_adjust_off));
            } else {
                number.setVisibility(View.VISIBLE);
                number.setText(item.getTypeValue() + "");
                number.setTextColor(Color.parseColor("#4c4e5e"));
                adjust_type.setImageDrawable(context.getResources().getDrawable(R.drawable.work_adjust_off));
            }
        }
        // Arrange title, number and image depending on screen orientation
        RelativeLayout.LayoutParams title_params = (RelativeLayout.LayoutParams) title.getLayoutParams();
        // These casts require the three views to sit directly in a RelativeLayout; any other
        // parent throws ClassCastException.
        RelativeLayout.LayoutParams number_params = (RelativeLayout.LayoutParams) number.getLayoutParams();
        RelativeLayout.LayoutParams image_params = (RelativeLayout.LayoutParams) iv_image.getLayoutParams();
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The guard avoids dividing by zero on an empty list and skips non-positive widths.
            // Both operands are ints, so the division truncates: 1080 across 11 items gives 98 px
            // each.
            if (width > 0 && getData().size() > 0) {
                image_params.width = (int) (width / getData().size());
                image_params.height = (int) StringUtil.dp2px(LL_IMAGE_HEIGHT);
            }
            // Rules left over from a previous bind or orientation must go first, or conflicting
            // rules such as BELOW and RIGHT_OF would stay together.
            clearRules(title_params, number_params, image_params);
            title_params.addRule(RelativeLayout.CENTER_HORIZONTAL);

            // Portrait stacks title, number and image top to bottom, with title and number centred
            // horizontally.
            number_params.addRule(RelativeLayout.BELOW, R.id.tv_title);
            number_params.addRule(RelativeLayout.CENTER_HORIZONTAL);

            image_params.addRule(RelativeLayout.BELOW, R.id.tv_number);
            image_params.setMargins(0, 0, 0, (int) StringUtil.dp2px(LL_IMAGE_BOTTOM));
        } else {
            // Orientations other than portrait and landscape leave the layout params exactly as
            // they were.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (width > 0 && getData().size() > 0) {
                    image_params.height = (int) (width / getData().size());
                    image_params.width = (int) StringUtil.dp2px(LL_IMAGE_HEIGHT);
                }
                // For the left ear the order runs title, number, image from left to right, with
                // the image's margin on its right.
                if (isLeftEar) {
                    clearRules(title_params, number_params, image_params);
                    title_params.addRule(RelativeLayout.CENTER_VERTICAL);

                    number_params.addRule(RelativeLayout.RIGHT_OF, R.id.tv_title);
                    number_params.addRule(RelativeLayout.CENTER_VERTICAL);

                    image_params.addRule(RelativeLayout.RIGHT_OF, R.id.tv_number);
                    image_params.setMargins(0, 0, (int) StringUtil.dp2px(LL_IMAGE_BOTTOM), 0);
                } else {
                    // Otherwise the order is mirrored. The image gets no rule and sits at the
                    // parent's start, the number sits right of the image, and the title sits right
                    // of the number. The margin moves to the image's left.
                    clearRules(title_params, number_params, image_params);
                    title_params.addRule(RelativeLayout.CENTER_VERTICAL);
                    title_params.addRule(RelativeLayout.RIGHT_OF, R.id.tv_number);

                    number_params.addRule(RelativeLayout.RIGHT_OF, R.id.ll_image);
                    number_params.addRule(RelativeLayout.CENTER_VERTICAL);

                    image_params.setMargins((int) StringUtil.dp2px(LL_IMAGE_BOTTOM), 0, 0, 0);
                }
            }
        }
    }

    /**
     * Defaults to 0, so the row with type value 0 is drawn as selected until a value is set.
     */
    private int currentValue = 0;

    public void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
    }

    private boolean isLeftEar = false;

    public void setEar(boolean isLeftEar) {
        this.isLeftEar = isLeftEar;
    }

    /**
     * Defaults used until setWidthHeight is called. height is stored, but only width feeds the
     * layout maths in convert.
     */
    int width = 1080;
    int height = 1920;

    public void setWidthHeight(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Removes every rule verb that convert adds to any of the three views, so each bind starts
     * from a blank set of relative rules.
     */
    private void clearRules(RelativeLayout.LayoutParams title_params, RelativeLayout.LayoutParams number_params, RelativeLayout.LayoutParams image_params) {
        title_params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        title_params.removeRule(RelativeLayout.CENTER_VERTICAL);
        title_params.removeRule(RelativeLayout.RIGHT_OF);

        number_params.removeRule(RelativeLayout.CENTER_VERTICAL);
        number_params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        number_params.removeRule(RelativeLayout.BELOW);
        number_params.removeRule(RelativeLayout.RIGHT_OF);
        number_params.removeRule(RelativeLayout.LEFT_OF);


        number_params.removeRule(RelativeLayout.BELOW);
        number_params.removeRule(RelativeLayout.RIGHT_OF);
        image_params.removeRule(RelativeLayout.BELOW);
        image_params.removeRule(RelativeLayout.RIGHT_OF);
    }
}
