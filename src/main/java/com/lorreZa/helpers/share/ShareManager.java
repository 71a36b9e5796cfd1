/*
 * Holds the activity, image, link, subject and chooser title set by initShareManager and builds an
 * ACTION_SEND intent from them in shareViaSocialNetworks, so initShareManager has to run first.
 * With no image, only the subject and link are sent as plain text.
 */
package com.lorreZa.helpers.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Shares an image, or only a link, through the system share chooser.
 */
public class ShareManager {

    private static ShareManager instance;

    private Activity activity;
    private Bitmap image;
    private String link;
    private String subject;
    private String chooserTitle;

    public static ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    public void initShareManager(Activity activity, Bitmap image, String link, String subject, String chooserTitle) {
        this.activity = activity;
        this.image = image;
        this.link = link;
        this.subject = subject;
        this.chooserTitle = chooserTitle;
    }

    /**
     * The image is written to the media store first, so that the app picked can read it.
     */
    public void shareViaSocialNetworks() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, link);
        if (image != null) {
            // Each share adds the bitmap to the gallery as a new entry titled with the subject and
            // returns that entry's content URI as a string.
            String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), image, subject, null);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
            intent.setType("image/jpeg");
            // Lets the receiving app read the content URI without holding storage permission of
            // its own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        // createChooser shows the app picker under chooserTitle every time instead of going to a
        // remembered default app.
        activity.startActivity(Intent.createChooser(intent, chooserTitle));
    }
}
