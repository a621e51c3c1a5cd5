/*
 * Feed row for an entry with one photo. refreshItem shows the first URL from infoData, made
 * absolute with a 400x400 size query. A tap on the photo opens BigPhotoActivity on that one URL.
 * The base class first handles the avatar and the action buttons.
 */
package com.iflytek.ichang.listitem;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.BigPhotoActivity;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SinglePhotoItem extends BaseDynamicItem {

	// 数据相关
	private List<String> photoUrls;// 照片地址列表
	
	// 显示区域相关
	private ImageView photoView;
	private DisplayImageOptions photoOptions;
	
	@Override
	public void initObj(Object... objs) {
	    super.initObj(objs);
		photoOptions = CommonUtils.createDisplayOptionsSized(R.drawable.default_photo_image, CommonUtils.dpToPxApp(160.0F));
	}
	
	@Override
	public int layoutId() {
		return R.layout.dynamic_item_picture;
	}
	
	@Override
	public void inflateUI(View rootView) {
	    super.inflateUI(rootView);
		photoView = (ImageView)rootView.findViewById(R.id.photo);
		photoView.setOnClickListener(this);
	}
	
	@Override
	public void refreshItem(Object model, int index, int count) {
		this.titleView.setText("上传了1张照片");
		super.refreshItem(model, index, count);
		photoUrls = (List<String>) dynamicInfo.infoData;
        // With no photos nothing is loaded, so a recycled row keeps the image of its previous
        // entry.
        if(EmptyUtils.isNotEmpty(photoUrls)){
            String url = photoUrls.get(0);
            // Same rewrite as the grid, but at 400x400. photoUrls is the model's own list, so
            // set(0) changes the bound entry's data: the URL is not rewritten on later binds, and
            // onClick reads the full address.
            if(url != null && !url.startsWith("http://")){
                url = dynamicInfo.domain + url;
                if(! url.contains("?")){
                    url = url + "?w=400&h=400";
                    photoUrls.set(0, url);
                }
            }
                ImageLoader.getInstance().displayImage(url, photoView, photoOptions);
        }
	}

    @Override
    public void onClick(View v) {
        // Base handling covers the avatar, more and action buttons; photoView matches none of
        // those branches.
        super.onClick(v);

        if(v == photoView){
            if(2 == displayMode){
                MobclickAgent.onEvent(IchangApplication.getInstance(), "DTXQ_005");
            }else if(displayMode == 0){
                MobclickAgent.onEvent(IchangApplication.getInstance(), "DTSYPT_005");
            }
            // Passes only the first URL, opened at index 0.
            if(EmptyUtils.isNotEmpty(photoUrls)){
                ArrayList<String> photos = new ArrayList<>();
                photos.add(photoUrls.get(0));
                BigPhotoActivity.start(v.getContext(), 0, photos);
            }
        }
    }
}
