/*
 * List adapter for area phone entries that builds each row in code. A row has a bold letter
 * header, a one-pixel divider, and a content bar with the name on the left and the code on the
 * right. Rows are reused through a ViewHolder stored in the root view's tag. The header shows the
 * upper-cased first letter only when it differs from the previous entry's letter, so headers group
 * entries only as far as the list order does. For example, entries spelled A, A, B show headers on
 * rows 0 and 2, while A, B, A show a header on all three rows.
 */
package com.common.account.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.account.bean.AreaPhoneBean;
import com.common.common.utils.CommonUtils;

import java.util.ArrayList;

public class AreaPhoneAdapter extends BaseAdapter {

    /**
     * Held by reference: changes made through getAreaList act on the same list the adapter reads.
     */
    private ArrayList<AreaPhoneBean> areaList;
    private Context context;

    public AreaPhoneAdapter(Context context, ArrayList<AreaPhoneBean> areaList) {
        this.context = context;
        this.areaList = areaList;
    }

    public ArrayList<AreaPhoneBean> getAreaList() {
        return areaList;
    }

    @Override
    public int getCount() {
        return areaList.size();
    }

    @Override
    public Object getItem(int position) {
        return areaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView;
        ViewHolder vh;
        // A full row is built only when there is no recycled view to reuse.
        if (convertView == null) {
            vh = new ViewHolder();

            LinearLayout rootLayout = new LinearLayout(context);
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView tvLetter = new TextView(context);
            tvLetter.setTextColor(Color.BLACK);
            tvLetter.setGravity(Gravity.CENTER_VERTICAL);
            tvLetter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tvLetter.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            LinearLayout.LayoutParams letterParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            letterParams.gravity = Gravity.BOTTOM;
            // A fixed 46dp height replaces WRAP_CONTENT, and bottom gravity places the letter
            // within the row.
            letterParams.height = CommonUtils.dip2px(context, 46);
            rootLayout.addView(tvLetter, letterParams);

            View divider = new View(context);
            divider.setBackgroundColor(Color.parseColor("#FFDEDEDE"));
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // One raw pixel rather than dp; the divider stays visible on every row, even when the
            // header is hidden.
            dividerParams.height = 1;
            rootLayout.addView(divider, dividerParams);

            RelativeLayout contentLayout = new RelativeLayout(context);
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The content bar is fixed at 56dp.
            contentParams.height = CommonUtils.dip2px(context, 56);
            rootLayout.addView(contentLayout, contentParams);

            TextView tvName = new TextView(context);
            tvName.setGravity(Gravity.CENTER_VERTICAL);
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tvName.setTextColor(Color.BLACK);

            RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            nameParams.addRule(RelativeLayout.CENTER_VERTICAL);
            contentLayout.addView(tvName, nameParams);


            TextView tvPhoneAreaCode = new TextView(context);
            tvPhoneAreaCode.setGravity(Gravity.CENTER_VERTICAL);
            tvPhoneAreaCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tvPhoneAreaCode.setTextColor(Color.BLACK);
            // Padding is given in pixels, not dp.
            tvPhoneAreaCode.setPadding(8, 8, 8, 8);

            RelativeLayout.LayoutParams phoneAreaCodeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            phoneAreaCodeParams.addRule(RelativeLayout.CENTER_VERTICAL);
            phoneAreaCodeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            contentLayout.addView(tvPhoneAreaCode, phoneAreaCodeParams);

            vh.nameView = tvName;
            vh.dividerView = divider;
            vh.letterView = tvLetter;
            vh.codeView = tvPhoneAreaCode;
            rootView = rootLayout;
            rootView.setTag(vh);
        } else {
            rootView = convertView;
            // Assumes any recycled view was built by this adapter, because its tag is cast to
            // ViewHolder.
            vh = (ViewHolder) rootView.getTag();
        }
        // The row's view id is set to its current position.
        rootView.setId(position);
        vh.nameView.setText(areaList.get(position).name);
        vh.codeView.setText(areaList.get(position).code);
        // firstSpell must be non-null. toUpperCase uses the default locale.
        String currentLetter = areaList.get(position).firstSpell.toUpperCase();
        // Row 0 always shows its letter, since there is no earlier entry to compare with.
        if (position == 0) {
            vh.letterView.setVisibility(View.VISIBLE);
            vh.letterView.setText(currentLetter);
        } else {
            String lastLetter = areaList.get(position - 1).firstSpell.toUpperCase();
            if (currentLetter.equals(lastLetter)) {
                // GONE removes the header's 46dp height from rows that continue the previous
                // letter's group.
                vh.letterView.setVisibility(View.GONE);
            } else {
                vh.letterView.setVisibility(View.VISIBLE);
                vh.letterView.setText(currentLetter);
            }
        }
        return rootView;
    }

    /**
     * Caches a row's child views so reuse skips rebuilding them.
     */
    private class ViewHolder {
        private TextView nameView;
        private TextView codeView;
        private TextView letterView;
        private View dividerView;
    }
}
