/*
 * Drives a two-level settings list. Group rows show a section title and an expand or collapse
 * icon. Child rows show a setting title, its current value read from the default shared
 * preferences, and a checkbox for toggle settings. Each child row is tied to its preference only
 * by comparing its title text with string resources, so getValueText, initCheckBox and
 * applyPreference each need a branch for a title before it is shown, ticked or saved. Checkbox
 * clicks go through ToggleClickListener, which calls applyPreference to write the new state, and
 * that ends with notifyDataSetChanged so every visible row is rebound from the updated
 * preferences.
 */
package com.taldevio.new_ui.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldevio.callback.Callback;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.taldevio.new_ui.profiles.AppPaths;
import com.lorsavan.adapter.adb_socket.YoutubeStreamProbe;
import com.storage.files.CaseFileDecoder;
import com.taldevio.new_ui.profiles.CaseListParser;

import java.util.ArrayList;

import mlab.android.speedvideo.pro.R;

public class SettingsExpandableAdapter extends BaseExpandableListAdapter{
    /**
     * Section titles, one per group; the array index is the group position and also serves as the
     * group id.
     */
    private String[] groupTitles;
    /**
     * childTitles[g] holds the rows of group g, so it needs one inner array per group title; each
     * title string also decides which preference its row shows and writes.
     */
    private String[][] childTitles;
    /**
     * Set to the same activity as presenter in the constructor; ToggleClickListener reads context,
     * presenter and prefs directly from this adapter.
     */
    Context context;
    /**
     * Its execute is called after every checkbox click, whether or not the click wrote a
     * preference.
     */
    Callback presenter;
    SharedPreferences prefs = null;

    /**
     * Indicator image of the group view most recently bound for each group position; filled by
     * getGroupView and read by setGroupIndicator.
     */
    private SparseArray<ImageView> groupIndicators;

    /**
     * Optional; while null, group expansion is only logged.
     */
    private OnGroupExpandListener expandListener;

    /**
     * The activity serves both as the Context for resources and preferences and as the Callback
     * presenter, so the one object must fill both roles.
     */
    public SettingsExpandableAdapter(String[] groupTitles, String[][] childTitles, TestSettingPrefsActivity activity){
        this.groupTitles = groupTitles;
        this.childTitles = childTitles;
        this.context = activity;
        this.presenter = activity;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        groupIndicators = new SparseArray<>();
    }

