/*
 * Shows the routes found for a trip as a list, one row per route, using the "from", "to" and "sf"
 * extras that Searching sends. The "sf" value picks one route kind for the whole screen: 0 for
 * direct routes, 1 for routes with one transfer, 2 for routes with two transfers, each read from
 * the lists DtService holds. The inner adapter switches on that same value for its counts, items
 * and row views. It turns station numbers into names through the database adapter opened in
 * onCreate. The button starts Searching again with sf raised by one, so the user can step from
 * direct routes to one transfer and then to two.
 */
package org.fenlanix.tjdt.ui;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.fenlanix.tjdt.R;
import org.fenlanix.tjdt.service.DtDbAdapter;
import org.fenlanix.tjdt.service.DtService;
import org.fenlanix.tjdt.service.data.DirectTrans;
import org.fenlanix.tjdt.service.data.OneTrans;
import org.fenlanix.tjdt.service.data.Stationitem;
import org.fenlanix.tjdt.service.data.TwoTrans;
import org.fenlanix.tjdt.ui.helper.ResourceHelper;

public class SearchResult extends ListActivity {

	private DtDbAdapter dtDbAdapter;
	/**
	 * from and to are passed on unchanged to the next search; sf is kept as a string ("0", "1" or
	 * "2") and parsed again wherever it is needed.
	 */
	private String from, to, sf;
	private final String TAG="SearchResult";
	public LayoutInflater mInflater;
	/**
	 * Built at field initialisation with this activity as its Context. It reads the three lists
	 * only when the ListView asks, so the lists assigned in onCreate before setListAdapter are the
	 * ones it shows.
	 */
	public AdapterSimpleContent mAdapterSimpleContent = new AdapterSimpleContent(
			this);
	/**
	 * All three lists start empty, so the two that sf does not select report a size of 0 instead
	 * of being null.
	 */
	public List<DirectTrans> directTranses = new ArrayList<DirectTrans>();
	public List<OneTrans> oneTranses = new ArrayList<OneTrans>();
	public List<TwoTrans> twoTranses = new ArrayList<TwoTrans>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result);
        mInflater = this.getLayoutInflater();
		dtDbAdapter = new DtDbAdapter(this);
		dtDbAdapter.open();
		Log.d(TAG, "called");
		Bundle bundle = getIntent().getExtras();
		// With no extras at all, from and to become "" and sf becomes "0", which selects direct
		// routes.
		from = (bundle != null) ? bundle.getString("from") : "";
		to = (bundle != null) ? bundle.getString("to") : "";
		sf = (bundle != null) ? bundle.getString("sf") : "0";
		Log.d(TAG, "from=" + from + " to=" + to + " sf=" + sf);
		// For example, sf "1" fills only oneTranses. Any other number leaves all lists empty, so
		// the empty view appears.
		switch(Integer.parseInt(sf)) {
			case 0:
				directTranses=DtService.getDirectTrans().getDirectTrans();
				break;
			case 1:
				oneTranses=DtService.getOneTrans().getOneTrans();
			    break;
			case 2:
				twoTranses=DtService.getTwoTrans().getTwoTrans();
			    break;
			default:
				Log.w(TAG, "OUT OF SHIFT COUNTS!");
		}
		// Set after the list has been chosen so that the first layout pass already sees the
		// results.
		setListAdapter(mAdapterSimpleContent);
		ListView lv = getListView();
		lv.setTextFilterEnabled(true);
		// Shown whenever getCount returns 0, for example when nothing was found or sf is outside
		// 0–2.
		lv.setEmptyView(findViewById(R.id.emptyView));

		Button btn_next = (Button) findViewById(R.id.Button01);
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// "2" is already the last mode, so from there the button only shows a toast and
				// does not search again.
				if (sf.equals("0") || sf.equals("1")) {
					hitSearch();
				} else {
					Toast.makeText(getApplicationContext(), R.string.no_routes,
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The adapter is closed on every pause. finish() ends the screen at the same time, so it
		// never resumes with a closed database.
		dtDbAdapter.close();
		finish();
	}

	public void hitSearch() {
		Intent i = new Intent(this, Searching.class);
		i.putExtra("from", from);
		i.putExtra("to", to);
		// Raises the mode by one, for example "0" becomes "1", so the next search asks for routes
		// with one more transfer.
		i.putExtra("sf", Integer.toString(Integer.parseInt(sf) + 1));
		startActivity(i);
		// Ends this screen so that Back from the new search does not return to these results.
		finish();
	}
	
    public View inflateView() {
		// Inflated without a parent; the ListView adds the row itself when getView returns it.
		View v = mInflater.inflate(R.layout.result_row, null);
		return v;
	}
	
	public String getStationName(String station) {
		Cursor c = dtDbAdapter.fetchStationByStationnum(station);
		// The activity manages this cursor, so it is not closed here even though one is opened for
		// each station shown.
		startManagingCursor(c);
		Stationitem stationitem = new Stationitem();
		// With no matching row, the name comes from a Stationitem built by the no-argument
		// constructor.
		if (c.moveToFirst()) {
			stationitem = new Stationitem(c.getString(c
					.getColumnIndexOrThrow("iid")), c.getString(c
					.getColumnIndexOrThrow("route")), c.getString(c
					.getColumnIndexOrThrow("stationname")), c.getString(c
					.getColumnIndexOrThrow("stationnum")), c.getString(c
					.getColumnIndexOrThrow("active")), c.getString(c
					.getColumnIndexOrThrow("position")), c.getString(c
					.getColumnIndexOrThrow("piny")));
		}
		return stationitem.getStationname();
	}

	private class AdapterSimpleContent extends BaseAdapter {

		private Context mContext;

		public AdapterSimpleContent(Context c) {
			mContext = c;
		}

		/**
		 * Reports the size of the list that sf selects. Any other sf gives 0.
		 */
		public int getCount() {
			int cnt = 0;
			switch(Integer.parseInt(sf)) {
				case 0:
					cnt=directTranses.size();
					break;
				case 1:
					cnt=oneTranses.size();
				    break;
				case 2:
					cnt=twoTranses.size();
				    break;
				default:
			}
			return cnt;
		}

		/**
		 * For an sf outside 0–2 this returns a fresh plain Object rather than null.
		 */
		public Object getItem(int position) {
			Object ret = new Object();
			switch(Integer.parseInt(sf)) {
				case 0:
					ret =directTranses.get(position);
					break;
				case 1:
					ret =oneTranses.get(position);
					break;
				case 2:
					ret =twoTranses.get(position);
					break;
				default:
			}
			return ret;
		}

		public long getItemId(int position) {
			long id = 0;
			switch(Integer.parseInt(sf)) {
				case 0:
		            // Ids come from each entry's hashCode, so two entries with equal hash codes
		            // get the same id.
		            id = directTranses.get(position).hashCode();
					break;
				case 1:
					id =oneTranses.get(position).hashCode();
					break;
				case 2:
					id =twoTranses.get(position).hashCode();
					break;
				default:
			}
			return id;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
		    View v = convertView;
			// A recycled row is bound again in place. All rows share one sf, so a reused row
			// always has the same widgets hidden or shown.
			if (convertView == null) {
				v = inflateView();
			}
			switch(Integer.parseInt(sf)) {
				case 0:
					DirectTrans directTrans=directTranses.get(position);
					bindView(v, directTrans);
					break;
				case 1:
					OneTrans oneTrans=oneTranses.get(position);
					bindView(v, oneTrans);
				    break;
				case 2:
					TwoTrans twoTrans=twoTranses.get(position);
					bindView(v, twoTrans);
				    break;
				default:
			}
			return v;
		}
		/**
		 * A direct route: start stop to end stop on one route, with its colour, name and stop
		 * count. All widgets for the two transfer legs are hidden.
		 */
		private void bindView(View v, DirectTrans directTrans){
		    if (directTrans != null) {
				TextView from = (TextView) v.findViewById(R.id.txt_from);
				from.setText(" " + getStationName(directTrans.getStartstop()) + " ");
				TextView to = (TextView) v.findViewById(R.id.txt_to);
				to.setText(" " + getStationName(directTrans.getEndstop()) + " ");
				ImageView img_to = (ImageView) v.findViewById(R.id.img_to);
				img_to.setImageResource(R.drawable.from);
				TextView color_route = (TextView) v.findViewById(R.id.color_route);
				setRouteColor(directTrans.getRoute(), color_route);
				TextView route = (TextView) v.findViewById(R.id.txt_route);
				route.setText(ResourceHelper.getRouteName(mContext, R.array.route_key, R.array.route_name, directTrans.getRoute()));
				TextView stopcount = (TextView) v.findViewById(R.id.txt_stopcount);
				stopcount.setText(directTrans.getStopcount());
				//以下为不需要显示的控件
				TextView stopcount1 = (TextView) v.findViewById(R.id.txt_stopcount1);
				stopcount1.setVisibility(View.GONE);
				
				TextView label_stopcount1 = (TextView) v.findViewById(R.id.label_stopcount1);
				label_stopcount1.setVisibility(View.GONE);
				
				TextView txt_route1 = (TextView) v.findViewById(R.id.txt_route1);
				txt_route1.setVisibility(View.GONE);
				
				TextView color_route1 = (TextView) v.findViewById(R.id.color_route1);
				color_route1.setVisibility(View.GONE);
				
				ImageView label_arrow1 = (ImageView) v.findViewById(R.id.label_arrow1);
				label_arrow1.setVisibility(View.GONE);
				
				ImageView img_trans1 = (ImageView) v.findViewById(R.id.img_trans1);
				img_trans1.setVisibility(View.GONE);
				
				TextView txt_trans1 = (TextView) v.findViewById(R.id.txt_trans1);
				txt_trans1.setVisibility(View.GONE);
				
				TextView stopcount2 = (TextView) v.findViewById(R.id.txt_stopcount2);
				stopcount2.setVisibility(View.GONE);
				
				TextView label_stopcount2 = (TextView) v.findViewById(R.id.label_stopcount2);
				label_stopcount2.setVisibility(View.GONE);
				
				TextView txt_route2 = (TextView) v.findViewById(R.id.txt_route2);
				txt_route2.setVisibility(View.GONE);
				
				TextView color_route2 = (TextView) v.findViewById(R.id.color_route2);
				color_route2.setVisibility(View.GONE);
				
				ImageView label_arrow2 = (ImageView) v.findViewById(R.id.label_arrow2);
				label_arrow2.setVisibility(View.GONE);
				
				ImageView img_trans2 = (ImageView) v.findViewById(R.id.img_trans2);
				img_trans2.setVisibility(View.GONE);
				
				TextView txt_trans2 = (TextView) v.findViewById(R.id.txt_trans2);
				txt_trans2.setVisibility(View.GONE);
				Log.d(TAG, "in bindview DirectTrans==================");
		    }
		}
		/**
		 * One transfer: the origin leads to the transfer stop on route1, then to the destination
		 * on route2. Only the second-transfer widgets are hidden.
		 */
		private void bindView(View v, OneTrans oneTrans){
		    if (oneTrans != null) {
				TextView from = (TextView) v.findViewById(R.id.txt_from);
				from.setText(" " + getStationName(oneTrans.getOrigstop()) + " ");
				TextView to = (TextView) v.findViewById(R.id.txt_to);
				to.setText(" " + getStationName(oneTrans.getTransstop()) + " ");
				ImageView img_to = (ImageView) v.findViewById(R.id.img_to);
				img_to.setImageResource(R.drawable.trans);
				TextView color_route = (TextView) v.findViewById(R.id.color_route);
				setRouteColor(oneTrans.getRoute1(), color_route);
				TextView route = (TextView) v.findViewById(R.id.txt_route);
				route.setText(ResourceHelper.getRouteName(mContext, R.array.route_key, R.array.route_name, oneTrans.getRoute1()));
				TextView stopcount = (TextView) v.findViewById(R.id.txt_stopcount);
				stopcount.setText(oneTrans.getR1stopcount());
				TextView color_route1 = (TextView) v.findViewById(R.id.color_route1);
				setRouteColor(oneTrans.getRoute2(), color_route1);
				TextView txt_trans1 = (TextView) v.findViewById(R.id.txt_trans1);
				txt_trans1.setText(" " + getStationName(oneTrans.getDeststop()) + " ");
				ImageView img_trans1 = (ImageView) v.findViewById(R.id.img_trans1);
				img_trans1.setImageResource(R.drawable.from);
				TextView route1 = (TextView) v.findViewById(R.id.txt_route1);
				route1.setText(ResourceHelper.getRouteName(mContext, R.array.route_key, R.array.route_name, oneTrans.getRoute2()));
				TextView stopcount1 = (TextView) v.findViewById(R.id.txt_stopcount1);
				stopcount1.setText(oneTrans.getR2stopcount());
				//以下为不需要显示的控件
				TextView stopcount2 = (TextView) v.findViewById(R.id.txt_stopcount2);
				stopcount2.setVisibility(View.GONE);
				
				TextView label_stopcount2 = (TextView) v.findViewById(R.id.label_stopcount2);
				label_stopcount2.setVisibility(View.GONE);
				
				TextView txt_route2 = (TextView) v.findViewById(R.id.txt_route2);
				txt_route2.setVisibility(View.GONE);
				
				ImageView label_arrow2 = (ImageView) v.findViewById(R.id.label_arrow2);
				label_arrow2.setVisibility(View.GONE);
				
				ImageView img_trans2 = (ImageView) v.findViewById(R.id.img_trans2);
				img_trans2.setVisibility(View.GONE);
				
				TextView txt_trans2 = (TextView) v.findViewById(R.id.txt_trans2);
				txt_trans2.setVisibility(View.GONE);
				
				TextView color_route2 = (TextView) v.findViewById(R.id.color_route2);
				color_route2.setVisibility(View.GONE);
				Log.d(TAG, "in bindview OneTrans==================");
		    }
		}
		/**
		 * Two transfers fill all three legs: origin to transfer stop 1 on route1, to transfer stop
		 * 2 on route2, to the destination on route3.
		 */
		private void bindView(View v, TwoTrans twoTrans){
		    if (twoTrans != null) {
				TextView from = (TextView) v.findViewById(R.id.txt_from);
				from.setText(" " + getStationName(twoTrans.getOrigstop()) + " ");
				TextView to = (TextView) v.findViewById(R.id.txt_to);
				to.setText(" " + getStationName(twoTrans.getTransstop1()) + " ");
				ImageView img_to = (ImageView) v.findViewById(R.id.img_to);
				img_to.setImageResource(R.drawable.trans);
				TextView route = (TextView) v.findViewById(R.id.txt_route);
				route.setText(ResourceHelper.getRouteName(mContext, R.array.route_key, R.array.route_name, twoTrans.getRoute1()));
				TextView stopcount = (TextView) v.findViewById(R.id.txt_stopcount);
				stopcount.setText(twoTrans.getR1stopcount());
				TextView color_route = (TextView) v.findViewById(R.id.color_route);
				setRouteColor(twoTrans.getRoute1(), color_route);
				TextView txt_trans1 = (TextView) v.findViewById(R.id.txt_trans1);
				txt_trans1.setText(" " + getStationName(twoTrans.getTransstop2()) + " ");
				ImageView img_trans1 = (ImageView) v.findViewById(R.id.img_trans1);
				img_trans1.setImageResource(R.drawable.trans);
				TextView route1 = (TextView) v.findViewById(R.id.txt_route1);
				route1.setText(ResourceHelper.getRouteName(mContext, R.array.route_key, R.array.route_name, twoTrans.getRoute2()));
				TextView stopcount1 = (TextView) v.findViewById(R.id.txt_stopcount1);
				stopcount1.setText(twoTrans.getR2stopcount());
				TextView color_route1 = (TextView) v.findViewById(R.id.color_route1);
				setRouteColor(twoTrans.getRoute2(), color_route1);
				TextView txt_trans2 = (TextView) v.findViewById(R.id.txt_trans2);
				txt_trans2.setText(" " + getStationName(twoTrans.getDeststop()) + " ");
				ImageView img_trans2 = (ImageView) v.findViewById(R.id.img_trans2);
				img_trans2.setImageResource(R.drawable.from);
				TextView route2 = (TextView) v.findViewById(R.id.txt_route2);
				route2.setText(ResourceHelper.getRouteName(mContext, R.array.route_key, R.array.route_name, twoTrans.getRoute3()));
				TextView stopcount2 = (TextView) v.findViewById(R.id.txt_stopcount2);
				stopcount2.setText(twoTrans.getR3stopcount());
				TextView color_route2 = (TextView) v.findViewById(R.id.color_route2);
				setRouteColor(twoTrans.getRoute3(), color_route2);
				Log.d(TAG, "in bindview TwoTrans==================");
		    }
		}
			
		/**
		 * Only R1, R2, R3, R6 and R9 set a colour. Any other name leaves the view's current
		 * background unchanged, including one left over from a recycled row.
		 */
		protected void setRouteColor(String routeName, TextView routeColor){
			if (routeName.equals("R1")) {
				routeColor.setBackgroundColor(getResources().getColor(R.color.R1));
			} else if (routeName.equals("R2")) {
				routeColor.setBackgroundColor(getResources().getColor(R.color.R2));
			
			} else if (routeName.equals("R3")) {
				routeColor.setBackgroundColor(getResources().getColor(R.color.R3));
			
			} else if (routeName.equals("R9")) {
				routeColor.setBackgroundColor(getResources().getColor(R.color.R9));
			
			} else if (routeName.equals("R6")) {
				routeColor.setBackgroundColor(getResources().getColor(R.color.R6));
			}
	    }

			
	}

}
