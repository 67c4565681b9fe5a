package com.telvatix.common;

/**
 * Codes are strings, so compare them with equals, e.g. CODE_SUCCESS.equals("2000") is true; the
 * codes 1001 to 1008 are the failure cases.
 */
public class WSResponseCodes {
	/* Invalid request params */
	public static final String INVALID_REQUEST_PARAMS = "1001";

	/* Internal error */
	public static final String INTERNAL_ERROR = "1002";

	/* No records Found */
	public static final String NO_RECORDS_FOUND = "1003";

	/* No final response */
	public static final String NO_FINAL_RESPONSE = "1004";

	/* Illegal Exception */
	public static final String ILLEGAL_EXCEPTION = "1005";

	/* Failed while execution */
	public static final String FAILED_EXECUTION = "1006";

	/* Connection failure */
	public static final String CONNECTION_FAILURE = "1007";

	/* Distance exception */
	public static final String DISTANCE_ERROR = "1008";

	/* Success */
	public static final String CODE_SUCCESS = "2000";
}
