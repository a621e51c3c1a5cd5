package com.iflytek.ichang.fragment;

import android.widget.AdapterView;
import android.widget.ListView;

import com.iflytek.alex.os.task.Arrays;
import com.iflytek.ichang.domain.UserAddress;
import com.iflytek.ichang.utils.StringUtils;

/**
 * List of activity filters. The province entry and "其他" appear only when the user's province is
 * not blank.
 */
public class ActDropdownListFragment$DropdownFragment extends BaseFragment
{
    private int selection;
    private ListView listView;
    AdapterView.OnItemClickListener itemListener;
    StringListAdapter adapter;
    private String province;

    public static ActDropdownListFragment$DropdownFragment newInstance(AdapterView.OnItemClickListener listener, int defSelection) {
        ActDropdownListFragment$DropdownFragment dropdownFragment = new ActDropdownListFragment$DropdownFragment();
        // The listener and the initial index go in as extra args, and initData reads them in this
        // same order.
        dropdownFragment.setExtraArgs(new Object[] { listener, Integer.valueOf(defSelection) });

        return dropdownFragment;
    }

    public final void setProvince(String newProvince)
    {
        // Rebuilds the list only when the province really changes, ignoring blank differences. It
        // needs initData to have created the adapter.
        if (!StringUtils.equalsIgnoreBlank(this.province, newProvince)) {
            this.province = newProvince;
            String[] newActs = null;
            if (StringUtils.isAllWhitespace(this.province))
                newActs = new String[] { "全部", "全国", "我的活动" };
            else
                newActs = new String[] { "全部", this.province, "全国", "其他", "我的活动" };
            // Indexes shift with the province: 5 entries with a province, 3 without. The same
            // index can therefore point to a different filter.
            this.adapter.setItems(Arrays.asList(newActs));
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected final int getLayoutId()
    {
        return 2130903230;
    }

    @Override
    protected final void initViews() {
        this.listView = ((ListView)findView(2131166154));
    }

    @Override
    protected final void initData()
    {
        Object[] args = getExtraArgs();
        if (args != null) {
            this.itemListener = ((AdapterView.OnItemClickListener)args[0]);
            this.selection = ((Integer)args[1]).intValue();
        }

        this.province = UserAddress.getMyAddress().province;
        String[] newActs = null;
        if (StringUtils.isAllWhitespace(this.province))
            newActs = new String[] { "全部", "全国", "我的活动" };
        else
            newActs = new String[] { "全部", this.province, "全国", "其他", "我的活动" };
        this.adapter = new StringListAdapter(getAppContext(), Arrays.asList(newActs));
        // The index is not checked against the list length. For example, 4 is out of range for the
        // 3-item list.
        this.adapter.setSelectedIndex(this.selection);
        this.listView.setAdapter(this.adapter);
    }

    @Override
    protected final void initListeners()
    {
        this.listView.setOnItemClickListener(new DropdownFragmentItemClickListener(this));
    }

    public final void resetSelection() {
        if (this.adapter != null) {
            this.adapter.setSelectedIndex(0);
            this.adapter.notifyDataSetChanged();
        }
    }
}
