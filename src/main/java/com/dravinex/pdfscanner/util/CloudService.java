/*
 * Static entry points for talking to the document server. Login and sync hand their work to
 * LoginTask and UploadTask and park the caller's Handler in a static field that the task reads
 * when it finishes. Only one login and one sync can be awaited at a time, and a newer call
 * replaces the older handler. Account creation and note updates post form data through a shared
 * async client. Unlink, delete and rename send plain GET requests through HttpGetTask, whose
 * result is not delivered anywhere. Most requests carry the session challenge stored in
 * SessionPrefs.
 */
package com.dravinex.pdfscanner.util;

import android.app.Activity;
import android.os.Handler;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.dravinex.pdfscanner.model.ScannedDocument;
import com.dravinex.pdfscanner.store.Actions;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public final class CloudService {
	private static final AsyncHttpClient asyncClient = new AsyncHttpClient();
	/**
	 * Shared by HttpGetTask and LoginTask for their blocking GET requests.
	 */
	final static HttpClient httpClient = new DefaultHttpClient();
	static Handler loginHandler;
	static Handler syncHandler;

	public static void login(String username, String password, Handler callbackHandler) {
		loginHandler = callbackHandler;
		// The credentials are URL-encoded so that characters such as slashes stay inside their
		// path segment.
		final String url = Actions.urlPrefix + "docscanner.example/account/link/" + URLEncoder.encode(username) + "/" + URLEncoder.encode(password);
		LoginTask loginTask = new LoginTask();
		loginTask.execute(new String[] { url });
	}

	public static void sync(final ScannedDocument document, final Activity activity, Handler callbackHandler) {
		syncHandler = callbackHandler;
		final File file = new File(document.getFilePath(activity));
		new UploadTask().execute(new File[] { file });
	}
	
	/**
	 * Sends the file as a multipart POST with a challenge field and a file field. It returns the
	 * server's body with line breaks removed, FNF if the file cannot be opened, or !OK on any
	 * other failure.
	 */
	static String uploadFile(File file) {
		String response = "!OK";
		final String url = Actions.urlPrefix + "docscanner.example/document/sync";

	    try {
	        final FileInputStream fis = new FileInputStream(file);
	 
	        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();	 
	        // Allow Inputs & Outputs
	        conn.setDoInput(true);
	        conn.setDoOutput(true);
	        conn.setUseCaches(false);
	 
	        // Enable POST method
	        conn.setRequestMethod("POST");
	 
	        conn.setRequestProperty("Connection", "Keep-Alive");
	        // The boundary named here must match the delimiter lines written to the body below.
	        conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=*****");
	        
	        final DataOutputStream out = new DataOutputStream(conn.getOutputStream());
	        out.writeBytes("--*****\r\n");
	        out.writeBytes("Content-Disposition: form-data; name=\"challenge\";\r\n");
	        out.writeBytes("\r\n");
	        out.writeBytes(SessionPrefs.getChallenge());
	        out.writeBytes("\r\n");
	        out.writeBytes("--*****\r\n");

	        String[] pathParts = file.getPath().split("/");
	        
	        // The uploaded file name is the last segment of the path.
	        out.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";filename=\"" + pathParts[pathParts.length - 1] + "\"\r\n");
	        out.writeBytes("\r\n");

	        // create a buffer of maximum size
	        int maxBufferSize = 1 * 1024 * 1024;
	        // Chunks are sized from available() and capped at 1 MiB. A 2.5 MiB file goes out as 1
	        // MiB, 1 MiB and 0.5 MiB, and then a zero-length read ends the loop. An empty file
	        // writes no bytes.
	        int bufferSize = Math.min(fis.available(), maxBufferSize);
	        byte[] buffer = new byte[bufferSize];
	 
	        // read file and write it into form...
	        int bytesRead = fis.read(buffer, 0, bufferSize);
	 
	        while (bytesRead > 0) {
	            out.write(buffer, 0, bufferSize);
	            bufferSize = Math.min(fis.available(), maxBufferSize);
	            bytesRead = fis.read(buffer, 0, bufferSize);
	        }
	        
	        out.writeBytes("\r\n");
	        out.writeBytes("--*****--\r\n");

	        // Opening the input stream sends the request and waits for the reply.
	        InputStreamReader in = new InputStreamReader(conn.getInputStream());
	        BufferedReader buff = new BufferedReader(in);
	        String line;
	        response = "";
	        do {
	            line = buff.readLine();
	            if (line != null) {
	                response += line;
	            }
	            
	        } while (line != null);
	 
	        //close the streams //
	        fis.close();
	        out.flush();
	        out.close();
	        
	    } catch (final FileNotFoundException e) {
	         e.printStackTrace();
	         response = "FNF";
	    } catch (final Exception e) {
	         e.printStackTrace();
	         response = "!OK";
	    }
	    
		return response;
	}

	public static void createAccount(final String email, final String password, Handler callbackHandler) {
		final String url = Actions.urlPrefix + "docscanner.example/account/create_ajax";
		
		final RequestParams rp = new RequestParams();
		rp.put("email", email);
		rp.put("password", password);
		// The email and password are passed along so the handler can hand them back on success.
		asyncClient.post(url, rp, new CreateAccountHandler(callbackHandler, email, password));
	}

	public static void updateNotes(final ScannedDocument document) {
		final String url = Actions.urlPrefix + "docscanner.example/document/update_notes";
		
		final RequestParams rp = new RequestParams();
		rp.put("challenge", SessionPrefs.getChallenge());
		rp.put("document_id", String.valueOf(document.getRemoteId()));
		rp.put("notes", document.getNotes());
		asyncClient.post(url, rp, new UpdateNotesHandler());
	}

	public static void unlink() {
		final String url = Actions.urlPrefix + "docscanner.example/account/unlink/" + SessionPrefs.getChallenge();
		final HttpGetTask httpGetTask = new HttpGetTask();
		httpGetTask.execute(new String[] { url });
	}

	/**
	 * Delete and rename put the id, the name and the challenge in the path; nothing reports back
	 * whether they succeeded.
	 */
	public static void deleteDocument(final long documentId) {
		final String url = Actions.urlPrefix + "docscanner.example/document/delete_ajax_client/" + documentId + "/" + SessionPrefs.getChallenge();
		final HttpGetTask httpGetTask = new HttpGetTask();
		httpGetTask.execute(new String[] { url });
	}

	public static void renameDocument(final long documentId, final String filename) {
		final String url = Actions.urlPrefix + "docscanner.example/document/rename_ajax_client/" + documentId + "/" + URLEncoder.encode(filename) + "/" + SessionPrefs.getChallenge();
		final HttpGetTask httpGetTask = new HttpGetTask();
		httpGetTask.execute(new String[] { url });
	}
}
