/*
 * Drives the photo wall's selection mode through long presses, taps on photos and day headers, and
 * the toolbar menu. Each test seeds three images over two days and grants storage before start, so
 * the wall is already filled. It reads the selection back through Ui.shown, where a star marks a
 * selected photo, and calls left whenever the last selection should have ended the mode.
 */
package com.cytano.gallery.ui;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.cytano.gallery.MainActivity;
import com.cytano.gallery.release.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wall: 0 header 5 March, 1 b, 2 a, 3 header 4 March, 4 c. */
@RunWith(RobolectricTestRunner.class)
public class SelectionTest {
    private MainActivity a;
    private Toolbar toolbar;

    @Before
    public void start() {
        Host.boot();
        Ui.image("a", Ui.at(2024, 3, 5, 10));
        Ui.image("b", Ui.at(2024, 3, 5, 11));
        Ui.image("c", Ui.at(2024, 3, 4, 9));
        Host.grant();
        a = Host.startMain().get();
        toolbar = a.findViewById(R.id.my_toolbar);
    }

    @After
    public void end() {
        Host.end();
    }

    @Test
    public void longPressSelectsAndTapsToggleUntilTheLastLeaves() {
        // Long-pressing b both enters selection mode and selects b, which is why the later tap on
        // position 1 clears it.
        assertTrue(Ui.cell(a, 1).performLongClick());
        Host.idle();
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertEquals(View.VISIBLE, Ui.cell(a, 2).findViewById(R.id.iv_select).getVisibility());
        tap(4);
        tap(1);
        assertEquals("2024年03月05日: b a | 2024年03月04日: c*", Ui.shown(a));
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        // In selection mode a tap toggles the photo and opens no viewer.
        assertNull(shadowOf(a).getNextStartedActivity());

        tap(4);
        assertEquals("2024年03月05日: b a | 2024年03月04日: c", Ui.shown(a));
        left();
    }

    @Test
    public void headerTapSelectsItsGroupOrClearsItAndTheLastClearLeaves() {
        Ui.cell(a, 1).performLongClick();
        tap(4);
        // c is selected and b already is, so tapping the 5 March header selects the rest of its
        // group, adding a.
        tap(0);
        assertEquals("2024年03月05日: b* a* | 2024年03月04日: c*", Ui.shown(a));
        // With all of its photos selected, the same header tap clears them all instead.
        tap(0);
        assertEquals("2024年03月05日: b a | 2024年03月04日: c*", Ui.shown(a));
        assertTrue(Ui.photos(a).getSectionAdapter().isSelectionMode());
        tap(3);
        assertEquals("2024年03月05日: b a | 2024年03月04日: c", Ui.shown(a));
        left();

        // Outside selection mode a header tap selects its group and enters the mode.
        tap(3);
        assertEquals("2024年03月05日: b a | 2024年03月04日: c*", Ui.shown(a));
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertEquals(View.VISIBLE, Ui.cell(a, 1).findViewById(R.id.iv_select).getVisibility());
    }

    @Test
    public void toolbarMenuInvertsRemovesEmptiedDaysAndCancels() {
        Ui.cell(a, 2).performLongClick();
        menu(R.id.invert_selection);
        assertEquals("2024年03月05日: b* a | 2024年03月04日: c*", Ui.shown(a));
        // Removing b and c empties 4 March, so its header goes too and the mode ends.
        menu(R.id.remove_selected);
        assertEquals("2024年03月05日: a", Ui.shown(a));
        left();

        Ui.cell(a, 1).performLongClick();
        menu(R.id.cancel_selection);
        assertEquals("2024年03月05日: a", Ui.shown(a));
        left();
    }

    private void tap(int position) {
        Ui.cell(a, position).performClick();
        Host.idle();
    }

    private void menu(int id) {
        Host.idle();
        toolbar.getMenu().performIdentifierAction(id, 0);
        Host.idle();
    }

    /** Selection mode is over: no toolbar, no check marks. */
    private void left() {
        assertEquals(View.GONE, toolbar.getVisibility());
        assertFalse(Ui.photos(a).getSectionAdapter().isSelectionMode());
        assertEquals(View.GONE, Ui.cell(a, 1).findViewById(R.id.iv_select).getVisibility());
    }
}
