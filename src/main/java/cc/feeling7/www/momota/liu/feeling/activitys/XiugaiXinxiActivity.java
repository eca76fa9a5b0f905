/*
 * Lets the user edit one profile text, hobbies or signature, chosen by the "type" intent extra,
 * and uploads it. onCreate reads the type and the prior value, picks the title, hint and a count
 * of 50 for the counter, builds the layout and calls init. init wires a remaining-character
 * counter and the toolbar's right button, which posts the trimmed text through ActionHelper with
 * this activity as listener. On status 1, onActionSuccess hands the text back under "result", with
 * type as the result code, and closes the screen.
 */
package cc.feeling7.www.momota.liu.feeling.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.liu.feeling.bean.Bean_json;
import cc.feeling7.www.momota.liu.feeling.tools.RequestParamsUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToastUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToolUtils;
import cc.feeling7.www.momota.liu.feeling.views.MyToolBar;
import cc.feeling7.www.momota.mainUI.BaseActivity;

import java.util.HashMap;

import org.belvevex.sdk.utils.ActionHelper;
import org.belvevex.sdk.utils.OnActionListener;

public class XiugaiXinxiActivity extends BaseActivity implements OnActionListener {
    @InjectView(R.id.help2EditView)
    EditText help2EditView;
    @InjectView(R.id.help2_ui_num)
    TextView help2UiNum;
    @InjectView(R.id.help2Commit)
    TextView help2Commit;
    private String title = "";
    /**
     * Character allowance shown in the counter; it stays 0 when type is neither 0 nor 1.
     */
    private int typeNum;
    private int type = 0;
    /**
     * Last trimmed input sent on commit, kept so onActionSuccess can return the same value.
     */
    private String text = "";
    private String hint = "";
    /**
     * Existing value used to prefill the edit box; getStringExtra gives null when the extra is
     * absent.
     */
    String data = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
            data = intent.getStringExtra("data");
            // The placeholder "未填写" (not filled in) counts as no value, so the box starts empty
            // instead of holding that word.
            if (TextUtils.equals(data, "未填写")) {
                data = "";
            }
            // Any other type leaves title and hint empty and typeNum at 0, and the commit switch
            // in init then sends nothing.
            switch (type) {
                case 0:
                    title = "兴趣爱好";
                    hint = "请输入兴趣爱好";
                    typeNum = 50;
                    break;
                case 1:
                    hint = "请输入个性签名";
                    title = "个性签名";
                    typeNum = 50;
                    break;
            }
        }
        toolBar = new MyToolBar(this, R.drawable.liu_leftarrow, title, "确定");
        setContentView(requestView(R.layout.xiugaixinxi_ui, 1));
        // Injection follows setContentView so the annotated fields can find their views, and init
        // runs after it because it uses them.
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        help2UiNum.setText(typeNum + "");
        help2EditView.setHint(hint);
        help2EditView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remaining count is the allowance minus the current length, e.g. 12 characters
                // typed against 50 shows 38.
                help2UiNum.setText(typeNum - s.length() + "");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Prefill happens after the watcher is attached, so the counter already reflects existing
        // text, e.g. a 10-character signature shows 40.
        help2EditView.setText(data);
        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes whitespace-only input count as empty, so it is rejected with the
                // "请输入内容" prompt.
                text = help2EditView.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.MyToast(XiugaiXinxiActivity.this, "请输入内容");
                    return;
                }
                // Both branches post userId plus one field, hobbies for type 0 or signature for
                // type 1, to the same upUserInfo path, passing type as the second argument.
                switch (type) {
                    case 0:
                        HashMap<String, String> pama = new HashMap<>();
                        pama.put("userId", ToolUtils.SimpleUserInfo.UserId + "");
                        pama.put("hobbies", text + "");
                        ActionHelper.request(1, type, RequestParamsUtils.upUserInfo, pama, XiugaiXinxiActivity.this);
                        break;
                    case 1:
                        HashMap<String, String> params = new HashMap<>();
                        params.put("userId", ToolUtils.SimpleUserInfo.UserId + "");
                        params.put("signature", text + "");
                        ActionHelper.request(1, type, RequestParamsUtils.upUserInfo, params, XiugaiXinxiActivity.this);
                        break;
                }
            }
        });
    }

    @Override
    public void requestInit() {

    }

    @Override
    public void onActionSuccess(int actionId, String ret) {
        // Both actionId cases treat the reply alike: status 1 ends the screen with the result, and
        // any other status toasts the reply's msg.
        Bean_json bean_json = ToolUtils.string2Model(Bean_json.class, ret);
        switch (actionId) {
            case 0:
                if (bean_json.getStatus() == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("result", text);
                    // Using type as the result code lets the caller tell from the code alone which
                    // field was changed.
                    setResult(type, intent);
                    finish();
                } else {
                    ToastUtils.MyToast(this, bean_json.getMsg());
                }
                break;
            case 1:
                if (bean_json.getStatus() == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("result", text);
                    setResult(type, intent);
                    finish();
                } else {
                    ToastUtils.MyToast(this, bean_json.getMsg());
                }
                break;
        }
    }

    /**
     * Failures and exceptions are not handled here, so the screen stays open with the text
     * unchanged.
     */
    @Override
    public void onActionFailed(int actionId, int httpStatus) {

    }

    @Override
    public void onActionException(int actionId, String exception) {

    }

}
