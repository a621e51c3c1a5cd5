/*
 * Header for a dynamic's detail screen. The constructor inflates a layout holding eight ViewStubs
 * and a horizontal strip of flower givers. bind inflates the one stub matching the dynamic's view
 * id, lets a matching item delegate fill it, and finishes through setFlowerCount. setFlowerCount
 * shows the count and requests the first page of givers, passing the reply to
 * DynamicHeaderCallback. The static setFlowerUsers refills the strip's list, capped by maxItems;
 * taps on the header open the full giver list and taps on a giver open that user's page.
 */
package com.iflytek.ichang.views;

import com.iflytek.ichang.utils.EmptyUtils;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iflytek.ichang.activity.FlowerUserActivity;
import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.FlowerUserList;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.domain.controller.IDynamicController;
import com.iflytek.ichang.domain.controller.KRoomAuthorityManager;
import com.iflytek.ichang.listitem.FlowerUserItemHolder;
import com.iflytek.ichang.listitem.JoinKRoomItem;
import com.iflytek.ichang.listitem.WorksDescriptionItem;
import com.iflytek.ichang.listitem.JoinActivityDynamicHolder;
import com.iflytek.ichang.listitem.WorksStatusItem;
import com.iflytek.ichang.listitem.JoinGoldBattleDynamicHolder;
import com.iflytek.ichang.listitem.SinglePhotoItem;
import com.iflytek.ichang.listitem.PhotoGridItem;
import com.iflytek.ichang.listitem.PostedPhotosItem;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态中间头部视图
 * 
 */