    /**
     * Builds the text for a child row's value column by matching the title against string
     * resources and reading that row's preference, using the default given in each getString or
     * getInt call when the key is unset. Returns the empty string for a null or empty title, when
     * prefs is null, or when no branch matches.
     */
    private String getValueText (String title) {
        String value = "";
        if (title != null && !title.equals("") && prefs != null) {
            if (title.equals(context.getString(R.string.test_settings_pref_videotestcount_title))) {
                // Numeric settings are stored as strings and shown unchanged, e.g. "1" when the
                // test count has never been set.
                value = prefs.getString(context.getString(R.string.video_test_count_pref_key), "1");
            } else if (title.equals(context.getString(R.string.test_settings_pref_videotestduration_title))) {
                value = prefs.getString(context.getString(R.string.video_test_duration_pref_key), "30");
            } else if (title.equals(context.getString(R.string.test_settings_pref_videotestdurationlive_title))) {
                value = prefs.getString(context.getString(R.string.video_test_duration_live_pref_key), "45");
            } else if (title.equals(context.getString(R.string.test_settings_pref_youkuresolution_title))) {
                value = prefs.getString(context.getString(R.string.youku_test_resolution_pref_key), "1080P");
            } else if (title.equals(context.getString(R.string.test_settings_pref_traffic_presentation_mode_title))) {
                // Stored as an int: 1 shows the traffic label, 2 the event label, and 0 or any
                // other value the speed label, so an unset key gives the speed label.
                int mode = prefs.getInt("traffic_presentation_mode", 0);
                if (mode == 1)
                    value = context.getString(R.string.traffic_presentation);
                else  if (mode == 2)
                    value = context.getString(R.string.event_presentation);
                else
                    value = context.getString(R.string.speed_presentation);
            } else if (title.equals(context.getString(R.string.test_settings_pref_youtubeliveresolution_title))) {
                value = prefs.getString(context.getString(R.string.youtube_live_test_resolution_pref_key), "1080P");
            } else if (title.equals(context.getString(R.string.test_settings_pref_fix_video_title))) {
                value = prefs.getString(context.getString(R.string.fix_video_pref_key), "Not Fix");
            } else if (title.equals(context.getString(R.string.test_settings_pref_website_switch_title))) {
                // An unset key gives 4, the douyin label; 1 to 3 map to their own labels and any
                // value outside 1 to 4 falls through to the ali label.
                int website = prefs.getInt("DouYinWebsiteSelectPrefKey", 4);
                if (website == 1)
                    value = context.getString(R.string.video_test_youku);
                else if (website == 2)
                    value = context.getString(R.string.video_test_pptv);
                else if (website == 3)
                    value = context.getString(R.string.video_test_youtube);
                else if (website == 4)
                    value = context.getString(R.string.video_test_douyin);
                else
                    value = context.getString(R.string.video_test_ali);
            } else if (title.equals(context.getString(R.string.test_settings_pref_test_mode_title))) {
                // Int mode: 1 shows the speed-test label, 2 the all-test label, and the default 0
                // or any other value the video-test label.
                int mode = prefs.getInt("test_settings_pref_test_mode", 0);
                if (mode == 1)
                    value = context.getString(R.string.speed_test_presentation);
                else if (mode == 2)
                    value = context.getString(R.string.all_test_presentation);
                else
                    value = context.getString(R.string.video_test_presentation);
            } else if (title.equals(context.getString(R.string.test_settings_pref_videotimes_title))) {
                value = prefs.getString(context.getString(R.string.video_test_times_pref_key), "5");
            } else if (title.equals(context.getString(R.string.test_settings_pref_videoinibuffer_title))) {
                value = prefs.getString(context.getString(R.string.video_ini_buffer_pref_key), "4");
            } else if (title.equals(context.getString(R.string.test_settings_pref_openserver_switch))) {
                // The switch rows from here on read the "On"/"Off" string mirrors that
                // applyPreference writes, not the boolean keys that initCheckBox reads.
                value = prefs.getString("OpenVideoServer1", "Off");
            } else if (title.equals(context.getString(R.string.test_settings_pref_custom_switch))) {
                value = prefs.getString("LocalVideoServer1", "Off");
            } else if (title.equals(context.getString(R.string.test_settings_pref_videoproxy_title))) {
                // Unset proxy and first-hop values show "On", matching the true default that
                // initCheckBox uses for their boolean keys.
                value = prefs.getString("video_proxy_simulate_mode_pref_key", "On");
            } else if (title.equals(context.getString(R.string.test_settings_pref_firsthop_title))) {
                value = prefs.getString("video_first_reachable_hop_mode_pref_key", "On");
            } else if (title.equals(context.getString(R.string.test_settings_pref_init_sync_files_title))) {
                value = prefs.getString("video_init_sync_files_mode_pref_key", "Off");
            } else if (title.equals(context.getString(R.string.test_settings_pref_ping_after_video_title))) {
                value = prefs.getString("video_ping_after_video_mode_pref_key", "Off");
            } else if (title.equals(context.getString(R.string.test_settings_pref_duration_not_include_ping_title))) {
                value = prefs.getString("video_duration_not_include_ping_mode_pref_key", "Off");
            } else if (title.equals(context.getString(R.string.test_settings_pref_video_duration_30s_mode_title))) {
                value = prefs.getString("video_duration_30s_mode_pref_key", "Off");
            } else if (title.equals(context.getString(R.string.test_settings_pref_video_presentation_mode_title))) {
                value = prefs.getString("video_presentation_mode_pref_key", "Off");
            } else if (title.equals(context.getString(R.string.test_settings_yt_initseg_title))) {
                // A stored "On" or "Off" is replaced by a localized label; any other stored text
                // is shown as it is.
                value = prefs.getString("video_yt_use_8rtt_pref_key", "Off");
                if(value.equals("On")) {
                    value = context.getString(R.string.test_settings_yt_initseg_on);
                } else if(value.equals("Off")) {
                    value = context.getString(R.string.test_settings_yt_initseg_off);
                }
            } else if (title.equals(context.getString(R.string.test_settings_yt_use_ott_buffer_title))) {
                // This string key ends in 1, the same key that applyPreference writes for this
                // row.
                value = prefs.getString("video_yt_use_ott_buffer_pref_key1", "Off");
                if(value.equals("Off")) {
                    value = context.getString(R.string.test_settings_yt_use_ott_buffer_off);
                } else if(value.equals("On")) {
                    value = context.getString(R.string.test_settings_yt_use_ott_buffer_on);
                }
            } else if (title.equals(context.getString(R.string.test_settings_pref_case_select))) {
                // Shows only the file name of the stored case path. For "dir/youku_sample.txt" the
                // substring starts after the last slash, giving "youku_sample.txt"; with no slash
                // lastIndexOf returns -1, the start becomes 0 and the whole value is kept.
                value = prefs.getString("CASE_NAME", AppPaths.videoUrlDir+"youku_sample.txt");
                value = value.substring(value.lastIndexOf("/") + 1);
            } else if (title.equals(context.getString(R.string.test_settings_pref_openserver_select))) {
                // Shows "Select" until a server name has been stored.
                value = prefs.getString("SERVER_NAME", "Select");
            }
        }
        return value;
    }

