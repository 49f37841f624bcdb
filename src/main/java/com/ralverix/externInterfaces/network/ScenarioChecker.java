/*
 * Decides whether a live cell or a recorded video belongs to a fixed set of twelve eNodeB IDs
 * under a PLMN beginning with "214", and turns such an ID into a location label. The same ID set
 * appears in isTargetCell, isTargetVideo and getCellLabel, so changing it means editing all three.
 */
package com.ralverix.externInterfaces.network;

import android.content.Context;

import com.lorsavan.location.model.CellSignalInfo;
import com.lorsavan.network.CellInfoCollector;
import com.norvedor.entity.POVideo;

public class ScenarioChecker {
   
   public boolean isTargetCell(Context mContext, CellSignalInfo data) {
      String plmn = CellInfoCollector.getInstance().getOperatorCode(mContext);
      int enodebId = 0;
      if (data != null) {
         // The eNodeB ID is parsed from the cell ID in its decimal string form; with no data it
         // stays 0, which is outside the set, so the result is false.
         enodebId = CellInfoCollector.getInstance().parseEnodeBId(mContext, "" + data.getCellId());
         CellInfoCollector.getInstance().parseCellId(mContext, "" + data.getCellId());
      }
      if (plmn == null)
         return false;
      return ((enodebId == 85621 || enodebId == 85721 || enodebId == 85821
            || enodebId == 85921 || enodebId == 86021 || enodebId == 86121
            || enodebId == 86221 || enodebId == 86321 || enodebId == 86421
            || enodebId == 86521 || enodebId == 86621 || enodebId == 86721) && plmn
            .startsWith("214")) ? true : false;
   }

   public boolean isTargetVideo(POVideo video) {
      String plmn = video.getPLMN();
      if (plmn == null)
         return false;

      // Reads the eNodeB ID and PLMN from the video itself instead of querying CellInfoCollector.
      return ((video.getENodeBID() == 85621 || video.getENodeBID() == 85721
            || video.getENodeBID() == 85821 || video.getENodeBID() == 85921
            || video.getENodeBID() == 86021 || video.getENodeBID() == 86121
            || video.getENodeBID() == 86221 || video.getENodeBID() == 86321
            || video.getENodeBID() == 86421 || video.getENodeBID() == 86521
            || video.getENodeBID() == 86621 || video.getENodeBID() == 86721) && video
            .getPLMN().startsWith("214")) ? true : false;
   }

   public String getCellLabel(POVideo video) {
      if (video == null) {
         return "";
      }
      String plmn = video.getPLMN();
      int enodbid = video.getENodeBID();
      String location = "";
      if (plmn == null || !plmn.startsWith("214")) {
         return "";
      }
      // Every ID accepted by isTargetVideo has a label here; for example eNodeB 86221 with a PLMN
      // starting "214" gives "HALL6", while any other ID, or another PLMN, gives an empty string.
      if (enodbid == 85621 || enodbid == 85721) {
         location = "HALL1";
      } else if (enodbid == 86121 || enodbid == 86221 || enodbid == 86321) {
         location = "HALL6";
      } else if (enodbid == 85821 || enodbid == 85921 || enodbid == 86021) {
         location = "HALL3";
      } else if (enodbid == 86421) {
         location = "MEDUSA";
      } else if (enodbid == 86521) {
         location = "Corridor(HALL3-HALL6)+CC4";
      } else if (enodbid == 86721) {
         location = "CC5";
      } else if (enodbid == 86621) {
         location = "Corridor(HALL6-HALL8)";
      }
      return location;
   }
}
