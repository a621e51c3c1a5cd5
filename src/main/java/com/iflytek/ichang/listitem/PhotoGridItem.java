/*
 * Feed row for an entry with several photos. refreshItem reads the photo list from infoData and
 * sets the title to its size. It copies at most the first nine URLs into photoUrls for the grid,
 * while photos keeps the full list for the click listener. Both lists are replaced on each bind of
 * the recycled row.
 */
package com.iflytek.ichang.listitem;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 多张照片动态
 */
public class PhotoGridItem extends BaseDynamicItem {
	// 数据相关
	List<String> photos,photoUrls;// 照片地址列表
	
	// 显示区域相关
	GridView photoGrid;
	DisplayImageOptions gridOptions;
	/**
	 * Created in the field initializer, before initObj runs. The adapter reads photoUrls and
	 * gridOptions only in its callbacks, which come after initObj has set them.
	 */
	private BaseAdapter gridAdapter = new PhotoGridAdapter(this);
	
    @Override
    public void initObj(Object... objs) {
        super.initObj(objs);
		gridOptions = CommonUtils.createDisplayOptionsSized(R.drawable.default_photo_image, CommonUtils.dpToPxApp(100.0F));
		photoUrls = new ArrayList<>();
	}
	
	@Override
	public int layoutId() {
		return R.layout.dynamic_item_pictures;
	}
	
	@Override
	public void inflateUI(View rootView) {
	    super.inflateUI(rootView);
		photoGrid = (GridView)rootView.findViewById(R.id.photo_grid);
		photoGrid.setAdapter(gridAdapter);
		photoGrid.setOnItemClickListener(new PhotoGridClickListener(this));
	}
	
	@Override
	public void refreshItem(Object model, int index, int count) {
		super.refreshItem(model, index, count);
		// infoData must hold a List of String for this item type; the unchecked cast does not
		// check element types.
		photos = (List<String>) dynamicInfo.infoData;// 照片地址列表
		
		// With no photos, the title and grid are cleared.
		if(EmptyUtils.isEmpty(photos)){
			this.titleView.setText("");
			photoUrls.clear();
			gridAdapter.notifyDataSetChanged();
			return;
		}
		
		this.titleView.setText("上传了" + photos.size()+"张照片");
		photoUrls.clear();// 记录前清空
        // 网格最多显示9张
        int size = photos.size();
        // For example, 12 photos give the title 上传了12张照片 while the grid shows only 9.
        if(size > 9){
            size = 9;
        }
		for(int i=0;i<size;i++){
			photoUrls.add(photos.get(i));
		}
		gridAdapter.notifyDataSetChanged();
	}
}
