/*
 * Base adapter for lists of tab items, with a view holder that looks up each optional row view by
 * id and fills only those the row layout has. Clicks, lock icons and the preview button go through
 * getClickHandler(). It uses the handler a subclass gave or, without one, a built-in handler whose
 * refresh rebinds this adapter. The holder also listens to its own Glide loads, so it can hide the
 * loading icon once an image arrives or fails.
 */
package com.brideno.refactor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Tab;
import com.brideno.core.TabItem;
import com.brideno.core.Utilities;
import com.brideno.core.Video;
import com.brideno.core.base.BaseAdapter;
import com.brideno.core.base.BaseHolder;
import com.brideno.helper.GetPropertiesApp;
import com.brideno.refactor.font.FontHandler;
import com.brideno.refactor.font.LVAStyleFont;

/**
 * Adapter of tab items (videos and collections) whose rows show a thumbnail, a title, a
 * running-time or item-count label, a lock and the coming-soon state.
 */
public abstract class BaseCollectionOrVideoAdapter<T extends TabItem, H extends BaseHolder> extends BaseAdapter<T, H> {
    /**
     * Tab whose items are listed; it is passed on to the click handler and to the preview screen.
     */
    protected Tab tab;
    /**
     * Height of the thumbnail in px; 0 keeps the layout's own height.
     */
    protected int heightImage;
    /**
     * Set only by subclass constructors that take a handler; null makes getClickHandler use the
     * default.
     */
    protected FexiableSetupTabItemHandler setUpTabItem;
    protected RecyclerView recyclerView;
    /**
     * Routes row clicks when no handler was given, e.g. on the search screen.
     */
    private final FexiableSetupTabItemHandler defaultSetUpTabItem = new FexiableSetupTabItemHandler() {
        @Override
        public void updateAdapter() {
            // Rebinds every row, so lock and coming-soon states follow changes to the data.
            notifyDataSetChanged();
        }
    };

    public BaseCollectionOrVideoAdapter(LayoutInflater inflater, Tab tab, int heightImage) {
        super(inflater);
        this.tab = tab;
        this.heightImage = heightImage;
        // getLayout() runs inside this constructor, before subclass fields are assigned, so
        // overrides must not depend on them.
        this.layout = getLayout();
    }

    /**
     * Every row click, lock icon and preview path goes through this method.
     */
    FexiableSetupTabItemHandler getClickHandler() {
        return setUpTabItem != null ? setUpTabItem : defaultSetUpTabItem;
    }

    public abstract class BaseTabItemViewHolder extends BaseHolder<T> implements View.OnClickListener, RequestListener<Drawable> {
        protected ImageView thumbnailImage;
        protected TextView textView;
        protected TextView labelRunningTime;
        protected TextView labelSubTitle;
        protected View symbolLock;
        protected View loadingIcon;
        protected RelativeLayout thumbnailRL;
        protected RelativeLayout mainRL;
        protected View labelComingSoon;
        protected View previewButton;

        public BaseTabItemViewHolder(View itemView) {
            super(itemView);
            thumbnailImage = itemView.findViewById(R.id.thumbnail);
            textView = itemView.findViewById(R.id.labelTextView);
            labelRunningTime = itemView.findViewById(R.id.labelRunningTime);
            labelSubTitle = itemView.findViewById(R.id.labelSubTitle);
            symbolLock = itemView.findViewById(R.id.symbolLock);
            loadingIcon = itemView.findViewById(R.id.loadingIcon);
            thumbnailRL = itemView.findViewById(R.id.thumbnailRL);
            mainRL = itemView.findViewById(R.id.mainRL);
            labelComingSoon = itemView.findViewById(R.id.labelComingSoon);
            previewButton = itemView.findViewById(R.id.preview_button);
            if (heightImage > 0 && thumbnailImage != null) {
                // A thumbnail of fixed width keeps its 16:9 shape at the given height.
                ViewGroup.LayoutParams params = thumbnailImage.getLayoutParams();
                params.height = heightImage;
                if (params.width > 0) {
                    // For heightImage 180 the width becomes 180 * 16 / 9 = 320; integer division
                    // drops the rest, so 100 gives 177. MATCH_PARENT and WRAP_CONTENT are negative
                    // and stay untouched.
                    params.width = heightImage * 16 / 9;
                }
            }
            // The listener is set once per holder. onClick reads the item bound last through
            // getData(), so a recycled row opens its current item.
            event();
        }

        public abstract View getImageView();

        @Override
        public void bind(T item, int index) {
            super.bind(item, index);
            // super.bind runs first so getData() holds this item before any click can happen.
            setupTitleText(item);
        }

        protected void setupTitleText(T item) {
            if (textView == null) {
                return;
            }
            textView.setText(item.getItemNameOrTitle());
            textView.setTextColor(GetPropertiesApp.getTextNormal());
            FontHandler.setupFont(textView, LVAStyleFont.BODY1_MEDIUM);
        }

