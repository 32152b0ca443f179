package utan.renyuxian;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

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

    @BeforeClass
    public static void startServers() throws Exception {
        StartHost.startServers();
    }

    @Test
    public void runToTheScreenReached() throws Exception {
        StartHost.registerBundledVideo();
        StartHost host = new StartHost();
        host.launch();
        Activity reached = host.runToRest(10000, 120000);

        System.out.println("Screen reached: " + reached.getClass().getName());
        for (String text : StartHost.visibleTexts(reached)) {
            System.out.println("    " + text);
        }
        File picture = new File("target/start.png");
        StartHost.savePng(reached, picture);
        System.out.println("Picture: " + picture.getAbsolutePath());

        assertEquals("com.sylalin.app.ui.GuideAppActivity", reached.getClass().getName());
    }
}
