/*
 * Binds a sectioned list of header labels and photos to a grid, keeps a selection mode, and
 * supplies Glide preload requests and section labels. Each PhotoSection carries its own selected
 * flag, while selectionMode is the adapter-wide switch that decides whether checkboxes show and
 * whether a photo tap opens the viewer or toggles selection. A long press on a photo or a tap on a
 * header enters the mode and posts true on the toolbar event. Deselecting the last photo by
 * checkbox, tap or header leaves the mode, posts false and clears all flags through
 * clearSelection. getSelectedPhotos snapshots the selected photos, and removeSelectedPhotos later
 * takes that list and removes the matching rows and any header whose group is gone.
 */
package photo;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.cytano.gallery.MyApplication;
import com.cytano.gallery.imageview.MySquareImageView;
import com.cytano.gallery.pagerview.ViewPagerActivity;
import com.cytano.gallery.release.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import app.adapter.SectionedQuickAdapter;
import app.gallery.TimeFormat;
import app.media.Photo;

import v4.SectionNameProvider;

public class PhotoAdapter extends SectionedQuickAdapter<PhotoSection, BaseViewHolder> implements SectionNameProvider, ListPreloader.PreloadModelProvider<Photo> {
    /**
     * Host fragment; gives the context for the viewer intent and starts that activity.
     */
    private Fragment fragment;
    /**
     * Tied to the fragment; in this class it builds only the preload requests, while convert uses
     * Glide.with on each image view.
     */
    final RequestManager glideManager;
    /**
     * Starts false. convert reads it to show or hide each checkbox, so paths that change it also
     * refresh rows.
     */
    private boolean selectionMode;

    public PhotoAdapter(int headViewId, int layoutResId, List<PhotoSection> data, Fragment fragment) {
        super(layoutResId, data);
        // Header rows use their own layout, and convertHeader binds them.
        super.setHeaderLayout(headViewId);
        this.fragment = fragment;
        glideManager = Glide.with(this.fragment);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PhotoSection item) {
        MySquareImageView imageView = baseViewHolder.getView(R.id.iv_photo);
        CheckBox selectView = baseViewHolder.getView(R.id.iv_select);

        ImageView videoImageView = baseViewHolder.getView(R.id.video_sign);
        TextView tvVideoSign = baseViewHolder.getView(R.id.video_times);

        Photo photos = (Photo) item.getObject();
        // Only video rows show the badge and duration. getDuration is divided by 1000 before
        // formatting, e.g. 65000 becomes 65.
        int mediaType = photos.getMediaTypeCode();
        if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
            videoImageView.setVisibility(View.VISIBLE);
            tvVideoSign.setVisibility(View.VISIBLE);
            tvVideoSign.setText(TimeFormat.formatDuration(photos.getDuration() / 1000));
        } else {
            videoImageView.setVisibility(View.GONE);
            tvVideoSign.setVisibility(View.GONE);
        }

