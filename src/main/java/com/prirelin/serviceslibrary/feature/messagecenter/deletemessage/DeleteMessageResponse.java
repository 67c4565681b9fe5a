package com.prirelin.serviceslibrary.feature.messagecenter.deletemessage;

import com.prirelin.serviceslibrary.base.ServiceResponse;

/**
 * Reply to a message delete. It carries the same error fields as MessageListResponse, and screens
 * read only the outcome.
 */
public class DeleteMessageResponse extends ServiceResponse {

  private String errorCode;
  private String errorDesc;

  /**
   * Same rule as MessageListResponse: fails only when both error fields are present and errorCode
   * is not exactly "0".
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
}
