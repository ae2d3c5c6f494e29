// Stand-in for React Native's ReactRootView: no JS host runs here, so it shows the component's name.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ReactRootView extends FrameLayout {

    private String jsModuleName;
    private Bundle appProperties;

    public ReactRootView(Context context) {
        super(context);
    }

    /**
     * React Native's version takes a ReactInstanceManager and runs the named JS component; this
     * stub takes none and only keeps the name and a copy of the properties, then shows the name in
     * a centred TextView.
     */
    public void startReactApplication(String moduleName, Bundle initialProperties) {
        jsModuleName = moduleName;
        appProperties = initialProperties == null ? null : new Bundle(initialProperties);
        TextView nameView = new TextView(getContext());
        nameView.setText(moduleName);
        nameView.setGravity(Gravity.CENTER);
        addView(nameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public String getJSModuleName() {
        return jsModuleName;
    }

    public Bundle getAppProperties() {
        return appProperties;
    }
}
