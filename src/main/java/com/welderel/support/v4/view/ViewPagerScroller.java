/*
 * Animates a two-axis scroll position, with one ScrollAxis per axis holding its start, target,
 * timing and friction. startScroll puts both axes in normal mode. Each computeScrollOffset call
 * maps the elapsed share of the x axis's duration through the supplied interpolator, or the
 * built-in spline curve when none is given, and applies that fraction to both axes. ScrollAxis
 * also holds spring and fling motion driven by updateCurrentOffset and continueMotion. Callers
 * poll computeScrollOffset and read getCurrX and getCurrY until it returns false.
 */
package com.welderel.support.v4.view;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class ViewPagerScroller {
	private static final int FLING_MODE = 1;
	private static final int NORMAL_MODE = 0;
	private static float inflexion;
	private static float splineNormalizer;
	private final Interpolator interpolator;
	private int mode;
	private ScrollAxis scrollerX;
	private ScrollAxis scrollerY;

	static {
		ViewPagerScroller.inflexion = 8.0F;
		ViewPagerScroller.splineNormalizer = 1.0F;
		// The normalizer is 1 while splineDecay(1) is evaluated, about 0.9994, and then becomes
		// its inverse so the curve ends at exactly 1.
		ViewPagerScroller.splineNormalizer = 1.0F / ViewPagerScroller.splineDecay(1.0F);
	}

	public ViewPagerScroller(Context context, Interpolator interpolator, float xFriction, float yFriction) {
		this.interpolator = interpolator;
		this.scrollerX = new ScrollAxis();
		this.scrollerY = new ScrollAxis();
		// initPhysics writes a static value, so the most recently built scroller sets it for every
		// instance.
		ScrollAxis.initPhysics(context);
		this.scrollerX.setFriction(xFriction);
		this.scrollerY.setFriction(yFriction);
	}

	static float splineDecay(float time) {
		// Input is scaled by 8; below 1 the first formula applies, otherwise the second, and both
		// give about 0.3679 at the boundary. Example: a quarter of the time becomes 2, giving
		// about 0.768 of the distance.
		time *= ViewPagerScroller.inflexion;
		float result;
		if(time < 1.0f) {
			result = time - (1.0f - (float) Math.exp(-time));
		} else {
			result = 0.36787945f + (1.0f - (float) Math.exp(1.0f - time)) * 0.63212055f;
		}

		return result * ViewPagerScroller.splineNormalizer;
	}

	public void abortAnimation() {
		this.scrollerX.finishAnimation();
		this.scrollerY.finishAnimation();
	}

	public boolean computeScrollOffset() {
		// Returns false only once both axes are finished; the call that finishes them still
		// returns true, so callers read the final position once more.
		if(isFinished()) {
			return false;
		}

		switch(this.mode) {
			case NORMAL_MODE: {
				long millis = AnimationUtils.currentAnimationTimeMillis();
				// Both axes use the x axis's start time and duration, since startScroll gives them
				// the same duration.
				long timePassed = millis - this.scrollerX.startTime;
				int quartDuration = this.scrollerX.duration;
				if(timePassed < quartDuration) {
					float override = timePassed / (float) quartDuration;
					float fraction;
					if(this.interpolator == null) {
						fraction = ViewPagerScroller.splineDecay(override);
					} else {
						fraction = this.interpolator.getInterpolation(override);
					}

					this.scrollerX.updateInterpolated(fraction);
					this.scrollerY.updateInterpolated(fraction);
				} else {
					// Once the duration has passed, both axes snap to their targets.
					abortAnimation();
				}
				break;
			}
			case FLING_MODE: {
				if(!this.scrollerX.finished) {
					// An axis whose time has run out asks continueMotion for a next phase and is
					// finished when there is none.
					if(!this.scrollerX.updateCurrentOffset()) {
						if(!this.scrollerX.continueMotion()) {
							this.scrollerX.finishAnimation();
						}
					}
				}

				if(!this.scrollerY.finished) {
					if(!this.scrollerY.updateCurrentOffset()) {
						if(!this.scrollerY.continueMotion()) {
							this.scrollerY.finishAnimation();
						}
					}
				}
				break;
			}
		}

		return true;
	}

	public final int getCurrX() {
		return this.scrollerX.current;
	}

	public final int getCurrY() {
		return this.scrollerY.current;
	}

	public final int getDuration() {
		return Math.max(this.scrollerX.duration, this.scrollerY.duration);
	}

	public final boolean isFinished() {
		return this.scrollerX.finished && this.scrollerY.finished;
	}

	public void startScroll(int x, int y, int dx, int dy, int duration) {
		this.mode = NORMAL_MODE;
		this.scrollerX.startScroll(x, dx, duration);
		this.scrollerY.startScroll(y, dy, duration);
	}

	public int getTimePassed() {
		// Measured from the earlier of the two axis start times.
		long min = Math.min(this.scrollerX.startTime, this.scrollerY.startTime);
		long millis = AnimationUtils.currentAnimationTimeMillis();
		long timeD = millis - min;
		return (int)timeD;
	}

	static class ScrollAxis {
		private static final int DURATION = 200;
		private static final int FLING_MODE = 1;
		private static final int NORMAL_MODE = 0;
		private static final int SPRINGBACK_MODE = 2;
		// angular frequency of the spring motion (about 5 * PI)
		private static final float SPRING_FREQUENCY = 15.707964F;
		static float physicalCoeff;
		float currVelocity;
		float deceleration;
		int duration;
		boolean finished;
		private float friction;
		private int mode;
		int velocity;
		int finalPos;
		int current;
		int start;
		long startTime;
		private int overFlingDistance;

		ScrollAxis() {
			super();
			this.mode = NORMAL_MODE;
			this.friction = 0.16f;
			this.finished = true;
		}

		static void initPhysics(Context context) {
			float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
			// Turns display density into pixels per inch and scales it by the system scroll
			// friction.
			ScrollAxis.physicalCoeff = ppi * 386.0878f * ViewConfiguration.getScrollFriction();
		}

		private void adjustDuration() {
			// Spring amplitude is velocity divided by the angular frequency. If it cannot reach
			// overFlingDistance, the axis springs back to start for 200 ms. Otherwise duration is
			// the time the sine takes to reach that distance. Example: velocity 3141 gives
			// amplitude about 200, and distance 100 gives asin(0.5) * 1000 / 15.708, about 33 ms.
			float amplitude = this.velocity / SPRING_FREQUENCY;
			if(Math.abs(amplitude) < this.overFlingDistance) {
				this.mode = SPRINGBACK_MODE;
				this.finalPos = this.start;
				this.duration = DURATION;
			} else {
				this.mode = FLING_MODE;
				int d;
				d = this.velocity <= 0 ? -this.overFlingDistance : this.overFlingDistance;
				this.finalPos = this.start + d;
				double div = d / amplitude;
				double asin = Math.asin(div);
				this.duration = (int)(asin * 1000.0 / SPRING_FREQUENCY);
			}
		}

		private void startSpringback(int start, int end, boolean positive) {
			this.finished = false;
			this.mode = SPRINGBACK_MODE;
			this.finalPos = end;
			this.start = end;
			this.duration = DURATION;
			this.startTime -= 100L;
			float offset = Math.abs(end - start) * SPRING_FREQUENCY;
			// Velocity is chosen so the spring amplitude, velocity divided by frequency, equals
			// the distance between the two positions; 100 px gives about 1570.
			this.velocity = (int)(offset * (positive ? 1.0f : -1.0f));
		}

		boolean continueMotion() {
			boolean have_updated;
			switch(this.mode) {
				case NORMAL_MODE:
					// Normal mode moves on only while the axis would still be slowing after its
					// current duration; it then restarts from finalPos with the reduced velocity
					// and picks a spring phase.
					if(this.duration >= (int)((-1000.0f * this.velocity) / this.deceleration)) {
						have_updated = false;
					} else {
						this.start = this.finalPos;
						this.velocity = (int)(this.velocity + this.deceleration * this.duration / 1000.0f);
						this.startTime += this.duration;
						adjustDuration();
						have_updated = true;
					}
					break;
				case FLING_MODE:
					this.startTime += this.duration;
					startSpringback(this.finalPos, this.finalPos - (this.velocity <= 0 ? -this.overFlingDistance : this.overFlingDistance), this.velocity > 0);
					have_updated = true;
					break;
				case SPRINGBACK_MODE:
					this.velocity = (int) (this.velocity * this.friction);
					have_updated = Math.abs(this.velocity) < Float.MAX_VALUE;
					if (!have_updated)
						this.startTime += this.duration;
					have_updated = !have_updated;
					break;
				default:
					have_updated = true;
					break;
			}

			if (have_updated) {
				updateCurrentOffset();
			}
			return have_updated;
		}

		void finishAnimation() {
			// Snaps to the target, so an aborted animation ends at its end position, not where it
			// stopped.
			this.current = this.finalPos;
			this.finished = true;
		}

		void setFriction(float friction) {
			this.friction = friction;
		}

		void startScroll(int current, int distance, int duration) {
			this.finished = false;
			this.start = current;
			this.finalPos = current + distance;
			this.startTime = AnimationUtils.currentAnimationTimeMillis();
			this.duration = duration;
			// Zero velocity and deceleration keep the physics path still, so normal scrolls move
			// only through updateInterpolated.
			this.deceleration = 0.0f;
			this.velocity = 0;
		}

		boolean updateCurrentOffset() {
			long time = AnimationUtils.currentAnimationTimeMillis() - this.startTime;
			double currentOffset;
			// Past the duration, current is left as it was and false tells the caller to end or
			// switch the phase.
			if(time > this.duration) {
				return false;
			}

			float timeCoef = time / 1000.0f;
			if(this.mode == NORMAL_MODE) {
				// Time is in seconds: normal mode follows v t + a t² / 2, spring modes a sine of
				// amplitude v divided by frequency. Example: velocity 1000, deceleration -2000 and
				// 250 ms give 250 - 62.5, so start + 187.
				this.currVelocity = this.velocity + this.deceleration * timeCoef;
				currentOffset = this.velocity * timeCoef + this.deceleration * timeCoef * timeCoef / 2.0f;
			} else {
				this.currVelocity = this.velocity * (float) Math.cos(timeCoef * SPRING_FREQUENCY);
				currentOffset = this.velocity / SPRING_FREQUENCY * Math.sin(timeCoef * SPRING_FREQUENCY);
			}

			this.current = this.start + (int) currentOffset;
			return true;
		}

		void updateInterpolated(float interpolated) {
			// Rounded, so a fraction of 0.768 over 100 px lands on start + 77.
			this.current = this.start + Math.round(interpolated * (this.finalPos - this.start));
		}
	}
}
