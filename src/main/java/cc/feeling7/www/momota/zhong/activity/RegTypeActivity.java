/*
 * Lets the user pick a registration type or go to login. After injection, a tap on either type
 * image opens RegisterActivity with the "yanzhi" extra set to 0 or 1, and the login image opens
 * LoginActivity instead.
 */
package cc.feeling7.www.momota.zhong.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cc.feeling7.www.momota.R;

import com.hyphenate.chatuidemo.DemoApplication;

public class RegTypeActivity extends Activity {
    @InjectView(R.id.iv_type_gy)
    ImageView ivTypeGy;
    @InjectView(R.id.iv_type_gj)
    ImageView ivTypeGj;
    @InjectView(R.id.iv_type_login)
    ImageView ivTypeLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhang_activity_reg_type);
        DemoApplication.addActivity(this);
        ButterKnife.inject(this);
    }

    @OnClick({R.id.iv_type_gy, R.id.iv_type_gj, R.id.iv_type_login})
    public void onclick(View view){
        // Built before the switch and shared by the two type cases; the login case ignores it and
        // starts its own intent.
        Intent intent = new Intent(RegTypeActivity.this, RegisterActivity.class);
        switch (view.getId()){
            case R.id.iv_type_gy:
                intent.putExtra("yanzhi", 0);
                startActivity(intent);
                break;
            case R.id.iv_type_gj:
                intent.putExtra("yanzhi", 1);
                startActivity(intent);
                break;
            case R.id.iv_type_login:
                startActivity(new Intent(RegTypeActivity.this, LoginActivity.class));
                break;
        }
    }
}
