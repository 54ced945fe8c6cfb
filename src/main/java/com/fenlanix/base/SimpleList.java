/*
 * Lists the strings in categories in a ListActivity, one row each from the list_item layout with
 * the text in itemname. The adapter reads the categories field on every call, so it must hold a
 * non-null array before the list first draws; setCategories replaces it. A click toasts the row's
 * text and passes the position and that text to showDeals, which only logs here.
 */
package com.fenlanix.base;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlanix.base.helper.ResourceHelper;

public class SimpleList extends ListActivity {
	private final String TAG = "SimpleList";
	public LayoutInflater  mInflater;
	public String[] categories;
	public String[] getCategories() {
		return categories;
	}
	
	/**
	 * Given the activity's resources in onCreate before the adapter is attached.
	 */
	public ResourceHelper resHelper = new ResourceHelper ();
	
	public void setCategories(String[] categories) {
		this.categories = categories;
	}

    private class AdapterSimpleContent extends BaseAdapter {
    	private Context mContext;
        public AdapterSimpleContent (Context c) {
        	mContext = c;
        }
        public int getCount() {
            // The count follows the array's length at each call.
            return categories.length;
        }
        public Object getItem(int position) {
            return categories [position];
        }
        public long getItemId(int position) {
            // Equal names hash alike, so they share an id.
            return categories [position].hashCode();
        }
        public View getView(int position, View convertView, ViewGroup parent) {
        	View v = convertView;
        	if (convertView == null) {
        		v = inflateView ();
        	}
        	
        	String name = categories [position];
            bindView (v, name);
            return v;
        }
        
        /**
         * A null entry leaves a recycled row showing its earlier text.
         */
        private void bindView (View v, String name)
        {
            if (name != null) {
            	TextView tv = (TextView) v.findViewById(R.id.itemname);
	                tv.setText (name);
	            	Log.d(TAG, "in bindview==================");
   	                   
            }
        }        
    }
    public AdapterSimpleContent mAdapterSimpleContent = new AdapterSimpleContent (this);
        
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setListAdapter, since inflateView uses it for every new row.
        mInflater = getLayoutInflater ();
        Log.d(TAG, "called");

        resHelper.setResources(getResources());
        setListAdapter(mAdapterSimpleContent);
        
        ListView lv = getListView();
        lv.setTextFilterEnabled(true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
                // When clicked, show a toast with the category name
                TextView tv = (TextView) view.findViewById (R.id.itemname);
                // Read from the row's view, not from categories.
                String category = tv.getText().toString();
                Toast.makeText(getApplicationContext(),
                        tv.getText(), Toast.LENGTH_SHORT).show();
            
                showDeals (position, category);
            }
        });
    }

    public void showDeals (int position, String category)
    {
    	Log.d(TAG, "showDeals");
    }

    public View inflateView ()
    {

    	View v = mInflater.inflate(R.layout.list_item, null);
    	return v;
    }

}
