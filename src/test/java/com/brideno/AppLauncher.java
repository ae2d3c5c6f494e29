/*
 * Runs the whole app under Robolectric with native graphics on a 360 by 640 dp xhdpi screen,
 * backed by a local BackendStandIn server, and writes one PNG of the first screen. The server is
 * stopped in finally, so a failing step does not leave it running.
 */
package com.brideno;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.brideno.core.LVATabUtilities;
import com.brideno.refactor.navigator.MainActivity;
import com.brideno.server.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app (not a test): the backend stand-in, ApiBaseURL pointed at it, MainActivity; then
 * saves the screen to target/screen.png. Run: mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        BackendStandIn server = BackendStandIn.start();
        try {
            // This is set before the activity is built, so anything read from appProperties during
            // setup already sees the local server's address.
            LVATabUtilities.appProperties.put("ApiBaseURL", server.baseUrl());
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Runs the tasks queued on the main looper, such as posted callbacks, so the screen
            // has settled before it is drawn.
            shadowOf(Looper.getMainLooper()).idle();

            View screen = activity.getWindow().getDecorView();
            // At w360dp-h640dp and xhdpi (density 2), the decor view measures 720 by 1280 pixels.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File file = new File("target/screen.png");
            // The path is relative to the working directory, and mkdirs creates target/ when it is
            // absent.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so Android ignores the quality value of 100.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved " + file.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
