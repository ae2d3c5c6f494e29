package com.brideno.refactor.adapter.handler;

import androidx.recyclerview.widget.DiffUtil;

import com.brideno.browse.AudioDownloadedTab;
import com.brideno.core.TabItem;

import java.util.List;
import java.util.Objects;

/**
 * Compares two lists of rows. A row is the same row when it is of the same kind and points at the
 * same child in the same tab (an audio row also at the same file); divider rows (tab id
 * "divider") match each other. Its content is unchanged when it shows the same title and
 * thumbnail.
 */
public class TabItemDiffCallback extends DiffUtil.Callback {

    private final List<TabItem> oldList;
    private final List<TabItem> newList;

    public TabItemDiffCallback(List<TabItem> oldList, List<TabItem> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        TabItem oldItem = oldList.get(oldItemPosition);
        TabItem newItem = newList.get(newItemPosition);
        // Two null rows count as the same row; a null row and a non-null row never do.
        if (oldItem == null || newItem == null) {
            return oldItem == newItem;
        }
        // getClass compares exact runtime classes, so a subclass row never matches a row of its
        // parent class.
        if (oldItem.getClass() != newItem.getClass()
                || !oldItem.getTabId().equals(newItem.getTabId())
                || !oldItem.getChildId().equals(newItem.getChildId())) {
            return false;
        }
        // Non-audio rows match at this point. Audio rows must also name the same file, and two
        // null ids count as equal.
        return !(oldItem instanceof AudioDownloadedTab.AudioTabItem)
                || Objects.equals(((AudioDownloadedTab.AudioTabItem) oldItem).getIdResourced(),
                ((AudioDownloadedTab.AudioTabItem) newItem).getIdResourced());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        TabItem oldItem = oldList.get(oldItemPosition);
        TabItem newItem = newList.get(newItemPosition);
        if (oldItem == null || newItem == null) {
            return oldItem == newItem;
        }
        // Only the title and the medium thumbnail are compared, so a change to anything else does
        // not rebind the row.
        return oldItem.getItemNameOrTitle().equals(newItem.getItemNameOrTitle())
                && oldItem.getThumbnailURI("medium").equals(newItem.getThumbnailURI("medium"));
    }
}
