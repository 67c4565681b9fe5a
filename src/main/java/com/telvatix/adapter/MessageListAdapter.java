/*
 * Binds message items to list rows, showing unread messages (read flag "N", any case) in bold 14sp
 * text and read ones in normal 13sp text, and hiding the title or body when it is empty. getView
 * reuses recycled rows, so every style and visibility is set again on each call. When a click
 * listener is supplied, each row stores its position as a string tag, and clicks on the row go to
 * that listener's onItemClick.
 */
package com.telvatix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telvatix.activity.R;
import com.telvatix.mb.util.HtiLogger;
import com.prirelin.serviceslibrary.feature.messagecenter.messageslist.MessageListResponse;

import java.util.ArrayList;

/***
 * 
 * This class acts as the adapter class for all the messages.
 * Based on the message status, will highlight the messages.
 *
 */
public class MessageListAdapter extends ArrayAdapter<MessageListResponse.MessageRspItem> {
	protected HtiLogger mLogger = new HtiLogger(MessageListAdapter.class);
	private Context mContext;
	/**
	 * This is the same list handed to the superclass, and getCount and getItem read it directly.
	 */
	private ArrayList<MessageListResponse.MessageRspItem> mMessages;
	AdapterView.OnItemClickListener listener;

	public MessageListAdapter(Context context, int textViewResourceId, ArrayList<MessageListResponse.MessageRspItem> objects, AdapterView.OnItemClickListener l) {
		super(context, textViewResourceId, objects);
		this.mContext = context;
		mMessages = objects;
		this.listener = l;
	}

	@Override
	public int getCount() {
		return mMessages.size();
	}

	@Override
	public MessageListResponse.MessageRspItem getItem(int i) {
		return mMessages.get(i);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.message_tab_list, null, false);
		}
		MessageListResponse.MessageRspItem message = mMessages.get(position);

		if (message != null) {
			TextView m_title = (TextView) convertView.findViewById(R.id.messageList_title);
			TextView m_info = (TextView) convertView.findViewById(R.id.messageList_info);

			// Both views are made visible first, because a recycled row may have had one hidden
			// for an earlier message.
			m_title.setVisibility(View.VISIBLE);
			m_info.setVisibility(View.VISIBLE);
			
			// The comparison ignores case, so "n" also counts as unread; any other value gets the
			// read style.
			if(message.getMsgRead().equalsIgnoreCase("N")) {
				m_title.setTextColor(convertView.getResources().getColor(R.color.orange));
				m_title.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
				m_title.setTextSize(14);
				
				m_info.setTextColor(Color.WHITE);
				m_info.setTextSize(14);
				m_info.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			} else {
				m_title.setTextColor(convertView.getResources().getColor(R.color.orange));
				m_title.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				m_title.setTextSize(13);

				m_info.setTextColor(Color.LTGRAY);
				m_info.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);				
				m_info.setTextSize(13);

			}
			if (message.getMsgSubject() != null && message.getMsgSubject().trim().length() > 0) {
				m_title.setText(message.getMsgSubject());
			} else {
				m_title.setVisibility(View.GONE);
			}
			if (message.getMsgBody() != null && message.getMsgBody().trim().length() > 0) {
				m_info.setText(message.getMsgBody());
			} else {
				m_info.setVisibility(View.GONE);
			}
		}
		if (listener != null) {
			// The position is stored as text in the tag and parsed back in onClick, so the handler
			// reports the position this view was last bound to, even after it is recycled for
			// another row.
			convertView.setTag(Integer.toString(position));
			convertView.setClickable(true);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int position = Integer.parseInt(v.getTag().toString());
					// The parent and id arguments are passed as null and 0, so listeners can rely
					// only on the view and the position.
					listener.onItemClick(null, v, position, 0);
				}
			});
		}
		return convertView;
	}

	

}
