package app.bmi;

/**
 * Ends CalorieNeedFragment's restore window, so later input changes are saved again.
 */
public final class ClearFlagTaskA implements Runnable {
	@Override
	public void run() {
		CalorieNeedFragment.suppressSave = false;
	}
}
