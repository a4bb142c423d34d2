/*
 * Serves as the app's data-binding mapper, which resolves no bindings itself. Every lookup method
 * returns null or 0 regardless of input. `collectDependencies` hands back the base-adapters and
 * BaseRecyclerViewAdapterHelper mappers for the data-binding runtime to consult.
 */
package com.cytano.gallery;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

import com.cytano.gallery.release.R;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final SparseIntArray sIntArrayLayoutIds = new SparseIntArray(1);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  @Override
  public androidx.databinding.ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent component, android.view.View view, int layoutId) {
    return null;
  }

  @Override
  public androidx.databinding.ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent component, android.view.View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Returns 0 for every tag, the value meaning no layout was found.
    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    return null;
  }

  static {
    // Maps the toolbar layout resource to binding index 1 when the class loads.
    sIntArrayLayoutIds.put(R.layout.layout_toolbar, 1);
  }
}
