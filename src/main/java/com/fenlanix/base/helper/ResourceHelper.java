/*
 * Maps a human-readable description to its paired key by position across two string-array
 * resources. setResources must be called before getValueByDesc.
 */
package com.fenlanix.base.helper;

import android.content.res.Resources;

public class ResourceHelper {

	private Resources mResources;
	
	public void setResources(Resources resources){
		mResources = resources;
	}
	
	public String getValueByDesc(String category,int categoryDesc,int categoryKey){
		
		String [] paramStringDesc = mResources.getStringArray(categoryDesc); //get param String description
		String [] paramStringKey = mResources.getStringArray(categoryKey);  //get param String key stored into send packet
		
		int index = getIndex(category,paramStringDesc,paramStringKey);
		
		return paramStringKey[index];
	}
	
	public int getIndex(String category,String []descriptions,String keys[]){
		int i = 0;
		int len = descriptions.length;
		// When no description matches, i ends at descriptions.length, so getValueByDesc's key
		// lookup goes out of bounds.
		while(i < len && !category.equals(descriptions[i]))
			i++;
		return i;
	}
}
