package com.karumi.dexter.listener;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.karumi.dexter.R;

import i.d.a.c.y.o_2;
import i.d.a.c.y.p_2;

import java.util.ArrayList;

/**
 * Builds a Snackbar by hand under a parent found from the given view's ancestors, then queues it
 * with the shared manager.
 */
public class SnackbarUtils {
    public static void show(View view, String message, int duration, String buttonText, final View.OnClickListener clickListener, BaseTransientBottomBar.f<Snackbar> onDismissListener) {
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
            Context context = parentView.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            TypedArray attributes = context.obtainStyledAttributes(Snackbar.v);
            // Both ids default to -1 when the theme lacks the attribute. The mtrl layout is used
            // only when both resolve; otherwise the design layout is used.
            int backgroundColor = attributes.getResourceId(0, -1);
            int maxWidth = attributes.getResourceId(1, -1);
            attributes.recycle();
            SnackbarContentLayout contentLayout = (SnackbarContentLayout) inflater.inflate((backgroundColor != -1 && maxWidth != -1) ? R.layout.mtrl_layout_snackbar_include : R.layout.design_layout_snackbar_include, parentView, false);
            Snackbar snackbar = new Snackbar(context, parentView, contentLayout, contentLayout);
            ((SnackbarContentLayout) snackbar.c.getChildAt(0)).getMessageView().setText(message);
            snackbar.e = duration;
            // The action is set up only when both text and listener are given. Empty text hides
            // the action and clears its listener.
            if (buttonText != null && clickListener != null) {
                TextView actionView = ((SnackbarContentLayout) snackbar.c.getChildAt(0)).getActionView();
                if (!TextUtils.isEmpty(buttonText)) {
                    snackbar.u = true;
                    actionView.setVisibility(View.VISIBLE);
                    actionView.setText(buttonText);
                    actionView.setOnClickListener(new o_2(snackbar, clickListener));
                } else {
                    actionView.setVisibility(View.GONE);
                    actionView.setOnClickListener(null);
                    snackbar.u = false;
                }
            }
            if (onDismissListener != null) {
                // The listener list is created on first use.
                if (snackbar.m == null) {
                    snackbar.m = new ArrayList();
                }
                snackbar.m.add(onDismissListener);
            }
            // Hand the snackbar to the shared manager, updating it if already queued or shown
            p_2 sSnackbarManager = p_2.b();
            int snackbarDuration = snackbar.i();
            p_2.b callback = snackbar.o;
            Object lock = sSnackbarManager.a;
            // Every manager field is read and written under its lock.
            synchronized (lock) {
                // If this snackbar is already the current record, only its duration changes. Its
                // pending handler messages are removed before g is called with it.
                if (sSnackbarManager.c(callback)) {
                    p_2.c currentRecord = sSnackbarManager.c;
                    currentRecord.b = snackbarDuration;
                    sSnackbarManager.b.removeCallbacksAndMessages(currentRecord);
                    sSnackbarManager.g(sSnackbarManager.c);
                } else {
                    // Otherwise it becomes or updates the next record. The current one is cleared
                    // and h is called unless there is none or a(current, 4) returns true.
                    if (sSnackbarManager.d(callback)) {
                        sSnackbarManager.d.b = snackbarDuration;
                    } else {
                        sSnackbarManager.d = new p_2.c(snackbarDuration, callback);
                    }
                    p_2.c currentRecord = sSnackbarManager.c;
                    if (currentRecord == null || !sSnackbarManager.a(currentRecord, 4)) {
                        sSnackbarManager.c = null;
                        sSnackbarManager.h();
                    }
                }
            }
            return;
        }
        // Reached when no CoordinatorLayout or FrameLayout ancestor exists, including when view is
        // null.
        throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
    }
}
