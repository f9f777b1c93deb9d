package com.evnetia.airfighters;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
