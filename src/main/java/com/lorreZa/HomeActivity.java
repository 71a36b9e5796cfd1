/*
 * Runs the main card screen: a horizontally paging RecyclerViewPager pages through cards, with
 * arrow buttons, a share button and a bottom panel of six text tools. listRaw collects the card
 * drawables into Constants before init sets up the pager. Text styling (color, opacity, outline
 * color and width, size, typeface, alignment) lives in static fields of Constants and of this
 * class. It is restored from PreferencesManager at creation, written back in onFinish, and each
 * change is pushed to the static ChangesListener through refreshEditor. A global layout listener
 * measures the soft keyboard from the visible window frame and switches between the browsing and
 * editing layouts. Share waits in a background task, then opens FinishActivity, stores a bitmap of
 * the pager in Constants and shows an interstitial.
 */
package com.lorreZa;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.gms.ads.AdView;
import com.lorreZa.adapters.AlignAdapter;
import com.lorreZa.adapters.BasicAdapter;
import com.lorreZa.adapters.CardsBasicAdapter;
import com.lorreZa.adapters.FontAdapter;
import com.lorreZa.adapters.TextColorGridAdapter;
import com.lorreZa.components.CustomLayoutManager;
import com.lorreZa.helpers.AdsHelper;
import com.lorreZa.helpers.Constants;
import com.lorreZa.helpers.HelperClass;
import com.lorreZa.helpers.PreferencesManager;
import com.lorreZa.models.Font;
import com.lorreZa.models.FontItem;
import com.lorreZa.parsers.XMLParser;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import javax.security.auth.x500.X500Principal;

/**
 * Keeps much of its state in public statics (listener, sizes, opacities, flags), so these values
 * are shared with other classes and outlive a single instance; anything reading them sees whatever
 * the last instance or callback wrote.
 */
public class HomeActivity extends BasicActivity {

    private RecyclerViewPager list;
    private RelativeLayout root;
    private RelativeLayout adView;
    private RelativeLayout textLayout;
    private ImageView left, right, share;
    /**
     * Horizontal layout manager for the pager; the keyboard listener turns its scrolling off while
     * the keyboard is up and back on when it goes down.
     */
    CustomLayoutManager manager;
    Bitmap bmp;
    private ProgressBar progressBar;
    private RelativeLayout textManipulateLayout;
    private ImageView textOption1, textOption2, textOption3, textOption4, textOption5, textOption6;
    private RelativeLayout gridContainer;
    private GridView gridTextColor;
    FontAdapter fontAdapter;
    AlignAdapter alignAdapter;
    private ListView fontListView, alignListView;
    private LinearLayout opacitySlider, outlineSlider;
    private SeekBar opacitySeekBar, outlineSeekBar;
    TextColorGridAdapter gridAdapter;
    DisplayMetrics displaymetrics;
    RelativeLayout.LayoutParams relParams;
    /**
     * Created in initStaticValues and used there only to call loadSettings before the saved
     * preferences are read.
     */
    XMLParser mXMLParser;
    /**
     * True from onPreExecute until onPostExecute or onCancelled of InitTask, so a second share tap
     * cannot start a second task while one is running.
     */
    private boolean taskExecute;

    private TextView txtPrivacyPolicy, txtWithdrawConsent;

    /**
     * Single static receiver of all editor events; it is null until setListener is called, so
     * every call site checks it first.
     */
    public static ChangesListener listener;
    CardsBasicAdapter cardsAdapter;

    /**
     * Set by the keyboard layout listener: true once the keyboard grows past a quarter of
     * Application.HEIGHT, false as soon as the measured height shrinks.
     */
    public static boolean KEYBOARD_UP = false;
    public static int width, height;
    /**
     * First obstruction height the layout listener measures, stored once through firstEntry; it is
     * subtracted from MAX_VISINA_TASTATURE wherever the text panel is sized.
     */
    public static int BAR_HEIGHT;

    /**
     * Smaller of the width and height ratios computed in setDimensions, used to scale the first
     * card bitmap so it fits the available area.
     */
    public static double cardScale;
    /**
     * Display density multiplied by 2 or 1.5 on larger diagonals; see setScale.
     */
    public static float scale;
    /**
     * Recomputed in setScale as one tenth of the screen width minus 10 pixels.
     */
    public static int MARGIN = 100;

    /**
     * Alpha 0..255 applied to the text color when a color is picked from the grid; restored from
     * and saved under "OpacityKey".
     */
    public static int CURRENT_OPACITY = 255;
    /**
     * Alpha 0..255 for the outline color; the shared opacity seek bar writes it while
     * outlineSettings is true.
     */
    public static int CURRENT_OUTLINE_OPACITY = 255;

    /**
     * Decides what the shared opacity seek bar and the color grid change: true targets the outline
     * (stroke) color and alpha, false targets the text color and, through the seek bar, the text
     * size. textOption4 sets it to true; textOption2 and textOption3 set it to false.
     */
    public static boolean outlineSettings = false;

