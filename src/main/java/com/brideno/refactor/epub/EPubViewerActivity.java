/*
 * A static helper that asks another app to open an EPUB URL via ACTION_VIEW with the epub MIME
 * type. It shows a long toast when no app can handle it.
 */
package com.brideno.refactor.epub;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.brideno.core.R;

/**
 * Epub books are handed to the system's viewer, which fetches the file itself.
 */
public class EPubViewerActivity {

    public static void openEPUBViewerWithIntentAutoDownload(Activity activity, String id, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "application/epub+zip");
        try {
            // Uses the passed activity's context, so no new-task flag is needed.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.no_viewer_for_file, Toast.LENGTH_LONG).show();
        }
    }
}
