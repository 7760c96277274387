/*
 * Sets or checks the app lock's security question and answer. By default the screen runs in setup
 * mode: the user picks one of eight questions from a dropdown and types an answer, and the
 * question index is saved with the trimmed answer through AppConfig. When the launching intent
 * carries a certain extra, it runs in reset mode instead. There the saved question is shown fixed,
 * and a matching answer opens the lock-setting screen, finishes a running verify screen and closes
 * this one. onCreate must run loadData before initViews, since the views are filled from the
 * question array and the saved pair.
 */
package com.app.booster.module.locker;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.app.booster.R;
import com.app.booster.activity.LiangZiWFLockSetActivity;
import com.app.booster.activity.LiangZiWFLockVerifyActivity;
import com.app.booster.base.BaseActivity;
import com.google.android.material.textfield.TextInputLayout;

import app.core.AppConfig;
import app.core.PermissionChecker2;
import app.core.StringDecoder;
import app.core.ToastUtils;

public class LockerAnswerSetActivity extends BaseActivity implements View.OnClickListener {
    private TextView bottomButton;
    /**
     * Question texts in dropdown order; a saved pair's first value indexes this array, so the
     * order ties stored indices to their questions.
     */
    private String[] questions;
    private EditText answerEdit;
    /**
     * Index of the chosen question; 0 matches the birth question shown by default when nothing is
     * saved.
     */
    private int selectedIndex = 0;
    private TextInputLayout answerLayout;
    /**
     * Pair from AppConfig: first is the question index and second the answer text; null when none
     * is saved.
     */
    private Pair<Integer, String> savedAnswer;
    /**
     * True when the intent carries the reset extra; it switches the bottom button from saving to
     * checking.
     */
    private boolean resetMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_FF4378F8));
        setContentView(R.layout.activity_locker_answer_set);
        loadData();
        initViews();
    }

    private void loadData() {
        questions = new String[]{getString(R.string.locker_question_birth),
                getString(R.string.locker_question_dad),
                getString(R.string.locker_question_mom),
                getString(R.string.locker_question_luck_no),
                getString(R.string.locker_question_teacher),
                getString(R.string.locker_question_sport),
                getString(R.string.locker_question_fruit),
                getString(R.string.locker_question_star)};
        savedAnswer = AppConfig.getSecurityQuestion();
    }

    private void initViews() {
        findViewById(R.id.back_btn).setOnClickListener(this::onBackClick);
        bottomButton = findViewById(R.id.bottom_button);
        answerLayout = findViewById(R.id.et_layout);
        bottomButton.setOnClickListener(this);
        answerEdit = findViewById(R.id.et_answer);
        AutoCompleteTextView textView = findViewById(R.id.filled_exposed_dropdown);
        answerEdit.setFocusable(true);
        answerEdit.requestFocus();
        answerEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s1, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence text, int start, int before, int count) {
                // True when the trimmed text is non-empty: "  " leaves the button disabled, while
                // " a " enables it.
                boolean empty = !TextUtils.isEmpty(text.toString().trim());
                getBottomButton(LockerAnswerSetActivity.this).setEnabled(empty);
                // In reset mode, a wrong-answer error is cleared as soon as the user edits the
                // answer.
                if (isResetMode(LockerAnswerSetActivity.this)) {
                    getAnswerLayout(LockerAnswerSetActivity.this).setError(null);
                }
            }

            @Override
            public final void afterTextChanged(Editable s1) {

            }
        });
        // Reset mode shows the saved question and offers no dropdown, since no adapter is attached
        // in this branch; it reads savedAnswer.first, so a stored pair is expected.
        if (getIntent().hasExtra(StringDecoder.decode(""))) {
            resetMode = true;
            ((TextView) this.findViewById(R.id.title_text)).setText(R.string.forget_the_password);
            ((TextView) this.findViewById(R.id.top_tip)).setText(R.string.security_question);
            ((TextInputLayout) this.findViewById(R.id.question_layout)).setEndIconVisible(false);
            bottomButton.setText(R.string.reset_lock_answer);
            textView.setText((CharSequence) questions[savedAnswer.first]);
            // Turns on the error area that onClick fills after a wrong answer.
            answerLayout.setErrorEnabled(true);
        } else {
            if (savedAnswer != null) {
                // Prefills the stored answer with the cursor at its end; for the pair (3, "7") the
                // fourth question is shown, the box holds "7", the cursor sits at 1 and
                // selectedIndex becomes 3.
                answerEdit.setText(savedAnswer.second);
                answerEdit.setSelection(savedAnswer.second.length());
                textView.setText((CharSequence) questions[savedAnswer.first]);
                selectedIndex = savedAnswer.first;
            } else {
                textView.setText(getString(R.string.locker_question_birth));
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                    R.layout.layout_security_question_item, questions);
            adapter.setDropDownViewResource(R.layout.layout_security_question_item);
            textView.setAdapter(adapter);
            // Only a pick from the list changes selectedIndex; the text shown in the field alone
            // does not.
            textView.setOnItemClickListener(this::onQuestionSelected);
        }
    }

    private void onQuestionSelected(AdapterView parent, View view, int i, long id) {
        selectedIndex = i;
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * These static accessors let the anonymous text watcher reach the private fields.
     */
    public static TextView getBottomButton(LockerAnswerSetActivity lockerAnswerSetActivity) {
        return lockerAnswerSetActivity.bottomButton;
    }

    public static boolean isResetMode(LockerAnswerSetActivity lockerAnswerSetActivity) {
        return lockerAnswerSetActivity.resetMode;
    }

    public static TextInputLayout getAnswerLayout(LockerAnswerSetActivity lockerAnswerSetActivity) {
        return lockerAnswerSetActivity.answerLayout;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bottom_button) {
            // Trimmed the same way as when saving, so stored and typed answers compare without
            // outer spaces.
            String answer = answerEdit.getText().toString().trim();
            if (TextUtils.isEmpty(answer)) {
                ToastUtils.show(StringDecoder.decode(""));
            } else if (resetMode) {
                // An exact, case-sensitive match against the stored answer.
                if (TextUtils.equals(answer, savedAnswer.second)) {
                    startActivity(new Intent(this, LiangZiWFLockSetActivity.class));
                    // Also closes the verify screen if it is running, so only the lock-setting
                    // screen stays open from this flow.
                    if (PermissionChecker2.isActivityRunning(LiangZiWFLockVerifyActivity.class)) {
                        PermissionChecker2.getActivity(LiangZiWFLockVerifyActivity.class).finish();
                    }
                    finish();
                } else {
                    answerLayout.setError(StringDecoder.decode(""));
                }
            } else {
                // Saving replaces any earlier pair with the chosen index and the trimmed answer.
                AppConfig.saveSecurityQuestion(new Pair<>(selectedIndex, answer));
                ToastUtils.show(getString(R.string.lock_answer_set_success));
                finish();
            }
        }
    }
}
