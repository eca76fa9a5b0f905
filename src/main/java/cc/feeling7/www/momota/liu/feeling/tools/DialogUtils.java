package cc.feeling7.www.momota.liu.feeling.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.city.ScrollerNumberPicker;
import cc.feeling7.www.momota.liu.feeling.enums.Horoscope;

/**
 * The app's dialogs. Each method builds the dialog, shows it and returns it; the buttons only call
 * the listeners given, which dismiss the dialog themselves. The anchor view of every method is not
 * used.
 */
public class DialogUtils {

    public static class SimpleDialog {

        /**
         * type 0 is a message dialog (R.id.simple_message); any other type is a province/city
         * picker (R.id.citypicker). style is not used.
         */
        public static AlertDialog SimpleDialog22(View anchor, Context context, String title, String message,
                                                 View.OnClickListener ok, View.OnClickListener cancel,
                                                 String okText, String cancelText, int style, int type) {
            if (type == 0) {
                View view = LayoutInflater.from(context).inflate(R.layout.dialog_simple, null);
                ((TextView) view.findViewById(R.id.simple_message)).setText(message);
                return show(context, view, title, ok, cancel, okText, cancelText);
            }
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_city, null);
            return show(context, view, title, ok, cancel, okText, cancelText);
        }

        /**
         * The constellation picker (R.id.simple_xingzuo), listing the Horoscope names in order.
         * The numbers, texts and flag after cancelText are not used.
         */
        public static AlertDialog SimpleDialog22(View anchor, Context context, String title, String message,
                                                 View.OnClickListener ok, View.OnClickListener cancel,
                                                 String okText, String cancelText, int style, int type, int count,
                                                 String text1, String text2, int mode, boolean flag) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_xingzuo, null);
            List<String> names = new ArrayList<String>();
            for (Horoscope h : Horoscope.values()) {
                names.add(h.toString());
            }
            ((ScrollerNumberPicker) view.findViewById(R.id.simple_xingzuo)).setData(names);
            return show(context, view, title, ok, cancel, okText, cancelText);
        }

        /**
         * One input (R.id.simple_simpleEdit) holding text, at most maxLen characters.
         * inputType: 3 text, 4 digits, 5 digit password. style and flag are not used.
         */
        public static AlertDialog SimpleEditDialog22(View anchor, Context context, String title,
                                                     View.OnClickListener ok, View.OnClickListener cancel,
                                                     String okText, String cancelText, int style, int maxLen,
                                                     String hint, String text, int inputType, boolean flag) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit, null);
            EditText edit = (EditText) view.findViewById(R.id.simple_simpleEdit);
            setUpEdit(edit, maxLen, inputType);
            edit.setHint(hint);
            edit.setText(text);
            edit.setSelection(edit.getText().length());
            return show(context, view, title, ok, cancel, okText, cancelText);
        }

        /**
         * Bust, waist and hips (R.id.xiongwei, yaowei, tunwei); maxLen and inputType apply to each,
         * hint and text to none (each input has its label). style and flag are not used.
         */
        public static AlertDialog SimpleEditDialog23(View anchor, Context context, String title,
                                                     View.OnClickListener ok, View.OnClickListener cancel,
                                                     String okText, String cancelText, int style, int maxLen,
                                                     String hint, String text, int inputType, boolean flag) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_three, null);
            setUpEdit((EditText) view.findViewById(R.id.xiongwei), maxLen, inputType);
            setUpEdit((EditText) view.findViewById(R.id.yaowei), maxLen, inputType);
            setUpEdit((EditText) view.findViewById(R.id.tunwei), maxLen, inputType);
            return show(context, view, title, ok, cancel, okText, cancelText);
        }

        /**
         * A tip shown on the cashier desk, with one button.
         */
        public static AlertDialog tipsDialog(Context context, View.OnClickListener ok) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_simple, null);
            ((TextView) view.findViewById(R.id.simple_message)).setText("支付完成后请耐心等待支付结果，请勿重复支付");
            AlertDialog dialog = show(context, view, "温馨提示", ok, null, "知道了", null);
            view.findViewById(R.id.dialog_cancel).setVisibility(View.GONE);
            return dialog;
        }

        private static void setUpEdit(EditText edit, int maxLen, int inputType) {
            edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});
            switch (inputType) {
                case 4:
                    edit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
                case 5:
                    edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    break;
                default:
                    edit.setInputType(InputType.TYPE_CLASS_TEXT);
                    break;
            }
        }

        /** Fills the title and the button row of view, then shows it as a dialog. */
        private static AlertDialog show(Context context, View view, String title,
                                        View.OnClickListener ok, View.OnClickListener cancel,
                                        String okText, String cancelText) {
            TextView titleView = (TextView) view.findViewById(R.id.dialog_title);
            titleView.setText(title);
            titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
            TextView okView = (TextView) view.findViewById(R.id.dialog_ok);
            okView.setText(okText);
            okView.setOnClickListener(ok);
            TextView cancelView = (TextView) view.findViewById(R.id.dialog_cancel);
            cancelView.setText(cancelText);
            cancelView.setOnClickListener(cancel);
            AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
            dialog.show();
            return dialog;
        }
    }

    public static class ListAlertDialog {

        /**
         * A list at the bottom of the screen; a tap on item i calls listeners.get(i). width and
         * height size the dialog window.
         */
        public static AlertDialog creatDialog(View anchor, Context context, List<String> items,
                                              ArrayList<View.OnClickListener> listeners, int width, int height) {
            LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_list, null);
            int padding = DisplayUtils.dip2px(context, 14);
            for (int i = 0; i < items.size(); i++) {
                TextView item = new TextView(context);
                item.setText(items.get(i));
                item.setTextSize(16);
                item.setTextColor(context.getResources().getColor(R.color._333333));
                item.setGravity(Gravity.CENTER);
                item.setPadding(padding, padding, padding, padding);
                item.setOnClickListener(listeners.get(i));
                view.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
            dialog.show();
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(width, height);
            return dialog;
        }
    }
}
