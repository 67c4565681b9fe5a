/*
 * Lists AccountsInfo rows, each with a masked number, a nickname, and edit and delete buttons.
 * getView reuses rows through ViewHolder, tags both buttons with the row position and highlights
 * the session's last known account. The adapter listens to every button and forwards edit or
 * delete, with the tagged position, to EventListener. It also reports each invalidation of the
 * data set as onEmptyAccountList.
 */
package com.telvatix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.telvatix.activity.R;
import com.telvatix.mb.accounts.AccountsInfo;
import com.telvatix.session.SessionManager;

import java.util.ArrayList;

public class AccountsListAdapter extends ArrayAdapter<AccountsInfo> implements View.OnClickListener {
	
	private Context context;
	private EventListener mAccountListEventListener = null;
	
	public AccountsListAdapter(Context context, ArrayList<AccountsInfo> accounts, EventListener eventListener) {	
		super(context, R.layout.accounts_list_item, accounts);
		this.context = context;
		mAccountListEventListener = eventListener;
	}
		
	@Override
	public View getView (int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// A new row is inflated and its views are looked up once; reused rows get the same
		// ViewHolder back from the view tag set below.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.accounts_list_item, null);						
			holder = new ViewHolder();
			
			holder.numberLabel = (TextView) convertView.findViewById(R.id.account_tv_number_info);
			holder.nickNameLabel = (TextView) convertView.findViewById(R.id.account_tv_nickname_info);
		
			holder.editBtn = (Button)convertView.findViewById(R.id.account_edit_button);
			holder.deleteBtn = (Button)convertView.findViewById(R.id.accountDeleteBtn);
			
			// One listener, the adapter itself, serves every button of every row, which is why the
			// position has to travel in the button tag.
			holder.editBtn.setOnClickListener(this);
			holder.deleteBtn.setOnClickListener(this);
			
			convertView.setTag(holder);
		} else { 
			holder = (ViewHolder)convertView.getTag();
		}

		// recycled rows must carry the position they now show
		holder.editBtn.setTag(Integer.valueOf(position));
		holder.deleteBtn.setTag(Integer.valueOf(position));
		
		AccountsInfo accountInfo = getItem(position);
		// Only the displayed number is masked; the comparison below uses the raw account number.
		String maskedAccountNumber = SessionManager.getInstance().mask(accountInfo.getAccountNumber());
		holder.numberLabel.setText(maskedAccountNumber);
		holder.nickNameLabel.setText(accountInfo.getNickName());
		
		String lastKnownAccount = SessionManager.getInstance().getLastKnownAccount();
		String account = accountInfo.getAccountNumber();
		
		// Highlights the last known account in bold white; the isEmpty check means no row is
		// highlighted when the session has no last account.
		if(!TextUtils.isEmpty(lastKnownAccount) && lastKnownAccount.equals(account)) {
			holder.numberLabel.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
			holder.numberLabel.setTextColor(Color.WHITE);
			holder.nickNameLabel.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
			holder.nickNameLabel.setTextColor(Color.WHITE);
		} else {
			// Both branches set typeface and color, so a reused row that was highlighted earlier
			// goes back to normal gray.
			holder.numberLabel.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
			holder.numberLabel.setTextColor(Color.LTGRAY);
			holder.nickNameLabel.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
			holder.nickNameLabel.setTextColor(Color.LTGRAY);
			
		}
		
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The position comes from the tag that getView wrote for the row the button currently
		// belongs to.
		final int position = (Integer)v.getTag();
		
		switch(v.getId()) {
			case R.id.account_edit_button:
				if(mAccountListEventListener != null)
					mAccountListEventListener.onEditButtonClicked(position);
				break;
			case R.id.accountDeleteBtn:
				if(mAccountListEventListener != null)
					mAccountListEventListener.onDeleteButtonClicked(position);
				break;
		}		
	}
	
	@Override
	public void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
		if(mAccountListEventListener != null)
			mAccountListEventListener.onEmptyAccountList();
	}
		
	private static class ViewHolder {
		private TextView numberLabel;
		private TextView nickNameLabel;
		private Button editBtn;
		private Button deleteBtn;		
	}
	
    public interface EventListener{
    	void onEditButtonClicked(int position);    	
    	void onDeleteButtonClicked(int position);
    	void onEmptyAccountList();    	
    }
}
