/*
 * Feeds the main screen's pager from a fragment list the caller supplies: getItem and getCount
 * read that list directly. Titles use the local-music string for position 0 and the folders string
 * for every other position.
 */
package adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alredex.audioedittrack.R;

import java.util.ArrayList;

/**
 * The main screen's two tabs: the local list (0) and the folder browser (1).
 */
public class MusicPagerAdapter extends FragmentPagerAdapter {
    public final Context context;
    public final ArrayList<Fragment> fragments;

    public MusicPagerAdapter(Context context, FragmentManager fm, ArrayList<Fragment> fragments) {
        // Only the visible page is moved to the resumed state; the other pages stay at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(position == 0 ? R.string.tab_local_music : R.string.tab_music_folders);
    }
}