        /**
         * An empty text hides the label.
         */
        protected void setupLabelRunningTime(T item, String text) {
            if (labelRunningTime == null) {
                return;
            }
            labelRunningTime.setText(text);
            // For example, an item whose running time is "" hides the label. A recycled row shows
            // it again as soon as its text is non-empty.
            labelRunningTime.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }

        protected void setupLabelRunningTime() {
            if (labelRunningTime == null) {
                return;
            }
            labelRunningTime.setTextColor(GetPropertiesApp.getTextColorLabelRunningTime());
            labelRunningTime.setBackgroundColor(GetPropertiesApp.getBackgroundColorLabelRunningTime());
            FontHandler.setupFontForRest(labelRunningTime);
        }

        protected void setupNewDesignLabelRunningTime() {
            if (labelRunningTime == null) {
                return;
            }
            // Rounded 2 dp background in the app's label colour; the text size is fixed at 12 sp,
            // whatever the layout says.
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(GetPropertiesApp.getBackgroundColorLabelRunningTime());
            shape.setCornerRadius(LVATabUtilities.dpToPx(2));
            labelRunningTime.setTextSize(12.0F);
            labelRunningTime.setTextColor(GetPropertiesApp.getTextColorLabelRunningTime());
            FontHandler.setupFontForRest(labelRunningTime);
            labelRunningTime.setBackground(shape);
        }

        protected void setupSubTitle(T item) {
            if (labelSubTitle == null) {
                return;
            }
            Video video = item.getVideo();
            // Collections and items without a video get an empty subtitle, which hides the label.
            String subTitle = video != null ? video.getSubtitle() : "";
            labelSubTitle.setText(subTitle);
            labelSubTitle.setTextColor(GetPropertiesApp.getColorText());
            labelSubTitle.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
        }

        /**
         * Shows the preview button when the video or collection has a preview video.
         */
        protected void setupPreviewButton(T item) {
            if (previewButton == null) {
                return;
            }
            final Video preview = getPreviewVideo(item);
            if (preview == null) {
                previewButton.setVisibility(View.GONE);
                return;
            }
            previewButton.setVisibility(View.VISIBLE);
            // The listener is replaced on every bind, so a recycled row opens its current preview,
            // shown with this adapter's tab.
            previewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utilities.showDetailsScreen(preview, tab);
                }
            });
        }

        private Video getPreviewVideo(T item) {
            // A collection uses its child tab's preview. A video looks up its preview id in
            // vidAppVideos, and an unknown id gives null, which hides the button.
            if (item.isCollection()) {
                Tab child = item.getTab();
                return child != null && child.hasPreviewVideo() ? child.getPreviewVideo() : null;
            }
            Video video = item.getVideo();
            return video != null ? LVATabUtilities.vidAppVideos.get(video.getPreviewVideoId()) : null;
        }

        /**
         * A video that is not published yet is shown as coming soon.
         */
        protected void setupShowOrHideComingSoon(T item) {
            if (labelComingSoon == null) {
                return;
            }
            // Collections never show coming soon; only an unpublished video does.
            Video video = item.isCollection() ? null : item.getVideo();
            labelComingSoon.setVisibility(video != null && !video.isPublished() ? View.VISIBLE : View.GONE);
        }

        protected void setupSymbolLock(T item) {
            // The handler decides whether the lock shows for this item.
            getClickHandler().setupLockIcon(item, symbolLock);
        }

        protected void showImageItem(Context context, String url, ImageView imageView) {
            // The holder listens to the load so it can hide the loading icon on success or
            // failure.
            Glide.with(context)
                    .load(url)
                    .listener(this)
                    .into(imageView);
        }

        /**
         * Keeps the loading icon up until the image is in; the container shows the item colour
         * meanwhile.
         */
        protected void showImageItemSmallThumbnail(Context context, String url, ImageView imageView, View loadingIcon, RelativeLayout thumbnailRL) {
            if (loadingIcon != null) {
                loadingIcon.setVisibility(View.VISIBLE);
            }
            if (thumbnailRL != null) {
                // Item-colour background acts as the placeholder until the image draws over it.
                thumbnailRL.setBackgroundColor(GetPropertiesApp.getBackGroundColorItemCollection());
            }
            showImageItem(context, url, imageView);
        }

        public void event() {
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Routes through the given handler, or through the default one when none was passed.
            getClickHandler().handleClickItem(getData(), tab);
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            hideLoadingIcon();
            // Returning false lets Glide carry on as usual, setting the image or error state on
            // the view.
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource source, boolean isFirstResource) {
            hideLoadingIcon();
            return false;
        }

        private void hideLoadingIcon() {
            if (loadingIcon != null) {
                loadingIcon.setVisibility(View.GONE);
            }
        }
    }
}
