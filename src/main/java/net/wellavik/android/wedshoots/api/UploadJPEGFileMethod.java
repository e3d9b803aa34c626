/*
 * Uploads one JPEG file as the body of a multipart/form-data POST. Each constructor sets
 * 120-second connect and read timeouts and picks a boundary. getOutputContentType announces that
 * boundary in the header. doOutput then writes the part header, copies the file bytes and ends
 * with the closing delimiter. Subclasses supply the file through getJPEGFile, and progress goes
 * out through publishProgress while the bytes are copied.
 */
package net.wellavik.android.wedshoots.api;

import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

import net.wellavik.domain.entities.Country;

public abstract class UploadJPEGFileMethod extends Method {
	private static final String CRLF = "\r\n";
	private	String 	boundary;
	
	private final static int TIMEOUT = 120000;
	
	public UploadJPEGFileMethod(String url, Context ctx, ResultAsyncTask.OnResultListener<JSONRPCResponse> listener) {
		super(url, ctx, listener);
		setConnectionTimeout(TIMEOUT);
		setReadTimeout(TIMEOUT);
		
		// The boundary is the current time in milliseconds written in hex (for example, 255 would
		// give "ff"). The same field feeds both the Content-Type header and the body delimiters,
		// so it must not change between the two.
		boundary = Long.toHexString(System.currentTimeMillis());
	}
	
	public UploadJPEGFileMethod(Country country, Context ctx, ResultAsyncTask.OnResultListener<JSONRPCResponse> listener) {
		super(country, ctx, listener);
		setConnectionTimeout(TIMEOUT);
		setReadTimeout(TIMEOUT);
		
		boundary = Long.toHexString(System.currentTimeMillis());
	}
	
	@Override
	protected RequestMethod getRequestMethod() {
		return RequestMethod.POST;
	}
	
	@Override
	protected String getOutputContentType() {
		return "multipart/form-data; boundary=" + boundary;
	}
	
	@Override
	protected void doOutput(OutputStream output) {		
		File jpeg = getJPEGFile();
		// If the file is null, not a regular file, unreadable or empty, nothing at all is written
		// to the request body.
		if (jpeg != null && jpeg.isFile() && jpeg.canRead()){	
			long	fileSize = jpeg.length();
			if (fileSize == 0) return;
			
			byte buffer[] = new byte[8192];
			
			OutputStreamWriter osw;
			try {
				osw = new OutputStreamWriter(output, "UTF-8");
			} catch (UnsupportedEncodingException err) {
				return;
			}
			PrintWriter writer = new PrintWriter(osw, true);
			
			writer.write("--" + boundary + CRLF);
			writer.append("Content-Disposition: form-data; name=\"photo\"; filename=\"image.jpg\"").append(CRLF);
			writer.append("Content-Type: image/jpeg").append(CRLF);
			writer.append("Content-Transfer-Encoding: binary").append(CRLF);
			writer.append(CRLF);
			// PrintWriter auto-flush only acts on println and format, not on write or append. The
			// header text must be pushed out here before raw bytes go straight to output below.
			writer.flush();

			FileInputStream fis = null;
			try {
				fis = new FileInputStream(jpeg);

				long bytesRead = 0;
				int progress = 0;
				int i;
				while ((i = fis.read(buffer)) > -1) {
					// File bytes bypass the UTF-8 writer so the binary JPEG data is not re-encoded
					// as text.
					output.write(buffer, 0, i);		
					
					bytesRead += i;
					int newProgress = (int)(((float)bytesRead / (float)fileSize) * 100f);
					
					// Report progress in steps of more than 25% and always at completion
					if ((newProgress >= 100) || (newProgress-progress > 25)) {
						// Example with a 40,000-byte file read in 8192-byte chunks: 20% is
						// skipped, 40% is reported, 61% is skipped (only 21 above 40), 81% is
						// reported, and the final 100% is reported.
						this.publishProgress(newProgress);
						progress = newProgress;
					}
				}
			} catch (Exception err) {
				// A read or write error ends the method here, so the closing boundary below is not
				// written.
				return;
			} finally {
				try {
					if (fis != null) fis.close();
				} catch (IOException err) {}
			}
			
			try {
				output.flush();
			} catch (IOException err) {}			
			
			// The CRLF ends the file part, and "--boundary--" then marks the end of the multipart
			// body.
			writer.append(CRLF).flush();
			writer.append("--" + boundary + "--").append(CRLF).flush();
			// Closing the PrintWriter also closes the OutputStreamWriter and, through it, the
			// underlying output stream.
			writer.close();
		}
	}
	
	/**
	 * The image to upload; returning null or an empty file makes doOutput send no body.
	 */
	protected abstract File getJPEGFile();		
}
