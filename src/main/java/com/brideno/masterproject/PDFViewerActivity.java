/*
 * openPDFViewerWithIntentAutoDownload passes an id and a URL as extras. onCreate turns them into a
 * BaseDownloadConfig, with the file named by the URL's last path segment. If isDownloaded is true,
 * rendering starts at once. Otherwise a BaseDownloadAsyncTask fetches the file and reports back
 * through the IDownloadCallback methods. Download errors and rendering exceptions both end in
 * showError, which shows a toast and closes the activity; progress and pending callbacks do
 * nothing.
 */
package com.brideno.masterproject;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brideno.core.R;
import com.brideno.refactor.handler.download.BaseDownloadAsyncTask;
import com.brideno.refactor.handler.download.BaseDownloadConfig;
import com.brideno.refactor.handler.download.IDownloadCallback;

import java.io.File;
import java.io.IOException;

/**
 * Shows a PDF page by page. The file is kept as files/pdf/&lt;id&gt;/&lt;name&gt; and downloaded
 * first when it is not there yet.
 */
public class PDFViewerActivity extends AppCompatActivity implements IDownloadCallback {

    private static final String EXTRA_ID = "id_video";
    private static final String EXTRA_URL = "url_pdf";

    /**
     * onCompleted reads the file path from this field, so it is assigned before either rendering
     * or the download can start.
     */
    private BaseDownloadConfig downloadConfig;

    public static void openPDFViewerWithIntentAutoDownload(Activity activity, String id, String url) {
        Intent intent = new Intent(activity, PDFViewerActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);
        final String id = getIntent().getStringExtra(EXTRA_ID);
        final String url = getIntent().getStringExtra(EXTRA_URL);
        // Example: a URL ending in /guide.pdf gives the file name guide.pdf; a query string is not
        // part of the last path segment.
        final String name = Uri.parse(url).getLastPathSegment();
        downloadConfig = new BaseDownloadConfig() {
            @Override
            public String pathStorageFolder() {
                return new File(getFilesDir(), "pdf" + File.separator + id).getPath();
            }

            @Override
            public String nameFile() {
                return name;
            }

            @Override
            public String nameExtension() {
                return "";
            }

            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public String getTabId() {
                return id;
            }
        };
        if (downloadConfig.isDownloaded()) {
            // A file already on disk renders directly inside onCreate, after setContentView has
            // made the page container.
            onCompleted();
        } else {
            BaseDownloadAsyncTask task = new BaseDownloadAsyncTask(downloadConfig) {
                @Override
                protected boolean isConditionUpdateProgressToMainThread(int pendingProgress, int progress) {
                    // Returns false for every step; onProgress does nothing here either way.
                    return false;
                }
            };
            // The callback is set before execute, so no result can arrive without a receiver.
            task.setCallback(this);
            task.execute(url);
        }
    }

    @Override
    public void onCompleted() {
        findViewById(R.id.pdf_progress).setVisibility(View.GONE);
        LinearLayout pages = findViewById(R.id.pdf_pages);
        int width = getResources().getDisplayMetrics().widthPixels;
        // try-with-resources closes the renderer and each page. PdfRenderer allows only one open
        // page at a time, so page i must close before openPage(i + 1).
        try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(new File(downloadConfig.getRealPath()), ParcelFileDescriptor.MODE_READ_ONLY))) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    // The height keeps the page's aspect ratio; a 612 by 792 page on a 1080 px
                    // wide screen gives 1080 * 792 / 612 = 1397 px after integer division.
                    Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                    // Rendering does not paint a background, so the bitmap is filled with white
                    // first; otherwise transparent parts of the page would show through.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView imageView = new ImageView(this);
                    imageView.setAdjustViewBounds(true);
                    imageView.setImageBitmap(bitmap);
                    pages.addView(imageView);
                }
            }
        } catch (IOException | RuntimeException e) {
            showError(R.string.something_wrong_try_again);
        }
    }

    private void showError(int message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        // Closing after the toast keeps the user from being left on an empty viewer.
        finish();
    }

    @Override
    public void onProgress(int pendingProgress, int progress) {
    }

    @Override
    public void onFailed() {
        showError(R.string.something_wrong_try_again);
    }

    @Override
    public void onErrorInternet() {
        showError(R.string.no_internet_connection);
    }

    @Override
    public void onErrorNoSpaceLeft() {
        showError(R.string.no_space_left_on_device);
    }

    @Override
    public void onPending() {
    }
}
