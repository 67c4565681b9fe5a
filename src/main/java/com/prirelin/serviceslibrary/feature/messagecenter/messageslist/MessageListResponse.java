/*
 * Models a message-list reply made of an account id, an error code and description, total and new
 * message counts held as strings, and two item lists of different shapes. The top-level fields
 * have getters but no setters, so they are filled from outside this class. validateResponse judges
 * the reply from the error pair alone.
 */
package com.prirelin.serviceslibrary.feature.messagecenter.messageslist;

import com.prirelin.serviceslibrary.base.ServiceResponse;

import java.util.ArrayList;

public class MessageListResponse  extends ServiceResponse {

  private String accountId;
  private String errorDesc;
  private String errorCode;
  /**
   * Both counts stay strings; nothing here parses them, so callers must handle null or non-numeric
   * values themselves.
   */
  private String totalMsgCount;
  private String newMsgCount;
  private ArrayList<MessageRspItem>  messageListRspItems;
  private ArrayList<MessageListItem> messageListItems;


  public String getAccountId() {
    return accountId;
  }

  public String getErrorDesc() {
    return errorDesc;
  }

  public String getErrorCode() {
    return errorCode;
  }

  public ArrayList<MessageListItem> getMessageListItems() {
    return messageListItems;
  }

  /**
   * Returns the MessageRspItem list, not the MessageListItem list that getMessageListItems
   * returns; either may be null because neither is initialised.
   */
  public ArrayList<MessageRspItem> getMessagesList() {
    return messageListRspItems;
  }


  public String getTotalMsgCount(){
    return totalMsgCount;
  }

  public String getNewMsgCount() {
    return newMsgCount;
  }


  /**
   * Valid when errorDesc or errorCode is missing, and otherwise only when errorCode is exactly
   * "0". For example code "0" with any description passes, code "5" with description "x" fails,
   * and code "5" with a null description passes because the else branch applies.
   */
  @Override
  public boolean validateResponse() {
    boolean status = false;
    if (errorDesc != null && errorCode != null) {
      if (errorCode.equals("0")) {
        status = true;
      }
    } else {
      status = true;
    }
    return status;
  }


  /**
   * Read-only entry whose eleven string fields, including campaignVinMsgId and badge declared
   * among the getters, have getters and no setters.
   */
  public static class MessageListItem{

    private String accountId;
    private String createdDate;
    private String richText;
    private String messageUrl;
    private String subject;
    private String messageRead;
    private String messageBody;
    private String messageDelete;
    private String uuid;

    public String getSubject() {
      return subject;
    }

    public String getAccountId() {
      return accountId;
    }

    public String getCreatedDate() {
      return createdDate;
    }

    public String getRichText() {
      return richText;
    }

    public String getCampaignVinMsgId() {
      return campaignVinMsgId;
    }

    private String campaignVinMsgId;

    public String getMessageUrl() {
      return messageUrl;
    }

    public String getBadge() {
      return badge;
    }

    private String badge;

    public String getMessageRead() {
      return messageRead;
    }

    public String getMessageBody() {
      return messageBody;
    }

    public String getMessageDelete() {
      return messageDelete;
    }

    public String getUuid() {
      return uuid;
    }

  }

  /**
   * Entry shape with paired getters and setters, so unlike MessageListItem it can be built or
   * changed in code.
   */
  public static class MessageRspItem{
    private String msgId;
    private String msgSubject;
    private String msgBody;
    private String msgRead;
    private String richText;
    private String badge;

    public String getMsgId() {
      return msgId;
    }

    public String getMsgSubject() {
      return msgSubject;
    }

    public String getMsgBody() {
      return msgBody;
    }

    public String getMsgRead() {
      return msgRead;
    }

    public String getRichText() {
      return richText;
    }

    public String getBadge() {
      return badge;
    }

    public void setMsgId(String msgId) {
      this.msgId = msgId;
    }

    public void setMsgSubject(String msgSubject) {
      this.msgSubject = msgSubject;
    }

    public void setMsgBody(String msgBody) {
      this.msgBody = msgBody;
    }

    public void setMsgRead(String msgRead) {
      this.msgRead = msgRead;
    }

    public void setRichText(String richText) {
      this.richText = richText;
    }

    public void setBadge(String badge) {
      this.badge = badge;
    }
  }






}
