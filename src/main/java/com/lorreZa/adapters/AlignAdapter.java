/*
 * Adapter for a list of three fixed alignment rows. Row text and icon are chosen by position 0, 1
 * or 2, not by the FontItem at that position. A row is highlighted when the shared static
 * Constants.CURRENT_ALIGN equals the Gravity value that its case checks. Rows are recycled through
 * a ViewHolder kept in each view's tag.
 */
package com.lorreZa.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorreZa.R;
import com.lorreZa.helpers.Constants;
import com.lorreZa.models.FontItem;

public class AlignAdapter extends ArrayAdapter<FontItem> {
    private Context mContext;
    private int layoutResourceId;

    class ViewHolder {
        ImageView alignPreview;
        TextView alignText;
    }

    public AlignAdapter(Context context, int layoutResourceId, FontItem[] arrayList) {
        super(context, layoutResourceId, arrayList);
        this.layoutResourceId = layoutResourceId;
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A new row is inflated only when there is no view to reuse; the holder stored in the tag
        // spares repeated findViewById calls on recycled views.
        if (convertView == null) {
            // mContext must be an Activity, because the cast throws for any other kind of Context.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.alignText = convertView.findViewById(R.id.alignText);
            viewHolder.alignPreview = convertView.findViewById(R.id.alignPreview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Text color and background are reset to the unselected look first, because a recycled
        // view may still carry the highlight from another row.
        viewHolder.alignText.setTextColor(mContext.getResources().getColor(R.color.fontSelectionNotSelectedColor));
        convertView.setBackgroundColor(Color.TRANSPARENT);
        // For any position other than 0, 1 or 2 no case matches, so res stays 0 and the row keeps
        // whatever text its recycled view had. getIdentifier also yields 0 when the named drawable
        // does not exist.
        int res = 0;
        switch (position) {

            case 0://left
                viewHolder.alignText.setText("LEFT");
                res = mContext.getResources().getIdentifier("icon_text_align_left", "drawable", mContext.getPackageName());
                if (Constants.CURRENT_ALIGN == Gravity.END) {
                    convertView.setBackgroundColor(mContext.getResources().getColor(R.color.fontSelectionSelectedBackgroundColor));
                    viewHolder.alignText.setTextColor(mContext.getResources().getColor(R.color.fontSelectionSelectedColor));
                }
                break;
            case 1://center
                viewHolder.alignText.setText("CENTER");
                res = mContext.getResources().getIdentifier("icon_text_align_center", "drawable", mContext.getPackageName());
                if (Constants.CURRENT_ALIGN == Gravity.CENTER) {
                    convertView.setBackgroundColor(mContext.getResources().getColor(R.color.fontSelectionSelectedBackgroundColor));
                    viewHolder.alignText.setTextColor(mContext.getResources().getColor(R.color.fontSelectionSelectedColor));
                }
                break;
            case 2://right
                viewHolder.alignText.setText("RIGHT");
                res = mContext.getResources().getIdentifier("icon_text_align_right", "drawable", mContext.getPackageName());
                if (Constants.CURRENT_ALIGN == Gravity.START) {
                    convertView.setBackgroundColor(mContext.getResources().getColor(R.color.fontSelectionSelectedBackgroundColor));
                    viewHolder.alignText.setTextColor(mContext.getResources().getColor(R.color.fontSelectionSelectedColor));
                }
                break;
        }
        viewHolder.alignPreview.setImageResource(res);

        return convertView;
    }

}
