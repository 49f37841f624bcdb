package com.norvedor.parser;

/**
 * Picks the parser for a website name as the test flow sets it. Names without a parser here
 * (tencent, douyu, tencentcloud, ...) give null, and nothing is parsed.
 */
public class ParserFactory {

    public UrlParser createParser(String websiteName) {
        if (websiteName == null) {
            return null;
        }
        switch (websiteName) {
            case "youtube":
                return new VideoParserRouter();
            case "youku":
                return new YoukuHlsParser();
            case "youku_hpd":
                return new PptvParser();
            case "PPTV":
                return new PptvUrlParser();
            case "iqiyi":
                return new IqiyiHpdUrlParser();
            case "iqiyi_hls":
                return new IqiyiHlsUrlParser();
            case "migu":
                return new MiguHlsUrlParser();
            case "migu_hpd":
                return new MiguHpdUrlParser();
            case "sohu":
                return new SohuUrlParserHLS();
            case "6Rooms":
                return new SixRoomsUrlParser();
            case "inke":
                return new InkeUrlParser();
            case "alicloud":
                return new AliCloudUrlParser();
            case "DouYin":
                return new DouYinHpdParser();
            case "local":
                return new RawUrlSizeParser();
            case "raw":
                return new RawUrlParser();
            default:
                return null;
        }
    }
}
