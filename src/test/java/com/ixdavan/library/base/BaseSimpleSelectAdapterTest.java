/*
 * Checks BaseSimpleSelectAdapter through a small subclass. Selection toggles per position, the
 * selected count and objects follow it, and getView binds rows through the holder, marking
 * selected ones.
 */
package com.ixdavan.library.base;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseSimpleSelectAdapterTest {

    private static class NameAdapter extends BaseSimpleSelectAdapter<String> {
        NameAdapter() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public int getItemResource(int viewType) {
            // Uses the app's layout_nav row, whose nv_tv_title text is the one checked.
            return com.solroro.R.layout.layout_nav;
        }

        @Override
        public View getItemView(int position, View convertView, ViewHolder holder) {
            TextView name = holder.getView(com.solroro.R.id.nv_tv_title);
            name.setText((isSelect(position) ? "* " : "") + getItem(position));
            return convertView;
        }
    }

    @Test
    public void selectionTogglesAndRowsShowIt() {
        NameAdapter adapter = new NameAdapter();
        adapter.addAllData(Arrays.asList("car A", "car B", "car C"));

        // doSelected returns the new state: 2 on, 0 on, then 2 off again, leaving only position 0
        // (car A) selected.
        assertTrue(adapter.doSelected(2));
        assertTrue(adapter.doSelected(0));
        assertFalse(adapter.doSelected(2));
        assertEquals(1, adapter.getSelectNum());
        assertEquals(Collections.singletonList("car A"), adapter.getSelectedObjects());

        // A null convertView makes the adapter inflate a new row; a null parent is enough here.
        View row = adapter.getView(0, null, null);
        assertEquals("* car A", ((TextView) row.findViewById(com.solroro.R.id.nv_tv_title)).getText().toString());
        // A recycled row is bound again through the same holder.
        assertEquals(row, adapter.getView(1, row, null));
        // Position 1 is not selected, so the recycled row shows the name without the star.
        assertEquals("car B", ((TextView) row.findViewById(com.solroro.R.id.nv_tv_title)).getText().toString());
    }
}
