package utan.renyuxian;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/**
 * The start command (`mvn -q test -Dtest=StartApp`): the stand-in servers, then the manifest's
 * launcher activity with the real Application, run to the screen it reaches; prints that screen
 * and its texts and saves its picture to target/start.png. On a first open that screen is the
 * guide.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowNativeMemoryChunk.class)
public class StartApp {

    @Test
    public void runToTheScreenReached() throws Exception {
        StartHost.startServers();
        StartHost.registerBundledVideo();
        StartHost host = new StartHost();
        host.launch();
        // Stops after 10 s of simulated time with no activity started or closed, or after 120 s in
        // all. With no activity left, reached is null and the next line throws
        // NullPointerException.
        Activity reached = host.runToRest(10000, 120000);

        System.out.println("Screen reached: " + reached.getClass().getName());
        List<String> texts = StartHost.visibleTexts(reached);
        // One text per line, each indented by four spaces.
        System.out.println(texts.isEmpty() ? "    (no text on the screen)" : "    " + String.join("\n    ", texts));
        File picture = new File("target/start.png");
        StartHost.savePng(reached, picture);
        System.out.println("Picture: " + picture.getAbsolutePath());

        // Checked last, so the printout and the picture are there even when the assertion fails.
        assertEquals("com.sylalin.app.ui.GuideAppActivity", reached.getClass().getName());
    }
}
