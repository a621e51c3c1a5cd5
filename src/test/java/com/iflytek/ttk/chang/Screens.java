/*
 * Prints what the app shows and saves a picture of it. windows() finds the top activity's own
 * decor view plus every other shown window root whose context unwraps to that activity. show()
 * makes their surfaces exist through SceneCamera.createSurfaces, prints their texts with print()
 * and texts(), reports toasts and notifications not yet reported, and writes a numbered PNG drawn
 * by draw(). The fields count, toastsSeen and notificationsSeen last across calls on one instance,
 * so screenshots are numbered in order and each toast or notification prints only once.
 */
package com.iflytek.ttk.chang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The touch screen as a person sees it: the windows of the top activity, their texts printed, a PNG of each screen. */
final class Screens {
	private final File dir;
	/**
	 * The number of PNGs written so far; the first file is numbered 01.
	 */
	private int count;
	/**
	 * Toasts before this index in the application's list of shown toasts have already been
	 * printed.
	 */
	private int toastsSeen;
	/**
	 * The notifications already printed, compared by identity: a notification counts as new only
	 * when it is a different object.
	 */
	private final Set<Notification> notificationsSeen = Collections.newSetFromMap(new IdentityHashMap<>());

	Screens(File dir) {
		this.dir = dir;
		// Old files are deleted so that this run's numbered screens do not mix with a previous
		// run's.
		dir.mkdirs();
		for (File old : dir.listFiles()) {
			old.delete();
		}
	}

