/*
 * Removes from listPage every page the Facebook account already likes, then shows what remains,
 * either by updating a given LikeFBFanpageListFragment or by pushing a new one. Without a read
 * login it first asks for one, and after success runs itself again on a new thread. A focused page
 * found liked starts ThreadUpdateCoinByLikePage and is cleared from the fragment. The loading
 * dialog opened at the start is hidden after filtering or on any login failure.
 */
package com.rennolix.bigcoin.network.thead;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.fragment.reward.LikeFBFanpageListFragment;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.model.FBPageLikedItem;
import com.rennolix.bigcoin.model.FacebookFanpageInfo;
import com.rennolix.bigcoin.util.FacebookUtils;
import com.rennolix.bigcoin.util.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class ThreadGetLikedPages extends Thread {

	BaseActivity activity;
	FacebookUtils facebookUtils;
	/**
	 * The caller's list object is filtered in place, so the caller sees the removals too.
	 */
	ArrayList<FacebookFanpageInfo> listPage;
	ArrayList<FBPageLikedItem> listLikedPages;
	/**
	 * Collects the pages that processResult removes from listPage.
	 */
	ArrayList<FacebookFanpageInfo> listPageLikedNotBigCoin;
	LikeFBFanpageListFragment fragment;
	FacebookFanpageInfo focusedPage;
	/**
	 * Result of checkLikePage for focusedPage; it stays false when there is no focused page.
	 */
	boolean focusedPageLiked = false;

	/**
	 * With no fragment, showListFacebookFanpageFragment later creates one for the filtered list.
	 */
	public ThreadGetLikedPages(BaseActivity activity,
			ArrayList<FacebookFanpageInfo> listPage) {
		this.activity = activity;
		this.facebookUtils = activity.getFacebookUtils();
		this.listPage = listPage;
		listPageLikedNotBigCoin = new ArrayList<>();
	}

	public ThreadGetLikedPages(LikeFBFanpageListFragment fragment,
			ArrayList<FacebookFanpageInfo> listPage) {
		this.fragment = fragment;
		this.activity = (BaseActivity) fragment.getActivity();
		this.facebookUtils = activity.getFacebookUtils();
		this.listPage = listPage;
		listPageLikedNotBigCoin = new ArrayList<>();
	}

	public ThreadGetLikedPages(LikeFBFanpageListFragment fragment,
			ArrayList<FacebookFanpageInfo> listPage,
			FacebookFanpageInfo focusedPage) {
		this(fragment, listPage);
		this.focusedPage = focusedPage;
		listPageLikedNotBigCoin = new ArrayList<>();
	}

	@Override
	public void run() {
		super.run();
		// An empty list shows the no-page notice and hides any loading dialog.
		if (listPage.size() == 0) {
			showDialogNoPage();
			hideLoadingDialog();
		} else {
			// The loading dialog is opened only when no DialogHDV notice is already showing.
			if (!DialogHDV.isShowing())
				showLoadingDialog();
			if (facebookUtils.isLoginRead()) {
				// Must come before processResult, which reads focusedPageLiked to decide whether
				// the focused page is removed.
				if (focusedPage != null)
					focusedPageLiked = facebookUtils.checkLikePage(activity,
							focusedPage.getId(), ThreadGetLikedPages.this);
				processResult();
				checkFocusedPageLiked();
				// When every page was liked, the list is empty. Without a focused page the no-page
				// notice shows; with one, nothing more is shown.
				if (listPage.size() > 0) {
					showListFacebookFanpageFragment();
				} else if (focusedPage == null) {
					showDialogNoPage();
				}
			} else {
				// The loading dialog stays open until one of the login callbacks ends it.
				facebookUtils.loginRead(activity,
						new FacebookCallback<LoginResult>() {

							@Override
							public void onSuccess(LoginResult result) {
								if (facebookUtils.isLoginRead()) {
									// This callback runs on the main thread, where the like checks
									// would wait for their own callbacks: they run on a new thread.
									new Thread(ThreadGetLikedPages.this).start();
								} else {
									// A login that succeeds without read permission is logged out
									// and reported as failed.
									hideLoadingDialog();
									facebookUtils.logoutFacebook(activity);
									DialogHDV
											.showNotify(
													activity,
													activity.getString(R.string.login_facebook_failed),
													null,
													activity.getString(R.string.ok),
													null);
								}
							}

							@Override
							public void onError(FacebookException error) {
								hideLoadingDialog();
								DialogHDV.showNotify(activity,
										error.getMessage(), null,
										activity.getString(R.string.ok), null);
							}

							@Override
							public void onCancel() {
								hideLoadingDialog();
								DialogHDV
										.showNotify(
												activity,
												activity.getString(R.string.login_facebook_failed),
												null,
												activity.getString(R.string.ok),
												null);
							}
						});
			}
		}
	}

	/**
	 * Runs after processResult. Only a focused page confirmed liked starts
	 * ThreadUpdateCoinByLikePage, and the fragment's focused page is then reset.
	 */
	private void checkFocusedPageLiked() {
		if (focusedPage != null && focusedPageLiked) {
			new ThreadUpdateCoinByLikePage(activity, focusedPage).start();
			if (fragment != null)
				fragment.setFocusedPage(null);
		}
	}

	/**
	 * Moves a liked focused page, and the other pages the account already likes, out of listPage
	 * into listPageLikedNotBigCoin so the shown list excludes them. It then pushes the list to the
	 * fragment on the UI thread and hides the loading dialog.
	 */
	private void processResult() {
		// Matches pages by id; iterator.remove lets entries be dropped during the walk. With
		// listPage [A, B, C], liked [B] and a liked focused A, both A and B move out and C
		// remains.
		listLikedPages = facebookUtils.getUsersLikedTotal(activity, this);
		Iterator<FacebookFanpageInfo> iterator = listPage.iterator();
		while (iterator.hasNext()) {
			FacebookFanpageInfo next = iterator.next();
			// The focused page is judged only by checkLikePage's result, never by listLikedPages;
			// an unliked focused page stays in the list.
			if (focusedPage != null && focusedPage.getId().equals(next.getId())) {
				if (focusedPageLiked) {
					LogUtils.log("FOcused page:" + focusedPage.getName() + "; "
							+ focusedPage.getId());
					listPageLikedNotBigCoin.add(next);
					iterator.remove();
				}
			} else {
				for (FBPageLikedItem liked : listLikedPages) {
					if (next.getId().equals(liked.getId())) {
						listPageLikedNotBigCoin.add(next);
						iterator.remove();
						break;
					}
				}
			}
		}
		// The fragment update is posted to the UI thread; the dialog below is hidden from this
		// thread, possibly before that update runs.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				LogUtils.log("fragment=null:" + (fragment == null));
				if (fragment != null) {
					fragment.updateView(listPage);
				}
			}
		});

		hideLoadingDialog();
	}

	/**
	 * Acts only when no fragment exists; otherwise processResult has already updated the existing
	 * one. The cast requires the activity to be a MainActivity. The fragment is pushed on the UI
	 * thread, because this method is called from the worker thread.
	 */
	private void showListFacebookFanpageFragment() {
		// A fragment passed in was already updated by processResult, so only the no-fragment case
		// acts here.
		if (fragment == null) {
			fragment = new LikeFBFanpageListFragment();
			fragment.setListPage(listPage);
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					((MainActivity) activity).nextFragment(fragment);
				}
			});
		}
	}

	private void hideLoadingDialog() {
		DialogLoading.cancel();
	}

	private void showLoadingDialog() {
		DialogLoading.showLoading(activity, activity.getString(R.string.loading));
	}

	private void showDialogNoPage() {
		DialogHDV.showNotify(activity,
				activity.getString(R.string.error_no_page), null,
				activity.getString(R.string.ok), null);
	}

}
