/*
 * Runs on a background thread and builds the manager's parser from stored video URLs. When fewer
 * than three URLs are stored, it adds a fixed set of ten entries. It reads the list from a
 * CsvUrlStore and appends the built-in entries if needed. It then replaces the manager's
 * videoStore with a new parser and passes it the whole list. Unlike VideoListRefresher, it leaves
 * the manager's videoItems untouched.
 */
package com.ralverix.externInterfaces.network;

import java.util.ArrayList;
import java.util.List;

class FallbackVideoLoader implements Runnable {
    /**
     * The manager whose videoStore is replaced at the end of run; no other field of it is read or
     * written here.
     */
    final VideoTestManager manager;

    FallbackVideoLoader(VideoTestManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        com.norvedor.bitrate.CsvUrlStore um = new com.norvedor.bitrate.CsvUrlStore();
        List<com.norvedor.ui.profile.ProfileVideoInfo> videos = um.loadUrls();
        // One or two stored entries are kept and the ten built-in ones are appended after them,
        // giving 11 or 12 items. A null or empty store gives exactly 10. With three or more stored
        // entries nothing is added.
        if (videos == null || videos.size() < 3) {
            if (videos == null) {
                videos = new ArrayList<>();
            }
            // Each built-in entry sets only the URL, the size as a decimal string and the duration
            // as an int; all other ProfileVideoInfo fields keep their defaults.
            com.norvedor.ui.profile.ProfileVideoInfo item = new com.norvedor.ui.profile.ProfileVideoInfo();
            item.setOriginalUrl("https://aweme.snssdk.com/aweme/v1/play/?video_id=v0200f080000bfqi500ckqbohjssn420&line=0");
            item.setSize("2380267");
            item.setDuration(7965);
            videos.add(item);
            item = new com.norvedor.ui.profile.ProfileVideoInfo();
            item.setOriginalUrl("https://aweme.snssdk.com/aweme/v1/play/?video_id=v0200f620000bfrs5fmbn5vb9hukb3bg&line=0");
            item.setSize("4152361");
            item.setDuration(20086);
            videos.add(item);
            item = new com.norvedor.ui.profile.ProfileVideoInfo();
            item.setOriginalUrl("https://aweme.snssdk.com/aweme/v1/play/?video_id=v0300f7b0000bfhd0o4qn5h6iop99gu0&line=0");
            item.setSize("4068475");
            item.setDuration(19668);
            videos.add(item);
            item = new com.norvedor.ui.profile.ProfileVideoInfo();
            item.setOriginalUrl("https://aweme.snssdk.com/aweme/v1/play/?video_id=v0200fc40000bfjalt64tqbi9o27nj7g&line=0");
            item.setSize("2810184");
            item.setDuration(12539);
            videos.add(item);
            item = new com.norvedor.ui.profile.ProfileVideoInfo();
            item.setOriginalUrl("https://aweme.snssdk.com/aweme/v1/play/?video_id=v0200fdd0000bfluhvn2gddghocfgr70&line=0");
            item.setSize("5536481");
            item.setDuration(16634);
            videos.add(item);
            item = new com.norvedor.ui.profile.ProfileVideoInfo();
            item.setOriginalUrl("https://aweme.snssdk.com/aweme/v1/play/?video_id=v0200fea0000bfn7qofff776btmu0eqg&line=0");
            item.setSize("7381975");
            item.setDuration(18460);
            videos.add(item);
            item = new com.norvedor.ui.profile.ProfileVideoInfo();
            item.setOriginalUrl("https://aweme.snssdk.com/aweme/v1/play/?video_id=v0200f120000bg1n7os81ukh1g3ms1bg&line=0");
            item.setSize("5892997");
            item.setDuration(13956);
            videos.add(item);
            item = new com.norvedor.ui.profile.ProfileVideoInfo();
            item.setOriginalUrl("https://aweme.snssdk.com/aweme/v1/play/?video_id=v0300f360000bfmefg6kfnvgvhsvu65g&line=0");
            item.setSize("6144655");
            item.setDuration(25559);
            videos.add(item);
            item = new com.norvedor.ui.profile.ProfileVideoInfo();
            item.setOriginalUrl("https://aweme.snssdk.com/aweme/v1/play/?video_id=v0200fbb0000bg41tafk43aj749boclg&line=0");
            item.setSize("4299162");
            item.setDuration(10032);
            videos.add(item);
            item = new com.norvedor.ui.profile.ProfileVideoInfo();
            item.setOriginalUrl("https://aweme.snssdk.com/aweme/v1/play/?video_id=v0200f360000bfn88vvl54dbsbarqjs0&line=0");
            item.setSize("5127537");
            item.setDuration(15070);
            videos.add(item);
        }
        // A new parser replaces any earlier one, so state parsed by a previous load is dropped.
        // parseAll runs on this worker thread, not on the thread that called loadFallbackVideos.
        manager.videoStore = new com.norvedor.parser.DouYinUrlParser();
        manager.videoStore.parseAll(videos);
    }
}