public class DynamicHeaderView extends FrameLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Each stub from A to H holds one content layout, chosen in bind by the dynamic's view id.
	 */
	private ViewStub typeStubA;
	private ViewStub typeStubB;
	private ViewStub typeStubC;
	private ViewStub typeStubD;
	private ViewStub typeStubE;
	private ViewStub typeStubF;
	private ViewStub typeStubG;
	private ViewStub typeStubH;

	/**
	 * Cap on shown givers; zero or less means no cap.
	 */
	int maxItems;
	/**
	 * Handed to the adapter in the constructor; setFlowerUsers edits it in place and then notifies
	 * the adapter.
	 */
	List<FlowerUserList> flowerUsers = new ArrayList<FlowerUserList>();
	MultiTypeAdapter adapter;
	private PublicDynamicInfo dynamicInfo;
	private View headerView;
	private TextView countText;
	HorizontalListView listView;
	TextView emptyText;

	/**
	 * 刷新送花用户列表，超出 maxItems 的部分被截掉，列表为空时显示空提示
	 */
	static void setFlowerUsers(DynamicHeaderView view, List list) {
		// The old contents are cleared first, so an empty list leaves the strip hidden and shows
		// the empty text instead.
		view.flowerUsers.clear();
		if (EmptyUtils.isNotEmpty(list)) {
			view.flowerUsers.addAll(list);
		}
		if (EmptyUtils.isEmpty(view.flowerUsers)) {
			view.adapter.notifyDataSetChanged();
			view.listView.setVisibility(View.GONE);
			view.emptyText.setVisibility(View.VISIBLE);
		} else {
			if (view.maxItems > 0) {
				// Trimming drops items from the end: with maxItems 5 and 8 users, three removals
				// leave the first five.
				while (view.flowerUsers.size() > view.maxItems) {
					view.flowerUsers.remove(view.flowerUsers.size() - 1);
				}
			}
			view.adapter.notifyDataSetChanged();
			view.emptyText.setVisibility(View.GONE);
			view.listView.setVisibility(View.VISIBLE);
		}
	}

	public DynamicHeaderView(Context context) {
		super(context);

		LayoutInflater.from(context).inflate(R.layout.viewgroup_dynamic_detail_header, this);

		typeStubA = (ViewStub) this.findViewById(R.id.header_stub_a);
		typeStubB = (ViewStub) this.findViewById(R.id.header_stub_b);
		typeStubC = (ViewStub) this.findViewById(R.id.header_stub_c);
		typeStubE = (ViewStub) this.findViewById(R.id.header_stub_e);
		typeStubG = (ViewStub) this.findViewById(R.id.header_stub_g);
		typeStubF = (ViewStub) this.findViewById(R.id.header_stub_f);
		typeStubD = (ViewStub) this.findViewById(R.id.header_stub_d);
		typeStubH = (ViewStub) this.findViewById(R.id.header_stub_h);

		headerView = this.findViewById(R.id.flower_header);
		listView = (HorizontalListView) headerView.findViewById(R.id.gift_list);
		countText = (TextView) headerView.findViewById(R.id.gift_count);
		emptyText = (TextView) headerView.findViewById(R.id.empty_text);
		adapter = new com.iflytek.ichang.adapter.MultiTypeAdapter(context, flowerUsers);
		// FlowerUserItemHolder rows are registered with this view as their argument.
		adapter.registerTypeWithArgs(FlowerUserItemHolder.class, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.getViewTreeObserver().addOnGlobalLayoutListener(new DynamicHeaderLayoutListener(this));
	}

	public final void bind(PublicDynamicInfo dynamicInfo, IDynamicController controller) {
		// A null dynamic leaves the header untouched, including the flower count.
		if (dynamicInfo == null) {
			return;
		}
		ItemDelegate delegate = null;

		View view = null;
		this.dynamicInfo = dynamicInfo;

		// An id outside these eight cases inflates nothing and leaves delegate null, but the
		// flower count is still set below. ViewStub.inflate removes the stub from its parent, so a
		// second bind with the same type cannot inflate it again; each header is bound once.
		switch (dynamicInfo.getViewId()) {
			case R.layout.list_item_dynamic_recommend_work:
				view = typeStubA.inflate();
				delegate = new WorksDescriptionItem();
				break;
			case R.layout.list_item_dynamic_join_activity:
				view = typeStubB.inflate();
				delegate = new JoinActivityDynamicHolder();
				break;
			case R.layout.list_item_dynamic_join_kroom:
				view = typeStubC.inflate();
				delegate = new JoinKRoomItem();
				break;
			case R.layout.list_item_dynamic_set_ring:
				view = typeStubD.inflate();
				delegate = new WorksStatusItem();
				break;
			case R.layout.list_item_dynamic_gold_battle:
				view = typeStubE.inflate();
				delegate = new JoinGoldBattleDynamicHolder();
				break;
			case R.layout.dynamic_item_picture:
				view = typeStubF.inflate();
				delegate = new SinglePhotoItem();
				break;
			case R.layout.dynamic_item_pictures:
				view = typeStubG.inflate();
				delegate = new PhotoGridItem();
				break;
			case R.layout.dynamic_item_my:
				view = typeStubH.inflate();
				delegate = new PostedPhotosItem();
				break;
		}
		if (delegate != null) {
			// Only the K-room item gets the extra KRoomAuthorityManager argument.
			if(delegate instanceof JoinKRoomItem) {
				delegate.initObj(controller, 2, new KRoomAuthorityManager());
			}else {
				delegate.initObj(controller, 2);
			}
			// The delegate builds its views from the freshly inflated stub before refreshItem
			// fills them.
			delegate.inflateUI(view);
			delegate.refreshItem(dynamicInfo, 0, 1);
		}

		setFlowerCount(dynamicInfo.dFlowerCount);
	}

	public final void setFlowerCount(long count) {
		// Written back into dynamicInfo so onClick passes the current count to the giver list.
		// bind must have run first, because dynamicInfo is read here.
		dynamicInfo.dFlowerCount = count;
		countText.setText(CommonUtils.formatCount(count));

		// The header becomes clickable only once a count has been set.
		headerView.setOnClickListener(this);
		// Each call sends a fresh request for page 1, up to 20 givers, of this dynamic, identified
		// by its uuid.
		HttpRequest httpRequest = new HttpRequest(ApiUrls.dynamicFlowerStatApi);
		httpRequest.put("did", dynamicInfo.uuid);
		httpRequest.put("page", 1);
		httpRequest.put("limit", 20);
		httpRequest.setSendRaw(true);

		ApiClient.sendRequest(getContext(), httpRequest, new DynamicHeaderCallback(this));
	}

	@Override
	public void onClick(View view) {
		// Only the header itself is handled; other views using this listener are ignored.
		if (view == headerView) {
			MobclickAgent.onEvent(IchangApplication.getInstance(), "DTXQ_008");
			FlowerUserActivity.startByFlowersOfType(getContext(), dynamicInfo.uuid, dynamicInfo.dFlowerCount);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final Object item = parent.getItemAtPosition(position);
		// Only FlowerUserList rows open a profile, keyed by the row's from field.
		if (item != null && item instanceof FlowerUserList) {
			MobclickAgent.onEvent(IchangApplication.getInstance(), "DTXQ_007");
			PersonCenterActivity.open(getContext(), ((FlowerUserList) item).from);
		}
	}
}
