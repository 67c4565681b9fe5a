package com.telvatix.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.telvatix.activity.R;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.preference.LanguagePreference;
import com.telvatix.preference.MBPreferenceManager;
import com.prirelin.serviceslibrary.feature.remotestart.BaseAccountInformation;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Common class shared by different activities 
 */	
public class MBraceCommon {
	
	private static final String ALPHA_NUMERIC_STRING = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	public static boolean searchDealer = false;
	protected static HtiLogger mLogger = new HtiLogger(MBraceCommon.class);


	/**
	 * To Get Current System Time
	 * @return String  - Returns system current time.
	 */
	public static String getTime()
	{
		Date d = new Date();
		final String DATE_FORMAT = "yy/MM/dd HH:mm:ss";
		// Uses the device default locale and time zone; the year has two digits.
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
		return sdf.format(d);
	}

	/**
	 * To check whether google play services is available or not.
	 * @return boolean  - Returns true or false.
	 */
	public static boolean isGooglePlayServicesAvailable(Context context) {
		return GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
	}

	/**
	 * To Get Encoded String .
	 * @param  encodeString - string value
	 * @return String  - Returns encoded string value.
	 */
	public static String getEncodedString(String encodeString)
	{
		String encodedString=null;
		try
		{
			// A null input or an encoding failure is caught and yields null; spaces are encoded as
			// '+'.
			encodedString = URLEncoder.encode(encodeString,"UTF-8");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return encodedString;
	}

	/**
	 * To Get Current System Time in milli seconds
	 * @return String  - Returns current system time in milli seconds.
	 */
	public static String getTimeInMilliSecs()
	{
		// Milliseconds since the epoch, as a decimal string.
		Long time=System.currentTimeMillis();
		return time.toString();
	}


	/**
	 * To Get Current System Time in the given format
	 * @param String format - date format.
	 * @return String  - Returns system time in the given format.
	 */
	public static String getTimeByFormat(String format)
	{
		Date d = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(d);
	}

	/**
	 * To Get contact number of mobile
	 * @param  context  - Context of caller
	 * @return String  - Returns contact number.
	 */
	public static String getMyPhoneNumber(Context context){
		String myMobileNo;
		MBPreferenceManager mPreferenceManager = MBPreferenceManager.getInstance();
		TelephonyManager  mTelephonyMgr;
		mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); 
		myMobileNo = mTelephonyMgr.getLine1Number();

		if (myMobileNo != null) {
			myMobileNo = mTelephonyMgr.getLine1Number();
		} else {
			myMobileNo = mPreferenceManager.getAlertPhoneNumber();
		}
		mLogger.info("PhoneNO MBraceCommon: "+myMobileNo);
		//to remove + sign in contact number
		myMobileNo = myMobileNo.replace("+", "");
		// 10 digit 
		if(myMobileNo.length()>10){
			int odigits = myMobileNo.length() - 10;  
			myMobileNo = myMobileNo.substring(odigits);
		}
		mLogger.info("PhoneNO MBraceCommon: "+myMobileNo);
		return myMobileNo;
	}



	/**
	 * To Get New Unique Tranaction ID
	 * @param none.
	 * @return String  - Returns new tranaction Id.
	 */

	public static String getTrasactionID()
	{
		// Ten characters drawn from the 36 uppercase letters and digits.
		int count=10;
		return randomAlphaNumeric(count);
	}

	/**
	 * To Get Alphanumeric String
	 * @param int count -count value.
	 * @return String  - Returns alphanumeric String .
	 */
	public static String randomAlphaNumeric(int count) {
		StringBuilder builder = new StringBuilder();
		// count must not be negative; 0 gives an empty string. Math.random() is always below 1, so
		// the index stays within 0 to 35.
		while (count-- != 0) {
			int character = (int)(Math.random()*ALPHA_NUMERIC_STRING.length());
			builder.append(ALPHA_NUMERIC_STRING.charAt(character));
		}
		return builder.toString();
	}

	/**
	 * To get stripped phone number- rmeoving '()-' symbols.
	 * @param String number - inputted phone number to be stripped.
	 * @return String  - Returns the stripped number.
	 */

