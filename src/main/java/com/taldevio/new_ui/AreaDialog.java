/*
 * Shows a list dialog whose rows depend on mode. Mode 0 lists provinces from CityDataLoader, mode
 * 2 lists the activity_country string array, and any other value lists the cities CityDataLoader
 * maps to cityName. Rows are shown through AreaAdapter, and taps go to an AreaItemClickListener
 * built with this dialog.
 */
package com.taldevio.new_ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import com.taldevio.dialog.AddressCallback;
import com.norvedor.bitrate.CityDataLoader;

import mlab.android.speedvideo.pro.R;

public class AreaDialog extends Dialog {
	private ListView listView;
	AreaAdapter adapter;
	private Context context;
	int mode = 0;
	private String cityName;
	public AreaDialog(Context context, String cityName,int mode) {
		super(context, R.style.dialogtheme);
		this.context = context;
		this.mode = mode;
		this.cityName = cityName;
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        setOwnerActivity((Activity) context);
        
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_area);
		listView = (ListView) findViewById(R.id.result);
		// A cache colour hint of 0 (transparent) stops the list from assuming an opaque background
		// while scrolling.
		listView.setCacheColorHint(0);
		listView.setOnItemClickListener(new AreaItemClickListener(this));
		List<String> result = new ArrayList<String>();
		if(mode == 0){
			String [] provinces = 	CityDataLoader.getInstance().getProvinces();
			for( int i = 0; i < provinces.length; i++ ){
				result.add(provinces[i]); 
				
			}
		}else if( mode == 2){
			String [] countrys = context.getResources()
                    .getStringArray(
                            R.array.activity_country);

			for( int i = 0; i < countrys.length; i++ ){
				result.add(countrys[i]); 
				
			}
		}else{
			// Only the text before the first "市" is used as the key, so a name without it is
			// looked up whole; cityName must be non-null in this mode. A key with no entry leaves
			// the list empty.
			String [] cities= CityDataLoader.getInstance().getCityMap().get(cityName.split("市")[0]);
			
			if(cities != null){
				int size = cities.length;
				if(size > 0 ){
					
					for( int i = 0; i < cities.length; i++ ){
						result.add(cities[i]); 
						
					}
				}
			}	
		}
		adapter = new AreaAdapter(context,result,
                R.layout.a_area_item);
		listView.setAdapter(adapter);
		
	
	}
	/**
	 * Static, so one value is shared by every AreaDialog instance.
	 */
	public static AddressCallback sharedDialog;

}
