/*
 * Builds a paged card list in which card entries from Constants are interleaved with native ad
 * items, and binds each card page to an image with an editable text box fitted to a mask region.
 * setData fills mData and pads the shared Constants borders list so every page index has an entry,
 * and bind hands each position to its holder's setData. A card holder loads its image, then,
 * through InitTask or HomeActivity's dimension callback, reads mask borders, scales them to the
 * screen to place the text box, stores them by position, scrolls and restyles it from the shared
 * Constants text settings. The other holder type shows share, rate and more-apps buttons.
 */
package com.lorreZa.adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorreZa.HomeActivity;
import com.lorreZa.R;
import com.lorreZa.components.MyEditText;
import com.lorreZa.helpers.Constants;
import com.lorreZa.helpers.ImageHelper;
import com.lorreZa.helpers.MaskController;
import com.lorreZa.helpers.share.ShareManager;

import java.util.ArrayList;

public class CardsBasicAdapter extends BasicAdapter {

    private LayoutInflater mInflater;
    /**
     * Set true when a card's text box gains focus, or is tapped while HomeActivity reports the
     * keyboard down; this class only ever sets it to true.
     */
    public static boolean CLICK_ON_EDIT_TEXT = false;
    /**
     * Card count taken once at construction from the size of Constants' resources list; ad slots
     * are added on top of it.
     */
    private int numOfElements;

    /**
     * Indices into mData that hold NativeAdItem entries, rebuilt on every setData call.
     */
    private ArrayList<Integer> nativePositions = new ArrayList<>();

    public ArrayList<Integer> getNativePositions() {
        return nativePositions;
    }

    public CardsBasicAdapter(Activity activity, ArrayList<Object> data) {
        super(activity, data);
        mInflater = LayoutInflater.from(activity);
        numOfElements = Constants.getInstance().resources.size();
        setData();
    }


