/*
 * Works with the signed-in customer's favourites and watchlist through a Retrofit service built
 * from ApiClient, under the path browse/{list} with list set to "favorites" or "watchlist". The
 * static methods fetch a whole list, while an instance is bound to one IItem and adds that item to
 * a list or deletes it from one. Adding posts a body built from the item's fields; deleting sends
 * the item id and source id as query parameters. Each request is enqueued, so the caller's
 * Callback gets the outcome.
 */
package com.brideno.watchlistAndFavorites;

import com.brideno.core.IItem;
import com.brideno.core.api.ApiClient;
import com.brideno.core.api.modules.response.BrowseResponse;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The signed-in customer's favourites and watchlist on the backend, and the changes to them for
 * one item. Callbacks arrive on the main thread.
 */
public class BrowseRepository {

    /**
     * These strings become the {list} path segment, so they must match the list names the backend
     * serves.
     */
    private static final String FAVORITES = "favorites";
    private static final String WATCHLIST = "watchlist";

    interface BrowseService {

        @GET("browse/{list}")
        Call<List<BrowseResponse>> getItems(@Path("list") String list);

        @POST("browse/{list}")
        Call<ResponseBody> addItem(@Path("list") String list, @Body BrowseItemBody item);

        /**
         * This request has no body, so the item is identified only by the itemId and sourceId
         * query parameters.
         */
        @DELETE("browse/{list}")
        Call<ResponseBody> deleteItem(@Path("list") String list, @Query("itemId") String itemId, @Query("sourceId") String sourceId);
    }

    /**
     * An item as the lists keep it; the source id is sent only when it is a number.
     */
    static class BrowseItemBody {
        String itemId;
        Long sourceVideoId;
        String itemType;
        String dataSource;
    }

    private final IItem item;

    private BrowseRepository(IItem item) {
        this.item = item;
    }

    public static BrowseRepository getInstance(IItem item) {
        return new BrowseRepository(item);
    }

    /**
     * A new service proxy is created from the shared Retrofit instance on every request; nothing
     * is cached here.
     */
    private static BrowseService getService() {
        return ApiClient.getRetrofit().create(BrowseService.class);
    }

    public static void getFavourites(Callback<List<BrowseResponse>> callback) {
        getService().getItems(FAVORITES).enqueue(callback);
    }

    public static void getWatchList(Callback<List<BrowseResponse>> callback) {
        getService().getItems(WATCHLIST).enqueue(callback);
    }

    public void addFavourites(Callback<ResponseBody> callback) {
        add(FAVORITES, callback);
    }

    public void addWatchList(Callback<ResponseBody> callback) {
        add(WATCHLIST, callback);
    }

    public void deleteFavourites(Callback<ResponseBody> callback) {
        delete(FAVORITES, callback);
    }

    public void deleteWatchList(Callback<ResponseBody> callback) {
        delete(WATCHLIST, callback);
    }

    private void add(String list, Callback<ResponseBody> callback) {
        BrowseItemBody body = new BrowseItemBody();
        body.itemId = item.getItemId();
        // Long.parseLong throws NumberFormatException for null as well as for text such as
        // "vid-7", so both cases end in a null sourceVideoId, while "42" becomes 42L.
        try {
            body.sourceVideoId = Long.parseLong(item.getSourceId());
        } catch (NumberFormatException e) {
            body.sourceVideoId = null;
        }
        body.itemType = item.getType();
        body.dataSource = item.getDataSource();
        getService().addItem(list, body).enqueue(callback);
    }

    private void delete(String list, Callback<ResponseBody> callback) {
        // Unlike add, the source id is passed through as text without parsing.
        getService().deleteItem(list, item.getItemId(), item.getSourceId()).enqueue(callback);
    }
}