    /**
     * Color grid callback. It keeps only the red, green and blue of the received value and
     * replaces its alpha with the current opacity. For example, with CURRENT_OPACITY 128 and value
     * 0xFFFF0000 it stores 0x80FF0000. The result goes to the stroke color or the text color
     * depending on outlineSettings. It returns false only if something throws.
     */
    TextColorGridAdapter.CustomDialogInterface gridInterface = new TextColorGridAdapter.CustomDialogInterface() {
        @Override
        public boolean onClick(int position) {

            try {
                if(outlineSettings){
                    Constants.CURRENT_STROKE_COLOR = position;
                    Constants.CURRENT_STROKE_COLOR = Color.argb(CURRENT_OUTLINE_OPACITY,
                            Color.red(Constants.CURRENT_STROKE_COLOR),
                            Color.green(Constants.CURRENT_STROKE_COLOR),
                            Color.blue(Constants.CURRENT_STROKE_COLOR));
                    // Refreshing right after the store lets the editor redraw with the new color
                    // while the grid stays open.
                    if (listener != null) {
                        listener.refreshEditor();
                    }
                } else {
                    Constants.CURRENT_TEXT_COLOR = position;
                    Constants.CURRENT_TEXT_COLOR = Color.argb(CURRENT_OPACITY,
                            Color.red(Constants.CURRENT_TEXT_COLOR),
                            Color.green(Constants.CURRENT_TEXT_COLOR),
                            Color.blue(Constants.CURRENT_TEXT_COLOR));
                    if(listener != null){
                        listener.refreshEditor();
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
                return false;
            }

            return true;
        }
    };


    /**
     * Must run right after setContentView, because every later step in onCreate uses these fields
     * and would get null references otherwise.
     */
    private void findViews() {

        adView = findViewById(R.id.adView);
        root = findViewById(R.id.root);
        list = findViewById(R.id.list);
        left = findViewById(R.id.left);
        right = findViewById(R.id.right);
        share = findViewById(R.id.share);
        textManipulateLayout = findViewById(R.id.textManipulateLayout);
        textOption1 = findViewById(R.id.textOption1);
        textOption2 = findViewById(R.id.textOption2);
        textOption3 = findViewById(R.id.textOption3);
        textOption4 = findViewById(R.id.textOption4);
        textOption5 = findViewById(R.id.textOption5);
        textOption6 = findViewById(R.id.textOption6);
        textLayout = findViewById(R.id.textLayout);
        gridContainer = findViewById(R.id.gridContainer);
        gridTextColor = findViewById(R.id.gridTextColor);
        fontListView = findViewById(R.id.fontListView);
        alignListView = findViewById(R.id.alignListView);
        opacitySlider = findViewById(R.id.opacitySlider);
        opacitySeekBar = findViewById(R.id.opacitySeekBar);
        outlineSlider = findViewById(R.id.outlineSlider);
        outlineSeekBar = findViewById(R.id.outlineSeekBar);
        progressBar = findViewById(R.id.progressBar);

        txtPrivacyPolicy = findViewById(R.id.txtPrivacyPolicy);
        txtWithdrawConsent = findViewById(R.id.txtWithdrawConsent);
        // The withdraw-consent link is looked up only so it can be hidden; its underline and
        // listener setup later has no visible effect.
        txtWithdrawConsent.setVisibility(View.GONE);
    }


    /**
     * Share pipeline: shows the progress bar, waits in the background, then on the UI thread opens
     * FinishActivity once, snapshots the pager and shows the share interstitial.
     */
    public class InitTask extends AsyncTask<Void, Integer, Boolean> {

        /**
         * The two 500 ms sleeps give roughly a one-second pause off the UI thread; an interruption
         * only cuts the pause short, and the task still reports true.
         */
        @Override
        protected Boolean doInBackground(Void... arg0) {

            try {
                Thread.sleep(500);
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return true;
        }

        @Override
        protected void onPreExecute() {
            // Set before the work starts so that a quick second tap already sees the task as
            // running.
            taskExecute = true;

            progressBar.setVisibility(View.VISIBLE);


            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // shareActivityStart guards against opening FinishActivity twice; onResume resets it,
            // so a new share is possible only after returning to this screen.
            if (!shareActivityStart) {

                Intent i = new Intent(HomeActivity.this, FinishActivity.class);
                startActivity(i);
                shareActivityStart = true;
            }

            // Captures the pager on the UI thread, as the drawing cache requires; getViewBitmap
            // can return null, and that null is stored as is.
            Constants.IMAGE_FOR_SHARE = getViewBitmap(list);
            showInterstitialForAction(getString(R.string.share));

            progressBar.setVisibility(View.GONE);
            taskExecute = false;

        }

        /**
         * Cancellation must clear the flag too, or share would stay blocked for the rest of the
         * activity's life.
         */
        @Override
        protected void onCancelled() {

            progressBar.setVisibility(View.GONE);
            taskExecute = false;
        }

    }


    /**
     * The order matters: views are bound first, then the saved styling is loaded, then listRaw
     * fills Constants.resources, which init needs for its start position. After that the links are
     * styled and ads are set up.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_home);
        findViews();

        initStaticValues();
        darkSoftKey();
        listRaw("card");
        init();

        // Reset here as well, so share starts enabled even though init has already run.
        taskExecute = false;

        // underline text
        txtWithdrawConsent.setPaintFlags(txtWithdrawConsent.getPaintFlags() |
                Paint.UNDERLINE_TEXT_FLAG);
        txtPrivacyPolicy.setPaintFlags(txtPrivacyPolicy.getPaintFlags() |
                Paint.UNDERLINE_TEXT_FLAG);

        // colorize text
        txtPrivacyPolicy.setTextColor(getResources().getColor(R.color.privacyPolicyTextColorHome));
        // listen clicks
        txtPrivacyPolicy.setOnClickListener(view -> {

            // Opens the policy link with ACTION_VIEW only when the string resource is not empty.
            String urlString = getString(R.string.privacyPolicyUrl);
            if( urlString != null && urlString.length() > 0 ){
                Intent intent = null;
                // Any failure to launch a viewer, for example when no app can handle the link, is
                // swallowed, so the tap simply does nothing.
                try {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
                    startActivity(intent);
                } catch (Exception e) {
                    // do nothing
                }
            }
        });

        // Creates the shared AdsHelper only when none exists, so repeated creation of this
        // activity reuses the existing one.
        if(AdsHelper.getInstance() == null){
            new AdsHelper(this, null);
        }
        /* interstitials and banner sources */
        initBanner();
        // Interstitials are prepared under the names "share" and "done", the same names that
        // showInterstitialForAction later uses in InitTask and changeVisibilityToCursors.
        initInterstitial(getString(R.string.share));
        initInterstitial(getString(R.string.done));

    }

    /**
     * Replaces any previous receiver; there is one static slot for all instances.
     */
    public static void setListener(ChangesListener listener1){

        listener = listener1;
    }

    /**
     * Callbacks the editor implements: redraw after a style change, open the keyboard for text
     * entry, scroll its content into view after layout changes, and receive the computed card
     * size.
     */
    public interface ChangesListener{

        void refreshEditor();
        void openKeyboard(Context context);
        void scrollTo();
        void onDimensionsCalculate(int w, int h);
    }

    /**
     * Loads the XML settings first and then overwrites the five styling statics from preferences.
     * Defaults are the color resources for the colors, 255 for both alphas and 1f for the stroke
     * width.
     */
    public void initStaticValues(){

        mXMLParser = new XMLParser(getApplicationContext());

        try {

            // A parse failure is only logged; the preference reads below still run, so styling is
            // restored even without settings.
            mXMLParser.loadSettings();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each key here must match the key written in saveStaticValues, or the saved value is lost
        // on the next start.
        Constants.CURRENT_TEXT_COLOR = PreferencesManager.getInstance(getApplicationContext()).getIntValue("ColorKey",getResources().getColor(R.color.defaultFontColor));
        CURRENT_OPACITY = PreferencesManager.getInstance(getApplicationContext()).getIntValue("OpacityKey",255);
        Constants.CURRENT_STROKE_COLOR = PreferencesManager.getInstance(getApplicationContext()).getIntValue("OutlineColorKey", getResources().getColor(R.color.defaultFontStrokeColor));
        CURRENT_OUTLINE_OPACITY = PreferencesManager.getInstance(getApplicationContext()).getIntValue("OutlineOpacityKey",255);
        Constants.CURRENT_STROKE_WIDTH = PreferencesManager.getInstance(getApplicationContext()).getFloatValue("OutlineWidthKey", 1f);
    }

    /**
     * Writes the current styling under the same five keys that initStaticValues reads.
     */
    public void saveStaticValues() {

        PreferencesManager.getInstance(getApplicationContext()).setIntValue("ColorKey", Constants.CURRENT_TEXT_COLOR);
        PreferencesManager.getInstance(getApplicationContext()).setIntValue("OpacityKey", CURRENT_OPACITY);
        PreferencesManager.getInstance(getApplicationContext()).setIntValue("OutlineColorKey", Constants.CURRENT_STROKE_COLOR);
        PreferencesManager.getInstance(getApplicationContext()).setIntValue("OutlineOpacityKey", CURRENT_OUTLINE_OPACITY);
        PreferencesManager.getInstance(getApplicationContext()).setFloatValue("OutlineWidthKey", Constants.CURRENT_STROKE_WIDTH);


    }

    /**
     * Persists the styling whenever onFinish is invoked.
     */
    @Override
    public void onFinish() {
        saveStaticValues();
    }

    /**
     * Low-profile mode dims the system bars without hiding them.
     */
    public void darkSoftKey () {

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }


    /**
     * Time of the last accepted arrow or share tap, in elapsedRealtime milliseconds, used to drop
     * taps that come too fast.
     */
    private long mLastClickTime = 0;

    /**
     * Wires the buttons, keyboard tracking, text tools and pager. It must run after listRaw,
     * because the start position divides by the number of card resources.
     */
    public void init() {

        progressBar.setVisibility(View.GONE);

        left.setOnClickListener(onItemClick);
        right.setOnClickListener(onItemClick);

        // On the first card there is nothing to the left, so the left arrow starts hidden.
        if (Constants.CURRENT_CARD == 0)
            left.setVisibility(View.INVISIBLE);

        share.setOnClickListener(onItemClick);

        textOption1.setOnClickListener(onItemClick);
        textOption2.setOnClickListener(onItemClick);
        textOption3.setOnClickListener(onItemClick);
        textOption4.setOnClickListener(onItemClick);
        textOption5.setOnClickListener(onItemClick);
        textOption6.setOnClickListener(onItemClick);

        initKeyboard();
        initTextOptions();

        textLayout.setOnClickListener(view -> {
            Log.i("TextLayout","Kliknuto na njega");
        });

        manager = new CustomLayoutManager(this, LinearLayout.HORIZONTAL, false);

        list.setLayoutManager(manager);
        // The adapter starts with an empty list; its contents are filled in elsewhere.
        cardsAdapter = new CardsBasicAdapter(this, new ArrayList<>());

        // Right after attaching, item change animations are switched off so notifyItemChanged
        // redraws a card in place without a crossfade.
        list.setAdapter(cardsAdapter);

        ((SimpleItemAnimator) list.getItemAnimator()).setSupportsChangeAnimations(false);

        // Limits each fling to one page, so a swipe moves exactly one card.
        list.setSinglePageFling(true);

        list.setHasFixedSize(true);
        list.setLongClickable(true);

        // start near the middle of the endless list, aligned to the first card
        int middle = Integer.MAX_VALUE / 2;
        // Example: middle is 1073741823; with 5 card resources, 1073741823 % 5 is 3, so the pager
        // starts at 1073741820, a multiple of 5. At least one resource is required, because the
        // modulo by zero throws.
        list.scrollToPosition(middle - middle % Constants.getInstance().resources.size());

        // Runs after each settled page change. It keeps CURRENT_CARD, the arrow visibility and the
        // share button in step with the shown item.
        list.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {

                Constants.CURRENT_CARD = newPosition;

                // Any open text tool is closed when the page changes, so a panel is never shown
                // over a different card.
                setTextLayoutVisibility(false);

                if (Constants.CURRENT_CARD == 0) {
                    left.setVisibility(View.INVISIBLE);
                } else if (Constants.CURRENT_CARD == ((RecyclerViewPager) findViewById(R.id.list)).getAdapter().getItemCount() - 1){
                    right.setVisibility(View.INVISIBLE);
                } else {
                    left.setVisibility(View.VISIBLE);
                    right.setVisibility(View.VISIBLE);
                }

                // Ad pages and empty pages cannot be shared, so the share button is hidden for
                // them.
                if(cardsAdapter.getData().get(list.getCurrentPosition()) instanceof BasicAdapter.NativeAdItem || cardsAdapter.getData().get(list.getCurrentPosition()) instanceof BasicAdapter.EmptyItem ){
                    share.setVisibility(View.INVISIBLE);
                } else {
                    share.setVisibility(View.VISIBLE);
                    // Rebinds the newly shown card so it picks up the current styling; a failed
                    // notify is ignored.
                    try{
                        cardsAdapter.notifyItemChanged(newPosition);
                    } catch (Exception e){
                    }
                }
            }
        });

    }

    /**
     * Single click handler for the arrows, share and the six text options, dispatched by view id.
     */
    View.OnClickListener onItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {


                case R.id.left:

                    // Taps less than 400 ms after the last accepted one return without doing
                    // anything and do not reset the timer.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 400) {
                        return;
                    }

                    mLastClickTime = SystemClock.elapsedRealtime();

                    // Arrows are disabled while the text panel is visible.
                    if (textManipulateLayout.getVisibility() == View.VISIBLE)
                        break;

                    // Hides the left arrow when stepping from card 1 to 0, since there is nothing
                    // further left; at 0 the tap only hides it.
                    if (Constants.CURRENT_CARD > 0) {

                        if (Constants.CURRENT_CARD == 1) {
                            left.setVisibility(View.INVISIBLE);
                        } else {
                            left.setVisibility(View.VISIBLE);
                            right.setVisibility(View.VISIBLE);
                        }
                        --Constants.CURRENT_CARD;
                        list.smoothScrollToPosition(Constants.CURRENT_CARD);
                    } else {
                        left.setVisibility(View.INVISIBLE);
                    }
                    break;

                case R.id.right:

                    if (SystemClock.elapsedRealtime() - mLastClickTime < 400) {
                        return;
                    }

                    mLastClickTime = SystemClock.elapsedRealtime();

                    if (textManipulateLayout.getVisibility() == View.VISIBLE)
                        break;

                        // Unlike left, stepping right has no lower bound check; the right arrow is
                        // hidden once the index reaches the adapter's last position.
                        ++Constants.CURRENT_CARD;
                        list.smoothScrollToPosition(Constants.CURRENT_CARD);

                        if (Constants.CURRENT_CARD == ((RecyclerViewPager) findViewById(R.id.list)).getAdapter().getItemCount() - 1) {

                            right.setVisibility(View.INVISIBLE);
                        } else {
                            left.setVisibility(View.VISIBLE);
                            right.setVisibility(View.VISIBLE);
                        }
                    break;

                case R.id.share:

                    // Share uses a shorter 300 ms window but the same timestamp, so an arrow tap
                    // also blocks share for that window.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 300) {
                        return;
                    }

