/*
 * Shows the splash image for two seconds, fades it out over _splashTime milliseconds, then starts
 * Tafseer_Surah_List in a new task and finishes itself. The timer's onFinish starts the animation,
 * and the animation listener's onAnimationEnd does the hand-off, so the next screen opens only
 * after both delays have passed.
 */
package com.fensarex.urdu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class mainSplash extends Activity{
	
	CountDownTimer cdt;
	private ImageView mUiBackground=null;
	protected int _splashTime = 500;
	Animation fadeOutAnimation;
	
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash2);
		mUiBackground = (ImageView)findViewById(R.id.splashImagView);
		mUiBackground.setBackgroundResource(R.drawable.splash);
		// The image fades out over _splashTime milliseconds, 500 by default.
		fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_out);
		fadeOutAnimation.setDuration(_splashTime);
		fadeOutAnimation.setAnimationListener(new Animation.AnimationListener()
		{
		  @Override
		  public void onAnimationStart(Animation animation)
		  {
		   mUiBackground.setEnabled(true); 
		  }

		  @Override
		  public void onAnimationRepeat(Animation animation)
		  {
		  }

		  @Override
		  public void onAnimationEnd(Animation animation)
		  {
			      	Intent mainIntent = new Intent(getApplicationContext(),
		      			Tafseer_Surah_List.class);
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(mainIntent);
					mainSplash.this.finish();
			 
		  }
		});
		// start the fade-out after the splash has been shown for two seconds
		cdt = new CountDownTimer(2000, 1000){ 

			public void onTick(long millisUntilFinished) {
				
			}
			public void onFinish() {
				mUiBackground.startAnimation(fadeOutAnimation);
				
			}
		};
		cdt.start();
	}
		
	protected void onDestroy() {
	    super.onDestroy();
	    // Cancelling the timer prevents a pending onFinish from starting the fade, and with it the
	    // launch of the next screen, after this activity has been destroyed.
	    cdt.cancel();
	    
	}
}
