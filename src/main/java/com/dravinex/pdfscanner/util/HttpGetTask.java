/*
 * Runs one GET request off the main thread using the shared client, for requests whose reply is
 * not needed.
 */
package com.dravinex.pdfscanner.util;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;

final class HttpGetTask extends AsyncTask {

    HttpGetTask() {}

    /**
     * Only the first URL of the array is requested; any others are ignored.
     */
    protected final Object doInBackground(Object[] urls) {
    	return fetch((String[]) urls);
    }
    
    /**
     * Reads the body of the first URL line by line and joins the lines without separators. A
     * protocol or I/O error leaves the result null.
     */
    private static String fetch(String... uri) {
    	String responseBody = null;
    	try {
    		final HttpResponse httpResponse = CloudService.httpClient.execute(new HttpGet(uri[0]));
    		final HttpEntity entity = httpResponse.getEntity();   		
    		final InputStream httpEntityContent = entity.getContent();
    		final InputStreamReader inputStreamReader = new InputStreamReader(httpEntityContent);

    		final StringBuilder stringBuilder = new StringBuilder();

    		final BufferedReader br = new BufferedReader(inputStreamReader);
    		String inputLine = br.readLine();
    		while (inputLine != null) {
    			stringBuilder.append(inputLine);
    			inputLine = br.readLine();
    		}
    		responseBody = stringBuilder.toString();
    	} catch(final ClientProtocolException e) {} 
    	  catch(final IOException e) {}

    	return responseBody;
    }

}
