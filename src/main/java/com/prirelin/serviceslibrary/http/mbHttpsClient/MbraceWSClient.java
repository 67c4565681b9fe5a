/*
 * Sends blocking HTTP requests over HttpURLConnection and reports the outcome as a boolean. POST
 * and GET expect an XML reply and stream it through a SAX reader into a DefaultHandler supplied by
 * the caller. The parsed data therefore lives in that handler and is complete only when the call
 * returns true. PUT sends its body as application/json and checks that the reply parses as a JSON
 * object, keeping only a log of it. Every path uses a 120-second connect and 30-second read
 * timeout, turns each caught failure into a logged false, and pauses half a second after a generic
 * I/O error.
 */
package com.prirelin.serviceslibrary.http.mbHttpsClient;

import com.prirelin.logger.LibraryLogger;
import com.prirelin.logger.LibraryLoggerFactory;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * class for performing HTTP service calls
 */
public class MbraceWSClient {
    /**
     * Shared by all three request paths. URLs, payloads and status codes are logged at verbose
     * level, the PUT reply at info level, and failures at error level.
     */
    private static final LibraryLogger mLogger = LibraryLoggerFactory.getInstance(MbraceWSClient.class);

    /**
     * Method to perform a service call
     *
     * @param urlString      : string URL
     * @param xml            : string XML
     * @param defaultHandler : XML handler object
     * @return : boolean status
     */
    public static boolean MbraceWSClientImmediatorPOST(String urlString, String xml, DefaultHandler defaultHandler) {

        // Public entry for postCall; true means a 200 reply was parsed in full into
        // defaultHandler.
        boolean status = postCall(urlString, xml, defaultHandler);
        return status;

    }


    public static boolean MbraceWSClientImmediatorPUT(String urlString, String xml){

        // Public entry for putCall; true only for a 200 reply whose body parses as a JSON object.
        boolean status = putCall(urlString, xml);
        return status;

    }

    /**
     * Method to call post call on the given URL
     *
     * @param urlString      : string URL
     * @param xml            : string xml
     * @param defaultHandler : XML handler object
     * @return : boolean status
     */

    private static boolean postCall(String urlString, String xml, DefaultHandler defaultHandler) {
        // The timeout and malformed-URL catches below must stay ahead of the IOException catch,
        // because those types extend IOException and Java rejects a subtype caught after its
        // supertype.
        try {

            // Re-decoding the UTF-8 bytes as ISO-8859-1 maps each byte to one char, and writeBytes
            // later writes each char's low byte, so the wire carries the original UTF-8. It also
            // makes payload.length() equal the byte count: "café" is 4 chars but 5 bytes, giving
            // Content-Length 5.
            byte[] utf8Bytes = xml.getBytes("UTF-8");
            String payload = new String(utf8Bytes, "ISO8859-1");
            URL url = new URL(urlString);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            // A single blocking read may wait 30 000 ms and connecting may take 120 000 ms;
            // exceeding either raises SocketTimeoutException.
            con.setReadTimeout(30 * 1000 /* milliseconds */);
            con.setConnectTimeout(120 * 1000 /* milliseconds */);
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/xml");
            con.setRequestProperty("Content-Length", "" + Integer.toString(payload.length()));
            con.setRequestProperty("Content-Language", "en-US");
            con.setUseCaches(false);
            con.setDoInput(true);
            con.setDoOutput(true);

            // Send request
            DataOutputStream wr = new DataOutputStream(con.getOutputStream());
            // Opening the output stream connects and commits the headers, so every request
            // property must be set before this point.
            wr.writeBytes(payload);
            if (wr != null)
                wr.flush();

            if (wr != null)
                wr.close();

            mLogger.verbose("URL: " + urlString);
            mLogger.verbose("Payload: " + payload);

            // The connection is already open from getOutputStream, so this call is ignored;
            // getResponseCode below completes the exchange.
            con.connect();
            mLogger.verbose("ResponseCode" + con.getResponseCode());

            // Any status other than 200, including other 2xx codes such as 201, skips parsing and
            // falls to the final return false without reading the body.
            if (con.getResponseCode() != 200)

            {

            } else {


                InputStream inputStream = con.getInputStream();

                // A new factory and parser are made for each call, so concurrent calls share no
                // parser state.
                SAXParserFactory spf = SAXParserFactory.newInstance();
                SAXParser sp = spf.newSAXParser();

                XMLReader xr = sp.getXMLReader();

                // Do not resolve external entities in the response
                try {
                    // Turns off external entity resolution. If the reader rejects the first
                    // feature, the second is skipped as well, and parsing still goes ahead with
                    // the reader's defaults.
                    xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (SAXException ignored) {
                }

                // The handler collects results as callbacks arrive. Malformed XML raises
                // SAXException and returns false, though the handler may already hold partial
                // data.
                xr.setContentHandler(defaultHandler);
                xr.parse(new InputSource(inputStream));
                return true;

            }
        } catch (ConnectTimeoutException e) {
            mLogger.error("Time Out Exception: " + e.getMessage());
        } catch (SocketTimeoutException e) {
            mLogger.error("Socket Timeout Exception: " + e.getMessage());
        } catch (MalformedURLException e) {
            mLogger.error("Malformed URL Exception: " + e.getMessage());
        } catch (IOException e) {
            mLogger.error("IO Exception: " + e.getMessage());

            try {
                // Delays the false result by 500 ms after a generic I/O failure; timeouts and the
                // other exceptions return at once.
                Thread.sleep(500);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }

        } catch (ParserConfigurationException e) {
            mLogger.error("Parser Configuration Exception: " + e.getMessage());
        } catch (SAXException e) {
            mLogger.error("SAX Exception: " + e.getMessage());
        }
        // Reached for any non-200 status and after every caught exception.
        return false;
    }

    /**
     * Method to Send Data by PUT method
     *
     * @param urlString : string URL
     * @param xml       : string xml of json data
     */
    private static boolean putCall(String urlString, String xml){
        // Holds the full reply text once read; it is used only for logging and the JSON check.
        String result;

        try {

            // Same byte-for-char re-decoding as in postCall, so writeBytes output and
            // Content-Length both count UTF-8 bytes.
            byte[] utf8Bytes = xml.getBytes("UTF-8");
            String payload = new String(utf8Bytes, "ISO8859-1");

            StringBuilder builder = new StringBuilder();
            URL url = new URL(urlString);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setReadTimeout(30 * 1000 /* milliseconds */);
            con.setConnectTimeout(120 * 1000 /* milliseconds */);
            con.setRequestMethod("PUT");
            // The body is sent as application/json, so callers pass JSON text in the xml
            // parameter.
            con.setRequestProperty("Content-Type", "application/json");
            con.setRequestProperty("Content-Length", "" + Integer.toString(payload.length()));
            con.setRequestProperty("Content-Language", "en-US");
            con.setUseCaches(false);
            con.setDoInput(true);
            con.setDoOutput(true);

            // Send request
            DataOutputStream wr = new DataOutputStream(con.getOutputStream());
            wr.writeBytes(payload);
            if (wr != null)
                wr.flush();

            if (wr != null)
                wr.close();

            con.connect();
            mLogger.verbose("ResponseCode" + con.getResponseCode());

            // Only a 200 reply is read; other codes fall out of the try to return false with no
            // pause.
            if (con.getResponseCode() == 200) {

                InputStream inputStream = con.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line endings, so each line gets "\n" back; a reply with CRLF
                    // line endings comes back with LF only.
                    builder.append(line + "\n");
                }
                inputStream.close();

                try {
                    result = builder.toString();
                    mLogger.info("return String " + result);
                    // Parsing only checks that the reply is a JSON object, which is then dropped.
                    // A body that is a JSON array, plain text or empty throws, and the call
                    // returns false.
                    JSONObject jsonObject = new JSONObject(result);
                    // length counts top-level keys only: {"a":1,"b":{"c":2}} logs 2.
                    mLogger.info("Number of entries " + jsonObject.length());

                } catch (Exception e) {

                    e.printStackTrace();
                    return false;
                }

                // The parsed content is not returned, so callers learn only success or failure.
                return true;

            }


        } catch (ConnectTimeoutException e) {
            mLogger.error("Time Out Exception: " + e.getMessage());
        } catch (SocketTimeoutException e) {
            mLogger.error("Socket Timeout Exception: " + e.getMessage());
        } catch (MalformedURLException e) {
            mLogger.error("Malformed URL Exception: " + e.getMessage());
        } catch (IOException e) {
            mLogger.error("IO Exception: " + e.getMessage());
            try {
                Thread.sleep(500);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }

        }
        return false;
    }

