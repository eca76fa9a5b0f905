package cc.feeling7.www.momota.liu.feeling.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import cc.feeling7.www.momota.liu.feeling.tools.ToastUtils;

/**
 * Keeps the text of an EditText within maxLen, where a Chinese character counts 2 and any other
 * character 1. Text past the limit is cut off and a toast says so.
 */
public class ChineseOrEnglishTextWatcher implements TextWatcher {
    private EditText editText;
    private int maxLen;
    private Context context;

    public ChineseOrEnglishTextWatcher(EditText editText, int maxLen, Context context) {
        this.editText = editText;
        this.maxLen = maxLen;
        this.context = context;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int len = 0;
        for (int i = 0; i < s.length(); i++) {
            len += isChinese(s.charAt(i)) ? 2 : 1;
            if (len > maxLen) {
                // Deleting re-enters this method with the shortened text, which is within the
                // limit.
                s.delete(i, s.length());
                editText.setSelection(s.length());
                ToastUtils.MyToast(context, "最多输入" + maxLen + "个字符");
                return;
            }
        }
    }

    private static boolean isChinese(char c) {
        return c >= '\u4e00' && c <= '\u9fa5';
    }
}
