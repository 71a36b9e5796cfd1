/*
 * Lists the available fonts, each row showing the first line of the shared current text in that
 * font and highlighting the row whose font equals Constants.CURRENT_FONT. getView recomputes the
 * sample text on every call, reuses rows through a tag-stored ViewHolder, and resets colors before
 * applying the highlight.
 */
package com.lorreZa.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorreZa.R;
import com.lorreZa.helpers.Constants;
import com.lorreZa.models.FontItem;

public class FontAdapter extends ArrayAdapter<FontItem> {
    private FontItem data[] = null;
    private int layoutResourceId;
    private Context mContext;
    private String text;

    public FontAdapter(Context context, int layoutResourceId, FontItem[] data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        mContext = context;
        this.data = data;
    }


    /**
     * Takes the first line of CURRENT_TEXT: Hello, newline, World gives Hello. Text made only of
     * newlines splits into an empty array, index 0 throws and Sample Text is used instead.
     */
    private void setTextForAdapter() {
        if (Constants.CURRENT_TEXT.length() > 0) {
            try {
                text = Constants.CURRENT_TEXT.split("\n")[0];
            } catch (Exception e) {
                text = "Sample Text";
            }
        } else {
            text = "Sample Text";
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        setTextForAdapter();

        if (convertView == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.textViewItem = convertView.findViewById(R.id.fontTextView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        viewHolder.textViewItem.setTypeface(data[position].typeface);
        viewHolder.textViewItem.setTag(data[position].font);
        viewHolder.textViewItem.setText(text);
        // Text color and background are reset on every bind because a recycled row may still carry
        // the highlight from another font.
        viewHolder.textViewItem.setTextColor(getContext().getResources().getColor(R.color.fontSelectionNotSelectedColor));

        convertView.setBackgroundColor(Color.TRANSPARENT);

        if (data[position].font.equals(Constants.CURRENT_FONT)) {
            convertView.setBackgroundColor(getContext().getResources().getColor(R.color.fontSelectionSelectedBackgroundColor));
            viewHolder.textViewItem.setTextColor(getContext().getResources().getColor(R.color.fontSelectionSelectedColor));
        }


        return convertView;

    }

    class ViewHolder {
        TextView textViewItem;
    }
}
