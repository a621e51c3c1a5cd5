/*
 * A title bar with a back button and a dropdown arrow; tapping the arrow or the title opens or
 * closes a child DropdownFragment that lists activity filters. isShown records whether the child's
 * transaction is on the child back stack. selection carries the chosen index into the child, taken
 * either from saved state or from the "selection" argument. Both values are written in
 * onSaveInstanceState and read back in onRestoreState, which BaseFragment runs before initData.
 * onResume re-adds the child when isShown is true but no child instance exists yet.
 */
package com.iflytek.ichang.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.iflytek.ichang.activity.ActivityListActivity;
import com.iflytek.ichang.domain.UserAddress;
import android.widget.AdapterView;
import android.widget.ListView;
import java.util.Arrays;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ttk.chang.R;

@SuppressLint("ValidFragment")
public class ActDropdownListFragment extends BaseFragment
{
    private TextView titleView;
    View dropdownView;
    private View maskView;
    Animation showAnim;
    Animation hideAnim;
    /**
     * True between the add transaction in toggleFragment and the later popBackStack.
     */
    boolean isShown = false;

    /**
     * -1 means not chosen yet; initData then falls back to the "selection" argument.
     */
    int selection = -1;
    DropdownSelectionListener dropdownHost;
    private DropdownFragment dropdownFragment;

    /**
     * Replaces the whole argument bundle with selection 0, so call it before the fragment is
     * attached. initData reads this only when no restored selection exists.
     */
    public final void selectDefault()
    {
        Bundle args = new Bundle();
        args.putInt("selection", 0);
        setArguments(args);
    }

    @Override
    protected final int getLayoutId()
    {
        return R.layout.fragment_drop_down_list;
    }

    @Override
    protected final void initViews()
    {
        this.titleView = ((TextView)findView(R.id.title_tv));
        this.dropdownView = ((View)findView(R.id.dropdown_icon));
        this.dropdownView.setVisibility(View.VISIBLE);
        // The left button view; initData gives it the back-arrow background.
        this.maskView = ((View)findView(R.id.left_btn));
    }

    @Override
    protected final void initData()
    {
        this.titleView.setText(R.string.act_list_title);
        this.maskView.setBackgroundResource(R.drawable.back_bton);
        this.maskView.setVisibility(View.VISIBLE);

        this.showAnim = AnimationUtils.loadAnimation(getHostActivity(), R.anim.rotate_arrow_down);
        // setFillAfter keeps the arrow in its rotated position after each animation ends.
        this.showAnim.setFillAfter(true);
        this.hideAnim = AnimationUtils.loadAnimation(getHostActivity(), R.anim.rotate_arrow_up);
        this.hideAnim.setFillAfter(true);

        // A selection restored from saved state takes priority over the argument.
        if (-1 == this.selection) {
            Bundle bundle = getArguments();
            if ((bundle != null) && (bundle.containsKey("selection")))
                this.selection = bundle.getInt("selection");
        }

        // Casts the host to ActivityListActivity to get the listener that receives dropdown
        // choices.
        if (getHostActivity() != null)
            this.dropdownHost = ((ActivityListActivity)getHostActivity()).getLoadListener();
    }

    @Override
    protected final void initListeners()
    {
        this.maskView.setOnClickListener(new ActDropdownClickListener(this));
        this.dropdownView.setOnClickListener(new ActDropdownToggleListener(this));
        this.titleView.setOnClickListener(new DropdownClickListener(this));
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        if (out != null) {
            out.putBoolean("mIsModeFragmentShown", this.isShown);
            out.putInt("mCurrentSelection", this.selection);
        }
    }

