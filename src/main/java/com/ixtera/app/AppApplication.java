package com.ixtera.app;

import android.app.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's Application, named in the manifest; holds the state its screens share.
 */
public class AppApplication extends Application {
	/** Shared values by name, such as "wzzbarr" (the tab bar's geometry) and "time"+newsClassifyId. */
	public static HashMap<String, Object> gloablMaps = new HashMap<String, Object>();
	/** Ids of the news that DBManager.addNewslist newly stored and that are not opened yet. */
	public static List<Integer> addis = new ArrayList<Integer>();
}