                    mLastClickTime = SystemClock.elapsedRealtime();

                    // Ad pages are not shared; the tap is ignored after the debounce time has been
                    // recorded.
                    if (cardsAdapter.getData().get(list.getCurrentPosition()) instanceof BasicAdapter.NativeAdItem) {
                        break;
                    }

                    // Leaves editing mode completely before the snapshot: the panel is hidden, the
                    // keyboard is closed, the first option is selected and padding is cleared.
                    // This way the captured pager shows just the card.
                    setTextLayoutVisibility(false);
                    closeKeyboard();
                    selectOnlyOneTextOption(textOption1);

                    textManipulateLayout.setVisibility(View.INVISIBLE);
                    textManipulateLayout.setPadding(0, 0, 0, 0);
                    textManipulateLayout.requestLayout();

                    left.setVisibility(View.VISIBLE);
                    right.setVisibility(View.VISIBLE);
                    share.setVisibility(View.VISIBLE);

                    list.requestLayout();

                    // Starts the share task only if none is running, on the thread pool executor.
                    if (!taskExecute) {

                        InitTask task = new InitTask();
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }

                    break;

                case R.id.textOption1:
                    // First option enters keyboard text entry; see tapFirstTextButton.
                    tapFirstTextButton();

                    break;

                case R.id.textOption2:
                    // Marks a text tool as open, so the keyboard listener keeps the panel visible
                    // when the keyboard goes down.
                    textOption = true;
                    ((ImageView) findViewById(R.id.iconOpacityView)).setImageResource(getResources().getIdentifier("icon_text_outline_size", "drawable", getPackageName()));
                    // Pads the font list by the panel height so its last rows can scroll out from
                    // under the panel.
                    fontListView.setPadding(0, 0, 0, textManipulateLayout.getHeight());
                    // With outlineSettings false, the shared seek bar drives CURRENT_TEXT_SIZE,
                    // with its range set to 0..MAX_TEXT_SIZE just below.
                    outlineSettings = false;
                    // Read first: setMax may clamp the progress, and the listener would store that.
                    int textSize = Constants.CURRENT_TEXT_SIZE;
                    opacitySeekBar.setMax(Constants.MAX_TEXT_SIZE);
                    opacitySeekBar.setProgress(textSize);
                    selectOnlyOneTextOption(textOption2);
                    setTextLayoutVisibility(true);
                    closeKeyboard();

