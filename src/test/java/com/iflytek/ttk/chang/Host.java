/*
 * Drives an app under Robolectric as the platform and a person would. Callers launch, then call
 * untilInput, then alternate actions (tap, drag, type, enter, back) with settle or waitFor. Time
 * advances only through step: it idles the main looper by STEP_MS, sleeps REAL_MS of wall time,
 * and sends location fixes. Each step also runs dispatch, which turns the app's recorded activity
 * starts, finishes and service starts and stops into lifecycle changes on the stack. clock counts
 * virtual milliseconds; together with since and shown it decides when Screens captures the top
 * activity.
 */
package com.iflytek.ttk.chang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Choreographer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * Android's part around the app: the activity manager (a back stack of activities built and resumed as the app
 * starts them, results handed back on finish, started services run) and the touch screen that takes a person's
 * actions. Each step runs the main looper and its clock, and leaves real time to the worker threads and stand-ins.
 */
final class Host {
	private static final long STEP_MS = 50;
	private static final long REAL_MS = 25;
	/** A new top activity is shown once it has been up this long. */
	private static final long SHOW_AFTER_MS = 1000;
	/** A screen is settled when its top has stayed this long and nothing is due on its looper soon. */
	private static final long QUIET_MS = 800;
	/**
	 * A task due more than 10 s ahead does not stop a screen from counting as settled.
	 */
	private static final long SOON_MS = 10000;
	/** A drag's moves between its press and its lift. */
	private static final int DRAG_MOVES = 5;
	/** The soft keyboard's height, a phone's in portrait. */
	static final int KEYBOARD_DP = 200;

	/** An action that can't be carried out on the shown screen. */
	static final class Cannot extends RuntimeException {
		Cannot(String why) {
			super(why);
		}
	}

	private static final class Entry {
		final ActivityController<? extends Activity> controller;
		final int requestCode;
		/**
		 * Starts true because setup leaves a new activity resumed; it becomes false once a newer
		 * activity stops this one.
		 */
		boolean resumed = true;

		Entry(ActivityController<? extends Activity> controller, int requestCode) {
			this.controller = controller;
			// A request code below 0, as launch's -1, means no result is wanted; finish delivers
			// results only for codes of 0 or more.
			this.requestCode = requestCode;
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<Entry> stack = new ArrayList<>();
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	private final Screens screens;
	/**
	 * The top seen at the previous step, compared by identity to notice a change of screen.
	 */
	private Activity last;
	/** The first activity: its shadow reads the starts recorded for the whole app. */
	private Activity first;
	/**
	 * Virtual milliseconds stepped since construction. since is the clock when the current top
	 * appeared or the last action began, and shown tells whether that screen has been captured
	 * yet.
	 */
	private long clock;
	private long since;
	private boolean shown;
	/** The content view that gave its height to the soft keyboard, while it shows. */
	private View shrunk;
	/** The content, or the dialog or popup window, that was panned up while the soft keyboard shows. */
	private View panned;

	Host(File screensDir) {
		screens = new Screens(screensDir);
		// Every show or hide of the soft keyboard calls keyboard(), which resizes or pans the
		// window.
		shadowOf(app.getSystemService(InputMethodManager.class)).setSoftInputVisibilityHandler(this::keyboard);
		// frames come with the host's clock, as on a device: an endless animation can't hold up one step
		ShadowChoreographer.setPaused(true);
	}

	Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
	}

	boolean ended() {
		return stack.isEmpty();
	}

	/** The launcher's tap on the app's icon: the manifest's MAIN/LAUNCHER activity starts. */
	void launch() throws Exception {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (intent == null) {
			throw new IllegalStateException("the manifest has no MAIN/LAUNCHER activity");
		}
		start(intent, -1);
	}

	/** Runs the app until its first screen that waits for a person. */
	void untilInput() throws Exception {
		settle(60000);
	}

	/** Runs the app after an action until its screen settles (bounded), then shows it. */
	void settle() throws Exception {
		// Resetting shown and since restarts the quiet timer from the action and ensures a capture
		// at the end, even when the top activity did not change.
		shown = false;
		since = clock;
		settle(10000);
	}

