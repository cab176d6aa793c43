/*
 * Hosts the account verification screens in verify_content, starting with
 * ActiveAccountPolicyFragment. nextFragment and backFirstFragment swap the fragment with fade
 * animations and ignore calls made within Constant.TIME_ANIM_SCREEN ms of the last swap. The exit
 * flag records whether the first fragment is showing. Back on the first fragment clears the stored
 * user and relaunches SplashActivity; back anywhere else returns to the first fragment.
 */
package com.rennolix.bigcoin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.fragment.more.ActiveAccountPolicyFragment;

public class VerifyNowActivity extends BaseActivity {
	/**
	 * Time in ms of the last animated swap; starts at 0.
	 */
	private long timeChangeFragment;
	/**
	 * True while the first fragment is showing, so back leaves the flow instead of stepping back.
	 */
	private boolean exit = true;// thoát

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verify_layout);
		updateFragment(new ActiveAccountPolicyFragment(), R.id.verify_content);// chuyển
																				// tới
																				// màn
																				// hình
																				// mới
	}

	/**
	 * hàm chuyển fragment
	 * 
	 * @param fragment
	 * @param idLayout
	 */
	private void updateFragment(Fragment fragment, int idLayout) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// The fragment is tagged with the layout id as decimal text, and no animation is used.
		fragmentManager.beginTransaction()
				.replace(idLayout, fragment, String.valueOf(idLayout)).commit();
	}

	/**
	 * chuyển sang fragment khác
	 */
	public void nextFragment(BaseFragment fragment) {
		// If TIME_ANIM_SCREEN were 500, a call 300 ms after the last swap would be dropped
		// silently.
		if (System.currentTimeMillis() - timeChangeFragment > Constant.TIME_ANIM_SCREEN) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_fade_in,
					R.anim.fragment_fade_out);
			ft.replace(R.id.verify_content, fragment);
			// Fragments are kept off the back stack, so onBackPressed alone decides what back
			// does.
			ft.disallowAddToBackStack();
			ft.commit();
			exit = false;
			timeChangeFragment = System.currentTimeMillis();
		}
	}

	/**
	 * quay lại fragment đầu tiên
	 */
	public void backFirstFragment() {
		if (System.currentTimeMillis() - timeChangeFragment > Constant.TIME_ANIM_SCREEN) {
			BaseFragment fragment = new ActiveAccountPolicyFragment();
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_back_fade_in,
					R.anim.fragment_back_fade_out);
			ft.replace(R.id.verify_content, fragment);
			ft.disallowAddToBackStack();
			ft.commit();
			exit = true;
			timeChangeFragment = System.currentTimeMillis();
		}
	}

	@Override
	public void onBackPressed() {
		if (exit == true) {
			restartApp();
		} else {
			backFirstFragment();
		}
	}

	/**
	 * khởi tạo lại app
	 */
	private void restartApp() {
		// Null is passed to setInfoUser before relaunching SplashActivity, which shows the login
		// button when getInfoUser yields no user id.
		setInfoUser(null);
		Intent intent = new Intent(this, SplashActivity.class);
		startActivity(intent);
		finish();
	}
}
