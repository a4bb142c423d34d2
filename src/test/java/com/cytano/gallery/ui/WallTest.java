/*
 * Checks how the photo wall lays out MediaStore images and videos: day headers over whole grid
 * rows, a duration on video cells, and the grouping and order the saved keys choose. The second
 * test seeds five photos whose taken and modified times order differently. For each key pair it
 * writes the keys to MMKV, posts the reload event and compares the sections.
 */
package com.cytano.gallery.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytano.gallery.MainActivity;
import com.cytano.gallery.MyApplication;
import com.cytano.gallery.release.R;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.stream.Collectors;

import app.media.Photo;
import kotlin.Unit;
import support.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class WallTest {
    private static final long HOUR = 3_600_000L;

    @After
    public void end() {
        Host.end();
    }

    @Test
    public void showsDayHeadersOverFullRowsAndVideoDurations() {
        Host.boot();
        Ui.image("a", Ui.at(2024, 3, 5, 10));
        Host.add("v", "Camera", 3, Ui.at(2024, 3, 5, 11), 0, 60_500);
        Ui.image("c", Ui.at(2024, 3, 4, 9));
        Host.grant();
        MainActivity a = Host.startMain().get();

        assertEquals("2024年03月05日: v a | 2024年03月04日: c", Ui.shown(a));
        assertEquals("v a c", MyApplication.getInstance().sortedPhotos.stream().map(Photo::getName).collect(Collectors.joining(" ")));
        assertEquals("", MyApplication.getInstance().photos.get(0).getDateStr());
        RecyclerView wall = Ui.wall(a);
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) wall.getLayoutManager()).getSpanSizeLookup();
        // Headers take span 4, a whole row, and photos 1, so each day starts a new row.
        assertEquals(4, spans.getSpanSize(0));
        assertEquals(1, spans.getSpanSize(1));
        assertEquals(4, spans.getSpanSize(3));
        View header = Ui.cell(a, 3);
        assertEquals("2024年03月04日", ((TextView) header.findViewById(R.id.header)).getText().toString());
        assertNull(header.findViewById(R.id.iv_photo));
        View video = Ui.cell(a, 1);
        assertEquals(View.VISIBLE, video.findViewById(R.id.video_sign).getVisibility());
        // 60 500 ms shows as 0:01:00, in hours, minutes and seconds, with the half second dropped.
        assertEquals("0:01:00", ((TextView) video.findViewById(R.id.video_times)).getText().toString());
        assertEquals(View.GONE, Ui.cell(a, 2).findViewById(R.id.video_sign).getVisibility());
    }

    @Test
    public void groupsAndOrdersByTheSavedKeys() {
        Host.boot();
        // a at 10:15 and b at 10:45 on 5 March share one hour group, while their modified times,
        // 8:00 and 9:00 on 1 April, share one day.
        add("a", Ui.at(2024, 3, 5, 10) + HOUR / 4, Ui.at(2024, 4, 1, 8));
        add("b", Ui.at(2024, 3, 5, 10) + HOUR * 3 / 4, Ui.at(2024, 4, 1, 9));
        add("c", Ui.at(2024, 3, 5, 14), Ui.at(2024, 2, 1, 12));
        add("d", Ui.at(2024, 3, 20, 9), Ui.at(2024, 1, 1, 12));
        add("e", Ui.at(2023, 7, 1, 12), Ui.at(2024, 5, 1, 12));
        Host.grant();
        MainActivity a = Host.startMain().get();

        // Group key 0 is day, 1 year, 2 month, 3 hour; sort key 0 puts the latest taken time
        // first.
        check(a, 0, 0, "2024年03月20日: d | 2024年03月05日: c b a | 2023年07月01日: e");
        check(a, 0, 1, "2024年: d c b a | 2023年: e");
        check(a, 0, 2, "2024年03月: d c b a | 2023年07月: e");
        check(a, 0, 3, "2024年03月20日09时: d | 2024年03月05日14时: c | 2024年03月05日10时: b a | 2023年07月01日12时: e");
        // Sort key 1 orders by taken time, oldest first; keys 2 and 3 sort and group by modified
        // time, oldest and newest first.
        check(a, 1, 0, "2023年07月01日: e | 2024年03月05日: a b c | 2024年03月20日: d");
        check(a, 2, 0, "2024年01月01日: d | 2024年02月01日: c | 2024年04月01日: a b | 2024年05月01日: e");
        check(a, 3, 0, "2024年05月01日: e | 2024年04月01日: b a | 2024年02月01日: c | 2024年01月01日: d");
    }

    private static void add(String name, long taken, long modified) {
        Host.add(name, "Camera", 1, taken, modified / 1000, 0);
    }

    private static void check(MainActivity a, int sort, int group, String expected) {
        MyApplication.getInstance().mmkv.putInt("PhotoSortKey", sort);
        MyApplication.getInstance().mmkv.putInt("photogroupKey", group);
        // Posting this event makes the photo fragment reload with the new keys, and Host.idle runs
        // that work.
        LiveEventBus.get("photoFragmentLoadImage").post(Unit.INSTANCE);
        Host.idle();
        assertEquals("sort " + sort + " group " + group, expected, Ui.shown(a));
    }
}
