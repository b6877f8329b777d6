package app.bmi;

/**
 * Ends BodyFatFragment's restore window, so later input changes are saved again.
 */
public final class DelayedResumeTask implements Runnable {
	public DelayedResumeTask(BodyFatFragment fragment) {
	}

	@Override
	public void run() {
		BodyFatFragment.restoring = false;
	}
}
