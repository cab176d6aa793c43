package com.rennolix.bigcoin.fragment.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.AppTestBase;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.model.InfoUser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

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
}
