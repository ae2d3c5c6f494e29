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
 * Favourites list. The trash action removes an item from the server's favourites and shows the
 * more action as a bottom sheet.
 */
public class FavoritesAdapter extends BaseDownloadedVideoAdapter {
    private Context mContext;
    private int positionItems;

    public FavoritesAdapter(LayoutInflater inflater, Tab tab, int heightImage, Context context) {
        super(inflater, tab, heightImage, true);
        mContext = context;
    }

    @Override
    protected void detectResource(final TabItem tabItem, final int position) {
        BrowseRepository browseRepository = BrowseRepository.getInstance(tabItem.getItem());
        // The row is removed only after the server reports the delete done. On an error status or
        // a failure the list stays as it was.
        browseRepository.deleteFavourites(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // The row is found by its item, since an earlier removal may have shifted the
                // positions before the response arrives.
                if (response.isSuccessful()) {
                    updateAdapter(tabItem);
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e("Favourites", "onFailure: " + t);
            }
        });
    }

    @Override
    protected void moreResource(TabItem tabItem, int position) {
        // The context must be a MainActivity, because the sheet needs its fragment manager.
        if (mContext != null) {
            // Stores the position of the row whose bottom sheet was opened.
            positionItems = position;
            BaseActionMoreBottomSheet bottomSheet = BaseActionMoreBottomSheet.instanceFavoriteBottomSheet(tabItem.getChildId());
            bottomSheet.show(((MainActivity) mContext).getSupportFragmentManager(), bottomSheet.getTag()) ;
        }

    }

    private void updateAdapter(TabItem tabItem) {
        dataSource.remove(tabItem);
        notifyDataSetChanged();
        Utilities.reloadFavoritesFragment();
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
