/*
 * Supplies the four pages of MainActivity's pager: video test, results, info and settings, at
 * indexes 0 to 3. Each page is created on its first request and kept in its own field, so a
 * repeated getItem for the same index returns the same instance instead of a new one. getCount
 * fixes the page count at four, and any index outside 0 to 3 returns null.
 */
package com.taldevio.new_ui;

import android.support.v4.app.Fragment;

import com.ralverix.VideoTestFragment;

class ResultPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    Fragment firstFragment = null;
    Fragment fourthFragment = null;
    final MainActivity activity;
    Fragment secondFragment = null;
    Fragment thirdFragment = null;

    ResultPagerAdapter(MainActivity activity, android.support.v4.app.FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int index) {
        switch (index) {
            case 0:
                if (this.firstFragment != null) {
                    return this.firstFragment;
                }
                Fragment videoTestFragment = new VideoTestFragment();
                this.firstFragment = videoTestFragment;
                return videoTestFragment;
            case 1:
                if (this.secondFragment != null) {
                    return this.secondFragment;
                }
                Fragment resultFragment = new ResultFragment();
                this.secondFragment = resultFragment;
                return resultFragment;
            case 2:
                if (this.thirdFragment != null) {
                    return this.thirdFragment;
                }
                Fragment infoFragment = new InfoFragment();
                this.thirdFragment = infoFragment;
                return infoFragment;
            case 3:
                if (this.fourthFragment != null) {
                    return this.fourthFragment;
                }
                Fragment settingFragment = new SettingFragment();
                this.fourthFragment = settingFragment;
                return settingFragment;
            // The pager asks only for indexes below getCount, so this null is reached only through
            // a direct call.
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return 4;
    }
}
