package com.telvatix.activity;

import android.os.Bundle;

import com.telvatix.feature.DeviceParing.MbraceActivity;
import com.telvatix.feature.account.AccountsListFragment;

/**
 * This Activity is the being started and it is launching
 * AccountListFragment from here
 *
 */
public class AccountNumbersActivity extends MbraceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCommitActivityLaunchFragment() {
		super.onCommitActivityLaunchFragment();
		// Added only after the base launch hook runs; the tag identifies this fragment among those
		// added through add().
		AccountsListFragment accountsListFragment = new AccountsListFragment();
        add(accountsListFragment, "tag_account_fragment");		
	}

}
