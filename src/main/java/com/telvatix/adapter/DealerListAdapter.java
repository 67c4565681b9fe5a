/*
 * Adapts dealer search results to rows with the dealer name, city, state and a distance. The
 * distance string is multiplied by a factor read from resources, cut to one decimal place and
 * followed by a unit abbreviation. Rows report clicks, with their position, to the supplied
 * listener.
 */
package com.telvatix.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvatix.activity.R;
import com.prirelin.serviceslibrary.feature.searchdealer.SearchDealerResponse;

import java.util.ArrayList;

public class DealerListAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<SearchDealerResponse.DealerLocation> mLocalDealers;
	private AdapterView.OnItemClickListener listener;


	public DealerListAdapter(Context context,
			int textViewResourceId, ArrayList<SearchDealerResponse.DealerLocation> searchResult, AdapterView.OnItemClickListener listener) {

		this.context = context;	
		mLocalDealers = searchResult;
		this.listener = listener;

	}

	@Override
	public int getCount() {
		return mLocalDealers.size();
	}

	@Override
	public Object getItem(int position) {
		return mLocalDealers.get(position);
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
			view = inflater.inflate(R.layout.dealerlist, null);
		}

		SearchDealerResponse.DealerLocation dealer = mLocalDealers.get(position);

		if (dealer != null) {
			TextView d_name = (TextView) view.findViewById(R.id.dealer_name);
			TextView d_address1 = (TextView) view.findViewById(R.id.dealer_address1);
			TextView d_address2 = (TextView) view.findViewById(R.id.dealer_address2);
			TextView d_distance = (TextView) view.findViewById(R.id.dealer_distance);

			// Resets visibility for reused rows; the distance view is never hidden but always gets
			// new text below.
			d_name.setVisibility(View.VISIBLE);
			d_address1.setVisibility(View.VISIBLE);
			d_address2.setVisibility(View.VISIBLE);
			// The name line shows the internal division value, with no blank check.
			d_name.setText(dealer.getInternalDivision());
			
			if(dealer.getCity() != null && dealer.getCity().trim().length()>0 )            	
				d_address1.setText(dealer.getCity());
			else
				d_address1.setVisibility(View.GONE);


			if(dealer.getState() != null && dealer.getState().trim().length()>0)
				d_address2.setText(dealer.getState());
			else
				d_address2.setVisibility(View.GONE);
			
			
			// May be null or non-numeric, in which case the row is shown without a distance.
			String received_distance = dealer.getDistance();
			// Double.parseDouble throws NullPointerException on null but NumberFormatException on
			// an empty string, so this replacement sends a missing distance into the catch below.
			if (received_distance == null) {
				received_distance = "";
			}
			
		    // scale the distance by the configured mile factor
			TypedValue mile_factor = new TypedValue();
			// Passing true for resolve follows a reference to its final value before getFloat
			// reads it.
			context.getResources().getValue(R.string.mile_factor, mile_factor, true);
			float factor = mile_factor.getFloat();
			try {
				Double distance = Double.parseDouble(received_distance) * factor;
				String distString = String.valueOf(distance);
				// Truncates rather than rounds: 2.99 with factor 1.0 gives "2.99", which is cut to
				// "2.9", while a whole value such as 5.0 stays "5.0".
				if (distString.contains(".")) {
					distString = distString.substring(0, distString.indexOf( "." ) + 2);
				}
			
				d_distance.setText(distString + context.getResources().getText(R.string.distance_unit_abbr));
			} catch (NumberFormatException e) {
				// A non-numeric distance leaves the distance text empty while the rest of the row
				// is still shown.
				d_distance.setText("");
			}

		}

		view.setTag(Integer.toString(position));
		view.setClickable(true);
		view.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {  

				final int position = Integer.parseInt(v.getTag().toString());    
				listener.onItemClick(null, v, position, 0);
			}
		});
		return view;
	}

}
