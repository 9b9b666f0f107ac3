package com.zalbeNor.utils;

/**
 * Receives the ticks and the finish of a zalbeNorTimer.
 */
public interface TimerListener {
	void TimerFinished();

	void onTick(long millisUntilFinished);
}
