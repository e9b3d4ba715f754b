/*
 * Shows the star rating passed in by MemoryView.gameOver. It loads and shows an interstitial ad at
 * most once every 9 seconds, timed by the shared MemoryActivity.launchStartTime. onCreate sets the
 * star images for the rating and animates the first star, and onAnimationEnd starts each following
 * star when the previous one finishes. The Ok button closes the activity, and onDestroy releases
 * the ad.
 */
package com.garrivel.memorygame.animation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.ads.adsIDs;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

/**
 * This activity is shown when a game has been completed.
 * It animates the star rating earned in that game.
 */
public class NextGameActivity extends Activity implements Animation.AnimationListener, MoPubInterstitial.InterstitialAdListener 
{
    /**
     * Extra key that MemoryView sets to true when it launches this screen.
     */
    public static String JUST_STORED = "com.devandroidgame.sweets.memorygame.just_stored";
	private static boolean isBackPressed_button = false;
    private boolean isBackPressed = false;
    private long lastPressTime = 0;
	ImageView one_star;
	ImageView two_stars;
	ImageView three_stars;
	ScaleAnimation a1;
	ScaleAnimation a2;
	ScaleAnimation a3;
	MoPubView moPubView;
	int H_scoreE, H_scoreN, H_scoreH;
	int touch_E, touch_N, touch_H;
	private long launchStartTime;
	int levelE, levelN, levelH;
    private Boolean adsClick = false, adsEnter = false, adsExit = false;
    private MoPubInterstitial mInterstitialClick;
    private MoPubInterstitial mInterstitialEnter;
    private MoPubInterstitial mInterstitialExit;
	
	/**
	 * Creates and loads the interstitial with this activity as its listener; it is shown from
	 * onInterstitialLoaded.
	 */
	public void callClickAds(){
        mInterstitialClick = new MoPubInterstitial(NextGameActivity.this, adsIDs.InterstitialMid);
        mInterstitialClick.setInterstitialAdListener(NextGameActivity.this);
        mInterstitialClick.load();
    }
	
	@Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        Log.v("MoPub", "MoPub Interstitial onInterstitialLoaded");

        // Whichever interstitial reports loading, the click interstitial is the one shown; it is
        // the only one this class creates.
        if(interstitial.isReady()){
            mInterstitialClick.show();
        }
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        Log.v("MoPub", "MoPub Interstitial onInterstitialShown");
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
        Log.v("MoPub", "MoPub Interstitial onInterstitialClicked");
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        Log.v("MoPub", "MoPub Interstitial onInterstitialDismissed");
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial,
                                     MoPubErrorCode errorCode) {
        Log.i("MoPub", "Enter-Ad is failed."+errorCode.toString());
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_in_top, R.anim.fadeout);
		setContentView(R.layout.activity_next);
		
		// Show an interstitial at most once every 9 seconds
		if (System.currentTimeMillis() - MemoryActivity.launchStartTime >= 9000) {
            adsEnter = false;
            adsClick = true;
            adsExit = false;
            callClickAds();
            MemoryActivity.launchStartTime = System.currentTimeMillis();
        }

		one_star = (ImageView) findViewById(R.id.star1);
		two_stars = (ImageView) findViewById(R.id.star2);
		three_stars = (ImageView) findViewById(R.id.star3);
		Intent iFinish = getIntent();
		// Defaults to 1 star when the extra is absent; a value of 0 matches no branch below and
		// leaves the images set by the layout.
		int stars_count = iFinish.getIntExtra("stars", 1);//Getting number stars.
		// Each star grows from nothing to full size around its centre over 200 ms, and fillAfter
		// keeps it at full size afterwards.
		a1 = new ScaleAnimation(0, 1, 0, 1, 
				Animation.RELATIVE_TO_SELF, 0.5f, 
				Animation.RELATIVE_TO_SELF, 0.5f);
		a2 = new ScaleAnimation(0, 1, 0, 1, 
				Animation.RELATIVE_TO_SELF, 0.5f, 
				Animation.RELATIVE_TO_SELF, 0.5f);
		a3 = new ScaleAnimation(0, 1, 0, 1, 
				Animation.RELATIVE_TO_SELF, 0.5f, 
				Animation.RELATIVE_TO_SELF, 0.5f);
		
		a1.setFillAfter(true);
		a1.setDuration(200);
		a2.setFillAfter(true);
		a2.setDuration(200);
		a3.setFillAfter(true);
		a3.setDuration(200);
		
		a1.setAnimationListener(this);
		a2.setAnimationListener(this);
		a3.setAnimationListener(this);
		
		// Only the first star starts here; the rest are chained through onAnimationEnd, about 600
		// ms in all.
		one_star.startAnimation(a1);
		if (stars_count==3) {
			one_star.setImageResource(R.drawable.star_alone);
			two_stars.setImageResource(R.drawable.star_alone);
			three_stars.setImageResource(R.drawable.star_alone);
		}
		else if (stars_count==2) {
			one_star.setImageResource(R.drawable.star_alone);
			two_stars.setImageResource(R.drawable.star_alone);
			three_stars.setImageResource(R.drawable.star_none);
		}
		else if (stars_count==1) {
			one_star.setImageResource(R.drawable.star_alone);
			two_stars.setImageResource(R.drawable.star_none);
			three_stars.setImageResource(R.drawable.star_none);
		}
		Button Ok = (Button) findViewById(R.id.btnOk);
		Ok.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
	}
	
	// Chain the star animations: each one starts when the previous one ends
	@Override
	public void onAnimationEnd(Animation animation) 
	{
		// The second and third stars become visible only as their animations begin; nothing more
		// starts when a3 ends.
		if (animation == a1)
		{
			two_stars.setVisibility(ImageView.VISIBLE);
			two_stars.startAnimation(a2);
		}
		if (animation == a2)
		{
			three_stars.setVisibility(ImageView.VISIBLE);
			three_stars.startAnimation(a3);
		}	
	}

	@Override
	protected void onDestroy()
	{
		// The interstitial exists only if the 9-second check in onCreate passed.
		if (mInterstitialClick != null)
		{
			mInterstitialClick.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onAnimationRepeat(Animation animation) 
	{
	}

	@Override
	public void onAnimationStart(Animation animation) 
	{
	}
}
