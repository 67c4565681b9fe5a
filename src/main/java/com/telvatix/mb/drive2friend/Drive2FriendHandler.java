package com.telvatix.mb.drive2friend;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the reply to the driveToFriend request:
 * <pre>
 * &lt;driveToFriendResponse&gt;
 *   &lt;responseCode&gt;00&lt;/responseCode&gt;
 *   &lt;responseDescription&gt;...&lt;/responseDescription&gt;
 * &lt;/driveToFriendResponse&gt;
 * </pre>
 * Only responseCode is read; the app does not use the description. Without a responseCode
 * element the code stays "", i.e. not success.
 */
public class Drive2FriendHandler extends DefaultHandler {

    private static final String RESPONSE_CODE = "responseCode";

    private final Drive2FriendResponseData mResponseData = new Drive2FriendResponseData();
    private final StringBuilder mText = new StringBuilder();

    public Drive2FriendResponseData getResponseData() {
        return mResponseData;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        mText.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        mText.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // Without namespace processing the parser may report the name only as qName.
        String name = (localName != null && localName.length() > 0) ? localName : qName;
        if (RESPONSE_CODE.equals(name)) {
            mResponseData.setResponseCode(mText.toString().trim());
        }
        mText.setLength(0);
    }
}
