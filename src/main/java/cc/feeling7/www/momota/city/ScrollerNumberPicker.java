package cc.feeling7.www.momota.city;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

/**
 * A wheel of texts; the texts are set with setData.
 */
public class ScrollerNumberPicker extends NumberPicker {
    private String[] data = new String[0];

    public ScrollerNumberPicker(Context context) {
        super(context);
        init();
    }

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The wheel is only scrolled, never typed into.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
    }

    /** Replaces the texts and selects the first. */
    public void setData(List<String> items) {
        data = items.toArray(new String[items.size()]);
        // The old texts must go before the range shrinks below their count.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(data.length - 1, 0));
        setDisplayedValues(data.length > 0 ? data : null);
        setValue(0);
    }

    /** The selected text, or "" when there is none. */
    public String getSelectedText() {
        return data.length > 0 ? data[getValue()] : "";
    }
}
