/*
 * Tests the label row of one single-choice filter group built in memory. Clicking the second label
 * moves the selection to it, updates the views and reports the choice. `restoreLabels` leaves the
 * group alone when given another parameter name, and rolls back to the earlier choice when given
 * the group's own.
 */
package com.didi.nav.driving.common.filter.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.didi.nav.driving.common.filter.interfaces.OnFilterSelectedListener;
import com.sdk.poibase.model.search.FilterItemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The label row of the POI search filter bar: one choice a group, and rolling back. */
@RunWith(RobolectricTestRunner.class)
public class FilterLabelContainerTest {

    /**
     * Builds a bare item with only a name and a selection flag; it serves for the group itself and
     * for each of its values.
     */
    private static FilterItemInfo item(String name, boolean selected) {
        FilterItemInfo info = new FilterItemInfo();
        info.name = name;
        info.selected = selected;
        return info;
    }

    @Test
    public void singleChoiceGroupKeepsOneLabelAndRestoresTheLastChoice() {
        FilterItemInfo group = item("brand", false);
        group.paramName = "brand";
        // A `multiChoice` of 0 is the single-choice case, as the assertions below show: choosing B
        // clears A.
        group.multiChoice = 0;
        // A starts selected, so A is the choice that `restoreLabels` must bring back after the
        // click.
        group.valueList.add(item("A", true));
        group.valueList.add(item("B", false));
        List<String> heard = new ArrayList<>();
        FilterLabelContainer row = new FilterLabelContainer(RuntimeEnvironment.getApplication());
        row.setData(group, new OnFilterSelectedListener() {
            @Override
            public void onSingleSelected(String paramName, FilterItemInfo itemData) {
            }

            @Override
            public void onMultipleSelected(String paramName, ArrayList<FilterItemInfo> dataList, String label) {
                heard.add(paramName + ":" + label);
            }
        });

        // Child 1 is B's label, since the children follow the order of `valueList`.
        row.getChildAt(1).performClick();
        assertFalse(group.valueList.get(0).selected);
        assertTrue(group.valueList.get(1).selected);
        assertFalse(row.getChildAt(0).isSelected());
        // Only `onMultipleSelected` records anything, so this checks that the single-choice click
        // reports as `"paramName:label"` through that callback.
        assertEquals(List.of("brand:B"), heard);

        row.restoreLabels("other");
        assertTrue(group.valueList.get(1).selected);
        row.restoreLabels("brand");
        assertTrue(group.valueList.get(0).selected);
        assertFalse(group.valueList.get(1).selected);
        assertTrue(row.getChildAt(0).isSelected());
    }
}
