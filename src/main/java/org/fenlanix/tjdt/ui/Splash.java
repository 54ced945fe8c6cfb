/*
 * Shows a splash logo, refreshes the local station table from the server when needed, then opens
 * DtTabActivity. onCreate opens the database adapter and creates a Handler on the UI thread, then
 * starts a worker thread that checks connectivity and calls getStationsVersion, which sets
 * newversion. Only if newversion is true does it call initStationData, which fills the msgresp
 * field that saveStationItems then reads. The worker posts image-switch messages, waits two
 * seconds and posts TURNTOLOGIN so regMe runs on the UI thread; a failure posts NET_ERROR, whose
 * dialog also ends in regMe.
 */
package org.fenlanix.tjdt.ui;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenlanix.base.builder.SimpleAlertDialog;

import java.util.List;

import org.fenlanix.tjdt.DtApplication;
import org.fenlanix.tjdt.R;
import org.fenlanix.tjdt.service.DtDbAdapter;
import org.fenlanix.tjdt.service.DtService;
import org.fenlanix.tjdt.service.MessageResp;
import org.fenlanix.tjdt.service.data.Stationitem;
import org.fenlanix.tjdt.utils.DtConnectivity;

/*
 * 1 . 查询后台的 站点版本号是否更新 如果是则更新本地的站点数据
 * 2 . 如果没有更新，则什么也不做，如果更新则更新本地的站点数据。
 * 3 . 站点数据完整的先保存下来，然后先删除本地的数据，然后一个个添加。
 */
public class Splash extends Activity {

	public static final String TAG = "Splash";

	private ImageView iv;

	/**
	 * Station list response written by initStationData and read by saveStationItems; it must be
	 * set before saveStationItems runs.
	 */
	private MessageResp msgresp;
	private DtApplication dtapp;
	private Handler mHandler;

	/**
	 * Message codes handled by mHandler; the worker thread sends them so that image changes and
	 * navigation run on the UI thread.
	 */
	private final int SPLASH2 = 1;
	private final int SPLASH3 = 2;
	private final int TURNTOLOGIN = 3;
	private final int NET_ERROR = 4;

	public String mReqParam =  "";
	//站点是否有新版本，如果是则更新。
	private boolean newversion = false;

	
	private DtDbAdapter dtDbAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash);
		
		dtDbAdapter = new DtDbAdapter(this);
		// Opened here before the worker thread starts, since getStationsVersion queries it from
		// that thread.
		dtDbAdapter.open();
		
		Application app = this.getApplication();
		if (app instanceof DtApplication) {
			dtapp = (DtApplication) app;
			Log.d(TAG, "#tel#" + dtapp.getTel());
		}

		iv = (ImageView) findViewById(R.id.logo);
		iv.setImageResource(R.drawable.splash1);
		// Created in onCreate, so it is bound to the UI thread's looper and handleMessage runs
		// there.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SPLASH2:
					iv.setImageResource(R.drawable.splash2);
					break;
				case SPLASH3:
					iv.setImageResource(R.drawable.splash3);
					break;
				case TURNTOLOGIN:
					regMe();
					break;
				case NET_ERROR:
					showErrorDialog();
					break;
				}
			}
		};
		
		Thread th = new Thread() {
			public void run() {
				
				if (isConnected()) {
					
					try {
							getStationsVersion();
							mHandler.sendEmptyMessageDelayed(SPLASH2, 0);
							
							if(newversion == true){
								initStationData("");
							}
							
							mHandler.sendEmptyMessageDelayed(SPLASH3, 0);
							
							// Keeps the third image visible for two seconds before moving on; an
							// InterruptedException from sleep is caught below and turned into
							// NET_ERROR.
							sleep(2000);
							
							mHandler.sendEmptyMessageDelayed(TURNTOLOGIN, 0);
					
					} catch (Exception e) {
						Log.e(TAG,e.toString());
						mHandler.sendEmptyMessageDelayed(NET_ERROR, 0);
					} 
				} else {
					// With no active network the station check is skipped entirely, and the stored
					// station data is kept as it is.
					mHandler.sendEmptyMessageDelayed(NET_ERROR, 0);
				}
			}
		};
		th.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closed only here, as it is opened only in onCreate: the worker thread may still use it
		// while this activity is paused.
		dtDbAdapter.close();
	}

	public String getTel() {
		return dtapp.getTel();
	}

	/**
	 * Passes the phone number from the application object as the "tel" extra, then finishes so
	 * that Back does not return to the splash screen.
	 */
	public void regMe() {

		Intent i = new Intent(Splash.this, DtTabActivity.class);
		i.putExtra("tel", getTel());
		startActivity(i);

		finish();
	}

	
	/**
	 * Returns false when the server gives no station list; the local table is then left untouched
	 * because saveStationItems is not called.
	 */
	public boolean initStationData(String str){
		boolean result = true;
		
		//获取所有的站点列表
		msgresp = DtService.getStationitems("");
		if( msgresp != null){
			Log.i(TAG,msgresp.getStationitem().toString());
			
			saveStationItems();
			
		}else{
			// The version was stored before the download; without it the next start loads again.
			PreferenceManager.getDefaultSharedPreferences(this).edit().remove("station_version").commit();
			result = false;
		}
		return result;
	}
	
	public void getStationsVersion() {
		MessageResp msgresp = DtService.getStationsVersion("");
		if (msgresp != null) {
			Log.i(TAG,msgresp.getversion());
			// 判断下是否更新，如果未更新则不操作
			// 如果更新则更新数据库
			DtService.setStversion(msgresp.getversion());
			
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
			
			String stversion = settings.getString("station_version", "");
			// Counts the local rows so that an empty table forces a reload even when the stored
			// version matches.
			Cursor stations = dtDbAdapter.fetchAllStations();
			int count = stations.getCount();
			stations.close();
			// Example: stored "5", server "5" and 40 rows means nothing happens; stored "5" with
			// server "6", or 0 rows, sets newversion to true.
			if (stversion.equals(msgresp.getversion()) && count >= 1){
				// DO Nothing with the local station data
				
			} else{
				
				// The new version is stored before the download; initStationData removes it again
				// when the download fails, so the next start retries.
				newversion = true;
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("station_version", msgresp.getversion());
				editor.commit();
				
			}
		} else {
			// This branch runs on the background thread, so the Toast is shown on the UI thread.
			Log.i(TAG, getString(R.string.server_error));
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(getApplicationContext(),
							R.string.server_error,Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	
	public void saveStationItems(){
		
		// Reads the msgresp field, so initStationData must have stored a non-null response first;
		// a null list leaves the table as it was.
		List<Stationitem> stationitems = msgresp.getStationitem();
		
		if (stationitems != null){
			//删除所有的站点记录。
			dtDbAdapter.deleteAllStations();
			for(Stationitem stationitem : stationitems ){
				dtDbAdapter.createStation(stationitem.getIid(),
										stationitem.getRoute(),
										stationitem.getStationname(),
										stationitem.getStationnum(),
										stationitem.getActive(),
										stationitem.getPosition(),
										stationitem.getPiny(),
										stationitem.getCreatetime());
			}
		}
	}

	//网络容错， 获取网络状态
	public boolean isConnected(){
		
		return DtConnectivity.isConnected(getApplicationContext());
	}
	
	public void showErrorDialog() {
		//以对话框的形式显示网络连接错误信息
		SimpleAlertDialog alert = new SimpleAlertDialog(this,getString(R.string.network_disconnected),getString(R.string.app_name));
		alert.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				regMe();
			}
		});
		alert.create().show();
	}

}
