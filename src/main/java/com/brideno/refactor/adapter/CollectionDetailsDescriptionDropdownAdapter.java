/*
 * Rows of a workout overview. Each row is the usual thumbnail item plus the video's description,
 * which starts at two lines and toggles between two lines and unlimited when tapped. Binding
 * resets it to two lines, so a recycled row never arrives expanded.
 */
package com.brideno.refactor.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brideno.core.R;
import com.brideno.core.Tab;
import com.brideno.core.TabItem;
import com.brideno.core.Video;
import com.brideno.core.base.BaseHolder;
import com.brideno.helper.GetPropertiesApp;
import com.brideno.refactor.font.FontHandler;
import com.brideno.refactor.font.LVAStyleFont;

/**
 * Rows of a workout overview: a thumbnail item with its description below, collapsed to two lines
 * until tapped.
 */
public class CollectionDetailsDescriptionDropdownAdapter extends BaseChildScrollVideoItemAdapter {
    private static final int COLLAPSED_LINES = 2;

    /**
     * No handler is passed, so clicks and lock icons go through the base adapter's default
     * handler.
     */
    public CollectionDetailsDescriptionDropdownAdapter(LayoutInflater inflater, Tab tab, int heightImage) {
        super(inflater, tab, heightImage);
    }

    @Override
    public BaseHolder<TabItem> onCreateViewHolderInsideChild(ViewGroup parent, int viewType) {
        return new DropdownViewHolder(inflater.inflate(layout, parent, false));
    }

    @Override
    public int getLayout() {
        return R.layout.item_description_dropdown;
    }

    @Override
    public String getTemplateName() {
        // This adapter reports an empty template name.
        return "";
    }

    class DropdownViewHolder extends TabItemViewHolder {
        private TextView description;

        DropdownViewHolder(View itemView) {
            super(itemView);
            description = itemView.findViewById(R.id.text_description);
            // Font and colour are set once per holder; bind only sets the text and the line limit.
            FontHandler.setupFont(description, LVAStyleFont.BODY1);
            description.setTextColor(GetPropertiesApp.getTextNormal());
            description.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current max lines decides the state: exactly 2 means collapsed, so a tap
                    // expands to Integer.MAX_VALUE. Any other value collapses back to 2.
                    boolean collapsed = description.getMaxLines() == COLLAPSED_LINES;
                    description.setMaxLines(collapsed ? Integer.MAX_VALUE : COLLAPSED_LINES);
                }
            });
        }

        @Override
        public void bind(TabItem tabItem, int index) {
            super.bind(tabItem, index);
            Video video = tabItem.getVideo();
            // Collections and items without a video get "", which hides the description.
            String text = video != null ? video.getDescription() : "";
            description.setText(text);
            // Reset on every bind, so an expanded description does not carry over to the next item
            // using this holder.
            description.setMaxLines(COLLAPSED_LINES);
            description.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }
}
