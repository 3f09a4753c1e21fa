/*
 * Shows the app's dialogs and starts its outside intents for one activity. These are a titled
 * message with OK, an exit question, a link opened with a view intent, and a share sheet that
 * sends the rate page address as plain text.
 */
package app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class DialogHelper {
	public Activity activity;

	public DialogHelper(Activity activity) {
		this.activity = activity;
	}

	public void showMessage(String message) {
		new AlertDialog.Builder(activity).setTitle(AppConstants.APP_TITLE).setMessage(message)
				.setPositiveButton("OK", null).show();
	}

	/**
	 * Yes finishes the activity; No only closes the dialog.
	 */
	public void showExitDialog() {
		new AlertDialog.Builder(activity).setTitle(AppConstants.APP_TITLE)
				.setMessage("Do you want to exit?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				})
				.setNegativeButton("No", null).show();
	}

	public void openLink(String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public void shareApp() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, AppConstants.APP_TITLE);
		intent.putExtra(Intent.EXTRA_TEXT, AppConstants.RATE_APP_URL);
		// Wrapping the intent in a chooser makes the system ask which app to share with;
		// MainScreenTest finds the plain-text intent inside the chooser's EXTRA_INTENT.
		activity.startActivity(Intent.createChooser(intent, "Share app"));
	}
}
