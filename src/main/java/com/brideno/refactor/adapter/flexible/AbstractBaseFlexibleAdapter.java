package com.brideno.refactor.adapter.flexible;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brideno.core.base.BaseAdapter;
import com.brideno.core.base.BaseHolder;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * A list made of child adapters, one row each: every row is created and bound by its own child.
 */
public abstract class AbstractBaseFlexibleAdapter<T, A extends BaseAdapter<T, H>, H extends BaseHolder<T>> extends RecyclerView.Adapter<H> {
    protected List<A> dataSource;
    private RecyclerView recyclerView;
    /**
     * Each child gets its own view type, so a row's holder is always one its child created.
     */
    private final Map<A, Integer> viewTypes = new IdentityHashMap<>();
    private final List<A> typeOwners = new ArrayList<>();

    /**
     * The children inflate their own rows.
     */
    public AbstractBaseFlexibleAdapter(LayoutInflater inflater) {
    }

    /**
     * Keeps the passed list itself, so later changes to it appear only after a notify.
     */
    public void setItems(List<A> items) {
        this.dataSource = items;
        notifyDataSetChanged();
    }

    public List<A> getDataSource() {
        return dataSource;
    }

    /**
     * Posts the refresh when the list is in the middle of a layout pass, where notifying throws.
     */
    public void notifyDataChangedWithoutCrashing() {
        if (recyclerView != null && recyclerView.isComputingLayout()) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        } else {
            notifyDataSetChanged();
        }
    }

    public abstract String getTemplateName();

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        // Keyed by identity, so two equal but distinct children still get separate types.
        A child = dataSource.get(position);
        Integer type = viewTypes.get(child);
        if (type == null) {
            // A new child takes the next number, which is its index in typeOwners. Types are never
            // reused or removed.
            type = typeOwners.size();
            typeOwners.add(child);
            viewTypes.put(child, type);
        }
        return type;
    }

    @NonNull
    @Override
    public H onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        A child = typeOwners.get(viewType);
        // Each child fills exactly one row, so it is asked for the type of its own first item.
        return child.onCreateViewHolder(parent, child.getItemViewType(0));
    }

    @Override
    public void onBindViewHolder(@NonNull H holder, int position) {
        // Every child binds its single row as position 0.
        dataSource.get(position).onBindViewHolder(holder, 0);
    }

    @Override
    public int getItemCount() {
        // The list is null until setItems is called, and then it counts as empty.
        return dataSource == null ? 0 : dataSource.size();
    }
}
