/*
 * Shows a boarding pass in a dialog fragment and keeps the screen awake for a limited time while
 * it is visible. onCreate hands the pass bytes to the dialog, taking them from saved state first
 * and from the launching intent second. onResume sets keep-screen-on and posts a
 * ScreenTimeoutRunnable that clears it 30000 ms later. onPause, onDestroy and that runnable all
 * clear the flag through releaseScreenOn. Dismissing the dialog finishes the activity, and event
 * callbacks are stored as reporting properties.
 */
package com.welderel.ui.activities.exclusive;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.log.AppLog;
import com.welderel.EventCallback;
import com.welderel.ui.activities.RootActivity;
import com.welderel.ui.fragments.boardingpass.BoardingPassDialogFragment;

public class BoardingPassActivity extends RootActivity implements EventCallback,
	BoardingPassDialogFragment.BoardingPassDismissListener{

	private final String logTag = BoardingPassActivity.class.getSimpleName();

	/**
	 * Cancels the pending timeout, if one was ever created, and then clears the keep-screen-on
	 * flag. Exceptions are only logged, so the calling lifecycle method still completes.
	 */
	private void releaseScreenOn(){
		try{
			if(screenTimeout != null){
				removeHandlerCallbacks(screenTimeout);
			}

			Window window = getWindow();
			if(window != null) {
				window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}

		} catch (Exception e) {
			AppLog.warn(logTag, "Failed to release screen on: " + e.getMessage());
		}
	}

	/**
	 * Created on the first keepScreenOn and reused after that, so removing callbacks by this same
	 * reference cancels an earlier post.
	 */
	private ScreenTimeoutRunnable screenTimeout;

	/**
	 * Each call restarts the 30-second window. Any pending post is removed before the new one, so
	 * repeated resumes never leave several releases queued.
	 */
	private void keepScreenOn(){
		try{
			Window window = getWindow();
			if(window != null) {
				window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

				final android.os.Handler handler = getHandler();
				if(screenTimeout == null){
					screenTimeout = new ScreenTimeoutRunnable();
				}
				else{
					handler.removeCallbacks(screenTimeout);
				}

				// postDelayed returns false when the runnable could not be queued. The flag is
				// then cleared at once, so the screen is not held on with no release pending.
				if(!handler.postDelayed(screenTimeout, 30000L)){
					window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			}

		} catch (Exception e) {
			AppLog.warn(logTag, "Failed to make screen on: " + e.getMessage());
		}
	}

	private void showBoardingPassDialog(Bundle savedInstanceState) {
		FragmentManager fm = getSupportFragmentManager();
		// After recreation the fragment manager restores the dialog under this tag, so a new
		// dialog is created only when none is found.
		if(fm.findFragmentByTag("boarding_pass") == null) {
			// If neither saved state nor the intent holds the bytes, the dialog still opens, with
			// an empty argument bundle.
			byte[] boardingPassViewData = ExtrasHelper.getByteArray(savedInstanceState, "BoardingPassDialogFragment.boarding_pass_view_data");
			if(boardingPassViewData == null) {
				boardingPassViewData = ExtrasHelper.getByteArray(getIntent(), "BoardingPassDialogFragment.boarding_pass_view_data");
			}

			final Bundle args = new Bundle();
			if(boardingPassViewData != null) {
				args.putByteArray("BoardingPassDialogFragment.boarding_pass_view_data", boardingPassViewData);
			}

			final BoardingPassDialogFragment dialog = BoardingPassDialogFragment.newInstance(args);
			dialog.show(fm, "boarding_pass");
		}
	}

	/**
	 * Each callback value is passed to addProperty under the event name.
	 */
	@Override
	public void onEvent(Object data, String name, Object value) {
		addProperty(name, value);
	}

	@Override
	public String getBIEventName() {
		return "Boarding Pass Screen Displayed";
	}

	@Override
	public String getBIModuleName() {
		return ReportingConstants.modules.flightBooking.toString();
	}

	@Override
	public String getBIScreenNameForOrigin() {
		return "Boarding Pass";
	}

	@Override
	public String getBIViewName() {
		return ReportingConstants.views.boardingPass.toString();
	}

	/**
	 * Closing the dialog also ends the activity.
	 */
	@Override
	public void onBoardingPassDismissed(BoardingPassDialogFragment dialog) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showBoardingPassDialog(savedInstanceState);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		releaseScreenOn();
	}

	@Override
	public void onPause() {
		super.onPause();
		releaseScreenOn();
	}

	@Override
	public void onResume() {
		super.onResume();
		keepScreenOn();
	}

	class ScreenTimeoutRunnable implements Runnable{

		@Override
		public void run() {
			releaseScreenOn();
		}
	}
}
