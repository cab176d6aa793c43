/*
 * Exercises the Convert Award tab from its card list to the exchanged card. richUser earns a user
 * coins and, optionally, validation through real server calls and stores the user again;
 * openCardList opens the tab and waits until the list is filled and shown. tapRow then clicks a
 * freshly drawn row. Each test then follows one outcome of a tap: too few coins, an account not
 * validated, a successful exchange with its copy button, or a refusal by the server. The server's
 * coin balance and exchange history check what really happened.
 */
package com.rennolix.bigcoin.fragment.convertaward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.AppTestBase;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.fragment.more.ActiveAccountPolicyFragment;
import com.rennolix.bigcoin.model.HistoryMoneyItem;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.thead.ThreadGetConvertAwardType;
import com.rennolix.bigcoin.util.DeviceUtil;
import com.rennolix.bigcoin.util.SharedPreferencesDeviceUtil;

import java.util.concurrent.Callable;

import org.junit.Test;

public class ConvertAwardFragmentTest extends AppTestBase {

	/** The device's own id (none under Robolectric), which register sends as deviceID. */
	/**
	 * Coins through the server's own invite rule (ten friends, each on its own device, enter the
	 * user's code: 100 + 10 x 1000), and a phone validation with the code the server issued.
	 * The user is stored again as a new login sees it.
	 */
	public static InfoUser richUser(InfoUser user, boolean validated) throws Exception {
		// The real device value is kept so that it can be put back once the friends are
		// registered.
		String device = DeviceUtil.getDeviceId(app());
		for (int i = 0; i < 10; i++) {
			// Each friend registers under its own device value; the rule only pays for friends on
			// distinct devices.
			SharedPreferencesDeviceUtil.setValue(app(), "dv_app_bigcoin", device + "-friend" + i);
			// Deriving the friend's id from the user's id keeps the friends distinct across users
			// and runs.
			String fb = user.getId_user() + "f" + i;
			InfoUser friend = network().register(app(), 0, fb, fb + "@mail.example", "Friend " + i, "");
			network().sendInviteCode(app(), friend, user.getCode_invite());
		}
		// Restored before the user's own calls, so validation and login come from the user's
		// device.
		SharedPreferencesDeviceUtil.setValue(app(), "dv_app_bigcoin", device);
		if (validated) {
			// Validation takes two calls in order: the phone number first, which makes the server
			// issue a code, then that code back.
			network().sendPhoneNumber(app(), user, "0912345678");
			network().sendActiveCode(app(), user, server.getValidationCode(user.getId_user()));
		}
		// Logging in again picks up the new balance (10,100 coins) and the validation state, and
		// storeUser hands them to the app.
		user = network().login(app(), user.getId_user());
		storeUser(user);
		return user;
	}

	/** MainActivity on the Convert Award tab once its card list has loaded. */
	public static ListView openCardList(final MainActivity main) {
		main.findViewById(R.id.main_barbottom_btn_convert_award).performClick();
		waitFor("the card list", new Callable<Boolean>() {
			public Boolean call() {
				// The count alone is not enough: the adapter can hold rows before the tab is on
				// screen, and the test needs a list it can tap.
				return ((ListView) main.findViewById(R.id.convert_award_listview)).getCount() > 0
						&& main.findViewById(R.id.convert_award_listview).isShown();
			}
		});
		return (ListView) main.findViewById(R.id.convert_award_listview);
	}

	static View row(ListView list, int position) {
		// Draws a new row with no view to recycle, so the row reflects the adapter's current item.
		return list.getAdapter().getView(position, null, list);
	}

	static void tapRow(ListView list, int position) {
		// The position is passed as the item id as well; idle lets the click handling queued on
		// the main thread run.
		list.performItemClick(row(list, position), position, position);
		idle();
	}

	@Test
	public void cardListShowsEachCardWithOperatorAndPrice() throws Exception {
		signIn();
		MainActivity main = startMain();
		main.findViewById(R.id.main_barbottom_btn_convert_award).performClick();
		idle();
		awaitEnd(ThreadGetConvertAwardType.class);
		// loaded, but the shown list changes only on the UI thread
		assertEquals(0, ((ListView) main.findViewById(R.id.convert_award_listview)).getAdapter().getCount());
		ListView list = openCardList(main);
		// seed: Viettel 10000/20000/50000, Vinaphone 10000/20000, Mobifone 10000/20000
		assertEquals(7, list.getCount());
		int[] logos = { R.drawable.ic_viettel, R.drawable.ic_viettel, R.drawable.ic_viettel,
				R.drawable.ic_vinaphone, R.drawable.ic_vinaphone, R.drawable.ic_mobifone, R.drawable.ic_mobifone };
		for (int i = 0; i < logos.length; i++) {
			View row = row(list, i);
			ImageView logo = (ImageView) row.findViewById(R.id.iv_mobile_service_logo);
			assertEquals(logos[i], shadowOf(logo.getDrawable()).getCreatedFromResId());
		}
		View row = row(list, 2);
		// The third card shows its price with thousands grouping as "50,000" and its coin cost
		// shortened to "50K" above the coin label.
		assertEquals("50,000  VNĐ", text(row, R.id.tv_denominations));
		assertEquals("50K\n" + main.getString(R.string.coin), text(row, R.id.tv_coin));
	}

