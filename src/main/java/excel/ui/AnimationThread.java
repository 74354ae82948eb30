/*
 * Moves the intro's two bees 10 units every 100 ms after a 300 ms start delay, writing straight
 * into IntroView's beeX, beeOffsetX and frameCount, which its onDraw reads; the loop ends only
 * after setRunning(false).
 */
package excel.ui;

public final class AnimationThread extends Thread {
	private float speed = 1.0F;
	private volatile boolean running = true;
	private IntroView view;

	public AnimationThread(IntroView view) {
		this.view = view;
		speed = view.scaleX;
	}

	public final void setRunning(boolean running) {
		this.running = running;
	}

	public final void run() {
		int progress = 0;
		try {
			Thread.sleep(300L);
		} catch (Exception e) {
			e.printStackTrace();
		}
		while (running) {
			if (view.beeX >= view.offsetX / 2.0F + 100.0F * speed) {
				++progress;
				// Once beeX passes half the screen width plus 100 scaled units, frameCount rises
				// by one every ten passes, about once a second.
				if (progress % 10 == 0) {
					view.frameCount += 1;
					progress = 0;
				}
			}
			if (view.beeX < view.offsetX) {
				view.beeX += 10.0F;
			}
			if (view.beeOffsetX > -500.0F) {
				view.beeOffsetX -= 10.0F;
			}
			try {
				Thread.sleep(100L);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
