/*
 * Maps animation time to a value that starts at 1 - amplitude, swings around 1 and settles there.
 * The envelope decay^(50·accelerated f) shrinks a cosine whose phase follows the decelerated f.
 * The setters change decay, frequency and amplitude for later calls.
 */
package com.hi.tools.studio.imusic.coverflow;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public class DampedOscillationInterpolator implements Interpolator {

	public DampedOscillationInterpolator(InterpolatedAnimator owner) {
        this.owner = owner;
        decay = 0.92F;
        frequency = 20F;
        amplitude = 1.0F;
        decelerator = new DecelerateInterpolator(0.8F);
        accelerator = new AccelerateInterpolator(1.0F);
	}

	public void setFrequency(float frequency) {
        this.frequency = frequency;
	}

	public void setDecay(float decay) {
        this.decay = decay;
	}

	public void setAmplitude(float amplitude) {
        this.amplitude = amplitude;
	}

	@Override
	public float getInterpolation(float f) {
        // With the defaults, f = 0 gives 1 - 1·1·cos(0) = 0. At f = 1 the envelope is 0.92^50 ≈
        // 0.0155 and the phase is (40.5)π, whose cosine is 0, so the result is exactly 1. A
        // whole-number frequency keeps that end value at 1.
        return 1.0F - (float)Math.pow(decay, accelerator.getInterpolation(f) * 50F) * amplitude * (float)Math.cos((frequency * 2.0F + 0.5F) * 3.141592653589793D * decelerator.getInterpolation(f));
	}

	private float frequency;
	private float decay;
	private float amplitude;
	private Interpolator decelerator;
	private Interpolator accelerator;
	final InterpolatedAnimator owner;
}
