/*
 * Shows a tooltip for one anchor view as a PopupWindow dropped just below it. The popup and its
 * TextView are built on the first call and reused by every later call.
 */
package androidx.appcompat.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Tooltip of a view: c shows its text in a popup below the view.
 */
public final class m1_2 {
    public final View anchor;
    public final CharSequence text;
    private PopupWindow popup;

    public m1_2(View anchor, CharSequence text) {
        this.anchor = anchor;
        this.text = text;
    }

    /** Shows the tooltip; fromTouch tells that a long press rather than a hover asked for it. */
    public void c(boolean fromTouch) {
        // Built only once, so every later call shows the text given to the constructor.
        if (popup == null) {
            TextView label = new TextView(anchor.getContext());
            label.setText(text);
            popup = new PopupWindow(label, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Skipping a popup that is already showing means repeated calls do not show it a second
        // time.
        if (!popup.isShowing()) {
            popup.showAsDropDown(anchor);
        }
    }
}