                    fontListView.setVisibility(View.VISIBLE);
                    alignListView.setVisibility(View.GONE);
                    gridContainer.setVisibility(View.GONE);
                    outlineSlider.setVisibility(View.GONE);
                    opacitySlider.setVisibility(View.VISIBLE);

                    // Both notify calls force the font rows to rebind, so the selected font is
                    // highlighted again.
                    fontAdapter.notifyDataSetChanged();
                    fontAdapter.notifyDataSetInvalidated();
                    changeVisibilityToCursors(View.INVISIBLE);

                    break;

                // Text color mode: only the color grid is shown, and outlineSettings false makes
                // grid picks change the text color.
                case R.id.textOption3:

                    textOption = true;
                    outlineSettings = false;

                    selectOnlyOneTextOption(textOption3);
                    setTextLayoutVisibility(true);
                    closeKeyboard();

                    gridContainer.setVisibility(View.VISIBLE);
                    fontListView.setVisibility(View.GONE);
                    alignListView.setVisibility(View.GONE);
                    outlineSlider.setVisibility(View.GONE);
                    opacitySlider.setVisibility(View.GONE);

                    textLayout.requestLayout();

                    HelperClass hc = new HelperClass();

                    // A new grid adapter is built on each open, from a freshly generated color
                    // array.
                    gridAdapter = new TextColorGridAdapter(HomeActivity.this, hc.generateArrayOfColors(), gridInterface);
                    gridTextColor.setAdapter(gridAdapter);

                    changeVisibilityToCursors(View.INVISIBLE);

                    break;

                case R.id.textOption4:

                    // Outline mode: the grid, the outline width bar and the shared bar are shown
                    // together, and picks change the stroke color.
                    textOption = true;
                    ((ImageView) findViewById(R.id.iconOpacityView)).setImageResource(getResources().getIdentifier("icon_opacity", "drawable", getPackageName()));
                    outlineSettings = true;
                    selectOnlyOneTextOption(textOption4);
                    setTextLayoutVisibility(true);
                    closeKeyboard();

                    outlineSlider.setVisibility(View.VISIBLE);
                    gridContainer.setVisibility(View.VISIBLE);
                    opacitySlider.setVisibility(View.VISIBLE);

                    fontListView.setVisibility(View.GONE);
                    alignListView.setVisibility(View.GONE);

                    outlineSeekBar.setVisibility(View.VISIBLE);
                    opacitySeekBar.setVisibility(View.VISIBLE);

                    hc = new HelperClass();
                    gridAdapter = new TextColorGridAdapter(HomeActivity.this, hc.generateArrayOfColors(), gridInterface);
                    gridTextColor.setAdapter(gridAdapter);

                    // Read first: setMax may clamp the progress, and the listener would store that.
                    int outlineOpacity = CURRENT_OUTLINE_OPACITY;
                    // Sets the shared bar back to the 0..255 alpha range, since the size tool may
                    // have set it to MAX_TEXT_SIZE.
                    opacitySeekBar.setMax(255);
                    opacitySeekBar.setProgress(outlineOpacity);

                    changeVisibilityToCursors(View.INVISIBLE);

                    break;

                case R.id.textOption5:

                    // Alignment tool. It does not change outlineSettings, so the shared seek bar
                    // keeps whichever mode was last chosen.
                    textOption = true;
                    selectOnlyOneTextOption(textOption5);
                    setTextLayoutVisibility(true);
                    closeKeyboard();

                    fontListView.setVisibility(View.GONE);
                    alignListView.setVisibility(View.VISIBLE);
                    gridContainer.setVisibility(View.GONE);
                    outlineSlider.setVisibility(View.GONE);
                    opacitySlider.setVisibility(View.GONE);

                    alignAdapter.notifyDataSetChanged();
                    alignAdapter.notifyDataSetInvalidated();
                    changeVisibilityToCursors(View.INVISIBLE);

                    break;

                case R.id.textOption6:

                    // Leaves editing: with textOption false, the keyboard listener will hide the
                    // panel on the next shrink, and the arrows come back through
                    // changeVisibilityToCursors.
                    textOption = false;
                    setTextLayoutVisibility(false);
                    closeKeyboard();
                    selectOnlyOneTextOption(textOption1);
                    textManipulateLayout.setVisibility(View.INVISIBLE);
                    textManipulateLayout.setPadding(0,0,0,0);

