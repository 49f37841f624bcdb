package com.lorsavan.dataanalyze.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.util.List;

/**
 * A cleaned test record that can be written as a CSV row; the dictionary DAO gives the headers.
 */
public interface CleanVideoRecord {

    String[] getContentsForCSV(Context context, Dao<?, ?> dictionaryDao);

    List<String[]> getTitlesForCSV(Context context, Dao<?, ?> dictionaryDao);
}
