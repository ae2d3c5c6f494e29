package com.brideno.refactor.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;

import com.brideno.core.Tab;
import com.brideno.core.TabItem;
import com.brideno.core.Utilities;
import com.brideno.refactor.customView.BaseActionMoreBottomSheet;
import com.brideno.refactor.navigator.MainActivity;
import com.brideno.watchlistAndFavorites.BrowseRepository;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapter for the watchlist screen; deleting an item calls the repository and, on a response,
 * drops that row and asks the watchlist page to reload.
 */
public class WatchListAdapter extends BaseDownloadedVideoAdapter {

    private Context mContext;
    private int positionItems;

    public WatchListAdapter(LayoutInflater mInflater, Tab tab, int heightImage, Context mContext) {
        super(mInflater, tab, heightImage, true);
        this.mContext = mContext;
    }

    @Override
    protected void detectResource(final TabItem item, final int position) {

        // Delete the item from the watchlist
        BrowseRepository browseRepository = BrowseRepository.getInstance(item.getItem());
        // The row is removed in onResponse only when the server reports the delete done.
        browseRepository.deleteWatchList(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Update the adapter
                if (response.isSuccessful()) {
                    updateAdapter(item);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // On failure the row stays in the list; only a log line is written.
                Log.e("Watchlist-delete", "onFailure: " + t);
            }
        });
    }

    @Override
    protected void moreResource(TabItem item, int positionItems) {

        // The sheet is shown through the context cast to MainActivity, so the context must be that
        // activity or the cast throws.
        if (mContext != null) {
            // assign position
            this.positionItems = positionItems;

            BaseActionMoreBottomSheet sheet = BaseActionMoreBottomSheet.instanceWatchlistSheet(item.getChildId());
            sheet.show(((MainActivity) mContext).getSupportFragmentManager(), sheet.getTag());
        }
    }

    /**
     * The row is found by its item, since an earlier removal may have shifted the positions
     * before the async callback arrives.
     */
    private void updateAdapter(TabItem item) {
        // Remove the item from the datasource
        dataSource.remove(item);

        // update the adapter
        notifyDataSetChanged();

        // update the WatchlistHomePage
        Utilities.reloadWatchListFragment();
    }

    @Override
    public String getTemplateName() {
        return "";
    }

    @Override
    protected boolean isHideTrashIcon() {
        return true;
    }
}
