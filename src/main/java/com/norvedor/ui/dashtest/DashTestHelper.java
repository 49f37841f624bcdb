package com.norvedor.ui.dashtest;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * YouTube DASH video itags grouped by the player's quality names (tiny 144p, small 240p,
 * medium 360p, large 480p, hd720, hd1080, hd1440, highres 2160p), and each itag's codec.
 */
public class DashTestHelper {
    public static final List<String> TINY_ITAGS = Arrays.asList("160", "278", "394");
    public static final List<String> SMALL_ITAGS = Arrays.asList("133", "242", "395");
    public static final List<String> MEDIUM_ITAGS = Arrays.asList("134", "243", "396", "18");
    public static final List<String> LARGE_ITAGS = Arrays.asList("135", "244", "397");
    public static final List<String> HD720_ITAGS = Arrays.asList("136", "247", "298", "302", "398", "22");
    public static final List<String> HD1080_ITAGS = Arrays.asList("137", "248", "299", "303", "399");
    public static final List<String> HD1440_ITAGS = Arrays.asList("264", "271", "308", "400");
    public static final List<String> HIGHRES_ITAGS = Arrays.asList("266", "313", "315", "401");

    /** Codec by itag: "H.264", "VP9" or "AV1". */
    public static final Map<String, String> ITAG_ENCODINGS = new HashMap<>();

    static {
        for (String itag : new String[]{"160", "133", "134", "18", "135", "136", "298", "22", "137", "299", "264", "266"}) {
            ITAG_ENCODINGS.put(itag, "H.264");
        }
        for (String itag : new String[]{"278", "242", "243", "244", "247", "302", "248", "303", "271", "308", "313", "315"}) {
            ITAG_ENCODINGS.put(itag, "VP9");
        }
        for (String itag : new String[]{"394", "395", "396", "397", "398", "399", "400", "401"}) {
            ITAG_ENCODINGS.put(itag, "AV1");
        }
    }
}
