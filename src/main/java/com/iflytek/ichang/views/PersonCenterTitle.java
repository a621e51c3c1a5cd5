/*
 * Builds the header of a person-center page from one inflated layout and fills it from a User in
 * bind, which requests photos only when the signed-in user is viewing their own page. The
 * constructor looks up the child views once and sends their clicks to one shared
 * PersonCenterTitleClickListener. It also wires the grid to a MultiTypeAdapter over photoList,
 * with PersonPhotoItem registered as its item type. bind must follow construction because it
 * writes into those views. loadPhotos guards its request with the loading flag and hands the reply
 * to PersonCenterTitleDataListener; subclasses can change the request name and the grid's item
 * click handling through the two protected factory methods.
 */
package com.iflytek.ichang.views;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.UserPhotoInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.listitem.PersonPhotoItem;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonCenterTitle extends FrameLayout {
	
	/**
	 * Owning activity, also used as the context when the photo request is sent.
	 */
	public PersonCenterActivity activity;
	
	public List<UserPhotoInfo> photoItems;
	
	TextView followText;
	TextView fansText;
	View chorusView;
	View countView;
	View songSection;
	View mvView;
	View followSection;
	View photoSection;
	
	GridView photoGrid;
	public ImageView posterView;
	
	List<UserPhotoInfo> photoList ;
	MultiTypeAdapter photoAdapter ;
	
	public TextView miguIdText;
	User user;
	private TextView nicknameText;
	private TextView signatureText;
	/**
	 * Set before a photo request goes out; while it is true, loadPhotos returns without sending
	 * another.
	 */
	boolean loading = false;
	/**
	 * Uid sent with the photo request; it comes from the constructor, not from the User given to
	 * bind.
	 */
	public int userId;

	PersonCenterTitleListener listener;
	
	private TextView levelNameText;
	private ImageView levelIconView;
	
	private TextView vipText;

	/**
	 * Passed to HttpRequest when the photo request is built; subclasses may set it before
	 * loadPhotos runs.
	 */
	protected boolean cacheable = false;

	int total = 0;

	/**
	 * Value shown in the count section's history_num text; see setCount.
	 */
	private long count = 0;

	private DisplayImageOptions imageOptions;

	View posterSection;
	
	/**
	 * One listener instance, created with this header, is attached to all seven clickable views in
	 * the constructor.
	 */
	private OnClickListener clickListener = new PersonCenterTitleClickListener(this) ;
	
	public PersonCenterTitle(PersonCenterActivity context,int userId) {
		super(context);
		this.activity = context ;
		this.userId = userId ;
		imageOptions = CommonUtils.createDisplayOptions(R.drawable.default_poter);
		// Inflates straight into this FrameLayout, so every findViewById below searches the
		// inflated layout.
		LayoutInflater.from(context).inflate(R.layout.person_center_top_view, this);
		
		miguIdText = (TextView) findViewById(R.id.icid_text);
		posterView = (ImageView) findViewById(R.id.navbar_poster_image);
		nicknameText = (TextView)findViewById(R.id.nickname_text);
		levelIconView = (ImageView)findViewById(R.id.navbar_level_icon);
		levelNameText = (TextView)findViewById(R.id.navbar_level_name);
		followText = (TextView)findViewById(R.id.follow_text);
		fansText = (TextView)findViewById(R.id.fans_text);
		signatureText = (TextView)findViewById(R.id.signature_text);
		vipText = (TextView)findViewById(R.id.vip_text);
		chorusView = findViewById(R.id.chorus_count_section);
		photoSection = findViewById(R.id.photo_section) ;
		countView = findViewById(R.id.count_section);
		songSection = findViewById(R.id.song_count_section);
		mvView = findViewById(R.id.mv_count_section);
		followSection = findViewById(R.id.follow_section);
		posterSection = findViewById(R.id.navbar_poster_section);
		
		photoGrid = (GridView)findViewById(R.id.photo_grid);
		photoGrid.setSelector(getResources().getDrawable(R.drawable.bg_transparent_selector)) ;
		
		chorusView.setOnClickListener(clickListener);
		countView.setOnClickListener(clickListener);
		mvView.setOnClickListener(clickListener);
		followText.setOnClickListener(clickListener);
		fansText.setOnClickListener(clickListener);
		posterView.setOnClickListener(clickListener);
		posterSection.setOnClickListener(clickListener);

		photoList = new ArrayList<UserPhotoInfo>();
		photoAdapter = new MultiTypeAdapter(context, photoList) ;
		photoAdapter.registerType(PersonPhotoItem.class) ;
		
		photoGrid.setOnItemClickListener(createItemClickListener());
		photoGrid.setAdapter(photoAdapter) ;
		// The listener runs after each global layout pass of the grid, when its measured width is
		// known.
		photoGrid.getViewTreeObserver().addOnGlobalLayoutListener(new WidthLayoutListener(this));
	}

	/**
	 * Fields of user are read without a null check, so user must not be null. An empty miguId
	 * hides that line, a missing small poster falls back to default_poter, and a null or
	 * whitespace-only signature shows the the_signature_is_empty text.
	 */
	public final void bind(User user) {
		this.user = user ;
		if(!TextUtils.isEmpty(user.miguId)){
			miguIdText.setText(getContext().getString(R.string.migu_id, user.miguId));
			miguIdText.setVisibility(View.VISIBLE);
		}else{
			miguIdText.setVisibility(View.GONE);
		}
		if (EmptyUtils.isNotEmpty(user.getPosterSmall())) {
			ImageLoader.getInstance().displayImage(user.getPosterSmall(), posterView, imageOptions);
		} else {
			posterView.setImageResource(R.drawable.default_poter);
		}
		nicknameText.setText(user.getNickname());
		CommonUtils.setGenderAndVipIcons((ImageView)findViewById(R.id.gender_icon), (ImageView)findViewById(R.id.vip_icon), user.getGender(), user.logos) ;
		if(StringUtils.isNotBlank(user.vipIdt)){
			vipText.setVisibility(View.VISIBLE);
			vipText.setText(user.vipIdt);
		}else{
			vipText.setVisibility(View.GONE);
		}
		String signature = user.getSignature();
		if(signature==null||!EmptyUtils.isNotEmpty(signature.trim())){
			signatureText.setText(R.string.the_signature_is_empty);
		}else{
			signatureText.setText(user.getSignature());
		}
		// Label, a space, then the count: followNum 12 shows the follow label followed by 12.
		followText.setText("关注 "+ user.followNum);
		fansText.setText("粉丝 "+ user.fansNum);
		((TextView)mvView.findViewById(R.id.history_num)).setText(String.valueOf(user.mvCount));
		((TextView)chorusView.findViewById(R.id.history_num)).setText(String.valueOf(user.chorusSongCount));
		// Photos are only loaded for the logged-in user's own page
		if(UserManager.getInstance().isLogin() && user.uid == UserManager.getMyUserInfo().getId()){
			loadPhotos();
		}
		ImageLoader.getInstance().displayImage(user.levelIcon, levelIconView);
		levelNameText.setText(user.levelName);
	}

	public final long getCount() {
		return count;
	}

	/**
	 * Stores count even when countView is null and only then updates the count section's
	 * history_num text, e.g. setCount(8) shows 8.
	 */
	public final void setCount(long count) {
		this.count = count;
		if (countView != null) {
			((TextView) countView.findViewById(R.id.history_num)).setText(String.valueOf(count));
		}
	}
	
	protected AdapterView.OnItemClickListener createItemClickListener(){
		return new PersonCenterPhotoItemClickListener(this);
	}

	/**
	 * Request name used by loadPhotos; overriding it sends the same uid, page and limit parameters
	 * under another name.
	 */
	protected String getRequestType() {
		return "listPhoto";
	}

	/**
	 * Requests page 1 with up to 30 photos for userId; the loading flag is raised first so calls
	 * made while it stays set send nothing, and the reply goes to a PersonCenterTitleDataListener
	 * built with this header.
	 */
	public final void loadPhotos() {
		if (!this.loading) {
			this.loading = true;
			HttpRequest request = new HttpRequest(getRequestType(), this.cacheable);
            request.put("uid", this.userId);
            request.put("page", 1);
            request.setSendRaw(true);
            request.put("limit", 30);
			ApiClient.sendRequest(this.activity, request, new PersonCenterTitleDataListener(this));
		}
	}
	
	public final int getTotal() {
		return total;
	}

	public final void setListener(PersonCenterTitleListener listener) {
		this.listener = listener;
	}
}
