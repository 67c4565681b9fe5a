package com.telvatix.common.phoneNumberFormat;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.lang.ref.WeakReference;

/**
 * Formats the digits typed into an EditText as a US number while typing: "(123", "(123) 456",
 * "(123) 456-7890". Separators are only put in front of a following digit, so deleting never
 * gets stuck on one. At most ten digits are kept; an eleven-digit number starting with the
 * country code 1 loses that 1.
 */
public class UsPhoneNumberFormatter implements TextWatcher {

    private static final int MAX_DIGITS = 10;

    private final WeakReference<EditText> mEditText;
    private boolean mFormatting = false;

    public UsPhoneNumberFormatter(WeakReference<EditText> editText) {
        mEditText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The replace below calls this watcher again.
        if (mFormatting) {
            return;
        }
        String formatted = format(s.toString());
        if (formatted.equals(s.toString())) {
            return;
        }
        mFormatting = true;
        s.replace(0, s.length(), formatted);
        mFormatting = false;

        EditText editText = mEditText.get();
        if (editText != null) {
            editText.setSelection(editText.getText().length());
        }
    }

    private static String format(String text) {
        String digits = text.replaceAll("[^0-9]", "");
        if (digits.length() > MAX_DIGITS && digits.startsWith("1")) {
            digits = digits.substring(1);
        }
        if (digits.length() > MAX_DIGITS) {
            digits = digits.substring(0, MAX_DIGITS);
        }

        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 0) {
                formatted.append('(');
            } else if (i == 3) {
                formatted.append(") ");
            } else if (i == 6) {
                formatted.append('-');
            }
            formatted.append(digits.charAt(i));
        }
        return formatted.toString();
    }
}
