/*
 * EditText that appends its own InputFilter at construction and keeps the filters already present.
 * The filter builds the text an edit would produce and accepts the edit only if that text is empty
 * or fully matches mPattern. setInputRegex may replace the pattern at any time; text already in
 * the field is not re-checked.
 */
package com.fenvitia.BeanLifeShop.base.view.edit;

import android.content.Context;
import android.widget.EditText;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import java.util.regex.Pattern;

/**
 * EditText whose text must keep matching a regular expression: an edit after which the whole
 * text would no longer match is dropped. With no expression set, anything may be typed.
 */
public class RegexEditText extends EditText {

    /**
     * Null by default, and then every edit is accepted.
     */
    private Pattern mPattern;

    public RegexEditText(Context context) {
        this(context, null);
    }

    public RegexEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public RegexEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (mPattern == null) {
                    return null;
                }
                String destText = dest.toString();
                // The candidate text is dest with the range [dstart, dend) replaced by the
                // inserted part.
                String result = destText.substring(0, dstart) + source.subSequence(start, end) + destText.substring(dend);
                // An empty result is always allowed, so the field can be cleared even when the
                // pattern needs at least one character.
                if (result.isEmpty() || mPattern.matcher(result).matches()) {
                    return null;
                }
                // On rejection, returning the old text of a replaced range keeps it, and "" drops
                // a pure insert. With the pattern "\\d+" and the text "12", typing "a" gives
                // "12a", which does not match, so the filter returns "".
                return dend > dstart ? dest.subSequence(dstart, dend) : "";
            }
        };
        setFilters(filters);
    }

    public void setInputRegex(String regex) {
        // Compiled once here; an invalid expression throws PatternSyntaxException from this call.
        mPattern = regex == null ? null : Pattern.compile(regex);
    }

    public String getInputRegex() {
        return mPattern == null ? null : mPattern.pattern();
    }
}
