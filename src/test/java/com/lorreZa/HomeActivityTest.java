/*
 * Robolectric tests of the home screen: the launch setup, the order of cards and ad slots in the
 * pager, paging by arrows and by swipe, text typed on a card and its placement inside the mask,
 * the option panels with back handling, and text style kept across starts. Each test instance
 * begins with AppHost.startHome, which resets the app's statics, and uses AppHost.idle to let
 * queued UI work and animations run.
 */
package com.lorreZa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.lorreZa.adapters.CardsBasicAdapter;
import com.lorreZa.components.MyEditText;
import com.lorreZa.helpers.Constants;
import com.lorreZa.helpers.MaskController;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * JUnit builds a new instance per test method, so every test gets its own fresh start.
     */
    private final ActivityController<HomeActivity> controller = AppHost.startHome();
    private final HomeActivity home = controller.get();
    private final RecyclerViewPager list = home.findViewById(R.id.list);

    /**
     * Returns the MyEditText on the page the pager currently shows, found through that page's view
     * holder.
     */
    static MyEditText textBox(HomeActivity home) {
        RecyclerViewPager list = home.findViewById(R.id.list);
        return list.findViewHolderForAdapterPosition(list.getCurrentPosition()).itemView.findViewById(R.id.textView);
    }

    /**
     * Idles 500 ms after the click, longer than the 400 ms window in which a repeated tap is
     * dropped, so taps made in a row all count.
     */
    private void tap(int id) {
        home.findViewById(id).performClick();
        AppHost.idle(Duration.ofMillis(500));
    }

    @Test
    public void appStartShowsTheFirstCardWithItsControls() {
        // The package's launcher intent has to resolve to HomeActivity, and the Application
        // statics must already be set by the time it shows.
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(Application.scale > 0 && Application.WIDTH > 0 && Application.HEIGHT > 0);
        assertNotNull(Application.appOpenManager);

        // On the first card the left arrow is hidden while the right arrow, share button and
        // privacy link show.
        assertEquals(0, list.getCurrentPosition());
        View page = list.findViewHolderForAdapterPosition(0).itemView;
        assertNotNull(((android.widget.ImageView) page.findViewById(R.id.cardImage)).getDrawable());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.left).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.right).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.share).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.txtPrivacyPolicy).getVisibility());
    }

    @Test
    public void cardListHasEveryCardInOrderWithAnAdSlotAtEveryThirdPosition() {
        // A card is a Pair whose second is its drawable name; any other item is listed by its
        // class name. A NativeAdItem must follow every two cards, at positions 2 and 5 of six
        // items.
        List<Object> data = ((CardsBasicAdapter) list.getAdapter()).getData();
        List<String> pages = new ArrayList<>();
        for (Object item : data) {
            pages.add(item instanceof Pair ? (String) ((Pair<?, ?>) item).second : item.getClass().getSimpleName());
        }
        assertEquals(List.of("card1_p1", "card2_p2", "NativeAdItem", "card3_p3", "card4_p1", "NativeAdItem"), pages);

        // Position 2 is not a Pair, so BasicAdapter gives it the empty view type, and
        // createEmptyViewHolder must return the buttons holder.
        RecyclerViewPager.ViewHolder adSlot = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(2));
        assertTrue(adSlot instanceof CardsBasicAdapter.ButtonsHolder);
    }

    @Test
    public void cardWithoutItsMaskIsLeftOutAndNamed() {
        // a library drawable whose name has "_p" but whose mask_ressed does not exist
        home.listRaw("notification_bg_normal_p");
        // listRaw must leave the card out, so resources stay empty, and the alert text must name
        // the missing mask.
        assertTrue(Constants.getInstance().resources.isEmpty());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("mask_ressed"));
    }

    @Test
    public void arrowsPageOneCardAndHideAtTheEnds() {
        // Each tap moves one page: the left arrow appears once past the first page, and share
        // hides on the ad slot at position 2.
        tap(R.id.right);
        assertEquals(1, list.getCurrentPosition());
        assertEquals(View.VISIBLE, home.findViewById(R.id.left).getVisibility());

        tap(R.id.right);
        assertEquals(2, list.getCurrentPosition());
        assertEquals("share is hidden on an ad slot", View.INVISIBLE, home.findViewById(R.id.share).getVisibility());

        // Three more taps go from position 2 to 5, the last of six items, where the right arrow
        // hides; five taps left then return to 0.
        for (int i = 0; i < 3; i++) {
            tap(R.id.right);
        }
        assertEquals(5, list.getCurrentPosition());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.right).getVisibility());

        for (int i = 0; i < 5; i++) {
            tap(R.id.left);
        }
        assertEquals(0, list.getCurrentPosition());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.left).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.share).getVisibility());
    }

    @Test
    public void eachCardPageKeepsItsOwnMaskBoxForScrolling() {
        // A separate MaskController built with the activity's sizes gives the expected border of
        // each mask, compared with the borders cached per page index.
        MaskController masks = new MaskController(home, HomeActivity.width, HomeActivity.height, HomeActivity.scale);
        tap(R.id.right);
        // Page 1 holds card2_p2, whose border must come from mask_2.
        assertArrayEquals(masks.getMaskBorder(R.drawable.mask_2), Constants.getInstance().borders.get(1));
        // on the ad page, with card 3 bound beside it, an interstitial closes and card 2 is measured again
        tap(R.id.right);
        AppHost.idle(Duration.ofSeconds(11));
        tap(R.id.textOption6);
        // Page 3 holds card3_p3 with mask_3, and page 4 holds card4_p1 with mask_1.
        assertArrayEquals(masks.getMaskBorder(R.drawable.mask_3), Constants.getInstance().borders.get(3));
        tap(R.id.right);
        tap(R.id.right);
        assertArrayEquals(masks.getMaskBorder(R.drawable.mask_1), Constants.getInstance().borders.get(4));
    }

    @Test
    public void secondTapWithin400MillisIsDropped() {
        // The second click comes 300 ms after the first, inside the 400 ms window, so only one
        // page move happens.
        home.findViewById(R.id.right).performClick();
        AppHost.idle(Duration.ofMillis(300));
        home.findViewById(R.id.right).performClick();
        AppHost.idle(Duration.ofMillis(500));
        assertEquals(1, list.getCurrentPosition());
    }

    /**
     * Drags from 90 % to 20 % of the width in ten 30 ms moves of 7 % each, then lifts at 330 ms
     * and idles so the pager settles.
     */
    private void swipeLeft() {
        long time = SystemClock.uptimeMillis();
        float y = list.getHeight() / 2f;
        float x = list.getWidth() * 0.9f;
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            x -= list.getWidth() * 0.07f;
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 30, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 330, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.idle(Duration.ofSeconds(1));
    }

    @Test
    public void swipeMovesOnePage() {
        swipeLeft();
        assertEquals(1, list.getCurrentPosition());
        // CURRENT_CARD has to follow the page the swipe lands on.
        assertEquals(1, Constants.CURRENT_CARD);
        assertEquals(View.VISIBLE, home.findViewById(R.id.left).getVisibility());
    }

    @Test
    public void noPagingWhileTheKeyboardIsUp() {
        // The flag is set directly, without a real keyboard; the pager must then ignore the swipe.
        HomeActivity.KEYBOARD_UP = true;
        swipeLeft();
        assertEquals(0, list.getCurrentPosition());
    }

    @Test
    public void textTypedOnTheCardIsKeptAndShownInsideTheMaskArea() {
        MyEditText box = textBox(home);
        // Clicking the box must raise the soft keyboard, as the Robolectric input method shadow
        // records it.
        box.performClick();
        InputMethodManager keyboard = (InputMethodManager) home.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());

        box.requestFocus();
        // Text typed into the box is mirrored into Constants.CURRENT_TEXT.
        box.setText("Happy day");
        assertEquals("Happy day", Constants.CURRENT_TEXT);

        // mask_1 is opaque from (100, 150) to (499, 449) of 600 x 900
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) box.getLayoutParams();
        // scale maps the 600 px mask width onto the view width, and slack allows about 1/37 of
        // that width; with a width of 1080, scale is 1.8, the expected left margin is 180 and
        // slack is about 29 px.
        float scale = HomeActivity.width / 600f;
        float slack = 600f / 37 * scale;
        assertEquals(100 * scale, params.leftMargin, slack);
        assertEquals(150 * scale, params.topMargin, slack);
        assertEquals(400 * scale, params.width, slack);
        assertEquals(300 * scale, params.height, slack);
    }

    @Test
    public void closeOptionHidesThePanelAndBackFinishesWithNoPanel() {
        // textOption3 opens the text panel and hides share; textOption6 closes both panels and
        // brings share and the right arrow back.
        tap(R.id.textOption3);
        assertEquals(View.VISIBLE, home.findViewById(R.id.textLayout).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.share).getVisibility());

        tap(R.id.textOption6);
        assertEquals(View.INVISIBLE, home.findViewById(R.id.textLayout).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.textManipulateLayout).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.share).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.right).getVisibility());

        // The first back press only closes the open manipulation panel; the second one, with no
        // panel open, finishes the activity.
        home.findViewById(R.id.textManipulateLayout).setVisibility(View.VISIBLE);
        home.onBackPressed();
        assertEquals(View.INVISIBLE, home.findViewById(R.id.textManipulateLayout).getVisibility());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void textStyleIsKeptForTheNextStart() {
        // Text alpha 200 with opacity 200, stroke alpha 100 with outline opacity 100 and width 3.5
        // are set, then back is pressed and the activity destroyed.
        Constants.CURRENT_TEXT_COLOR = Color.argb(200, 10, 20, 30);
        HomeActivity.CURRENT_OPACITY = 200;
        Constants.CURRENT_STROKE_COLOR = Color.argb(100, 40, 50, 60);
        HomeActivity.CURRENT_OUTLINE_OPACITY = 100;
        Constants.CURRENT_STROKE_WIDTH = 3.5f;
        home.onBackPressed();
        controller.pause().stop().destroy();

        // startHome resets every static to its first value, so the values asserted below must be
        // read back from storage that outlived the reset.
        AppHost.startHome();
        assertEquals(Color.argb(200, 10, 20, 30), Constants.CURRENT_TEXT_COLOR);
        assertEquals(200, HomeActivity.CURRENT_OPACITY);
        assertEquals(Color.argb(100, 40, 50, 60), Constants.CURRENT_STROKE_COLOR);
        assertEquals(100, HomeActivity.CURRENT_OUTLINE_OPACITY);
        assertEquals(3.5f, Constants.CURRENT_STROKE_WIDTH, 0);
    }
}