    /**
     * Rebuilds mData from scratch: one entry per card looked up by prefix card1_, card2_ and so
     * on, then ad items spliced in. For 4 cards the loop bound is 4 + 4/2 = 6, giving ad positions
     * 2 and 5, so mData becomes card1, card2, ad, card3, card4, ad.
     */
    private void setData() {
        nativePositions.clear();
        mData.clear();
        for (int i = 0; i < numOfElements; i++) {
            mData.add(Constants.getInstance().getNameByPrefix(
                    "card" + (i + 1) + "_"));
        }


        // every third position holds a native ad
        for (int i = 0; i < (numOfElements + numOfElements / 2); i++) {
            if ((i + 1) % 3 == 0) {
                nativePositions.add(i);
            }
        }


        // Inserting in ascending order keeps each index valid: earlier inserts have already
        // shifted later cards right, so the ad lands exactly at the index recorded in
        // nativePositions.
        for (int i = 0; i < (numOfElements + numOfElements / 2); i++) {

            if (nativePositions.contains(i)) {
                mData.add(i, new NativeAdItem());
            }
        }
        // Holders store borders by page position, ad pages included.
        while (Constants.getInstance().borders.size() < mData.size()) {
            // The list only grows, so borders stored by an earlier pass survive; without the
            // padding, borders.set(myPosition, ...) in the holders would throw for positions past
            // its end.
            Constants.getInstance().borders.add(new int[]{0, 0, 0, 0});
        }


        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(final LayoutInflater inflater, ViewGroup parent, int type) {
        View v = mInflater.inflate(R.layout.item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public RecyclerView.ViewHolder createEmptyViewHolder(final LayoutInflater inflater, ViewGroup parent, int type) {
        View v = mInflater.inflate(R.layout.buttons_card, parent, false);
        return new ButtonsHolder(v);
    }

    @Override
    public void bind(RecyclerView.ViewHolder viewHolder, int position) {
        UniversalHolder holder = (UniversalHolder) viewHolder;
        holder.setData(position);
    }

    /**
     * Common base so bind can call setData on either holder type; the base version does nothing,
     * which is what ButtonsHolder keeps.
     */
    public class UniversalHolder extends RecyclerView.ViewHolder {
        UniversalHolder(View v) {
            super(v);
        }

        public void setData(int position) {

        }
    }

    /**
     * Card page holder; it also serves as HomeActivity's ChangesListener once bound at the current
     * card, receiving dimension, keyboard, refresh and scroll calls.
     */
    public class ViewHolder extends UniversalHolder implements HomeActivity.ChangesListener {

        private ScrollView scrollView;
        private ImageView cardImage;
        private MyEditText textView;

        /**
         * Card entry for this position: first is the image passed to Glide, second is the name the
         * mask suffix is read from; null for ad entries.
         */
        Pair<Integer, String> pair;
        /**
         * Mask rectangle as left, top, right, bottom in the mask bitmap's coordinates, going by
         * the layout math below.
         */
        int[] borders;
        private int myPosition;
        MaskController mMaskController;
        RelativeLayout.LayoutParams params;

        ViewHolder(View v) {
            super(v);
            findViews(v);
        }

        private void findViews(View v) {
            scrollView = v.findViewById(R.id.scrollView);
            cardImage = v.findViewById(R.id.cardImage);
            textView = v.findViewById(R.id.textView);
        }

        @Override
        public void setData(int position) {

            // Only the holder bound at Constants.CURRENT_CARD registers, so HomeActivity's
            // callbacks reach the current card's text box.
            if (position == Constants.CURRENT_CARD) {

                HomeActivity.setListener(this);
            }

            myPosition = position;
            Constants.MOVE_TEXT_MANIPULATE = true;
            try {
                // The cast is checked at runtime against Pair, so an ad item throws
                // ClassCastException and leaves pair null.
                pair = (Pair<Integer, String>) mData.get(position);

            } catch (Exception e) {
                pair = null;
            }
            if (pair != null) {

                Glide
                        .with(mActivity)
                        .load(pair.first)
                        .into(cardImage);



                // Placement waits for a known screen width; while it is still 0 nothing is sized
                // here, leaving the text box to onDimensionsCalculate.
                if(HomeActivity.width > 0){
                    params = new RelativeLayout.LayoutParams(HomeActivity.width, HomeActivity.height);
                    cardImage.setLayoutParams(params);
                    // The thread-pool executor keeps border reading off the UI thread and keeps
                    // this task from queuing behind other AsyncTasks on the serial default.
                    new InitTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pair);
                }

            } else {


                Log.i("", "");

            }
        }

        /**
         * Callback with the computed image size; repeats InitTask's work synchronously on the
         * calling thread: size the image, get borders, place the text box, store borders, scroll
         * and restyle.
         */
        @Override
        public void onDimensionsCalculate(int width, int height) {

            params =new RelativeLayout.LayoutParams(width, height);
            cardImage.setLayoutParams(params);

            if(mMaskController == null) {
                mMaskController =  new MaskController(mActivity, HomeActivity.width, HomeActivity.height, HomeActivity.scale);
            }

            if (pair != null) {

                String fullPicture = pair.second;
                String mask;
                try {
                    // The mask name is the text after the first _p: an entry named x_p3 gives
                    // mask_3. With no _p the split yields one element, index 1 throws, and mask_0
                    // is used.
                    mask = fullPicture.split("_p")[1];
                } catch (Exception e) {
                    e.printStackTrace();
                    mask = "0";
                }
                // getIdentifier returns 0 when no drawable has that name.
                int maskId = mActivity.getResources().getIdentifier("mask_" + mask, "drawable", mActivity.getPackageName());

                borders = mMaskController.getMaskBorder(maskId);

                if (borders == null) {


                    Log.i("", "");

                    return;
                }


                // Text options are applied before the mask check, so the box gets the current text
                // and its listeners even when placement is skipped.
                setTextOptions(textView);

                if (mMaskController.mask == null) {
                    return;
                }


                // Scales the border rectangle from mask coordinates to the image size, each term
                // divided separately in integer math. Example: width 1080, mask width 540, left
                // 100, right 400 gives 800 - 200 = 600 px wide with a 200 px left margin.
                params = new RelativeLayout.LayoutParams(HomeActivity.width * borders[2] / mMaskController.mask.getWidth() - HomeActivity.width * borders[0] / mMaskController.mask.getWidth(),

                        HomeActivity.height * borders[3] / mMaskController.mask.getHeight() - HomeActivity.height * borders[1] / mMaskController.mask.getHeight());


                params.setMargins(HomeActivity.width * borders[0] / mMaskController.mask.getWidth(), HomeActivity.height * borders[1] / mMaskController.mask.getHeight(), 0, 0);
                textView.setLayoutParams(params);

                try {
                    // Storing the borders here lets scrollToEditTextPosition read them back by
                    // position.
                    Constants.getInstance().borders.set(myPosition, borders);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The scroll is only scheduled here; the posted runnable runs after this method
                // returns and the box is made visible.
                scrollToEditTextPosition();
                textView.setVisibility(View.VISIBLE);

                refreshEditor();

            }

        }


        /**
         * Posting runs the scroll later on the UI thread instead of in the middle of the current
         * layout changes. The mask midpoint is computed in int before the float assignment: top
         * 300, bottom 500, height 1920, mask height 960 gives 400 * 1920 / 960 = 800. The view
         * scrolls to 100 px past that point only when it lies within MAX_VISINA_TASTATURE of the
         * bottom.
         */
        void scrollToEditTextPosition() {
            scrollView.post(new Runnable() {
                @Override
                public void run() {

                    try {
                        int[] border = Constants.getInstance().borders.get(myPosition);

                        float line = (border[3] + border[1]) / 2 * HomeActivity.height / mMaskController.mask.getHeight();

                        if(line > HomeActivity.height - Constants.MAX_VISINA_TASTATURE){

                            scrollView.scrollTo(0, (int) line + 100);

                        }

                    } catch (Exception e) {
                        // Failures, for instance when mMaskController has not been created yet,
                        // are only logged.
                        e.printStackTrace();
                    }


                }
            });
        }

        /**
         * Background variant of onDimensionsCalculate's placement: doInBackground resolves the
         * mask and borders, publishProgress hands over to the UI thread where onProgressUpdate
         * sizes and places the text box, and onPostExecute scrolls, shows and restyles it.
         */
        public class InitTask extends AsyncTask<Pair<Integer,String>, Integer, Boolean> {
            int maskId;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(Pair<Integer,String>... pairs) {


                if(mMaskController == null) {
                    mMaskController =  new MaskController(mActivity, HomeActivity.width, HomeActivity.height, HomeActivity.scale);
                }

                Pair<Integer,String> mPair = pairs[0];

                try {
                    String mask = mPair.second.split("_p")[1];
                    maskId = mActivity.getResources().getIdentifier("mask_" + mask, "drawable", mActivity.getPackageName());
                    borders = mMaskController.getMaskBorder(maskId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The progress value is just a trigger; onProgressUpdate runs on the UI thread,
                // where layout params may be changed.
                publishProgress(50);

                return true;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                try {

                    setTextOptions(textView);

                    params = new RelativeLayout.LayoutParams(HomeActivity.width * borders[2] / mMaskController.mask.getWidth() - HomeActivity.width * borders[0] / mMaskController.mask.getWidth(),
                            HomeActivity.height * borders[3] / mMaskController.mask.getHeight() - HomeActivity.height * borders[1] / mMaskController.mask.getHeight());
                    params.setMargins(HomeActivity.width * borders[0] / mMaskController.mask.getWidth(), HomeActivity.height * borders[1] / mMaskController.mask.getHeight(), 0, 0);
                    textView.setLayoutParams(params);
                    Constants.getInstance().borders.set(myPosition, borders);



                } catch ( Exception e) {
                    e.printStackTrace();
                }
                super.onProgressUpdate(values);
            }

            @Override
            protected void onPostExecute(Boolean result) {

                scrollToEditTextPosition();
                textView.setVisibility(View.VISIBLE);
                refreshEditor();
            }

            @Override
            protected void onCancelled() {

            }
        }

        /**
         * Requests the soft keyboard for this card's text box, then reapplies the keyboard-aware
         * scroll.
         */
        @Override
        public void openKeyboard(Context context) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(textView, InputMethodManager.SHOW_IMPLICIT);

            scrollToEditTextPosition();
        }

        @Override
        public void refreshEditor() {
            // Pushes the shared editor state from Constants into the text box, so each card shows
            // the current typeface, size, colors, stroke, text and alignment.
            if (Constants.CURRENT_TYPEFACE != null)
                textView.setTypeface(Constants.CURRENT_TYPEFACE);
            textView.setTextSize(Constants.CURRENT_TEXT_SIZE);
            textView.setTextColor(Constants.CURRENT_TEXT_COLOR);
            textView.setStroke(Constants.CURRENT_STROKE_WIDTH, Constants.CURRENT_STROKE_COLOR);

            textView.setText(Constants.CURRENT_TEXT);
            textView.setTextAlignment(Constants.CURRENT_ALIGN);
            // Puts the cursor after the last character of the text just set.
            textView.setSelection(textView.getText().length());
            textView.setHintTextColor(Color.parseColor(mActivity.getString(R.string.hintTextColor)));
            textView.setHint(Html.fromHtml("<small><small><small>" + mActivity.getString(R.string.TextHint) + "</small></small></small>"));

            textView.invalidate();
            if (scrollView != null)
                scrollView.invalidate();
        }

        @Override
        public void scrollTo() {
            try {
                scrollToEditTextPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Sets text, size and color and attaches focus, text and click listeners; called on each
         * placement pass.
         */
        public void setTextOptions(final EditText textView) {
            textView.setText(Constants.CURRENT_TEXT);
            textView.setTextSize(Constants.CURRENT_TEXT_SIZE);
            textView.setTextColor(Constants.CURRENT_TEXT_COLOR);
            textView.setGravity(Gravity.CENTER);

            textView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        CardsBasicAdapter.CLICK_ON_EDIT_TEXT = true;
                    }
                }
            });

            textView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only a focused box writes back, so setText calls made while restyling an
                    // unfocused box leave the shared CURRENT_TEXT unchanged.
                    if (textView.hasFocus()) {
                        Constants.CURRENT_TEXT = s.toString();
                    }
                }
            });

            // A tap hides HomeActivity's cursors and selects its first text button; the flag is
            // raised only if the keyboard is not already up.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    ((HomeActivity) mActivity).changeVisibilityToCursors(View.INVISIBLE);

                    ((HomeActivity) mActivity).tapFirstTextButton();
                    if (!HomeActivity.KEYBOARD_UP) {
                        CLICK_ON_EDIT_TEXT = true;
                    }

                }
            });

        }

    }

    /**
     * Holder for the buttons layout: styles three actions with the call-to-action colors and
     * routes their clicks through onClick.
     */
    public class ButtonsHolder extends UniversalHolder implements View.OnClickListener {

        private TextView txtMoreApps;
        private TextView txtRate;
        private TextView txtShare;
        private LinearLayout llButtonsItemRoot;

        ButtonsHolder(View v) {
            super(v);

            txtMoreApps = v.findViewById(R.id.txtMoreApps);
            txtRate = v.findViewById(R.id.txtRate);
            txtShare = v.findViewById(R.id.txtShare);
            llButtonsItemRoot = v.findViewById(R.id.llButtonsItemRoot);


            txtShare.setBackground(getRadiusActionButtonShape());
            txtRate.setBackground(getRadiusActionButtonShape());
            txtMoreApps.setBackground(getRadiusActionButtonShape());

            txtShare.setTextColor(mActivity.getResources().getColor(R.color.nativeScrollerHomeCtaTextColor));
            txtRate.setTextColor(mActivity.getResources().getColor(R.color.nativeScrollerHomeCtaTextColor));
            txtMoreApps.setTextColor(mActivity.getResources().getColor(R.color.nativeScrollerHomeCtaTextColor));
            llButtonsItemRoot.setBackgroundColor(mActivity.getResources().getColor(R.color.nativeScrollerHomeBgdColor));


            txtMoreApps.setOnClickListener(this);
            txtRate.setOnClickListener(this);
            txtShare.setOnClickListener(this);


        }

        GradientDrawable getRadiusActionButtonShape() {

            GradientDrawable shape = new GradientDrawable();

            shape.setShape(GradientDrawable.RECTANGLE);
            float rad = ImageHelper.convertDpToPixel(5);
            // The eight values are x and y radii for each of the four corners, all 5 dp.
            shape.setCornerRadii(new float[]{rad, rad, rad, rad, rad, rad, rad, rad});

            shape.setColor(mActivity.getResources().getColor(R.color.nativeScrollerHomeCtaBgdColor));

            shape.setStroke((int) ImageHelper.convertDpToPixel(3.0f), mActivity.getResources().getColor(R.color.nativeScrollerHomeCtaStrokeColor));

            return shape;

        }

        @Override
        public void onClick(View view) {

            switch (view.getId()) {

                case R.id.txtMoreApps:

                    moreApps(mActivity);
                    break;

                case R.id.txtRate:

                    rateApp(mActivity);
                    break;

                case R.id.txtShare:

                    // Shares a store details link built from this app's package name.
                    ShareManager.getInstance().initShareManager(mActivity, null, "https://play.google.com/store/apps/details?id=" + mActivity.getPackageName(), "", "");
                    ShareManager.getInstance().shareViaSocialNetworks();

                    break;
            }
        }

        /**
         * Tries the market scheme first; if no app handles it, falls back to the web store page,
         * and shows a toast if that fails too.
         */
        private void rateApp(final Activity activity) {
            try {
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
                activity.startActivity(rateIntent);
            } catch (ActivityNotFoundException e) {
                try {
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName()));
                    activity.startActivity(rateIntent);
                } catch (Exception ex) {
                    Toast.makeText(mActivity, mActivity.getString(R.string.rating_error), Toast.LENGTH_SHORT).show();
                }
            }
        }

        /**
         * Same two-step fallback as rateApp for a publisher search on the moreApps string, but any
         * exception from the first start triggers the web fallback.
         */
        private void moreApps(Activity activity) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("market://search?q=pub:" + activity.getString(R.string.moreApps)));

            try {

                activity.startActivity(i);

            } catch (Exception e) {


                try {

                    i.setData(Uri.parse("http://play.google.com/store/search?q=pub:" + activity.getString(R.string.moreApps)));
                    activity.startActivity(i);

                } catch (Exception er) {

                    Toast.makeText(mActivity, mActivity.getString(R.string.gp_error), Toast.LENGTH_SHORT).show();

                }

            }
        }
    }

}
