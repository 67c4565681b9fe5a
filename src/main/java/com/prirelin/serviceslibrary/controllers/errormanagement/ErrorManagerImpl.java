/*
 * Turns a raw server error body into a SecurityExceptionModel by reading the JSON ErrorCode field
 * and asking the injected ErrorManager for its description.
 */
package com.prirelin.serviceslibrary.controllers.errormanagement;

import android.content.Context;

import com.prirelin.serviceslibrary.models.SecurityExceptionModel;

import org.json.JSONObject;

public class ErrorManagerImpl
{
  private static final String TAG = ErrorManagerImpl.class.getCanonicalName();
  private ErrorManager errorManager;

  public ErrorManagerImpl(ErrorManager errManager)
  {
    this.errorManager = errManager;
  }

  public SecurityExceptionModel executeGetResponseDescription(Context context, String rawResponse) {
      SecurityExceptionModel result = new SecurityExceptionModel();
      int errorCode = getErrorCode(rawResponse);
      result.setErrorCode(errorCode);
      result.setErrorDescription(this.errorManager.getResponseDescription(context, errorCode));
    return result;
  }

  /**
   * Returns 0 when the body is not a JSON object, lacks ErrorCode, or has a blank or non-integer
   * value, since optString gives an empty string for a missing key and the catch covers parse
   * failures; {"ErrorCode":"4230004"} gives 4230004.
   */
  private int getErrorCode(String rawResponse) {
      JSONObject jsonObject;

      try {
          jsonObject = new JSONObject(rawResponse);
          String returnCodeStr = jsonObject.optString("ErrorCode");

          if (returnCodeStr != null && returnCodeStr.trim().length() > 0) {
              return Integer.valueOf(returnCodeStr);
          }

      } catch (Exception e) {
          e.printStackTrace();
      }

      return 0;
  }

}
