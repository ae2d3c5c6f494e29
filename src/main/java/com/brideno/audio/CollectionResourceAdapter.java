/*
 * Lists a collection's files as rows, each showing the file type upper-cased in a badge and the
 * title in the colour given at construction. Every row listens for taps on its whole area and
 * hands the resource it shows to openResource of the base adapter, which either offers the
 * purchase or calls the listener method for that file type.
 */
package com.brideno.audio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brideno.core.R;
import com.brideno.core.Resource;
import com.brideno.core.Tab;
import com.brideno.core.base.BaseHolder;

import java.util.Locale;

/**
 * One row per file: its type in a badge and its title in the given text colour.
 */
public class CollectionResourceAdapter extends BaseResourceAdapter {

    /**
     * A colour value, not a resource id, since bind passes it straight to setTextColor; every row
     * uses the same one.
     */
    private final int textColor;

    public CollectionResourceAdapter(LayoutInflater inflater, int textColor, OnItemClickListener listener, Tab tab) {
        super(inflater, listener, tab);
        this.textColor = textColor;
    }

    @Override
    public int getLayout() {
        return R.layout.item_collection_resource;
    }

    @Override
    public String getTemplateName() {
        return "";
    }

    @Override
    public BaseHolder<Resource> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView adds the row to the parent
        // itself.
        return new ResourceHolder(inflater.inflate(getLayout(), parent, false));
    }

    class ResourceHolder extends BaseHolder<Resource> implements View.OnClickListener {

        private final TextView type;
        private final TextView title;

        ResourceHolder(View itemView) {
            super(itemView);
            type = itemView.findViewById(R.id.resource_type);
            title = itemView.findViewById(R.id.resource_title);
            // The whole row is the tap target, not just the badge or the title.
            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(Resource item, int index) {
            super.bind(item, index);
            // Locale.US keeps the badge the same on every device, so a type like "pdf" becomes
            // "PDF" even under locales with other casing rules.
            type.setText(item.getType().toUpperCase(Locale.US));
            title.setText(item.getTitle());
            title.setTextColor(textColor);
        }

        @Override
        public void onClick(View v) {
            // Passes the resource this holder is showing, so a recycled row opens whatever it was
            // last bound to.
            openResource(getData());
        }
    }
}
