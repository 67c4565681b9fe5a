/*
 * Lets the user edit a curfew window (start date, end date, start time and end time) plus an alert
 * phone number, and stores it as UTC timestamps. Stored UTC session values are converted to local
 * time, split into date and time, and shown as display strings. Tapping a field copies its text
 * into the shared static year, month, day, hour and minute fields, raises one click flag and opens
 * a picker dialog; the dialog presets its wheels from those statics, writes the choice back and
 * calls updateComponent to fill the flagged field. Save runs validate, converts the display
 * strings back to request formats, joins them into local timestamps, converts them to UTC and
 * stores them.
 */
package com.telvatix.feature.curfewMinder;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.telvatix.activity.R;
import com.telvatix.baseClasses.BaseFragment;
import com.telvatix.common.MBraceCommon;
import com.telvatix.common.SessionClass;
import com.telvatix.common.phoneNumberFormat.UsPhoneNumberFormatter;
import com.telvatix.mb.numberpicker.StringPicker;
import com.telvatix.mb.util.AnalyticsTracker;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.preference.MBPreferenceManager;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The picker dialogs are static nested classes with no reference to the fragment instance, so the
 * working date, time, click flags and field references they share with it are kept in static
 * fields.
 */
@TargetApi(11)
public class CurfewMinderSettingFragment extends BaseFragment {	
	private static final HtiLogger mLogger=new HtiLogger(CurfewMinderSettingFragment.class);
	/**
	 * Read only in setContentLayout, to prefill the alert phone number.
	 */
	private MBPreferenceManager mPreferenceManager=MBPreferenceManager.getInstance();	
	/**
	 * Working date and time shared with the pickers. They are seeded from the clock in
	 * setContentLayout, overwritten from a field's text before a picker opens, and written by the
	 * picker on confirm. sMonth is zero-based as Calendar uses it, and sHour runs 0–23.
	 */
	private static int sYear;
	private static int sMonth;
	private static int sDate;
	private static int sHour;
	private static int sMinute;
	/**
	 * Holds "AM" or "PM"; the time dialogs recompute it from sHour before setting their AM/PM
	 * wheel.
	 */
	private static String sAmPm;
	private View mView;	
	
	/**
	 * Each field click clears all flags and sets its own before opening a picker, and
	 * updateComponent clears all of them, so at most one is true while a dialog is open.
	 */
	private static boolean isStartDateClicked=false;
	private static boolean isEndDateClicked=false;
	private static boolean isStartTimeClicked=false;
	private static boolean isEndTimeClicked=false;
	
	/**
	 * Static so that the static updateComponent, called from the dialogs, can write into the
	 * fields; onDestroyView sets them back to null.
	 */
	private static EditText sEditStartDate;
	private static EditText sEditEndDate;
	private static EditText sEditStartTime;
	private static EditText sEditEndTime;
	private EditText mEditPhoneNo;
	private Button mSaveBtn;
	private Button mCancelBtn;
	
	/**
	 * The pickers write these in unpadded forms, but saveStartEndDateSettings reassigns all four
	 * from the field text before building the timestamps.
	 */
	private static String sServiceStartDate;
	private static String sServiceEndDate;
	private static String sServiceStartTime;
	private static String sServiceEndTime;
	
	/**
	 * Local timestamps in the form yyyy-MM-dd'T'HH:mm:ss, built on save and then passed to toUTC.
	 */
	private static String sServiceStartTimeStamp;
	private static String sServiceEndTimeStamp;
	
	private static int s24HourFormat;	
	
	/**
	 * Each label begins with a newline, so every missing field appears on its own line in the
	 * validation message.
	 */
	private static final String START_DATE_FIELD = "\nStart Date";
	private static final String END_DATE_FIELD = "\nEnd Date";
	private static final String START_TIME_FIELD = "\nStart Time";
	private static final String END_TIME_FIELD = "\nEnd Time";
	private static final String PHONE_NUMBER_FIELD = "\nPhone Number";

