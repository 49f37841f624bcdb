package com.norvedor.entity.db;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.norvedor.entity.POServerselect;
import com.norvedor.entity.POVideo;
import com.taldevio.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SQLiteHelperOrmTest {

    @Test
    public void upgradeFromAnOlderVersionAddsTheVideoTable() {
        // An install of version 87 that has no video table yet.
        File path = MainApplication.getInstance().getDatabasePath("oplayer.db");
        path.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        old.execSQL("CREATE TABLE server_select (_id INTEGER PRIMARY KEY AUTOINCREMENT, ip VARCHAR, selectpublic BOOLEAN)");
        old.execSQL("INSERT INTO server_select (ip, selectpublic) VALUES ('10.0.0.1', 1)");
        old.setVersion(87);
        old.close();

        POVideo video = new POVideo();
        video.setStartcreatetime_millions(42L);
        video.setVMOS(3.5);
        video.setIsSelectPublic(true);
        DbHelper<POVideo> db = new DbHelper<POVideo>();
        assertEquals(1, db.create(video));

        POVideo back = db.querySingleForEq(POVideo.class, "startcreatetime_millions", 42L);
        assertEquals(3.5, back.getVMOS(), 0);
        assertEquals(true, back.getIsSelectPublic());
        // The rows of the other tables are kept.
        POServerselect server = new DbHelper<POServerselect>().querySingleForEq(POServerselect.class, "ip", "10.0.0.1");
        assertEquals(true, server.getSelectpublic());

        SQLiteDatabase upgraded = SQLiteDatabase.openDatabase(path.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(88, upgraded.getVersion());
        upgraded.close();
    }
}
