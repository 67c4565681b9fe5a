package com.prirelin.serviceslibrary.feature.messagecenter.selectivemessage;

import com.prirelin.serviceslibrary.base.ServiceResponse;

/**
 * Full content of one message. The error fields are those of MessageListResponse.
 */
public class SelectiveMessageResponse extends ServiceResponse {

  private String errorCode;
  private String errorDesc;
  private String messageId;
  private String messageSubject;
  private String messageBody;
  /**
   * An http(s) address opens in the browser; "" means the message is shown in the app.
   */
  private String messageUrl;
  /**
   * "Y" shows messageBody as HTML, anything else as plain text.
   */
  private String richText;

  public String getMessageId() {
    return messageId;
  }

  public String getMessageSubject() {
    return messageSubject;
  }

  public String getMessageBody() {
    return messageBody;
  }

  public String getMessageUrl() {
    return messageUrl;
  }

  public String getRichText() {
    return richText;
  }

  /**
   * Same error rule as MessageListResponse (fails only when both error fields are present and
   * errorCode is not exactly "0"). In addition messageUrl and richText must be present, since the
   * screen reads both on success; either may be an empty string.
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
    return status && messageUrl != null && richText != null;
  }
}
