/*
 * Drives the share flow end to end under Robolectric: typing on the first card and tapping share
 * makes HomeActivity snapshot the card into Constants.IMAGE_FOR_SHARE and start FinishActivity.
 * FinishActivity's share button asks for READ_EXTERNAL_STORAGE and then sends the image as a JPEG
 * through a chooser. Permission dialogs are played by hand: the request appears as a started
 * activity, and answer feeds back the names and results the system would return. Denials are
 * followed through the rationale dialog and the app-settings detour, and the last tests tap the
 * store, rate, share and privacy links. Started intents sit in a queue, so each
 * getNextStartedActivity call consumes one.
 */
package com.lorreZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.widget.ImageView;

import com.lorreZa.components.MyEditText;
import com.lorreZa.helpers.Constants;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * The one permission every sharing test grants or refuses.
     */
    private static final String STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;

    /**
     * JUnit builds a new instance for each test, so every test starts from its own freshly
     * launched HomeActivity.
     */
    private final HomeActivity home = AppHost.startHome().get();
    /**
     * Its shadow grants permissions, and its content resolver reads the shared image back.
     */
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    /** Types on the first card and taps share; the snapshot task runs a second on its own thread. */
    private FinishActivity shareTheCard() throws InterruptedException {
        AppHost.idle(Duration.ofSeconds(11));
        MyEditText box = HomeActivityTest.textBox(home);
        box.requestFocus();
        box.setText("WWWW");
        home.findViewById(R.id.share).performClick();
        Intent started = null;
        // Polls up to 50 times, each time sleeping 100 ms of real time and then idling the looper
        // 100 ms. The background snapshot therefore gets about five seconds to start
        // FinishActivity before the assertion below fails.
        for (int i = 0; i < 50 && started == null; i++) {
            Thread.sleep(100);
            AppHost.idle(Duration.ofMillis(100));
            started = shadowOf(home).getNextStartedActivity();
        }
        assertNotNull(started);
        // FinishActivity is built from the intent HomeActivity started, so it sees the same
        // extras, and setup takes it through create, start and resume.
        return Robolectric.buildActivity(FinishActivity.class, started).setup().get();
    }

    private static Intent sent(Activity activity) {
        // The app wraps its send intent in a chooser, so the real intent is the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Taps share and answers the permission request as the system's dialog does. */
    private void answer(FinishActivity finish, int result) {
        finish.findViewById(R.id.btnShare).performClick();
        // The permission request shows up as the next started activity, and its intent is what the
        // result must answer.
        answer(finish, shadowOf(finish).getNextStartedActivity(), result);
    }

    private void answer(FinishActivity finish, Intent request, int result) {
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        if (result == PackageManager.PERMISSION_GRANTED) {
            // The grant is set before the result arrives so that a later checkSelfPermission
            // agrees with what the dialog reported.
            shadowOf(app).grantPermissions(STORAGE);
        }
        // Activity turns a RESULT_OK carrying these two extras into onRequestPermissionsResult, as
        // when the system dialog closes.
        shadowOf(finish).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
    }

    private void assertSharesTheCard(FinishActivity finish) throws IOException {
        Intent send = sent(finish);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // Reading the stream URI back through the content resolver proves the shared file holds a
        // decodable image; only its size is compared with the card, not its pixels.
        try (InputStream in = app.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            Bitmap shared = BitmapFactory.decodeStream(in);
            assertEquals(Constants.IMAGE_FOR_SHARE.getWidth(), shared.getWidth());
            assertEquals(Constants.IMAGE_FOR_SHARE.getHeight(), shared.getHeight());
        }
    }

    @Test
    public void shareSnapsTheCardWithItsTextIntoFinishActivity() throws Exception {
        AppHost.idle(Duration.ofSeconds(11));
        RecyclerViewPager list = home.findViewById(R.id.list);
        // The pager's size is read before sharing, because the card snapshot must match it
        // exactly.
        int width = list.getWidth();
        int height = list.getHeight();
        FinishActivity finish = shareTheCard();
        Bitmap card = Constants.IMAGE_FOR_SHARE;
        assertEquals(width, card.getWidth());
        assertEquals(height, card.getHeight());
        // A pixel two in from the bottom-left corner, below the text, must have the card's
        // background colour.
        assertEquals("the card's colour", 0xFFFFCDD2, card.getPixel(2, card.getHeight() - 2));
        // Counts pure black pixels in the top half; one is enough, so the text's exact place and
        // font are not pinned.
        int textPixels = 0;
        for (int x = 0; x < card.getWidth(); x++) {
            for (int y = 0; y < card.getHeight() / 2; y++) {
                textPixels += card.getPixel(x, y) == Color.BLACK ? 1 : 0;
            }
        }
        assertTrue("the typed text is on it", textPixels > 0);

        ImageView shown = finish.findViewById(R.id.finishImage);
        // FinishActivity must show the very Bitmap kept in Constants, not a decoded copy.
        assertSame(card, ((BitmapDrawable) shown.getDrawable()).getBitmap());
    }

    @Test
    public void grantedPermissionSharesTheCardImageThroughTheChooser() throws Exception {
        FinishActivity finish = shareTheCard();
        answer(finish, PackageManager.PERMISSION_GRANTED);
        assertEquals(STORAGE, shadowOf(finish).getLastRequestedPermission().requestedPermissions[0]);
        assertSharesTheCard(finish);
    }

    @Test
    public void permissionAlreadyGrantedSharesAtOnce() throws Exception {
        FinishActivity finish = shareTheCard();
        shadowOf(app).grantPermissions(STORAGE);
        finish.findViewById(R.id.btnShare).performClick();
        // With the grant already in place no request is made, and the chooser starts at once.
        assertNull(shadowOf(finish).getLastRequestedPermission());
        assertSharesTheCard(finish);
    }

    @Test
    public void deniedWithARationaleOffersToAskAgainOrToStop() throws Exception {
        FinishActivity finish = shareTheCard();
        // With a rationale due, a denial brings the rationale dialog instead of the settings one.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        answer(finish, PackageManager.PERMISSION_DENIED);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(finish.getString(R.string.permission_rationale), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs work the button click posted before the started activities are read.
        AppHost.idle(Duration.ZERO);
        // The positive button asks again, so a second permission request is waiting; it is refused
        // too.
        answer(finish, shadowOf(finish).getNextStartedActivity(), PackageManager.PERMISSION_DENIED);

        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppHost.idle(Duration.ZERO);
        // The negative button ends the flow without starting anything.
        assertNull(shadowOf(finish).getNextStartedActivity());
    }

    @Test
    public void deniedForGoodLeadsToSettingsAndAGrantThereShares() throws Exception {
        FinishActivity finish = shareTheCard();
        // No rationale is set, so the denial counts as final and the settings dialog appears.
        answer(finish, PackageManager.PERMISSION_DENIED);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(finish.getString(R.string.permission_settings), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle(Duration.ZERO);
        Intent settings = shadowOf(finish).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", finish.getPackageName(), null), settings.getData());

        shadowOf(app).grantPermissions(STORAGE);
        // Coming back from settings with RESULT_CANCELED still shares, since the grant is checked
        // again rather than the result code.
        shadowOf(finish).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertSharesTheCard(finish);
    }

    @Test
    public void returningFromSettingsLooksAtThePermissionThatWasAskedFor() {
        // Storage is granted but camera is asked for and refused, so on return from settings only
        // the camera grant may decide.
        FinishActivity finish = Robolectric.buildActivity(FinishActivity.class).setup().get();
        shadowOf(app).grantPermissions(STORAGE);
        finish.requestPermission(Manifest.permission.CAMERA, 2, "", "", null);
        shadowOf(finish).receiveResult(shadowOf(finish).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.CAMERA})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED}));
        // With no rationale set this is the settings dialog, and its positive button opens the
        // app's settings page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle(Duration.ZERO);

        shadowOf(finish).receiveResult(shadowOf(finish).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // Nothing is shared or asked again, because camera is still refused even though storage is
        // granted.
        assertNull("camera is still refused", shadowOf(finish).getNextStartedActivity());
    }

    @Test
    public void backClosesFinishActivity() throws Exception {
        FinishActivity finish = shareTheCard();
        finish.onBackPressed();
        assertTrue(finish.isFinishing());
    }

    private void tapOnTheButtonsCard(int id) {
        // Two taps on the right arrow, each given 500 ms to settle, page the list to adapter
        // position 2, the card with the buttons; that holder must be laid out for the lookup
        // below.
        home.findViewById(R.id.right).performClick();
        AppHost.idle(Duration.ofMillis(500));
        home.findViewById(R.id.right).performClick();
        AppHost.idle(Duration.ofMillis(500));
        RecyclerViewPager list = home.findViewById(R.id.list);
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(id).performClick();
    }

    private void installViewerFor(String scheme) {
        ComponentName viewer = new ComponentName("viewer", "viewer.View");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    @Test
    public void moreAppsOpensTheStoreSearch() {
        tapOnTheButtonsCard(R.id.txtMoreApps);
        Intent view = shadowOf(home).getNextStartedActivity();
        // The search query is pub: followed by the moreApps string.
        assertEquals(Uri.parse("market://search?q=pub:" + home.getString(R.string.moreApps)), view.getData());
    }

    @Test
    public void rateFallsBackToTheWebPageThenToAToast() {
        // With activity checking on, startActivity throws when nothing resolves the intent. Only
        // http has a viewer, so the market link fails and the web page is opened instead.
        shadowOf(app).checkActivities(true);
        installViewerFor("http");
        tapOnTheButtonsCard(R.id.txtRate);
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=com.lorreZa"),
                shadowOf(home).getNextStartedActivity().getData());

        // With the viewer gone both links fail and the app falls back to a toast; the list is
        // already on the buttons card, so the button is tapped directly.
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName("viewer", "viewer.View"));
        RecyclerViewPager list = home.findViewById(R.id.list);
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.txtRate).performClick();
        assertEquals(home.getString(R.string.rating_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOnTheButtonsCardSendsTheStoreLink() {
        tapOnTheButtonsCard(R.id.txtShare);
        Intent send = sent(home);
        assertEquals("text/plain", send.getType());
        // The shared text is the https store link, while rate opens the http one.
        assertEquals("https://play.google.com/store/apps/details?id=com.lorreZa", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void privacyLinkOpensThePolicy() {
        home.findViewById(R.id.txtPrivacyPolicy).performClick();
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(home.getString(R.string.privacyPolicyUrl)), view.getData());
    }
}
