package com.karumi.dexter.listener;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

/**
 * Builds a Snackbar under a parent found from the given view's ancestors, then queues it with the
 * shared manager.
 */
public class SnackbarUtils {
    public static void show(View view, String message, int duration, String buttonText, final View.OnClickListener clickListener, BaseTransientBottomBar.BaseCallback<Snackbar> onDismissListener) {
        // Walk up the hierarchy to the nearest CoordinatorLayout or the window's content FrameLayout
        ViewGroup parentView = null;
        // A CoordinatorLayout or the content FrameLayout ends the walk. Any other FrameLayout is
        // kept as a fallback while the walk goes on, so the highest such FrameLayout wins.
        while (true) {
            if (view instanceof CoordinatorLayout) {
                parentView = (ViewGroup) view;
                break;
            } else if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    parentView = (ViewGroup) view;
                    break;
                } else {
                    parentView = (ViewGroup) view;
                }
            }
            if (view != null) {
                ViewParent parent = view.getParent();
                // The root's parent is not a View, so the walk ends there.
                view = (View) (parent instanceof View ? parent : null);
            }
            if (view == null) {
                break;
            }
        }
        if (parentView != null) {
            Snackbar snackbar = Snackbar.make(parentView, message, duration);
            // The action is set up only when both text and listener are given. Empty text hides
            // the action and clears its listener.
            if (buttonText != null && clickListener != null) {
                snackbar.setAction(buttonText, clickListener);
            }
            if (onDismissListener != null) {
                snackbar.addCallback(onDismissListener);
            }
            // Hand the snackbar to the shared manager, updating it if already queued or shown
            snackbar.show();
            return;
        }
        // Reached when no CoordinatorLayout or FrameLayout ancestor exists, including when view is
        // null.
        throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
    }
}
