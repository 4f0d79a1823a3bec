/*
 * Launches the app, waits past the splash and walks through every tab, printing its tag and
 * activity class. It then goes back to the first tab and prints its button text, the splash state
 * and the top bar height. Finally it renders the window's decor view into a bitmap and saves it as
 * a PNG.
 */
package brirora.christmas;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import brirora.christmasinstrumentshd.R;

/**
 * The README's start command: runs the app in Robolectric until the splash is gone, prints what
 * the screen shows and writes a screenshot to target/screenshot.png. Not a test: surefire runs it
 * only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity main = AppHost.launch().get();
        // 3500 ms covers the splash's 3.1 s.
        AppHost.runFor(3500);

        TabHost tabHost = main.getTabHost();
        for (int i = 0; i < tabHost.getTabWidget().getTabCount(); i++) {
            // Switched without idling the looper; currentTab below still sets each tab's parent.
            tabHost.setCurrentTab(i);
            System.out.println("tab " + i + ": " + tabHost.getCurrentTabTag() + " -> "
                    + AppHost.currentTab(main).getClass().getSimpleName());
        }
        Activity shown = AppHost.showTab(main, 0);
        System.out.println("shown tab: " + tabHost.getCurrentTabTag()
                + ", button: " + ((Button) shown.findViewById(R.id.panderetaButton)).getText());
        System.out.println("splash: " + (main.findViewById(R.id.splash_en_main).getVisibility() == View.GONE ? "gone" : "showing"));
        System.out.println("top bar height: " + main.findViewById(R.id.barrasuperior).getHeight() + " px");

        View decor = main.getWindow().getDecorView();
        // The decor view must already be laid out, since createBitmap throws for a width or height
        // of 0.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must exist or
        // FileOutputStream throws.
        try (OutputStream out = new FileOutputStream("target/screenshot.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screenshot.png (" + decor.getWidth() + "x" + decor.getHeight() + ")");
    }
}
