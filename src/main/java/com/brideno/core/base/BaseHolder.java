package com.brideno.core.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Row holder of the app's lists; keeps the item it was last bound to.
 */
public class BaseHolder<T> extends RecyclerView.ViewHolder {
    private T data;

    public BaseHolder(View itemView) {
        super(itemView);
    }

    /**
     * The item is stored here so getData can return it later. An override that skips super leaves
     * getData returning null.
     */
    public void bind(T item, int index) {
        this.data = item;
    }

    /**
     * Rows that show a whole list (the carousel) bind it here; plain rows ignore it.
     */
    public void bind(List<T> items, int index) {
    }

    public T getData() {
        return data;
    }
}