                    list.setPadding(0, 0, 0, 0);
                    // Rebinds every card so they all redraw without the editing padding.
                    cardsAdapter.notifyDataSetChanged();

                    changeVisibilityToCursors(View.VISIBLE);

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Sets up the font list, alignment list, color grid and both seek bars; each listener writes
     * its value into the shared statics and then asks the editor to refresh.
     */
    public void initTextOptions() {

        fontListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Highlights the tapped row and resets the other visible rows by child index.
                view.setSelected(true);
                TextView fontTextView = view.findViewById(R.id.fontTextView);
                view.setBackgroundColor(getResources().getColor(R.color.fontSelectionSelectedBackgroundColor));

                int count = parent.getChildCount();

                for (int i = 0; i < count; i++) {

                    if (i != position) {

                        TextView textView = parent.getChildAt(i).findViewById(R.id.fontTextView);
                        parent.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
                        textView.setTextColor(getResources().getColor(R.color.fontSelectionNotSelectedColor));
                    }

                }

                // The adapter can read this index to restore the highlight when rows are rebound.
                Constants.CURRENT_FONT_POSITION = position;

                // tag is "normal", "bold", "italic" or a font file name in the assets
                String fontTag = String.valueOf(fontTextView.getTag());

                // generate typeface
                Typeface typeface = null;
                // The three base tags map to the default family in that style; any other tag is
                // loaded from assets under fonts/, with normal as the fallback if loading throws.
                if( fontTag != null ){
                    if( fontTag.equals("normal") ){
                        typeface = Typeface.create((Typeface) null, Typeface.NORMAL);
                    } else if( fontTag.equals("bold") ){
                        typeface = Typeface.create((Typeface) null, Typeface.BOLD);
                    } else if( fontTag.equals("italic") ){
                        typeface = Typeface.create((Typeface) null, Typeface.ITALIC);
                    } else {
                        try {
                            typeface = Typeface.createFromAsset(getAssets(), "fonts/" + fontTag);
                        } catch (Exception ex){
                            typeface = Typeface.create((Typeface) null, Typeface.NORMAL);
                        }
                    }
                }

                // Both the typeface and its tag are stored, so the editor has the font object and
                // its source name.
                Constants.CURRENT_TYPEFACE = typeface;
                Constants.CURRENT_FONT = fontTag;

                fontAdapter.notifyDataSetChanged();
                fontAdapter.notifyDataSetInvalidated();

                if (listener != null) {
                    listener.refreshEditor();
                }
            }
        });

        try {

            // The array holds the three base styles followed by one entry per configured font.
            // With 4 fonts it has 7 entries, and the custom ones get indices 3 to 6.
            FontItem[] fonts = new FontItem[Constants.getInstance().fonts.size() + 3]; // plus 3 base fonts
            fonts[0] = new FontItem(-1, "normal", getApplicationContext());
            fonts[1] = new FontItem(-1, "bold", getApplicationContext());
            fonts[2] = new FontItem(-1, "italic", getApplicationContext());
            int pos = 3;
            for (Font f : Constants.getInstance().fonts) {
                // Each custom entry is built from the font's file name, which later becomes the
                // tag that the click handler loads from fonts/.
                fonts[pos] = new FontItem(pos, f.getFile(), getApplicationContext());
                pos++;
            }

            fontAdapter = new FontAdapter(this, R.layout.item_font, fonts);

            fontListView.setAdapter(fontAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        alignListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Row 0 sets END, row 1 CENTER and row 2 START; any other position leaves the
                // alignment unchanged but still triggers a refresh.
                switch (position){
                    case 0:
                        Constants.CURRENT_ALIGN = Gravity.END;
                        break;
                    case 1:
                        Constants.CURRENT_ALIGN = Gravity.CENTER;
                        break;
                    case 2:
                        Constants.CURRENT_ALIGN = Gravity.START;
                        break;
                }

                if(listener != null){
                    listener.refreshEditor();
                }

                alignAdapter.notifyDataSetChanged();
                alignAdapter.notifyDataSetInvalidated();
            }
        });

        try {

            // The alignment list reuses three FontItem entries only as its three rows.
            FontItem[] fonts = new FontItem[3];

            fonts[0] = new FontItem(-1, "normal", getApplicationContext());
            fonts[1] = new FontItem(-1, "bold", getApplicationContext());
            fonts[2] = new FontItem(-1, "italic", getApplicationContext());


            alignAdapter = new AlignAdapter(this, R.layout.item_align, fonts);

            alignListView.setAdapter(alignAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Builds an initial color grid, so the grid is populated even before a color tool is
        // opened.
        HelperClass hc = new HelperClass();
        gridAdapter = new TextColorGridAdapter(HomeActivity.this, hc.generateArrayOfColors(), gridInterface);
        gridTextColor.setAdapter(gridAdapter);

        // Starts in 0..255 alpha mode with the text opacity; the size and outline tools set a new
        // range and progress when opened.
        opacitySeekBar.setMax(255);
        opacitySeekBar.setProgress(CURRENT_OPACITY);
        // Also fires on setProgress calls made by code, not only on user drags, so every range
        // change writes through to the current target.
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // In outline mode the progress is an alpha: it is stored and applied to the stroke
                // color with its red, green and blue kept.
                if(outlineSettings){
                    CURRENT_OUTLINE_OPACITY = i;
                    Constants.CURRENT_STROKE_COLOR = Color.argb(CURRENT_OUTLINE_OPACITY,
                            Color.red(Constants.CURRENT_STROKE_COLOR),
                            Color.green(Constants.CURRENT_STROKE_COLOR),
                            Color.blue(Constants.CURRENT_STROKE_COLOR));
                    if (listener != null) {
                        listener.refreshEditor();
                    }
                } else {
                    // Otherwise the progress is taken directly as the text size in pixels, within
                    // the range set when the size tool opened.
                    Constants.CURRENT_TEXT_SIZE = i;
                    if (listener != null) {
                        listener.refreshEditor();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        // Width is kept in hundredths: the range 0..1000 covers widths 0 to 10, and the default 1f
        // starts at progress 100.
        outlineSeekBar.setMax(1000);
        outlineSeekBar.setProgress((int) (Constants.CURRENT_STROKE_WIDTH * 100));
        outlineSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Example: progress 250 gives a stroke width of 2.5f.
                Constants.CURRENT_STROKE_WIDTH = i / 100f;

                if (listener != null) {
                    listener.refreshEditor();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });
    }

    /**
     * True while a text tool (size, color, outline or alignment) is open; the keyboard listener
     * uses it to decide whether the panel stays visible when the keyboard goes down.
     */
    boolean textOption = false;
    /**
     * Heights of the area hidden below the visible window frame, from the previous and the current
     * layout pass; comparing them shows whether the keyboard rose or fell.
     */
    int previousKeyboardHeight = 0, currentKeyboardHeight = 0;
    RelativeLayout.LayoutParams params;
    /**
     * Mirrors the last argument passed to setTextLayoutVisibility.
     */
    boolean hideOnlyKeyboard = false;


    /**
     * Watches every global layout of the root to detect the keyboard opening and closing, and lays
     * out the panel and pager to match.
     */
    public void initKeyboard() {

        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                int[] textViewLocation = new int[2];

                textManipulateLayout.getLocationOnScreen(textViewLocation);

                // Moves the last reading to previous before measuring again, so each pass compares
                // two consecutive readings.
                previousKeyboardHeight = currentKeyboardHeight;

                int root_height = root.getRootView().getHeight();
                Rect location = new Rect();
                root.getWindowVisibleDisplayFrame(location);
                // Hidden height is the root view's height minus the visible frame's height.
                // Example: a root of 2000 with a visible frame of 1200 gives 800.
                currentKeyboardHeight = root_height - (location.bottom - location.top);

                // The first reading, normally taken without a keyboard, is stored as BAR_HEIGHT,
                // the baseline that is subtracted later.
                if (firstEntry) {
                    BAR_HEIGHT = currentKeyboardHeight;
                    firstEntry = false;
                }

                // MAX_VISINA_TASTATURE only grows, keeping the tallest height seen; the editor is
                // asked to scroll whenever it grows.
                if (currentKeyboardHeight > Constants.MAX_VISINA_TASTATURE) {

                    Constants.MAX_VISINA_TASTATURE = currentKeyboardHeight;
                    if (listener != null) {
                        listener.scrollTo();
                    }

                }

                // Keyboard went down: paging is enabled again.
                if (previousKeyboardHeight > currentKeyboardHeight) {

                    manager.setScrollEnabled(true);

                    KEYBOARD_UP = false;

                    // With a tool open, the panel and tool area stay in the keyboard's place;
                    // otherwise everything editing-related is hidden and the arrows return.
                    if (textOption) {
                        textManipulateLayout.setVisibility(View.VISIBLE);
                        textLayout.setVisibility(View.VISIBLE);

                        // Scrolling is posted so it runs after the current layout pass has applied
                        // the new sizes.
                        list.post(new Runnable() {
                            @Override
                            public void run() {

                                if (listener != null) {
                                    listener.scrollTo();
                                }
                            }
                        });

                    } else {
                        textManipulateLayout.setVisibility(View.INVISIBLE);
                        textLayout.setVisibility(View.INVISIBLE);

                        list.setPadding(0, 0, 0, 0);

                        changeVisibilityToCursors(View.VISIBLE);

                        list.post(new Runnable() {

                            @Override
                            public void run() {

                                if (listener != null) {
                                    listener.scrollTo();
                                }
                            }
                        });
                    }


                    // Rebinds the current card after the keyboard closes, except on ad pages.
                    if (!(cardsAdapter.getData().get(list.getCurrentPosition()) instanceof BasicAdapter.NativeAdItem))
                        cardsAdapter.notifyItemChanged(list.getCurrentPosition());

                }else if (previousKeyboardHeight < currentKeyboardHeight && currentKeyboardHeight > Application.HEIGHT / 4.0F) {

                    // Keyboard went up and is taller than a quarter of Application.HEIGHT; with a
                    // height of 2000, for example, it must exceed 500. This ignores small changes
                    // such as a navigation bar appearing.
                    textManipulateLayout.setVisibility(View.VISIBLE);

                    KEYBOARD_UP = true;

                    // Runs once per tap on the first text option: that tap sets
                    // CLICK_ON_EDIT_TEXT, and this branch clears it after use, but only once the
                    // keyboard has reached its maximum known height.
                    if (CardsBasicAdapter.CLICK_ON_EDIT_TEXT && currentKeyboardHeight == Constants.MAX_VISINA_TASTATURE) {

                        if (previousKeyboardHeight < currentKeyboardHeight) {

                            changeVisibilityToCursors(View.INVISIBLE);
                        }

                        selectOnlyOneTextOption(textOption1);

                        textLayout.setVisibility(View.INVISIBLE);

                        // Pins the panel right above the keyboard with no margin and pads the
                        // pager by the panel's height, so the card is not covered.
                        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 0, 0, 0);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        textManipulateLayout.setLayoutParams(params);
                        list.setPadding(0,0,0, textManipulateLayout.getHeight());

                        CardsBasicAdapter.CLICK_ON_EDIT_TEXT = false;
                    }

                    // Paging is blocked while typing, so horizontal drags do not change the card.
                    manager.setScrollEnabled(false);

                    list.post(new Runnable() {
                        @Override
                        public void run() {

                            if (listener != null) {
                                listener.scrollTo();
                            }

                        }
                    });

                }

            }
        });

    }

    /**
     * True until the first layout pass has recorded BAR_HEIGHT.
     */
    boolean firstEntry = true;

    /**
     * Runs once the root has real dimensions: it computes the scale, fits the pager to the first
     * card, derives text size limits from the card height, reports the size and repositions the
     * pager.
     */
    @Override
    protected void onFirstInit() {
        super.onFirstInit();

        setScale();

        // These are the root's sizes; setDimensions then replaces both statics with the fitted
        // card size.
        width = root.getWidth();
        height = root.getHeight();
        setDimensions(width, height);

        // Based on the fitted card height. Example: a height of 1500 gives a current size of 187,
        // a minimum of 93 and a maximum of 375.
        Constants.CURRENT_TEXT_SIZE = height / 8;
        Constants.MIN_TEXT_SIZE = height / 16;
        Constants.MAX_TEXT_SIZE = height / 4;

        // Kept only as a stored value; nothing shown here reads it back.
        textManipulateHeight = textManipulateLayout.getHeight();

        if(listener != null){
            listener.onDimensionsCalculate(width,height);
        }

        // Repeats the middle alignment now that the layout has real sizes; see init for the
        // arithmetic.
        int middle = Integer.MAX_VALUE / 2;
        list.scrollToPosition(middle - middle % Constants.getInstance().resources.size());

    }

    /**
     * Decodes the first card drawable only to read its size, fits it into the given area with its
     * aspect ratio kept, and resizes the pager to match. Constants.names must not be empty.
     */
    public void setDimensions(int width, int height) {

        String imageName = Constants.getInstance().names.get(0);

        bmp = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(imageName, "drawable", getPackageName()));


        displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

         // Example: a 600x900 bitmap in a 1080x1500 area gives ratios 1.8 and 1.667; the smaller
         // one, 1.667, makes the pager 1000x1500.
         float scaleW = (float) width / bmp.getWidth();
         float scaleH = (float) height / bmp.getHeight();

        cardScale = scaleW < scaleH ? scaleW : scaleH;

        relParams = new RelativeLayout.LayoutParams((int) (bmp.getWidth() * cardScale), (int) (bmp.getHeight() * cardScale));
        relParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        list.setLayoutParams(relParams);

        // Overwrites the static width and height with the fitted card size, which is what
        // onFirstInit and the listener receive afterwards.
        this.width = (int) (bmp.getWidth() * cardScale);
        this.height = (int) (bmp.getHeight() * cardScale);

        // The bitmap is needed only for its dimensions, so it is recycled right away.
        bmp.recycle();
        bmp = null;

    }

    /**
     * Starts keyboard text entry. CLICK_ON_EDIT_TEXT tells the keyboard listener to pin the panel
     * to the keyboard, and textOption false hides the panel again once the keyboard closes.
     */
    public void tapFirstTextButton() {

        textOption = false;
        CardsBasicAdapter.CLICK_ON_EDIT_TEXT = true;

        selectOnlyOneTextOption(textOption1);


        setTextLayoutVisibility(false);

        if (listener != null) {
            listener.openKeyboard(HomeActivity.this);
        }

        changeVisibilityToCursors(View.INVISIBLE);
    }

    /**
     * Shows or hides the left, right and share buttons together. Showing them also schedules, 200
     * ms later, clearing the pager padding and the "done" interstitial.
     */
    public void changeVisibilityToCursors(int visibility) {

        if (visibility == View.VISIBLE) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {

                    list.setPadding(0, 0, 0, 0);
                    showInterstitialForAction(getString(R.string.done));
                }
            }, 200);
        }

        left.setVisibility(visibility);
        right.setVisibility(visibility);
        share.setVisibility(visibility);
    }

    /**
     * Copies a view's drawing cache into a separate bitmap and restores the cache settings
     * afterwards; it returns null if no cache could be built.
     */
    private Bitmap getViewBitmap(View view){

        view.clearFocus();
        view.setPressed(false);

        // The current cache flag and background color are saved so they can be restored after
        // capture.
        boolean willNotCache = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);

        int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(0);

        // An existing cache built with a background color is destroyed, so the new one is rendered
        // with the transparent background.
        if (color != 0) {
            view.destroyDrawingCache();
        }

        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();

        if (cacheBitmap == null) {
            return null;
        }

        // The copy is needed because destroyDrawingCache below releases the cached bitmap.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor(color);

        return bitmap;
    }

    /**
     * Back first leaves editing mode, doing the same reset as textOption6; only when no panel is
     * visible does it close the activity.
     */
    @Override
    public void onBackPressed() {

        if (textManipulateLayout.getVisibility() == View.VISIBLE) {

            textOption = false;
            setTextLayoutVisibility(false);
            closeKeyboard();
            selectOnlyOneTextOption(textOption1);

            textManipulateLayout.setVisibility(View.INVISIBLE);
            textManipulateLayout.setPadding(0,0,0,0);

            list.setPadding(0, 0, 0, 0);

            cardsAdapter.notifyDataSetChanged();

            changeVisibilityToCursors(View.VISIBLE);

        } else {

            finish();
        }
    }

    /**
     * Hides the soft keyboard only if some view has focus; otherwise there is no window token to
     * pass and nothing happens.
     */
    public void closeKeyboard() {

        View view = this.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Opens or closes the tool area that fills the keyboard's space. Opening sizes it to
     * MAX_VISINA_TASTATURE minus BAR_HEIGHT; for example, 900 minus 100 gives 800 pixels.
     */
    public void setTextLayoutVisibility(boolean visibility) {

        textLayout.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);

        if (visibility) {

            Log.i("Debagiranje","setTextLayoutVisibility");

            // The tool area is pinned to the bottom with the keyboard's former height, so a tool
            // panel takes the keyboard's place.
            params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, Constants.MAX_VISINA_TASTATURE - BAR_HEIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            textLayout.setLayoutParams(params);

            params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // During keyboard text entry the button panel stays on the bottom edge; otherwise it
            // is lifted above the tool area by a bottom margin.
            if (!CardsBasicAdapter.CLICK_ON_EDIT_TEXT) {

                params.setMargins(0, 0, 0, Constants.MAX_VISINA_TASTATURE - BAR_HEIGHT);
                Log.i("Debagiranje","setTextLayoutVisibility CLICK_ON_EDIT_TEXT");

            }

            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            textManipulateLayout.setLayoutParams(params);

            if (!CardsBasicAdapter.CLICK_ON_EDIT_TEXT){

                // The pager padding covers both the tool area and the panel. Example: 800 plus a
                // 150 panel gives 950.
                list.setPadding(0, 0, 0, Constants.MAX_VISINA_TASTATURE - BAR_HEIGHT + textManipulateLayout.getHeight());
                Log.i("Debagiranje","setTextLayoutVisibility CLICK_ON_EDIT_TEXT 2");
            }

        } else {

            // Closing pins the panel to the bottom with no margin and collapses the tool area to
            // zero height.
            params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            textManipulateLayout.setLayoutParams(params);

            params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            textLayout.setLayoutParams(params);

            list.setPadding(0, 0, 0, 0);
            list.requestLayout();
        }

        hideOnlyKeyboard = visibility;

    }

    /**
     * Fills Constants.names and Constants.resources, in the same order, with the drawables whose
     * names start with the prefix and that have a matching mask drawable. Card order follows the
     * order getFields returns.
     */
    public void listRaw(String prefix) {

        // show dialog about missing drawables only on debug or non-store builds
        boolean showDebugMode = false;
        // The missing-mask report is turned off only when the app is not debug-signed and
        // checkFromGooglePlay returns true.
        if( !isDebuggable(getApplicationContext()) && checkFromGooglePlay(getApplicationContext()) ){
            // store build: missing resources are skipped silently
        } else {
            // show missing resources in AlertDialog
            showDebugMode = true;
        }

        Field[] fields = R.drawable.class.getFields();

        // Both lists are cleared together so their indices stay aligned.
        Constants.getInstance().resources.clear();
        Constants.getInstance().names.clear();

        String missingElements = "";

        for (Field field : fields) {
            if (field.getName().startsWith(prefix)) {
                int id = getResources().getIdentifier(field.getName(), "drawable", getPackageName());

                // The mask name uses the part after the first "_p". Example: "card_p3" gives
                // "mask_3". Each matching name must contain "_p", or indexing the second part
                // throws.
                String[] splitName = field.getName().split("_p");
                String maskName = "mask_" + splitName[1];

                // getIdentifier returns 0 for an unknown name, so a card without a mask is skipped
                // and, in report mode, listed.
                if( getResources().getIdentifier(maskName, "drawable", getPackageName()) <= 0 ) {
                    // missing mask
                    if( showDebugMode ) {
                        missingElements += "Nedostaje " + maskName + "\n";
                    }
                    continue;
                }

                Constants.getInstance().names.add(field.getName());
                Constants.getInstance().resources.add(id);
            }
        }

        // The report dialog appears only when something was missing and report mode is on; its
        // button only dismisses it.
        if( !missingElements.equals("") && showDebugMode ){
            new AlertDialog.Builder(HomeActivity.this)
                    .setMessage(missingElements)
                    .setNeutralButton("OK", dialogClickListener)
                    .show();
        }

    }

    /**
     * Subject name that isDebuggable compares each signing certificate against.
     */
    private static final X500Principal DEBUG_DN = new X500Principal("CN=Android Debug,O=Android,C=US");
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            return;
        }
    };
    /**
     * Reads the app's signing certificates and returns true as soon as one has the DEBUG_DN
     * subject. If the package lookup or certificate parsing fails, it stays false.
     */
    public boolean isDebuggable(Context ctx) {
        boolean debuggable = false;

        try {
            PackageInfo pinfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature signatures[] = pinfo.signatures;
            CertificateFactory cf = null;
            try {
                cf = CertificateFactory.getInstance("X.509");
            } catch (CertificateException e) {
                e.printStackTrace();
            }

            for (Signature signature : signatures) {
                ByteArrayInputStream stream = new ByteArrayInputStream(signature.toByteArray());
                X509Certificate cert = (X509Certificate) cf.generateCertificate(stream);
                // Each certificate is compared on its own, and the loop stops at the first match.
                debuggable = cert.getSubjectX500Principal().equals(DEBUG_DN);
                if (debuggable)
                    break;
            }
        } catch (PackageManager.NameNotFoundException e) {
            //debuggable variable will remain false
        } catch (CertificateException e) {
            //debuggable variable will remain false
        }
        return debuggable;
    }
    /**
     * Checks whether the app was installed from Google Play.
     *
     * @param context
     * @return true if installed from Google Play, when offline or on error; false otherwise
     */
    public boolean checkFromGooglePlay(Context context) {
        // An installer matches if its package name starts with an entry of this list.
        String[] validInstallers = {"com.android.vending"};

        // When isOnline reports false, it returns true without checking the installer.
        if( !isOnline(context) ){
            return true;
        }

        try {
            final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());

            // A null installer name counts as not installed from the store.
            if (installer == null) {
                return false;
            }

            for (String validInstaller : validInstallers) {
                if (installer.startsWith(validInstaller)) {
                    return true;
                }
            }
        } catch (Exception ex ){
            // errors while checking count as valid
            return true;
        }

        return false;
    }

    /**
     * Sets scale from the screen diagonal in inches and MARGIN from the width.
     */
    public void setScale() {

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Diagonal in pixels divided by dpi. Example: 1080x1920 at 420 dpi gives about 5.2, so
        // scale stays equal to density; 1600x2560 at 320 dpi gives about 9.4, which doubles it.
        double defaultScale = Math.sqrt((metrics.widthPixels * metrics.widthPixels) + (metrics.heightPixels * metrics.heightPixels))/metrics.densityDpi;

        scale = metrics.density;

        if (defaultScale > 9) {

            scale = metrics.density * 2;

        }else if(defaultScale > 6){

            scale = (float) (metrics.density * 1.5);
        }

        // Example: a width of 1080 gives a MARGIN of 98.
        MARGIN = metrics.widthPixels / 10 - 10;
    }

    /**
     * Panel height stored in onFirstInit.
     */
    float textManipulateHeight;
    /**
     * Gives the selected background only to the option whose id matches the given view and clears
     * the other five. A view that is none of the six clears all of them.
     */
    public void selectOnlyOneTextOption(ImageView image){

        if(textOption1.getId() != image.getId())
            textOption1.setBackgroundColor(Color.TRANSPARENT);
        else
            textOption1.setBackgroundResource(getResources().getIdentifier("text_btn_selected","drawable",getPackageName()));

        if(textOption2.getId() != image.getId())
            textOption2.setBackgroundColor(Color.TRANSPARENT);
        else
            textOption2.setBackgroundResource(getResources().getIdentifier("text_btn_selected","drawable",getPackageName()));

        if(textOption3.getId() != image.getId())
            textOption3.setBackgroundColor(Color.TRANSPARENT);
        else
            textOption3.setBackgroundResource(getResources().getIdentifier("text_btn_selected","drawable",getPackageName()));

        if(textOption4.getId() != image.getId())
            textOption4.setBackgroundColor(Color.TRANSPARENT);
        else
            textOption4.setBackgroundResource(getResources().getIdentifier("text_btn_selected","drawable",getPackageName()));

        if(textOption5.getId() != image.getId())
            textOption5.setBackgroundColor(Color.TRANSPARENT);
        else
            textOption5.setBackgroundResource(getResources().getIdentifier("text_btn_selected","drawable",getPackageName()));

        if(textOption6.getId() != image.getId())
            textOption6.setBackgroundColor(Color.TRANSPARENT);
        else
            textOption6.setBackgroundResource(getResources().getIdentifier("text_btn_selected","drawable",getPackageName()));
    }

    /***
     * ADS
     */
    @Override
    public void onInterstitialClosed(String interstitialName) {
        // Refits the pager after an interstitial closes. The height passed in is
        // Application.HEIGHT minus the navigation bar, status bar and banner heights. Example:
        // 2000 - 130 - 60 - 150 = 1660, with the current card width. The listener then receives
        // the refitted size.
        if(getString(R.string.start).equalsIgnoreCase(getString(R.string.start))) {
            // recalculate dimensions if ad -banner changes size of screen
            setDimensions(width, (int) (Application.HEIGHT - getSoftButtonsBarHeight() - getStatusBarHeight() - adView.getHeight()));
            if (listener != null) {
                listener.onDimensionsCalculate(width, height);
            }
        }
    }
    /**
     * Reads the platform's status bar height dimension, or returns 0 if that resource does not
     * exist.
     */
    public int getStatusBarHeight() {

        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * The navigation bar height is taken as the real display height minus the usable height.
     * Example: 2340 - 2210 = 130; the result is 0 when they are equal.
     */
    private int getSoftButtonsBarHeight() {

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight)
            return realHeight - usableHeight;
        else
            return 0;
    }
    /**
     * Puts a loaded banner into the adView container; its height later enters the calculation in
     * onInterstitialClosed.
     */
    @Override
    public void onBannerLoaded(AdView banner){

        ((RelativeLayout)findViewById(R.id.adView)).addView(banner);
    }



    /**
     * True after InitTask has opened FinishActivity; it blocks a second launch until onResume
     * clears it.
     */
    public boolean shareActivityStart = false;

    /**
     * Clears the flag on return to this screen, so the next share can open FinishActivity again.
     */
    @Override
    public void onResume() {
        shareActivityStart = false;
        super.onResume();
    }
}