    @Override
    protected final void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("mIsModeFragmentShown")) {
                this.isShown = savedInstanceState.getBoolean("mIsModeFragmentShown");
            }
            if (savedInstanceState.containsKey("mCurrentSelection"))
                this.selection = savedInstanceState.getInt("mCurrentSelection");
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // After recreation, isShown can be true while dropdownFragment is still null, so the child
        // is added again here.
        if ((this.isShown) && (this.dropdownFragment == null))
            showDropdown();
    }

    /**
     * Returns true only when it closed an open dropdown, so a back-key handler can consume the
     * event; otherwise it leaves all state untouched.
     */
    public final boolean dismissIfShown()
    {
        boolean isConsumed = false;
        if (this.isShown) {
            this.dropdownView.clearAnimation();
            this.dropdownView.startAnimation(this.hideAnim);
            toggleFragment();
            isConsumed = true;
        }
        return isConsumed;
    }

    public final void toggle()
    {
        // Clearing first stops any running rotation before the opposite one starts.
        this.dropdownView.clearAnimation();
        if (this.isShown)
            this.dropdownView.startAnimation(this.hideAnim);
        else {
            this.dropdownView.startAnimation(this.showAnim);
        }
        toggleFragment();
    }

    /**
     * Closing pops the single back-stack entry that showDropdown pushed, and opening adds a new
     * one; isShown is flipped to match.
     */
    final void toggleFragment() {
        if (this.isShown) {
            getChildFragmentManager().popBackStack();
            this.isShown = false;
        } else {
            showDropdown();

            this.isShown = true;
        }
    }

    /**
     * The first call creates the child with the item listener and the current selection. Later
     * calls reuse that instance and only refresh its province-based items before adding it again
     * with a new back-stack entry.
     */
    private void showDropdown() {
        if (this.dropdownFragment == null)
            this.dropdownFragment = DropdownFragment.newInstance(new DropdownItemClickListener(this), this.selection);
        else {
            this.dropdownFragment.setProvince(UserAddress.getMyAddress().province);
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        ft.setCustomAnimations(R.anim.translate_in_from_top, R.anim.translate_out_from_top, R.anim.translate_in_from_top, R.anim.translate_out_from_top);
        ft.add(R.id.sub_container, this.dropdownFragment, DropdownFragment.class.getName());
        ft.addToBackStack(null);

        ft.commit();
    }

    /**
     * When the child exists, only its adapter is reset to index 0 and the selection field keeps
     * its value. Otherwise selection becomes 0, so the next child that is created starts at the
     * first item.
     */
    public final void resetSelection()
    {
        if (this.dropdownFragment != null)
            this.dropdownFragment.resetSelection();
        else
            this.selection = 0;
    }

    /**
     * The item list for the dropdown. Its listener and initial index arrive through setExtraArgs
     * rather than the argument bundle, so they live only on this instance.
     */
    public static class DropdownFragment extends BaseFragment
    {
        private int selection;
        private ListView listView;
        AdapterView.OnItemClickListener itemListener;
        StringListAdapter adapter;
        private String province;

        public static DropdownFragment newInstance(AdapterView.OnItemClickListener listener, int defSelection) {
            DropdownFragment dropdownFragment = new DropdownFragment();
            dropdownFragment.setExtraArgs(new Object[] { listener, defSelection });

            return dropdownFragment;
        }

        /**
         * Rebuilds the items only when the province differs, with blank values treated as equal. A
         * blank province gives three items; otherwise there are five, with the province second.
         * Example: province "X" gives 全部, X, 全国, 其他, 我的活动. It uses the adapter, so initData must
         * have run first.
         */
        public final void setProvince(String newProvince)
        {
            if (!StringUtils.equalsIgnoreBlank(this.province, newProvince)) {
                this.province = newProvince;
                String[] newActs = null;
                if (StringUtils.isAllWhitespace(this.province))
                    newActs = new String[] { "全部", "全国", "我的活动" };
                else
                    newActs = new String[] { "全部", this.province, "全国", "其他", "我的活动" };
                this.adapter.setItems(Arrays.asList(newActs));
                this.adapter.notifyDataSetChanged();
            }
        }

        @Override
        protected final int getLayoutId()
        {
            return R.layout.fragment_dropdown_list;
        }

        @Override
        protected final void initViews() {
            this.listView = ((ListView)findView(R.id.dropdown_list));
        }

        @Override
        protected final void initData()
        {
            // With no extra args, itemListener stays null and selection stays 0.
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
            // The highlighted index is set before the adapter is attached.
            this.adapter.setSelectedIndex(this.selection);
            this.listView.setAdapter(this.adapter);
        }

        @Override
        protected final void initListeners()
        {
            this.listView.setOnItemClickListener(new DropdownFragmentItemClickListener(this));
        }

        /**
         * Does nothing before initData has created the adapter.
         */
        public final void resetSelection() {
            if (this.adapter != null) {
                this.adapter.setSelectedIndex(0);
                this.adapter.notifyDataSetChanged();
            }
        }
    }
}
