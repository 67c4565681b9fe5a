/*
 * Shows the accounts saved in the local database as a list and finishes the host activity when
 * there are none. Tapping a row records the login and returns the account number to the caller as
 * the activity result. The edit button opens the nickname editor through the host's transaction
 * manager. The delete button asks for confirmation, then removes the login history and clears the
 * session's last known account if it matches. When online, it also starts push deregistration,
 * whose outcome comes back on a weakly held Handler that only logs it. The host activity must
 * implement FragmentTransactionManager, and onCreateView must run before onViewCreated because it
 * creates the database adapter.
 */
package com.telvatix.feature.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.telvatix.activity.R;
import com.telvatix.activity.delegate.FragmentTransactionManager;
import com.telvatix.adapter.AccountsListAdapter;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.database.DataBaseAdapter;
import com.telvatix.mb.accounts.AccountsInfo;
import com.telvatix.mb.services.DeregistrationWithPNS;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.session.SessionManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AccountsListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		AccountsListAdapter.EventListener {

	private final HtiLogger mLogger = new HtiLogger(AccountsListFragment.class);
	private ArrayList<AccountsInfo> mAccountsList = null;
	private FragmentTransactionManager mTransactionManager = null;
	private DataBaseAdapter mDbAdapter = null;
	private ListView mAccountNumbersListView = null;
	private PnDeRegistrationListener pnDeRegisterListener = new PnDeRegistrationListener(this);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast fails with ClassCastException if the host does not implement
		// FragmentTransactionManager; onEditButtonClicked needs it to swap fragments.
		mTransactionManager = (FragmentTransactionManager) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mDbAdapter = new DataBaseAdapter(getActivity());
		return inflater.inflate(R.layout.accounts_tab, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mAccountsList = mDbAdapter.getSavedAccounts();
		// A null or empty list leaves nothing to pick, so the activity is closed;
		// mAccountNumbersListView is assigned only in the non-empty branch.
		if (mAccountsList != null && mAccountsList.size() > 0) {
			AccountsListAdapter accountsAdapter = new AccountsListAdapter(getActivity(), mAccountsList, this);
			mLogger.debug("Total no of stored account = " + accountsAdapter.getCount());
			mAccountNumbersListView = (ListView) view.findViewById(R.id.accountsTabList);
			mAccountNumbersListView.setAdapter(accountsAdapter);
			mAccountNumbersListView.setOnItemClickListener(this);
		} else {
			getActivity().finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes mAccountsList, the list the adapter was built from.
		String account = mAccountsList.get(position).getAccountNumber();
		mDbAdapter.updateLoginHistory(account);
		Intent intent = new Intent();
		// The caller reads the chosen account number under "selected_account" together with
		// RESULT_OK.
		intent.putExtra("selected_account", account);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

	@Override
	public void onEditButtonClicked(int position) {
		AccountEditNickNameFragment editNickNameFragment = new AccountEditNickNameFragment();
		Bundle params = new Bundle();
		// Unlike onItemClick, this passes the list position as an int under the same
		// "selected_account" key.
		params.putInt("selected_account", position);
		editNickNameFragment.setArguments(params);
		mTransactionManager.replaceToStack(editNickNameFragment,
				"tag_account_edit_fragment", null);
	}

	@Override
	public void onDeleteButtonClicked(final int position) {
		// Captured as final so the dialog callback, which runs later, deletes the account that was
		// shown in the prompt.
		final String accountNumber = mAccountsList.get(position).getAccountNumber();
		launchCustomYesNoDialog(getString(R.string.YES), getString(R.string.NO), getResources().getText(R.string.accountDelete)
				.toString() + " " + accountNumber + "?", new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// One listener serves both dialog buttons, and the pressed button is told apart by
				// its label, so the labels must equal the YES/NO strings passed to
				// launchCustomYesNoDialog.
				if (view instanceof Button) {
					Button dialogBtn = (Button) view;
					if (dialogBtn.getText().toString().equals(getString(R.string.NO))) {
						dismissYesNoDailog();
					} else if (dialogBtn.getText().toString().equals(getString(R.string.YES))) {
						dismissYesNoDailog();
						DataBaseAdapter dbAdapter = new DataBaseAdapter(getActivity());
						dbAdapter.deleteLoginHistory(accountNumber);

						String lastKnownAccount = SessionManager.getInstance().getLastKnownAccount();

						// If the deleted account was the session's last known account, it is
						// replaced with an empty string so that account is not offered again.
						if (!TextUtils.isEmpty(lastKnownAccount) && lastKnownAccount.equals(accountNumber)) {
							SessionManager.getInstance().replaceLastKnownAccount("");
						}

						// Deregistration is only attempted online; offline, the account is still
						// removed locally.
						if (isNetworkAvailable()) {
							DeregistrationWithPNS deregistrationWithPNS = new DeregistrationWithPNS(pnDeRegisterListener,
									getActivity(), accountNumber);
							deregistrationWithPNS.execute();
						}
						// The list row is removed whatever the network state.
						refreshAccountList(position);
					}

				}
			}
		});

	}

	private void refreshAccountList(int position) {
		AccountsListAdapter adapter = (AccountsListAdapter) mAccountNumbersListView.getAdapter();
		// A removal that empties the adapter invalidates the data set; the adapter also reports
		// emptiness through onEmptyAccountList.
		if (adapter != null && adapter.getCount() > 0) {
			AccountsInfo deletedAccount = adapter.getItem(position);
			adapter.remove(deletedAccount);
			if (adapter.getCount() == 0) {
				adapter.notifyDataSetInvalidated();
			}
		}
	}

	@Override
	public void onEmptyAccountList() {
		// Called by the adapter when no accounts remain, closing the screen as onViewCreated does
		// for an empty list.
		getActivity().finish();
	}

	/**
	 * Static and holding the fragment only through a WeakReference, so a late message does not
	 * keep a destroyed fragment alive; if the fragment is gone, the message is dropped.
	 */
	private static class PnDeRegistrationListener extends Handler {
		private WeakReference<AccountsListFragment> fragReference = null;

		private PnDeRegistrationListener(AccountsListFragment fragment) {
			fragReference = new WeakReference<AccountsListFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			AccountsListFragment fragment = fragReference.get();
			if (fragment != null) {
				// what 1 is logged as success, 2 as an error, and any other value as a network
				// failure.
				switch (msg.what) {
					case 1:
						fragment.mLogger.info("De Registration with pns success");
						break;

					case 2:
						fragment.mLogger.info("De Registration with pns failed due to error");
						break;

					default:
						fragment.mLogger.info("De Registration with pns failed due to network");
						break;
				}
			}
		}
	}
}
