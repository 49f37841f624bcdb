package com.norvedor.parser;

// 映客 Inke 直播间信息类
public class InkeLiveInfo
{

    /**
     * Filled only by parseLiveRoom; the parse thread reads liveUrl and streamAddr.
     */
    final InkeUrlParser owner;
    String streamAddr;
    String liveUrl; // 直播间页面地址

    public InkeLiveInfo(InkeUrlParser inkeUrlParser)
    {
        owner = inkeUrlParser;
    }
}
