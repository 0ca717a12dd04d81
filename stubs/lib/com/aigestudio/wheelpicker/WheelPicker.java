// Stand-in for the aigestudio WheelPicker library (not served by any registry here): a list to pick one entry from.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

/**
 * Shows the entries given to setData(List) one per row, instead of on a turning wheel. Tapping a
 * row selects it and highlights it; the first row is selected after setData.
 */
public class WheelPicker extends ScrollView {

    private static final int COLOR_NORMAL = Color.parseColor("#888888");
    private static final int COLOR_SELECTED = Color.parseColor("#333333");

    private final LinearLayout rows;
    private int currentItemPosition;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows one row per entry (its toString()) and selects the first. */
    public void setData(List data) {
        rows.removeAllViews();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        for (int i = 0; i < data.size(); i++) {
            TextView row = new TextView(getContext());
            row.setText(String.valueOf(data.get(i)));
            row.setGravity(Gravity.CENTER);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            row.setPadding(0, pad, 0, pad);
            final int position = i;
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedItemPosition(position);
                }
            });
            rows.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        setSelectedItemPosition(0);
    }

    /** Selects the row at position, as tapping it does. */
    private void setSelectedItemPosition(int position) {
        currentItemPosition = position;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = (TextView) rows.getChildAt(i);
            boolean selected = i == position;
            row.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            row.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            row.setBackgroundColor(selected ? Color.parseColor("#EEEEEE") : Color.TRANSPARENT);
        }
    }

    /** The selected row (0 when nothing was tapped). */
    public int getCurrentItemPosition() {
        return currentItemPosition;
    }
}