	void waitFor(long ms) throws Exception {
		for (long end = clock + ms; clock < end && !stack.isEmpty(); ) {
			step();
		}
	}

	private void settle(long limit) throws Exception {
		// Stops at the limit, when the stack empties, or once QUIET_MS have passed since `since`
		// with the looper quiet. Example: after an action that leaves the top unchanged and
		// schedules nothing, the loop ends after 16 steps (800 / 50) and then shows the screen.
		for (long end = clock + limit; clock < end && !stack.isEmpty() && !(clock - since >= QUIET_MS && quietLooper()); ) {
			step();
		}
		if (!shown) {
			show();
		}
	}

	private static boolean quietLooper() {
		Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
		// a frame to come (an animation running) is not quiet either
		boolean frame = ReflectionHelpers.getField(Choreographer.getInstance(), "mFrameScheduled");
		// A zero duration means nothing is queued. Otherwise the value is an uptime, so
		// subtracting uptimeMillis gives how far ahead the next task is. mFrameScheduled is read
		// by reflection from the Choreographer.
		return !frame && (next.isZero() || next.toMillis() - SystemClock.uptimeMillis() > SOON_MS);
	}

	private void step() throws Exception {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// idleFor advances the looper's clock and runs the tasks that fall due. The final idle()
		// runs whatever the lifecycle calls in dispatch posted, so their effects are in place
		// before the screen is judged.
		looper.idleFor(Duration.ofMillis(STEP_MS));
		clock += STEP_MS;
		Thread.sleep(REAL_MS);
		Device.locate();
		dispatch();
		looper.idle();
		// A new top restarts the show timer. A top that stays unchanged for SHOW_AFTER_MS, which
		// is 20 steps, is captured once.
		if (top() != last) {
			last = top();
			since = clock;
			shown = false;
		} else if (!shown && clock - since >= SHOW_AFTER_MS) {
			show();
		}
	}

	private void show() throws Exception {
		shown = true;
		screens.show(top());
	}

