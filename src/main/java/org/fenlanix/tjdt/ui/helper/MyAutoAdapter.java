/*
 * Autocomplete adapter that matches typed text against a list of stations by Chinese name or
 * pinyin and shows each hit as the station name followed by its route name. getFilter hands out
 * one MyFilter. Its performFiltering builds the match strings, and publishResults stores them in
 * strs together with the typed text. The adapter's count, items and views all read strs.
 */
package org.fenlanix.tjdt.ui.helper;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.fenlanix.tjdt.R;
import org.fenlanix.tjdt.service.data.Stationitem;

public class MyAutoAdapter implements ListAdapter, Filterable {

	private MyFilter myFilter; 

	/**
	 * Suggestion strings last published by MyFilter; the whole array is replaced on each non-empty
	 * filter pass.
	 */
	private String[] strs;
	
	private Context conx;
	
	private List<Stationitem> stationitems;
	
	
	/**
	 * Text of the last non-empty constraint, drawn in red before each suggestion.
	 */
	String tempKeyString;
	
	public MyAutoAdapter(List<Stationitem> stationitems,Context conx){
		this.stationitems = stationitems;
		this.conx = conx;
	}
	
	
	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
	     return true;
	}

	@Override
	public int getCount() {
		return strs.length;
	}

	@Override
	public Object getItem(int position) {
		return strs[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Log.i("---position---", position+"");
		
		
		// A fresh TextView is built on every call; convertView is not reused.
		TextView tx = new TextView(conx);
		String temp1 = strs[position];
		
		// Example: constraint "zh" and item "S R" give a red "zh", a space, then "S R".
		tx.setText(Html.fromHtml("<font color= 'red' type='bold'>"+tempKeyString+"</font> "+temp1));
		
		int height_in_pixels = tx.getLineHeight();
		// Fixes the view height to one line of text.
		tx.setHeight(height_in_pixels);
		return tx;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		// Empty until a filter pass has found suggestions.
		return strs == null || strs.length == 0;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}

	/*************************************************************
	 * Filter
	 ****************************/
	@Override
	public Filter getFilter() {
		// Created once and reused, so every caller shares the same filter.
		if(myFilter == null) {
			myFilter = new MyFilter(); 
		}
		return myFilter;
	}

	
	public String getRouteName(String route){
		// route_key and route_name are parallel arrays: the position of route in route_key picks
		// its display name, and an unknown key yields "".
		String[]  route_key = conx.getResources().getStringArray(R.array.route_key);
		String[]  route_name = conx.getResources().getStringArray(R.array.route_name);
		String result = "";
		int index = getIndexOfStringArray(route,route_key);
		if( index >= 0){
			result = route_name[index];
		}
		return result;
	}
	
	/**
	 * Linear search returning the first index whose element equals str, or -1 if none; str must be
	 * non-null. Example: "b" in {"a","b","b"} gives 1.
	 */
	public int getIndexOfStringArray(String str , String[] strarr){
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
	
	/*************************************************************
	 * Internal Class
	 ****************************/
	class MyFilter extends Filter {
		String[] strsContains;

		public MyFilter() {
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			Log.i(" constraint ", "constraint == " + constraint);
			// Runs off the UI thread, as android.widget.Filter arranges; a null or empty
			// constraint leaves values null, so publishResults keeps the previous suggestions.
			FilterResults result = new FilterResults();
			ArrayList<String> strsTemp = new ArrayList<String>();

			if (constraint != null && constraint.length() > 0) {

				StringBuffer stationdesp = new StringBuffer();
				
				for(Stationitem stationitem : stationitems){
					//中文检索
					String tempstr = stationitem.getStationname();
					// The name match is case-sensitive, while the pinyin match below lowercases
					// both sides; a station matching both adds two identical entries.
					if (tempstr.contains(constraint.toString())) {
						
						stationdesp.append(tempstr);
						stationdesp.append(" ");
						stationdesp.append(getRouteName(stationitem.getRoute()));
						
						strsTemp.add(stationdesp.toString());
						// The buffer is cleared after each entry so it can be reused for the next
						// match.
						stationdesp.delete(0, stationdesp.length());
					}
					//拼音检索
					if (stationitem.getPiny().toLowerCase().contains(constraint.toString().toLowerCase())){
						
						tempstr = stationitem.getStationname();
						
						stationdesp.append(tempstr);
						stationdesp.append(" ");
						stationdesp.append(getRouteName(stationitem.getRoute()));
						
						strsTemp.add(stationdesp.toString());
						stationdesp.delete(0, stationdesp.length());
					}
				}
				
				result.values = strsTemp;
				result.count = strsTemp.size();
			}

			return result;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Runs on the UI thread; copies the list into a new array and swaps it into strs,
			// along with the constraint used for highlighting.
			ArrayList<String> tempList = (ArrayList<String>)results.values;
			if(tempList != null) {
				String[] strsTemps = new String[tempList.size()];
				
				for(int i = 0; i < tempList.size(); i++) {
					strsTemps[i] = tempList.get(i);
				}
				strs = strsTemps;
				tempKeyString = constraint.toString();
			}
		}

	}

}
