/*
 * Drives a list footer row that reports paging progress through five LoadStatus values. The
 * constructor inflates the footer, hides it, hands it to the subclass's attachFooter, then asks
 * the subclass for an optional pull-to-refresh view. Callers report each page result to
 * computeState or onDataLoaded, which pick a status and message and pass them to showState.
 * showState updates the icon, text and visibility, and disables pull-to-refresh only while
 * loading. The chosen status is kept both in loadState and as the footer's tag, and onClick reads
 * the tag to decide whether to forward a tap.
 */
package com.iflytek.ichang.views;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.utils.StringUtils;

public abstract class AdapterFooterHelper implements View.OnClickListener {

	protected View footerView;
	private View footer;
	private View.OnClickListener clickListener;
	private LoadStatus loadState = LoadStatus.complete;
	private PullToRefreshAdapterViewBase<?> pullToRefreshView;
	private ImageView loadingIcon;
	private TextView messageView;
	
    private boolean autoHide = true;
	protected BaseAdapter adapter;
	/**
	 * Both abstract methods are called from here, before any subclass field initializers have run,
	 * so implementations must not rely on the subclass's own fields.
	 */
	public AdapterFooterHelper(AbsListView listView,BaseAdapter adapter) {
		this.adapter=adapter;
		footerView = LayoutInflater.from(listView.getContext()).inflate(R.layout.template_listview_footer, null);
		loadingIcon = (ImageView) footerView.findViewById(R.id.iv_loading);
		messageView = (TextView) footerView.findViewById(R.id.tv_message);
		footer = footerView.findViewById(R.id.rl_list_footer);
		footer.setVisibility(View.GONE);
		footer.setOnClickListener(this);
		attachFooter(listView, footerView);
		pullToRefreshView=getPullToRefreshView();

	}
	
	/**
	 * Returns the inner footer row, not the inflated root, because that row is the view that
	 * receives the taps.
	 */
	public final View setFooterClickListener(final View.OnClickListener listener){
	    clickListener=listener;
	    return footer;
	}
	
	protected abstract void attachFooter(AbsListView listView, View footerView);
	
	protected abstract PullToRefreshAdapterViewBase<?> getPullToRefreshView();

	public final void setState(LoadStatus state){
		showState(state, null);
	}
	
	/**
	 * Fixes pageSize at 10; callers with another page size must call computeState directly.
	 */
	public final void onDataLoaded(boolean hasNext,int page,int dataSize,String error){
		computeState(10,hasNext,page,dataSize,error);
	}
	
	
	/**
	 * The first two pages are treated alike. With pageSize 10, page 1 and dataSize 7 gives hint,
	 * which hides the footer. dataSize 10 with hasNext false gives notdata, with the default
	 * end-of-list text unless error is non-blank. From page 3 on only hasNext matters. Every
	 * complete or hint result drops the error text.
	 */
	public final void computeState(int pageSize,boolean hasNext,int page,int dataSize,String error){
		LoadStatus state=null;
		if(page==1 || page==2){
			state=LoadStatus.complete;
            if(dataSize<pageSize){
                state=LoadStatus.hint;
                error=null;
            }else{
                if(hasNext){
                    state=LoadStatus.complete;
                    error=null;
                }else{
                    state=LoadStatus.notdata;
                    if(!StringUtils.isNotBlank(error)){
                        error="已经到底了";
                    }
                }
            }
		}else{
			if(hasNext){
				state=LoadStatus.complete;
				error=null;
			}else{
				state=LoadStatus.notdata;
				if(!StringUtils.isNotBlank(error)){
					error="已经到底了";
				}
			}
		}
		
		showState(state, error);
	}
	
    public final void showState(LoadStatus state, String error) {
    		// While autoHide is set and pullToRefreshView.isRefreshing() is true, the call is dropped
    		// entirely, and loadState is not updated either.
    		if (autoHide && pullToRefreshView != null && pullToRefreshView.isRefreshing()) {
    	        return;
    	    }
    	    
    		// Stored before the switch, so the tag seen by onClick matches the last shown status,
    		// even for hint, whose footer is hidden again below.
    		this.loadState = state;
			footer.setTag(state);
			boolean pullTorefresh=false;
			if (footer.getVisibility() != View.VISIBLE) {
			    footer.setVisibility(View.VISIBLE);
			}
			switch (state) {
				case load:
				    if (pullToRefreshView != null && pullToRefreshView.isRefreshing()) {
                        break;
                    }
					loadingIcon.setVisibility(View.VISIBLE);
					loadingIcon.clearAnimation();
					AnimationDrawable drawable=(AnimationDrawable)loadingIcon.getDrawable();
					drawable.start();
					messageView.setText(error == null ? "加载中..." : error);
					pullTorefresh=true;
					break;
				case complete:
					loadingIcon.clearAnimation();
					loadingIcon.setVisibility(View.GONE);
					messageView.setText(error == null ? "点击查看更多" : error);
					break;
				case notdata:
					loadingIcon.clearAnimation();
					loadingIcon.setVisibility(View.GONE);
					footer.setVisibility(View.VISIBLE);
					messageView.setText(error == null ? "已经到底了" : error);
					break;
				case error:
					loadingIcon.clearAnimation();
					loadingIcon.setVisibility(View.GONE);
					messageView.setText(error != null ? error : error == null ? "加载失败，点击重试！" : error);
					break;
				case hint:
					loadingIcon.clearAnimation();
					loadingIcon.setVisibility(View.GONE);
					messageView.setText(error == null ? "" : error);
					footer.setVisibility(View.GONE);
					break;
				default:
					return;
			}
			// Only the load case sets this true. Passing true disables pull-to-refresh, so a pull
			// cannot start while the next page is being fetched.
			setPullEnabled(pullTorefresh);
			
	  }
	  
	  private void setPullEnabled(boolean enable){
	        if (pullToRefreshView != null && !pullToRefreshView.isRefreshing()) {
	            pullToRefreshView.setPullToRefreshEnabled(!enable);
	        }
	  }
	  

	public final LoadStatus getState() {
		return loadState;
	}

	/**
	 * Changes only the stored status; the footer text, visibility and tag stay as they were, so
	 * onClick still acts on the previously shown status.
	 */
	public final void setStateSilently(LoadStatus state){
		loadState=state;
	}
	
	public final boolean isLoading() {
		return loadState != null && loadState == LoadStatus.load;
	}

	@Override
	public void onClick(View view) {
		// Before any status has been shown the tag is null and taps are ignored; otherwise only
		// footer taps with a status other than notdata reach the listener.
		if (view.getTag() == null){
			return;
		}
		LoadStatus state = (LoadStatus) view.getTag();
		if (view == this.footer) {
		    if (state != LoadStatus.notdata && clickListener != null) {
                clickListener.onClick(view);
            }
		}
	}

}
