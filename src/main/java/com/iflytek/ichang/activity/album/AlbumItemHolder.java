/*
 * Binds one list row that shows up to four photos of an AlbumGroup in four cells, named top-left
 * to bottom-right. Each cell has an image, a selection mark and a click handler. initObj runs
 * first and receives the AlbumSelectionCallback. inflateUI then looks up the cell views, and only
 * after that can refreshItem and toggleSelection use them. Each filled cell keeps its PhotoItem as
 * the view tag, which toggleSelection searches by photo id; the listeners from createClickListener
 * ask the callback before flipping a photo's selected flag.
 */
package com.iflytek.ichang.activity.album;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ttk.chang.R;

import java.util.List;

public class AlbumItemHolder implements ItemDelegate {
	/**
	 * Set by initObj and read by ImageCheckClickListener, where a null callback means clicks never
	 * toggle anything.
	 */
	AlbumSelectionCallback callback;
	private View topLeftView, topRightView, bottomLeftView, bottomRightView;
	private ImageView topLeftImage, topRightImage, bottomLeftImage, bottomRightImage;
	private View topLeftMark, topRightMark, bottomLeftMark, bottomRightMark;
	/**
	 * Built once per holder and reused for all four cells, with cover_def_bg as the default image.
	 */
	private DisplayImageOptions imageOptions = CommonUtils.createDisplayOptionsSized(R.drawable.cover_def_bg, 80);
	
	@Override
	public void initObj(Object... datas) {
		// Only the first argument is used, and it must be an AlbumSelectionCallback or the cast
		// throws; with no arguments the callback stays null.
		if(datas!=null && datas.length>0){
			callback = (AlbumSelectionCallback) datas[0];
		}
	}

	@Override
	public int layoutId() {
		return R.layout.list_item_4photos;
	}

	@Override
	public void inflateUI(View convertView) {
		// Each cell is a sub-layout holding the same child ids (image and selected hint), so child
		// lookups are scoped to the cell view rather than convertView.
		topLeftView = convertView.findViewById(R.id.photo_group_item_top_left);
		topLeftImage = (ImageView) topLeftView.findViewById(R.id.image);
		topLeftMark = topLeftView.findViewById(R.id.photo_group_item_holder_selected_hint);
		topRightView = convertView.findViewById(R.id.photo_group_item_top_right);
		topRightImage = (ImageView) topRightView.findViewById(R.id.image);
		topRightMark = topRightView.findViewById(R.id.photo_group_item_holder_selected_hint);
		bottomLeftView = convertView.findViewById(R.id.photo_group_item_bottom_left);
		bottomLeftImage = (ImageView) bottomLeftView.findViewById(R.id.image);
		bottomLeftMark = bottomLeftView.findViewById(R.id.photo_group_item_holder_selected_hint);
		bottomRightView = convertView.findViewById(R.id.photo_group_item_bottom_right);
		bottomRightImage = (ImageView) bottomRightView.findViewById(R.id.image);
		bottomRightMark = bottomRightView.findViewById(R.id.photo_group_item_holder_selected_hint);
	}

