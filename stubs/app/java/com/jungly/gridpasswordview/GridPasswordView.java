// Small working replacement for the GridPasswordView library (com.jungly:gridPasswordView, not served):
// a row of cells (app:gpvPasswordLength, default 6) over one input field; getPassWord, togglePasswordVisibility.
package com.jungly.gridpasswordview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GridPasswordView extends FrameLayout {

    private TextView[] cells;
    private EditText input;
    private boolean passwordVisible;

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int length = 6;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                // Only gpvPasswordLength is read, under any namespace; the library also styles the
                // view from its other gpv attributes (text colour and size, line and grid colour,
                // password type and mask), which this stub ignores.
                if ("gpvPasswordLength".equals(attrs.getAttributeName(i))) {
                    length = attrs.getAttributeIntValue(i, length);
                }
            }
        }
        LinearLayout row = new LinearLayout(context);
        cells = new TextView[length];
        for (int i = 0; i < length; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.BLACK);
            cell.setBackgroundColor(i % 2 == 0 ? Color.WHITE : Color.LTGRAY);
            row.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            cells[i] = cell;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        input = new EditText(context);
        input.setBackgroundColor(Color.TRANSPARENT);
        input.setTextColor(Color.TRANSPARENT);
        input.setCursorVisible(false);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only redraws the cells; the library also reports each change and a completed
                // entry to an OnPasswordChangedListener, which this stub has no way to set.
                showCells();
            }
        });
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void showCells() {
        String text = input.getText().toString();
        for (int i = 0; i < cells.length; i++) {
            if (i < text.length()) {
                cells[i].setText(passwordVisible ? String.valueOf(text.charAt(i)) : "\u25CF");
            } else {
                cells[i].setText("");
            }
        }
    }

    public String getPassWord() {
        return input.getText().toString();
    }

    public void togglePasswordVisibility() {
        passwordVisible = !passwordVisible;
        showCells();
    }
}
