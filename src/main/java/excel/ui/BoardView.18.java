/*
 * Ties a game loop thread to the life of the drawing surface: surfaceCreated builds and starts a
 * new GameLoopThread, and surfaceDestroyed clears its running flag.
 */
package excel.ui;

import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import excel.game.GameController;
import excel.game.GameLoopThread;

public final class BoardView extends SurfaceView implements
		SurfaceHolder.Callback {

	// properties
	private SurfaceHolder surfaceHolder;
	public GameLoopThread loopThread;
	private GameController controller;

	public String label = "";

	@Override
	public final void surfaceChanged(final SurfaceHolder holder,
			final int format, final int width, final int height) {
		Log.i("GameView", "surfaceChanged");
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {

		Log.i("GameView", "surfaceCreated");
		// create the loop thread and tell it to start drawing stuff
		this.loopThread = new GameLoopThread(surfaceHolder, this, controller);
		loopThread.setRunning(true);
		loopThread.start();

	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder arg0) {
		// The thread is not joined here, so it may still be running when this returns.
		Log.i("GameView", "surfaceDestroyed");
		// we must tell the thread to shut down.
		loopThread.setRunning(false);

	}

}