	@Test
	public void tooFewCoinsSaysSoAndExchangesNothing() throws Exception {
		InfoUser user = signIn();
		MainActivity main = startMain();
		tapRow(openCardList(main), 0);
		// A new user has only 100 coins, which cannot pay for the first card at 10,000.
		assertEquals(main.getString(R.string.convert_award_not_coin_convert), waitForDialog());
		pressOk();
		assertEquals(100, server.getCoin(user.getId_user()));
		// Nothing was exchanged: the balance is unchanged and the history is empty.
		assertEquals(0, network().getHistoryMoneyExchange(app(), user.getId_user(), user.getTime_server()).getListItem().size());
	}

	@Test
	public void notValidatedIsOfferedActivationOnTheMoreTab() throws Exception {
		final InfoUser user = richUser(signIn(), false);
		final MainActivity main = startMain();
		tapRow(openCardList(main), 0);
		// With enough coins but no validation, the refusal comes before any exchange.
		assertEquals(main.getString(R.string.convert_award_not_validated_convert), waitForDialog());
		pressOk();
		waitFor("the policy screen on the More tab", new Callable<Boolean>() {
			public Boolean call() {
				// INDEX_CURRENT is checked too, because the policy fragment has to be on top of
				// the More stack and that tab has to be the one showing.
				BaseFragment top = main.getStackFragment(MainActivity.INDEX_MORE).peek();
				return MainActivity.INDEX_CURRENT == MainActivity.INDEX_MORE && top instanceof ActiveAccountPolicyFragment
						&& top.isAdded();
			}
		});
		assertTrue(main.findViewById(R.id.main_more_fragment).isShown());
		// The balance stays at 10,100, so nothing was spent on the way to activation.
		assertEquals(10100, server.getCoin(user.getId_user()));
	}

	@Test
	public void exchangeShowsTheCardAndItsButtonCopiesTheTopUpString() throws Exception {
		final InfoUser user = richUser(signIn(), true);
		final MainActivity main = startMain();
		ListView list = openCardList(main);
		tapRow(list, 0);
		// The confirm dialog shows the first card's price grouped with a comma, its operator, and
		// its coin cost grouped with a dot.
		assertEquals(main.getString(R.string.convert_award_msg_confirm_convert, "10,000", "Viettel", "10.000"), waitForDialog());
		pressOk();
		waitFor("the result screen", new Callable<Boolean>() {
			public Boolean call() {
				return main.getStackFragment(MainActivity.INDEX_CONVERTAWARD).peek() instanceof ConvertAwardResultFragment
						&& main.findViewById(R.id.convert_award_result_txt_ma_the).isShown();
			}
		});
		// the card the server issued (its history) is the one shown
		HistoryMoneyItem card = network().getHistoryMoneyExchange(app(), user.getId_user(), user.getTime_server()).getListItem().get(0);
		// The serial and code shown must be the ones in the server's history; the first entry is
		// the only exchange this user made.
		String seri = card.getSeri();
		String code = card.getMa_the();
		assertEquals("Viettel", text(main.getWindow().getDecorView(), R.id.convert_award_result_txt_loai_the));
		assertEquals("10000  VNĐ", text(main.getWindow().getDecorView(), R.id.convert_award_result_txt_menh_gia));
		assertEquals(seri, text(main.getWindow().getDecorView(), R.id.convert_award_result_txt_so_seri));
		assertEquals(code, text(main.getWindow().getDecorView(), R.id.convert_award_result_txt_ma_the));
		// 10,100 minus the 10,000-coin card leaves 100 on the server.
		assertEquals(100, server.getCoin(user.getId_user()));
		// The top coin label is refreshed after the result screen, so it is waited for separately.
		waitFor("the coin label to go down", new Callable<Boolean>() {
			public Boolean call() {
				return "100".equals(text(main.getWindow().getDecorView(), R.id.main_layout_top_txt_coin).trim());
			}
		});

		main.findViewById(R.id.convert_award_result_btn_nap_the).performClick();
		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		// The top-up string wraps the card code between "*100*" and "#" and is put on the
		// clipboard as the first item.
		assertEquals("*100*" + code + "#", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(main.getString(R.string.convert_award_copy_finish_dialog, "*100*" + code + "#"), waitForDialog());
	}

	@Test
	public void refusedExchangeShowsTheServersMessage() throws Exception {
		final InfoUser user = richUser(signIn(), true);
		// the coins are spent behind the app's back: the app still believes it has 10100
		network().moneyExchange(app(), 1, 10000, "viettel", "Viettel", user.getId_user(), user.getTime_server());
		final MainActivity main = startMain();
		tapRow(openCardList(main), 3);
		waitForDialog();
		pressOk();
		assertEquals("You don't have enough coins", waitForDialog());
		// The refusal leaves the result screen unopened and the balance untouched.
		assertFalse(main.getStackFragment(MainActivity.INDEX_CONVERTAWARD).peek() instanceof ConvertAwardResultFragment);
		assertEquals(100, server.getCoin(user.getId_user()));
	}
}
