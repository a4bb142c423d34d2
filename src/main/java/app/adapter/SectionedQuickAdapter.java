/*
 * Splits the items into header rows and content rows by their status code. getDefItemViewType
 * gives a header its own view type, onCreateDefViewHolder inflates the header layout for that
 * type, and onBindViewHolder sends headers to convertHeader and content rows to the base adapter.
 * Clicks and long clicks are routed the same way, to hooks that default to the base behavior. Call
 * setHeaderLayout before the first header holder is created, because headerLayoutResId is 0 until
 * then.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import app.status.StatusProvider;

/**
 * A quick adapter whose items are either section headers (code -99) or content items. Headers
 * use their own layout and span the whole grid row.
 */
public abstract class SectionedQuickAdapter<T extends StatusProvider, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {
    /**
     * The same value is both the item code that marks a header and the view type returned for that
     * header.
     */
    private static final int SECTION_HEADER = -99;
    private int headerLayoutResId;

    public SectionedQuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    protected void setHeaderLayout(int headerLayoutResId) {
        this.headerLayoutResId = headerLayoutResId;
    }

    protected abstract void convertHeader(VH helper, T item);

    /**
     * Decides from the item now at this position, so the click routing follows the current data.
     */
    private boolean isHeader(int position) {
        return getItem(position).getCode() == SECTION_HEADER;
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Content rows keep whatever type the base adapter would give them.
        return isHeader(position) ? SECTION_HEADER : super.getDefItemViewType(position);
    }

    @Override
    protected boolean isFixedViewType(int type) {
        return type == SECTION_HEADER || super.isFixedViewType(type);
    }

    @NonNull
    @Override
    protected VH onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the header type uses headerLayoutResId; every other type keeps the layout passed to
        // the constructor.
        return viewType == SECTION_HEADER ? createBaseViewHolder(parent, headerLayoutResId) : super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Dispatches on the type the holder was created with, which for the same data agrees with
        // isHeader.
        if (holder.getItemViewType() == SECTION_HEADER) {
            convertHeader(holder, getItem(position));
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    protected void setOnItemClick(View v, int position) {
        // The header check runs before the hooks, so a subclass overrides only the hook for the
        // kind of row it cares about.
        if (isHeader(position)) {
            onHeaderClick(v, position);
        } else {
            onItemClick(v, position);
        }
    }

    @Override
    protected boolean setOnItemLongClick(View v, int position) {
        return isHeader(position) ? onHeaderLongClick(v, position) : onItemLongClick(v, position);
    }

    /**
     * Each of these four hooks defaults to the base adapter's handler, so headers and items act
     * alike until one is overridden.
     */
    protected void onItemClick(View v, int position) {
        super.setOnItemClick(v, position);
    }

    protected boolean onItemLongClick(View v, int position) {
        return super.setOnItemLongClick(v, position);
    }

    protected void onHeaderClick(View v, int position) {
        super.setOnItemClick(v, position);
    }

    protected boolean onHeaderLongClick(View v, int position) {
        return super.setOnItemLongClick(v, position);
    }

    /**
     * Rebinds the positions from start to end, both included.
     */
    public void refreshRange(int start, int end) {
        // The count includes both ends: start 3 and end 5 rebind 3 rows.
        notifyItemRangeChanged(start, end - start + 1);
    }

    public void refreshAll() {
        notifyDataSetChanged();
    }
}
