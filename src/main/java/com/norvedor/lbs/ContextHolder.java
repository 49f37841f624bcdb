/*
 * A process-wide singleton that holds a Context. The instance is created on the first getInstance
 * call, and getContext reads the field while holding the object's lock.
 */
package com.norvedor.lbs;

import android.content.Context;

public class ContextHolder {
	
	private static String logTag = "com.norvedor.a.a.c";

	private Context context; 
	private static ContextHolder instance;

	private ContextHolder() {
		
	}
	
	public static ContextHolder getInstance() {
		if(instance == null){
			instance = new ContextHolder();
		}
		return instance;
	}
	
	public synchronized Context getContext() {
		return context;
	}

}
