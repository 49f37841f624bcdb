/*
 * Looks up a display name for a cell by sending its local cell ID and eNodeB ID to a remote HTTP
 * service and using the plain-text reply as the name; the request blocks the calling thread until
 * it completes or times out.
 */
package com.ralverix.externInterfaces.network;

import android.content.Context;

import com.norvedor.entity.LBSInformation;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CellNameQuery {

   // 向服务器get
   // 超时设置
   private String httpGetText(String url) {
      // Any exception is swallowed and an empty string is returned.
      String result = "";
      HttpURLConnection con = null;
      try {
         con = (HttpURLConnection) new URL(url).openConnection();
         con.setConnectTimeout(8000);
         con.setReadTimeout(8000);
         InputStream is = con.getInputStream();
         byte[] buffer;
         // Reads the whole body in chunks of up to 100 KB and decodes it as UTF-8 only after the
         // last chunk, so multi-byte characters split across reads stay intact.
         buffer = new byte[100 * 1024];
         int len = -1;
         ByteArrayOutputStream bos = new ByteArrayOutputStream();
         while ((len = is.read(buffer)) > 0) {
            bos.write(buffer, 0, len);
         }
         is.close();
         result = bos.toString("utf-8");
      } catch (Exception e) {
         result = "";
         e.printStackTrace();
      } finally {
         if (con != null) {
            con.disconnect();
         }
      }
      return result;
   }

   public CellNameResult queryCellName(Context Context,
         LBSInformation lbsInformation) {
      CellNameResult result = new CellNameResult();
      int localcellid = lbsInformation.getLocalCellID();
      int enodebid = lbsInformation.getENodeBID();
      // Negative IDs skip the request and return the new result without setting cellName.
      if (localcellid < 0 || enodebid < 0)
         return result;
      String url = "http://qoe-server.example:9090/remoteqoe/global_center_new/WebApiLTEScenario/queryCellName?localcellid="
            + localcellid + "&enodebid=" + enodebid;
      String text;
      text = httpGetText(url);
      // A reply containing "fail", or the empty text of a failed request, leaves cellName as
      // CellNameResult sets it; any other reply becomes the name.
      if (text != null && text.contains("fail") == false && text.equals("") == false) {
         result.cellName = text;
      }
      return result;
   }
}
