/*
 * Performs the login request off the main thread and reports the result to the Handler stored by
 * CloudService.login. Any reply body other than !OK is taken as the session challenge, saved to
 * SessionPrefs and sent as code 0. Otherwise code -1 is sent.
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

final class LoginTask extends AsyncTask {

    LoginTask() {}

    protected final Object doInBackground(Object[] object) {
    	return fetch((String[]) object);
    }
    
    protected final void onPostExecute(Object obj) {
        String session = (String) obj;
        super.onPostExecute(session);
        // The finally clause clears the stored handler on every path, including the early return,
        // so a later result cannot reuse it.
        try {
            // A failed fetch returns null, which throws here and lands in the catch, so it also
            // reports -1.
            if(! session.equals("!OK")) {
            	SessionPrefs.setChallenge(session);
            	CloudService.loginHandler.sendMessage(CloudService.loginHandler.obtainMessage(0, session));
            } else {
               	CloudService.loginHandler.sendMessage(CloudService.loginHandler.obtainMessage(-1));
               	return;
            }
        } catch (final Exception e) {
            CloudService.loginHandler.sendMessage(CloudService.loginHandler.obtainMessage(-1));
        } finally {	CloudService.loginHandler = null; }
        
    }
    
    /**
     * Same read as HttpGetTask: the lines are joined without separators, and the result is null on
     * error.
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
