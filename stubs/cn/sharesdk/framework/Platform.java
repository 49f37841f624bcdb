// Stand-in for MobTech ShareSDK's Platform (the share target handed to PlatformActionListener).
package cn.sharesdk.framework;

public class Platform {
    /** Action code of a share, as passed to PlatformActionListener. */
    public static final int ACTION_SHARE = 9;
    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
