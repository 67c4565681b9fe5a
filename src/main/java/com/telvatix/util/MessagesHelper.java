/*
 * Persists the message-center list as one preference entry. getMessagesList reads it back through
 * a Gson type token. setMessagesList writes only non-empty lists. deleteMessage reads the list,
 * removes the first item whose id matches ignoring case, and writes the result back.
 */
package com.telvatix.util;

import com.google.gson.reflect.TypeToken;
import com.telvatix.preference.MBUSAPreference;
import com.prirelin.serviceslibrary.feature.messagecenter.messageslist.MessageListResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MessagesHelper {
    private static final String KEY_MESSAGES_LIST = "key_messages_list";

    private MessagesHelper(){}

    public static ArrayList<MessageListResponse.MessageRspItem> getMessagesList() {

        // The anonymous TypeToken subclass captures the full generic type, so the stored data is
        // read as a list of MessageRspItem.
        Type messageRspItemType = new TypeToken<ArrayList<MessageListResponse.MessageRspItem>>() {}.getType();
        ArrayList<MessageListResponse.MessageRspItem> messageRspItemList = MBUSAPreference.getArrayList(KEY_MESSAGES_LIST, messageRspItemType);

        return messageRspItemList;
    }

    public static void setMessagesList(ArrayList<MessageListResponse.MessageRspItem> messageList) {

        // A null or empty list leaves the stored list untouched, so this cannot clear it; only
        // deleteMessage can shrink it to empty.
        if (messageList != null && messageList.size() > 0)
            MBUSAPreference.setArrayList(KEY_MESSAGES_LIST, messageList);
    }

    public static void deleteMessage(String messageId) {

        // A null id becomes "", which matches only items whose id is the empty string.
        if (messageId == null)
            messageId = "";

        ArrayList<MessageListResponse.MessageRspItem> messageList = getMessagesList();
        if (messageList != null && messageList.size() > 0) {
            for (MessageListResponse.MessageRspItem messageRspItem : messageList) {
                String msgId = messageRspItem.getMsgId();

                if ((msgId != null) && (msgId.equalsIgnoreCase(messageId))) {
                    // Breaking right after the removal stops the for-each before its iterator is
                    // used again, which would otherwise throw ConcurrentModificationException; it
                    // also means only the first match is removed.
                    messageList.remove(messageRspItem);
                    break;
                }
            }
            // Stored even when now empty, so a deleted last message is not kept.
            MBUSAPreference.setArrayList(KEY_MESSAGES_LIST, messageList);
        }
    }

}
