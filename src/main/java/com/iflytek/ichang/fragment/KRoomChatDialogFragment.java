/*
 * Dialog with a text input and a face panel whose pages are filled by an asynchronous
 * DialogFaceLoadTask. initData starts on the emoji group and hides the panel. loadFaceGroup
 * switches groups by clearing the pager before starting the task. insertFace places a face at the
 * cursor as bracketed code text drawn as an image.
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

public class KRoomChatDialogFragment extends BaseDialogFragment {
    EditText inputEdit;
    View sendButton;
    private View faceButton;
    View faceContainer;
    ViewPager facePager;
    GalleryScroll faceGallery;
    View defaultFaceTab;
    View emojiFaceTab;
    /**
     * Group whose faces are loaded or loading; null until the first loadFaceGroup call.
     */
    private String currentGroup;
    FacePagerAdapter faceAdapter;
    List<FacePanel> faceList;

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
        // The gallery item spacing is 5 dp, converted to pixels for the screen density.
        this.faceGallery.setSpacing(CommonUtils.dpToPx(this.context, 5.0f));
        this.faceGallery.loadBitmaps();
        this.faceContainer.setVisibility(View.GONE);
        // The focus runnable is posted on the input view's own queue with a 200 ms delay.
        this.inputEdit.postDelayed(new ChatFocusRunnable(this), 200);
    }

    @Override
    protected final void initListeners() {
        this.facePager.setOnPageChangeListener(new DialogEmojiPageListener(this));
        this.defaultFaceTab.setOnClickListener(new DialogDefaultTabClickListener(this));
        this.emojiFaceTab.setOnClickListener(new DialogEmojiTabClickListener(this));
        this.sendButton.setOnClickListener(new DialogToggleKeyboardClickListener(this));
        this.inputEdit.setOnClickListener(new DialogHideEmojiClickListener(this));
        this.faceButton.setOnClickListener(new DialogSendCommentClickListener(this));
    }

    public void onResume() {
        // Every resume starts with the face panel hidden and the soft keyboard shown for the
        // focused input, before the base class resumes.
        this.faceContainer.setVisibility(View.GONE);
        this.inputEdit.requestFocus();
        CommonUtils.toggleSoftInput(this.context, this.inputEdit, true);
        super.onResume();
    }

    /**
     * Asking for the group that is already loaded or loading does nothing: after initData loads
     * "emoji", a second "emoji" request is ignored. For any other group, the pager loses its views
     * and adapter before the task for the new group starts, so pages from the old group are not
     * left showing.
     */
    void loadFaceGroup(String tag) {
        if (this.currentGroup == null || !this.currentGroup.equals(tag)) {
            this.faceList.clear();
            this.facePager.removeAllViews();
            this.facePager.setAdapter(null);
            this.currentGroup = tag;
            new DialogFaceLoadTask(this, tag).execute(new Void[0]);
        }
    }

    /**
     * Inserts the face code wrapped in brackets and covers the whole token with the sized icon.
     * For code "smile" the text is "[smile]", 7 characters, spanned from 0 to 2+5. The insertion
     * goes at the selection start and does not replace a selection. SPAN_EXCLUSIVE_EXCLUSIVE keeps
     * text typed at either edge outside the image span.
     */
    public final void insertFace(FaceDetailInfo faceDetail, Drawable faceIcon) {
        int cursor = this.inputEdit.getSelectionStart();
        Editable editable = this.inputEdit.getText();
        String faceName = faceDetail.code;
        SpannableString spannable = new SpannableString("[" + faceName + "]");
        spannable.setSpan(new ImageSpan(FaceTextView.sizeDrawable(this.context, faceIcon)), 0, (2 + faceName.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editable.insert(cursor, spannable);
    }
}