	/** The shown windows of the top activity, bottom first: its own, then its dialogs and popups. */
	static List<View> windows(Activity top) {
		List<View> windows = new ArrayList<>();
		// With no activity the list is empty, so show() prints no window and writes no PNG.
		if (top == null) {
			return windows;
		}
		// The decor view goes first because draw() uses index 0 as the base layer and takes the
		// bitmap size from it.
		windows.add(top.getWindow().getDecorView());
		List<View> all = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
		for (View root : all) {
			Context owner = root.getContext();
			// A dialog's or popup's context may wrap the activity, so base contexts are unwrapped
			// until an Activity is reached; a chain that ends elsewhere never equals top, and that
			// window is dropped.
			while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
				owner = ((ContextWrapper) owner).getBaseContext();
			}
			// mViews contains the decor view too, so it is excluded here to avoid listing it
			// twice.
			if (root.isShown() && owner == top && root != windows.get(0)) {
				windows.add(root);
			}
		}
		return windows;
	}

	/** Prints the top activity's class and every shown text, then writes BUILDDIR/screens/NN-Name.png. */
	void show(Activity top) throws Exception {
		System.out.println("== " + (top == null ? "(no activity)" : top.getClass().getName()));
		List<View> windows = windows(top);
		for (View window : windows) {
			// Surfaces are created before printing and drawing, so a SurfaceView that appeared
			// since the last step has its callbacks run first.
			SceneCamera.createSurfaces(window);
		}
		for (int i = 0; i < windows.size(); i++) {
			if (i > 0) {
				System.out.println("  -- window on top");
			}
			print(windows.get(i), "  ");
		}
		boolean keyboard = shadowOf(RuntimeEnvironment.getApplication().getSystemService(InputMethodManager.class)).isSoftInputVisible();
		if (keyboard) {
			System.out.println("  [soft keyboard]");
		}
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		// The loop resumes where the previous call stopped, so only toasts shown since then are
		// printed.
		for (; toastsSeen < toasts.size(); toastsSeen++) {
			Toast toast = toasts.get(toastsSeen);
			// When the shadow holds no text, a toast with its own view is described by that view's
			// texts, and otherwise by an empty string.
			String text = ReflectionHelpers.getField(shadowOf(toast), "text");
			System.out.println("  toast: " + (text != null ? text : toast.getView() != null ? texts(toast.getView()) : ""));
		}
		for (Notification notification : shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications()) {
			if (notificationsSeen.add(notification)) {
				// A missing title or text prints as "null".
				System.out.println("  notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
						+ notification.extras.getCharSequence(Notification.EXTRA_TEXT));
			}
		}
		// The list is empty only when top is null, so top is never null inside this block.
		if (!windows.isEmpty()) {
			// For example, the third screen written while MainActivity is on top is named
			// 03-MainActivity.png.
			File png = new File(dir, String.format("%02d-%s.png", ++count, top.getClass().getSimpleName()));
			try (OutputStream out = new FileOutputStream(png)) {
				draw(windows, keyboard).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("  [screen " + png + "]");
		}
	}

	/** The windows, bottom first, and the soft keyboard (a grey area at the bottom) over them while it shows. */
	private static Bitmap draw(List<View> windows, boolean keyboard) {
		View base = windows.get(0);
		// Bitmap.createBitmap rejects a zero width or height, which a view not yet laid out
		// reports, so the size is at least 1×1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Areas that no view paints come out white instead of transparent.
		canvas.drawColor(Color.WHITE);
		base.draw(canvas);
		DisplaySurface.drawSurfaces(base, canvas);
		for (View window : windows.subList(1, windows.size())) {
			int[] at = new int[2];
			window.getLocationOnScreen(at);
			// Before each upper window, a half-opaque black layer over the whole bitmap dims
			// everything below it.
			canvas.drawColor(0x80000000);
			canvas.save();
			// The window is drawn at its position on screen; restore() undoes the shift so the
			// next window starts from the origin again.
			canvas.translate(at[0], at[1]);
			window.draw(canvas);
			DisplaySurface.drawSurfaces(window, canvas);
			canvas.restore();
		}
		if (keyboard) {
			Paint grey = new Paint();
			grey.setColor(0xffd1d4d9);
			// The grey bar rises from the bottom edge, and its height in pixels is
			// Host.KEYBOARD_DP times the display density, so at density 2 it is twice KEYBOARD_DP
			// tall.
			canvas.drawRect(0, bitmap.getHeight() - Host.KEYBOARD_DP * base.getResources().getDisplayMetrics().density, bitmap.getWidth(), bitmap.getHeight(), grey);
		}
		return bitmap;
	}

	/** One line per text, edit box and list row under view; clickable views without text by their id. */
	private static void print(View view, String indent) {
		// INVISIBLE and GONE views are skipped along with everything under them.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// AdapterView is tested before ViewGroup because it is one: each child is one row,
		// numbered by adapter position, so child 2 with first visible position 10 prints as row
		// 12.
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getChildCount(); i++) {
				System.out.println(indent + "row " + (list.getFirstVisiblePosition() + i) + ": " + texts(list.getChildAt(i)));
			}
		} else if (view instanceof EditText) {
			// EditText is tested before TextView because it is one; it prints its id, its content
			// and its hint in parentheses.
			EditText edit = (EditText) view;
			System.out.println(indent + "[edit " + id(view) + "] " + edit.getText() + (edit.getHint() != null ? " (" + edit.getHint() + ")" : ""));
		} else if (view instanceof TextView) {
			TextView text = (TextView) view;
			// A text view prints its text, or its hint in parentheses when the text is empty, or
			// nothing at all.
			if (text.getText().length() > 0) {
				System.out.println(indent + text.getText());
			} else if (text.getHint() != null) {
				System.out.println(indent + "(" + text.getHint() + ")");
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		} else if (view.isClickable() && view.getId() != View.NO_ID) {
			System.out.println(indent + "[" + id(view) + "]");
		}
	}

	/** The shown texts under view, joined. */
	static String texts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			// The text wins over the hint, and the hint is shown in parentheses; for example, an
			// empty box with hint Search gives "(Search)".
			return text.length() > 0 ? text.toString() : ((TextView) view).getHint() != null ? "(" + ((TextView) view).getHint() + ")" : "";
		}
		StringBuilder joined = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String text = texts(((ViewGroup) view).getChildAt(i));
				if (!text.isEmpty()) {
					// Empty results are left out, so children "Song", "" and "3:20" give "Song |
					// 3:20"; a view that is neither text nor group gives "".
					joined.append(joined.length() > 0 ? " | " : "").append(text);
				}
			}
		}
		return joined.toString();
	}

	static String id(View view) {
		try {
			return "@id/" + view.getResources().getResourceEntryName(view.getId());
		} catch (RuntimeException e) {
			return "@id/?";
		}
	}
}
