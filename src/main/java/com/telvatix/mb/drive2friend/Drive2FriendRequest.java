/*
 * Builds the XML request body for sending a drive-to-friend invitation and returns it as one
 * string. The static generateRequest appends a fixed sequence of child elements inside a
 * driveToFriend root. It fills them from shared helpers (transaction id, timestamp, own phone
 * number), from the stored asset account id and from the caller's arguments. The private escapeXml
 * encodes the friend's number and the sender's name before they are inserted.
 */
package com.telvatix.mb.drive2friend;

import android.content.Context;

import com.telvatix.common.MBraceCommon;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.preference.MBPreferenceManager;

public class Drive2FriendRequest {
	
	 protected HtiLogger mLogger = new HtiLogger(Drive2FriendRequest.class);
	 
	 /**
	  * The account id is read through the preference singleton's asset detail data, so that data
	  * must already be loaded before this is called. Element order here is the order the body is
	  * sent in.
	  */
	 public static String generateRequest(Context context ,String mobilenumber,String senderName, boolean isNotificationRequired)
	 {
		  StringBuilder body = new StringBuilder();
		  
		  body.append("<driveToFriend>");
		  
		  body.append("<sourceName>");
		  body.append("MAPP");
		  body.append("</sourceName>");
		 
		  body.append("<transactionId>");
		  body.append(MBraceCommon.getTrasactionID());
		  body.append("</transactionId>");
		  
		  body.append("<timeStamp>");
		  body.append(MBraceCommon.getTimeByFormat("dd-MM-yyyy HH:mm:ss"));
		  body.append("</timeStamp>");
		  
		  body.append("<accountId>");
		  body.append(MBPreferenceManager.getInstance().getAssetDetailDataInstance().getData().getAccountID());
		  body.append("</accountId>");
		  
		  body.append("<friendMobileNumber>");
		  // Escaping keeps markup characters in caller text from breaking the element. For
		  // example, a name of Tom & Jo's becomes Tom &amp; Jo&apos;s. A null argument stays null,
		  // and StringBuilder appends it as the text "null".
		  body.append(escapeXml(mobilenumber));
		  body.append("</friendMobileNumber>");
		  
		  body.append("<mbraceUserName>");
		  body.append(escapeXml(senderName));
		  body.append("</mbraceUserName>");
		  
		  body.append("<mbraceUserEmailId>");
		  // The e-mail element is always sent empty.
		  body.append("</mbraceUserEmailId>");
		  
		  body.append("<mbraceUserMobileNumber>");
		  // The phone number is looked up twice: once for the null check and once for the value. A
		  // null result produces an empty element instead of the text "null".
		  body.append((MBraceCommon.getMyPhoneNumber(context)!= null) ?  MBraceCommon.getMyPhoneNumber(context) :"");
		  body.append("</mbraceUserMobileNumber>");
		  
		  body.append("<isNotificationRequired>");
		  // The boolean is written as the literal "true" or "false".
		  body.append(String.valueOf(isNotificationRequired));
		  body.append("</isNotificationRequired>");
		  
		  
		  body.append("<notificationType>");
		  body.append("SMS");
		  body.append("</notificationType>");
		  
		  body.append("</driveToFriend>");
		  
		  return body.toString();
		  
	 }

	 // Escapes XML special characters in user-supplied values; null is passed through unchanged.
	 private static String escapeXml(String value)
	 {
		  if (value == null) {
			  return null;
		  }
		  // Sized to the input, but escaping only grows it: "a&b" becomes "a&amp;b", 3 chars to 7.
		  StringBuilder escaped = new StringBuilder(value.length());
		  for (int i = 0; i < value.length(); i++) {
			  char c = value.charAt(i);
			  // Each of the five XML special characters maps to its predefined entity. Every other
			  // character, including non-ASCII, is copied as is.
			  switch (c) {
			  case '<':
				  escaped.append("&lt;");
				  break;
			  case '>':
				  escaped.append("&gt;");
				  break;
			  case '&':
				  escaped.append("&amp;");
				  break;
			  case '"':
				  escaped.append("&quot;");
				  break;
			  case '\'':
				  escaped.append("&apos;");
				  break;
			  default:
				  escaped.append(c);
				  break;
			  }
		  }
		  return escaped.toString();
	 }
}
