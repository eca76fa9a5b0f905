package cc.feeling7.www.momota.liu.feeling.views;

import android.content.Context;
import android.widget.EditText;

import cc.feeling7.www.momota.zhong.view.Textwatch;

/**
 * Keeps the text of an EditText within maxLen, where a Chinese character counts 2 and any other
 * character 1. Text past the limit is cut off and a toast says so.
 */
public class ChineseOrEnglishTextWatcher extends Textwatch {

    public ChineseOrEnglishTextWatcher(EditText editText, int maxLen, Context context) {
        super(editText, maxLen, context, null, "最多输入" + maxLen + "个字符");
    }
}
