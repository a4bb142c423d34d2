package com.cytano.gallery;

import android.util.SparseIntArray;

import androidx.databinding.d_2;

import com.cytano.gallery.release.R;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends d_2 {
  /**
   * Capacity 1 matches the single layout registered in the static block.
   */
  private static final SparseIntArray sIntArrayLayoutIds = new SparseIntArray(1);

  @Override
  public List<d_2> a() {
    // Capacity 2 matches the two dependency mappers added.
    ArrayList<d_2> result = new ArrayList<d_2>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  static {
    sIntArrayLayoutIds.put(R.layout.layout_toolbar, 1);
  }
}
