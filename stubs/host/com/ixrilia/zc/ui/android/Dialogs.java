// Host harness, not part of the game: picks options in the controller menus' dialogs as a user
// would, while the library's workers run. The tests and the start (Play) use it.
package com.ixrilia.zc.ui.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import java.util.Arrays;

import org.robolectric.shadows.ShadowAlertDialog;

public final class Dialogs {
	public static final String FOUND = "Ixrilia Stand-in(334455)";

	public static void choose(String option) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			AlertDialog dialog = latestShown();
			if (dialog != null && dialog.getListView() != null) {
				int index = Arrays.asList(shadowOf(dialog).getItems()).indexOf(option);
				if (index >= 0) {
					shadowOf(dialog).clickOnItem(index);
					return;
				}
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no menu offered " + option);
	}

	/** Waits for a dialog with an OK button and returns its text. */
	public static String prompt() throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			AlertDialog dialog = latestShown();
			if (dialog != null
					&& dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility() == View.VISIBLE) {
				return shadowOf(dialog).getMessage().toString();
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no prompt");
	}

	static AlertDialog latestShown() {
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}
}
