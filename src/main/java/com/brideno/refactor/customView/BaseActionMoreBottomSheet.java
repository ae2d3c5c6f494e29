/*
 * Builds a bottom sheet of plain text actions chosen by a kind stored in the fragment arguments.
 * The factories put the item id and kind into a Bundle, so the choice survives re-creation of the
 * fragment. onCreateView looks the id up first among videos, then among tabs, titles the sheet
 * with the item's name and adds one or two actions that call BrowseRepository for that item. Every
 * action dismisses the sheet after running, and each repository call reloads the favourites and
 * watchlist screens once the backend answers.
 */
package com.brideno.refactor.customView;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brideno.core.IItem;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Tab;
import com.brideno.core.Utilities;
import com.brideno.core.Video;
import com.brideno.watchlistAndFavorites.BrowseRepository;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The "more" actions of an item, under its name: a favourites row can leave the favourites, a
 * watchlist row the watchlist, and a collection can be added to either list.
 */
public class BaseActionMoreBottomSheet extends BottomSheetDialogFragment {

    private static final String ARG_ITEM_ID = "itemId";
    private static final String ARG_KIND = "kind";
    static final int KIND_FAVORITE = 0;
    static final int KIND_WATCHLIST = 1;
    /**
     * Any kind other than the first two, including this one, falls to the default branch of
     * onCreateView and gets both add actions.
     */
    static final int KIND_COLLECTION = 2;

    public static BaseActionMoreBottomSheet instanceFavoriteBottomSheet(String childId) {
        return withArguments(new BaseActionMoreBottomSheet(), childId, KIND_FAVORITE);
    }

    public static BaseActionMoreBottomSheet instanceWatchlistSheet(String childId) {
        return withArguments(new BaseActionMoreBottomSheet(), childId, KIND_WATCHLIST);
    }

    /**
     * Generic so that a subclass factory, such as CollectionBottomSheet's, gets its own type back.
     * The id and kind live in the arguments, not in fields.
     */
    static <T extends BaseActionMoreBottomSheet> T withArguments(T sheet, String itemId, int kind) {
        Bundle args = new Bundle();
        args.putString(ARG_ITEM_ID, itemId);
        args.putInt(ARG_KIND, kind);
        sheet.setArguments(args);
        return sheet;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sheet_action_more, container, false);
        // Requires the arguments set by withArguments; getArguments() returns null for a sheet
        // built without them.
        String itemId = getArguments().getString(ARG_ITEM_ID);
        Video video = LVATabUtilities.vidAppVideos.get(itemId);
        Tab tab = LVATabUtilities.vidAppTabs.get(itemId);
        // A video wins over a tab with the same id. When neither map has the id, the inflated view
        // is returned with no title and no actions.
        IItem item = video != null ? video : tab;
        if (item == null) {
            return view;
        }
        TextView title = view.findViewById(R.id.sheet_title);
        title.setText(video != null ? video.getTitle() : tab.getName());

        LinearLayout actions = view.findViewById(R.id.sheet_actions);
        // One repository serves every action of this sheet. It is final so the click listeners
        // below can capture it.
        final BrowseRepository repository = BrowseRepository.getInstance(item);
        switch (getArguments().getInt(ARG_KIND)) {
            case KIND_FAVORITE:
                addAction(actions, R.string.remove_from_favorites, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        repository.deleteFavourites(reloadWhenDone());
                    }
                });
                break;
            case KIND_WATCHLIST:
                addAction(actions, R.string.remove_from_watchlist, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        repository.deleteWatchList(reloadWhenDone());
                    }
                });
                break;
            default:
                addAction(actions, R.string.add_to_favorites, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        repository.addFavourites(reloadWhenDone());
                    }
                });
                addAction(actions, R.string.add_to_watchlist, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        repository.addWatchList(reloadWhenDone());
                    }
                });
                break;
        }
        return view;
    }

    private void addAction(LinearLayout actions, int text, final View.OnClickListener listener) {
        TextView action = new TextView(actions.getContext());
        // text is a string resource id; its string is passed through getLocalizedString before
        // display.
        action.setText(LVATabUtilities.getLocalizedString(getString(text)));
        action.setTextSize(16);
        // Adds 16 dp of padding on each side, converted to pixels for the current screen.
        int padding = LVATabUtilities.dpToPx(16);
        action.setPadding(padding, padding, padding, padding);
        // The caller's listener runs first, so the repository call has already been made when
        // dismiss() closes the sheet.
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dismiss();
            }
        });
        actions.addView(action);
    }

    /**
     * Once the backend has answered, the favourites and watchlist screens show the lists again.
     */
    private static Callback<ResponseBody> reloadWhenDone() {
        // A new callback is made per click. Both screens reload on any HTTP response, including
        // error statuses, because Retrofit calls onResponse for those too.
        return new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Utilities.reloadFavoritesFragment();
                Utilities.reloadWatchListFragment();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network or conversion failures are only logged: the lists are not reloaded, and
                // the sheet is already gone.
                Log.e("BaseActionMoreBottomSheet", "onFailure: " + t);
            }
        };
    }
}
