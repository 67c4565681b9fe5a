/*
 * Lists language names, each with a checkbox that marks the active language. The list is static,
 * so it is shared by all instances and can be read through getList. Position i of the list is
 * matched against entry i of the language_code_array resource.
 */
package com.telvatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telvatix.activity.R;
import com.telvatix.preference.LanguagePreference;

import java.util.ArrayList;

public class LanguageAdapter extends BaseAdapter {

	private final Context context;
	
	private static ArrayList<String> languageList;

	public LanguageAdapter(Context context,
			int textViewResourceId, ArrayList<String> list) {

		this.context = context;	
		// Replaces the static list for every instance, not just this one.
		languageList = list;

	}

	@Override
	public int getCount() {
		return languageList.size();
	}

	@Override
	public Object getItem(int position) {
		return languageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static ArrayList<String> getList() {
		return languageList;
	}

	public void setList(ArrayList<String> list) {
		LanguageAdapter.languageList = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		String lang = languageList.get(position);

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.listview_item, parent, false);
		}

		CheckBox mCheckBox = (CheckBox) convertView.findViewById(R.id.checkLanguage);
		// The checkbox is not clickable, so its state changes only through this method.
		mCheckBox.setClickable(false);
		TextView mTextView = (TextView) convertView.findViewById(R.id.langTextView);

		if(lang != null)
			mTextView.setText(lang);
		
		// set current language checked
		String[] languageCode = context.getResources().getStringArray(R.array.language_code_array);
		// A stored language preference wins, and the device locale decides only when that
		// preference is empty: with no preference and locale "en", the row whose code is "en" is
		// checked.
		if(LanguagePreference.getLanguageName(context).equalsIgnoreCase(languageCode[position]))
			mCheckBox.setChecked(true);
		else if( LanguagePreference.getLanguageName(context).length()==0 
				&& context.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(languageCode[position]))
		{
			mCheckBox.setChecked(true);
		}
		else
			mCheckBox.setChecked(false);		

		return convertView;
	}
}
