/*
 * A video host view that shows a live video cell either inline with rounded corners or full
 * screen, where its container is moved into the activity's content view. A tap on the inline video
 * posts a FullScreenRequestEvent. In full screen, a tap shows or hides the lock button and control
 * bar, and a task on the Handler hides them again 1500 ms after they appear. In full screen,
 * vertical swipes change the volume on the right half of the screen and window brightness on the
 * left half. The audio manager listener is attached on the first touch and removed on detach.
 * While locked, the control bar keeps its visibility and back presses are consumed to show the
 * lock button again.
 */
package cn.com.valsavel.module.liveact.ui.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.log.L;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.valsavel.module.liveact.LiveAudioManager;
import cn.com.valsavel.module.liveact.LiveLayoutRatio;
import cn.com.valsavel.module.liveact.event.FullScreenRequestEvent;
import cn.com.valsavel.module.liveact.ui.LiveVolumeBarV;
import cn.com.valsavel.third.umeng.UmengEventReporter;
import cn.com.valsavel.util.OutlineHelper;
import cn.com.app.R;

import com.pelnevo.common.utils.AppUtils;
import com.pelnevo.common.utils.DensityUtils;
import com.pelnevo.common.utils.Logger;

import org.greenrobot.eventbus.EventBus;

public class LiveLockView extends FrameLayout implements View.OnClickListener {
	private Context context;
	private Activity activity;
	private FrameLayout fullScreenContainer;
	private ViewGroup contentContainer;
	private ViewGroup mainVideoCell;
	private LinearLayout controlBar;
	private ImageView closeButton, fullScreenButton, lockButton;
	private LiveVolumeBarV volumeBar;
	private GestureController gestureListener;
	private GestureDetector gestureDetector;
	private LiveAudioManager volumeController;
	private LiveAudioManager.VolumeListener volumeListener;
	/**
	 * Set to true when the full-screen button is clicked; nothing in this class sets it back to
	 * false.
	 */
	private boolean fullScreenEnabled = false;
    /**
     * Read by attachContainer to pick the parent for fullScreenContainer, so it must be updated
     * before that call.
     */
    protected boolean fullScreen = false;
    /**
     * While true, showControlBar and hideControlBar do nothing, so taps only slide the lock button
     * in and out.
     */
    private boolean screenLocked = false;
    /**
     * What toggleControls believes is on screen; it decides whether the next tap shows or hides
     * the controls.
     */
    private boolean controlsVisible = true;
    /**
     * Created on the thread that builds the view and used only to delay and cancel
     * hideControlsTask.
     */
    private Handler handler = new Handler();
    /**
     * Posted 1500 ms after the lock button is shown or clicked, and cancelled by hideLockButton
     * and by leaving full screen. For example, a tap at 0 ms shows the controls and they hide
     * themselves at 1500 ms.
     */
    Runnable hideControlsTask = new Runnable() {
		@Override
		public void run() {
			hideLockButton();
			hideControlBar();
			controlsVisible = false;
		}
	};