    /**
     * Saves a toggle row's current checkbox state. Each known title stores a boolean under its
     * resource key, which initCheckBox reads, and an "On"/"Off" string under a literal key, which
     * getValueText reads, so a new toggle needs both writes here. A title with no branch writes
     * nothing but still causes a refresh.
     */
    void applyPreference(ChildViewHolder holder) {
        if (holder.checkBox.isChecked()) {
            // Turning the local server on also turns the open server off, in both boolean and
            // string form; the open-server branch below does the reverse, so this method never
            // leaves both switched on.
            if (holder.title.getText().equals(context.getString(R.string.test_settings_pref_custom_switch))) {
                prefs.edit().putBoolean("LocalVideoServer", true).apply();
                prefs.edit().putString("LocalVideoServer1", "On").apply();

                prefs.edit().putBoolean("OpenVideoServer", false).apply();
                prefs.edit().putString("OpenVideoServer1", "Off").apply();

                // With the local server on, the selected case file is decoded and parsed. If the
                // first entry contains "youtube", a YoutubeStreamProbe task starts with that
                // entry, the context and the number of parsed entries. A null or empty list, a
                // null first entry or a first entry without "youtube" starts nothing.
                String caseName = prefs.getString("CASE_NAME", AppPaths.videoUrlDir+"youku_sample.txt");
                if (caseName != null && !caseName.equals("")) {
                    ArrayList<String> servers = CaseListParser.parseCaseList(CaseFileDecoder.decode(caseName));
                    if (servers != null && servers.size()>0 && servers.get(0) != null && servers.get(0).contains("youtube")) {
                        YoutubeStreamProbe youtubeProber = new YoutubeStreamProbe();
                        youtubeProber.startCsvTask(servers.get(0), context, servers.size());
                    }
                }
            } else if (holder.title.getText().equals(context.getString(R.string.test_settings_pref_openserver_switch))) {
                // Enabling the open server turns the local server off in both forms.
                prefs.edit().putBoolean("OpenVideoServer", true).apply();
                prefs.edit().putString("OpenVideoServer1", "On").apply();

                prefs.edit().putBoolean("LocalVideoServer", false).apply();
                prefs.edit().putString("LocalVideoServer1", "Off").apply();
            } else if (holder.title.getText().equals(context.getString(R.string.test_settings_pref_videoproxy_title))) {
                // Each toggle from here on writes the boolean under its resource key and the
                // string mirror under a literal key.
                prefs.edit().putBoolean(context.getString(R.string.video_proxy_simulate_mode_pref_key), true).apply();
                prefs.edit().putString("video_proxy_simulate_mode_pref_key", "On").apply();
            } else if (holder.title.getText().equals(context.getString(R.string.test_settings_pref_firsthop_title))) {
                prefs.edit().putBoolean(context.getString(R.string.video_first_reachable_hop_mode_pref_key), true).apply();
                prefs.edit().putString("video_first_reachable_hop_mode_pref_key", "On").apply();
            } else if (holder.title.getText().equals(context.getString(R.string.test_settings_pref_init_sync_files_title))) {
                prefs.edit().putBoolean(context.getString(R.string.video_init_sync_files_mode_pref_key), true).apply();
                prefs.edit().putString("video_init_sync_files_mode_pref_key", "On").apply();
            } else if (holder.title.getText().equals(context.getString(R.string.test_settings_pref_ping_after_video_title))) {
                prefs.edit().putBoolean(context.getString(R.string.video_ping_after_video_mode_pref_key), true).apply();
                prefs.edit().putString("video_ping_after_video_mode_pref_key", "On").apply();
            } else if (holder.title.getText().equals(context.getString(R.string.test_settings_pref_duration_not_include_ping_title))) {
                prefs.edit().putBoolean(context.getString(R.string.video_duration_not_include_ping_mode_pref_key), true).apply();
                prefs.edit().putString("video_duration_not_include_ping_mode_pref_key", "On").apply();
            } else if (holder.title.getText().equals(context.getString(R.string.test_settings_pref_video_duration_30s_mode_title))) {
                prefs.edit().putBoolean(context.getString(R.string.video_duration_30s_mode_pref_key), true).apply();
                prefs.edit().putString("video_duration_30s_mode_pref_key", "On").apply();
            } else if (holder.title.getText().equals(context.getString(R.string.test_settings_pref_video_presentation_mode_title))) {
                prefs.edit().putBoolean(context.getString(R.string.video_presentation_mode_pref_key), true).apply();
                prefs.edit().putString("video_presentation_mode_pref_key", "On").apply();
            } else if (holder.title.getText().equals(context.getString(R.string.test_settings_yt_initseg_title))) {
                prefs.edit().putBoolean(context.getString(R.string.video_yt_use_8rtt_pref_key), true).apply();
                prefs.edit().putString("video_yt_use_8rtt_pref_key", "On").apply();
            } else if (holder.title.getText().equals(context.getString(R.string.test_settings_yt_use_ott_buffer_title))) {
                prefs.edit().putBoolean(context.getString(R.string.video_yt_use_ott_buffer_pref_key), true).apply();
                prefs.edit().putString("video_yt_use_ott_buffer_pref_key1", "On").apply();
            }
        } else {
            // Unchecking clears only the row's own keys; switching one server off does not switch
            // the other on.
            if (holder.title.getText().equals(context.getString(R.string.test_settings_pref_custom_switch))) {
                prefs.edit().putBoolean("LocalVideoServer", false).apply();
                prefs.edit().putString("LocalVideoServer1", "Off").apply();
            } else if (holder.title.getText().equals(context.getString(R.string.test_settings_pref_openserver_switch))) {
                prefs.edit().putBoolean("OpenVideoServer", false).apply();
                prefs.edit().putString("OpenVideoServer1", "Off").apply();
            } else if (holder.title.getText().equals(context.getString(R.string.test_settings_pref_videoproxy_title))) {
                prefs.edit().putBoolean(context.getString(R.string.video_proxy_simulate_mode_pref_key), false).apply();
                prefs.edit().putString("video_proxy_simulate_mode_pref_key", "Off").apply();
            } else if (holder.title.getText().equals(context.getString(R.string.test_settings_pref_firsthop_title))) {
                prefs.edit().putBoolean(context.getString(R.string.video_first_reachable_hop_mode_pref_key), false).apply();
                prefs.edit().putString("video_first_reachable_hop_mode_pref_key", "Off").apply();
            } else if (holder.title.getText().equals(context.getString(R.string.test_settings_pref_init_sync_files_title))) {
                prefs.edit().putBoolean(context.getString(R.string.video_init_sync_files_mode_pref_key), false).apply();
                prefs.edit().putString("video_init_sync_files_mode_pref_key", "Off").apply();
            } else if (holder.title.getText().equals(context.getString(R.string.test_settings_pref_ping_after_video_title))) {
                prefs.edit().putBoolean(context.getString(R.string.video_ping_after_video_mode_pref_key), false).apply();
                prefs.edit().putString("video_ping_after_video_mode_pref_key", "Off").apply();
            } else if (holder.title.getText().equals(context.getString(R.string.test_settings_pref_duration_not_include_ping_title))) {
                prefs.edit().putBoolean(context.getString(R.string.video_duration_not_include_ping_mode_pref_key), false).apply();
                prefs.edit().putString("video_duration_not_include_ping_mode_pref_key", "Off").apply();
            } else if (holder.title.getText().equals(context.getString(R.string.test_settings_pref_video_duration_30s_mode_title))) {
                prefs.edit().putBoolean(context.getString(R.string.video_duration_30s_mode_pref_key), false).apply();
                prefs.edit().putString("video_duration_30s_mode_pref_key", "Off").apply();
            } else if (holder.title.getText().equals(context.getString(R.string.test_settings_pref_video_presentation_mode_title))) {
                prefs.edit().putBoolean(context.getString(R.string.video_presentation_mode_pref_key), false).apply();
                prefs.edit().putString("video_presentation_mode_pref_key", "Off").apply();
            } else if (holder.title.getText().equals(context.getString(R.string.test_settings_yt_initseg_title))) {
                prefs.edit().putBoolean(context.getString(R.string.video_yt_use_8rtt_pref_key), false).apply();
                prefs.edit().putString("video_yt_use_8rtt_pref_key", "Off").apply();
            }  else if (holder.title.getText().equals(context.getString(R.string.test_settings_yt_use_ott_buffer_title))) {
                prefs.edit().putBoolean(context.getString(R.string.video_yt_use_ott_buffer_pref_key), false).apply();
                prefs.edit().putString("video_yt_use_ott_buffer_pref_key1", "Off").apply();
            }
        }
        // Rebinds every visible row so value texts and checkboxes show what was just written;
        // apply updates the in-memory preferences at once, so the rebind reads the new values even
        // before the disk write finishes.
        notifyDataSetChanged();
    }

