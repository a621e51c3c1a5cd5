/*
 * Builds every row once in the constructor: the POPULAR section when popular cities are given,
 * then one section per letter in ascending char order. Each section is a title row followed by its
 * cities in input order. addSection records each title together with the row index where it sits.
 * Those two parallel lists then answer the SectionIndexer queries.
 */
package com.iflytek.ichang.adapter;

import android.content.Context;
import android.widget.SectionIndexer;

import com.iflytek.ichang.domain.CityCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 按首字母分组的城市列表, 热门城市在最前. 分组字母供索引条跳转.
 */
public final class SectionedCityAdapter extends CityAdapter implements SectionIndexer {

    private static final String POPULAR = "热门";

    private final List<String> sections = new ArrayList<String>();
    /**
     * Entry i is the row index of the title for sections entry i; both lists grow together, so
     * their indices match.
     */
    private final List<Integer> sectionPositions = new ArrayList<Integer>();

    /**
     * @param letterMap 城市名到首字母的映射, 没有的城市不显示
     */
    public SectionedCityAdapter(Context context, List<CityCode> popularCities, List<CityCode> cities,
            Map<String, Character> letterMap) {
        super(context);
        List<CityRow> rows = new ArrayList<CityRow>();
        if (popularCities != null && !popularCities.isEmpty()) {
            addSection(rows, POPULAR);
            for (CityCode city : popularCities) {
                rows.add(new CityRow(city));
            }
        }
        // TreeMap orders letters by char value, e.g. 'A' before 'B', whatever order the cities
        // arrive in.
        TreeMap<Character, List<CityCode>> groups = new TreeMap<Character, List<CityCode>>();
        if (cities != null) {
            for (CityCode city : cities) {
                // letterMap must be non-null whenever cities is.
                Character letter = letterMap.get(city.cityName);
                if (letter == null) {
                    continue;
                }
                List<CityCode> group = groups.get(letter);
                if (group == null) {
                    group = new ArrayList<CityCode>();
                    groups.put(letter, group);
                }
                group.add(city);
            }
        }
        for (Map.Entry<Character, List<CityCode>> entry : groups.entrySet()) {
            addSection(rows, String.valueOf(entry.getKey()));
            for (CityCode city : entry.getValue()) {
                rows.add(new CityRow(city));
            }
        }
        // The section lists describe only these rows; they are not rebuilt if setCities later
        // replaces the list.
        this.rows = rows;
    }

    private void addSection(List<CityRow> rows, String title) {
        sections.add(title);
        // Recorded before the add, so it is the title row's own index. With POPULAR and 3 popular
        // cities, rows 0 to 3 are taken and section 'A' starts at 4.
        sectionPositions.add(rows.size());
        rows.add(new CityRow(title));
    }

    @Override
    public Object[] getSections() {
        return sections.toArray(new String[sections.size()]);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if (sectionPositions.isEmpty()) {
            return 0;
        }
        // Out-of-range indices are clamped: -1 maps to the first section and a too-large index to
        // the last.
        sectionIndex = Math.max(0, Math.min(sectionPositions.size() - 1, sectionIndex));
        return sectionPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        // Keeps the last section whose title row is at or before position. With titles at 0 and 4,
        // position 5 gives section 1 and position 3 gives section 0.
        int section = 0;
        for (int i = 0; i < sectionPositions.size(); i++) {
            if (sectionPositions.get(i) <= position) {
                section = i;
            }
        }
        return section;
    }
}
