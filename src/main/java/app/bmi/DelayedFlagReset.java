/*
 * Clears WaistRatioFragment.restoring when run, so later field edits are saved again.
 */
package app.bmi;

public final class DelayedFlagReset implements Runnable {
	@Override
	public void run() {
		WaistRatioFragment.restoring = false;
	}
}