	public LiveLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		this.context = context;
		activity = AppUtils.getActivity(context);
		// The layout is attached to this view, so bindViews can look children up with this view's
		// findViewById.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.view_live_lock, this, true);
		bindViews(view);
		// GestureController reads context in its field initializers, so it must be built after
		// context is assigned above.
		gestureListener = new GestureController();
		gestureDetector = new GestureDetector(this.context, gestureListener);
	}

	private void bindViews(View view) {
		fullScreenContainer = findViewById(R.id.full_screen_container);
		contentContainer = findViewById(R.id.content_container);
		mainVideoCell = findViewById(R.id.main_video_cell);
		controlBar = findViewById(R.id.control_bar);
		closeButton = findViewById(R.id.close_button);
		fullScreenButton = findViewById(R.id.full_screen_button);
		volumeBar = findViewById(R.id.volume_bar);
		lockButton = findViewById(R.id.lock_button);
		// Because onDown returns true, the detector claims each down event, so taps normally
		// arrive through onSingleTapConfirmed.
		mainVideoCell.setOnClickListener(this);
		mainVideoCell.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
		closeButton.setOnClickListener(this);
		lockButton.setOnClickListener(this);
		fullScreenButton.setOnClickListener(this);
	}

	private void animateView(final View view, int anim) {
		// Cancels any running animation first so an in and an out animation never run on the view
		// together.
		view.clearAnimation();
		Animation ani = AnimationUtils.loadAnimation(context, anim);
		// fillAfter holds the last frame until onAnimationEnd clears the animation, and the view's
		// visibility then decides what is shown.
		ani.setFillAfter(true);
		ani.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.clearAnimation();
			}
		});
		view.startAnimation(ani);
	}

	private void toggleControls() {
		// Inline, a tap does not toggle controls; it asks the EventBus subscribers to switch to
		// full screen.
		if (!fullScreen) {
			EventBus.getDefault().post(new FullScreenRequestEvent());
			return;
		}
		if (!controlsVisible) {
			// The volume bar is hidden whenever the controls come up.
			volumeBar.hideBar();
			showLockButton();
			showControlBar();
			controlsVisible = true;
		} else {
			hideLockButton();
			hideControlBar();
			controlsVisible = false;
		}
	}

	private void showLockButton() {
		if (screenLocked) {
			Logger.debug("LiveLockView", "show lock");
			lockButton.setVisibility(View.VISIBLE);
			lockButton.setImageResource(R.drawable.ic_screen_locked);
		} else {
			Logger.debug("LiveLockView", "show unlock");
			lockButton.setVisibility(View.VISIBLE);
			lockButton.setImageResource(R.drawable.ic_screen_unlocked);
		}
		slideLockIn();
		// Each show schedules an auto-hide; hideLockButton removes any pending copy first.
		handler.postDelayed(hideControlsTask, 1500);
	}

	private void hideLockButton() {
		handler.removeCallbacks(hideControlsTask);
		boolean flag = screenLocked;
		lockButton.setVisibility(View.GONE);
		slideLockOut();
	}

	private void showControlBar() {
		// When locked, the bar is left as it is, so it stays hidden after the lock click set it
		// GONE.
		if (!screenLocked) {
	     	controlBar.setVisibility(VISIBLE);
			animateView(controlBar, R.anim.control_bar_in);
		}
	}
	
	private void hideControlBar() {
		if (!screenLocked) {
			controlBar.setVisibility(GONE);
			animateView(controlBar, R.anim.control_bar_out);
		}
	}

	private void slideLockIn() {
		lockButton.clearAnimation();
		// Slides the button along X from 74 dp left of its layout position to its layout position
		// over 500 ms, with Y fixed.
		TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE, 
				-DensityUtils.dp2px(74), Animation.ABSOLUTE, DensityUtils.dp2px(0), Animation.RELATIVE_TO_SELF, 
				0, Animation.RELATIVE_TO_SELF, 0);
		ta.setDuration(500);
		ta.setFillAfter(true);
		ta.setInterpolator(new AccelerateDecelerateInterpolator());
		ta.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				lockButton.clearAnimation();
			}
		});
		lockButton.startAnimation(ta);
	}

	private void slideLockOut() {
		lockButton.clearAnimation();
		// Mirror of slideLockIn: the button moves from its position to 74 dp to the left.
		TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE, 
				DensityUtils.dp2px(0), Animation.ABSOLUTE, -DensityUtils.dp2px(74), 
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		ta.setDuration(500);
		ta.setFillAfter(true);
		ta.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				lockButton.clearAnimation();
			}
		});
		lockButton.startAnimation(ta);
	}

	private void setMainVideoCellFullScreen(boolean fullscreen) {
		if (mainVideoCell == null)
			return;
		FrameLayout.LayoutParams params = null;
		// Inline: the cell fills its parent and is clipped to video_corner_radius.
		if (!fullscreen) {
			params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			int radius = context.getResources().getDimensionPixelOffset(R.dimen.video_corner_radius);
			OutlineHelper.applyRoundOutline(mainVideoCell, radius, 0);
			mainVideoCell.setLayoutParams(params);
		} else {
			// Fit the video to the screen while keeping its aspect ratio
			float ratio = LiveLayoutRatio.getRatio();
			int width, height;
			// The side that limits the fit fills the screen and the other is scaled by ratio. For
			// example, with ratio 1.78 in the first branch and a width of 1920, height =
			// (int)(1920 / 1.78) = 1078.
			if (AppUtils.getScreenRatio(context) < ratio) {
				width = AppUtils.getScreenWidth(context);
				height = (int) (width / ratio);
			} else {
				height = AppUtils.getScreenHeight(context);
				width = (int) (height * ratio);
			}
			OutlineHelper.applyRoundOutline(mainVideoCell, 0, 0);
			params = new FrameLayout.LayoutParams(width, height);
			// Centers the cell along the axis that does not fill the screen.
			params.gravity = AppUtils.getScreenRatio(context) < ratio ? Gravity.CENTER_VERTICAL : Gravity.CENTER_HORIZONTAL;
			mainVideoCell.setLayoutParams(params);
		}
	}

	public void setFullScreen(boolean fn, boolean force) {
		// Repeated calls with the same state return early unless force is set. The close button
		// forces, so its exit path always runs.
		if (fullScreen == fn && !force)
			return;
		fullScreen = fn;
		if (!fullScreen) {
            AppUtils.exitFullScreen(context);
			Logger.debug("LiveLockView", "cancel full screen");
			// Controls are forced GONE below, so a pending auto-hide is dropped.
			handler.removeCallbacks(hideControlsTask);
			GradientDrawable gradientDrawable = new GradientDrawable();
			gradientDrawable.setCornerRadius(context.getResources().getDimensionPixelOffset(R.dimen.video_corner_radius));
			gradientDrawable.setColor(getResources().getColor(R.color.video_background));
			contentContainer.setBackground(gradientDrawable);
            contentContainer.setPadding(0, 0, 0, 0);
			setMainVideoCellFullScreen(false);
			lockButton.setVisibility(GONE);
			controlBar.setVisibility(GONE);
			fullScreenButton.setVisibility(VISIBLE);
		} else {
            // 0 dp, so full screen has no padding or rounded background.
            int gap = DensityUtils.dp2px(0);
			GradientDrawable gradientDrawable = new GradientDrawable();
			gradientDrawable.setCornerRadius(0);
			gradientDrawable.setColor(getResources().getColor(R.color.video_background));
			contentContainer.setBackground(gradientDrawable);
			contentContainer.setPadding(gap, gap, gap, gap);
			setMainVideoCellFullScreen(true);
			// Controls start hidden in full screen, so the first tap there shows them.
			controlsVisible = false;
			fullScreenButton.setVisibility(GONE);
			Logger.debug("LiveLockView", "full screen");
		}
		// Runs after fullScreen is updated because attachContainer reads it.
		attachContainer();
		if (!fullScreen)
			volumeBar.hideBar();
	}

	public boolean isFullScreenEnabled() {
		return fullScreenEnabled;
	}

	// Moves the container into the activity content view in full screen, back into this view otherwise
	protected void attachContainer() {
		// android.R.id.content is the activity's content frame, so adding the container there
		// draws it over the activity layout.
		ViewGroup decorView = activity.findViewById(android.R.id.content);
		ViewGroup parent = (ViewGroup) fullScreenContainer.getParent();
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// A view can have only one parent; addView throws an IllegalStateException if the
		// container is still attached elsewhere.
		if (parent != null) {
			parent.removeView(fullScreenContainer);
		}
		if (fullScreen) {
			decorView.addView(fullScreenContainer, layoutParams);
		} else {
			addView(fullScreenContainer, layoutParams);
		}
	}

	/**
	 * Returns true when the back press was consumed. While locked, it animates the locked icon in
	 * and brings it to the front instead of letting the caller leave. No auto-hide is scheduled
	 * here.
	 */
	public boolean handleBackPressed() {
		L.i("LiveLockView", "onBackPressed==");
		if (screenLocked) {
			animateView(lockButton, R.anim.lock_button_in);
			lockButton.setVisibility(View.VISIBLE);
			lockButton.setImageResource(R.drawable.ic_screen_locked);
			lockButton.bringToFront();
			// Marks the controls as shown so the next tap hides the lock button.
			controlsVisible = true;
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v == lockButton) {
			Logger.debug("LiveLockView", "show isScreenLocked " + screenLocked);
			// Cancel then re-post below, so the 1500 ms timer restarts from each lock click.
			handler.removeCallbacks(hideControlsTask);
	        if (!screenLocked) {
				lockButton.setImageResource(R.drawable.ic_screen_locked);
				controlBar.setVisibility(View.GONE);
				screenLocked = true;
			} else {
				lockButton.setImageResource(R.drawable.ic_screen_unlocked);
				controlBar.setVisibility(View.VISIBLE);
				screenLocked = false;
			}
	        handler.postDelayed(hideControlsTask, 1500);
		} else if (v == closeButton) {
			UmengEventReporter.reportEvent("livecourse_closefullscreen");
			setFullScreen(false, true);
		} else if (v == mainVideoCell) {
			toggleControls();
		} else if (v == fullScreenButton) {
			UmengEventReporter.reportEvent("livecourse_openfullscreen");
			// Goes through the unforced path, so a click while already in full screen does nothing
			// more.
			fullScreenEnabled = true;
			setFullScreenEnable(true);
		}
	}

	/**
	 * Does not change fullScreenEnabled; it only requests the state without force.
	 */
	public void setFullScreenEnable(boolean flag) {
        setFullScreen(flag, false);
    }

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The shared audio manager outlives this view; the next touch attaches it again.
		if (volumeController != null) {
			// Removing the listener stops the shared manager from calling back into this view
			// after it leaves the window.
			volumeController.removeVolumeListener(volumeListener);
			volumeController = null;
		}
	}
	
    /**
     * Holds per-gesture state that onDown resets and the first onScroll of each gesture fixes.
     */
    private class GestureController extends GestureDetector.SimpleOnGestureListener {
		private boolean firstScroll;
		private boolean rightSide;
		private boolean horizontalScroll;
		private float startBrightness;
		private int startVolume;
		/**
		 * Screen size is read once when the controller is created.
		 */
		private int screenWidth = AppUtils.getScreenWidth(context);
		private int screenHeight = AppUtils.getScreenHeight(context);

		private synchronized float getScreenBrightness() {
			float brightness = activity.getWindow().getAttributes().screenBrightness;
			// A value of zero or below, such as the window default of -1 that follows the system
			// setting, starts the gesture at 0.5.
			if (brightness <= 0.0f) {
				brightness = 0.5f;
			} else if (brightness < 0.01f) {
				brightness = 0.01f;
			}
			return brightness;
		}

		private synchronized void changeBrightness(float percent) {
			WindowManager.LayoutParams params = activity.getWindow().getAttributes();
			// Adds the swipe fraction to the brightness captured at onDown and clamps the result
			// to 0.01..1.0. For example, a start of 0.5 and a swipe up a quarter of the screen
			// height give 0.75.
			params.screenBrightness = startBrightness + percent;
			if (params.screenBrightness > 1.0) {
				params.screenBrightness = 1.0f;
			} else if (params.screenBrightness < 0.01f) {
				params.screenBrightness = 0.01f;
			}
			activity.getWindow().setAttributes(params);
		}

		/**
		 * The audio manager and its listener are attached only the first time, while
		 * volumeController is still null. After that this method only reads the bar's progress.
		 * Leaving the window detaches them again.
		 */
		private synchronized int getVolumeProgress() {
			if (volumeController == null) {
				volumeController = LiveAudioManager.getInstance();
				volumeBar.setMaxVolume(volumeController.getMaxVolume());
				volumeBar.setVolume(volumeController.getVolume());
				volumeController.addVolumeListener(volumeListener = new LiveAudioManager.VolumeListener() {
					@Override
					public void onVolumeChanged(int currentVolume) {
					    if (fullScreen) {
                            volumeBar.showBar();
                        }
						if (volumeBar.getVolume() != currentVolume) {
							volumeBar.setVolume(currentVolume);
						}
					}

					@Override
					public void onMuteChanged(final boolean mute) {
						if (mute) {
	                        if (fullScreen) {
	                            volumeBar.showBar();
	                        }
							volumeBar.setVolume(0);
						}
					}
				});
			}
			return volumeBar.getProgress();
		}

		private synchronized void adjustVolume(float percent) {
			if (volumeController == null) {
				volumeController = LiveAudioManager.getInstance();
			}
			// Offsets the progress captured at onDown by a share of the bar's range. For example,
			// a start of 20, a max of 100 and a percent of 0.1 give 30. The volume manager then
			// receives the bar's volume for that progress.
			float progress = startVolume + percent * volumeBar.getMaxProgress();
			volumeBar.setProgress(progress);
			volumeController.setVolume(volumeBar.getVolume());
		}

		@Override
		public boolean onDown(MotionEvent e) {
			firstScroll = true;
			startBrightness = getScreenBrightness();
			// The first touch also attaches the volume listener, through getVolumeProgress.
			startVolume = getVolumeProgress();
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			toggleControls();
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
			// Inline, scrolls are left unconsumed.
			if (!fullScreen)
				return false;
			float oldX = downEvent.getX();
			float oldY = downEvent.getY();
			float newY = moveEvent.getY();
			// Measured from the down point rather than from the previous event, so each step sets
			// an absolute offset from the start values, and upward swipes are positive.
			float deltaY = oldY - newY;
			if (firstScroll) {
				// The first scroll event alone fixes the direction and the screen half; horizontal
				// gestures then change nothing.
				horizontalScroll = Math.abs(distanceX) >= Math.abs(distanceY);
				rightSide = oldX > screenWidth * 0.5f;
				firstScroll = false;
			}
			// Vertical swipes: right half changes volume, left half changes brightness
			if (!horizontalScroll) {
				// Normalized by screen height, so a swipe of half the screen gives 0.5.
				deltaY /= screenHeight;
				if (rightSide) {
					adjustVolume(deltaY);
				} else {
					changeBrightness(deltaY);
				}
			}
			return true;
		}
	}
}