	public static String getStrippedNumber(String number)
	{
		String strippedNumber = number;
		// Null or blank input is returned as given; otherwise every non-digit is dropped.
		if (number != null && number.trim().length() != 0) {
			strippedNumber = number.replaceAll("[^0-9]", "");
			mLogger.info(" stripped number: "+strippedNumber);
		}

		return strippedNumber;
	}

	
	/**
	 * To get the formated phone number - adding '()-' symbols.
	 * @param String number - inputted phone number.
	 * @return String  - Returns the formated phone number.
	 */
	public static String getFormattedNumber(String number)
	{
		int countryCodeOffset=0;
		if(number != null && number.trim().length() != 0){
			mLogger.info("number: "+number);
			number = MBraceCommon.getStrippedNumber(number);
			mLogger.info("number: "+number);

			// A leading 1 on a number of more than ten digits is taken as a country code and
			// skipped by setting countryCodeOffset to 1, so "15551234567" formats as "(555)
			// 123-4567".
			if((number.startsWith("1")) && number.length() > 10)
			{
				countryCodeOffset=1;
				String numberWithoutCountryCode=number.substring(countryCodeOffset);
				if(numberWithoutCountryCode.length()<3)
					return number;
			}
			// Fewer than three digits come back stripped of symbols but without brackets.
			if(number.trim().length()>2)
			{
				StringBuilder sb = new StringBuilder();

				sb = sb.append("(");
				sb = sb.append(number.substring(countryCodeOffset, countryCodeOffset + 3));
				sb = sb.append(") ");
				if(number.trim().length()>6)
				{
					sb = sb.append(number.substring(countryCodeOffset + 3, countryCodeOffset + 6));
					sb = sb.append("-");
					sb = sb.append(number.substring(countryCodeOffset + 6));
				}
				else
				{
					// Reached only for 3 to 6 digits, where countryCodeOffset is still 0, so the end index
					// stays inside the string; "12345" gives "(123) 45".
					sb = sb.append(number.substring(countryCodeOffset + 3, number.trim().length() + countryCodeOffset));
				}

				number = sb.toString();
			}
		}
		return number;

	}


	/**
	 * To place a call to the given number
	 * @param context - context of caller.
	 * @param String number - number to be called.
	 * @return boolean  - boolean status either true or false
	 */
	public static boolean makeCall(Context context,String number)
	{
		Intent mintent;
		if(number!=null && number.trim().length() != 0)
		{
			String uri="tel://";
			uri=uri.concat(number);

			mintent=new Intent(Intent.ACTION_CALL,Uri.parse(uri));
			// Needed when the context is not an Activity. ACTION_CALL places the call directly and
			// needs the CALL_PHONE permission.
			mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(mintent);
			return true;
		}
		else
			return false;
	}	

	/**
	 * To Get distance between two geographical locations in Miles.
	 * @param double srcLat - source location latitude.
	 * @param double srcLon - source location longitude.
	 * @param double destLat - destination location latitude.
	 * @param double destLon - destination location longitude.
	 * @return double  - distance between source and destination in Miles.
	 */
	// handle units && convert to miles 
	public static double distanceBetweenInMiles(double srcLat,double srcLon,double destLat,double destLon)
	{
		// The -1.0 from distanceBetween is multiplied by the factor too, so callers get the scaled
		// value back, not -1.0.
		double res=distanceBetween(srcLat, srcLon, destLat, destLon) * MBraceConstants.FACTOR_MILES;
		return res;
	}
	
	
	/**
	 * To Get distance between two geographical locations in Meters.
	 * @param double srcLat - source location latitude.
	 * @param double srcLon - source location longitude.
	 * @param double destLat - destination location latitude.
	 * @param double destLon - destination location longitude.
	 * @return double  - distance between source and destination in Meters.
	 */

	public static double distanceBetween(double srcLat,double srcLon,double destLat,double destLon)
	{
		float[] results = null;
		// A coordinate of exactly 0 is treated as unset, and any such value gives -1.0 instead of
		// a distance.
		if(srcLat!=0&&srcLon!=0&&destLat!=0&&destLon!=0)
		{
			results = new float[3];
			Location.distanceBetween(srcLat,srcLon, destLat,destLon, results);
			if(results!=null)
			{
				// The first slot holds the distance in meters; the other slots hold bearings.
				return results[0];
			}else
				return -1.0;
		}else
			return -1.0;
	}

	/**
	 * Get the default notification ringtone.
	 * @param context - context of caller.
	 * @return String  - default notification ringtone name.
	 */
	public static String defaultRingtoneName(Context context){
		Uri mRingtoneUri;
		Ringtone r;
		mRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		r = RingtoneManager.getRingtone(context, mRingtoneUri);
		String res = r.getTitle(context);
		mLogger.info("The default Notification ringtone is "+res);
		return res;
	}
	
	
	/**
	 * To check Network is available or not.
	 * @param context - context of caller.
	 * @return boolean  - returns true if Network is available.
	 */
	public static boolean isNetworkAvailable(Context context){
		boolean networkStatus=false;
		// A null context gives false instead of throwing.
		if(context!=null)
		{
			ConnectivityManager cm=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo=cm.getActiveNetworkInfo();
			if(netInfo!=null&&netInfo.isConnected())
				networkStatus=true;
		}
		return networkStatus;
	}
	
