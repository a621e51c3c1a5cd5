/*
 * Singer list adapter that adds alphabet section indexing on top of MultiTypeAdapter's row
 * rendering. Rows are either SingerListItem groups, indexed by their first singer, or single
 * Singer entries. sectionPositions holds, for each label in IndexView.SECTIONS, the adapter
 * position of the first row in that section, or -1 when there is none; it is rebuilt in the
 * constructor and on each notifyDataSetChanged. The section indexer reads it through
 * getPositionForSection and getSectionForPosition, and the sticky headers use getHeaderView and
 * getHeaderId.
 */
package com.iflytek.ichang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.iflytek.ichang.domain.studio.Singer;
import com.iflytek.ichang.listitem.SingerListItem;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.stickylistview.IndexView;
import com.iflytek.ichang.views.stickylistview.StickyIndexProvider;
import com.iflytek.ttk.chang.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SingerListAdapter extends MultiTypeAdapter implements SectionIndexer, StickyIndexProvider {
    /**
     * Same list the superclass renders, kept here so it can be scanned for sections.
     */
    private List<Object> items;
    private LayoutInflater inflater;
    private int[] sectionPositions;
    /**
     * Maps each section label to its index in IndexView.SECTIONS; the lookups of "热门" and "其他"
     * rely on those labels being present, since a missing key would unbox null and throw.
     */
    private Map<String, Integer> sectionIndexMap;

    public SingerListAdapter(Context context, List<Object> items) {
        super(context, items);
        // One slot per section label, filled by updateSectionIndex.
        this.sectionPositions = new int[com.iflytek.ichang.views.stickylistview.IndexView.SECTIONS.length];
        this.sectionIndexMap = new HashMap<String, Integer>();
        init(context, items);
    }

    private void init(Context context, List<Object> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        for (int i = 0; i < IndexView.SECTIONS.length; i++) {
            this.sectionIndexMap.put(IndexView.SECTIONS[i], i);
        }

        // Runs after the label map is filled, since indexSinger looks labels up in it.
        updateSectionIndex();
    }

    @Override
    public final void notifyDataSetChanged() {
        // Rebuilt before notifying, so observers that query sections see the new positions.
        updateSectionIndex();
        super.notifyDataSetChanged();
    }

    /**
     * 更新section的idx在adapter里的位置索引
     */
    private void updateSectionIndex() {
        // Reset to -1 so sections that lost all their rows report no position.
        for (int i = 0; i < sectionPositions.length; i++) {
            sectionPositions[i] = -1;
        }

        if (EmptyUtils.isNotEmpty(items)) {
            // Scans in order and keeps only the first row per section, e.g. if rows 3 and 7 both
            // carry letter "B", B maps to 3.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof SingerListItem) {// 歌手条目
                    List<Singer> singers = ((SingerListItem) items.get(i)).singers;
                    if (EmptyUtils.isNotEmpty(singers)) {// 只拿第一个歌手
                        indexSinger(singers.get(0), i);
                    }
                } else if (items.get(i) instanceof Singer) {// 单个歌手条目
                    indexSinger((Singer) items.get(i), i);
                }
            }
        }
    }

    private void indexSinger(Singer singer, int idx) {
        if (singer != null) {
            // Hot singers count under "热门" whatever their letter.
            if (singer.isHot) {// 热门
                int headerIdx = sectionIndexMap.get("热门");
                if (sectionPositions[headerIdx] < 0) {
                    sectionPositions[headerIdx] = idx;
                }
            } else {
                // Letters not in the label map are skipped here, while getHeaderId puts such rows
                // under "其他".
                if (sectionIndexMap.containsKey(singer.letter)) {// 英文字母
                    int headerIdx = sectionIndexMap.get(singer.letter);
                    if (sectionPositions[headerIdx] < 0) {
                        sectionPositions[headerIdx] = idx;
                    }
                }
            }
        }
    }


    @Override
    public Object[] getSections() {
        return com.iflytek.ichang.views.stickylistview.IndexView.SECTIONS;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Out-of-range indices are clamped, e.g. an index past the end uses the last section; the
        // result is -1 for a section with no rows.
        if (sectionPositions.length != 0) {
            if (sectionIndex >= sectionPositions.length) {
                sectionIndex = sectionPositions.length - 1;
            } else if (sectionIndex < 0) {
                sectionIndex = 0;
            }

            return sectionPositions[sectionIndex];
        }
        // An empty section table maps every section to position 0.
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Finds the first section that starts after the position, then returns the nearest earlier
        // section that has rows. Example: section 0 starts at 0, section 1 at -1, section 2 at 5,
        // position 3: section 2 is the first with 3 < 5, section 1 is skipped as -1, so 0 is
        // returned.
        for (int i = 0; i < sectionPositions.length; i++) {
            if (position < sectionPositions[i]) {
                for (int j = i - 1; j >= 0; j--) {// 找到前一个没被删的index
                    if (sectionPositions[j] >= 0) {
                        return j;
                    }
                }

                // No earlier section has rows, so the first section is used.
                return 0;
            }
        }

        // The position is at or after every recorded start, so it belongs to the last section with
        // rows.
        for (int j = sectionPositions.length - 1; j >= 0; j--) {
            if (sectionPositions[j] >= 0) {
                return j;
            }
        }
        // Reached only when no section has any rows.
        return sectionPositions.length - 1;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        SectionHolder holder = null;
        // New header views get a fresh SectionHolder; recycled ones carry theirs in the tag set
        // below.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_song_artist_header, null);

            holder = new SectionHolder();
            holder.label = (TextView) convertView.findViewById(R.id.txt_section);
        } else {
            holder = (SectionHolder) convertView.getTag();
        }

        // The label comes from the section containing the position, e.g. a row past every recorded
        // start falls under the last section that has rows.
        int sectionIdx = getSectionForPosition(position);
        holder.label.setText(com.iflytek.ichang.views.stickylistview.IndexView.SECTIONS[sectionIdx]);

        convertView.setTag(holder);

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Header ids are section indices, so rows in one section share a header; -1 marks rows
        // with no singer.
        Object item = this.items.get(position);
        if (item == null) {
            return -1;
        }

        Singer singer = null;
        if (item instanceof SingerListItem) {// 歌手条目
            List<Singer> singers = ((SingerListItem) item).singers;
            singer = EmptyUtils.isNotEmpty(singers) ? singers.get(0) : null;
        } else if (item instanceof Singer) {// 单个歌手条目
            singer = (Singer) item;
        }

        if (singer == null) {
            return -1;
        }

        // Same order as indexSinger: hot first, then the letter, else "其他".
        if (singer.isHot) {
            return sectionIndexMap.get("热门");
        }

        // Blank letters, and letters with no section of their own, fall into the "其他" section.
        if (StringUtils.isNotBlank(singer.letter)) {
            if (sectionIndexMap.containsKey(singer.letter)) {
                return sectionIndexMap.get(singer.letter);
            }
            return sectionIndexMap.get("其他");
        } else {
            return sectionIndexMap.get("其他");
        }
    }
}
