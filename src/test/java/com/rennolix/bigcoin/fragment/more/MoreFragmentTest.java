/*
 * Robolectric tests of the More tab: the account header, the feature rows, invite-code sharing and
 * entry, the top-rank pager, account validation, the web pages, notifications, feedback and the
 * contact row. openMore signs in, starts MainActivity, waits for the bottom notification badge and
 * taps the More button. It keeps the user and the activity in fields that the row helpers read.
 * The row helpers read titles through the list adapter after the header views and click at the
 * header count plus the title's index. later, send, ok and activate are public and static so other
 * tests can reuse them, and later waits out a one-second tap guard on the real clock.
 */
package com.rennolix.bigcoin.fragment.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.AppTestBase;
import com.facebook.share.widget.ShareDialog;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.thead.ThreadGetTopRankUser;
import com.rennolix.bigcoin.util.DeviceUtil;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MoreFragmentTest extends AppTestBase {
	/**
	 * Set by openMore; every helper that reads main or user needs openMore to have run first.
	 */
	protected InfoUser user;
	protected MainActivity main;

	/** Signs in, opens MainActivity, waits for the unseen count of info_all's notifications, opens tab 5. */
	protected MoreFragment openMore() throws Exception {
		user = signIn();
		main = startMain();
		// The badge turning visible marks that the notification count has arrived, and the notify
		// row's count asserted later depends on it.
		waitFor("the unseen count", new Callable<Boolean>() {
			public Boolean call() {
				return main.findViewById(R.id.main_barbottom_view_notify).getVisibility() == View.VISIBLE;
			}
		});
		main.findViewById(R.id.main_barbottom_btn_more).performClick();
		idle();
		return (MoreFragment) main.getCurrentFragment();
	}

	protected ListView moreList() {
		return (ListView) main.findViewById(R.id.list_more);
	}

	/** The titles of the feature rows (the header is not one). */
	protected List<String> rowTitles() {
		ListView list = moreList();
		List<String> titles = new ArrayList<String>();
		// The loop starts past the header views; getView with a null convertView builds a fresh
		// row for each position.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			titles.add(text(list.getAdapter().getView(i, null, list), R.id.title));
		}
		return titles;
	}

	protected View row(String title) {
		ListView list = moreList();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			// Views without a title view, such as the header, are skipped; null is returned when
			// no row has the title.
			if (row.findViewById(R.id.title) != null && text(row, R.id.title).equals(title)) {
				return row;
			}
		}
		return null;
	}

	protected void clickRow(String title) {
		ListView list = moreList();
		// The position is the header count plus the title's index: with one header, the third
		// title is clicked at position 3.
		int position = list.getHeaderViewsCount() + rowTitles().indexOf(title);
		// A null view is passed, so the click listener gets only the position.
		list.performItemClick(null, position, 0);
		idle();
	}

	@Test
	public void headerShowsTheAccountAndTheRowsItsStateAllows() throws Exception {
		openMore();
		// The header is reached through the root view of one of its children.
		View header = main.findViewById(R.id.layout_send_invite_code).getRootView();
		assertEquals(user.getName_fb(), text(header, R.id.tv_user_name));
		Drawable avatar = ((ImageView) header.findViewById(R.id.iv_avatar)).getDrawable();
		// A new account shows the default avatar, created from its drawable resource.
		assertEquals(R.drawable.ic_avatar_default, shadowOf(avatar).getCreatedFromResId());
		// The current coin comes from the server's balance, and the total comes from the signed-in
		// user.
		assertEquals(String.valueOf(server.getCoin(user.getId_user())), text(header, R.id.tv_current_coin));
		assertEquals(String.valueOf(user.getTotal_coin()), text(header, R.id.tv_total_coin));
		assertEquals(user.getCode_invite(), text(header, R.id.tv_my_invite_code));
		List<String> expected = new ArrayList<String>();
		for (int id : new int[] { R.string.confirm_invite_code, R.string.more_toprankuser, R.string.active_account,
				R.string.more_guide, R.string.more_notify, R.string.more_feedback, R.string.response_feedback,
				R.string.more_contact_buy_cpi }) {
			expected.add(main.getString(id));
		}
		// The eight rows expected for a new, unvalidated account that has not sent an invite code,
		// in display order.
		assertEquals(expected, rowTitles());
		View notify = row(main.getString(R.string.more_notify));
		assertEquals(View.VISIBLE, notify.findViewById(R.id.ll_notify).getVisibility());
		// Two notifications are unseen for a fresh install, so the notify row shows 2 and the
		// guide row hides its badge.
		assertEquals("2", text(notify, R.id.txt_notify));
		assertEquals(View.GONE, row(main.getString(R.string.more_guide)).findViewById(R.id.ll_notify).getVisibility());
	}

	/** Past the screens' guards against double taps (up to 1 s of the app's clock, the real one). */
	public static void later() {
		// Waiting 1001 ms puts the clock strictly past one second; it polls
		// System.currentTimeMillis, not the server clock.
		final long end = System.currentTimeMillis() + 1001;
		waitFor("the tap guard", new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() > end;
			}
		});
	}

	private ListView openShareDialog(View header) {
		// later() runs first so the tap is not swallowed by the guard left from a previous tap.
		later();
		header.findViewById(R.id.layout_send_invite_code).performClick();
		idle();
		// The share dialog shows the user's own code and the reward message before its option list
		// is used.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(user.getCode_invite(), text(dialog.getWindow().getDecorView(), R.id.tv_my_invite_code));
		assertEquals("Enter a friend's code once to get 1000 coins.", text(dialog.getWindow().getDecorView(), R.id.tv_msg_invite));
		return (ListView) dialog.findViewById(R.id.lv_share_invite_code);
	}

	@Test
	public void shareMyInviteCodeByFacebookEmailSmsOrCopy() throws Exception {
		openMore();
		View header = main.findViewById(R.id.layout_send_invite_code).getRootView();
		// The shared link is the share URL with the user's code as the code query parameter.
		String link = Constant.URL_SHARE_CODE_INVITE + "?code=" + user.getCode_invite();

		openShareDialog(header).performItemClick(null, 1, 0);
		idle();
		// Position 1 starts the ShareDialog activity for a result, carrying the link as an extra.
		Intent share = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(ShareDialog.SHARE_ACTION, share.getAction());
		assertEquals(link, share.getStringExtra(ShareDialog.EXTRA_LINK));

		openShareDialog(header).performItemClick(null, 2, 0);
		// Position 2 starts a wrapper intent whose EXTRA_INTENT is a SENDTO email ending with the
		// link.
		Intent email = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + link));

		openShareDialog(header).performItemClick(null, 3, 0);
		// Position 3 starts the SMS app directly by type, with the link at the end of sms_body.
		Intent sms = shadowOf(main).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertTrue(sms.getStringExtra("sms_body").endsWith(" " + link));

		openShareDialog(header);
		// The copy button is on the newest alert dialog, the one openShareDialog just opened.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bt_copy_code).performClick();
		idle();
		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(user.getCode_invite(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(main.getString(R.string.invite_code_copied), ShadowToast.getTextOfLatestToast());
		// Copying also closes the dialog.
		assertTrue(!ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	/** Taps the row "Enter a friend's code", types the code and taps OK. */
	private void enterInviteCode(String code) {
		later();
		// The confirm-invite-code row is clicked only after the tap guard has passed.
		clickRow(main.getString(R.string.confirm_invite_code));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The field is found by searching the dialog's views instead of by id.
		EditText field = (EditText) editText(dialog.getWindow().getDecorView());
		field.setText(code);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * A depth-first search that returns the first EditText in child order, or null when the tree
	 * holds none.
	 */
	static View editText(View view) {
		if (view instanceof EditText) {
			return view;
		}
		// A view that is not a ViewGroup skips the loop and yields null.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = editText(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void enterAFriendsInviteCode() throws Exception {
		// The friend signs in first so that a valid code exists; openMore then signs in the user
		// whose coins are checked.
		InfoUser friend = signIn();
		openMore();
		// An empty code is never sent; the dialog closes without a server call.
		enterInviteCode("");
		enterInviteCode("NOCODE");
		assertEquals("This code does not exist", waitForDialog());
		// Progress dialogs and non-alert dialogs are not counted: two input dialogs plus one
		// refusal give 3.
		int alerts = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			alerts += dialog instanceof ProgressDialog || !(dialog instanceof AlertDialog) ? 0 : 1;
		}
		// the input dialog twice and one refusal: the empty code was not sent
		assertEquals(3, alerts);
		// Neither the refused code nor the empty one changed the starting 100 coins.
		assertEquals(100, server.getCoin(user.getId_user()));

		// A valid code credits both sides, 100 + 1000 = 1100 each, and the row disappears once it
		// has been used.
		enterInviteCode(friend.getCode_invite());
		final String refused = main.getString(R.string.confirm_invite_code);
		waitFor("the row leaving", new Callable<Boolean>() {
			public Boolean call() {
				return !rowTitles().contains(refused);
			}
		});
		assertEquals(1100, server.getCoin(user.getId_user()));
		assertEquals(1100, server.getCoin(friend.getId_user()));
		assertEquals("You and " + friend.getName_fb() + " got 1000 coins", waitForDialog());
		// The top bar formats the balance with grouping, so 1100 shows as 1,100.
		assertEquals("1,100", text(main.findViewById(R.id.main_layout_top_txt_coin).getRootView(), R.id.main_layout_top_txt_coin));
		// The activity's InfoUser records that an invite code was sent.
		assertEquals(1, main.getInfoUser().getIs_send_invite());
	}

	/**
	 * Children are indexed directly; this is valid only while all three pages are laid out in
	 * order, as the wait in the test ensures.
	 */
	private static ListView page(ViewPager pager, int index) {
		return (ListView) pager.getChildAt(index).findViewById(R.id.toprank_list_listview);
	}

	@Test
	public void topUsersOfAllTimeWeekAndMonthByTapOrSwipe() throws Exception {
		// This first account is signed in 35 days before the top lists load and the second account
		// 10 days before. The asserts expect the all-time list to hold 2 rows, the week list none,
		// and the month list only the second account.
		signIn();
		server.advanceTime(25 * 24 * 3600);
		openMore();
		server.advanceTime(10 * 24 * 3600);
		clickRow(main.getString(R.string.more_toprankuser));
		assertEquals(main.getString(R.string.more_toprankuser), text(main.getWindow().getDecorView(), R.id.main_layout_top_txt_title));
		final ViewPager pager = (ViewPager) main.findViewById(R.id.toprank_viewpager);
		// The load ends before the UI posts its result, so page 0's adapter is still empty at that
		// point.
		awaitEnd(ThreadGetTopRankUser.class);
		// loaded, but the shown list changes only on the UI thread
		assertEquals(0, page(pager, 0).getAdapter().getCount());
		assertTrue(main.findViewById(R.id.toprank_tab_all).isSelected());
		main.findViewById(R.id.toprank_tab_week).performClick();
		idle();
		// Tapping the week tab moves the pager to page 1 and moves the selection from the all-time
		// tab.
		assertEquals(1, pager.getCurrentItem());
		assertTrue(main.findViewById(R.id.toprank_tab_week).isSelected() && !main.findViewById(R.id.toprank_tab_all).isSelected());
		// pages 0 to 2 are the pager's children, in order, while page 1 shows
		waitFor("the three lists", new Callable<Boolean>() {
			public Boolean call() {
				for (int i = 0; i < 3; i++) {
					if (page(pager, i).getVisibility() != View.VISIBLE) {
						return false;
					}
				}
				return true;
			}
		});
		// In the all-time list, rows are ranked from 1 at the top.
		ListView all = page(pager, 0);
		assertEquals(2, all.getAdapter().getCount());
		assertEquals("1", text(all.getAdapter().getView(0, null, all), R.id.toprank_item_list_txt_stt));
		// Neither account was signed in within the last 10 days, so the week list is empty.
		assertEquals(0, page(pager, 1).getAdapter().getCount());
		// Only the second account was signed in within the last 35 days.
		ListView month = page(pager, 2);
		assertEquals(1, month.getAdapter().getCount());
		View row = month.getAdapter().getView(0, null, month);
		assertEquals(user.getName_fb(), text(row, R.id.toprank_item_list_txt_name));
		assertEquals("100 " + main.getString(R.string.coin), text(row, R.id.toprank_item_list_txt_coin));
		pager.setCurrentItem(0);
		idle();
		assertTrue(main.findViewById(R.id.toprank_tab_all).isSelected() && !main.findViewById(R.id.toprank_tab_week).isSelected());
	}

	/** Types into the field and taps the button of the screen on top, once it shows. */
	public static void send(final Activity activity, int field, String value, int button) {
		// The target screen may appear only after queued or background work, so its field must
		// exist before text is typed into it.
		waitFor("the screen", new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(field) != null;
			}
		});
		((EditText) activity.findViewById(field)).setText(value);
		activity.findViewById(button).performClick();
		idle();
	}

	/**
	 * The guard is waited out first so that the OK tap is not dropped.
	 */
	public static void ok() {
		later();
		pressOk();
	}

	/** From the policy screen: a phone number sent, a wrong code refused, the right one validates the account. */
	public static void activate(final BaseActivity activity, String idUser, String policy) {
		// The screen must show the policy text the caller expects before validation starts.
		assertEquals(policy, text(activity.getWindow().getDecorView(), R.id.tv_active_policy));
		later();
		activity.findViewById(R.id.bt_request_active_code).performClick();
		send(activity, R.id.edt_input_phone_number, "0912345678", R.id.bt_send_phone_number);
		assertEquals("A validation code was sent to 0912345678", waitForDialog());
		ok();
		// A code known to be wrong is chosen: 111111 if the server's code is 000000, otherwise
		// 000000.
		send(activity, R.id.edt_active_code, "000000".equals(server.getValidationCode(idUser)) ? "111111" : "000000", R.id.bt_send_code);
		assertEquals("Wrong validation code", waitForDialog());
		ok();
		send(activity, R.id.edt_active_code, server.getValidationCode(idUser), R.id.bt_send_code);
		assertEquals("Your account is validated", waitForDialog());
		// After success the activity reloads the account; the test waits until that reload reports
		// validated as 1.
		waitFor("the account reloaded", new Callable<Boolean>() {
			public Boolean call() {
				return activity.getInfoUser().getValidated() == 1;
			}
		});
	}

	@Test
	public void activateTheAccountFromItsRow() throws Exception {
		openMore();
		later();
		clickRow(main.getString(R.string.active_account));
		assertEquals(main.getString(R.string.active_account), text(main.getWindow().getDecorView(), R.id.main_layout_top_txt_title));
		activate(main, user.getId_user(), "Validate your account with your phone number to exchange coins.");
		ok();
		// After the final OK the More list is back, rebuilt without the validate row.
		assertTrue(main.getCurrentFragment() instanceof MoreFragment);
		assertTrue(!rowTitles().contains(main.getString(R.string.active_account)));
	}

	/**
	 * Opens the row's web page, returns the URL loaded into wv_faq and goes back, with the tap
	 * guard waited out before each action.
	 */
	private String openPage(int row) {
		later();
		clickRow(main.getString(row));
		assertEquals(main.getString(row), text(main.getWindow().getDecorView(), R.id.main_layout_top_txt_title));
		String url = shadowOf((WebView) main.findViewById(R.id.wv_faq)).getLastLoadedUrl();
		later();
		main.onBackPressed();
		idle();
		return url;
	}

	@Test
	public void guideAndFeedbackRepliesOpenTheirPages() throws Exception {
		openMore();
		// The guide URL carries the OS, a fixed code and the app version; the feedback-reply URL
		// carries the user id, the same code and the device id.
		assertEquals(Constant.URL_POLICY + "?os=android&code=43436&version=" + DeviceUtil.getVersionAppName(main),
				openPage(R.string.more_guide));
		assertEquals(Constant.URL_ANSWER_FEEDBACK + "?id_user=" + user.getId_user() + "&code=43436&deviceID=" + DeviceUtil.getDeviceId(main),
				openPage(R.string.response_feedback));
		assertTrue(main.getCurrentFragment() instanceof MoreFragment);
	}

	/**
	 * The title colour marks a notification as seen or unseen.
	 */
	private int titleColor(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_notification_title)).getCurrentTextColor();
	}

	@Test
	public void notificationsCountTheUnseenAndATappedOneOpensItsPage() throws Exception {
		// Putting one id in the seen list leaves one of the two notifications unseen, so both the
		// bottom badge and the row read 1.
		SharedPreferencesGlobalUtil.setValue(app(), "notification_id", "2,");
		openMore();
		assertEquals("1", text(main.findViewById(R.id.main_layout_bottom), R.id.main_barbottom_txt_notify));
		assertEquals("1", text(row(main.getString(R.string.more_notify)), R.id.txt_notify));
		clickRow(main.getString(R.string.more_notify));
		ListView list = (ListView) main.findViewById(R.id.lv_list_notification);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Welcome to BigCoin", text(list.getAdapter().getView(0, null, list), R.id.tv_notification_title));
		// The unseen notification at row 0 has a red title and the seen one is gray.
		int red = Color.parseColor(main.getString(R.color.red));
		assertEquals(red, titleColor(list, 0));
		assertEquals(Color.parseColor(main.getString(R.color.gray_5)), titleColor(list, 1));

		later();
		list.performItemClick(null, 0, 0);
		waitFor("the detail page", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf((WebView) main.findViewById(R.id.wv_faq)).getLastLoadedUrl() != null;
			}
		});
		// Opening the last unseen notification hides the bottom badge.
		assertEquals(View.GONE, main.findViewById(R.id.main_barbottom_view_notify).getVisibility());
		String url = shadowOf((WebView) main.findViewById(R.id.wv_faq)).getLastLoadedUrl();
		assertTrue(url.startsWith(Constant.URL_GET_NOTIFY_DETAIL + "?"));
		// The detail page is fetched over its URL to check that it holds the notification's
		// heading.
		try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8")) {
			assertTrue(page.useDelimiter("\\A").next().contains("<h1>Welcome to BigCoin</h1>"));
		}
		later();
		main.onBackPressed();
		idle();
		// Back on the list, row 0 is no longer red because it is now seen.
		assertTrue(red != titleColor((ListView) main.findViewById(R.id.lv_list_notification), 0));
	}

	private void sendFeedback(String message) {
		send(main, R.id.feedback_txt_content, message, R.id.feedback_btn_send);
	}

	@Test
	public void feedbackMessageRulesAndSending() throws Exception {
		openMore();
		clickRow(main.getString(R.string.more_feedback));
		assertEquals(main.getString(R.string.more_feedback), text(main.getWindow().getDecorView(), R.id.main_layout_top_txt_title));
		// Refused input shows only a toast; the toast is reset between tries so that each
		// assertion sees the newest toast.
		sendFeedback("");
		assertEquals(main.getString(R.string.error_invalid_message_feedback), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		sendFeedback(main.getString(R.string.feedback_content_hide));
		assertEquals(main.getString(R.string.error_invalid_message_feedback), ShadowToast.getTextOfLatestToast());
		// 14 characters with spaces but 10 after trimming are refused as too short; no feedback
		// reaches the server.
		sendFeedback("  ten chars!  ");
		assertEquals(main.getString(R.string.error_to_short_message_feedback), ShadowToast.getTextOfLatestToast());
		assertEquals(null, server.getLastFeedback());

		// 11 characters are accepted and sent unchanged.
		sendFeedback("eleven char");
		assertEquals(main.getString(R.string.feedback_success), waitForDialog());
		assertEquals("eleven char", server.getLastFeedback());
		ok();
		assertTrue(main.getCurrentFragment() instanceof MoreFragment);
	}

	@Test
	public void feedbackHidesTheBottomBarWhileTheKeyboardTakesTheSpace() throws Exception {
		openMore();
		clickRow(main.getString(R.string.more_feedback));
		View bar = main.findViewById(R.id.main_layout_bottom);
		// adjustResize: the keyboard shrinks the window's content by half, then gives the space back
		View window = main.findViewById(android.R.id.content);
		// idle() lays out the window first so getHeight() is measured; before layout it would be 0
		// and the height set would be 0.
		idle();
		// Halving the content height stands for the keyboard taking the space, which hides the
		// bottom bar.
		window.getLayoutParams().height = window.getHeight() / 2;
		window.requestLayout();
		idle();
		assertEquals(View.GONE, bar.getVisibility());
		window.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
		window.requestLayout();
		idle();
		assertEquals(View.VISIBLE, bar.getVisibility());
	}

	@Test
	public void contactToBuyCpiWritesAnEmailToTheContactAddress() throws Exception {
		openMore();
		String title = main.getString(R.string.more_contact_buy_cpi);
		// The row's subtitle is the contact policy text.
		assertEquals(main.getString(R.string.more_contact_buy_cpi_policy), text(row(title), R.id.subtitle));
		clickRow(title);
		// The email is wrapped in a chooser; the subject is the row title and the data is a mailto
		// address.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
		assertEquals("mailto", email.getData().getScheme());
		assertEquals("contact@mail.example", email.getData().getSchemeSpecificPart());
		assertEquals(title, email.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
