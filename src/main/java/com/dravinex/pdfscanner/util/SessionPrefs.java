/*
 * Static wrapper over one private preferences file holding the cloud session, the login, the
 * password and a few counters and flags. init must run before any other method, since prefs and
 * editor stay null until then; later init calls are ignored. Each setter commits at once.
 */
package com.dravinex.pdfscanner.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dravinex.pdfscanner.store.NotificationController;

public final class SessionPrefs {

	private static SharedPreferences prefs;
	private static SharedPreferences.Editor editor;
	private static boolean initialized = false;
	
	public static void init(Context ctx)	{
		if(initialized == false) {
			prefs = ctx.getSharedPreferences("camera2pdf_prefs",0);
			editor = prefs.edit();
			initialized = true;
		}
	}

	public static void saveCredentials(String login, String challenge, String userId) {
		editor.putString("login", login).commit();
		editor.putString("challenge", challenge).commit();
		editor.putString("user_id", userId).commit();
	}
	
	public static boolean isLoggedIn() {
		// Logged in means both the login and the challenge keys are present, whatever their
		// values.
		return prefs.contains("login") && prefs.contains("challenge");
	}
	
	public static boolean hasChallenge() {
		return prefs.contains("challenge");
	}
	
	public static String getChallenge() {
		// Returns null when no challenge is stored; getLogin returns an empty string instead.
		return prefs.getString("challenge", null);
	}
	
	public static void setChallenge(final String session) {
		editor.putString("challenge", session).commit();
	}	
	
	public static String getLogin() {
		return prefs.getString("login", "");
	}
	
	/**
	 * The password is not removed here; clearPassword handles it separately.
	 */
	public static void clearCredentials() {
		editor.remove("login");
		editor.remove("challenge");
		editor.remove("dontdisplaylinklayout");
		editor.remove("user_id");
		// The removals are applied together by this single commit.
		editor.commit();
	}
	
	public static void incrementLaunchCount() {
		// Reads the current count, defaulting to 0, and stores it plus one, so the first launch
		// stores 1.
		editor.putInt("nb_launch", prefs.getInt("nb_launch", 0) + 1).commit();
	}
	
	public static int getLaunchCount() {
		return prefs.getInt("nb_launch", 0);
	}
	
	public static void setReviewDisplayed() {
		editor.putBoolean("popupReviewDisplayed", true).commit();
	}
	
	public static boolean isReviewDisplayed() {
		return prefs.getBoolean("popupReviewDisplayed", false);
	}	
	
	public static void setWelcomeDisplayed() {
		editor.putBoolean("popupReviewWelcome", true).commit();
	}
	
	public static boolean isWelcomeDisplayed() {
		return prefs.getBoolean("popupReviewWelcome", false);
	}		

	public static void setPassword(String password) {
		editor.putString("password", password).commit();
	}
	
	public static String getPassword() {
		return prefs.getString("password", null);
	}

	public static void clearPassword() {
		editor.remove("password").commit();
	}
	
	public static boolean isWifiOnly() {
		// Reads the app's default preferences rather than this file, through the activity held by
		// NotificationController, and treats a missing setting as Wi-Fi only.
		return PreferenceManager.getDefaultSharedPreferences(NotificationController.getInstance().getActivity()).getBoolean("pref_wifionly", true);
	}
}
