/*
 * Wraps CountDownTimer and forwards each tick and the finish to a TimerListener; stop cancels the
 * countdown and drops the listener, so any later callback does nothing.
 */
package com.zalbeNor.utils;

import android.os.CountDownTimer;

public class zalbeNorTimer extends CountDownTimer 
{
	private TimerListener mlistener = null;
	
	public zalbeNorTimer(TimerListener listener, long millisInFuture, long countDownInterval) 
	{
		super(millisInFuture, countDownInterval);
		mlistener = listener;
	}

	@Override
	public void onFinish() {
		if(mlistener!=null)
			mlistener.TimerFinished();
	}
	public void stop(){

		super.cancel();
		mlistener = null;
	}
	@Override
	public void onTick(long millisUntilFinished) {
		if(mlistener!=null)
			mlistener.onTick(millisUntilFinished);
	}
}
