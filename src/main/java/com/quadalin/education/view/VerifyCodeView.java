/*
 * Shows a row of six bordered digit boxes with a transparent, cursorless number EditText stretched
 * over them, so taps and typing go to the hidden field. On each text change, the watcher copies
 * one character into each box and tells the listener whether the code is complete. getEditContent
 * returns the raw typed text.
 */
package com.quadalin.education.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 验证码输入框：透明输入框盖在一排数字格上
 */
public class VerifyCodeView extends LinearLayout {

    /**
     * Sets both the number of boxes and the EditText's length limit, so the watcher never sees
     * more characters than there are boxes.
     */
    public static final int CODE_LENGTH = 6;

    private EditText editText;
    private TextView[] textViews = new TextView[CODE_LENGTH];
    private InputCompleteListener inputCompleteListener;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        float density = getResources().getDisplayMetrics().density;
        int match = ViewGroup.LayoutParams.MATCH_PARENT;
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        FrameLayout frame = new FrameLayout(context);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            tv.setTextColor(Color.BLACK);
            GradientDrawable box = new GradientDrawable();
            // The stroke is at least one pixel, because a density below 1 would truncate to 0.
            box.setStroke(Math.max(1, (int) density), Color.GRAY);
            box.setCornerRadius(4 * density);
            tv.setBackground(box);
            // A zero width with weight 1 shares the row equally among the boxes, and the height is
            // 45dp converted to pixels.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, (int) (45 * density), 1);
            lp.setMargins((int) (4 * density), 0, (int) (4 * density), 0);
            row.addView(tv, lp);
            textViews[i] = tv;
        }
        frame.addView(row, new FrameLayout.LayoutParams(match, wrap));

        editText = new EditText(context);
        editText.setBackgroundColor(Color.TRANSPARENT);
        // Transparent text and a hidden cursor conceal the real input, which leaves the boxes as
        // the only visible digits.
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The filter cuts pasted text to the limit, so at most six characters reach the boxes.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                for (int i = 0; i < CODE_LENGTH; i++) {
                    // Boxes past the typed length are cleared, so deleting a digit empties its
                    // box: with "123", boxes 4 to 6 show nothing.
                    textViews[i].setText(i < text.length() ? String.valueOf(text.charAt(i)) : "");
                }
                if (inputCompleteListener != null) {
                    if (text.length() == CODE_LENGTH) {
                        inputCompleteListener.inputComplete();
                    } else {
                        inputCompleteListener.invalidContent();
                    }
                }
            }
        });
        // Because it is added after the row, the EditText lies on top in the FrameLayout and
        // receives the touches.
        frame.addView(editText, new FrameLayout.LayoutParams(match, match));
        addView(frame, new LinearLayout.LayoutParams(match, wrap));
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    public String getEditContent() {
        return editText.getText().toString();
    }

    public interface InputCompleteListener {

        void inputComplete();

        void invalidContent();
    }
}
