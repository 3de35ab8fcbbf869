package com.example.scwlyd.cth_wycgg.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Removes every character but Chinese characters from the watched EditText (a person's name).
 */
public class LimitInputTextWatcher implements TextWatcher {
    private static final String DEFAULT_REGEX = "[^\\u4E00-\\u9FA5]";
    private EditText et;

    public LimitInputTextWatcher(EditText et) {
        this.et = et;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String str = editable.toString();
        String filtered = str.replaceAll(DEFAULT_REGEX, "");
        if (!str.equals(filtered)) {
            // Detached while setting the text, so this change does not come back here.
            et.removeTextChangedListener(this);
            et.setText(filtered);
            et.setSelection(filtered.length());
            et.addTextChangedListener(this);
        }
    }
}
