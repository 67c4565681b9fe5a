/*
 * Maps a numeric error code read from a server error body to a localized message from the
 * library's string resources. The case labels group the codes into a few messages, with most
 * groups sharing request_unsuccess.
 */
package com.prirelin.serviceslibrary.controllers;

import android.content.Context;

import com.prirelin.serviceslibrary.R;
import com.prirelin.serviceslibrary.controllers.errormanagement.ErrorManager;

public class ServiceErrorController implements ErrorManager
{
  @Override
  public String getResponseDescription(Context context, int errorCode)
  {
    String str;
    // Several separate case groups return the same request_unsuccess string; moving a code between
    // labels only changes which resource string is returned.
    switch (errorCode)
	{
	case 4130001:
	case 4130002:
	case 4130003:
	case 4130004:
	case 4130005:	
		str = context.getResources().getString(R.string.request_unsuccess);
		break;
	case 4230001:
		str = context.getResources().getString(R.string.invalid_user);
		break;
	case 4230002:
	case 4230005:
		str = context.getResources().getString(R.string.certificate_expired);
		break;
	case 4230003:
	case 4230006:
		str = context.getResources().getString(R.string.request_unsuccess);
		break;
	case 4230004:
		str = context.getResources().getString(R.string.session_expired);
		break;
	case 4230007:
		str = context.getResources().getString(R.string.certificate_mismatch);
		break;
	case 4330001:
	case 4330002:
	case 4330003:
		str = context.getResources().getString(R.string.request_unsuccess);
		break;
	case 4330004:
		str = context.getResources().getString(R.string.rate_limit);
		break;
	case 4330005:
		str = context.getResources().getString(R.string.quota_exceed);
		break;
	case 4330006:
	case 4330007:
	case 4330008:
	case 4330009:
	case 4330010:
	case 4330011:
	case 4330012:
	case 4330013:
	case 4330014:
	case 4330015:
	case 4330016:
	case 4330017:
		str = context.getResources().getString(R.string.request_unsuccess);
		break;
	case 5130001:
	case 5130002:
	case 5230001:
	case 5330001:
	case 6130001:
	case 6330001:
		str = context.getResources().getString(R.string.request_unsuccess);
		break;
	// Any code not listed falls here, including the 0 that ErrorManagerImpl returns when no code
	// can be read.
	default:
     		str = context.getResources().getString(R.string.connection_unavailable);
      		break;
    }

    return str;
  }
}
