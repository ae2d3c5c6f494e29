package com.brideno.core.base;

import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * List adapter over a data source whose holders bind one item each.
 */
public abstract class BaseAdapter<T, H extends BaseHolder> extends RecyclerView.Adapter<H> {
    /**
     * This is null until a list is set. getItemCount then reports 0, so no bind runs.
     */
    protected List<T> dataSource;
    protected LayoutInflater inflater;
    protected int layout;
    /**
     * Whether this one-row child sits on the left or right edge of its row in a modular grid.
     */
    private boolean leftItem;
    private boolean rightItem;

    protected BaseAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public void setDataSource(List<T> list) {
        this.dataSource = list;
        // This redraws every row, because no per-item changes are tracked.
        notifyDataSetChanged();
    }

    /**
     * For an adapter that is not attached to a list yet.
     */
    public void setDataSourceWithoutNotify(List<T> list) {
        // Because this skips the notify, an attached list keeps showing the old rows until it is
        // told of the change.
        this.dataSource = list;
    }

    public T getItem(int position) {
        return dataSource.get(position);
    }

    @Override
    public int getItemCount() {
        return dataSource == null ? 0 : dataSource.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(H holder, int position) {
        // H is bound to the raw BaseHolder type, hence the unchecked warning. The item must be of
        // the type the holder binds.
        holder.bind(getItem(position), position);
    }

    public int getLayout() {
        return 0;
    }

    public abstract String getTemplateName();

    public void setLeftItem(boolean leftItem) {
        this.leftItem = leftItem;
    }

    public void setRightItem(boolean rightItem) {
        this.rightItem = rightItem;
    }

    public boolean isLeftItem() {
        return leftItem;
    }

    public boolean isRightItem() {
        return rightItem;
    }

    public boolean isModularHeader() {
        return false;
    }
}
