package com.cytano.gallery.ui;

import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cytano.gallery.MainActivity;
import com.cytano.gallery.fragment.photo.PhotoFream;
import com.cytano.gallery.release.R;

import java.util.Calendar;

import app.media.Photo;
import photo.PhotoSection;
import support.Host;

/** Steps shared by the UI tests: times, the tabs, the wall and its cells. */
final class Ui {
    /** A time in the default time zone, in ms. */
    static long at(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, 0);
        return c.getTimeInMillis();
    }

    /** An image row taken and modified at that time. */
    static void image(String name, long taken) {
        Host.add(name, "Camera", 1, taken, taken / 1000, 0);
    }

    static Object tab(MainActivity a, int position) {
        ViewPager pager = a.findViewById(R.id.view_pager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    static PhotoFream photos(MainActivity a) {
        return (PhotoFream) tab(a, 0);
    }

    /** The laid-out wall. */
    static RecyclerView wall(MainActivity a) {
        RecyclerView rv = photos(a).recyclerView;
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 800, 2000);
        return rv;
    }

    static View cell(MainActivity a, int position) {
        return wall(a).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The wall's sections as "header: name name | header: name", selected photos marked "*". */
    static String shown(MainActivity a) {
        StringBuilder sb = new StringBuilder();
        for (PhotoSection s : photos(a).getSectionAdapter().getData()) {
            if (s.isHeader()) {
                sb.append(sb.length() == 0 ? "" : " | ").append(s.getObject()).append(':');
            } else {
                sb.append(' ').append(((Photo) s.getObject()).getName()).append(s.isSelected() ? "*" : "");
            }
        }
        return sb.toString();
    }
}
