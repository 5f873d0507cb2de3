/*
 * Stand-in for the ExpandableLinearLayout library, which can't be had here: a vertical
 * LinearLayout that shows and hides its content. It starts as its layout's android:visibility
 * says; expanded means visible.
 */
package com.github.aakira.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ExpandableLinearLayout extends LinearLayout {

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public boolean isExpanded() {
        return getVisibility() == VISIBLE;
    }

    public void expand() {
        setVisibility(VISIBLE);
    }

    public void collapse() {
        setVisibility(GONE);
    }

    public void toggle() {
        if (isExpanded()) {
            collapse();
        } else {
            expand();
        }
    }

    /** Measures the content again after it changed. */
    public void initLayout() {
        requestLayout();
    }
}
