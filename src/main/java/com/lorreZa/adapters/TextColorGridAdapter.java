/*
 * Fills a grid of color swatches and keeps one of them checked. Each cell is drawn as a 120x120
 * solid-color bitmap clipped to the shape of the "thumb_mask" drawable. Selection lives in two
 * places: on each CustomGridInfo (isSelected, timestamp) and in lastPosition/lastPositionView.
 * HomeActivity.outlineSettings decides whether the shared stroke color or the shared text color in
 * Constants is matched and updated. getView pre-checks the cell whose color equals the current
 * color. A click asks CustomDialogInterface first, and only on true does it store the color and
 * move the check mark.
 */
package com.lorreZa.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorreZa.HomeActivity;
import com.lorreZa.R;
import com.lorreZa.components.CustomGridInfo;
import com.lorreZa.helpers.Constants;

import java.util.ArrayList;

public class TextColorGridAdapter extends BaseAdapter {

	/**
	 * Static, so it is shared by every instance and reassigned by each constructor.
	 */
	private static LayoutInflater inflater;

	private ArrayList<CustomGridInfo> data;
	private Context context;

	private CustomDialogInterface mInterface;

	/**
	 * The selected cell of this adapter's grid; -1 means nothing selected yet.
	 */
	private int lastPosition = -1;
	/**
	 * Row view that showed lastPosition when it was last marked; null until a color match or an
	 * accepted click.
	 */
	private View lastPositionView;

	/**
	 * Lets position 0 be pre-checked only on its first getView; later binds of position 0 skip the
	 * color match.
	 */
	private boolean firstIn;

	public TextColorGridAdapter(HomeActivity context,
			ArrayList<CustomGridInfo> data, CustomDialogInterface mInterface) {
		this.context = context;
		this.mInterface = mInterface;
		this.data = data;
		inflater = (LayoutInflater) context
				.getSystemService(HomeActivity.LAYOUT_INFLATER_SERVICE);

		firstIn = true;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public CustomGridInfo getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Flips the item's isSelected and returns the new state. Turning on stamps the current millis
	 * and turning off stores 0; the check icon of the view's Holder is shown or hidden to match.
	 * convertView must carry a Holder tag.
	 */
	private boolean changeSelection(View convertView, int position) {
		boolean selected;
		if (data.get(position).isSelected) {
			selected = false;
			data.get(position).isSelected = false;
			data.get(position).timestamp = 0;
			((Holder) convertView.getTag()).imgCheckDialog
					.setVisibility(View.GONE);
		} else {
			selected = true;
			data.get(position).isSelected = true;
			data.get(position).timestamp = System.currentTimeMillis();
			((Holder) convertView.getTag()).imgCheckDialog
					.setVisibility(View.VISIBLE);
		}

		return selected;
	}

	/**
	 * Same flip as changeSelection, applied to lastPosition/lastPositionView. It needs
	 * lastPosition >= 0 and a non-null lastPositionView, otherwise data.get(-1) or getTag()
	 * throws.
	 */
	public boolean changeLastSelection() {
		boolean selected;
		if (data.get(lastPosition).isSelected) {
			selected = false;
			data.get(lastPosition).isSelected = false;
			data.get(lastPosition).timestamp = 0;
			((Holder) lastPositionView.getTag()).imgCheckDialog
					.setVisibility(View.GONE);
		} else {
			selected = true;
			data.get(lastPosition).isSelected = true;
			data.get(lastPosition).timestamp = System.currentTimeMillis();
			((Holder) lastPositionView.getTag()).imgCheckDialog
					.setVisibility(View.VISIBLE);
		}

		return selected;
	}

	/**
	 * Sets the state to ind instead of flipping it, so calling it twice with true leaves the item
	 * checked.
	 */
	private boolean changeSelectionTo(View convertView, int position,
			boolean ind) {
		boolean selected;
		if (!ind) {
			selected = false;
			data.get(position).isSelected = false;
			data.get(position).timestamp = 0;
			((Holder) convertView.getTag()).imgCheckDialog
					.setVisibility(View.GONE);
		} else {
			selected = true;
			data.get(position).isSelected = true;
			data.get(position).timestamp = System.currentTimeMillis();
			((Holder) convertView.getTag()).imgCheckDialog
					.setVisibility(View.VISIBLE);
		}

		return selected;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Inflates only when nothing is recycled; a recycled view already carries its Holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_dialog_text_color,
					null);
			holder = new Holder();

			holder.img = convertView.findViewById(R.id.imgQueue);
			holder.position = position;
			holder.imgCheckDialog = convertView
					.findViewById(R.id.imgCheckDialog);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Rewritten on every bind because recycled views change position; the click listener reads
		// it through the tag.
		holder.position = position;
		// Clears any check left by the view's previous position; it is shown again below only on a
		// color match.
		holder.imgCheckDialog.setVisibility(View.GONE);

		Bitmap bm = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);

