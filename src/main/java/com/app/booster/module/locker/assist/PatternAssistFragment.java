/*
 * Draws a square 3×3 dot grid in a custom view and turns a finger stroke into the string of dot
 * indexes touched, in order. Each touch event adds any dot under the finger. Lifting the finger
 * submits the string to the activity-scoped LockViewModel and clears the stroke. The fragment
 * observes unlock results and has an AppLockPasswordActivity host shake the view on a false one;
 * refreshPathVisibility applies LockManager's hide-path option.
 */
package com.app.booster.module.locker.assist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;

import app.core.LockManager;
import app.core.LockViewModel;

/** Pattern input: a 3×3 grid of dots; the dots joined in order (their indexes 0-8) go to the LockViewModel. */
public class PatternAssistFragment extends Fragment {
    private PatternView patternView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LockViewModel viewModel = new ViewModelProvider(requireActivity()).get(LockViewModel.class);
        patternView = new PatternView(requireContext());
        // Listener has one method that takes the pattern string, so the view model's submit fits
        // as a method reference.
        patternView.listener = viewModel::submit;
        refreshPathVisibility();
        viewModel.getUnlockResult().observe(this, ok -> {
            if (!ok && getActivity() instanceof AppLockPasswordActivity) {
                ((AppLockPasswordActivity) getActivity()).startWrongAnimation(patternView);
            }
        });
        return patternView;
    }

    /** Shows or hides the drawn path as the "hide pattern path" option says. */
    public void refreshPathVisibility() {
        // Does nothing until onCreateView has built the view.
        if (patternView != null) {
            patternView.pathHidden = LockManager.getInstance().isPathHidden();
            patternView.invalidate();
        }
    }

    static class PatternView extends View {
        interface Listener {
            void onPattern(String pattern);
        }

        private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final List<Integer> cells = new ArrayList<>();
        private float touchX;
        private float touchY;
        boolean pathHidden;
        Listener listener;

        PatternView(Context context) {
            super(context);
            dotPaint.setColor(Color.WHITE);
            linePaint.setColor(Color.WHITE);
            linePaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Both sides take the width, which keeps the view square.
            int size = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            setMeasuredDimension(size, size);
        }

        private float cell() {
            // Dot i sits in column i % 3 and row i / 3 of three equal cells, and the grid is
            // centred in the view. For a 300×300 view, cell is 100, so dot 4 is at (150, 150) and
            // dot 8 at (250, 250).
            return Math.min(getWidth(), getHeight()) / 3f;
        }

        private float cx(int i) {
            return (getWidth() - 3 * cell()) / 2 + (i % 3 + 0.5f) * cell();
        }

        private float cy(int i) {
            return (getHeight() - 3 * cell()) / 2 + (i / 3 + 0.5f) * cell();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            touchX = event.getX();
            touchY = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    cells.clear();
                    // fall through: the first dot may be under the finger
                case MotionEvent.ACTION_MOVE:
                    for (int i = 0; i < 9; i++) {
                        // A dot joins when the finger is within 0.3 of a cell of its centre (30 px
                        // for a 100 px cell). The contains check keeps each dot to one entry, and
                        // a dot the finger crosses between two samples is not added.
                        if (!cells.contains(i) && Math.hypot(touchX - cx(i), touchY - cy(i)) < cell() * 0.3) {
                            cells.add(i);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // A tap on no dot sends nothing. Otherwise, dots 0, 1, 2 and 5 give the string
                    // "0125".
                    if (!cells.isEmpty() && listener != null) {
                        StringBuilder pattern = new StringBuilder();
                        for (int i : cells) {
                            pattern.append(i);
                        }
                        listener.onPattern(pattern.toString());
                    }
                    cells.clear();
                    break;
                default:
                    break;
            }
            invalidate();
            // Claiming the event keeps the MOVE and UP events coming after DOWN.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (int i = 0; i < 9; i++) {
                // Touched dots are drawn larger unless the path is hidden, so a hidden pattern
                // leaves no trace.
                canvas.drawCircle(cx(i), cy(i), cell() * (cells.contains(i) && !pathHidden ? 0.15f : 0.08f), dotPaint);
            }
            if (pathHidden || cells.isEmpty()) {
                return;
            }
            for (int k = 1; k < cells.size(); k++) {
                canvas.drawLine(cx(cells.get(k - 1)), cy(cells.get(k - 1)), cx(cells.get(k)), cy(cells.get(k)), linePaint);
            }
            int last = cells.get(cells.size() - 1);
            // The last segment runs from the newest dot to the finger. After UP, cells is empty,
            // so no lines remain.
            canvas.drawLine(cx(last), cy(last), touchX, touchY, linePaint);
        }
    }
}
