package cc.feeling7.www.momota.zhong.timebutton;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * 倒计时按钮. The caller's click listener runs first; if it (or earlier code) set a length with
 * setLenght, the button is then disabled and counts down, showing the seconds left + textAfter, and
 * shows textBefore again when done. Each set length serves one countdown, so a click whose listener
 * declines (e.g. a wrong phone number) starts none.
 */
public class TimeButton extends Button implements View.OnClickListener {

    private OnClickListener mOnClickListener;
    private String textAfter = "";
    private String textBefore = "";
    private long lenght;
    private CountDownTimer timer;

    public TimeButton(Context context) {
        this(context, null);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(this);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        mOnClickListener = l;
    }

    public TimeButton setTextAfter(String textAfter) {
        this.textAfter = textAfter;
        return this;
    }

    public TimeButton setTextBefore(String textBefore) {
        this.textBefore = textBefore;
        return this;
    }

    public TimeButton setLenght(long lenght) {
        this.lenght = lenght;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(v);
        }
        if (lenght > 0) {
            start(lenght);
            lenght = 0;
        }
    }

    private void start(long ms) {
        setEnabled(false);
        setText(ms / 1000 + textAfter);
        timer = new CountDownTimer(ms, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText((millisUntilFinished + 999) / 1000 + textAfter);
            }

            @Override
            public void onFinish() {
                setEnabled(true);
                setText(textBefore);
            }
        };
        timer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
        }
    }
}
