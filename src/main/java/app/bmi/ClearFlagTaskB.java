package app.bmi;

/**
 * Ends BmiFragment's first load, so later input changes are saved again.
 */
public final class ClearFlagTaskB implements Runnable {
	@Override
	public void run() {
		BmiFragment.firstLoad = false;
	}
}
