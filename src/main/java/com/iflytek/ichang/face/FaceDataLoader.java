package com.iflytek.ichang.face;

import android.content.res.Resources;
import android.content.res.TypedArray;

import com.iflytek.ichang.domain.FaceDetailInfo;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The faces of the input panels by group: "def" (type 0) and "emoji" (type 1). Each group is a pair
 * of arrays in the app's resources (values/face_res.xml), the codes written in text as "[code]"
 * and their images at the same index. Both groups are read once, on first use.
 */
public final class FaceDataLoader {

	private static Map<String, List<FaceDetailInfo>> groups;
	private static final Map<String, Integer> icons = new HashMap<String, Integer>();

	private FaceDataLoader() {
	}

	/**
	 * The faces of a group in panel order, or null for a group that does not exist.
	 */
	public static synchronized List<FaceDetailInfo> getFaceDetails(String group) {
		load();
		return groups.get(group);
	}

	/**
	 * The drawable id of a face code, or 0 when no face has that code.
	 */
	public static synchronized int getIconId(String code) {
		load();
		Integer id = icons.get(code);
		return id == null ? 0 : id;
	}

	private static void load() {
		if (groups == null) {
			Resources res = IchangApplication.getAppContext().getResources();
			groups = new HashMap<String, List<FaceDetailInfo>>();
			groups.put("def", readGroup(res, 0, R.array.face_def_codes, R.array.face_def_icons));
			groups.put("emoji", readGroup(res, 1, R.array.face_emoji_codes, R.array.face_emoji_icons));
		}
	}

	private static List<FaceDetailInfo> readGroup(Resources res, int type, int codesId, int iconsId) {
		String[] codes = res.getStringArray(codesId);
		TypedArray images = res.obtainTypedArray(iconsId);
		List<FaceDetailInfo> faces = new ArrayList<FaceDetailInfo>();
		for (int i = 0; i < codes.length; i++) {
			FaceDetailInfo face = new FaceDetailInfo();
			face.type = type;
			face.code = codes[i];
			faces.add(face);
			icons.put(codes[i], images.getResourceId(i, 0));
		}
		images.recycle();
		return faces;
	}
}
