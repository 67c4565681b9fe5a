package com.prirelin.ui.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

/***
 * The utility takes care of the chart data parsing from
 * charging profile data.
 */

public class GraphUtil {

    private static final String VALUE_ZERO = "0";

    public static void computeSoc(LinkedHashMap<String, String> graphData) {
        String startOfCharge = "";
        if (startOfCharge != null && !startOfCharge.equalsIgnoreCase(VALUE_ZERO)) {
        }
    }

    /**
     * The list holds minute offsets in its first half and state-of-charge values in its second
     * half. For example, [10, 20, 50, 80] gives offsets 10 and 20 with charges 50 and 80. This
     * method may change the caller's list.
     */
    public static ArrayList<String> computeGraphData(ArrayList<String> chargingProfileData) {

        // This fixed start uses the numeric-offset form that getDeviceTime(String) parses.
        String chargeStartTimeStamp = "2015-01-01T00:00:00+0000";

        //Remove the last incomplete element from array
        if (isSizeOddNumber(chargingProfileData)) {
            // Removal happens in place. A list of 5 items loses index 4, leaving 2 offsets and 2
            // charges.
            removeLastItem(chargingProfileData);
        }

        //Define the charging start time which is helpful to calculate other time offsets
        Date chargeStartTime = DateTimeUtil.getDeviceTime(chargeStartTimeStamp);

        //Calculate the time offset against start of charge
        getTimeOffsetArray(chargeStartTime, chargingProfileData);

        return null;
    }

    /**
     * The charging profile data array combines a time offsets array and a
     * state of charge array of equal sizes, so an odd size means the last
     * element is incomplete.
     *
     * @param data the charging profile data
     * @return true if the size is odd
     */
    private static boolean isSizeOddNumber(ArrayList<String> data) {
        return data.size() % 2 != 0;
    }

    /**
     * Returns the same list it was given. A null or empty list is left unchanged.
     */
    private static <T> ArrayList<T> removeLastItem(ArrayList<T> data) {
        if (data != null && data.size() > 0) {

            /**
             *Find the last item in the sequence
             */
            int size = data.size();

            /*** Calculate the last item index position */
            int lastItemPosition = size - 1;

            /**
             * Delete the item from the list with its position
             */
            data.remove(lastItemPosition);
        }
        return data;
    }

    private static ArrayList<Date> getTimeOffsetArray(Date chargingStartTime,
                                                      ArrayList<String> chargingProfileData) {
        ArrayList<Date> timeStampArray = new ArrayList<Date>();
        Calendar timeStampAtStartCharging = Calendar.getInstance();
        timeStampAtStartCharging.setTime(chargingStartTime);

        if (chargingStartTime != null && chargingProfileData != null) {
            try {
                ArrayList<String> timeOffsetArray = splitTimeOffsetArray(chargingProfileData);
                if (timeOffsetArray.size() > 0) {
                    int arrayStartIndex = 0;
                    // The start time comes first, so the result has one more entry than there are
                    // offsets.
                    timeStampArray.add(arrayStartIndex, chargingStartTime);
                    for (int index = 0; index < timeOffsetArray.size(); index++) {
                        // Each timestamp works on a clone, so the base calendar stays at the start
                        // time and offsets are not added twice.
                        Calendar chargeStart = (Calendar) timeStampAtStartCharging.clone();
                        //Sum of the offsets up to this item
                        int totalMinutesOffset = getTotalOffsetMinutes(index, timeOffsetArray);

                        //Apply the offset to first UTC charging start time and get new start time
                        chargeStart.add(Calendar.MINUTE, totalMinutesOffset);

                        Date chargeTimeStamp = chargeStart.getTime();
                        timeStampArray.add(chargeTimeStamp);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                timeStampArray.clear();
            }
        }
        return timeStampArray;
    }

    /**
     * Each call sums again from index 0, and the recursion goes position + 1 levels deep.
     */
    private static int getTotalOffsetMinutes(int position, ArrayList<String> minutesOffsetArray) {
        //Base
        if (position == 0) {
            return Integer.parseInt(minutesOffsetArray.get(0));
        }
        //Recursive
        return Integer.parseInt(minutesOffsetArray.get(position)) + getTotalOffsetMinutes(position - 1, minutesOffsetArray);
    }

    /**
     * Takes the first size / 2 items. For an odd size of 5, that is indexes 0 to 1, and
     * splitSocArray gets 2 to 4.
     */
    private static <T> ArrayList<T> splitTimeOffsetArray(ArrayList<T> chargingProfileData) {
        //Divide the data set by 2
        ArrayList<T> timeOffsetArray = new ArrayList<T>();
        if (chargingProfileData != null) {
            int size = chargingProfileData.size();
            if (size > 0) {
                //Divide the data set by half
                int halfSize = size / 2;

                //Find start and end index range similar to Java array - it starts from 0 not 1-index
                int firstHalfIndexStartPosition = 0;
                int firstHalfEndIndexPosition = halfSize - 1;

                //Create the first half from the input
                try {
                    // The copy keeps the result independent of the source list, which a plain
                    // subList view would not do.
                    timeOffsetArray = new ArrayList<T>(chargingProfileData.subList(firstHalfIndexStartPosition, firstHalfEndIndexPosition + 1));
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }
        }
        return timeOffsetArray;
    }

    private static ArrayList<Integer> getStateOfChargeArray(String socAtChargingStartTime,
                                                            ArrayList<String> chargingProfileData) {
        ArrayList<Integer> stateOfChargeArray = new ArrayList<Integer>();
        if (socAtChargingStartTime != null && chargingProfileData != null) {
            ArrayList<String> socStringArray = splitSocArray(chargingProfileData);
            if (socStringArray.size() > 0) {
                int arrayStartIndex = 0;
                int socAtChargeStart = roundSocValue(socAtChargingStartTime);
                // The start charge comes first, like the start time in the timestamp array, so the
                // two result lists line up index by index.
                stateOfChargeArray.add(arrayStartIndex, socAtChargeStart);
                for (int index = 0; index < socStringArray.size(); index++) {
                    //Get each item from list
                    int stateOfCharge = roundSocValue(socStringArray.get(index));
                    stateOfChargeArray.add(stateOfCharge);
                }
            }
        }
        return stateOfChargeArray;
    }

    /**
     * parseInt accepts only whole numbers, so "45.5" or null gives 0, not a rounded value.
     */
    private static Integer roundSocValue(String value) {
        int intValue = 0;
        try {
            intValue = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return intValue;
    }

    private static <T> ArrayList<T> splitSocArray(ArrayList<T> chargingProfileData) {
        ArrayList<T> stateOfChargeArray = new ArrayList<T>();
        if (chargingProfileData != null) {
            int size = chargingProfileData.size();
            if (size > 0) {
                //Divide the data set by half
                int secondHalfStartPosition = size / 2;

                //Find start and end index range similar to Java array - it starts from 0 not 1-index
                int secondHalfEndPosition = size - 1;

                //Create the second half from the input
                try {
                    stateOfChargeArray = new ArrayList<T>(chargingProfileData.subList(secondHalfStartPosition, secondHalfEndPosition + 1));
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }
        }
        return stateOfChargeArray;
    }
}
