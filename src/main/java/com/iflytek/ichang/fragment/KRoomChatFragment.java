/*
 * Fragment holding a chat input field and a face panel whose pages are filled by an asynchronous
 * ChatFaceLoadTask, starting on the emoji group. Tab clicks and page changes go to listeners bound
 * to this fragment. loadFaceGroup clears the pager before loading a different group. insertFace
 * puts a bracketed face code at the cursor and draws it as an image.
 */
package com.iflytek.ichang.fragment;

import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;

import com.iflytek.ichang.adapter.FacePagerAdapter;
import com.iflytek.ichang.domain.FaceDetailInfo;
import com.iflytek.ichang.listitem.FacePanel;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.views.FaceTextView;
import com.iflytek.ichang.views.GalleryScroll;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;

public class KRoomChatFragment extends BaseFragment {
    private View sendButton;
    EditText inputEdit;
    private View faceButton;
    View faceContainer;
    ViewPager facePager;
    GalleryScroll faceGallery;
    View defaultFaceTab;
    View emojiFaceTab;
    /**
     * Panels for the current group; cleared whenever the group changes.
     */
    List<FacePanel> faceList;
    private String currentGroup;
    FacePagerAdapter faceAdapter;

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_chat;
    }

    @Override
    protected final void initViews() {
        this.inputEdit = (EditText) findView(R.id.et_input);
        this.sendButton = findView(R.id.tv_send);
        this.faceButton = findView(R.id.iv_face);
        this.faceContainer = findView(R.id.container_face);
        this.facePager = (ViewPager) findView(R.id.vp_comment_expressions);
        this.defaultFaceTab = findView(R.id.tv_default_face);
        this.emojiFaceTab = findView(R.id.tv_emoji_face);
        this.faceGallery = (GalleryScroll) findView(R.id.gs_comment_panel);
    }

    @Override
    protected final void initData() {
        this.faceList = new ArrayList<FacePanel>();
        loadFaceGroup("emoji");
        // The panel starts hidden, and onResume hides it again on every resume.
        this.faceContainer.setVisibility(View.GONE);
    }

    @Override
    protected final void initListeners() {
        this.facePager.setOnPageChangeListener(new ChatEmojiPageListener(this));
        this.defaultFaceTab.setOnClickListener(new ChatDefaultTabClickListener(this));
        this.emojiFaceTab.setOnClickListener(new ChatEmojiTabClickListener(this));
        // The send view gets a touch listener rather than a click listener.
        this.sendButton.setOnTouchListener(new ChatInputTouchListener(this));
        this.inputEdit.setOnClickListener(new ChatHideInputClickListener(this));
        this.faceButton.setOnClickListener(new ChatSendCommentClickListener(this));
    }

    /**
     * Hides the face panel, focuses the input and shows the soft keyboard before the base class
     * resumes.
     */
    public void onResume() {
        this.faceContainer.setVisibility(View.GONE);
        this.inputEdit.requestFocus();
        CommonUtils.toggleSoftInput(getAppContext(), this.inputEdit, true);
        super.onResume();
    }

    /**
     * A repeat request for the current group is skipped; for example, "emoji" after initData does
     * nothing. For a new group, the old pager views and adapter are cleared first and the group is
     * recorded before the load task starts.
     */
    void loadFaceGroup(String tag) {
        if (this.currentGroup == null || !this.currentGroup.equals(tag)) {
            this.faceList.clear();
            this.facePager.removeAllViews();
            this.facePager.setAdapter(null);
            this.currentGroup = tag;
            new ChatFaceLoadTask(this, tag).execute(new Void[0]);
        }
    }

    /**
     * Inserts "[" + code + "]" at the selection start, with an image span over the whole token. A
     * 3-character code gives 5 characters, spanned from 0 to 5. Exclusive span edges keep adjacent
     * typing outside the image.
     */
    public final void insertFace(FaceDetailInfo faceDetail, Drawable faceIcon) {
        int cursor = this.inputEdit.getSelectionStart();
        Editable editable = this.inputEdit.getText();
        String faceName = faceDetail.code;
        SpannableString spannable = new SpannableString("[" + faceName + "]");
        spannable.setSpan(new ImageSpan(FaceTextView.sizeDrawable(getAppContext(), faceIcon)), 0, (2 + faceName.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editable.insert(cursor, spannable);
    }
}
