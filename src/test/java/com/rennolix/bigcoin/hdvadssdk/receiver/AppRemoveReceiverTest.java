/*
 * Tests that an app removed from the device is promoted no more. An update entry in the ads config
 * makes the first startMain show a promotion dialog with its title. The PACKAGE_REMOVED broadcast
 * is then handed by hand to the receiver class that the package manager resolves from the
 * manifest, which must record the package in AppRemoveManager. After a second start and update
 * check, the latest dialog is still the first one, so no new promotion appeared.
 */
package com.rennolix.bigcoin.hdvadssdk.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.AppTestBase;
import com.rennolix.bigcoin.global.AppRemoveManager;
import com.rennolix.bigcoin.hdvadssdk.HDVAppAdsConfig;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AppRemoveReceiverTest extends AppTestBase {

	@Test
	public void aRemovedAppIsPromotedNoMore() throws Exception {
		signIn();
		HDVAppAdsConfig.AdsUpdate update = app().getHDVAppAdsConfig().getUpdate();
		update.setStatus(2);
		update.setPackagename("com.partner.game");
		update.setTitle("Try Partner Game");
		startMain();
		// joinUpdateCheck waits for the update check, so the dialog exists before it is read.
		joinUpdateCheck();
		final Dialog promoted = ShadowDialog.getLatestDialog();
		assertEquals("Try Partner Game", text(promoted.getWindow().getDecorView(), R.id.popup_update_app_txt_title));
		promoted.dismiss();

		// The system's broadcast, delivered to the receiver the manifest declares for it (Robolectric's
		// own delivery leaves out receivers whose filter names a data scheme).
		Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.partner.game"));
		List<ResolveInfo> receivers = app().getPackageManager().queryBroadcastReceivers(removed, 0);
		// Exactly one receiver must match, so get(0) below is the manifest's receiver.
		assertEquals(1, receivers.size());
		((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app(), removed);
		assertTrue(AppRemoveManager.getListAppRemoved(app()).contains("com.partner.game"));
		startMain();
		joinUpdateCheck();
		// The same instance as the latest dialog means the second start opened none.
		assertTrue(ShadowDialog.getLatestDialog() == promoted);
	}
}
