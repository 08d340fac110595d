/*
 * Static helpers on a Context: the screen width taken from the display metrics, and an image share
 * through the system chooser.
 */
package com.DalbeNia.Photo_Editor_Neon.effect.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        // The width is in physical pixels for the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Offers the text and the image to any app that takes ACTION_SEND, with a read grant for the
     * image.
     */
    public static void share(Activity activity, String text, Uri imageUri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        // Without this grant, the receiving app could not open a content URI belonging to this
        // app.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
