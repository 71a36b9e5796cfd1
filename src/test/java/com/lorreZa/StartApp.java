package com.lorreZa;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The start, not a test (its name keeps it out of the test run): it launches the app under
 * Robolectric, runs it past the loading overlay and writes a screenshot of the window to target/.
 * README: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws IOException {
        Activity home = AppHost.startHome().get();
        AppHost.idle(Duration.ofSeconds(11));
        System.out.println("Screenshot of the home screen: " + screenshot(home, "home.png"));
    }

    static String screenshot(Activity activity, String name) throws IOException {
        // Draws the decor view, so the whole window; target must already exist or FileOutputStream
        // throws.
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File file = new File("target", name).getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
