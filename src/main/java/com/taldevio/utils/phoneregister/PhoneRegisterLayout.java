package com.taldevio.utils.phoneregister;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import mlab.android.speedvideo.pro.R;

/**
 * Builds the phone registration screen in code, with the fixed view ids that
 * PhoneNumberRegisterActivity looks up: title bar (back, title), country row (name, code), number
 * field with its clear button, next button, agreement check box and link, abandon link, a hint
 * hidden in change mode and the current number label. The screen scrolls as a whole, so that the
 * last row shows on a short screen.
 */
public class PhoneRegisterLayout {
    public static final int ID_BACK = 0x07010001;
    public static final int ID_TITLE = 0x07010002;
    public static final int ID_COUNTRY_ROW = 0x07020001;
    public static final int ID_COUNTRY_NAME = 0x07020002;
    public static final int ID_COUNTRY_CODE = 0x07020003;
    public static final int ID_PHONE = 0x07020004;
    public static final int ID_CLEAR = 0x07020005;
    public static final int ID_NEXT = 0x07020006;
    public static final int ID_AGREE = 0x70200013;
    public static final int ID_AGREEMENT_LINK = 0x70200014;
    public static final int ID_ABANDON = 0x70200015;
    public static final int ID_HINT = 0x70200016;
    public static final int ID_NUMBER_LABEL = 0x70200017;

    private final Context context;

    public PhoneRegisterLayout(Context context) {
        this.context = context;
    }

    public LinearLayout build() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout titleBar = row();
        titleBar.setBackgroundColor(0xFF1565C0);
        TextView back = text(ID_BACK, context.getString(R.string.back));
        back.setTextColor(Color.WHITE);
        titleBar.addView(back);
        TextView title = text(ID_TITLE, context.getString(R.string.smssdk_regist));
        title.setTextColor(Color.WHITE);
        titleBar.addView(title, weighted());
        root.addView(titleBar);

        LinearLayout countryRow = row();
        countryRow.setId(ID_COUNTRY_ROW);
        countryRow.setClickable(true);
        countryRow.addView(text(ID_COUNTRY_NAME, ""), weighted());
        countryRow.addView(text(ID_COUNTRY_CODE, ""));
        root.addView(countryRow);

        LinearLayout phoneRow = row();
        EditText phone = new EditText(context);
        phone.setId(ID_PHONE);
        phone.setHint(R.string.register_phone_hint);
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneRow.addView(phone, weighted());
        ImageView clear = new ImageView(context);
        clear.setId(ID_CLEAR);
        clear.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clear.setContentDescription("clear");
        phoneRow.addView(clear);
        root.addView(phoneRow);

        Button next = new Button(context);
        next.setId(ID_NEXT);
        next.setText(R.string.sms_code_next);
        root.addView(next, full());

        LinearLayout agreeRow = row();
        CheckBox agree = new CheckBox(context);
        agree.setId(ID_AGREE);
        agreeRow.addView(agree);
        TextView link = text(ID_AGREEMENT_LINK, context.getString(R.string.register_agreement));
        link.setTextColor(0xFF1565C0);
        agreeRow.addView(link);
        root.addView(agreeRow);

        TextView hint = text(ID_HINT, context.getString(R.string.register_hint));
        root.addView(hint, full());
        TextView abandon = text(ID_ABANDON, context.getString(R.string.register_not_now));
        abandon.setGravity(Gravity.CENTER);
        root.addView(abandon, full());
        root.addView(text(ID_NUMBER_LABEL, ""), full());

        LinearLayout screen = new LinearLayout(context);
        screen.setBackgroundColor(Color.WHITE);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(root);
        screen.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return screen;
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(16, 16, 16, 16);
        return row;
    }

    private TextView text(int id, String value) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setText(value);
        view.setPadding(8, 8, 8, 8);
        return view;
    }

    private static LinearLayout.LayoutParams weighted() {
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
    }

    private static LinearLayout.LayoutParams full() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
