/*
 * Abstract adapter for downloaded tab items. Each item is shown as a horizontally scrolling row
 * with a thumbnail, a running-time label, a lock symbol and delete and more icons. Items whose tab
 * id is "divider" are shown as plain divider rows instead. updateData diffs a new list against
 * dataSource and sends only the changes to the RecyclerView. Subclasses supply detectResource,
 * which runs after a delete is confirmed, and moreResource, which runs when the more icon is
 * tapped. Subclasses may also override isHideTrashIcon, which each row reads once when its holder
 * is created.
 */
package com.brideno.refactor.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DiffUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.brideno.core.LVAConstants;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Tab;
import com.brideno.core.TabItem;
import com.brideno.core.Video;
import com.brideno.core.base.BaseHolder;
import com.brideno.helper.Device;
import com.brideno.helper.GetPropertiesApp;
import com.brideno.refactor.adapter.handler.TabItemDiffCallback;
import com.brideno.refactor.font.FontHandler;
import com.brideno.refactor.font.LVAStyleFont;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDownloadedVideoAdapter extends BaseCollectionOrVideoAdapter<TabItem, BaseHolder> {
    /**
     * View type for divider rows, returned by getItemViewType and matched in onCreateViewHolder;
     * it must not equal any type the superclass returns, or normal rows would be inflated as
     * dividers.
     */
    private static final int DIVIDER_TYPE = 10001;

    /**
     * Set only by the constructor. Each TabItemViewHolder reads it once in its own constructor to
     * show or hide the more icon.
     */
    private boolean isShowMoreButton;

    public BaseDownloadedVideoAdapter(LayoutInflater inflater, Tab tab, int heightImage, boolean isShowMoreButton) {
        super(inflater, tab, heightImage);
        this.isShowMoreButton = isShowMoreButton;
    }

    /**
     * Called only when the user presses the "yes" button of the delete dialog, with the item and
     * position captured when the delete icon was tapped.
     */
    protected abstract void detectResource(TabItem tabItem, int position);

    /**
     * Called when the more icon is tapped, with the item at the holder's adapter position at that
     * moment.
     */
    protected abstract void moreResource(TabItem tabItem, int position);


    /**
     * The default keeps the trash area visible. Overrides take effect only for holders created
     * afterwards, because the value is read in the holder constructor.
     */
    protected boolean isHideTrashIcon() {
        return false;
    }

    /**
     * A null new list counts as empty, so every current row is removed. The diff is computed
     * against the old contents before dataSource is cleared and refilled. The updates are
     * dispatched only after the refill, so rebinding rows read the new items. addAll copies the
     * element references, so later changes to the caller's list do not reach the adapter.
     */
    public void updateData(List<TabItem> mNewDataSource) {
        if (dataSource == null) {
            dataSource = new ArrayList<>();
        }
        if (mNewDataSource == null) {
            mNewDataSource = new ArrayList<>();
        }
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new TabItemDiffCallback(dataSource, mNewDataSource));
        dataSource.clear();
        dataSource.addAll(mNewDataSource);
        diffResult.dispatchUpdatesTo(this);
    }


    @Override
    public BaseHolder<TabItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case DIVIDER_TYPE: {
                return new DividerItemViewHolder(inflater.inflate(R.layout.item_divider, parent, false));
            }
            default:
                return new TabItemViewHolder(inflater.inflate(layout, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A tab id of "divider" selects the divider row. If getTabId returns null, the equals call
        // throws, and the catch block falls through to the superclass type.
        if (dataSource != null && dataSource.get(position) != null){
            try {
                if (dataSource.get(position).getTabId().equals("divider")) {
                    return DIVIDER_TYPE;
                }
            } catch (Exception e){

            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getLayout() {
        return R.layout.item_downloaded_video;
    }

    class DividerItemViewHolder extends BaseHolder {

        DividerItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class TabItemViewHolder extends BaseCollectionOrVideoAdapter<TabItem, BaseHolder>.BaseTabItemViewHolder {
        LinearLayout content;
        AutoScrollToAppearOrDisappearDeleteButtonHorizontalScrollView horizontalScroll;
        ImageView deleteImage;
        ImageView moreImage;
        RelativeLayout labelRL;

        TabItemViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.content);
            Context context = itemView.getContext();
            // The content width is set to the longer screen side in landscape and the shorter side
            // in portrait, minus the item padding on both sides. For example, a 1080x2340 portrait
            // screen with padding that converts to 16 px gives 1080 - 32 = 1048 px. This lets the
            // content fill one screen width while the delete button stays off to the right.
            if (itemView.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                content.getLayoutParams().width = Math.max(Device.getHeightDevice(context), Device.getWidthDevice(context)) - LVATabUtilities
                        .dpToPx(LVAConstants.PADDING_BETWEEN_THE_ITEMS) * 2;
            } else {
                content.getLayoutParams().width = Math.min(Device.getHeightDevice(context), Device.getWidthDevice(context)) - LVATabUtilities
                        .dpToPx(LVAConstants.PADDING_BETWEEN_THE_ITEMS) * 2;
            }

            // The trash view may be absent from the inflated layout, so its visibility is set only
            // when it exists.
            View trash = itemView.findViewById(R.id.content_trash);
            if (trash != null) {
                if (isHideTrashIcon()) {
                    trash.setVisibility(View.GONE);
                } else {
                    trash.setVisibility(View.VISIBLE);
                }
            }
            horizontalScroll = itemView.findViewById(R.id.scroll_view);
            // The delete area hidden at the end of the scroll row is 50 dp wide.
            horizontalScroll.setWidthHidingView(LVATabUtilities.dpToPx(50));
            deleteImage = itemView.findViewById(R.id.delete_video);
            moreImage = itemView.findViewById(R.id.icMore);
            labelRL = itemView.findViewById(R.id.labelRL);
            moreImage.setVisibility(isShowMoreButton ? View.VISIBLE : View.GONE);
        }

        @Override
        public View getImageView() {
            return thumbnailImage;
        }

        @Override
        public void bind(TabItem tabItem, int index) {
            super.bind(tabItem, index);
            // A recycled holder may still be scrolled to show the delete button from its earlier
            // item, so it is reset to the start.
            if (horizontalScroll.getScrollX() != 0){
                horizontalScroll.scrollTo(0,0);
            }
            setupPreviewButton(tabItem);
            Video video = LVATabUtilities.vidAppVideos.get(tabItem.getChildId());
            // The running time comes from the shared vidAppVideos map when it holds a video for
            // the item's child id; otherwise the item's own text is used.
            setupLabelRunningTime(tabItem, video != null ? video.getVideoEntryTimeText() : tabItem.getRunningTimeOrNumberOfItemsInSubTabs());
            String url = tabItem.getThumbnailURI("medium");
            int radius = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.radius_thumbnail);
            // With a positive radius, the image is center-cropped and its corners are rounded.
            // With a zero radius, it is loaded untransformed. The holder itself is the load
            // listener in both cases.
            if (radius > 0) {
                Glide.with(LVATabUtilities.context)
                        .load(url)
                        .listener(this)
                        .transform(new CenterCrop(), new RoundedCorners(radius))
                        .into(thumbnailImage);
            } else {
                Glide.with(LVATabUtilities.context)
                        .load(url)
                        .listener(this)
                        .into(thumbnailImage);
            }
            setupListenerAndGotoButton(tabItem);
            setupShowOrHideComingSoon(tabItem);
            setupSubTitle(tabItem);
            // Both icons route to this holder's onClick, which tells them apart by view id.
            deleteImage.setOnClickListener(this);
            moreImage.setOnClickListener(this);
        }

        @Override
        protected void setupTitleText(TabItem tabItem) {
            super.setupTitleText(tabItem);
            textView.setTextSize(16.0F);
            textView.setTextColor(GetPropertiesApp.getTextNormal());
            FontHandler.setupFont(textView, LVAStyleFont.BODY1_MEDIUM);
        }

        @Override
        protected void setupLabelRunningTime(TabItem tabItem, String labelRunningTime) {
            super.setupLabelRunningTime(tabItem, labelRunningTime);
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(GetPropertiesApp.getBackgroundColorLabelRunningTime());
            shape.setCornerRadius(LVATabUtilities.dpToPx(2));
            this.labelRunningTime.setTextSize(12.0F);
            this.labelRunningTime.setTextColor(GetPropertiesApp.getTextColorLabelRunningTime());
            FontHandler.setupFontForRest(this.labelRunningTime);
            this.labelRunningTime.setBackground(shape);
        }

        @Override
        public void onClick(View v) {
            final int pos;
            switch (v.getId()) {
                case R.id.delete_video:
                    pos = getAdapterPosition();
                    // The position is read at tap time and rejected if it is negative (no
                    // position) or beyond the current list, for example while the row is being
                    // removed.
                    if (pos < 0 || dataSource == null || pos >= dataSource.size()) {
                        return;
                    }
                    final TabItem tabItem = dataSource.get(pos);

                    // The dialog shows "yes" on the negative button, which calls detectResource,
                    // and "cancel" on the positive button, which does nothing. pos and tabItem are
                    // fixed when the dialog opens, so changes to the list while it is open are not
                    // reflected.
                    final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(LVATabUtilities.mainActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                    dialogBuilder
                            .setTitle(LVATabUtilities
                                    .getLocalizedString(LVATabUtilities.mainActivity.getString(R.string.would_like_to_delete_this_file)))
                            .setNegativeButton(LVATabUtilities
                                            .getLocalizedString(LVATabUtilities.mainActivity.getString(R.string.yes)),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            detectResource(tabItem, pos);
                                        }
                                    })
                            .setPositiveButton(LVATabUtilities.getLocalizedString(LVATabUtilities.mainActivity.getString(R.string.cancel)),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                            .show();

                    break;
                case R.id.icMore:
                    pos = getAdapterPosition();
                    if (pos < 0 || dataSource == null || pos >= dataSource.size()) {
                        return;
                    }
                    TabItem tabItemMore = dataSource.get(pos);
                    moreResource(tabItemMore, pos);
                    break;
                default:
                    // Taps on any other view are handled by the base holder.
                    super.onClick(v);

            }
        }

        /**
         * The lock symbol is shown only when the item has a video that is not purchased. It is
         * hidden when there is no video or the video is purchased. Nothing happens if the layout
         * has no lock view.
         */
        protected void setupListenerAndGotoButton(TabItem tabItem) {
            Video video = tabItem.getVideo();
            if (symbolLock != null){
                if (video != null && !video.isPurchased()){
                    symbolLock.setVisibility(View.VISIBLE);
                } else {
                    symbolLock.setVisibility(View.GONE);
                }
            }
        }
    }
}