	@Override
	public void refreshItem(Object item, int index, int itemType) {
		// item must be an AlbumGroup, or the cast throws.
		AlbumGroup group = (AlbumGroup)item;
		List<PhotoItem> photoItemList = group.getPhotos();
		// With a null or empty photo list all four cells become INVISIBLE, which keeps their
		// layout space so the row keeps its size.
		if(photoItemList==null || photoItemList.size()<=0){
			topLeftView.setVisibility(View.INVISIBLE);
			topRightView.setVisibility(View.INVISIBLE);
			bottomLeftView.setVisibility(View.INVISIBLE);
			bottomRightView.setVisibility(View.INVISIBLE);
		}else{
			// Cell i is filled when the list has more than i photos: with 3 photos, top-left,
			// top-right and bottom-left show photos 0 to 2 and bottom-right is cleared; photos
			// after the fourth are not shown.
			if(photoItemList.size()>0){
				PhotoItem photo = photoItemList.get(0);
				ImageLoader.getInstance().displayImage("file://"+photo.getTitleOrPath(), topLeftImage, imageOptions);
				topLeftMark.setVisibility(photo.isSelected()?View.VISIBLE:View.GONE);	
				topLeftView.setVisibility(View.VISIBLE);
				// The tag records which photo this cell shows, and toggleSelection matches against
				// it.
				topLeftView.setTag(photo);
				topLeftView.setOnClickListener(createClickListener(topLeftMark, photo));
			}else{
				// An unfilled cell drops its tag and listener, so toggleSelection skips it and
				// clicks on it do nothing.
				topLeftView.setTag(null);
				topLeftView.setOnClickListener(null);
				topLeftView.setVisibility(View.INVISIBLE);
			}
			if(photoItemList.size()>=2){
				PhotoItem photo = photoItemList.get(1);
				ImageLoader.getInstance().displayImage("file://"+photo.getTitleOrPath(), topRightImage, imageOptions);
				topRightMark.setVisibility(photo.isSelected()?View.VISIBLE:View.GONE);
				topRightView.setVisibility(View.VISIBLE);
				topRightView.setTag(photo);
				topRightView.setOnClickListener(createClickListener(topRightMark, photo));
			}else{
				topRightView.setOnClickListener(null);
				topRightView.setTag(null);
				topRightView.setVisibility(View.INVISIBLE);
			}
			if(photoItemList.size()>=3){
				PhotoItem photo = photoItemList.get(2);
				ImageLoader.getInstance().displayImage("file://"+photo.getTitleOrPath(), bottomLeftImage, imageOptions);
				bottomLeftMark.setVisibility(photo.isSelected()?View.VISIBLE:View.GONE);
				bottomLeftView.setVisibility(View.VISIBLE);
				bottomLeftView.setTag(photo);
				bottomLeftView.setOnClickListener(createClickListener(bottomLeftMark, photo));
			}else{
				bottomLeftView.setOnClickListener(null);
				bottomLeftView.setTag(null);
				bottomLeftView.setVisibility(View.INVISIBLE);
			}
			if(photoItemList.size()>=4){
				PhotoItem photo = photoItemList.get(3);
				ImageLoader.getInstance().displayImage("file://"+photo.getTitleOrPath(), bottomRightImage, imageOptions);
				bottomRightMark.setVisibility(photo.isSelected()?View.VISIBLE:View.GONE);	
				bottomRightView.setVisibility(View.VISIBLE);
				bottomRightView.setTag(photo);
				bottomRightView.setOnClickListener(createClickListener(bottomRightMark, photo));
			}else{
				bottomRightView.setTag(null);
				bottomRightView.setOnClickListener(null);
				bottomRightView.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Syncs one cell with a photo changed elsewhere: it checks cells top-left, top-right,
	 * bottom-left, bottom-right and stops at the first tagged photo with the same id as data. It
	 * copies data's selected flag onto that tagged object and shows or hides the cell's mark.
	 * Returns true on a match, and false when data is null or no cell in this row shows that
	 * photo.
	 */
	public final boolean toggleSelection(PhotoItem data){
		if(data!=null){
			if(topLeftView.getTag()!=null){
				PhotoItem photo = (PhotoItem) topLeftView.getTag();
				if(photo.getId()==data.getId()){
					photo.setSelected(data.isSelected());
					topLeftView.setTag(photo);
					topLeftMark.setVisibility(data.isSelected()?View.VISIBLE:View.GONE);
					return true;
				}
			}
			if(topRightView.getTag()!=null){
				PhotoItem photo = (PhotoItem) topRightView.getTag();
				if(photo.getId()==data.getId()){
					photo.setSelected(data.isSelected());
					topRightView.setTag(photo);
					topRightMark.setVisibility(data.isSelected()?View.VISIBLE:View.GONE);
					return true;
				}
			}
			if(bottomLeftView.getTag()!=null){
				PhotoItem photo = (PhotoItem) bottomLeftView.getTag();
				if(photo.getId()==data.getId()){
					photo.setSelected(data.isSelected());
					bottomLeftView.setTag(photo);
					bottomLeftMark.setVisibility(data.isSelected()?View.VISIBLE:View.GONE);
					return true;
				}
			}
			if(bottomRightView.getTag()!=null){
				PhotoItem photo = (PhotoItem) bottomRightView.getTag();
				if(photo.getId()==data.getId()){
					photo.setSelected(data.isSelected());
					bottomRightView.setTag(photo);
					bottomRightMark.setVisibility(data.isSelected()?View.VISIBLE:View.GONE);
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Each call builds a new listener bound to this holder, the photo and the cell's mark view;
	 * selectedView is the mark, not the whole cell.
	 */
	private View.OnClickListener createClickListener(final View selectedView, final PhotoItem photo){
		return new ImageCheckClickListener(this, photo, selectedView);
	}

}
