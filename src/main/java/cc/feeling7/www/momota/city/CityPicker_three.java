/*
 * Shows two side-by-side wheels, one for provinces and one for cities, built from the fixed tables
 * below. The value of the province wheel is used directly as a row index into CITIES. Whenever
 * that value changes, the city wheel is refilled with that province's cities and goes back to its
 * first entry. The getters read the text under each wheel, and getInfo joins the two texts.
 */
package cc.feeling7.www.momota.city;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Arrays;

/**
 * Picks a province and one of its cities from a small built-in list.
 */
public class CityPicker_three extends LinearLayout {

    private static final String[] PROVINCES = {"北京", "上海", "天津", "重庆", "广东", "浙江", "江苏", "四川", "湖北", "福建"};
    /**
     * CITIES[i] holds the cities of PROVINCES[i], so both tables must keep the same order and the
     * same length (10 rows). The province wheel's value indexes this array with no bounds check.
     */
    private static final String[][] CITIES = {
            {"东城区", "西城区", "朝阳区", "海淀区", "丰台区"},
            {"黄浦区", "徐汇区", "静安区", "浦东新区", "闵行区"},
            {"和平区", "河西区", "南开区", "滨海新区"},
            {"渝中区", "江北区", "南岸区", "九龙坡区"},
            {"广州", "深圳", "珠海", "佛山", "东莞"},
            {"杭州", "宁波", "温州", "绍兴"},
            {"南京", "苏州", "无锡", "常州"},
            {"成都", "绵阳", "乐山"},
            {"武汉", "宜昌", "襄阳"},
            {"福州", "厦门", "泉州"}
    };

    private ScrollerNumberPicker provincePicker;
    private ScrollerNumberPicker cityPicker;

    public CityPicker_three(Context context) {
        super(context);
        init(context);
    }

    public CityPicker_three(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        provincePicker = new ScrollerNumberPicker(context);
        cityPicker = new ScrollerNumberPicker(context);
        // A width of 0 with weight 1 for each wheel splits the row evenly between the two wheels.
        addView(provincePicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(cityPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        provincePicker.setData(Arrays.asList(PROVINCES));
        // The city wheel starts on row 0 because setData puts the province wheel on value 0, 北京.
        cityPicker.setData(Arrays.asList(CITIES[0]));
        // A new province lists its own cities, starting at the first.
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // newVal is the new province index. For example, turning the province wheel to 广东
                // (value 4) loads 广州 through 东莞, and setData then selects 广州.
                cityPicker.setData(Arrays.asList(CITIES[newVal]));
            }
        });
    }

    public String getProvince_string() {
        return provincePicker.getSelectedText();
    }

    public String getCity_string() {
        return cityPicker.getSelectedText();
    }

    /** Province followed by city, e.g. "广东深圳". */
    public String getInfo() {
        return getProvince_string() + getCity_string();
    }
}
