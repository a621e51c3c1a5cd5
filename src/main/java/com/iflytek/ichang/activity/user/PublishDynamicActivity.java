/*
 * Lets the user compose a post made of text and up to nine photos, then publish it. photoItems is
 * shared with the grid adapter and holds the chosen photos, followed by a trailing PlaceholderItem
 * (the add slot) while there are fewer than nine; getPhotoCount relies on that layout. Photos come
 * back through onActivityResult, with request code 1 for album picks and 2 for edits. Edited and
 * picked files live in a per-post temporary directory, which finish deletes in the background
 * unless submitted is set. Publishing requires login. A text-only post is sent directly as an HTTP
 * request, while a post with photos first goes through the Wi-Fi transfer check.
 */
package com.iflytek.ichang.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.activity.album.AlbumPhoto;
import com.iflytek.ichang.activity.album.CropSize;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.PhotoDynamic;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.listitem.AlbumPhotoItem;
import com.iflytek.ichang.listitem.ClickListenerHolder;
import com.iflytek.ichang.listitem.LocalPhotoItem;
import com.iflytek.ichang.listitem.PlaceholderItem;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.DeviceUuid;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.TextLimitWatcher;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.utils.TransferCallback;
import com.iflytek.ichang.utils.WifiOnlyManager;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.CachePaths;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 发布动态
 */
public class PublishDynamicActivity extends TitleBaseActivity implements View.OnClickListener {
    private EditText contentInput;
    private GridView photoGrid;

    private MultiTypeAdapter photoAdapter;
    
    /**
     * Built lazily by getCropSize with a 1:1 ratio.
     */
    CropSize albumPicker;
    
    /**
     * Photo currently open in the editor; a request-code-2 result with "deleted" removes this
     * photo from the grid and its file from disk.
     */
    LocalPhotoItem pendingPhoto;
    
    PhotoDynamic photoDynamic;
    
    /**
     * Starts as the shared temp root; loadData appends the post's dynamic id and "/", so each
     * draft gets its own subdirectory that can be deleted as a whole.
     */
    String uploadDir = CachePaths.dynamicImageTempDir;
    
    /**
     * Backing list of the grid adapter; the last element is a PlaceholderItem whenever fewer than
     * nine photos are held.
     */
    List<Object> photoItems = new ArrayList<Object>();
    
    /**
     * When true, finish keeps the temporary directory instead of deleting it.
     */
    boolean submitted = false;

    /**
     * 临时目录下的图片文件路径
     */
    String buildPhotoPath(String path) {
        // Joins the hash of the source path and the current milliseconds; for example, hash 123 at
        // time 1000 gives uploadDir + "1231000_.jpg". A negative hash adds a minus sign.
        return String.format(uploadDir + "%d%d_.jpg", path.hashCode(), System.currentTimeMillis());
    }

