package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * Stand-in for the support library's RecyclerView (served only as an AAR). Setting an adapter
 * creates and binds one holder per item and lays the items out by the layout manager inside a
 * scroller.
 */
public class RecyclerView extends FrameLayout {
    private LayoutManager layoutManager;
    private final ArrayList<View> itemViews = new ArrayList<>();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public <VH extends ViewHolder> void setAdapter(Adapter<VH> adapter) {
        removeAllViews();
        itemViews.clear();
        boolean horizontal = layoutManager.orientation == LinearLayout.HORIZONTAL;
        FrameLayout scroller = horizontal ? new HorizontalScrollView(getContext()) : new ScrollView(getContext());
        LinearLayout items = new LinearLayout(getContext());
        items.setOrientation(layoutManager.orientation);
        scroller.addView(items);
        addView(scroller);
        LinearLayout row = items;
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // A grid is a column of rows, each holding spanCount equal cells.
            if (layoutManager.spanCount > 0 && position % layoutManager.spanCount == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(layoutManager.spanCount);
                items.addView(row, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            VH holder = adapter.onCreateViewHolder(row, 0);
            holder.position = position;
            adapter.onBindViewHolder(holder, position);
            if (layoutManager.spanCount > 0) {
                holder.itemView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            row.addView(holder.itemView);
            itemViews.add(holder.itemView);
        }
    }

    /** Scrolls the item at this position into view once the items are laid out. */
    public void scrollToPosition(final int position) {
        post(new Runnable() {
            @Override
            public void run() {
                View item = itemViews.get(position);
                item.requestRectangleOnScreen(new Rect(0, 0, item.getWidth(), item.getHeight()), true);
            }
        });
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The position of this holder's item in the adapter. */
        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
        final int orientation;
        int spanCount;

        LayoutManager(int orientation) {
            this.orientation = orientation;
        }
    }
}
