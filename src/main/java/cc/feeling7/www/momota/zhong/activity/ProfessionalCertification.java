/*
 * Shows the certification state of five profession rows and opens the matching form when a row is
 * tapped. onCreate reads a list of status codes from the launching intent. For each row it sets
 * the label, and it disables the row when the code is "0" or "1", so pending or passed items
 * cannot be opened again. onResume then applies the static index, which can mark one row as
 * pending. onClick maps each enabled row to OtherCertification with a type number, or to
 * NetRedCertification with no extra.
 */
package cc.feeling7.www.momota.zhong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.liu.feeling.views.MyToolBar;
import cc.feeling7.www.momota.mainUI.BaseActivity;

import java.util.ArrayList;

public class ProfessionalCertification extends BaseActivity {


    @InjectView(R.id.professional_xuesheng)
    LinearLayout professionalXuesheng;
    @InjectView(R.id.professional_mote)
    LinearLayout professionalMote;
    @InjectView(R.id.professional_netred)
    LinearLayout professionalNetred;
    @InjectView(R.id.professional_bailing)
    LinearLayout professionalBailing;
    @InjectView(R.id.professional_kongjie)
    LinearLayout professionalKongjie;
    @InjectView(R.id.profession_1)
    TextView profession1;
    @InjectView(R.id.profession_2)
    TextView profession2;
    @InjectView(R.id.profession_3)
    TextView profession3;
    @InjectView(R.id.profession_4)
    TextView profession4;
    @InjectView(R.id.profession_5)
    TextView profession5;
    /**
     * Static, so every instance shares it and it keeps its value between screens. 0, or any value
     * outside 1 to 5, leaves the rows as they are on resume.
     */
    public static int index = 0;
    /**
     * Replaced in onCreate by the intent's extra, which may be null.
     */
    ArrayList<String> lefts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolBar = new MyToolBar(this, R.drawable.liu_leftarrow, "职业认证", "");
        setContentView(requestView(R.layout.activity_professional_certification));
        Intent intent = getIntent();
        // Injection follows setContentView so the row and label fields exist before the status
        // code below uses them.
        ButterKnife.inject(this);

        if (intent != null) {

            // Holds five status strings, one per row in layout order: student, model, net,
            // white-collar, flight. It is empty when opened before the states arrive, and the
            // rows then show no state.
            lefts = intent.getStringArrayListExtra("left");
            // A null list or one with fewer than five entries skips all rows, leaving labels and
            // enabled state as the layout defines them; entries past the fifth are ignored.
            if (lefts != null && lefts.size() >= 5) {
            /*0、证件待审核 1、证件审核成功 2、证件审核失败*/
            if (lefts.get(0).equals("-1")) {
                profession1.setText("未认证");
            } else if (lefts.get(0).equals("0")) {
                professionalXuesheng.setEnabled(false);
                profession1.setText("认证中");
            } else if (lefts.get(0).equals("1")) {
                professionalXuesheng.setEnabled(false);
                profession1.setText("已通过");

            } else if (lefts.get(0).equals("2")) {
                profession1.setText("未通过");
            }

            if (lefts.get(1).equals("-1")) {
                profession2.setText("未认证");
            } else if (lefts.get(1).equals("0")) {
                professionalMote.setEnabled(false);
                profession2.setText("认证中");
            } else if (lefts.get(1).equals("1")) {
                professionalMote.setEnabled(false);
                profession2.setText("已通过");

            } else if (lefts.get(1).equals("2")) {
                profession2.setText("未通过");
            }

            if (lefts.get(2).equals("-1")) {
                profession3.setText("未认证");
            } else if (lefts.get(2).equals("0")) {
                professionalNetred.setEnabled(false);
                profession3.setText("认证中");

            } else if (lefts.get(2).equals("1")) {
                professionalNetred.setEnabled(false);
                profession3.setText("已通过");
            } else if (lefts.get(2).equals("2")) {
                profession3.setText("未通过");
            }

            if (lefts.get(3).equals("-1")) {
                profession4.setText("未认证");
            } else if (lefts.get(3).equals("0")) {
                professionalBailing.setEnabled(false);
                profession4.setText("认证中");

            } else if (lefts.get(3).equals("1")) {
                professionalBailing.setEnabled(false);
                profession4.setText("已通过");

            } else if (lefts.get(3).equals("2")) {
                profession4.setText("未通过");
            }

            if (lefts.get(4).equals("-1")) {
                profession5.setText("未认证");
            } else if (lefts.get(4).equals("0")) {
                professionalKongjie.setEnabled(false);
                profession5.setText("认证中");

            } else if (lefts.get(4).equals("1")) {
                professionalKongjie.setEnabled(false);
                profession5.setText("已通过");

            } else if (lefts.get(4).equals("2")) {
                profession5.setText("未通过");
            }
            }

        }

    }

    @Override
    public void requestInit() {

    }

    @Override
    protected void onResume() {
        // Runs on every resume after onCreate, so it overrides the state from the extras for one
        // row. For example, index 3 sets the third label to pending and disables the netred row,
        // the same row the third list entry describes.
        switch (index) {
            case 1:
                profession1.setText("认证中");
                professionalXuesheng.setEnabled(false);

                break;

            case 2:
                profession2.setText("认证中");
                professionalMote.setEnabled(false);

                break;

            case 3:
                profession3.setText("认证中");
                professionalNetred.setEnabled(false);

                break;

            case 4:
                profession4.setText("认证中");
                professionalBailing.setEnabled(false);

                break;

            case 5:
                profession5.setText("认证中");
                professionalKongjie.setEnabled(false);

                break;

            default:
                break;
        }

        super.onResume();
    }

    @OnClick({R.id.professional_xuesheng, R.id.professional_mote, R.id.professional_netred, R.id.professional_bailing, R.id.professional_kongjie})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.professional_xuesheng:
                Intent intentxuesheng = new Intent(ProfessionalCertification.this, OtherCertification.class);
                intentxuesheng.putExtra("type", 1);
                startActivity(intentxuesheng);
                break;
            case R.id.professional_mote:
                Intent intentmote = new Intent(ProfessionalCertification.this, OtherCertification.class);
                intentmote.putExtra("type", 2);
                startActivity(intentmote);
                break;
            case R.id.professional_netred:
                // No type extra is put here, unlike the other four rows.
                Intent intentNetred = new Intent(ProfessionalCertification.this, NetRedCertification.class);

                startActivity(intentNetred);
                break;
            case R.id.professional_bailing:
                Intent intentbailing = new Intent(ProfessionalCertification.this, OtherCertification.class);
                intentbailing.putExtra("type", 3);
                startActivity(intentbailing);
                break;
            case R.id.professional_kongjie:
                Intent intentkongjie = new Intent(ProfessionalCertification.this, OtherCertification.class);
                intentkongjie.putExtra("type", 4);
                startActivity(intentkongjie);
                break;
        }
    }
}
