/*
 * Renders a section's header row: the section name and, for sections with more than three items, a
 * view-all label. The bound item carries the section's tab id as its child id, and bind looks the
 * section up by that id in LVATabUtilities.vidAppTabs. A click on the label or the title opens the
 * section's detail view. It goes through the handler when one was given, or else adds a new
 * collection fragment through TabLayoutNavigator.
 */
package com.brideno.refactor.adapter.flexible;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brideno.core.LVAFragment;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Tab;
import com.brideno.core.TabItem;
import com.brideno.core.base.BaseHolder;
import com.brideno.core.video_tab.CollectionOrVideoTab;
import com.brideno.helper.GetPropertiesApp;
import com.brideno.refactor.adapter.BaseTabItemCollectionOrVideoAdapter;
import com.brideno.refactor.adapter.FexiableSetupTabItemHandler;
import com.brideno.refactor.font.FontHandler;
import com.brideno.refactor.font.LVAStyleFont;
import com.brideno.refactor.navigator.TabLayoutNavigator;

public class TitleHeaderAdapter extends BaseTabItemCollectionOrVideoAdapter {

    public TitleHeaderAdapter(LayoutInflater inflater, Tab tab, int heightImage) {
        super(inflater, tab, heightImage);
        // The image height is forced to 0 whatever value is passed in.
        this.heightImage = 0;
    }

    public TitleHeaderAdapter(LayoutInflater inflater, Tab tab, int heightImage, FexiableSetupTabItemHandler setUpTabItem) {
        super(inflater, tab, heightImage);
        this.heightImage = 0;
        // With a handler, clicks go through handleClickViewAll instead of opening a fragment here.
        this.setUpTabItem = setUpTabItem;
    }

    @Override
    public BaseHolder<TabItem> onCreateViewHolderInsideChild(ViewGroup parent, int viewType) {
        View view = inflater.inflate(getLayout(), parent, false);
        return new TitleHeaderViewHolder(view);
    }

    @Override
    public int getLayout() {
        return R.layout.item_title_modular;
    }

    @Override
    public String getTemplateName() {
        return "title modular";
    }

    @Override
    public boolean isModularHeader() {
        return true;
    }

    public class TitleHeaderViewHolder extends BaseHolder<TabItem> implements View.OnClickListener {

        private TextView textView, viewAll;

        public TitleHeaderViewHolder(View view) {
            super(view);
            setupTitleText(view);
            setupViewAll(view);
        }

        private void setupTitleText(View view) {
            textView = view.findViewById(R.id.labelTextView);
            textView.setTextColor(GetPropertiesApp.getTextNormal());
        }

        private void setupViewAll(View view) {
            viewAll = view.findViewById(R.id.labelRunningTime);
        }

        @Override
        public void bind(TabItem parent, int position) {
            super.bind(parent, position);

            // When the section is not found, the title and the view-all label keep whatever they
            // showed before.
            Tab sectionTab = LVATabUtilities.vidAppTabs.get(parent.getChildId());
            if (sectionTab != null) {
                textView.setText(sectionTab.getName());

                // View-all shows only when the section has more than 3 items; the title click
                // listener is set only in that case too, and cleared otherwise.
                if (sectionTab.getTabItems().size() > 3) { // must > 3
                    viewAll.setVisibility(View.VISIBLE);

                    FontHandler.setupFont(viewAll, LVAStyleFont.BODY2);
                    viewAll.setTextColor(GetPropertiesApp.getTextNormal());
                    viewAll.setOnClickListener(this);
                    textView.setOnClickListener(this);

                    String viewAllText = viewAll.getResources().getString(R.string.view_all_horizontal_scoll);
                    viewAll.setText(LVATabUtilities.getLocalizedString(viewAllText));
                } else {
                    // Only the title's listener is cleared; the hidden label keeps its listener,
                    // which cannot fire while the label is GONE.
                    viewAll.setVisibility(View.GONE);
                    textView.setOnClickListener(null);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // The title and the label share this handler, so no view id check is needed; nothing
            // happens until an item is bound.
            if (getData() == null) {
                return;
            }

            if (setUpTabItem != null) {
                // Both paths open the section with the same detail template.
                setUpTabItem.handleClickViewAll(getData(), "Videos (Collection Details Large Thumbnail No Button)");
            } else {
                // The section is only checked for existence here; the fragment itself is built
                // from the bound item.
                Tab sectionTab = LVATabUtilities.vidAppTabs.get(getData().getChildId());
                if (sectionTab != null) {
                    LVAFragment fragment = CollectionOrVideoTab.newInstance(getData(), "Videos (Collection Details Large Thumbnail No Button)");
                    String tabId = getData().getChildId();
                    // The second argument joins the fragment's class name with the section id, so
                    // it differs for each section.
                    TabLayoutNavigator.add(fragment, fragment.getClass().getName() + tabId);
                }
            }
        }
    }
}
