/*
 * Stand-in for the Android host (a phone that starts the app): not part of the app. Under
 * Robolectric it plays a phone-like device that has Google Play services, the Play Store and a
 * Google account, starts the rewards server stand-in on loopback with the settings pointing the
 * app at it, and starts the launcher activity that the manifest names. It prints the texts each
 * screen shows and writes a PNG of each screen it reaches to target/screens/. The user's part is a
 * tap on the login button and on each dialog's OK; the Facebook login screen (another app's) answers OK.
 * Run: mvn -B test -Dtest=StartApp
 */
package stub.host;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stub.server.RewardsServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
	private int screens;

	@Test
	public void start() throws Exception {
		RewardsServer server = new RewardsServer(0, "");
		server.start();
		System.setProperty("bigcoin.server.url", server.getBaseUrl());
		System.setProperty("bigcoin.ipinfo.url", server.getBaseUrl());
		System.setProperty("bigcoin.youtube.url", server.getBaseUrl() + "/");
		Application app = RuntimeEnvironment.getApplication();
		for (String pkg : new String[] { "com.google.android.gms", "com.android.vending" }) {
			PackageInfo info = new PackageInfo();
			info.packageName = pkg;
			shadowOf(app.getPackageManager()).installPackage(info);
		}
		shadowOf(AccountManager.get(app)).addAccount(new Account("user@gmail.com", "com.google"));

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		show(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());

		View login = null;
		for (View v : activity.getWindow().getDecorView().getTouchables()) {
			if (v.isClickable() && v.getVisibility() == View.VISIBLE) {
				login = v;
			}
		}
		System.out.println("-- tap: " + (login instanceof TextView ? ((TextView) login).getText() : login));
		login.performClick();
		idle();
		Intent forResult = shadowOf(activity).getNextStartedActivity();
		System.out.println("-- other app answers OK: " + forResult.getAction());
		shadowOf(activity).receiveResult(forResult, Activity.RESULT_OK, null);

		Dialog shown = null;
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && !activity.isFinishing(); Thread.sleep(50)) {
			idle();
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog != shown && dialog.isShowing() && !(dialog instanceof android.app.ProgressDialog)) {
				shown = dialog;
				show(dialog.getWindow().getDecorView(), "dialog");
				if (dialog instanceof android.app.AlertDialog) {
					android.widget.Button ok = ((android.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE);
					System.out.println("-- tap: " + ok.getText());
					ok.performClick();
				}
			}
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null && next.getComponent() == null) {
				System.out.println("-- the app asks another app: " + next);
			} else if (next != null) {
				activity = Robolectric.buildActivity(
						Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
				show(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
			}
		}
		System.out.println("-- app closed: " + activity.isFinishing());
		System.out.println("-- device reports received by the server: " + server.getVirtualDevices().size());
		server.stop();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void show(View root, String name) throws Exception {
		idle();
		System.out.println("== screen " + (++screens) + ": " + name);
		printTexts(root);
		int w = root.getWidth() > 0 ? root.getWidth() : 720, h = root.getHeight() > 0 ? root.getHeight() : 1280;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		File file = new File("target/screens/" + screens + "-" + name + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("   png: " + file);
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
