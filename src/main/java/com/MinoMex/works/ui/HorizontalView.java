/*
 * Built on RecyclerView with a LinearLayoutManager, a custom LinearSnapHelper and an end-padding
 * decoration, all measuring by one rule, distanceToCenter. Three paths settle the current item:
 * onLayout after a layout at rest (which also carries out scrollToPosition through
 * pendingPosition), onScrollStateChanged when a scroll goes idle with an item already centred, and
 * the snap helper, whose fling target feeds CenterSmoothScroller. currentPosition and the
 * scrolling flag are the state these paths share. ScrollStateChangeListener hears the start,
 * progress and end of each scroll, while OnItemChangedListener hears only settled changes.
 */
package com.MinoMex.works.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-line list (the work screen's mode tabs and category strip) that always comes to rest with
 * one item in its middle: the current item. A drag, a fling or a tap on an item (the adapters call
 * smoothScrollToPosition) ends with that item centred; the first and last items get room at the
 * ends so they can be centred too. OnItemChangedListener hears each new current item, also the one
 * asked for by scrollToPosition or setOrientation, even when it is the same one. It scrolls across
 * unless the layout gives android:orientation="vertical" or setOrientation says otherwise.
 */
public class HorizontalView extends RecyclerView {
    /**
     * Built in the constructor; every helper below asks it for the current axis.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Besides snapping flings, its findSnapView is reused by onLayout, onScrollStateChanged and
     * onScrolled to find the item nearest the middle.
     */
    private final CenterSnapHelper snapHelper = new CenterSnapHelper();
    private final List<ScrollStateChangeListener> scrollStateChangeListeners = new ArrayList<>();
    private final List<OnItemChangedListener> onItemChangedListeners = new ArrayList<>();
    /**
     * Stays NO_POSITION until the first layout at rest with items; only onLayout and
     * onScrollStateChanged change it.
     */
    private int currentPosition = NO_POSITION;
    /**
     * The position scrollToPosition asked for; it is centred and reported at the next layout.
     */
    private int pendingPosition = NO_POSITION;
    /**
     * True from the first non-idle state until a scroll ends centred or with nothing to snap; it
     * makes onScrollStart fire once per scroll and gates onScrolled's reports.
     */
    private boolean scrolling = false;
    private boolean slideOnFling = false;
    /**
     * With the default 0, any fling passes the threshold once slideOnFling is on.
     */
    private int slideOnFlingThreshold = 0;
    private int itemTransitionTimeMillis = 150;

    public HorizontalView(Context context) {
        this(context, null);
    }

    public HorizontalView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int orientation = HORIZONTAL;
        if (attrs != null) {
            // The framework's android:orientation values (0 horizontal, 1 vertical) match
            // RecyclerView.HORIZONTAL and VERTICAL, so the attribute goes straight into the layout
            // manager.
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.orientation});
            orientation = array.getInt(0, HORIZONTAL);
            array.recycle();
        }
        layoutManager = new LinearLayoutManager(context, orientation, false);
        setLayoutManager(layoutManager);
        // Gives the end items their centring room from the first layout on.
        addItemDecoration(new EndsDecoration());
        snapHelper.attachToRecyclerView(this);
    }

    public void setOrientation(DSVOrientation orientation) {
        layoutManager.setOrientation(orientation == DSVOrientation.VERTICAL ? VERTICAL : HORIZONTAL);
        // The end offsets are measured along the axis, so they must be recomputed for the new one.
        invalidateItemDecorations();
        if (currentPosition != NO_POSITION) {
            // Re-centres the current item on the new axis; through pendingPosition it is also
            // reported again.
            scrollToPosition(currentPosition);
        }
    }

    /**
     * When false, a fling moves one item. When true, a fling at least as fast as the threshold
     * (setSlideOnFlingThreshold, pixels per second) may move several.
     */
    public void setSlideOnFling(boolean slideOnFling) {
        this.slideOnFling = slideOnFling;
    }

    public void setSlideOnFlingThreshold(int threshold) {
        this.slideOnFlingThreshold = threshold;
    }

    /**
     * How long the move from one item to the next takes.
     */
    public void setItemTransitionTimeMillis(int millis) {
        this.itemTransitionTimeMillis = millis;
    }

    public void addOnItemChangedListener(@NonNull OnItemChangedListener<?> onItemChangedListener) {
        onItemChangedListeners.add(onItemChangedListener);
    }

    public void addScrollStateChangeListener(@NonNull ScrollStateChangeListener<?> scrollStateChangeListener) {
        scrollStateChangeListeners.add(scrollStateChangeListener);
    }

    /**
     * Makes position the current item without animation. A position past the end means the last
     * item.
     */
    @Override
    public void scrollToPosition(int position) {
        // Stores the raw value; onLayout clamps it once the item count is known, so a request made
        // before the adapter has items waits for a layout that has them.
        pendingPosition = position;
        Adapter adapter = getAdapter();
        // Example with 10 items: 15 scrolls to 9 and -3 to 0, and the next onLayout centres that
        // item.
        super.scrollToPosition(adapter != null && adapter.getItemCount() > 0 ? clamp(position, adapter.getItemCount()) : position);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        // The target may be off screen; the scroller finds its view as it comes in and then uses
        // distanceToCenter for the final move.
        LinearSmoothScroller scroller = new CenterSmoothScroller(getContext());
        scroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(scroller);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // the room at the ends depends on this view's size
        invalidateItemDecorations();
    }

    /**
     * After each layout at rest, centres the asked-for item (or else the current one, or the one
     * nearest the middle) and reports it if it is asked for or new.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        Adapter adapter = getAdapter();
        // Layouts during a drag or fling are left alone so this pass does not fight the scroll;
        // with no items any pending request is kept for later.
        if (getScrollState() != SCROLL_STATE_IDLE || adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        boolean asked = pendingPosition != NO_POSITION;
        int position = asked ? clamp(pendingPosition, adapter.getItemCount()) : currentPosition;
        // findViewByPosition returns only attached views, so an item far off screen gives null
        // here.
        View target = position == NO_POSITION ? null : layoutManager.findViewByPosition(position);
        if (target == null) {
            if (asked) {
                // not laid out yet: bring it in, the next layout centres it
                layoutManager.scrollToPosition(position);
                return;
            }
            // Nothing asked and the current item is not on screen (or there is none yet, as on the
            // first layout): settle on whichever item is nearest the middle.
            target = snapHelper.findSnapView(layoutManager);
            if (target == null) {
                return;
            }
        }
        // Cleared only once the view is found, so a request survives layouts in which its item is
        // still off screen.
        pendingPosition = NO_POSITION;
        int[] distance = distanceToCenter(target);
        if (distance[0] != 0 || distance[1] != 0) {
            // scrolling is false at this point, so the onScrolled this triggers reports nothing to
            // listeners.
            scrollBy(distance[0], distance[1]);
        }
        // Read from the view, not from position, because target may be the snap view found above.
        int targetPosition = getChildAdapterPosition(target);
        // A scrollToPosition request is reported even when it names the item that is already
        // current.
        if (asked || targetPosition != currentPosition) {
            currentPosition = targetPosition;
            notifyCurrentItemChanged(getChildViewHolder(target));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE) {
            if (!scrolling) {
                scrolling = true;
                // Null when the current item is off screen; onScrollStart is then skipped, but
                // scrolling is still set so it does not fire later in the same scroll.
                ViewHolder holder = findViewHolderForAdapterPosition(currentPosition);
                if (holder != null) {
                    for (ScrollStateChangeListener listener : scrollStateChangeListeners) {
                        listener.onScrollStart(holder, currentPosition);
                    }
                }
            }
            return;
        }
        View snapView = snapHelper.findSnapView(layoutManager);
        if (snapView == null) {
            scrolling = false;
            return;
        }
        int[] distance = distanceToCenter(snapView);
        // A move counts only if the list can still scroll that way; at a limit the item is treated
        // as settled where it is.
        boolean canMove = layoutManager.canScrollHorizontally() ? distance[0] != 0 && canScrollHorizontally(distance[0])
                : distance[1] != 0 && canScrollVertically(distance[1]);
        if (canMove) {
            // the snap helper now moves it to the middle; the scroll ends when that is done
            return;
        }
        // Reached only when the scroll is truly over, so onScrollEnd fires once per scroll.
        scrolling = false;
        int position = getChildAdapterPosition(snapView);
        ViewHolder holder = getChildViewHolder(snapView);
        for (ScrollStateChangeListener listener : scrollStateChangeListeners) {
            listener.onScrollEnd(holder, position);
        }
        // Unlike onLayout, an end on the same item is not reported as a change.
        if (position != currentPosition) {
            currentPosition = position;
            notifyCurrentItemChanged(holder);
        }
    }

    /**
     * Reports the item nearest the middle while scrolling. scrollPosition is how far the current
     * item has moved from the middle, in item sizes from -1 to 1, negative towards the start.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Nothing to report outside a scroll, and no work to do without scroll listeners.
        if (!scrolling || scrollStateChangeListeners.isEmpty()) {
            return;
        }
        View snapView = snapHelper.findSnapView(layoutManager);
        if (snapView == null) {
            return;
        }
        int newPosition = getChildAdapterPosition(snapView);
        View currentView = layoutManager.findViewByPosition(currentPosition);
        float scrollPosition;
        if (currentView == null) {
            // The current item has scrolled out of view, so a full step is reported: moving to a
            // later item gives -1, to an earlier one 1.
            scrollPosition = newPosition > currentPosition ? -1 : 1;
        } else {
            boolean horizontal = layoutManager.canScrollHorizontally();
            int size = horizontal ? currentView.getWidth() : currentView.getHeight();
            int[] distance = distanceToCenter(currentView);
            // Example: width 100 with the current item's centre 30 px before the middle gives -30
            // / 100 = -0.3; a size of 0 gives 0 instead of dividing by it.
            scrollPosition = size == 0 ? 0 : Math.max(-1f, Math.min(1f, (float) (horizontal ? distance[0] : distance[1]) / size));
        }
        ViewHolder currentHolder = currentView == null ? null : getChildViewHolder(currentView);
        ViewHolder newHolder = getChildViewHolder(snapView);
        for (ScrollStateChangeListener listener : scrollStateChangeListeners) {
            listener.onScroll(scrollPosition, currentPosition, newPosition, currentHolder, newHolder);
        }
    }

    @SuppressWarnings("unchecked")
    private void notifyCurrentItemChanged(ViewHolder holder) {
        for (OnItemChangedListener listener : onItemChangedListeners) {
            listener.onCurrentItemChanged(holder, currentPosition);
        }
    }

    private static int clamp(int position, int itemCount) {
        // Example: clamp(12, 10) is 9 and clamp(-2, 10) is 0; with a count of 0 it gives 0, which
        // is why callers check the count first.
        return Math.max(0, Math.min(itemCount - 1, position));
    }

    /**
     * How far the middle of view is past the middle of this list, as {x, y} on the scroll axis.
     * Sums of both edges are compared, so an item half a pixel off (an odd size in an even list)
     * counts as centred.
     */
    private int[] distanceToCenter(View view) {
        int[] distance = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            // Example: a list 1000 wide without padding and an item from 400 to 500 give (900 -
            // 1000) / 2 = -50, its centre 50 px before the middle.
            distance[0] = (view.getLeft() + view.getRight() - getPaddingLeft() - getWidth() + getPaddingRight()) / 2;
        } else {
            distance[1] = (view.getTop() + view.getBottom() - getPaddingTop() - getHeight() + getPaddingBottom()) / 2;
        }
        return distance;
    }

    /**
     * Snaps an item's middle, not its decorated box, to the list's middle.
     */
    private class CenterSnapHelper extends LinearSnapHelper {

        @Override
        public int[] calculateDistanceToFinalSnap(@NonNull LayoutManager layoutManager, @NonNull View targetView) {
            // Used for both touch and fling snaps, so they end centred on the item's own bounds.
            return distanceToCenter(targetView);
        }

        @Override
        public View findSnapView(LayoutManager layoutManager) {
            View nearest = null;
            int nearestDistance = Integer.MAX_VALUE;
            // Only attached children are searched; on a tie the earlier child wins because the
            // test is strict.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int[] distance = distanceToCenter(child);
                // Only one entry of the pair is ever non-zero, so their sum is the distance on the
                // scroll axis.
                int absolute = Math.abs(distance[0] + distance[1]);
                if (absolute < nearestDistance) {
                    nearestDistance = absolute;
                    nearest = child;
                }
            }
            return nearest;
        }

        @Override
        public int findTargetSnapPosition(LayoutManager layoutManager, int velocityX, int velocityY) {
            int velocity = layoutManager.canScrollHorizontally() ? velocityX : velocityY;
            if (slideOnFling && Math.abs(velocity) >= slideOnFlingThreshold) {
                // The base class estimates how far the fling would carry and picks that item,
                // which may be several items away.
                return super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
            }
            int itemCount = layoutManager.getItemCount();
            if (currentPosition == NO_POSITION || itemCount == 0) {
                // With no current item the helper does not take over the fling; the idle handling
                // then snaps whatever item ends nearest.
                return NO_POSITION;
            }
            // Positive velocity goes to the next item, zero or negative to the previous one;
            // example: current 4 of 5 items moving forward clamps back to 4.
            return clamp(currentPosition + (velocity > 0 ? 1 : -1), itemCount);
        }

        @Override
        protected SmoothScroller createScroller(LayoutManager layoutManager) {
            // Fling snaps get the same centring and per-item timing as taps.
            return new CenterSmoothScroller(getContext());
        }
    }

    /**
     * Scrolls until the target item is in the middle, taking itemTransitionTimeMillis per item.
     */
    private class CenterSmoothScroller extends LinearSmoothScroller {

        CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDxToMakeVisible(View view, int snapPreference) {
            // Negated because the scroller wants how far the view must move: an item 50 px before
            // the middle gives +50.
            return -distanceToCenter(view)[0];
        }

        @Override
        public int calculateDyToMakeVisible(View view, int snapPreference) {
            return -distanceToCenter(view)[1];
        }

        @Override
        protected int calculateTimeForScrolling(int dx) {
            // The first attached child's size stands for every item.
            View item = getChildCount() > 0 ? getChildAt(0) : null;
            int itemSize = item == null ? 0 : layoutManager.canScrollHorizontally() ? item.getWidth() : item.getHeight();
            if (itemSize <= 0) {
                // Before any item is laid out, the base class's default speed is used.
                return super.calculateTimeForScrolling(dx);
            }
            // Example: 150 ms per item, items 200 px wide and dx 500 give ceil(150 * 500 / 200) =
            // 375 ms.
            return (int) Math.ceil((double) itemTransitionTimeMillis * Math.abs(dx) / itemSize);
        }
    }

    /**
     * Gives the first item room before it and the last item room after it, so each can reach the
     * middle.
     */
    private class EndsDecoration extends ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
            int position = parent.getChildAdapterPosition(view);
            int itemCount = state.getItemCount();
            // Middle items get no offset, nor do views that have no adapter position.
            if (position == NO_POSITION || (position != 0 && position != itemCount - 1)) {
                return;
            }
            boolean horizontal = layoutManager.getOrientation() == HORIZONTAL;
            int space = horizontal ? parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight()
                    : parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom();
            // Half of what is left beside the item, so its centre lands on the list's middle; an
            // item wider than the list gets 0.
            int offset = Math.max(0, (space - itemSize(view, parent, horizontal)) / 2);
            if (position == 0) {
                if (horizontal) {
                    outRect.left = offset;
                } else {
                    outRect.top = offset;
                }
            }
            // Not an else: with a single item it gets room on both sides.
            if (position == itemCount - 1) {
                if (horizontal) {
                    outRect.right = offset;
                } else {
                    outRect.bottom = offset;
                }
            }
        }

        /**
         * The item's size along the scroll axis; offsets are asked for before the list measures it.
         */
        private int itemSize(View view, RecyclerView parent, boolean horizontal) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            int along = horizontal ? params.width : params.height;
            int across = horizontal ? parent.getHeight() : parent.getWidth();
            // A fixed size is measured exactly; wrap_content or match_parent, both negative, is
            // measured unbounded along the axis.
            int alongSpec = along >= 0 ? MeasureSpec.makeMeasureSpec(along, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // Bounded by the list's cross size once the list has one; before its first layout that
            // size is 0, so it is measured unbounded.
            int acrossSpec = across > 0 ? MeasureSpec.makeMeasureSpec(across, MeasureSpec.AT_MOST)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            view.measure(horizontal ? alongSpec : acrossSpec, horizontal ? acrossSpec : alongSpec);
            return horizontal ? view.getMeasuredWidth() : view.getMeasuredHeight();
        }
    }

    /**
     * T is the adapter's ViewHolder type; the view calls these through raw types, so a mismatched
     * T fails at the cast.
     */
    public interface ScrollStateChangeListener<T extends ViewHolder> {

        void onScrollStart(@NonNull T currentItemHolder, int adapterPosition);

        void onScrollEnd(@NonNull T currentItemHolder, int adapterPosition);

        void onScroll(float scrollPosition, int currentPosition, int newPosition, @Nullable T currentHolder, @Nullable T newCurrent);
    }

    public interface OnItemChangedListener<T extends ViewHolder> {

        /**
         * Nullable in its signature, though notifyCurrentItemChanged always passes a holder taken
         * from an attached view.
         */
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }
}
