/*
 * Maps a progress fraction onto the range between two values, through an Android interpolator
 * chosen by type.
 */
package com.hi.tools.studio.imusic.coverflow;

import android.util.Log;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

public class InterpolatedAnimator {
	public static int TYPE_LINEAR = 1;
	public static int TYPE_OVERSHOOT = 2;
	public static int TYPE_BOUNCE = 3;
	public static int TYPE_ACCELERATE = 4;
	public static int TYPE_DECELERATE = 5;
	public static int TYPE_CUSTOM = 6;
	private int mType;
	private float value = 0;
	private float fromValue = 0;
	private float toValue = 0;
	private float frequency = 0;
	private float initialFrequency = 0;
	private float decay = 0;
	private float startTime = 0;
	private float duration = 0;

	Interpolator mInterpolator = null;
	
	/**
	 * Unknown type numbers fall back to a linear interpolator, as TYPE_LINEAR does. Only
	 * TYPE_CUSTOM gets a DampedOscillationInterpolator.
	 */
	public InterpolatedAnimator(int type){
		mType = type;
		if(TYPE_BOUNCE == type){
			mInterpolator = new BounceInterpolator();
		}else if(TYPE_OVERSHOOT == type){
			mInterpolator = new OvershootInterpolator();
		}else if (TYPE_LINEAR == type){
			mInterpolator = new LinearInterpolator();
		}else if (TYPE_CUSTOM == type){
			mInterpolator = new DampedOscillationInterpolator(this);
		}else if (TYPE_ACCELERATE == type){
			mInterpolator = new AccelerateInterpolator();
		}else if (TYPE_DECELERATE == type){
			mInterpolator = new DecelerateInterpolator(1.5f);
		}else{
			mInterpolator = new LinearInterpolator();
		}
	}
	
	/**
	 * Resets value to 0. Frequency, amplitude and decay shape only TYPE_CUSTOM; other types
	 * ignore them.
	 */
	public void setup(float fromValue, float toValue, float frequency, float amplitude, float decay){
		
		value = 0;
		this.fromValue = fromValue;
		this.toValue = toValue;
		this.frequency = frequency;
		initialFrequency = frequency;
		this.decay = decay;
		
		// The cast holds because the constructor gave TYPE_CUSTOM a DampedOscillationInterpolator.
		// Other types keep their interpolator unchanged.
		if (TYPE_CUSTOM == mType){
			((DampedOscillationInterpolator) mInterpolator).setFrequency(frequency);
			((DampedOscillationInterpolator) mInterpolator).setAmplitude(amplitude);
			((DampedOscillationInterpolator) mInterpolator).setDecay(decay);
		}
	}
	
	/**
	 * Passes x to the interpolator and scales the result into the range: from 10 to 20 with a
	 * linear type, x of 0.5 gives 15. An overshooting interpolator, as TYPE_OVERSHOOT uses, yields
	 * values past toValue. Each call logs the raw result and stores the scaled one in value.
	 */
	public float interpolate(float x){
		float result = mInterpolator.getInterpolation(x);
		Log.d("AnimUtils", "result " + result);
		value = fromValue + result * (toValue - fromValue);
		return value;
	}
}
