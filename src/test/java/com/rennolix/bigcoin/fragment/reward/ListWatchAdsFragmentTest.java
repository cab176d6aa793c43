/*
 * Tests the video-source list. waitForSources waits until loading is done and the expected number
 * of ready sources shows. watch taps a source by name and expects a 40-coin dialog, the matching
 * balance and an OK press. After both sources are watched, initPokkt is called again with a fresh
 * config, and the list built on return leaves that source out.
 */
package com.rennolix.bigcoin.fragment.reward;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.app.pokktsdk.PokktConfig;
import com.app.pokktsdk.PokktManager;
import com.garberia.app.bigcoin.R;

import java.util.concurrent.Callable;

import org.junit.Test;

public class ListWatchAdsFragmentTest extends EarnJobTestBase {

	private ListView waitForSources(final int count) {
		final ListView list = (ListView) main.findViewById(R.id.list_watch_ads_listview);
		waitFor(count + " video sources", new Callable<Boolean>() {
			public Boolean call() {
				// Both conditions are checked because the count alone can match while the progress
				// bar is still showing.
				return main.findViewById(R.id.list_watch_ads_progressbar).getVisibility() == View.GONE
						&& list.getAdapter().getCount() == count;
			}
		});
		return list;
	}

	private static String source(ListView list, int position) {
		return text(list.getAdapter().getView(position, null, list), R.id.tv_app_view_name);
	}

	/** Watches the named source's video to its end. */
	private void watch(ListView list, String name, long coinAfter) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// If no row has this name, nothing is tapped and the dialog wait fails.
			if (source(list, i).equals(name)) {
				list.performItemClick(null, i, i);
			}
		}
		assertDialogSays("40");
		waitForCoin(coinAfter);
		pressOk();
	}

	@Test
	public void finishedVideosAreCreditedAndOnlyReadySourcesShow() {
		long coin = server.getCoin(user.getId_user());
		tapReward(4);
		// Each watch adds 40, so the expected balance is coin + 40 after the first video and coin
		// + 80 after the second.
		watch(waitForSources(2), "Pokkt", coin + 40);
		// back on the screen the list is checked again (and the tap is no longer too soon)
		leaveAndReturn();
		watch(waitForSources(2), "AdColony", coin + 80);

		// Pokkt has no video now: its row is left out
		PokktManager.initPokkt(main, new PokktConfig());
		leaveAndReturn();
		ListView list = waitForSources(1);
		assertEquals("AdColony", source(list, 0));
	}
}
