/*
 * Appends to an EditText's filters one that admits only characters in U+4E00–U+9FA5, ASCII letters
 * and digits. An insert made only of allowed characters passes unchanged; otherwise each
 * disallowed character is removed.
 */
package com.fenvitia.BeanLifeShop.base.view.edit;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Keeps names free of special characters: only Chinese characters, letters and digits get
 * through.
 */
public class CharInpputFilterUtil {

    /**
     * The trailing * lets a whole inserted chunk, or an empty one, be checked in one match.
     */
    private static final Pattern ALLOWED = Pattern.compile("[\\u4e00-\\u9fa5a-zA-Z0-9]*");

    /**
     * Adds the filter to the field's existing filters.
     */
    public static void setEditTextInhibitInputSpeChat(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                CharSequence input = source.subSequence(start, end);
                if (ALLOWED.matcher(input).matches()) {
                    // Null accepts the insert exactly as given.
                    return null;
                }
                StringBuilder kept = new StringBuilder();
                for (int i = 0; i < input.length(); i++) {
                    // Each char is tested alone, so "a-1" becomes "a1", and both chars of a
                    // surrogate pair fail the match and are dropped.
                    String c = String.valueOf(input.charAt(i));
                    if (ALLOWED.matcher(c).matches()) {
                        kept.append(c);
                    }
                }
                return kept.toString();
            }
        };
        // Copied into an array one longer, so the filters already set stay in force ahead of the
        // new one.
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }
}
