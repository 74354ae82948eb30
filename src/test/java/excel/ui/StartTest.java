/*
 * Robolectric tests checking that a new Host starts on an IntroView and reaches a MenuView2 both
 * after a tap and with no input.
 */
package excel.ui;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void introShowsAndATapBringsTheMainMenu() {
        Host host = new Host();
        assertTrue(host.screen() instanceof IntroView);
        host.tap(400, 240);
        // The result of waitFor is asserted, so a menu that never appears within the limit fails
        // the test.
        assertTrue(host.waitFor(() -> host.screen() instanceof MenuView2, 2000));
    }

    @Test
    public void introMovesOnToTheMainMenuByItself() {
        Host host = new Host();
        // With no tap, the limit is 15000 instead of 2000, so the intro must advance on its own
        // within that longer bound.
        assertTrue(host.waitFor(() -> host.screen() instanceof MenuView2, 15000));
    }
}
