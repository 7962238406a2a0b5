/*
 * Shows a crash prompt as an AlertDialog hosted by this activity, set up from the BrokenInfo and
 * session id carried in the launching intent. onCreate copies any logging settings the BrokenInfo
 * carries into NeloLog, builds the scrolling message view, clears notification 666 and shows the
 * dialog. OK sends the crash through NeloLog and then finishes; Cancel, or cancelling with back,
 * only finishes.
 */
package com.navercorp.nelo2.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.navercorp.nelo2.android.errorreport.BrokenInfo;
import com.navercorp.nelo2.android.util.StringUtils;

public class CrashReportDialog extends Activity implements
		DialogInterface.OnClickListener {

	private static final String TAG = "[NELO2]";
	/**
	 * Created and shown in onCreate and dismissed in onDestroy, so onDestroy relies on onCreate
	 * having built it.
	 */
	AlertDialog mDialog;

	/**
	 * Fallback title and message, used when BrokenInfo is absent or gives no resource id for them.
	 */
	private String reportTitle = "App has crashed.";
	private String reportDesc = "An unexpected error occurred forcing the application to stop. Please help us fix this by sending us error data, all you have to do is click OK.";

	/**
	 * Stays "-" until onCreate reads the SessionID extra; it is passed to NeloLog.crash when OK is
	 * pressed.
	 */
	private String sessionID = "-";
	private BrokenInfo brokenInfo = null;

	/**
	 * Buttons use android.R.string so the framework's localized labels are shown.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		sessionID = StringUtils.defaultIsNull(getIntent().getStringExtra("SessionID"), "-");

		// With no BROKEN_INFO extra all customisation below is skipped: no title is set, the
		// fallback message is shown and sendCrash sends a fixed log.
		brokenInfo = getIntent().getParcelableExtra("BROKEN_INFO");
		if (brokenInfo != null) {
			// Resource ids count as set only when positive, so 0 keeps the builder default or the
			// fallback text.
			if (brokenInfo.getResDialogIcon() > 0) {
				builder.setIcon(brokenInfo.getResDialogIcon());
			}
			if (brokenInfo.getResDialogTitle() > 0) {
				builder.setTitle(brokenInfo.getResDialogTitle());
			} else {
				builder.setTitle(reportTitle);
			}

			// Each NeloLog setting is changed only when BrokenInfo holds a value for it (non-null,
			// or above zero for the file size), so absent values leave the current setting
			// unchanged.
			if (brokenInfo.getCrashReportMode() != null) {
				NeloLog.setCrashMode(brokenInfo.getCrashReportMode());
			}
			if (brokenInfo.getNeloSendMode() != null) {
				NeloLog.setNeloSendMode(brokenInfo.getNeloSendMode());
			}
			if (brokenInfo.getNeloEnable() != null) {
				NeloLog.setNeloEnable(brokenInfo.getNeloEnable());
			}
			if (brokenInfo.getNeloDebug() != null) {
				NeloLog.setDebug(brokenInfo.getNeloDebug());
			}
			if (brokenInfo.getMaxFileSize() > 0) {
				NeloLog.setMaxFileSize(brokenInfo.getMaxFileSize());
			}
			if (brokenInfo.getSendInitLog() != null) {
				NeloLog.setSendInitLog(brokenInfo.getSendInitLog());
			}
		}

		// setup scroll panel
		View panel = buildCustomView(savedInstanceState);
		builder.setView(panel);

		// setup buttons
		builder.setPositiveButton(android.R.string.ok, this);
		builder.setNegativeButton(android.R.string.cancel, this);

		cancelNotification();

		mDialog = builder.create();
		// Outside taps don't dismiss the dialog, so the prompt stays until a choice is made. The
		// back key cancels it like the Cancel button.
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setOnCancelListener(dialog -> finish());
		mDialog.show();
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog window from outliving the activity that owns it.
		mDialog.dismiss();
		super.onDestroy();
	}

	private View buildCustomView(Bundle savedInstanceState) {
		// root panel
		LinearLayout panel = new LinearLayout(this);
		panel.setOrientation(LinearLayout.VERTICAL);
		// Padding is in pixels on every side.
		panel.setPadding(10, 10, 10, 10);
		panel.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		panel.setFocusable(true);
		panel.setFocusableInTouchMode(true);

		// scrolling pane
		ScrollView scroll = new ScrollView(this);
		// A weight of 1 gives the scroll view the remaining space, so a long message scrolls
		// inside the dialog.
		panel.addView(scroll, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, 1));

		// scrolling view
		LinearLayout scrollPanel = new LinearLayout(this);
		scrollPanel.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(scrollPanel);

		TextView text = new TextView(this);
		// Same positive-id rule as the title: a custom text resource wins, otherwise the fallback
		// description is shown.
		if (brokenInfo != null && brokenInfo.getResDialogText() > 0) {
			text.setText(brokenInfo.getResDialogText());
		} else {
			text.setText(reportDesc);
		}

		scrollPanel.addView(text);
		return panel;
	}

	/**
	 * Asks NotificationManager to cancel whatever notification was posted under id 666; nothing
	 * happens if none is showing.
	 */
	protected void cancelNotification() {
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
				.cancel(666);
	}

	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button sends the report; both buttons end the activity afterwards.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			sendCrash();
		}
		finish();
	}

	private void sendCrash() {
		if (brokenInfo != null) {
			Throwable throwable = brokenInfo.getThrowable();
			// The summary argument is built from the throwable's cause with its message passed as
			// the default, and the full toString() is sent alongside the session id.
			NeloLog.crash(
					brokenInfo,
					StringUtils.defaultIsNull(throwable.getCause(),
							throwable.getMessage()), throwable.toString(),
					null, sessionID);
		} else {
			// Without BrokenInfo there is no throwable, so a fixed text is sent instead.
			NeloLog.crash(null, "Nelo2 Crash Log", "Nelo2 Crash Log");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
	}
}
