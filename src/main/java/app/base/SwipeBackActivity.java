/*
 * Base for activities that go back on a rightward swipe. dispatchTouchEvent tracks each gesture
 * from its down event, turns a mostly horizontal drag into a cancel, and on release calls
 * onSwipeBack if the fling is fast enough. initSwipeLayout installs a PageLayout and routes its
 * side views' clicks to onButtonClick. onCreate sets the slop and fling limits that the gesture
 * test reads.
 */
package app.base;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;

import com.melbeza.steel.libutils.view.PageLayout;

abstract class SwipeBackActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	/**
	 * True from the move that crosses the swipe threshold until the gesture is released or
	 * cancelled.
	 */
	boolean swiping = false;
	private boolean swipeEnabled = true;
	private int touchSlop;
	private int maxFlingVelocity;
	private VelocityTracker velocityTracker;
	private MotionEvent downEvent;
	protected PageLayout swipeLayout;

	private void recycleTrackers() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
		if (downEvent != null) {
			downEvent.recycle();
			downEvent = null;
		}
		swiping = false;
	}

	public void setSwipeEnabled(boolean enabled) {
		swipeEnabled = enabled;
		if (enabled) {
			recycleTrackers();
		}
	}

	/**
	 * Subclasses can override this to veto swiping per event; the default only checks the enabled
	 * flag.
	 */
	protected boolean canSwipe(MotionEvent ev) {
		return swipeEnabled;
	}

	protected void onButtonClick(int index) {
	}

	protected void initSwipeLayout(int layoutId) {
		swipeLayout = new PageLayout(this, layoutId, false);
		setContentView(swipeLayout);
		swipeLayout.rightView.setOnClickListener(this);
		swipeLayout.leftView.setOnClickListener(this);

	}

	// A horizontal drag to the right cancels the touch; a fast enough fling then goes back.
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (canSwipe(event)) {
			final int action = event.getAction() & MotionEvent.ACTION_MASK;
			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
			}
			velocityTracker.addMovement(event);
			switch (action) {
			case MotionEvent.ACTION_DOWN: {
				if (downEvent != null) {
					downEvent.recycle();
				}
				downEvent = MotionEvent.obtain(event);
			}
				break;
			case MotionEvent.ACTION_MOVE: {
				if(downEvent == null) {
					downEvent = MotionEvent.obtain(event);
				}
				final float dx = MotionEventCompat.getX(event, 0) - downEvent.getX();
				final float dy = Math.abs(MotionEventCompat.getY(event, 0) - downEvent.getY()) * 2;
				// Vertical travel is doubled, so a swipe needs more than three slops of rightward
				// travel and more than twice its vertical travel. With a slop of 8 px, dx 30 and
				// raw dy 10 give 30 > 24 and 30 > 20, so it counts as a swipe.
				if (dx > touchSlop * 3 && dx > dy) {
					swiping = true;
					event.setAction(MotionEvent.ACTION_CANCEL);
				}
			}
				break;
			case MotionEvent.ACTION_UP: {
				if (swiping) {
					final VelocityTracker velocityTracker = this.velocityTracker;
					// Units of 1000 give pixels per second, capped at the system maximum fling
					// speed. Only a rightward speed above 700 px/s goes back.
					velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
					int initialVelocity = (int) velocityTracker.getXVelocity();
					swiping = false;
					if (this.velocityTracker != null) {
						this.velocityTracker.recycle();
						this.velocityTracker = null;
					}
					if (initialVelocity > 700) {
						event.setAction(MotionEvent.ACTION_CANCEL);
						onSwipeBack();
					}

				}
			}
				break;
			case MotionEvent.ACTION_CANCEL: {
				velocityTracker.recycle();
				velocityTracker = null;
				swiping = false;
			}
				break;
			}
		}
		// Children receive the event after the tracking above, so they see a swipe as a cancel.
		return super.dispatchTouchEvent(event);
	}

	public void onSwipeBack() {
		onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if (swipeLayout == null) {
			return;
		}
		boolean clicked = false;
		int index = 0;
		// The right view maps to index 1 and the left view to index 0; clicks on any other view
		// are ignored.
		if (swipeLayout.rightView != null && v == swipeLayout.rightView) {
			clicked = true;
			index = 1;
		} else if (swipeLayout.leftView != null && v == swipeLayout.leftView) {
			clicked = true;
		}
		if (clicked) {
			onButtonClick(index);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewConfiguration config = ViewConfiguration.get(this
				.getApplicationContext());
		// The slop comes from an app dimension, while the fling cap comes from ViewConfiguration.
		touchSlop = getResources().getDimensionPixelSize(
				com.melbeza.roadtrain.R.dimen.touch_slop);
		maxFlingVelocity = config.getScaledMaximumFlingVelocity();
	}

}
