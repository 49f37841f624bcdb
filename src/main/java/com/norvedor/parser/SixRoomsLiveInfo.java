/*
 * Holds one live show picked from the listing; SixRoomsUrlParser fills the fields and
 * SixRoomsParseThread reads the two address fields.
 */
package com.norvedor.parser;

// 六间房 直播视频源信息类
public class SixRoomsLiveInfo
{

    final SixRoomsUrlParser owner;
    String liveShowId;
    String posterUrl;
    int watchingCount;
    String videoPath;
    String liveShowUrl; // 视频原始地址

    public SixRoomsLiveInfo(SixRoomsUrlParser sixRoomsUrlParser)
    {
        owner = sixRoomsUrlParser;
    }
}
