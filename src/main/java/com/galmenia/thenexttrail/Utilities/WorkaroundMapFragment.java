/*
 * Wraps the map fragment in a transparent full-size overlay that reports the first finger down and
 * the last finger up to a listener. The overlay passes every event on through the normal dispatch,
 * so the map still gets all gestures and the listener only observes them.
 */
package com.galmenia.thenexttrail.Utilities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.SupportMapFragment;

public class WorkaroundMapFragment extends SupportMapFragment {
    /**
     * Notified when a touch on the map starts or ends.
     */
    public interface TouchListener {
        void onTouch();
    }

    /**
     * Must be set before the first touch, since dispatchTouchEvent calls it without a null check.
     */
    public TouchListener touchListener;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The map fragment's view is cast to ViewGroup so the overlay can be added as a child.
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        View touchInterceptLayout = new TouchInterceptLayout(getActivity());
        // The overlay is added as the last child and fills the parent, so it
        // is drawn above the map and sees each touch first.
        touchInterceptLayout.setBackgroundColor(ContextCompat.getColor(layoutInflater.getContext(), android.R.color.transparent));
        ((ViewGroup) view).addView(touchInterceptLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public final class TouchInterceptLayout extends FrameLayout {

        public TouchInterceptLayout(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public final boolean dispatchTouchEvent(MotionEvent event) {
            // getAction() is not masked, so only the first pointer down and last pointer up match;
            // moves, cancels and extra pointers pass through without a call.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchListener.onTouch();
                    break;
                case MotionEvent.ACTION_UP:
                    touchListener.onTouch();
                    break;
            }
            // Always dispatches normally afterwards, so the listener never consumes or blocks an
            // event.
            return super.dispatchTouchEvent(event);
        }
    }
}
