/*
 * Adapts a list of search-result addresses to rows showing street, city, state and zip, and hides
 * any field that is null or blank. Each row carries its position as a string tag. A click handler
 * attached in getView parses that tag back and reports it to the supplied OnItemClickListener.
 */
package com.telvatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvatix.activity.R;
import com.telvatix.mb.util.HtiLogger;
import com.prirelin.serviceslibrary.feature.searchaddress.SearchAddressResponse;

import java.util.ArrayList;

public class AddressAdapter extends BaseAdapter {
	protected HtiLogger mLogger = new HtiLogger(AddressAdapter.class);
	private Context context;

	private  AdapterView.OnItemClickListener listener;
	private final ArrayList<SearchAddressResponse.AddressCol> mAddresses;

	public AddressAdapter(Context context, 
			int textViewResourceId, ArrayList<SearchAddressResponse.AddressCol> searchResult, AdapterView.OnItemClickListener listener) {

		this.context = context;	
		// The caller's list is held by reference, so count and items follow whatever that list
		// holds when the view asks.
		mAddresses = searchResult;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return mAddresses.size();
	}

	@Override
	public Object getItem(int position) {
		return mAddresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.address_list, null);
		}

		SearchAddressResponse.AddressCol address = mAddresses.get(position);

		if (address != null) {
			TextView address1 = (TextView) view.findViewById(R.id.address1);
			TextView city = (TextView) view.findViewById(R.id.city);
			TextView state = (TextView) view.findViewById(R.id.state);
			TextView zip = (TextView) view.findViewById(R.id.zip);
			
			// Visibility is restored first because a reused row may have fields hidden from a
			// previous address.
			address1.setVisibility(View.VISIBLE);
			city.setVisibility(View.VISIBLE);
			state.setVisibility(View.VISIBLE);
			zip.setVisibility(View.VISIBLE);
			
			// A value of only spaces counts as blank: "  ".trim() has length 0, so the field is
			// hidden.
			if(address.getAddress1() != null && address.getAddress1().trim().length()>0)            	
				address1.setText(address.getAddress1());
			else
				address1.setVisibility(View.GONE);
			
			if(address.getCity() != null && address.getCity().trim().length()>0)            	
			city.setText(address.getCity()  + " ");
			else
				city.setVisibility(View.GONE);
			
			
			if(address.getStateProvince() != null && address.getStateProvince().trim().length() > 0)
			state.setText(address.getStateProvince() + " ");
			else
				state.setVisibility(View.GONE);
			
			if(address.getZipcode() != null && address.getZipcode().trim().length() >0)
			zip.setText(address.getZipcode());
			else
				zip.setVisibility(View.GONE);
			
			
			
		}

		// The position is stored as a String and parsed back in the click handler.
		view.setTag(Integer.toString(position));
		view.setClickable(true);
		view.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {  
				final int position = Integer.parseInt(v.getTag().toString());    
				// No parent AdapterView is passed and the id is always 0, so only the view and the
				// position carry information.
				listener.onItemClick(null, v, position, 0);
			}
		});
		return view;
	}
}
