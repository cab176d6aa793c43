package com.rennolix.bigcoin.fragment.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.AppTestBase;
import com.facebook.share.widget.ShareDialog;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.model.InfoUser;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MoreFragmentTest extends AppTestBase {
	protected InfoUser user;
	protected MainActivity main;

	/** Signs in, opens MainActivity, waits for the unseen count of info_all's notifications, opens tab 5. */
	protected MoreFragment openMore() throws Exception {
		user = signIn();
		main = startMain();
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
			if (row.findViewById(R.id.title) != null && text(row, R.id.title).equals(title)) {
				return row;
			}
		}
		return null;
	}

	protected void clickRow(String title) {
		ListView list = moreList();
		int position = list.getHeaderViewsCount() + rowTitles().indexOf(title);
		list.performItemClick(null, position, 0);
		idle();
	}

	@Test
	public void headerShowsTheAccountAndTheRowsItsStateAllows() throws Exception {
		openMore();
		View header = main.findViewById(R.id.layout_send_invite_code).getRootView();
		assertEquals(user.getName_fb(), text(header, R.id.tv_user_name));
		assertEquals(String.valueOf(server.getCoin(user.getId_user())), text(header, R.id.tv_current_coin));
		assertEquals(String.valueOf(user.getTotal_coin()), text(header, R.id.tv_total_coin));
		assertEquals(user.getCode_invite(), text(header, R.id.tv_my_invite_code));
		assertEquals("2", text(main.findViewById(R.id.main_barbottom_view_notify), R.id.main_barbottom_txt_notify));
		List<String> expected = new ArrayList<String>();
		for (int id : new int[] { R.string.confirm_invite_code, R.string.more_toprankuser, R.string.active_account,
				R.string.more_guide, R.string.more_notify, R.string.more_feedback, R.string.response_feedback,
				R.string.more_contact_buy_cpi }) {
			expected.add(main.getString(id));
		}
		assertEquals(expected, rowTitles());
		View notify = row(main.getString(R.string.more_notify));
		assertEquals(View.VISIBLE, notify.findViewById(R.id.ll_notify).getVisibility());
		assertEquals("2", text(notify, R.id.txt_notify));
		assertEquals(View.GONE, row(main.getString(R.string.more_guide)).findViewById(R.id.ll_notify).getVisibility());
	}

	/** Past the screens' tap guards (1 s): Robolectric's clock moves, no real wait. */
	protected static void later() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
	}

	private ListView openShareDialog(View header) {
		later();
		header.findViewById(R.id.layout_send_invite_code).performClick();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(user.getCode_invite(), text(dialog.getWindow().getDecorView(), R.id.tv_my_invite_code));
		return (ListView) dialog.findViewById(R.id.lv_share_invite_code);
	}

	@Test
	public void shareMyInviteCodeByFacebookEmailSmsOrCopy() throws Exception {
		openMore();
		View header = main.findViewById(R.id.layout_send_invite_code).getRootView();
		String link = Constant.URL_SHARE_CODE_INVITE + "?code=" + user.getCode_invite();

		openShareDialog(header).performItemClick(null, 1, 0);
		idle();
		Intent share = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(ShareDialog.SHARE_ACTION, share.getAction());
		assertEquals(link, share.getStringExtra(ShareDialog.EXTRA_LINK));

		openShareDialog(header).performItemClick(null, 2, 0);
		Intent email = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + link));

		openShareDialog(header).performItemClick(null, 3, 0);
		Intent sms = shadowOf(main).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertTrue(sms.getStringExtra("sms_body").endsWith(" " + link));

		openShareDialog(header);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bt_copy_code).performClick();
		idle();
		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(user.getCode_invite(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(main.getString(R.string.invite_code_copied), ShadowToast.getTextOfLatestToast());
		assertTrue(!ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	/** Taps the row "Enter a friend's code", types the code and taps OK. */
	private void enterInviteCode(String code) {
		later();
		clickRow(main.getString(R.string.confirm_invite_code));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText field = (EditText) editText(dialog.getWindow().getDecorView());
		field.setText(code);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	static View editText(View view) {
		if (view instanceof EditText) {
			return view;
		}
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
		InfoUser friend = signIn();
		openMore();
		enterInviteCode("");
		assertTrue(!ShadowAlertDialog.getLatestAlertDialog().isShowing());
		enterInviteCode("NOCODE");
		assertEquals("This code does not exist", waitForDialog());
		assertEquals(100, server.getCoin(user.getId_user()));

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
		assertEquals("1,100", text(main.findViewById(R.id.main_layout_top_txt_coin).getRootView(), R.id.main_layout_top_txt_coin));
		assertEquals(1, main.getInfoUser().getIs_send_invite());
	}

	private static ListView page(ViewPager pager, int index) {
		return (ListView) pager.getChildAt(index).findViewById(R.id.toprank_list_listview);
	}

	@Test
	public void topUsersOfAllTimeWeekAndMonthByTapOrSwipe() throws Exception {
		signIn();
		server.advanceTime(25 * 24 * 3600);
		openMore();
		server.advanceTime(10 * 24 * 3600);
		clickRow(main.getString(R.string.more_toprankuser));
		assertEquals(main.getString(R.string.more_toprankuser), text(main.getWindow().getDecorView(), R.id.main_layout_top_txt_title));
		final ViewPager pager = (ViewPager) main.findViewById(R.id.toprank_viewpager);
		assertTrue(main.findViewById(R.id.toprank_tab_all).isSelected());
		main.findViewById(R.id.toprank_tab_week).performClick();
		idle();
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
		ListView all = page(pager, 0);
		assertEquals(2, all.getAdapter().getCount());
		assertEquals("1", text(all.getAdapter().getView(0, null, all), R.id.toprank_item_list_txt_stt));
		assertEquals(0, page(pager, 1).getAdapter().getCount());
		ListView month = page(pager, 2);
		assertEquals(1, month.getAdapter().getCount());
		View row = month.getAdapter().getView(0, null, month);
		assertEquals(user.getName_fb(), text(row, R.id.toprank_item_list_txt_name));
		assertEquals("100 " + main.getString(R.string.coin), text(row, R.id.toprank_item_list_txt_coin));
		pager.setCurrentItem(0);
		idle();
		assertTrue(main.findViewById(R.id.toprank_tab_all).isSelected() && !main.findViewById(R.id.toprank_tab_week).isSelected());
	}
}