		try {
			// If reading the color throws, the swatch falls back to black.
			bm.eraseColor(data.get(position).color);
		} catch (Exception e) {
			bm.eraseColor(Color.BLACK);
		}

		Bitmap bmMask = BitmapFactory.decodeResource(
				context.getResources(),
				context.getResources().getIdentifier("thumb_mask", "drawable",
						context.getPackageName()));
		// The result takes the mask's size, not the swatch's 120x120.
		Bitmap result = Bitmap.createBitmap(bmMask.getWidth(),
				bmMask.getHeight(), Bitmap.Config.ARGB_4444);
		Canvas mCanvas = new Canvas(result);
		Paint mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setFilterBitmap(true);
		mPaint.setDither(false);
		// The mask is drawn first at identity, so its alpha becomes the destination that SRC_IN
		// keeps.
		mCanvas.drawBitmap(bmMask, new Matrix(), mPaint);

		Matrix matrix1 = new Matrix();
		// Stretches the swatch to the mask, e.g. a 240x180 mask gives w = 2.0 and h = 1.5.
		float w = (float) bmMask.getWidth() / (float) bm.getWidth();
		float h = (float) bmMask.getHeight() / (float) bm.getHeight();
		matrix1.postScale(w, h);
		// SRC_IN keeps the swatch color only where the mask has alpha, so the swatch takes the
		// mask's shape.
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		mCanvas.drawBitmap(bm.copy(bm.getConfig(), true), matrix1, mPaint);

		holder.img.setImageBitmap(result);

		// check if is selected
		if (position == 0) {
			if (firstIn) {
				if (HomeActivity.outlineSettings) {
					// A color of 0 counts as "none set", so an entry whose color is 0 is never
					// pre-checked.
					if (Constants.CURRENT_STROKE_COLOR != 0) {
						if (Constants.CURRENT_STROKE_COLOR == data
								.get(position).color) {
							changeSelectionTo(convertView, position, true);

							lastPosition = position;
							lastPositionView = convertView;
						}
					}
				} else {
					if (Constants.CURRENT_TEXT_COLOR != 0) {
						if (Constants.CURRENT_TEXT_COLOR == data.get(position).color) {
							changeSelectionTo(convertView, position, true);
	
							lastPosition = position;
							lastPositionView = convertView;
						}
					}
				}
			}
			// Cleared whether or not a match was found.
			firstIn = false;
		} else {
			if (HomeActivity.outlineSettings) {
				if (Constants.CURRENT_STROKE_COLOR != 0) {
					if (Constants.CURRENT_STROKE_COLOR == data.get(position).color) {
						changeSelectionTo(convertView, position, true);
	
						lastPosition = position;
						lastPositionView = convertView;
					}
				}
			} else {
				if (Constants.CURRENT_TEXT_COLOR != 0) {
					if (Constants.CURRENT_TEXT_COLOR == data.get(position).color) {
						changeSelectionTo(convertView, position, true);
	
						lastPosition = position;
						lastPositionView = convertView;
					}
				}
			}
		}

		// The result was drawn from a copy of bm, so bm is no longer needed once drawing is done.
		bm.recycle();

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Holder h = (Holder) v.getTag();

				// The callback decides; on false neither the stored color nor any check mark
				// changes.
				boolean selected = mInterface.onClick(data.get(h.position).color);

				if (selected) {
					if (HomeActivity.outlineSettings) {
						Constants.CURRENT_STROKE_COLOR = data.get(h.position).color;
					} else {
						Constants.CURRENT_TEXT_COLOR = data.get(h.position).color;
					}

					// The previous cell is flipped before the clicked one. Clicking the checked
					// cell again flips it off and then back on, so it stays checked.
					if (lastPositionView != null) {
						changeSelection(lastPositionView, lastPosition);
					}

					changeSelection(v, h.position);
					lastPosition = h.position;
					lastPositionView = v;
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches a cell's image views and the position it is currently bound to.
	 */
	public class Holder {
		ImageView img;
		ImageView imgCheckDialog;

		int position;
	}

	/**
	 * Returns whether the chosen color is accepted.
	 */
	public interface CustomDialogInterface {
		public boolean onClick(int color);
	}

}