    /**
     * Method to perform get call on the given URL
     *
     * @param urlString      : string URL
     * @param defaultHandler : XML handler object
     * @return : boolean status
     */

    public static boolean get(String urlString, DefaultHandler defaultHandler) {

        try {

            mLogger.verbose("URL: " + urlString);

            URL url = new URL(urlString);

            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setReadTimeout(30 * 1000 /* milliseconds */);
            con.setConnectTimeout(120 * 1000 /* milliseconds */);
            con.setRequestMethod("GET");
            con.setUseCaches(false);
            con.setDoInput(true);
            // There is no request body, so output is off and no Content-Type or Content-Length is
            // set.
            con.setDoOutput(false);

            con.connect();
            // For a status of 400 or above, getInputStream throws IOException
            // (FileNotFoundException for 404). Those replies therefore end in the IOException
            // catch with its 500 ms pause rather than at the status check below.
            InputStream inputStream = con.getInputStream();
            mLogger.verbose("ResponseCode" + con.getResponseCode());

            // Catches only non-200 codes that get past getInputStream, such as 204; they return
            // false without the pause.
            if (con.getResponseCode() != 200) {

                return false;
            }
            // Same per-call parser and entity settings as in postCall; parsed data ends up in
            // defaultHandler.
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();

            XMLReader xr = sp.getXMLReader();

            // Do not resolve external entities in the response
            try {
                xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException ignored) {
            }

            xr.setContentHandler(defaultHandler);
            xr.parse(new InputSource(inputStream));
            return true;
        } catch (ConnectTimeoutException e) {
            mLogger.error("Time Out Exception: " + e.getMessage());
        } catch (SocketTimeoutException e) {
            mLogger.error("Socket Timeout Exception: " + e.getMessage());
        } catch (MalformedURLException e) {
            mLogger.error("Malformed URL Exception: " + e.getMessage());
        } catch (IOException e) {
            mLogger.error("IO Exception: " + e.getMessage());
            try {
                Thread.sleep(500);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }

        } catch (ParserConfigurationException e) {
            mLogger.error("Parser Configuration Exception: " + e.getMessage());
        } catch (SAXException e) {
            mLogger.error("SAX Exception: " + e.getMessage());
        }
        // Reached only after a caught exception, since every other path returns earlier.
        return false;

    }
}
