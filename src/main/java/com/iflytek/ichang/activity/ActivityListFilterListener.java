/*
 * Maps a dropdown filter choice to a mode string on the activity list screen, then logs an
 * analytics event and reloads the list with refreshData(true). What each position means depends on
 * how many entries the dropdown's adapter holds. Dismissing the dropdown also closes the screen.
 */
package com.iflytek.ichang.activity;

import android.widget.AdapterView;
import android.widget.ListView;

import com.iflytek.ichang.fragment.DropdownSelectionListener;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class ActivityListFilterListener implements DropdownSelectionListener {
    final ActivityListActivity activity;

    ActivityListFilterListener(ActivityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemSelected(AdapterView<?> parent, int position) {
        // A three-entry list uses a shorter mapping, so position 1 gives "Country" here but
        // "Local" when the list has any other count.
        if(((ListView)parent).getAdapter().getCount() != 3) {
            switch(position) {
                case 0:
                    this.activity.mode = "Default";
                    break;
                case 1:
                    this.activity.mode = "Local";
                    break;
                case 2:
                    this.activity.mode = "Country";
                    break;
                case 3:
                    this.activity.mode = "Other";
                    break;
                case 4:
                    // With uid -1 the choice is refused: false is returned, mode keeps its old
                    // value and nothing is logged or reloaded.
                    if(-1 == this.activity.uid) {
                        return false;
                    }

                    this.activity.mode = "Mine";
                    break;
                default:
                    this.activity.mode = "Default";
            }
        }
        else {
            switch(position) {
                case 0:
                    this.activity.mode = "Default";
                    break;
                case 1:
                    this.activity.mode = "Country";
                    break;
                case 2:
                    if(-1 == this.activity.uid) {
                        return false;
                    }

                    this.activity.mode = "Mine";
                    break;
                default:
                    this.activity.mode = "Default";
            }
        }

        MobclickAgent.onEvent(IchangApplication.getAppContext(), "");
        // Runs only after mode is set, so the reload sees the new filter.
        this.activity.refreshData(true);
        return true;
    }

    @Override
    public final void onDismiss() {
        // Closing the dropdown ends the whole screen, not just the menu.
        this.activity.dropdownFragment.dismissIfShown();
        this.activity.finish();
    }
}