    /**
     * Shows the checkbox only for the toggle titles listed here, and ticks it when that toggle's
     * boolean preference is true; an early return leaves the box visible but unticked. It only
     * ever sets the box visible and checked, so it relies on getChildView having hidden, unticked
     * and enabled the box first. The proxy and first-hop toggles default to true and so appear
     * ticked until turned off; the rest default to false.
     */
    private void initCheckBox (String title, ChildViewHolder holder) {
        if (title != null && holder != null) {
            if (title.equals(context.getString(R.string.test_settings_pref_custom_switch))) {
                holder.checkBox.setVisibility(View.VISIBLE);
                if (prefs.getBoolean("LocalVideoServer", false) == false)
                    return;
            } else if (title.equals(context.getString(R.string.test_settings_pref_openserver_switch))) {
                holder.checkBox.setVisibility(View.VISIBLE);
                if (prefs.getBoolean("OpenVideoServer", false) == false)
                    return;
            } else if (title.equals(context.getString(R.string.test_settings_pref_videoproxy_title))) {
                holder.checkBox.setVisibility(View.VISIBLE);
                if (prefs.getBoolean(context.getString(R.string.video_proxy_simulate_mode_pref_key), true) == false)
                    return;
            } else if (title.equals(context.getString(R.string.test_settings_pref_firsthop_title))) {
                holder.checkBox.setVisibility(View.VISIBLE);
                if (prefs.getBoolean(context.getString(R.string.video_first_reachable_hop_mode_pref_key), true) == false)
                    return;
            } else if (title.equals(context.getString(R.string.test_settings_pref_init_sync_files_title))) {
                holder.checkBox.setVisibility(View.VISIBLE);
                if (prefs.getBoolean(context.getString(R.string.video_init_sync_files_mode_pref_key), false) == false)
                    return;
            } else if (title.equals(context.getString(R.string.test_settings_pref_ping_after_video_title))) {
                holder.checkBox.setVisibility(View.VISIBLE);
                if (prefs.getBoolean(context.getString(R.string.video_ping_after_video_mode_pref_key), false) == false)
                    return;
            } else if (title.equals(context.getString(R.string.test_settings_pref_duration_not_include_ping_title))) {
                holder.checkBox.setVisibility(View.VISIBLE);
                if (prefs.getBoolean(context.getString(R.string.video_duration_not_include_ping_mode_pref_key), false) == false)
                    return;
            } else if (title.equals(context.getString(R.string.test_settings_pref_video_duration_30s_mode_title))) {
                holder.checkBox.setVisibility(View.VISIBLE);
                if (prefs.getBoolean(context.getString(R.string.video_duration_30s_mode_pref_key), false) == false)
                    return;
            } else if (title.equals(context.getString(R.string.test_settings_pref_video_presentation_mode_title))) {
                holder.checkBox.setVisibility(View.VISIBLE);
                if (prefs.getBoolean(context.getString(R.string.video_presentation_mode_pref_key), false) == false)
                    return;
            } else if (title.equals(context.getString(R.string.test_settings_yt_initseg_title))) {
                holder.checkBox.setVisibility(View.VISIBLE);
                if (prefs.getBoolean(context.getString(R.string.video_yt_use_8rtt_pref_key), false) == false)
                    return;
            } else if (title.equals(context.getString(R.string.test_settings_yt_use_ott_buffer_title))) {
                holder.checkBox.setVisibility(View.VISIBLE);
                if (prefs.getBoolean(context.getString(R.string.video_yt_use_ott_buffer_pref_key), false) == false)
                    return;
            } else {
                // Any other title keeps the hidden, unticked state that getChildView set.
                return;
            }

            holder.checkBox.setChecked(true);
        }
    }

