package excel.ui;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the activity as a device would and writes what the
 * screen shows to target/start.png. -Dstart.taps=N taps the screen's centre N times on the way.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Host host = new Host();
        host.waitFor(() -> false, 1000);
        for (int i = Integer.getInteger("start.taps", 0); i > 0; i--) {
            host.tap(DeviceSurface.WIDTH / 2f, DeviceSurface.HEIGHT / 2f);
            host.waitFor(() -> false, 500);
        }
        host.savePicture(new File("target/start.png"));
    }
}
