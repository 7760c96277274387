/*
 * Builds a PIN pad in code: a line of dots showing how many digits are entered, and a three-column
 * keypad. Digits collect in a buffer. When the buffer reaches PIN_LENGTH, the PIN is submitted to
 * the activity-scoped LockViewModel and the buffer is emptied for the next try. A false unlock
 * result makes an AppLockPasswordActivity host shake the dots.
 */
package com.app.booster.module.locker.assist;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.app.booster.R;

import app.core.LockViewModel;

/** Digit PIN input: a keypad; each full PIN of {@link #PIN_LENGTH} digits goes to the LockViewModel. */
public class PasswordAssistFragment extends Fragment {
    public static final int PIN_LENGTH = 4;
    private final StringBuilder digits = new StringBuilder();
    private TextView dotsView;
    private LockViewModel viewModel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Scoped to the activity, so the host and this fragment share one LockViewModel.
        viewModel = new ViewModelProvider(requireActivity()).get(LockViewModel.class);
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        dotsView = new TextView(requireContext());
        dotsView.setTextColor(Color.WHITE);
        dotsView.setTextSize(28);
        root.addView(dotsView);
        GridLayout keypad = new GridLayout(requireContext());
        keypad.setColumnCount(3);
        // Twelve keys fill four rows of three. Index 9 is a blank key whose empty tag onKey
        // ignores, and index 11 is delete.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", getString(R.string.lock_key_delete)};
        // 72 dp converted to pixels: at density 2.0 each key is 144 px square.
        int size = (int) (72 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < keys.length; i++) {
            TextView key = new TextView(requireContext());
            key.setText(keys[i]);
            // Delete is tagged with a fixed word rather than its translated label, so onKey can
            // recognise it in any language.
            key.setTag(i == 11 ? "delete" : keys[i]);
            key.setTextColor(Color.WHITE);
            key.setTextSize(24);
            key.setGravity(Gravity.CENTER);
            key.setOnClickListener(this::onKey);
            keypad.addView(key, new ViewGroup.LayoutParams(size, size));
        }
        root.addView(keypad);
        showDots();
        viewModel.getUnlockResult().observe(this, ok -> {
            if (!ok && getActivity() instanceof AppLockPasswordActivity) {
                ((AppLockPasswordActivity) getActivity()).startWrongAnimation(dotsView);
            }
        });
        return root;
    }

    private void onKey(View key) {
        String tag = (String) key.getTag();
        if ("delete".equals(tag)) {
            if (digits.length() > 0) {
                digits.deleteCharAt(digits.length() - 1);
            }
        } else if (!tag.isEmpty()) {
            digits.append(tag);
        }
        showDots();
        if (digits.length() == PIN_LENGTH) {
            String pin = digits.toString();
            // The buffer is emptied before submitting, so a wrong PIN leaves an empty row and the
            // next tap starts a new attempt.
            digits.setLength(0);
            showDots();
            viewModel.submit(pin);
        }
    }

    private void showDots() {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < PIN_LENGTH; i++) {
            // Filled dots for entered digits and hollow ones for the rest: with two digits entered
            // the text is ●●○○.
            dots.append(i < digits.length() ? '●' : '○');
        }
        dotsView.setText(dots);
    }
}
