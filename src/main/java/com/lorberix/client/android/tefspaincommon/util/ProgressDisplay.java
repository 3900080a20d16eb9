package com.lorberix.client.android.tefspaincommon.util;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Swaps a screen's progress view for its content once the content has loaded: the progress view
 * is hidden (GONE) and the content views are shown (VISIBLE, fading in). The content views are the
 * ones given to the constructor plus the optional one given to {@link #show(View, int, int)}.
 */
public class ProgressDisplay {

    /** Told once the content has been swapped in. */
    public interface OnSwitchListener {
        void onSwitch();
    }

    private static final long FADE_MILLIS = 300;

    private final int[] contentIds;
    private OnSwitchListener onSwitchListener;

    /**
     * @param contentIds the views that replace the progress view
     */
    public ProgressDisplay(int... contentIds) {
        this.contentIds = contentIds != null ? contentIds : new int[0];
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        this.onSwitchListener = listener;
    }

    /**
     * Hides the progress view and shows the content views found under the root view. Nothing
     * happens without a root view (a fragment whose view is gone).
     */
    public void show(View root, int progressId) {
        show(root, progressId, View.NO_ID);
    }

    /**
     * As {@link #show(View, int)}, with one more content view to show (NO_ID or one of the
     * constructor's ids for none).
     */
    public void show(View root, int progressId, int contentId) {
        if (root == null) {
            return;
        }
        View progress = root.findViewById(progressId);
        if (progress != null) {
            progress.clearAnimation();
            progress.setVisibility(View.GONE);
        }
        for (int id : contentIds) {
            reveal(root.findViewById(id));
        }
        if (contentId != View.NO_ID && !contains(contentIds, contentId)) {
            reveal(root.findViewById(contentId));
        }
        if (onSwitchListener != null) {
            onSwitchListener.onSwitch();
        }
    }

    private static void reveal(View view) {
        if (view == null) {
            return;
        }
        boolean wasVisible = view.getVisibility() == View.VISIBLE;
        view.setVisibility(View.VISIBLE);
        if (!wasVisible) {
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(FADE_MILLIS);
            view.startAnimation(fadeIn);
        }
    }

    private static boolean contains(int[] ids, int id) {
        for (int i : ids) {
            if (i == id) {
                return true;
            }
        }
        return false;
    }
}