    /**
     * Shows the less icon when expanded and the more icon when collapsed. It only works for a
     * position that getGroupView has already bound; for any other position the SparseArray returns
     * null.
     */
    public void setGroupIndicator(int groupPosition, boolean isExpanded) {
        if (isExpanded) {
            groupIndicators.get(groupPosition).setImageResource(R.drawable.ic_expand_less);
        } else {
            groupIndicators.get(groupPosition).setImageResource(R.drawable.ic_expand_more);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding expansions.
     */
    public void setExpandListener(OnGroupExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child item is its title string, the same text that selects the row's preference.
        return childTitles[groupPosition][childPosition];
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so they stay stable, as hasStableIds reports, only while the
        // title arrays do not change.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;

        // Reuses a recycled row and its cached holder when the list passes one in, and inflates a
        // new layout only when convertView is null.
        if(convertView == null){
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            // Inflated against the parent without attaching it, so the list adds the row itself.
            convertView = layoutInflater.inflate(R.layout.item_expand_child, parent, false);

            holder = new ChildViewHolder();
            holder.title = convertView.findViewById(R.id.expand_child_title);
            holder.value = convertView.findViewById(R.id.expand_child_value);
            holder.checkBox = convertView.findViewById(R.id.expand_checkbox_value);

            // Caching the holder on the view lets later binds of this recycled row skip the
            // findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder)convertView.getTag();
        }

        // A recycled row keeps the checkbox state of whatever setting it showed before, so the box
        // is reset to hidden, unticked and enabled before initCheckBox applies this row's state;
        // without the reset a non-toggle row could show a stale tick.
        holder.checkBox.setVisibility(View.GONE);
        holder.checkBox.setChecked(false);
        holder.checkBox.setEnabled(true);

        initCheckBox(childTitles[groupPosition][childPosition], holder);

        holder.title.setText(childTitles[groupPosition][childPosition]);
        holder.value.setText(getValueText(childTitles[groupPosition][childPosition]));


        // Compares the title set just above, so it must come after that setText. This toggle is
        // shown but cannot be clicked; the reset above enables the box again on the next bind.
        if (holder.title.getText().equals(context.getString(R.string.test_settings_pref_duration_not_include_ping_title))) {
            holder.checkBox.setEnabled(false);
        }

         // A new listener is set on every bind so a click always acts on this holder and the title
         // it currently shows.
         holder.checkBox.setOnClickListener(new ToggleClickListener(this, holder));

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts come straight from the arrays, so a group position outside them throws
        // ArrayIndexOutOfBoundsException.
        return childTitles[groupPosition].length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles[groupPosition];
    }

    @Override
    public int getGroupCount() {
        return groupTitles.length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;

        if(convertView == null){
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            convertView = layoutInflater.inflate(R.layout.item_expand_group_indicator, parent, false);

            holder = new GroupViewHolder();
            holder.title = convertView.findViewById(R.id.label_group_indicator);
            holder.indicator = convertView.findViewById(R.id.iv_indicator);

            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder)convertView.getTag();
        }

        holder.title.setText(groupTitles[groupPosition]);
        // Records this group's icon for setGroupIndicator; an entry keeps pointing at its view
        // even after that view is recycled for another group.
        groupIndicators.put(groupPosition, holder.indicator);
        // The icon is set from the list's own expanded flag on every bind, so it matches the group
        // even if setGroupIndicator is never called from outside.
        setGroupIndicator(groupPosition, isExpanded);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected.
        return true;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        // A collapse is only logged; the listener is not told.
        Log.d("IndicatorExpandableList", "onGroupCollapsed() called with: groupPosition = [" + groupPosition + "]");
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        Log.d("IndicatorExpandableList", "onGroupExpanded() called with: groupPosition = [" + groupPosition + "]");

        // Expansions reach the listener only when one has been set.
        if (expandListener != null) {
            expandListener.onGroupExpand(groupPosition);
        }
    }
}
