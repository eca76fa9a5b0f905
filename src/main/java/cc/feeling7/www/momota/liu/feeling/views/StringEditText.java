/*
 * Every constructor installs one extra input filter, which strips characters from each edit before
 * the edit is applied. The filter returns null when nothing was removed, which tells Android to
 * accept the input unchanged. Otherwise it returns only the kept characters.
 */
package cc.feeling7.www.momota.liu.feeling.views;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText for plain text: emoji and other symbol characters typed or pasted are dropped.
 */
public class StringEditText extends EditText {

    public StringEditText(Context context) {
        super(context);
        init();
    }

    public StringEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StringEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Added after the filters from XML (android:maxLength), which stay.
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                boolean changed = false;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    // Surrogate halves cover characters outside the basic plane, among them most
                    // emoji; OTHER_SYMBOL covers symbols such as ☺, so "a☺b" becomes "ab".
                    if (Character.isSurrogate(c) || Character.getType(c) == Character.OTHER_SYMBOL) {
                        changed = true;
                    } else {
                        kept.append(c);
                    }
                }
                // Returning kept instead of a subsequence of source means any spans on the pasted
                // text are not carried over.
                return changed ? kept : null;
            }
        };
        setFilters(filters);
    }
}