	/**
	 * To check whether GPS is enabled on the device or not.
	 * @param context - context of caller.
	 * @return boolean  - returns true if GPS is enabled on the device.
	 */
	public static boolean isGpsEnabled(Context context){
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean gpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		mLogger.debug("CHECKING GPS ENABLED STATE : "+gpsStatus);
		return gpsStatus;
	}
	
	/**
	 * To replace special characters (all but letters or digits) in the input string with spaces.
	 * @param mSearchAdd - input string to be checked.
	 * @return String  - replaced(with space) relevent set of input string.
	 */
	public static String checkSpecialChars(String mSearchAdd){

		mLogger.info("enter address b4 : " + mSearchAdd);
		// Each character outside ASCII letters and digits, accented letters included, becomes one
		// space, so the length is unchanged.
		String ss = mSearchAdd.replaceAll("[^a-zA-Z0-9]", " ");
		mLogger.info("enter address : " + ss);
		return ss;
	}

	/**
	 * To Create Account Information
	 * @return BaseAccountInformation  - Returns Account Information Instance.
	 */
	public static BaseAccountInformation createAccountInformation() {
		return new BaseAccountInformation(
				MBPreferenceManager.getInstance()
				.getAssetDetailDataInstance().getData()
				.getAccountID(),
				MBPreferenceManager.getInstance()
				.getAssetDetailDataInstance().getData().getVIN(),
				MBPreferenceManager.getInstance()
				.getAssetDetailDataInstance().getData()
				.getDeviceID());
	}
	
	/**
	 * To validate the email.
	 * @param String email - enterted email.
	 * @return boolean  - Returns True/False
	 */
	public static boolean validateEmail(String email) {
		final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		Pattern pattern;
		Matcher matcher;
		// email must not be null. The pattern requires a final label of at least two letters after
		// the last dot.
		if (email.length() == 0) {
			return false;
		}
		pattern = Pattern.compile(EMAIL_PATTERN);
		matcher = pattern.matcher(email);
		return matcher.matches();
	}
	
	/**
	 * To convert Celcious to Fahrenheit
	 * @param String centigrade- Input Celcious.
	 * @return String fahrenheit- String Fahrenheit
	 */
	public static String tempInFahrenheit(String centigrade)
	{
		String fahrenheit = "";
		
		mLogger.error("Centigrade: "+centigrade);
		int mCentigrade = 0;
		
		try{
			mCentigrade = Integer.parseInt(centigrade);
		}catch(NumberFormatException ne){
			return fahrenheit;
		}
		
		mLogger.error("Centigrade: "+mCentigrade);
		// For example "21" gives 69.8, which rounds to "70". Input that is not a whole number,
		// such as "21.5", returns "" from the catch above.
		float fahrenheitValue = mCentigrade * 9.0F / 5.0F + 32.0F;
		mLogger.error("fahrenheit : " + fahrenheitValue + " : " + Math.round(fahrenheitValue));
		fahrenheit = Integer.toString(Math.round(fahrenheitValue));
		return fahrenheit;
	}

	/**
	 * To update the language configured for phone with the language configured on device from Language settings.
	 * @param Context context - caller context.
	 * @param Configuration newConfig- presently configured value in configuration.
	 * @return boolean  - returns true if configuration was updated successfully.
	 */
	public static boolean updateLanguageConfiguration(Context context,Configuration newConfig){

		boolean configUpdationStatus=false;

		Resources resources = context.getResources();
		Configuration config;

		boolean enableFlag = resources.getBoolean(R.bool.enableSettings);
		if (!enableFlag )
			return configUpdationStatus;

		String lang = LanguagePreference.getLanguageName(context);

		if ("".equals(lang))
			return configUpdationStatus;
		// No change is made when the current locale already uses the stored language, and false is
		// returned.
		if (newConfig.locale.getLanguage().equals(lang))
			return configUpdationStatus;

		Locale locale = new Locale(lang);
		// This changes the process-wide default locale as well as the app resources.
		Locale.setDefault(locale);
		// Works on a copy so the caller's newConfig keeps its locale.
		config = new Configuration(newConfig);
		config.locale = locale;
		resources.updateConfiguration(config, resources.getDisplayMetrics());
		configUpdationStatus=true;

		return configUpdationStatus;
	}
	
	/**
	 * To check whether  account is NoTelematics.
	 * @return boolean  - returns true if the account is NoTelematics.
	 */
	public static boolean isNoTelematicsAccount() {
		String subscriberProduct = MBPreferenceManager.getInstance().getAssetDetailDataInstance().getData().getSubscriberProduct();
		// Compared without regard to case; a null product counts as not NoTelematics.
		boolean isNoTelematics = (subscriberProduct != null && subscriberProduct.equalsIgnoreCase("NO_TELEMATICS"));
		return isNoTelematics;
	}
}
