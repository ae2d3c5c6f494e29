/*
 * Shows a tab as one scrolling list whose rows are themselves small adapters, built once by
 * ModularHandler from the tab's sections. The inner handler is passed to every row adapter that is
 * built, so rows can call back here. updateAdapter asks for a full refresh. A show-more row passes
 * its id to notifyItemRangeInsertedAdapter, which moves that row's queued adapters into the list
 * in batches.
 */
package com.brideno.refactor.adapter.flexible;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.brideno.core.Feature;
import com.brideno.core.Tab;
import com.brideno.core.TabItem;
import com.brideno.core.base.BaseAdapter;
import com.brideno.core.base.BaseHolder;
import com.brideno.refactor.adapter.FexiableSetupTabItemHandler;

import java.util.List;

public class ModularAdapter extends AbstractBaseFlexibleAdapter<TabItem
        , BaseAdapter<TabItem, BaseHolder<TabItem>>, BaseHolder<TabItem>> {

    /**
     * Initialised at declaration so it already exists when the constructor passes it to
     * ModularHandler right after super(); field initialisers run before the rest of the
     * constructor body.
     */
    private SetupTabItemHandlerImpl setUpTabItem = new SetupTabItemHandlerImpl();

    public ModularAdapter(Tab tab, LayoutInflater mInflater, int numberLinearRowPortrait, int numberLinearColumnLandscape) {
        super(mInflater);
        setItems(ModularHandler.getListItem(tab, mInflater, setUpTabItem, numberLinearRowPortrait, numberLinearColumnLandscape));
    }

    public void customNotifyDataSetChanged() {
        notifyDataChangedWithoutCrashing();
    }

    @Override
    public List<BaseAdapter<TabItem, BaseHolder<TabItem>>> getDataSource() {
        return super.getDataSource();
    }

    private ShowMoreModular parseShowMoreModular(BaseAdapter adapter) {
        if (adapter instanceof ShowMoreModular) {
            return (ShowMoreModular) adapter;
        }

        return null;
    }

    @Override
    public String getTemplateName() {
        return "Videos (Modular)";
    }

    public class SetupTabItemHandlerImpl extends FexiableSetupTabItemHandler {

        @Override
        public void updateAdapter() {
            customNotifyDataSetChanged();
        }

        public void notifyItemRangeInsertedAdapter(String showMoreID) {

            if (dataSource == null || showMoreID == null) {
                return;
            }

            int pos = -1;
            ShowMoreModular result = null;

            // Only the first show-more row whose id matches is used; rows of other kinds map to
            // null in parseShowMoreModular and are passed over.
            int size = dataSource.size();
            for (int i = 0; i < size; i++) {
                ShowMoreModular lookingAdapter = parseShowMoreModular(dataSource.get(i));
                if (lookingAdapter != null && showMoreID.equals(lookingAdapter.getShowMoreId())) {
                    result = lookingAdapter;
                    pos = i;
                    break;
                }
            }

            // valid item
            if (result != null && pos > -1) {
                // Size is read before getAndRemoveSubList polls the queue, so the check below
                // compares the count from before removal. Example with a limit of 4 and 10 queued
                // rows: the first two clicks insert 4 rows each and keep the button; the third
                // sees 2 <= 4, drops the button and inserts the last 2.
                int totalShowMore = result.getSize();
                if (totalShowMore > 0) {

                    int limitItemCount = result.getModularViewDisplayLimit();
                    List<BaseAdapter<TabItem, BaseHolder<TabItem>>> subList = result.getAndRemoveSubList();
                    if (subList == null) {
                        return;
                    }

                    if (totalShowMore <= limitItemCount) {
                        dataSource.remove(pos);
                        ModularAdapter.this.notifyItemRemoved(pos);
                    }

                    // Inserting at pos puts the new rows where the button stood, so a button that
                    // is kept moves down below them.
                    dataSource.addAll(pos, subList);
                    ModularAdapter.this.notifyItemRangeInserted(pos, subList.size());
                }
            }
        }

        @Override
        public void onPivotShareCarouselItemClick(Feature feature, ViewGroup group, Tab tab) {
        }
    }
}
