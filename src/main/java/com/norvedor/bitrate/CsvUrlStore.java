/*
 * Keeps small CSV tables of video entries on external storage, each with the columns vid, size and
 * duration. readCsv is the shared reader: it creates a missing file with a header row, drops that
 * header and keeps only rows whose first field is 8 to 1000 characters long. loadUrls turns one
 * table under VideoUrlSelector.confDir into ProfileVideoInfo objects. appendRecord, containsVid
 * and getRecordFields write to and look up a second table under dataDir.
 */
package com.norvedor.bitrate;

import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.CSVWriter;

import com.norvedor.ui.profile.ProfileVideoInfo;
import com.norvedor.video.url.UrlListParser;
import com.norvedor.video.url.VideoUrlSelector;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CsvUrlStore {
	public static String youkuFileName="youku_url_1080.csv";
	/**
	 * Built from AppConfig.externalCacheDir at class load, so a later change to that field does
	 * not move this directory.
	 */
	public static String dataDir=AppConfig.externalCacheDir+"data/";
	public static String douyinFileName="douyin_url.csv";
	/**
	 * Reads a CSV file, creating it with a header row if it does not exist.
	 * The header row is skipped; each returned record holds vid, size and duration.
	 */
	private ArrayList<String[]> readCsv(String path){
		ArrayList<String[]> records=new ArrayList<String[]>();
		File elFile=new File(path);
		if(!elFile.exists()){
			try{
				elFile.createNewFile();
				BufferedWriter writer = new BufferedWriter(new FileWriter(elFile,true));
				CSVWriter csvwriter = new CSVWriter(writer,',');
				String[] entries = { "vid","videoSize","duration"};
				csvwriter.writeNext(entries);
				csvwriter.close();
				
			}catch(IOException ex){
				ex.printStackTrace();
			}
		}
		CSVReader csvReader=null;
		try{
			BufferedReader reader=new BufferedReader(new FileReader(elFile));
			csvReader=new CSVReader(reader,',');
			ArrayList<String[]>entries=(ArrayList<String[]>)csvReader.readAll();
			// Drops the header row. A file with no rows at all makes remove(0) throw, and the
			// catch below then returns an empty list.
			entries.remove(0);
			for(int i=0; i<entries.size(); i++){
				String vid=entries.get(i)[0];
				// Always builds a three-field record. A row with fewer than three fields throws
				// here, and the catch ends the read, returning only the rows gathered before it.
				String[]item={vid,entries.get(i)[1],entries.get(i)[2]};
				//length of vid is between 8 and 1000.
				if(vid.length()>1000 || vid.length()<8)
					continue;
				records.add(item);
			}
			csvReader.close();		
			
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if(csvReader!=null){
				try{
					csvReader.close();
				}catch(IOException ex){
					ex.printStackTrace();
				}
			}
		}
		return records;
	}


	public List<ProfileVideoInfo> loadUrls() {
		List<ProfileVideoInfo> infoList=new ArrayList<ProfileVideoInfo>();
		ArrayList<String[]> records=readCsv(VideoUrlSelector.confDir+douyinFileName);
		// readCsv never returns null, so in practice this returns null when no rows survive its
		// filter, for example when the file holds only the header.
		if(records==null || records.size()<=0){
			return null;
		}
		for (int i = 0; i < records.size(); i++) {
			// A row is kept only when its first field contains "http" and both size and duration
			// are numbers above zero. For example, size "2048" and duration "15" give an item with
			// size "2048" and duration 15, while a duration of "0" drops the row.
			if(null !=records.get(i)[0] && records.get(i)[0].contains("http")&&records.get(i).length==3
					&& UrlListParser.isNumber(records.get(i)[1]) && Long.parseLong(records.get(i)[1])>0 && UrlListParser.isNumber(records.get(i)[2]) && Integer.parseInt(records.get(i)[2])>0){
				ProfileVideoInfo item=new ProfileVideoInfo();
				item.setOriginalUrl(records.get(i)[0]);
				item.setSize(records.get(i)[1]);
				item.setDuration(Integer.parseInt(records.get(i)[2]));
				infoList.add(item);
			}
		}
		return infoList;
	}
	public void appendRecord(String[] arrStr){
		File elFile=new File(dataDir+youkuFileName);
		if(!elFile.exists()){
			readCsv(elFile.getPath()); // writes the header row first
		}
		try{
			// Opened in append mode, so each call adds one row after the header and any earlier
			// rows.
			BufferedWriter writer = new BufferedWriter(new FileWriter(elFile,true));
			CSVWriter csvwriter = new CSVWriter(writer,',');
			//arrStr:=vid,size,duration
			csvwriter.writeNext(arrStr);
			csvwriter.close();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	public boolean containsVid(String vid){
		ArrayList<String[]> records=readCsv(dataDir+youkuFileName);
		// Scans only the filtered rows, so a vid shorter than 8 or longer than 1000 characters is
		// never found even after it was appended. vid must not be null.
		for(int i=0; i<records.size(); i++){
			if(vid.equals(records.get(i)[0])){
				return true;
			}
		}
		return false;
	}
	public String[] getRecordFields(String vid){
		// Returns {size, duration} from the first matching row. When nothing matches, both entries
		// stay null, and callers must tell that apart from a hit.
		String[] fields=new String[2];
		ArrayList<String[]> records=readCsv(dataDir+youkuFileName);
		for(int i=0; i<records.size(); i++){
			if(records.get(i)[0].equals(vid)){
				fields[0]=records.get(i)[1];
				fields[1]=records.get(i)[2];
				return fields;
			}
		}
		return fields;
	}

}