	/**
	 * End date and time in request form (yyyy-MM-dd and HH:mm:ss), recomputed from the field text
	 * on every validate call.
	 */
	private String mDisplayEndTime;
	private String mDisplayEndDate;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The view is inflated without attaching it to the container; the framework attaches the
		// returned view.
		mView = inflater.inflate(R.layout.curfew_minder_setting, container, false);
		setContentLayout(mView);		
		// Reports a screen view each time the view is created, not once per fragment.
		AnalyticsTracker.getInstance(getActivity()).sendView(getString(R.string.view_curfew_minder_setings));
		return mView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the static field references so they do not hold views from a layout that has been
		// torn down.
		sEditStartDate = null;
		sEditEndDate = null;
		sEditStartTime = null;
		sEditEndTime = null;
	}
	
	/**
	 * To set the contents of the screen.
	 * @param v A view.
	 */
	private void setContentLayout(View v) {
		// Clock values are the defaults a picker opens at when its field is empty, because
		// assignDate and extractTime leave the statics alone for empty text.
		final Calendar c = Calendar.getInstance();
		sYear = c.get(Calendar.YEAR);
		sMonth = c.get(Calendar.MONTH);
		sDate = c.get(Calendar.DAY_OF_MONTH);
		sHour = c.get(Calendar.HOUR_OF_DAY);
		sMinute = c.get(Calendar.MINUTE);
		
		// Derived from the 24-hour value, e.g. hour 12 through 23 gives "PM".
		sAmPm = "AM";
		if(sHour >= 12)
			sAmPm = "PM";
		
		sEditStartDate = (EditText) v.findViewById(R.id.curfew_minder_start_date);
		sEditEndDate = (EditText) v.findViewById(R.id.curfew_minder_end_date);
		sEditStartTime = (EditText) v.findViewById(R.id.curfew_minder_start_time);
		sEditEndTime = (EditText) v.findViewById(R.id.curfew_minder_end_time);
		mSaveBtn = (Button)v.findViewById(R.id.btn_curfew_minder_setting_save);
		mCancelBtn = (Button)v.findViewById(R.id.btn_curfew_minder_setting_cancel);
		mEditPhoneNo = (EditText) v.findViewById(R.id.curfew_minder_phone_edit);

		// One listener serves all six controls and dispatches on the view id.
		sEditStartDate.setOnClickListener(clickListener);
		sEditEndDate.setOnClickListener(clickListener);
		sEditStartTime.setOnClickListener(clickListener);
		sEditEndTime.setOnClickListener(clickListener);
		mSaveBtn.setOnClickListener(clickListener);
		mCancelBtn.setOnClickListener(clickListener);

		// Session values are UTC timestamps. getDate and getTime convert each to local time and
		// take its date or time part, and the display formats then turn these into forms such as
		// "Fri 06/06/2014" or "05:10 PM". A null session value ends as an empty field.
		sEditEndDate.setText(displayDateFormat(getDate(SessionClass.CurfewMinder.getEndDate())));
		sEditStartDate.setText(displayDateFormat(getDate(SessionClass.CurfewMinder.getStartDate())));
		sEditEndTime.setText(displayTimeFormat(getTime(SessionClass.CurfewMinder.getEndDate())));
		sEditStartTime.setText(displayTimeFormat(getTime(SessionClass.CurfewMinder.getStartDate())));
		// Any stored value that is not exactly 10 characters long is shown as an empty field.
		String phone=mPreferenceManager.getAlertPhoneNumber();
		if(phone==null||phone.length()!=10)
			phone="";
		
		// The formatter is attached before setText, so as a TextWatcher it also receives the
		// initial number.
		final WeakReference<EditText> weakEditText = new WeakReference<EditText>(mEditPhoneNo);
		mEditPhoneNo.addTextChangedListener(new UsPhoneNumberFormatter(weakEditText));
		mEditPhoneNo.setText(phone);
	}
	
	/**
	 * To extract the minutes and hours from the time string.
	 * @param mtime Defines the time string.
	 */
	private void extractTime(String mtime){
		
		// Null or blank text leaves sHour and sMinute unchanged, so the picker opens at the last
		// or clock values. Otherwise "hh:mm aaa" is parsed, e.g. "05:10 PM" gives HOUR_OF_DAY 17
		// and MINUTE 10. If parsing fails, mCal still holds the current time, so the clock's hour
		// and minute are taken.
		if(mtime!=null&&mtime.trim().length()!=0){
			final SimpleDateFormat originalFormat=new SimpleDateFormat("hh:mm aaa",Locale.ENGLISH);
			final Calendar mCal = Calendar.getInstance();
			
			try {
				mCal.setTime(originalFormat.parse(mtime));
				
			} catch (ParseException e1) {	
				e1.printStackTrace();
			}
			sMinute = mCal.get(Calendar.MINUTE);
			sHour = mCal.get(Calendar.HOUR_OF_DAY);
		}
	}
	
	/**
	 * Handles clicks on the date and time fields, which open the matching picker dialogs,
	 * and on the save and cancel buttons.
	 * Save validates and stores the entered settings.
	 * Cancel closes the curfew minder configuration fragment.
	 */
	private final View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			isStartDateClicked=isEndDateClicked=isStartTimeClicked=isEndTimeClicked=false;
			switch(v.getId()) {
			case R.id.curfew_minder_start_date:
				isStartDateClicked=true;				
				// An empty field skips assignDate, so the date picker opens at whatever sYear,
				// sMonth and sDate already hold.
				if(sEditStartDate.getText().toString().length()>0)
					assignDate(sEditStartDate.getText().toString());
				DatePickDialog startDateDialog=new DatePickDialog();
				// Both date fields use the same dialog tag; which field receives the result is
				// decided by the click flag, not the tag.
				startDateDialog.show(getFragmentManager(), "datePicker");
				break;
				
			case R.id.curfew_minder_start_time:
				isStartTimeClicked=true;				
				extractTime(sEditStartTime.getText().toString());	
				mLogger.info("min hours start time"+sMinute+" : "+sHour);
				DialogFragment startCustomTimePickerDialog;
				// Chooses the dialog built on the platform NumberPicker or the one built on the
				// app's own picker classes.
				if(isBelowHoneycomb())
					startCustomTimePickerDialog=new CustomTimePickDialogEclair();
				else
					startCustomTimePickerDialog=new CustomTimePickDialogHoneyComb();
				startCustomTimePickerDialog.show(getFragmentManager(), "customStartTimePicker");	
				break;
				
			case R.id.curfew_minder_end_date:
				isEndDateClicked=true;
				if(sEditEndDate.getText().toString().length()>0)
					assignDate(sEditEndDate.getText().toString());
				DatePickDialog endDateDialog=new DatePickDialog();
				endDateDialog.show(getFragmentManager(), "datePicker");
				break;
				
			case R.id.curfew_minder_end_time:
				isEndTimeClicked=true;				
				extractTime(sEditEndTime.getText().toString());	
				DialogFragment endCustomTimePickerDialog;
				if(isBelowHoneycomb())
					endCustomTimePickerDialog=new CustomTimePickDialogEclair();
				else
					endCustomTimePickerDialog=new CustomTimePickDialogHoneyComb();
				endCustomTimePickerDialog.show(getFragmentManager(), "customEndTimePicker");
				break;
				
			case R.id.btn_curfew_minder_setting_save:
				AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_curfewminder_settings),
						 getString(R.string.action_button_press),
						 getString(R.string.label_savechanges));
				// On failure validate shows its own message dialog, so nothing more is done here.
				if(validate())
					saveStartEndDateSettings(v);
				break;
				
			case R.id.btn_curfew_minder_setting_cancel:
				AnalyticsTracker.getInstance(getActivity()).sendEvent(getString(R.string.category_curfewminder_settings),
						 getString(R.string.action_button_press),
						 getString(R.string.label_cancel));
				// Leaves the screen without saving; field edits are not kept.
				removeFragment();
				break;
			}
		}		
	};

	/**
	 * To create a fragment for the dialog box for date picker.
	 */
	public static class DatePickDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener {	
	
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Opens at the shared statics; sMonth is passed zero-based, as DatePickerDialog
			// expects.
			return new DatePickerDialog(getActivity(), this,	sYear, sMonth, sDate);
		}
		
	    @Override
	    public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
			mLogger.info("the date picker arguments passed for year , month and day is "+year+" "+monthOfYear+" "+dayOfMonth);
			sYear=year;
			sMonth=monthOfYear;
			sDate=dayOfMonth;
			
			// The month is shifted to 1-based but nothing is zero-padded, e.g. month index 2 and
			// day 5 give "<year>-3-5".
			if(isStartDateClicked)
				sServiceStartDate=sYear+"-"+(sMonth+1)+"-"+sDate;
			else if(isEndDateClicked)
				sServiceEndDate=sYear+"-"+(sMonth+1)+"-"+sDate;	

			// Writes the padded date into the flagged field and then clears every flag.
			updateComponent();
			mLogger.info("year : " + year);
			mLogger.info("monthOfYear : " + monthOfYear);
			mLogger.info("dayOfMonth : " + dayOfMonth);
	    }
	}
	
	/**
	 * To assign the extracted date from a given date string.
	 * @param mtime A date string.
	 */
	public static void assignDate(String mtime){
		// Parses the display form produced by displayDateFormat. On a ParseException the three
		// statics keep their earlier values.
		final SimpleDateFormat originalFormat=new SimpleDateFormat("EEE MM/dd/yyyy",Locale.ENGLISH);
		
		try {
			Date date = originalFormat.parse(mtime);		 
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			
			sYear = cal.get(Calendar.YEAR);
			sMonth = cal.get(Calendar.MONTH);
			sDate = cal.get(Calendar.DAY_OF_MONTH);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
		
	/**
	 * Time picker dialog built on the platform number pickers.
	 */
	public static class CustomTimePickDialogHoneyComb extends DialogFragment {
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			
			// Inflated with the application context and no parent; the dialog shows the returned
			// view.
			final ViewGroup view = (ViewGroup) LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.customtimepicker, null, false);
			final NumberPicker minsNumberPicker = (NumberPicker)view.findViewById(R.id.customnumberpicker_mins);
			// The minutes wheel works on indexes 0..length-1 and shows the array strings; setValue
			// below uses the index returned by updatedMinute.
			final String[] minutes = getResources().getStringArray(R.array.curfew_minder_minutes_array);
			minsNumberPicker.setMinValue(0);
			minsNumberPicker.setMaxValue(minutes.length-1);
			minsNumberPicker.setDisplayedValues(minutes);	
			// updatedMinute can also advance sHour when minutes exceed 45, so it must run before
			// the hour wheel is set from sHour below.
			int minValueToSet=updatedMinute(sMinute);
			
			mLogger.info("The value of the current minute is "+sMinute);
			mLogger.info("The value of the formatted minute is "+minValueToSet);
			minsNumberPicker.setValue(minValueToSet);	
			
			final NumberPicker hrsNumberPicker = (NumberPicker)view.findViewById(R.id.customnumberpicker_hrs);
			final String[] hours = getResources().getStringArray(R.array.curfew_minder_hours_array);
			 // Hours wheel values 1–12, shown through the hours array.
			 hrsNumberPicker.setMinValue(1);
			 hrsNumberPicker.setMaxValue(12);
			 hrsNumberPicker.setWrapSelectorWheel(true);
			 hrsNumberPicker.setDisplayedValues(hours);
			 
			 mLogger.info("The value of the current hour is "+sHour);
			// Maps 24-hour to 12-hour: 0 becomes 12 AM, 12 stays 12 PM, and 17 becomes 5 PM.
			if (sHour >= 12) {
				 hrsNumberPicker.setValue(sHour > 12 ? sHour-12 : sHour);				 
				sAmPm = "PM";
			} else {
				sAmPm = "AM";
				 hrsNumberPicker.setValue(sHour == 0 ? 12 : sHour);
			}
			final NumberPicker ampmNumberPicker = (NumberPicker)view.findViewById(R.id.customnumberpicker_am_pm);
			final String[] ampm = getResources().getStringArray(R.array.curfew_minder_am_pm_array);
			ampmNumberPicker.setMinValue(0);
			ampmNumberPicker.setMaxValue(ampm.length-1);
			ampmNumberPicker.setDisplayedValues(ampm);
			// Wheel index 0 is AM and 1 is PM, matching the order this code assumes for the am/pm
			// array.
			if(sAmPm.equalsIgnoreCase("AM"))
				ampmNumberPicker.setValue(0);
			else ampmNumberPicker.setValue(1);
			
            Button b = (Button) view.findViewById(R.id.customnumberpicker_button);
            b.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {               
                	// Converts back to 24-hour: PM adds 12 except at 12, and 12 AM becomes 0. For
                	// example, 5 PM gives 17, 12 PM stays 12, and 12 AM gives 0 and "00".
                	int ampmValue=ampmNumberPicker.getValue();
                	sAmPm=ampm[ampmValue];
                	sHour = hrsNumberPicker.getValue();               	
               
               	if(sAmPm.equalsIgnoreCase("PM")&&sHour!=12){
                		sHour=sHour+12;
                	}
               	
               	String hourString = Integer.toString(sHour);  
                   if(sHour == 12 && sAmPm.equalsIgnoreCase("AM")) {
                	   hourString = "00";
                	   sHour = 0;
                   }                 
                   int minValue = minsNumberPicker.getValue();
                   // The minute is parsed from the displayed string, so each minutes array entry
                   // must be an integer or parseInt throws.
                   sMinute=Integer.parseInt(minutes[minValue]);                 	
                	
                	String minString = Integer.toString(sMinute); 
                	// Only a zero minute is padded, e.g. hour 9 and minute 0 give "9:00:00" and
                	// minute 15 gives "9:15:00".
                	if(sMinute == 0){                		
                			minString = "00";                		
                	}                

                      if(isStartTimeClicked) { 
                    	sServiceStartTime = String.format("%s:%s:00", hourString, minString);  
                    	mLogger.info("The value of the formatted start time is "+sServiceStartTime);
                      } else if(isEndTimeClicked)  {
                    	sServiceEndTime = String.format("%s:%s:00", hourString, minString);       
                    	mLogger.info("The value of the formatted end time is "+sServiceEndTime);
                      }
                   
                  // The field text comes from sHour and sMinute through formattedTime, so those
                  // must be updated before this call; the flags are cleared inside it.
                  updateComponent();
                  dismiss();
                }
            });
			return view;		
		}
	}
	
	/**
	 * Time picker dialog built on the app's own number pickers, used below Honeycomb.
	 */
	public static class CustomTimePickDialogEclair extends DialogFragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Unlike the other dialog, this one inflates with the container as parent but still
			// does not attach.
			final ViewGroup view = (ViewGroup) LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.customtimepicker, container,false);
			
			final StringPicker minsNumberPicker = (StringPicker)view.findViewById(R.id.customnumberpicker_mins);
			final String[] minutes=getResources().getStringArray(R.array.curfew_minder_minutes_array);
			minsNumberPicker.setRange(0,3,minutes);
			final  com.telvatix.mb.numberpicker.NumberPicker hrsNumberPicker = (com.telvatix.mb.numberpicker.NumberPicker)view.findViewById(R.id.customnumberpicker_hrs);
			final String[] hours=getResources().getStringArray(R.array.curfew_minder_hours_array);
			hrsNumberPicker.setRange(1, 12, hours);

	        // Runs before the hour wheel is preset, because rounding past 45 minutes moves sHour
	        // forward.
	        int minValueToSet=updatedMinute(sMinute);
	        
	        mLogger.info("The value of the current minute is "+sMinute);
	        mLogger.info("The value of the fomatted minute is "+minValueToSet);
	        
	        final StringPicker ampmNumberPicker = (StringPicker)view.findViewById(R.id.customnumberpicker_am_pm);
			final String[] ampm=getResources().getStringArray(R.array.curfew_minder_am_pm_array);			
			ampmNumberPicker.setRange(0,1,ampm);
	        
			minsNumberPicker.setCurrent(minValueToSet);
			
			// Same 24-hour to 12-hour mapping as the platform dialog, e.g. sHour 0 shows 12 with
			// AM.
			if (sHour >= 12) {
				hrsNumberPicker.setCurrent(sHour > 12 ? sHour-12 : sHour);
				sAmPm = "PM";
			} else {
				sAmPm = "AM";
				hrsNumberPicker.setCurrent(sHour == 0 ? 12 : sHour);
			}
			
			if(sAmPm.equalsIgnoreCase("AM"))
				ampmNumberPicker.setCurrent(0);
			else ampmNumberPicker.setCurrent(1);

			Button b = (Button) view.findViewById(R.id.customnumberpicker_button);
			b.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The am/pm picker returns its displayed string, which is compared to "PM" and
					// "AM" ignoring case.
					String ampmValue = ampmNumberPicker.getCurrent();
					sAmPm = ampmValue;
					sHour = hrsNumberPicker.getCurrent();
					
					// Same 12-hour to 24-hour conversion: PM adds 12 except at 12, and 12 AM
					// becomes 0.
					if(sAmPm.equalsIgnoreCase("PM")&&sHour!=12){
						mLogger.info("hour...........343453434534................. "+sHour);
						sHour=sHour+12;
					}
					
					if(sHour == 12 && sAmPm.equalsIgnoreCase("AM")) {
						sHour = 0;
					}
					
					String hourString = Integer.toString(sHour);
					String hourFormatString =Integer.toString(s24HourFormat);
					if(sHour == 0)
						hourString = "00";
					
					// The minutes picker returns its displayed string, parsed here, so non-numeric
					// entries throw NumberFormatException.
					int minValue=Integer.parseInt(minsNumberPicker.getCurrent());
					sMinute=minValue;
					String minString = Integer.toString(sMinute);
					
					if(sMinute == 0)						
						minString = "00";
					
					if(isStartTimeClicked){					
						sServiceStartTime = String.format("%s:%s:00", hourFormatString,minString);
						mLogger.info("The value of the formatted start time is "+sServiceStartTime);
					}
					else if(isEndTimeClicked){
						sServiceEndTime = String.format("%s:%s", hourFormatString,minString);
						mLogger.info("The value of the formatted end time is "+sServiceEndTime);
					}
					// updateComponent fills the field from sHour and sMinute, not from the strings
					// built just above.
					updateComponent();
					dismiss();
				}
			});
			return view;
		}
	}
	
	/**
	 * Rounds the minutes up to the next quarter hour and updates the stored time.
	 * @param minute Defines the minutes to be rounded.
	 * @return The index of the rounded minutes in the minutes picker.
	 */
	private static int updatedMinute(int minute){
		
		// Rounds up to a quarter hour and returns its wheel index. For example, 0 stays 0 (index
		// 0), 7 becomes 15 (index 1), 30 stays 30 (index 2) and 40 becomes 45 (index 3). Above 45
		// the minute resets to 0 and the hour advances modulo 24, e.g. 23:50 becomes 0:00 with the
		// date unchanged.
		int minValueToSet=0;
		// change minute to display according to 15 minute range                
        if(minute > 45) {
       	 sMinute = 0;
       	 sHour = (sHour + 1) % 24;
       	 minValueToSet=0;
        }else if(minute > 0 && minute <=15) {
       	 sMinute = 15;
       	 minValueToSet=1;
        }else if(minute > 15 && minute <=30) 
       	 {
       	 sMinute = 30;
       	 minValueToSet=2;
       	 }
        else if(minute > 30 && minute <=45) 
       	 {
       	 sMinute = 45;
       	 minValueToSet=3;
       	 }
    
        return minValueToSet;
	
	}
	
	/**
	 * To update the respective component of the curfew screen with the user selected values. 
	 * If the component is start date, then the start date is updated. if the component is end 
	 * date, then the end date is updated accordingly.
	 */
	private static void updateComponent() {
		// Only the first raised flag is served. Date picks use formattedDate and time picks use
		// formattedTime, each passed through the matching display format.
		if(isStartDateClicked)
			sEditStartDate.setText(displayDateFormat(formattedDate()));
		else if(isEndDateClicked)
			sEditEndDate.setText(displayDateFormat(formattedDate()));
		else if(isStartTimeClicked)
			sEditStartTime.setText(displayTimeFormat(formattedTime()));
		else if(isEndTimeClicked)
			sEditEndTime.setText(displayTimeFormat(formattedTime()));
		
		// All flags are cleared so a later picker callback with no fresh click changes no field.
		isEndDateClicked=false;
		isStartDateClicked=false;
		isStartTimeClicked=false;
		isEndTimeClicked=false;
	}
	/**
	 * To build the date string in yyyy-mm-dd format.
	 * @return The formatted date in string format.
	 */
	private static String formattedDate(){
		final Calendar cal = Calendar.getInstance();
		// Calendar.set takes the zero-based month, which is why the string below adds 1.
		cal.set(sYear,sMonth,sDate);		
		final int dayOfWeek=cal.get(Calendar.DAY_OF_WEEK);
		// Pads the day and the 1-based month to two digits, e.g. day 5 gives "05" and month index
		// 0 gives "01", yielding the yyyy-MM-dd form displayDateFormat parses.
		String dateString=Integer.toString(sDate);
		
		if(dateString.length()==1)
			dateString="0"+dateString;
		
		String monthString=Integer.toString((sMonth+1));
		if(monthString.length()==1)
			monthString="0"+monthString;
		
		String formattedDate=sYear+"-"+monthString+"-"+dateString;
		mLogger.info("Day of the week : "+formattedDate);
		return formattedDate;		
	}
	
	/**
	 * To build the time string in HH:mm:ss format.
	 * @return The formatted time in string format.
	 */
	private static String formattedTime(){
		
		// The hour is padded to two digits. A zero minute becomes "00", and other minutes are
		// written as they are, e.g. hour 9 with minute 15 gives "09:15:00".
		String hourString = Integer.toString(sHour);   
		if(hourString.length()==1)
			hourString="0"+hourString;
		
        String formattedTime = hourString+":"+sMinute+":00";
        
       if(sMinute == 0)                		
    	   formattedTime = hourString+":00:00";                
    	
        return formattedTime;
		
	}
	
	/**
	 * To convert a yyyy-MM-dd date string to the display format.
	 * Eg:When input is 2014-06-06, after conversion the output will
	 * be - Fri 06/06/2014;
	 * @param mtime A Date string.
	 * @return The display date string.
	 */
	private static String displayDateFormat(String mtime){
		
		// Null or blank input gives an empty string, and so does a ParseException, because
		// convertedDate keeps its initial value.
		String convertedDate="";
		if(mtime==null||mtime.trim().length()==0)
			convertedDate="";
		else{
			final SimpleDateFormat originalFormat=new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
			final SimpleDateFormat targetFormat=new SimpleDateFormat("EEE MM/dd/yyyy",Locale.ENGLISH);
			
			try {
				final Date date = originalFormat.parse(mtime);			
				convertedDate=targetFormat.format(date);	
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			
		}
		return convertedDate;	
	}
	
	/**
	 * To convert the date string to the request date format. 
	 * For Eg: when input is Fri 06/06/2014, after conversion the output will
	 * be - 2014-06-06.
	 * @param mtime date string.
	 * @return The converted date time as string.
	 */
	public static String requestDateFormat(String mtime){
		// Empty or unparsable input throws inside and returns "". The output format has no
		// explicit locale, so it uses the default one.
		final SimpleDateFormat originalFormat=new SimpleDateFormat("EEE MM/dd/yyyy",Locale.ENGLISH);
		final SimpleDateFormat targetFormat=new SimpleDateFormat("yyyy-MM-dd");
		String convertedDate="";
		try {
			final Date date = originalFormat.parse(mtime);
			convertedDate=targetFormat.format(date);		 
		} catch (ParseException e) {
			e.printStackTrace();
		}				
		return convertedDate;
	}
	
	/**
	 * To convert the time string into the display time format.
	 * For Eg:When input is 17:10:05, after conversion the output will
	 * be 05:10 PM.
	 * @param mtime A time string.
	 * @return The converted time string.
	 */
	public static String displayTimeFormat(String mtime){
		// Blank or null input and unparsable input both give "". The target format uses English
		// AM/PM markers so that requestTimeFormat and extractTime can parse it back.
		String convertedTime="";
		
		if(mtime==null||mtime.trim().length()==0)
			convertedTime="";
		else{
			final SimpleDateFormat originalFormat=new SimpleDateFormat("HH:mm:ss",Locale.ENGLISH);
			final SimpleDateFormat targetFormat=new SimpleDateFormat("hh:mm aaa",Locale.ENGLISH);
			
			try {
				final Date date = originalFormat.parse(mtime);
				convertedTime=targetFormat.format(date);		 
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			
		}		
		
		return convertedTime;
	}
	
	/**
	 * To convert the time string into the request time format.
	 * For Eg:When input is 04:45 PM , after conversion the output will
	 * be 16:45:00.
	 * @param mtime A time string.
	 * @return The converted time string.
	 */
	private static String requestTimeFormat(String mtime){
		// The reverse of displayTimeFormat. An empty field makes parsing fail and returns "".
		final SimpleDateFormat originalFormat=new SimpleDateFormat("hh:mm aaa",Locale.ENGLISH);
		final SimpleDateFormat targetFormat=new SimpleDateFormat("HH:mm:ss");
		String convertedTime="";
		
		try {
			final Date date = originalFormat.parse(mtime);
			convertedTime=targetFormat.format(date);		 
		} catch (ParseException e) {
			e.printStackTrace();
		}		
		
		return convertedTime;
	}
	
	/**
	 * Convert and save the edited settings in the preferences. When the service is on,
	 * navigates to the curfew minder service screen.
	 * @param v A view.
	 */
	private void saveStartEndDateSettings(View v){		
		// Keeps only what MBraceCommon.getStrippedNumber returns for the formatted text; validate
		// has already required 10 digits.
		final String phoneNumberText = mEditPhoneNo.getText().toString();
		final String phoneNumber = MBraceCommon.getStrippedNumber(phoneNumberText);
		
		// Rebuilt from the field text rather than from picker results, so values loaded from the
		// session and values picked both take this path.
		sServiceStartDate=requestDateFormat(sEditStartDate.getText().toString());
		sServiceEndDate=requestDateFormat(sEditEndDate.getText().toString());
		sServiceStartTime=requestTimeFormat(sEditStartTime.getText().toString());
		sServiceEndTime=requestTimeFormat(sEditEndTime.getText().toString());
		
		// Gives local timestamps such as "…T16:45:00"; the 'T' join matches the pattern toUTC
		// parses.
		sServiceStartTimeStamp=sServiceStartDate+"T"+sServiceStartTime;
		sServiceEndTimeStamp=sServiceEndDate+"T"+sServiceEndTime;

		mLogger.info("The start time-stamp selected value is "+sServiceStartTimeStamp);
		mLogger.info("The end time-stamp selected value is "+sServiceEndTimeStamp);
		
		// toUTC returns "" if the joined string does not parse, and that empty value is stored as
		// is.
		final String utcStartTimeStamp = toUTC(sServiceStartTimeStamp);
		final String utcEndTimeStamp = toUTC(sServiceEndTimeStamp);
		SessionClass.CurfewMinder.saveSettingsInPreference(utcStartTimeStamp, utcEndTimeStamp,phoneNumber);

		// The settings are already stored at this point; a status other than OFF or ON saves
		// silently with no dialog or navigation.
		final String onOffStatus = SessionClass.CurfewMinder.getStatus();

		if(onOffStatus.equalsIgnoreCase("OFF")){
			launchCustomMessageDialog("Curfew Minder settings have been saved.", getActivity().getString(R.string.OK), closePopBackListener, this);
		}
		else if(onOffStatus.equalsIgnoreCase("ON")){
			// While the service is on, this screen is removed and the service fragment is opened
			// with a flag telling it the settings changed.
			removeFragment();
			launchProgressDialog(getString(R.string.curfew_minder_on_request));
			final CurfewMinderServiceFragment fragment=new CurfewMinderServiceFragment();					
			final Bundle extras=new Bundle();
			extras.putBoolean("curfew_minder_is_settings_changed", true);
			fragment.setArguments(extras);
			fragment.disableViewUntilTheFragmentIsDestroyed(v);
			replaceFragment(fragment, "tag_curfew_minder_service_fragment");
		}
	
	}
	
	/**
	 * To validate the curfew minder settings configured.
	 * The conditions to be met are as follows
	 * 1.The phone number should be a 10 digit number
	 * 2.End date and time should be higher than current date and time.
	 * 3.End date and time should be higher than the start date and time.
	 * @return true,if validation is successful
	 * 		   else false.
	 */
	private boolean validate(){
		String messageText = "";
		final List<String> fieldsList = new ArrayList<String>();
	
		// Missing fields are collected in a fixed order so the message lists them start date, end
		// date, start time, end time, phone.
		if (sEditStartDate.getText().toString().equalsIgnoreCase(""))
			fieldsList.add(START_DATE_FIELD);
		if (sEditEndDate.getText().toString().equalsIgnoreCase(""))
			fieldsList.add(END_DATE_FIELD);
		if (sEditStartTime.getText().toString().equalsIgnoreCase(""))
			fieldsList.add(START_TIME_FIELD);
		if (sEditEndTime.getText().toString().equalsIgnoreCase(""))
			fieldsList.add(END_TIME_FIELD);
		if (mEditPhoneNo.getText().toString().equalsIgnoreCase(""))
			fieldsList.add(PHONE_NUMBER_FIELD);

		final int emptyFieldsNo = fieldsList.size();
		mLogger.info("*******************************The length "+mEditPhoneNo.getText()+": "+mEditPhoneNo.getText().toString().replaceAll("[^0-9]", "").length());

		if(emptyFieldsNo > 0) {
			messageText = "The following fields are required to configure settings: ";

			for (int i = 0; i < emptyFieldsNo; i++) {
				messageText = messageText + " " + fieldsList.get(i);
			}
		} else if (mEditPhoneNo.getText().toString().replaceAll("[^0-9]", "").length()!=10) {
			messageText = getString(R.string.enter_mobile_number);
		} else if (messageText.length()==0) {
			int dateCmpValue = 0;
			// The current date and time in local time, in the same forms the request formats
			// produce, so they compare directly.
			final String currentDate = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();
			final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
			final String currentTime = dateFormat.format(new Date()).toString();
			mDisplayEndDate=requestDateFormat(sEditEndDate.getText().toString());
			mDisplayEndTime=requestTimeFormat(sEditEndTime.getText().toString());
			
			try {
				// compareDates returns the end date compared with the current date: negative if
				// the end date has passed, 0 if it is today.
				dateCmpValue =compareDates(currentDate, mDisplayEndDate);
				mLogger.info("*******************************The value of the dateCmpValue is "+dateCmpValue);
			} catch (ParseException e) {					
				e.printStackTrace();
			}

			// A past end date fails at once, a later day passes, and today falls through to a time
			// check.
			if(dateCmpValue < 0)
				messageText = getString(R.string.curfew_minder_end_current_validation);
			else if(dateCmpValue == 0) {
				long timeCmpValue = 0;
				try {
					// Returns end time minus current time in milliseconds. Zero or less means the
					// end is not after now, e.g. now 16:00:00 and end 16:00:00 give 0 and fail. If
					// a parse fails, timeCmpValue stays 0 and the check also fails.
					timeCmpValue = compareTimes(currentTime,mDisplayEndTime);
					mLogger.info("*******************************The value of the timeCmpValue is "+timeCmpValue);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				if(timeCmpValue <= 0)
					messageText = getString(R.string.curfew_minder_end_current_validation);
				mLogger.info("The value of the current time is "+currentTime);
			}
		}
		
		// Runs only when everything above passed, comparing start with end in the same
		// date-then-time way.
		if (messageText.length()==0) {
			int CmpValue = 0;
			final String startDate=requestDateFormat(sEditStartDate.getText().toString());
			final String startTime=requestTimeFormat(sEditStartTime.getText().toString());
			mDisplayEndDate=requestDateFormat(sEditEndDate.getText().toString());
			mDisplayEndTime=requestTimeFormat(sEditEndTime.getText().toString());
			
			try {
				CmpValue = compareDates(startDate,mDisplayEndDate);					
				mLogger.info("******************************* End_Start_Date_Compare :: The value of the dateCmpValue is "+CmpValue);
			} catch (ParseException e) {					
				e.printStackTrace();
			}

			// A negative result means the end date is before the start date. A ParseException
			// leaves CmpValue at 0, which sends it to the time comparison.
			if(CmpValue < 0)
				messageText = getString(R.string.curfew_minder_end_start_validation);
			else if(CmpValue == 0) {
				long timeCmp=0;
				try {
					timeCmp=compareTimes(startTime,mDisplayEndTime);
					mLogger.info("******************************* End_Start_Date_Compare :: The value of the timeCmp is "+timeCmp);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// An end time equal to the start time on the same day is also rejected, so the
				// window must have positive length.
				if(timeCmp<=0)
					messageText = getString(R.string.curfew_minder_end_start_validation);
			}						
		}

		
		// The validation result is also recorded in SessionClass for other code to read.
		if(messageText.length()==0){
			SessionClass.setsCurfewMinderValidation(true);
			return true;
		}
		else{
			SessionClass.setsCurfewMinderValidation(false);
			launchCustomMessageDialog(messageText, getActivity().getString(R.string.OK), closeListener, this);
			return false;
		}
		
	}		
	
	/**
	 * To compare the two dates passed as input.
	 * @param startDate Defines the first date we need to compare
	 * @param endDate 	Defines the second date we need to compare
	 * @return 0,if both the input dates are same.
	 *         1,if first date is earlier than the second date
	 *        -1,if first date is later than the second date
	 * @throws ParseException A parsing exception.
	 */
	public static int compareDates(String startDate,String endDate) throws ParseException {	
		  // Both strings are parsed as midnight in the default zone. Calendar.compareTo returns
		  // -1, 0 or 1 for end before, equal to or after start, and a ParseException goes to the
		  // caller.
		  final SimpleDateFormat localFormat = new SimpleDateFormat("yyyy-MM-dd");
		  final Calendar calendar1 = Calendar.getInstance();
		  final Calendar calendar2 = Calendar.getInstance();
		  
		    final Date date1 = localFormat.parse(startDate); 
		    final Date date2 = localFormat.parse(endDate);
		    calendar1.setTime(date1);
		    calendar2.setTime(date2);

		    mLogger.info("end date - current date: " + calendar2.compareTo(calendar1));
		    
		    return calendar2.compareTo(calendar1);
	}
	
	/**
	 * Converts the UTC timestamp to local time first and only then takes the date, since the
	 * offset can move the local date across midnight. Null input gives "", and so does a failed
	 * conversion, because fromUTC returns "" and parsing that throws.
	 */
	private String getDate(String mDate){
		String endDate;
		
		if(mDate==null)
			endDate="";
		else{
			final SimpleDateFormat localFormat = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss");
			try {
				final Date mEndDate = localFormat.parse(fromUTC(mDate));
				final SimpleDateFormat localFormat1 = new SimpleDateFormat(
						"yyyy-MM-dd");
				endDate = localFormat1.format(mEndDate);
			} catch (ParseException e) {
				endDate = "";
				e.printStackTrace();
			}
		}	
		return endDate;		
	}	
	
	/**
	 * Same conversion as getDate but keeps the HH:mm:ss part. Null or unparsable input gives "".
	 */
	private String getTime(String mDate){
		String endTime;
		
		if(mDate==null)			
			endTime="";
		else{
			final SimpleDateFormat localFormat = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss");
			try {
				final Date mEndDate = localFormat.parse(fromUTC(mDate));
				final SimpleDateFormat localFormat1 = new SimpleDateFormat(
						"HH:mm:ss");
				mLogger.info(mEndDate.toString());
				endTime = localFormat1.format(mEndDate);
			} catch (ParseException e) {
				endTime = "";
				e.printStackTrace();
			}
		}			
		
		return endTime;		
	}	
	
	/**
	 *  To convert a UTC time stamp to local time
	 * @param utcTime UTC time stamp Eg: 2011-06-13T04:43:46
	 * @return The time stamp in the local time zone
	 */
	public static  String fromUTC(String utcTime) {	
		// Parses the input as UTC and formats it in the device zone, e.g. 04:43:46 UTC in a UTC+2
		// zone gives 06:43:46 with the date adjusted if needed. Unparsable input gives "".
		String DesireFormatTime = "";
		try {
			final SimpleDateFormat utcFormat = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss");
			utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			final Date date = utcFormat.parse(utcTime);

			final SimpleDateFormat localFormat = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss");
			localFormat.setTimeZone(TimeZone.getDefault());

			mLogger.info("UTC: " + utcTime + " local: " + localFormat.format(date));
	
			DesireFormatTime = localFormat.format(date);
		} catch (ParseException e) {
			DesireFormatTime = "";
			e.printStackTrace();
		}
		return DesireFormatTime;
		
	}

	/**
	 * To convert a local time stamp to UTC
	 * @param localTime local time stamp
	 * @return The time stamp in UTC
	 */
	public static  String toUTC(String localTime) {
		// Here the formatter named utcFormat is set to the default zone and parses the local
		// input, and localFormat writes UTC, e.g. local 16:45:00 in a UTC+2 zone gives 14:45:00.
		// Unparsable input gives "".
		String DesireFormatTime = "";
		try {
			final SimpleDateFormat utcFormat = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss");
			utcFormat.setTimeZone(TimeZone.getDefault());
			final Date date = utcFormat.parse(localTime);

			final SimpleDateFormat localFormat = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss");
			localFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

			mLogger.info("UTC: " + localFormat.format(date) + " local: " + localTime);

			DesireFormatTime = localFormat.format(date);
		} catch (ParseException e) {
			DesireFormatTime = "";
			e.printStackTrace();
		}

		return DesireFormatTime;

	}
	
	/**
	 * To compare the two time string.
	 * @param startTime A time string. Eg:09:45:00
	 * @param endTime A time string. Eg:09:45:00
	 * @return The time difference between the two input times.
	 * @throws ParseException A parsing exception.
	 */
	public static  long compareTimes(String startTime,String endTime) throws ParseException{
					
		mLogger.info("start time: " + startTime + " end time: "+endTime);
			
		long difference=0;

		// Both times are parsed on the same base day, so the difference depends only on the clock
		// times, e.g. 09:45:00 to 10:00:00 gives 900000 ms. A ParseException goes to the caller.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
	
		Date date1 = simpleDateFormat.parse(startTime);
		Date date2 = simpleDateFormat.parse(endTime);					
		difference = date2.getTime() - date1.getTime();						       			 
       
		return difference;
	}	
		
	
}
