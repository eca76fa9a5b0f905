/*
 * Builds a title bar 48 dp high by inflating R.layout.view_my_toolbar into itself and looking up
 * its left, title and right views. The three short constructors pass -1 or an empty string for the
 * parts they lack into the full constructor. After construction, the setters change the title,
 * switch the right side to text, replace the click handlers, or hide and show the right side.
 */
package cc.feeling7.www.momota.liu.feeling.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.liu.feeling.tools.DisplayUtils;

/**
 * The screens' title bar: an optional left icon and/or text (finishes the activity unless
 * setLeftClickListener replaces that), a centred title, and a right text or icon in the view
 * R.id.toolbar_rightButton. An icon of -1 or an empty text means none; with neither, that side is
 * hidden.
 */
public class MyToolBar extends RelativeLayout {
    private View leftButton;
    private ImageView leftIcon;
    private TextView leftText;
    private TextView title;
    private View rightButton;
    private TextView rightText;
    private ImageView rightIcon;

    public MyToolBar(Context context, int leftIconId, String title, String rightText) {
        this(context, leftIconId, "", title, -1, rightText);
    }

    public MyToolBar(Context context, int leftIconId, String title, int rightIconId) {
        this(context, leftIconId, "", title, rightIconId, "");
    }

    public MyToolBar(Context context, String leftText, String title, String rightText) {
        this(context, -1, leftText, title, -1, rightText);
    }

    public MyToolBar(final Context context, int leftIconId, String leftText, String title, int rightIconId, String rightText) {
        super(context);
        inflate(context, R.layout.view_my_toolbar, this);
        // Height is 48 dp in pixels; for example, 48 × 3 + 0.5 = 144.5 gives 144 px at density 3.
        // The width fills the parent.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dip2px(context, 48)));
        setBackgroundResource(R.color.white);
        leftButton = findViewById(R.id.toolbar_leftButton);
        leftIcon = (ImageView) findViewById(R.id.toolbar_leftIcon);
        this.leftText = (TextView) findViewById(R.id.toolbar_leftText);
        this.title = (TextView) findViewById(R.id.toolbar_title);
        rightButton = findViewById(R.id.toolbar_rightButton);
        this.rightText = (TextView) findViewById(R.id.toolbar_rightText);
        rightIcon = (ImageView) findViewById(R.id.toolbar_rightIcon);

        // Only a real resource id is set; with -1, the icon view keeps whatever visibility the
        // layout gives it.
        if (leftIconId != -1) {
            leftIcon.setImageResource(leftIconId);
            leftIcon.setVisibility(VISIBLE);
        }
        if (!TextUtils.isEmpty(leftText)) {
            this.leftText.setText(leftText);
            this.leftText.setVisibility(VISIBLE);
        }
        // The left container is hidden only when both the icon and the text are absent; for
        // example, (-1, "") gives GONE.
        leftButton.setVisibility(leftIconId != -1 || !TextUtils.isEmpty(leftText) ? VISIBLE : GONE);
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-Activity context has nothing to finish, so in that case a tap does
                // nothing.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });

        setTitle(title);

        if (rightIconId != -1) {
            rightIcon.setImageResource(rightIconId);
            rightIcon.setVisibility(VISIBLE);
        }
        if (!TextUtils.isEmpty(rightText)) {
            this.rightText.setText(rightText);
            this.rightText.setVisibility(VISIBLE);
        }
        // Same rule as the left side: the right container is visible if it has either an icon or a
        // text.
        rightButton.setVisibility(rightIconId != -1 || !TextUtils.isEmpty(rightText) ? VISIBLE : GONE);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /** Shows text as the right button, in place of any right icon. */
    public void setRightBtn(String text) {
        rightText.setText(text);
        rightText.setVisibility(VISIBLE);
        // Forcing the container visible makes this work even after hideRightView, or when the bar
        // was built with no right part.
        rightIcon.setVisibility(GONE);
        rightButton.setVisibility(VISIBLE);
    }

    public void setLeftClickListener(OnClickListener listener) {
        // This replaces the default finish handler entirely, not in addition to it.
        leftButton.setOnClickListener(listener);
    }

    public void setRightClickListener(OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    public void hideRightView() {
        // This hides the whole right container, icon and text alike; showRightView brings it back
        // with whichever child views were visible before.
        rightButton.setVisibility(GONE);
    }

    public void showRightView() {
        rightButton.setVisibility(VISIBLE);
    }
}
