/*
 * Declares a panel contract that reports a state and can be opened or closed, plus layout params
 * that add a gravity to margin params. Gravity comes from XML attributes, from a default of
 * vertical centre and start, or from a source being copied.
 */
package app.panel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.appcompat.R;

public abstract class SlidingPanel {

    public interface PanelListener {
        void onPanelEvent();
    }

    public abstract int getState();

    public abstract void setOpen(boolean open);

    public abstract void close();

    public static class PanelLayoutParams extends ViewGroup.MarginLayoutParams {
        public int gravity = 0;

        public PanelLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);

            // The TypedArray must be recycled once read, which happens two lines below.
            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.ActionBarLayout);
            // Gravity is read from index 0 of R.styleable.ActionBarLayout, and NO_GRAVITY is used
            // when the attribute is absent.
            this.gravity = a.getInt(0, Gravity.NO_GRAVITY);
            a.recycle();
        }

        public PanelLayoutParams() {
            super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Code-built params wrap content and default to vertically centred, start-aligned
            // placement.
            this.gravity = Gravity.CENTER_VERTICAL | Gravity.START;
        }

        /**
         * Copy constructor.
         */
        public PanelLayoutParams(PanelLayoutParams source) {
            // The cast selects the MarginLayoutParams constructor, so margins are copied along
            // with width and height.
            super((ViewGroup.MarginLayoutParams) source);
            this.gravity = source.gravity;
        }

        public PanelLayoutParams(ViewGroup.LayoutParams source) {
            // Only width and height are taken; gravity keeps its initial 0, which equals
            // Gravity.NO_GRAVITY.
            super(source);
        }
    }
}