	/** What the app asked of the activity manager since the last step: activities started and finished, services. */
	private void dispatch() throws Exception {
		// Repeats while anything changed, because starting or finishing an activity can make the
		// app start or finish more, such as an activity that finishes in its onCreate.
		for (boolean changed = true; changed; ) {
			ShadowActivity anyActivity = shadowOf(first);
			List<ShadowActivity.IntentForResult> started = new ArrayList<>();
			for (ShadowActivity.IntentForResult next; (next = anyActivity.getNextStartedActivityForResult()) != null; ) {
				started.add(next);
			}
			shadowOf(app).clearNextStartedActivities();
			// Reversed, so the last request taken from the shadow is started first. Clearing the
			// application's list keeps these starts from being seen again.
			Collections.reverse(started);
			for (ShadowActivity.IntentForResult next : started) {
				start(next.intent, next.requestCode);
			}
			changed = !started.isEmpty();
			// Scanning from the top down keeps the lower indexes valid while entries are removed.
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).controller.get().isFinishing()) {
					finish(i);
					changed = true;
				}
			}
		}
		// A start meant for a bound service whose instance does not exist yet is sent again with
		// startService after this loop. It is then retried at a later step instead of being read
		// back forever here.
		List<Intent> later = new ArrayList<>();
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
			ComponentName name = intent.getComponent();
			if (name == null) {
				ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
				ServiceInfo service = info == null ? null : info.serviceInfo;
				name = service == null ? null : new ComponentName(service.packageName, service.name);
			}
			if (name == null || !name.getPackageName().equals(app.getPackageName())) {
				System.out.println("  [host] no service for " + intent);
				continue;
			}
			// Services are keyed by class name. A second start of the same service reuses its
			// controller and only runs startCommand again, always with flags 0 and start id 1.
			ServiceController<? extends Service> service = services.get(name.getClassName());
			Object bound = service == null ? boundRecord(name) : null;
			if (bound != null) {
				// the instance that bindService makes is the service's one instance, as on a device
				Service instance = ReflectionHelpers.getField(bound, "service");
				if (instance == null) {
					later.add(intent);
				} else {
					instance.onStartCommand(intent, 0, 1);
				}
				continue;
			}
			if (service == null) {
				service = Robolectric.buildService(Class.forName(name.getClassName()).asSubclass(Service.class), intent).create();
				services.put(name.getClassName(), service);
			}
			service.withIntent(intent).startCommand(0, 1);
		}
		for (Intent intent : later) {
			app.startService(intent);
		}
		for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) {
			// A stop is matched only through an explicit component. A service never started here,
			// or one only bound, is not destroyed.
			ServiceController<? extends Service> service = intent.getComponent() == null ? null : services.remove(intent.getComponent().getClassName());
			if (service != null) {
				service.destroy();
			}
		}
	}

	/** The record of a service that a bindService made (robolectric.bindRealServices), or null. */
	private static Object boundRecord(ComponentName name) {
		// Reads Robolectric's instrumentation internals by reflection: realBoundServices.records
		// maps component names to records of the services that bindService created.
		Object instrumentation = Shadow.extract(ReflectionHelpers.callInstanceMethod(RuntimeEnvironment.getActivityThread(), "getInstrumentation"));
		Map<?, ?> records = ReflectionHelpers.getField(ReflectionHelpers.getField(instrumentation, "realBoundServices"), "records");
		return records.get(name);
	}

	private void start(Intent intent, int requestCode) throws Exception {
		ComponentName name = intent.getComponent();
		if (name == null) {
			ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
			ActivityInfo activity = info == null ? null : info.activityInfo;
			name = activity == null ? null : new ComponentName(activity.packageName, activity.name);
		}
		// No activity is pushed: the current top gets the result with the given request code at
		// once. EXTRA_OUTPUT must hold a uri whose path is a writable file.
		if (android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
			// the device's camera app: it takes a photo (one plain colour) into the file the app names, and answers OK
			android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(320, 320, android.graphics.Bitmap.Config.ARGB_8888);
			photo.eraseColor(0xff3a7bd5);
			try (java.io.OutputStream out = new java.io.FileOutputStream(((android.net.Uri) intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath())) {
				photo.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
			}
			System.out.println("  [camera] took a photo");
			shadowOf(top()).callOnActivityResult(requestCode, Activity.RESULT_OK, new Intent());
			return;
		}
		if (Intent.ACTION_VIEW.equals(intent.getAction()) && "smsto".equals(intent.getScheme())) {
			// the device's messaging app, opened on a message the person then sends
			System.out.println("  [sms] to " + intent.getData().getSchemeSpecificPart() + ": " + intent.getStringExtra("sms_body"));
			return;
		}
		if (name == null || !name.getPackageName().equals(app.getPackageName())) {
			System.out.println("  [host] no activity for " + intent);
			return;
		}
		// a singleTop activity on top, or below the top with CLEAR_TOP (the ones above it close), takes the intent itself
		if (app.getPackageManager().getActivityInfo(name, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).controller.get().getClass().getName().equals(name.getClassName())
						&& (i == stack.size() - 1 || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)) {
					while (stack.size() > i + 1) {
						// finish() is called first so the activity reports isFinishing and keeps
						// its result; finish(index) then tears it down. Each activity uncovered on
						// the way is restarted and resumed before the next pass removes it.
						stack.get(stack.size() - 1).controller.get().finish();
						finish(stack.size() - 1);
					}
					stack.get(i).controller.newIntent(intent);
					return;
				}
			}
		}
		Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		// The keyboard hides before the screen changes, so keyboard() returns the old content's
		// padding while that content is still on top.
		hideKeyboard();
		if (below != null && below.resumed) {
			below.controller.pause();
		}
		Class<? extends Activity> type = Class.forName(name.getClassName()).asSubclass(Activity.class);
		// the shown activity has the window focus, as on a device
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent.setComponent(name)).setup();
		// the first frame lays the window out
		shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
		stack.add(new Entry(controller.windowFocusChanged(true), requestCode));
		// Set only once, from the first activity ever started, and kept even after that activity
		// finishes.
		first = first != null ? first : top();
		// As on a device, the activity below pauses before the new one is created, and stops only
		// after the new one is set up and focused.
		if (below != null && below.resumed) {
			below.controller.stop();
			below.resumed = false;
		}
	}

	/** A finished activity goes; the one below, if it was on top, comes back with its result. */
	private void finish(int index) {
		Entry gone = stack.remove(index);
		if (gone.resumed) {
			gone.controller.pause().stop();
		}
		gone.controller.destroy();
		// Only removing the top uncovers an activity. Removing one below the top, where index is
		// less than the new size, leaves the top as it is; a back that is still resumed is left
		// alone.
		Entry back = stack.isEmpty() || index < stack.size() ? null : stack.get(stack.size() - 1);
		if (back != null && !back.resumed) {
			hideKeyboard();
			back.controller.restart();
			// The result is delivered after restart and before resume, matching the platform's
			// order.
			if (gone.requestCode >= 0) {
				ShadowActivity result = shadowOf(gone.controller.get());
				shadowOf(back.controller.get()).callOnActivityResult(gone.requestCode, result.getResultCode(), result.getResultIntent());
			}
			back.controller.resume().windowFocusChanged(true);
			back.resumed = true;
		}
	}

	/** A tap (or long press) on the shown view with this text or @id/NAME, topmost window first. */
	void tap(String target, boolean longTap) {
		View view = find(target);
		focus(view);
		// Walks from the found view up through its parents to the first one that takes the action,
		// so a tap on a label inside a clickable row clicks the row.
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			ViewParent parent = v.getParent();
			// A list child that is not clickable itself becomes an item click at its position, as
			// the list handles the touch for it.
			if (parent instanceof AdapterView && !v.isClickable()) {
				AdapterView<?> list = (AdapterView<?>) parent;
				int position = list.getPositionForView(v);
				if (!longTap) {
					list.performItemClick(v, position, list.getItemIdAtPosition(position));
				} else if (list.getOnItemLongClickListener() != null) {
					list.getOnItemLongClickListener().onItemLongClick(list, v, position, list.getItemIdAtPosition(position));
				} else {
					throw new Cannot(target + ": its list takes no long press");
				}
				return;
			}
			// A disabled view on the way ends the walk, even if a parent above it would take the
			// tap.
			if (!v.isEnabled()) {
				throw new Cannot(target + " is disabled");
			}
			if (longTap ? v.isLongClickable() : v.isClickable()) {
				if (longTap) {
					v.performLongClick();
				} else {
					v.performClick();
				}
				return;
			}
		}
		throw new Cannot(target + " takes no " + (longTap ? "long press" : "tap"));
	}

	/** A finger pressed on the centre of the shown view with this text or @id/NAME, moved by dx, dy dp through its window, lifted. */
	void drag(String target, float dx, float dy) throws Exception {
		View view = find(target);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Starts at the view's centre in window coordinates; dx and dy are in dp and are scaled by
		// density.
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f, density = app.getResources().getDisplayMetrics().density;
		long down = SystemClock.uptimeMillis();
		// Sends DRAG_MOVES plus two events: the press at i = 0, moves at fifths of the way for i =
		// 1 to 5, and the lift at i = 6 with part capped at 1. Example: dy = 100 at density 2
		// moves 40, 80, 120, 160, 200 px, then lifts at 200. A step follows each event, so 350 ms
		// of app time pass.
		for (int i = 0; i <= DRAG_MOVES + 1; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i <= DRAG_MOVES ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
			float part = Math.min(i, DRAG_MOVES) / (float) DRAG_MOVES;
			MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x + dx * density * part, y + dy * density * part, 0);
			// Sent to the root of the view's window, so parents can intercept the touch as they
			// would on a device.
			view.getRootView().dispatchTouchEvent(event);
			event.recycle();
			step();
		}
	}

	/** Text typed into the shown edit box @id/NAME. */
	void type(String id, String text) {
		View view = find(id);
		if (!(view instanceof TextView) || !((TextView) view).onCheckIsTextEditor()) {
			throw new Cannot(id + " is no edit box");
		}
		// focus raises the keyboard before the text is set. The text then replaces whatever was in
		// the box in a single change, with no key events.
		focus(view);
		((TextView) view).setText(text);
	}

	/** The keyboard's action key (search, go, done) in the shown edit box @id/NAME: its own IME action. */
	void enter(String id) {
		View view = find(id);
		if (!(view instanceof TextView) || !((TextView) view).onCheckIsTextEditor()) {
			throw new Cannot(id + " is no edit box");
		}
		focus(view);
		// Makes the activity report this box as focused during the action. The action code sent is
		// the box's imeOptions masked to its action part, so a box with no action set sends
		// IME_ACTION_UNSPECIFIED.
		shadowOf(top()).setCurrentFocus(view);
		((TextView) view).onEditorAction(((TextView) view).getImeOptions() & EditorInfo.IME_MASK_ACTION);
	}

	/** The back key, to the topmost window; with the soft keyboard up, the keyboard takes it and hides. */
	void back() {
		// While the keyboard shows, back only hides it and reaches no window.
		if (shadowOf(app.getSystemService(InputMethodManager.class)).isSoftInputVisible()) {
			hideKeyboard();
			return;
		}
		List<View> windows = Screens.windows(top());
		// The last entry of Screens.windows is taken as the topmost window, the same order that
		// find searches. It gets a press and a release, the pair a key press makes.
		View window = windows.get(windows.size() - 1);
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** A touch in an edit box that takes focus brings up the soft keyboard, as on a device. */
	private void focus(View view) {
		// requestFocus must succeed; a box that can't take focus raises no keyboard.
		if (view instanceof TextView && ((TextView) view).onCheckIsTextEditor() && view.requestFocus()) {
			view.getContext().getSystemService(InputMethodManager.class).showSoftInput(view, 0);
			pan();
		}
	}

	private void hideKeyboard() {
		Activity top = top();
		if (top != null) {
			top.getSystemService(InputMethodManager.class).hideSoftInputFromWindow(top.getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	/**
	 * The soft keyboard shows or hides. A window that resizes for it (adjustResize, or unspecified with a view that
	 * scrolls, as Android decides) gives the keyboard's height of its content, and takes it back when it hides.
	 */
	private void keyboard(boolean up) {
		// When the keyboard goes up, the top activity's content is taken. When it goes down, only
		// the view that was shrunk gets its padding back, so a hide with nothing shrunk changes no
		// padding.
		View content = up ? top().getWindow().getDecorView().findViewById(android.R.id.content) : shrunk;
		if (content != null && (!up || resizes(top().getWindow()))) {
			// Example: at density 3 the bottom padding grows by 600 px when the keyboard shows and
			// shrinks by 600 px when it hides.
			int by = Math.round((up ? KEYBOARD_DP : -KEYBOARD_DP) * app.getResources().getDisplayMetrics().density);
			content.setPadding(content.getPaddingLeft(), content.getPaddingTop(), content.getPaddingRight(), content.getPaddingBottom() + by);
			shrunk = up ? content : null;
		}
		if (up) {
			pan();
		}
		if (!up && panned != null) {
			panned.setTranslationY(0);
			panned = null;
		}
	}

	/** A window that does not resize is panned up, as Android does, so that its focused edit box shows above the keyboard. */
	private void pan() {
		if (!shadowOf(app.getSystemService(InputMethodManager.class)).isSoftInputVisible()) {
			return;
		}
		// The keyboard's top is the screen height minus the keyboard's height in pixels.
		int keyboardTop = app.getResources().getDisplayMetrics().heightPixels - Math.round(KEYBOARD_DP * app.getResources().getDisplayMetrics().density);
		List<View> windows = Screens.windows(top());
		for (View window : windows) {
			View focused = window.findFocus();
			// the activity's window pans its content; a dialog or popup window moves whole
			View moved = window != windows.get(0) ? window : shrunk == null ? window.findViewById(android.R.id.content) : null;
			if (focused != null && moved != null) {
				int[] at = new int[2];
				focused.getLocationOnScreen(at);
				// Example: on a 1920 px screen with a 600 px keyboard, keyboardTop is 1320. A box
				// whose bottom sits at 1900 px gives over = 580, so the view moves up 580 px.
				// panned keeps the last view moved so that keyboard(false) can reset it.
				int over = at[1] + focused.getHeight() - keyboardTop;
				if (over > 0) {
					moved.setTranslationY(moved.getTranslationY() - over);
					panned = moved;
				}
			}
		}
	}

	private static boolean resizes(Window window) {
		int adjust = window.getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST;
		// mScrollContainers lists the window's views that registered as scroll containers; it is
		// read by reflection from the view root's attach info.
		List<View> scrolling = ReflectionHelpers.getField(ReflectionHelpers.getField(window.getDecorView().getViewRootImpl(), "mAttachInfo"), "mScrollContainers");
		return adjust == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				|| adjust == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED && !scrolling.isEmpty();
	}

	private View find(String target) {
		List<View> windows = Screens.windows(top());
		// Searches the topmost window first. Within each window, a view already on screen is
		// preferred before any list is scrolled.
		for (int i = windows.size() - 1; i >= 0; i--) {
			View view = find(windows.get(i), target);
			if (view == null) {
				view = scrolledTo(windows.get(i), target);
			}
			if (view != null) {
				return view;
			}
			// a touch outside a modal window (a dialog) does not reach the windows below it
			int flags = ((WindowManager.LayoutParams) windows.get(i).getLayoutParams()).flags;
			// A window without NOT_TOUCH_MODAL or NOT_TOUCHABLE ends the search, so a dialog hides
			// the windows below it.
			if ((flags & (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)) == 0) {
				break;
			}
		}
		throw new Cannot(target + " is not on the screen");
	}

	/** A person scrolls a shown list down, item by item (what comes in meanwhile too), until the target shows; else back. */
	private View scrolledTo(View view, String target) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof AbsListView) {
			AbsListView list = (AbsListView) view;
			int was = list.getFirstVisiblePosition();
			// Selects positions 0 to count - 1 one at a time. Each is followed by a layout, a
			// reported swipe and a step, so lists that load more as they scroll get to add items.
			// getCount is read again on every pass, so items added meanwhile are reached too. The
			// extra last pass restores the first visible position and searches nothing.
			for (int position = 0; position <= list.getCount(); position++) {
				list.setSelection(position < list.getCount() ? position : was);
				list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
				list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
				// a swipe: the list is touched and scrolled, then comes to rest
				for (int state : new int[] { AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL, AbsListView.OnScrollListener.SCROLL_STATE_IDLE }) {
					// Called by reflection to report a touch scroll and then rest to the list's
					// scroll listener, so listeners that load on idle run.
					ReflectionHelpers.callInstanceMethod(AbsListView.class, list, "reportScrollStateChange", ReflectionHelpers.ClassParameter.from(int.class, state));
				}
				try {
					step();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
				View found = position < list.getCount() ? find(list, target) : null;
				if (found != null) {
					return found;
				}
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = scrolledTo(((ViewGroup) view).getChildAt(i), target);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A person can touch the view: it is shown with an area on the screen, once a scroll view holding it is scrolled to it. */
	private static boolean onScreen(View view) {
		Rect area = new Rect();
		// Asks the view's scrolling parents to bring it on screen only when it is shown but has no
		// visible area; the visibility check is then made again.
		if (view.isShown() && !(view.getGlobalVisibleRect(area) && area.width() > 0 && area.height() > 0)) {
			view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
		}
		return view.isShown() && view.getGlobalVisibleRect(area) && area.width() > 0 && area.height() > 0;
	}

	private static View find(View view, String target) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// @id/ targets match through Screens.id, and only on views that have an id. Other targets
		// must equal a TextView's text or any view's content description exactly. A match that
		// can't be brought on screen is passed over and its children searched; the first match in
		// depth-first child order wins.
		if ((target.startsWith("@id/") ? view.getId() != View.NO_ID && Screens.id(view).equals(target)
				: view instanceof TextView && target.contentEquals(((TextView) view).getText())
						|| target.contentEquals(String.valueOf(view.getContentDescription()))) && onScreen(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), target);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
