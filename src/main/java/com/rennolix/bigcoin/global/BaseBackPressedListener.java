package com.rennolix.bigcoin.global;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.garberia.app.bigcoin.R;
import com.rennolix.bigcoin.fragment.BaseFragment;

import java.util.Stack;

public class BaseBackPressedListener implements OnBackPressedListener {
	private FragmentManager fragmentManager;
	private Stack<BaseFragment> stackFragment;
	private View view;

	public BaseBackPressedListener(FragmentManager fragmentManager,
	                               Stack<BaseFragment> stackFragment, View view) {
		this.fragmentManager = fragmentManager;
		this.stackFragment = stackFragment;
		this.view = view;
	}

	@Override
	public void doBack() {
		try {
			// The last fragment is never popped, so at least one stays on screen. With zero or one
			// entries, back does nothing.
			if (stackFragment != null && stackFragment.size() > 1) {
				stackFragment.pop();
				Fragment fragment = stackFragment.peek();
				FragmentTransaction ft = fragmentManager.beginTransaction()
						.setCustomAnimations(R.anim.fragment_back_fade_in, R.anim.fragment_back_fade_out);
				ft.replace(view.getId(), fragment);
				// Navigation history lives only in stackFragment, not in the FragmentManager back
				// stack. Any exception during the swap is swallowed. The swap also goes through
				// after the state was saved, so the screen follows the popped stack.
				ft.disallowAddToBackStack();
				ft.commitAllowingStateLoss();
			}
		} catch (Exception e) {

		}
	}
}
