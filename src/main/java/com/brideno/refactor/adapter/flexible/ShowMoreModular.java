/*
 * Acts as a one-row adapter that draws a show-more button and holds a queue of prebuilt row
 * adapters for one section. A click passes the show-more id to the modular handler. That handler
 * reads getSize and getModularViewDisplayLimit, then takes the next batch with
 * getAndRemoveSubList, so the queue shrinks with each click. The row's own data is an empty list
 * that the setters leave untouched.
 */
package com.brideno.refactor.adapter.flexible;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brideno.core.LVAConstants;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.TabItem;
import com.brideno.core.base.BaseAdapter;
import com.brideno.core.base.BaseHolder;
import com.brideno.helper.DrawableHelper;
import com.brideno.helper.GetPropertiesApp;
import com.brideno.refactor.font.FontHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public class ShowMoreModular extends BaseAdapter<TabItem, BaseHolder<TabItem>> {

    private ModularAdapter.SetupTabItemHandlerImpl fexiableSetupTabItemHandler;
    private Queue<BaseAdapter<TabItem, BaseHolder<TabItem>>> items;
    /**
     * The constructor always replaces this default with the limit it is given.
     */
    private int modularViewDisplayLimit = LVAConstants.ModularViewDisplayLimit;
    private String showMoreId;

    public ShowMoreModular(LayoutInflater inflater, ModularAdapter.SetupTabItemHandlerImpl fexiableSetupTabItemHandler,
                           int modularViewDisplayLimit, Queue<BaseAdapter<TabItem, BaseHolder<TabItem>>> items, String showMoreId) {
        super(inflater);
        dataSource = new ArrayList<>();

        this.modularViewDisplayLimit = modularViewDisplayLimit;
        this.fexiableSetupTabItemHandler = fexiableSetupTabItemHandler;
        this.items = items;
        this.showMoreId = showMoreId;
    }

    public int getSize() {
        return items != null ? items.size() : 0;
    }

    public int getModularViewDisplayLimit() {
        return modularViewDisplayLimit;
    }

    public String getShowMoreId() {
        return showMoreId;
    }

    /**
     * Polls at most the display limit from the head of the queue and removes those rows, so
     * batches come out in queue order. An empty queue gives an empty list and a null queue gives
     * null. Example: a limit of 4 with 6 queued returns 4 and leaves 2.
     */
    public List<BaseAdapter<TabItem, BaseHolder<TabItem>>> getAndRemoveSubList() {
        if (items == null) {
            return null;
        }

        int count = Math.min(modularViewDisplayLimit, items.size());
        List<BaseAdapter<TabItem, BaseHolder<TabItem>>> list = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            list.add(items.poll());
        }

        return list;
    }

    /**
     * Ignores the list, so the row never holds data and stays a single button.
     */
    @Override
    public void setDataSource(List<TabItem> dataSource) {
        // NOT IMPLEMENT
    }

    @Override
    public TabItem getItem(int position) {
        return new TabItem();
    }

    @Override
    public void onBindViewHolder(BaseHolder<TabItem> holder, int position) {
        // NOT IMPLEMENT
    }

    @Override
    public BaseHolder<TabItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(getLayout(), parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void setDataSourceWithoutNotify(List<TabItem> dataSource) {
        // NOT IMPLEMENT
    }

    @Override
    public int getLayout() {
        return R.layout.item_load_more;
    }

    @Override
    public String getTemplateName() {
        return "";
    }

    class ViewHolder extends BaseHolder<TabItem> implements View.OnClickListener {

        public ViewHolder(View itemView) {
            super(itemView);

            // Styles the button once per holder; nothing depends on a bound item, so
            // onBindViewHolder has nothing to do.
            TextView textView = itemView.findViewById(R.id.show_more);
            FontHandler.setupFontForRest(textView);
            textView.setTextSize(14);
            textView.setTextColor(GetPropertiesApp.getTextNormal());
            textView.setBackground(DrawableHelper.getRect());

            textView.setText(LVATabUtilities.getLocalizedString(itemView.getResources().getString(R.string.show_more)));
            textView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Acts only for the show-more view and only when a handler was given; without one the
            // click does nothing.
            if (v.getId() == R.id.show_more && fexiableSetupTabItemHandler != null) {
                fexiableSetupTabItemHandler.notifyItemRangeInsertedAdapter(showMoreId);
            }
        }

    }
}
