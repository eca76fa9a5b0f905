package cc.feeling7.www.momota.zhong.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import cc.feeling7.www.momota.liu.feeling.tools.ToastUtils;

/**
 * Keeps an EditText within maxLen, a Chinese (non-ASCII) character counting 2, and drops the
 * characters matching rejectRegex (may be null). Either cut is told with toastMsg.
 */
public class Textwatch implements TextWatcher {

    private EditText editText;
    private int maxLen;
    private Context context;
    private String rejectRegex;
    private String toastMsg;

    public Textwatch(EditText editText, int maxLen, Context context, String rejectRegex, String toastMsg) {
        this.editText = editText;
        this.maxLen = maxLen;
        this.context = context;
        this.rejectRegex = rejectRegex;
        this.toastMsg = toastMsg;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String kept = rejectRegex == null ? text : text.replaceAll(rejectRegex, "");
        int len = 0;
        int end = 0;
        while (end < kept.length()) {
            len += kept.charAt(end) > 127 ? 2 : 1;
            if (len > maxLen) {
                break;
            }
            end++;
        }
        kept = kept.substring(0, end);
        if (!kept.equals(text)) {
            // setText comes back here once with the kept text, which is left alone.
            editText.setText(kept);
            editText.setSelection(kept.length());
            ToastUtils.MyToast(context, toastMsg);
        }
    }
}
