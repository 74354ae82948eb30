package excel.ui;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * This thread is responsible for redrawing the canvas at a fixed rate.
 */
final class DrawThread extends Thread {
    // Member Variables
    // game view object to redraw
    private IntroView view = null;

    // surface holder parent
    private SurfaceHolder holder = null;

    // surface object
    private IntroView renderer = null;

    // time between frames, in msec
    private int frameDelay = 100;

    // keeps track of whether thread is running or not
    private volatile boolean running = false;

    /**
     * Initializes the thread for updating the view.
     * 
     * @param view
     *            game view parent
     * @param holder
     *            surface holder parent
     * @param renderer
     *            surface object
     */
    public DrawThread(IntroView view, SurfaceHolder holder, IntroView renderer) {
        super();
        this.view = view;
        this.holder = holder;
        this.renderer = renderer;
    }

    /**
     * Sets the thread's run state.
     * 
     * @param running
     *            new run state
     */
    public final void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public final void run() {
        // loop each frame and redraw as needed
        while (running) {
            // process next frame
            Canvas canvas = null;
            try {
                // lockCanvas returns null when the surface is not ready, and that null still
                // reaches onDraw.
                canvas = holder.lockCanvas(null);
                // The frame is drawn while holding the holder's monitor.
                synchronized (holder) {
                    renderer.onDraw(canvas);
                }
            } finally {
                // do this in a finally so that if an exception is thrown
                // during the above, we don't leave the Surface in an
                // inconsistent state
                if (canvas != null) {
                    // Only a canvas that was actually locked is posted back.
                    holder.unlockCanvasAndPost(canvas);
                }
            }

            // delay before next frame is drawn
            try {
                // The 100 ms pause caps redraws at about 10 per second. setRunning(false) ends the
                // loop after the current frame.
                Thread.sleep(frameDelay);
            } catch (Exception e) {
                // An interrupted sleep is only logged, and the loop continues while running stays
                // true.
                e.printStackTrace();
            }
        }
    }
}