        // State comes from the section, not the recycled view. Selection is drawn with setSelected
        // rather than the checked state, so the checked-change listener acts only as a tap hook.
        selectView.setSelected(item.isSelected());
        selectView.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        // Setting the listener replaces the one from this holder's previous binding, so the toggle
        // always acts on the current item.
        selectView.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            onItemChecked(selectView, item, compoundButton, isChecked);
        });

        // Shows a 0.3 thumbnail first, then the full image cropped to the square view. The
        // placeholder and shared options come from the application instance.
        Glide.with(imageView)
                .load(photos.getUri())
                .thumbnail(0.3f)
                .centerCrop()
                .placeholder(MyApplication.getInstance().placeholder)
                .apply(MyApplication.getInstance().requestOptions)
                .error(R.drawable.ic_baseline_image_not_supported_24)
                .into(imageView);
    }

    @Override
    protected void convertHeader(BaseViewHolder helper, PhotoSection item) {
        // Only String objects are shown; any other header object leaves the text as it was.
        if (item.getObject() instanceof String) {
            helper.setText(R.id.header, (String) item.getObject());
        }
    }

    /**
     * Flips the flag and the checkbox look based on the stored flag, not on isChecked. It then
     * scans for any selected photo; headers flagged by selectAll or invertSelection are not
     * counted.
     */
    private void onItemChecked(CheckBox checkBox, PhotoSection mySection, CompoundButton compoundButton, boolean isChecked) {
        boolean selected = mySection.isSelected();
        checkBox.setSelected(!selected);
        mySection.setSelected(!mySection.isSelected());
        boolean anySelected = false;
        List<PhotoSection> data = getData();
        Iterator<PhotoSection> iterator = data.iterator();
        while (iterator.hasNext()) {
            if (isSelectablePhoto(iterator.next())) {
                anySelected = true;
                break;
            }
        }
        // When the last selected photo goes, this leaves selection mode, clears any flagged
        // header and hides the toolbar. The event key must stay spelled exactly as its subscribers
        // read it.
        if (!anySelected) {
            selectionMode = false;
            LiveEventBus.get("setToolbarVisibel", Boolean.class).post(false);
            clearSelection();
        }

    }

    /**
     * Resets every flag, headers included, and refreshes the whole list so checkboxes rebind
     * against selectionMode. Callers set selectionMode before calling this.
     */
    private void clearSelection() {
        List<PhotoSection> toClearSelection = getData();
        for (PhotoSection itemToClear : toClearSelection) {
            if (itemToClear.isSelected()) {
                itemToClear.setSelected(false);
            }
        }
        refreshRange(0, getData().size());
    }

    /**
     * Unlike the internal exit paths, this posts no toolbar event.
     */
    public void exitSelectionMode() {
        selectionMode = false;
        clearSelection();
    }

    /**
     * folder holds the photo's date string, which removeSelectedPhotos compares with header text.
     */
    public static class SelectedPhoto {
        /**
         * Built by toSelectedPhoto. During removal, mediaId is matched against Photo.getItemId and
         * folder against header text.
         */
        public SelectedPhoto(Long mediaId, String folder, int mediaType) {
            this.mediaId = mediaId;
            this.folder = folder;
            this.mediaType = mediaType;
        }

        public Long mediaId;
        public String folder;
        /**
         * Carried along but not read anywhere in this class.
         */
        public int mediaType;
    }

    /**
     * A header gives its own text and a photo gives its date string. Both are padded with three
     * trailing spaces, e.g. label A becomes "A   ".
     */
    @Override
    public String getSectionName(int position) {
        PhotoSection photoSection = getItem(position);
        boolean isHeader = photoSection.isHeader();
        Object object = photoSection.getObject();

        String sectionName = isHeader
                ? object.toString()
                : ((Photo) object).getDateStr();

        return sectionName + "   ";
    }

    @Override
    public RequestBuilder<Drawable> getPreloadRequestBuilder(Photo item) {
        // Built on the fragment-scoped manager with the same thumbnail, error, placeholder and
        // shared options that convert uses.
        return glideManager.asDrawable()
                .thumbnail(0.3f)
                .error(R.drawable.ic_baseline_image_not_supported_24)
                .placeholder(MyApplication.getInstance().placeholder)
                .apply(MyApplication.getInstance().requestOptions)
                .load(item.getUri());
    }

    @Override
    public List<Photo> getPreloadItems(int position) {
        PhotoSection section = getData().get(position);
        // A header has nothing to preload, and a photo position yields exactly its one Photo.
        return section.isHeader()
                ? Collections.emptyList()
                : Collections.singletonList(((Photo) section.getObject()));
    }

    public List<SelectedPhoto> getSelectedPhotos() {
        // Keeps list order and skips headers even when they are flagged.
        return getData().stream()
                .filter(photoSection -> isSelectablePhoto(photoSection))
                .map(sec -> toSelectedPhoto(sec))
                .collect(Collectors.toList());
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * Only photos count; headers flagged by selectAll or invertSelection do not.
     */
    public boolean hasSelected(List<PhotoSection> data) {
        // Returns on the first selected photo, so an empty list gives false.
        for (PhotoSection item : data) {
            if (isSelectablePhoto(item)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onHeaderClick(View v, int position) {
        List<PhotoSection> data = getData();
        ArrayList<Integer> indexes = new ArrayList<>();
        ArrayList<Boolean> selectedIndexs = new ArrayList<>();
        boolean anySelected = false;
        // Collects this header's group, stopping at the next header. selectedIndexs grows by one
        // per selected photo, so equal sizes mean the whole group is selected.
        for (int i = position + 1; i < data.size(); i++) {
            PhotoSection photoSection = data.get(i);
            if (photoSection.isHeader()) {
                break;
            }
            if (photoSection.isSelected()) {
                anySelected = true;
                selectedIndexs.add(true);
            }
            indexes.add(i);
        }

        if (anySelected) {
            // Example: in a group of 3 with all 3 selected, all three are deselected. With 2 of 3
            // selected, the remaining one is selected instead.
            if (indexes.size() == selectedIndexs.size()) {
                indexes.forEach((idx) -> {
                    PhotoSection item = data.get(idx);
                    item.setSelected(false);
                });
                // Leaves selection mode only when no photo anywhere is still selected, hides the
                // toolbar, and then clears the headers' flags and refreshes everything so the
                // checkboxes hide.
                if (!hasSelected(data)) {
                    selectionMode = false;
                    LiveEventBus.get("setToolbarVisibel", Boolean.class).post(false);
                    clearSelection();
                } else {
                    refreshRange(indexes.get(0), indexes.get(indexes.size() - 1));
                }
            } else {
                // A partly selected group is filled up.
                indexes.forEach((idx) -> {
                    PhotoSection section = data.get(idx);
                    section.setSelected(true);
                });
                refreshRange(indexes.get(0), indexes.get(indexes.size() - 1));
            }
        } else {
            // Nothing in the group is selected, so the whole group is selected.
            indexes.forEach((idx) -> {
                PhotoSection section = data.get(idx);
                section.setSelected(true);
            });
            if (selectionMode) {
                refreshRange(indexes.get(0), indexes.get(indexes.size() - 1));
            } else {
                // Outside selection mode the tap starts it, as a first long press does.
                selectionMode = true;
                LiveEventBus.get("setToolbarVisibel", Boolean.class).post(true);
                refreshAll();
            }
        }
        // The base handler runs after the selection has changed.
        super.onHeaderClick(v, position);
    }

    @Override
    protected boolean onHeaderLongClick(View v, int position) {
        return super.onHeaderLongClick(v, position);
    }

    @Override
    protected void onItemClick(View v, int position) {
        // The base handler runs first, before the header toast, the viewer launch or the selection
        // toggle.
        super.onItemClick(v, position);
        PhotoSection item = getData().get(position);
        if (item.isHeader()) {
            Toast.makeText(getContext(), "\u6211\u662fheader", Toast.LENGTH_LONG).show();
        } else {
            if (!selectionMode) {
                // Not selecting: open the photo viewer
                Intent intent = new Intent(fragment.getContext(), ViewPagerActivity.class);
                // Passes -1 as mediaId and the photo's item id as imageId.
                intent.putExtra("mediaId", -1L);
                intent.putExtra("imageId", ((Photo) item.getObject()).getItemId());
                fragment.startActivity(intent);
                return;
            }
            boolean selected = !item.isSelected();
            CheckBox checkBox = v.findViewById(R.id.iv_select);
            // Selecting never leaves the mode, so only the flag and the look change.
            if (selected) {
                item.setSelected(selected);
                checkBox.setSelected(selected);
            } else {
                // Counted before the change, so a count of 1 means this photo is the only one still
                // selected. Flagged headers are not counted.
                long selectedCount = getData().stream().filter(PhotoAdapter::isSelectablePhoto).count();
                checkBox.setSelected(selected);
                if (selectedCount == 1L) {
                    // The last selected item was deselected: leave selection mode
                    checkBox.setVisibility(View.GONE);
                    item.setSelected(false);
                    LiveEventBus.get("setToolbarVisibel", Boolean.class).post(false);
                    selectionMode = false;
                    clearSelection();
                    return;
                }
                item.setSelected(selected);
            }
            // Reached only when the photo stays in the mode; keeps its checkbox visible.
            checkBox.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean onItemLongClick(View v, int position) {
        View selectView = v.findViewById(R.id.iv_select);
        PhotoSection item = getData().get(position);
        // Unlike the other scans, this one counts any flagged section, headers included. A header
        // flagged by selectAll therefore takes the branch that does not post the toolbar event.
        boolean anySelected = false;
        Iterator<PhotoSection> iterator = getData().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isSelected()) {
                anySelected = true;
                break;
            }
        }
        if (anySelected) {
            // A long press on a photo that is already selected returns false and skips the base
            // handler.
            if (selectView.isSelected()) {
                return false;
            }
            selectView.setSelected(true);
            item.setSelected(true);
            selectView.setVisibility(View.VISIBLE);
        } else {
            // First selection: enter selection mode
            selectView.setSelected(true);
            item.setSelected(true);
            selectView.setVisibility(View.VISIBLE);
            selectionMode = true;
            LiveEventBus.get("setToolbarVisibel", Boolean.class).post(true);
            // A full refresh makes every holder show its checkbox.
            refreshAll();
        }
        return super.onItemLongClick(v, position);
    }

    /**
     * Flags headers as well as photos; the photo-only checks elsewhere ignore the header flags.
     * Does not change selectionMode.
     */
    public void selectAll() {
        for (PhotoSection item : getData()) {
            item.setSelected(true);
        }
        refreshRange(0, getData().size());
    }

    /**
     * Flips every flag, headers included. For example, a group with 1 of 3 photos selected ends
     * with the other 2 selected. selectionMode is unchanged.
     */
    public void invertSelection() {
        for (PhotoSection item : getData()) {
            item.setSelected(!item.isSelected());
        }
        refreshRange(0, getData().size());
    }

    /**
     * Removes the rows whose photos match the given ids, then any header whose photos were all
     * listed. It sets selectionMode to false but clears no flags, and it always returns true.
     */
    public boolean removeSelectedPhotos(List<SelectedPhoto> selectedPhotos) {

        selectionMode = false;
        PhotoSection currentItem;
        int adapterFirstSelectedIdx = -1;
        ArrayList<PhotoSection> photoSections = new ArrayList<>();
        List<PhotoSection> adapterData = getData();

        // For each given id, finds the first photo row with that item id. adapterFirstSelectedIdx
        // keeps the index of the first match found, which follows the order of selectedPhotos, not
        // list order. Cost grows with selected photos times rows.
        for (int i = 0; i < selectedPhotos.size(); i++) {
            for (int j = 0; j < adapterData.size(); j++) {
                currentItem = adapterData.get(j);
                boolean isHeader = currentItem.isHeader();
                if (isHeader) {
                    continue;
                }
                Object data = currentItem.getObject();
                long itemId = ((Photo) data).getItemId();
                long finalCurrentId = selectedPhotos.get(i).mediaId;

                if (itemId == finalCurrentId) {
                    if (adapterFirstSelectedIdx == -1) {
                        adapterFirstSelectedIdx = j;
                    }
                    photoSections.add(currentItem);
                    break;
                }
            }
        }
        final Map<String, Long> countMap = new HashMap<>();
        Map<String, Long> sumMap = new HashMap<>();

        // Counts photos per label. A header sets its label to 0 and each later photo adds 1 under
        // its date string, so photo date strings must equal their header's text. Example: header A
        // followed by two photos dated A gives A:2.
        for (PhotoSection section : getData()) {
            boolean isHeader = section.isHeader();
            Object item = section.getObject();

            String key = null;
            Long countVal = null;
            if (isHeader) {
                key = item.toString();
                countVal = 0l;
            } else {
                countVal = countMap.get(((Photo) item).getDateStr()) + 1;
                key = ((Photo) item).getDateStr();
            }
            countMap.put(key, countVal);
        }

        for (SelectedPhoto sp : selectedPhotos) {
            //将每天的数据分组统计 ，分别计算出每日的item个数并写入sumMap
            final Long counts = sumMap.get(sp.folder);
            Long countResult = null;
            String folder = null;
            if (counts == null) {
                countResult = 1l;
                folder = sp.folder;
            } else {
                //计数
                countResult = counts + 1;
                folder = sp.folder;
            }
            sumMap.put(folder, countResult);
        }

        HashSet<String> emptiedFolders = new HashSet<>();

        // A label counts as emptied when the photos removed under it equal its total. For example,
        // countMap A:3 with sumMap A:3 marks A, while A:2 does not. Labels missing from countMap
        // are skipped.
        for (Map.Entry<String, Long> entry : sumMap.entrySet()) {
            String k = entry.getKey();
            Long v = entry.getValue();

            Long sv = countMap.get(k);
            if (sv != null && sv.equals(v)) {
                emptiedFolders.add(k);
            }
        }
        int viewScrollStart;
        // Refreshes from up to 120 positions before the first match up to that match. A match at
        // 200 refreshes 80 to 200; a match at 50 refreshes 0 to 50.
        if (adapterFirstSelectedIdx > 120) {
            viewScrollStart = adapterFirstSelectedIdx - 120;
        } else {
            viewScrollStart = 0;
        }
        int viewScrollEnd = adapterFirstSelectedIdx;
        refreshRange(viewScrollStart, viewScrollEnd);
        // Headers are collected before any removal, while adapterData still holds them.
        List<PhotoSection> emptiedHeaders = adapterData.stream()
                .filter((item) -> isEmptiedHeader(emptiedFolders, item))
                .collect(Collectors.toList());
        // Remove the matched photos, then the headers whose whole group matched
        photoSections.forEach((sect) -> {
            remove(sect);
        });

        emptiedHeaders.forEach((header) -> {
            remove(header);
        });
        return true;
    }


    /**
     * True only for a header whose text is in the set; photo rows never match.
     */
    private static boolean isEmptiedHeader(HashSet<String> l, PhotoSection item) {
        boolean isHeader = item.isHeader();
        if (isHeader) {
            String t = item.getObject().toString();
            return l.contains(t);
        }
        return false;

    }

    private static SelectedPhoto toSelectedPhoto(PhotoSection item) {
        // Casts without checking, so callers pass only photo rows, as getSelectedPhotos does after
        // filtering.
        Photo photo = (Photo) item.getObject();
        return new SelectedPhoto(
                photo.getItemId(),
                photo.getDateStr(),
                photo.getMediaTypeCode()
        );
    }

    private static boolean isSelectablePhoto(PhotoSection item) {
        // The shared test for a selected photo: header flags set by selectAll or invertSelection
        // never count.
        return item.isSelected() && !item.isHeader();
    }
}
