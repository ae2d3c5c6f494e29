/*
 * Static helpers that set the details screen's expand arrow and its schedule and mark-complete
 * icons and labels. setIcon tints each icon with the app's text colour, and setLabel localizes
 * each label and colours it with the normal text colour. Callers pick the add or remove variant to
 * match the current state.
 */
package com.brideno.core.details_video;

import android.widget.ImageView;
import android.widget.TextView;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.helper.GetPropertiesApp;

/**
 * Icons and labels of the details screen's controls, in the app's text colours.
 */
public class CustomizedAppProperty {

    /**
     * An expanded description shows the arrow that collapses it, a collapsed one the arrow that
     * expands it.
     */
    public static void setIconExpand(ImageView imageView, boolean expanded) {
        // Unlike the icons set through setIcon, the arrow gets no colour filter, so it keeps the
        // drawable's own colours.
        imageView.setImageResource(expanded ? R.drawable.ic_arrow_collapse : R.drawable.ic_arrow_expand);
    }

    public static void setIconAddSchedule(ImageView imageView) {
        setIcon(imageView, R.drawable.ic_add_schedule);
    }

    public static void setLabelAddSchedule(TextView textView) {
        setLabel(textView, R.string.add_to_schedule);
    }

    public static void setIconAddComplete(ImageView imageView) {
        setIcon(imageView, R.drawable.ic_mark_complete);
    }

    public static void setLabelAddComplete(TextView textView) {
        setLabel(textView, R.string.mark_as_complete);
    }

    public static void setIconRemoveComplete(ImageView imageView) {
        setIcon(imageView, R.drawable.ic_marked_complete);
    }

    public static void setLabelRemoveComplete(TextView textView) {
        setLabel(textView, R.string.completed);
    }

    /**
     * setColorFilter with a plain colour paints every opaque pixel of the drawable in that colour.
     */
    private static void setIcon(ImageView imageView, int drawableRes) {
        imageView.setImageResource(drawableRes);
        imageView.setColorFilter(GetPropertiesApp.getColorText());
    }

    private static void setLabel(TextView textView, int stringRes) {
        // The resource is read through the text view's own context, so callers need not pass one.
        textView.setText(LVATabUtilities.getLocalizedString(textView.getContext().getString(stringRes)));
        textView.setTextColor(GetPropertiesApp.getTextNormal());
    }
}
