package com.prirelin.serviceslibrary.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

	/**
	 * Reads the whole stream (e.g. a certificate from the assets) into a UTF-8 string and closes
	 * it.
	 * @param context - context of caller.
	 * @param inputStream - stream to read.
	 * @return the text of the stream.
	 */
	public static String readCertFromAppInternal(Context context, InputStream inputStream) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[1024];
			int read;
			while ((read = inputStream.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} finally {
			inputStream.close();
		}
		return out.toString("UTF-8");
	}

}
