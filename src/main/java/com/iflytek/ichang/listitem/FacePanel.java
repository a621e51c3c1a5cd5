/*
 * One page of the face picker. Callers add faces with addFace until it returns false; by then the
 * page holds 20 faces and has been padded to 21 cells, the last being the delete key. The faces
 * list, inflater, context and callback have package access and are read by FaceGridAdapter and
 * FaceItemClickListener. getView inflates the grid on its first call and afterwards returns the
 * same panel view; its arguments are not used.
 */
package com.iflytek.ichang.listitem;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.iflytek.ichang.adapter.simple.ViewProvider;
import com.iflytek.ichang.domain.FaceDetailInfo;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;

public final class FacePanel implements ViewProvider {

    // Returns true while the page still has room; a full page is padded at once.
    public final boolean addFace(FaceDetailInfo face) {
        boolean hasRoom = false;
        faces.add(face);
        // Only a size of exactly 20 returns false. For example, the 19th add returns true, while
        // the 20th pads the list to 21 cells and returns false.
        if (faces.size() == 20) {
            fillPlaceholders();
        } else if (faces.size() != 20) {
            hasRoom = true;
        }
        return hasRoom;
    }

    // Pads the page to 21 cells; cell 20 is the delete key (-1), the rest are empty (-2).
    public final void fillPlaceholders() {
        // Starts at the current size, so a list already holding 21 or more gets nothing. A direct
        // call on 5 faces adds cells 5 to 19 as -2 and cell 20 as -1.
        for (int i = faces.size(); i < 21; i++) {
            FaceDetailInfo placeholder = new FaceDetailInfo();
            if (i == 20) {
                placeholder.type = -1;
            } else {
                placeholder.type = -2;
            }
            faces.add(placeholder);
        }

    }

    public final View getPanelView() {
        return panelView;
    }

    public FacePanel(Context hostContext, FaceSelectListener selectListener) {
        faces = new ArrayList<>();
        adapter = new FaceGridAdapter(this);
        itemClickListener = new FaceItemClickListener(this);
        inflater = LayoutInflater.from(hostContext);
        context = hostContext;
        callback = selectListener;
    }

    public final View getView(View view, int i, int j) {
        // Built on the first call only; until then getPanelView returns null.
        if (panelView == null) {
            panelView = inflater.inflate(R.layout.face_panel_layout, null);
            faceGrid = (GridView) panelView.findViewById(R.id.face_grid);
            // A transparent ColorDrawable replaces the default press highlight on the cells.
            faceGrid.setSelector(new ColorDrawable(0));
            faceGrid.setAdapter(adapter);
            faceGrid.setOnItemClickListener(itemClickListener);
        }
        return panelView;
    }

    private GridView faceGrid;
    List<FaceDetailInfo> faces;
    private View panelView;
    LayoutInflater inflater;
    private BaseAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;
    Context context;
    FaceSelectListener callback;

}