    /**
     * 已选图片的路径
     */
    List<String> getPhotoPaths() {
        // Reads only the first getPhotoCount entries, so the trailing placeholder is never
        // reached; entries that are not AlbumPhoto add no path.
        int count = getPhotoCount();
        List<String> paths = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            Object object = photoItems.get(i);
            if (object instanceof AlbumPhoto) {
                paths.add(((AlbumPhoto) object).getPath());
            }
        }
        return paths;
    }

    CropSize getCropSize() {
        if (albumPicker == null) {
            albumPicker = new CropSize(1, 1);
        }
        return albumPicker;
    }

    public static void start(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity().getApplicationContext(), PublishDynamicActivity.class);
        // Request code 3 is delivered to the fragment's onActivityResult when this screen returns.
        fragment.startActivityForResult(intent, 3);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_publish_dynamic;
    }

    @Override
    protected final void initViews() {
        contentInput = (EditText) findViewById(R.id.content_input);
        photoGrid = (GridView) findViewById(R.id.photo_grid);
    }

    @Override
    protected final void loadData() {
        setTitleText("发布动态");
        rightButton.setText("发布");
        adjustRightButtonMargin();
        // With only the placeholder present, getPhotoCount returns 0 and the grid shows just the
        // add slot.
        photoItems.add(new PlaceholderItem());
        photoAdapter = new MultiTypeAdapter(getApplicationContext(), photoItems);
        // Photo cells get photoItemListener and the add slot gets addPhotoListener; both fields
        // are set by their initializers when the object is constructed, so they are already
        // non-null here.
        photoAdapter.registerTypeAt(R.layout.item_photo_grid, AlbumPhotoItem.class, photoItemListener);
        photoAdapter.registerTypeAt(R.layout.listitem_click_holder, ClickListenerHolder.class, addPhotoListener);
        photoGrid.setAdapter(photoAdapter);
        photoDynamic = new PhotoDynamic(DeviceUuid.createDeviceUuid(getApplicationContext()));
        // The temp directory name comes from the PhotoDynamic id, so the post id and its files
        // stay paired.
        uploadDir = uploadDir + photoDynamic.getDynamicId() + "/";
    }

    @Override
    protected final void bindListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        contentInput.setOnClickListener(this);
        TextLimitWatcher.attach(contentInput, getString(R.string.dynamic_hint));
    }

    @Override
    public void onClick(View v) {
        if (v == leftButton) {
            MobclickAgent.onEvent(IchangApplication.getInstance(), "FBDT_002");
            finish();

        } else if (v == rightButton) {
            MobclickAgent.onEvent(IchangApplication.getInstance(), "FBDT_003");
            //用户没有登录, 发送动态, 跳转到登录页面
            if(!UserManager.getInstance().isLogin()){
                // Login is started and publishing stops here; the draft stays on screen so it can
                // be sent after login.
                UserManager.getInstance().login();
                return;
            }
            String content = contentInput.getText().toString();
            // Publishing needs either non-whitespace text or at least one photo; otherwise a toast
            // asks for content.
            if (!StringUtils.isAllWhitespace(content) || getPhotoCount() > 0) {
                photoDynamic.setTimeStamp(CommonUtils.getServiceTime());
                if (StringUtils.isNotBlank(content)) {
                    // Removes every line break and space, so "a b\nc" is stored as "abc".
                    String descContent = content.replaceAll("\r|\n", "").replace(" ", "");
                    photoDynamic.setDesc(descContent);
                }
                if (getPhotoCount() > 0) {
	                // Photo uploads wait for the Wi-Fi check. When allowed the upload is queued and
	                // the screen closes with RESULT_OK; on cancel the draft stays open.
	                WifiOnlyManager.getInstance().setCallback(new PublishDynamicUploadCallback(this));
	                WifiOnlyManager.getInstance().checkNetworkForTransfer(context);
                } else {
                	// Text-only path: shows a loading dialog, then sends the title (empty when it
                	// is all whitespace), the content, the post id as "sn", and the user's id and
                	// token. PublishDynamicResultCallback handles the reply.
                	final PhotoDynamic photoDynamic = this.photoDynamic;
                	if (photoDynamic != null) {
                		showMessageDialog("正在加载...", true, null);
                		HttpRequest request = new HttpRequest(ApiUrls.dynamicPubApi);
                		request.put("title", StringUtils.isAllWhitespace(photoDynamic.title) ? "" : photoDynamic.title);
                		request.put("content", photoDynamic.desc);
                		request.put("sn", photoDynamic.dynamicId);
                		request.put("uid", UserManager.getInstance().getCurUser().getId());
                		request.put("token", UserManager.getInstance().getCurUser().getToken());
                		ApiClient.sendRequest(context, request, new PublishDynamicResultCallback(this));
                	}
                }
            } else {
                ToastUtil.showShortToast("请输入动态内容");
            }
        } else if (v == contentInput) {
            MobclickAgent.onEvent(IchangApplication.getInstance(), "FBDT_005");
        }
    }
    
    private View.OnClickListener addPhotoListener = new AddPhotoClickListener(this);
    
    private View.OnClickListener photoItemListener = new PhotoTagClickListener(this);
    
    @Override
    public void finish() {
    	// Runs before super.finish so the temp directory is removed on back, cancel and any other
    	// exit, except when submitted is true.
    	if (!submitted && StringUtils.isNotBlank(uploadDir)) {
    		new deleteTempDir().execute();
    	}
		super.finish();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode,final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK != resultCode) {
			return;
		}
		// Album picks arrive as extras keyed "0", "1" and so on; a missing key or a blank path is
		// skipped. Each photo replaces the last element, which is always the placeholder while the
		// count is below nine, and the placeholder is re-added only when the list is still under
		// nine. For example, with eight photos and a placeholder (nine items), adding one gives
		// nine photos and no placeholder; the next pick hits the break.
		if (1 == requestCode) {//相册
			if (data == null) {
				return;
			}
			Bundle bundle = data.getExtras();
			int size = bundle.size();
			if (size > 0) {
				for (int i = 0; i < size; ++i) {
					AlbumPhoto photo = (AlbumPhoto) bundle.get(String.valueOf(i));
					if (photo == null) {
						continue;
					}
					if (StringUtils.isAllWhitespace(photo.getPath())) {
						continue;
					}
					if (getPhotoCount() >= 9) {
						break;
					}
		            LocalPhotoItem item = new LocalPhotoItem(photo);
		            List<Object> list = new ArrayList<Object>(photoItems);
		            list.remove(list.size() - 1);
		            list.add(item);
		            if (list.size() < 9) {
		            	list.add(new PlaceholderItem());
		            }
		            // The list is rebuilt on a copy and then swapped into the shared list, because
		            // the adapter holds photoItems itself.
		            photoItems.clear();
		            photoItems.addAll(list);
		            photoAdapter.notifyDataSetChanged();
				}
			}
		} else if (2 == requestCode) {//编辑
			if (data == null) return;
			if (pendingPhoto == null) {
				return;
			}
			// An edit result either deletes pendingPhoto or replaces it with the returned "photo".
			// When both are absent, nothing changes.
			boolean delPhoto = data.getBooleanExtra("deleted", false);
			AlbumPhoto newPhoto = (AlbumPhoto) data.getSerializableExtra("photo");
			if (delPhoto) {
				removePhoto(pendingPhoto);
			} else if (newPhoto != null) {
				updatePhoto(newPhoto);
			}
		}
	}
    
	private void updatePhoto(AlbumPhoto newPhoto) {
		if (newPhoto == null) {
			return;
		}
		if (StringUtils.isAllWhitespace(newPhoto.getPath())) {
			return;
		}
		// Matches by root path, which stays the same across edits while getPath changes. Only the
		// first match is updated: its matrices and rotation are copied, its old edited file is
		// deleted, and it is pointed at the new file.
		LocalPhotoItem itemToUpdate = null;
		for (Object object : photoItems) {
			if (object instanceof LocalPhotoItem) {
				LocalPhotoItem item = (LocalPhotoItem) object;
				if (newPhoto.getRootPath().equals(item.getRootPath())) {
					itemToUpdate = item;
					itemToUpdate.getMatrix().set(newPhoto.getMatrix());
					itemToUpdate.getCropMatrix().set(newPhoto.getCropMatrix());
					itemToUpdate.setRotation(newPhoto.getRotation());
					FileUtils.deleteFile(itemToUpdate.getPath());
					itemToUpdate.setPath(newPhoto.getPath());
					break;
				}
			}
		}
		if (itemToUpdate != null) {
			// Only the holders of the changed item are refreshed, not the whole grid.
			photoAdapter.refreshHolders(itemToUpdate);
		}
	}

	private void removePhoto(AlbumPhoto removedPhoto) {
		if (removedPhoto == null) {
			return;
		}
		if (StringUtils.isAllWhitespace(removedPhoto.getPath())) {
			return;
		}
		// The file is deleted before matching, so it is gone even if no item shares its root path.
		FileUtils.deleteFile(removedPhoto.getPath());
		List<Object> list = new ArrayList<Object>(photoItems);
		AlbumPhoto newPhoto = null;
		for (Iterator<Object> iterator = list.iterator(); iterator.hasNext();) {
			Object object = iterator.next();
			if (object instanceof AlbumPhoto) {
				AlbumPhoto photo = (AlbumPhoto) object;
				// Every item with the same root path is removed, not only the first.
				if (removedPhoto.getRootPath().equals(photo.getRootPath())) {
					iterator.remove();
					newPhoto = photo;
				}
			}
		}
		// Restores the trailing add slot; for example, removing one of nine photos leaves eight
		// photos plus a placeholder.
		if (EmptyUtils.isNotEmpty(list)) {
			if (!(list.get(list.size() - 1) instanceof PlaceholderItem)) {
        		list.add(new PlaceholderItem());
			}
		} else {
			list.add(new PlaceholderItem());
		}
		// The shared list is replaced only when something was actually removed.
		if (newPhoto != null) {
            photoItems.clear();
            photoItems.addAll(list);
            photoAdapter.notifyDataSetChanged();
		}
	}
	
	final int getPhotoCount() {
		// Below nine items the last one must be the placeholder, so 3 items mean 2 photos. At
		// nine, the last item decides: nine photos count as 9, and eight plus a placeholder count
		// as 8.
		int count = EmptyUtils.size(photoItems);
		if (count < 9) {
			return count - 1;
		}
		if (photoItems.get(count - 1) instanceof PlaceholderItem) {
			return count - 1;
		}
		return count;
	}
	
	/**
	 * Deletes the whole per-post directory off the main thread and logs how many milliseconds it
	 * took.
	 */
	private class deleteTempDir extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
	       	long time = System.currentTimeMillis();

	        FileUtils.deleteDirectory(uploadDir);

	       	time = System.currentTimeMillis() - time;
	       	LogUtils.logInfo("PhotoDynamic", "取消选择图片后删除临时目录总耗时:" + time);
			return null;
		}
	   	
	}
}
