/*
 * Static route-name lookup: the caller passes the resource ids of two parallel string arrays, and
 * the position of route in the first array picks the name from the second, or "" when it is
 * absent.
 */
package org.fenlanix.tjdt.ui.helper;

import android.content.Context;
import android.content.res.Resources;

public class ResourceHelper {

	private Resources mResources;
	
	public void setResources(Resources resources) {
		this.mResources = resources;
	}
	
	public static String getRouteName(Context conx,int routekey , int routedsp , String route){
		String[] route_key = conx.getResources().getStringArray(routekey);
		String[] route_name = conx.getResources().getStringArray(routedsp);
		String result = "";
		int index = getIndexOfStringArray(route,route_key);
		if( index >= 0){
			result = route_name[index];
		}
		return result;
	}
	
	public static int getIndexOfStringArray(String str , String[] strarr){
		int i = 0;
		int j = strarr.length;
		for(; i< j ; i ++){
			if(str.equals(strarr[i])){
				break;
			}
		}
		if(i == j){
			return -1;
		}
		return i;
	}
}
