package com.prirelin.serviceslibrary.controllers.errormanagement;

import android.content.Context;

/**
 * Maps a server error code to the text shown to the user. ErrorManagerImpl calls it.
 */
public interface ErrorManager
{
  String getResponseDescription(Context context, int errorCode);
}
