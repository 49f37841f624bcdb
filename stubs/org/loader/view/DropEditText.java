// Stand-in for the DropEditText widget (org.loader.view), which no registry this build uses serves:
// a text field with a drop-down button; picking a row of the list writes it into the field.
package org.loader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

public class DropEditText extends LinearLayout {
    private final EditText editText;
    private final ListPopupWindow popup;
    private BaseAdapter adapter;

    public DropEditText(Context context) {
        this(context, null);
    }

    public DropEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        editText = new EditText(context);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        TextView drop = new TextView(context);
        drop.setText("\u25BC");
        drop.setPadding(16, 16, 16, 16);
        addView(drop, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        popup = new ListPopupWindow(context);
        popup.setAnchorView(editText);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                editText.setText(String.valueOf(adapter.getItem(position)));
                popup.dismiss();
            }
        });
        drop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    popup.show();
                }
            }
        });
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        popup.setAdapter(adapter);
    }

    public String getText() {
        return editText.getText().toString();
    }
}
