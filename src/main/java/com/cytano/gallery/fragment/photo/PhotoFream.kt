/*
 * Shows the device's photos as a four-column grid split into dated sections, or a no-permission
 * message with a request button when the read-storage permission is missing. loadPhotoSections
 * reads the photo list held by MyApplication and formats each photo's date with the grouping
 * pattern stored in mmkv. It groups the photos by that string, orders the groups and the photos
 * inside each group with the comparators declared here, and rebuilds MyApplication.sortedPhotos in
 * the same order. onCreateView subscribes to two LiveEventBus channels: a load-image event reloads
 * data into the existing adapter, and a Boolean "imagesData" event checks the permission again and
 * either refreshes the adapter or builds it. setupRecyclerView has to run once before any refresh
 * can reach the screen, because both refresh paths skip setList while sectionAdapter is null.
 */
package com.cytano.gallery.fragment.photo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.gallery.DensityUtils
import app.media.Photo
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cytano.gallery.MyApplication
import com.cytano.gallery.imageview.MySquareImageView
import com.cytano.gallery.release.R
import decoration.ItemPaddingDecoration
import insets.WindowInsetsHelper
import permission.PermissionUtils
import photo.PaddingInsetsListener
import photo.PhotoAdapter
import photo.PhotoConstants.INSTANCE as PhotoConstants
import photo.PhotoSection
import com.chad.library.adapter.base.BaseQuickAdapter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.stream.Collectors

class PhotoFream: Fragment() {


    //界面
    lateinit var recyclerView: RecyclerView
    lateinit var noPermissionText: TextView
    lateinit var requestPermissionBtn: Button
    /**
     * Null until setupRecyclerView runs; both event handlers test it to choose between setList and
     * building a new adapter, and only this class can assign it.
     */
    var sectionAdapter: PhotoAdapter?=null
        private set

    /**
     * Set in onCreateView from getActivity() with a non-null assertion, so creating the view while
     * detached from an activity throws there.
     */
    lateinit var hostActivity: Activity;
    /**
     * Looked up in the host activity's layout, not in this fragment's view; this class stores it
     * but never reads it.
     */
    lateinit var toolbar: Toolbar


    /**
     * The first state depends on the permission check. With permission the sections are built at
     * once; without it the grid stays hidden until an "imagesData" event arrives and
     * onPermissionChanged finds the permission granted.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        //界面开始
        hostActivity= getActivity()!!
        val view = inflater.inflate(R.layout.photo_fragment, container, false)
        recyclerView = view.findViewById(R.id.rv_list)
        val sharedPreferences = MyApplication.getInstance().mmkv
        //界面

        noPermissionText = view.findViewById(R.id.no_permission_text)
        requestPermissionBtn = view.findViewById(R.id.requestPermissionBtn)

        // 每行显示4个图片
        val layoutManager = GridLayoutManager(getContext(), 4)
        // Span count 4 gives four cells per row, so ten photos fill two full rows and half of a
        // third.
        recyclerView.setLayoutManager(layoutManager)
        toolbar= hostActivity.findViewById(R.id.my_toolbar)
        //数据更新
        LiveEventBus.get(PhotoConstants.loadImageEvent, Unit.javaClass)
            .observe(viewLifecycleOwner) { event -> updateAdapterData(this, event) }
        //权限修改
        LiveEventBus.get("imagesData", Boolean::class.java).observe(viewLifecycleOwner) { event ->
            onPermissionChanged(this, event)
        }
        //权限
        if (PermissionUtils.hasPermission(hostActivity.application, PhotoConstants.readStoragePermission)) {
            // Permission already granted: hide the prompt and fill the grid immediately.
            noPermissionText.visibility = View.GONE
            requestPermissionBtn.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
            val list=loadPhotoSections()
            setupRecyclerView(list)
        } else {
            noPermissionText.visibility = View.VISIBLE
            requestPermissionBtn.visibility = View.VISIBLE
            // No permission: no adapter is created, so load events do nothing visible until
            // onPermissionChanged builds one.
            recyclerView.visibility = View.GONE
        }
        // 申请权限按钮
        requestPermissionBtn.setOnClickListener { view -> onRequestPermissionClick(view) }


        //根据窗口边衬区设置内边距
        val metrics = WindowInsetsHelper.instance.getInsets(recyclerView)
        // The listener adjusts the list's padding from window insets, starting from the values
        // read for recyclerView.
        val listener = PaddingInsetsListener(recyclerView, metrics)
        recyclerView.setOnApplyWindowInsetsListener(listener)
        return view
    }

    // 大小从小到大
    class DateTimeAscComparator : Comparator<DateBean> {
        /**
         * Orders groups by the time parsed from their date string, earliest first; Long.compare
         * avoids the overflow that subtracting two longs could produce.
         */
        override fun compare(o1: DateBean, o2: DateBean): Int {
            return java.lang.Long.compare(o1.time
                , o2.time)
        }
    }

    // 大小从小到大
    class DateTimeAscSecondComparator : Comparator<DateBean> {
        /**
         * Same ordering as DateTimeAscComparator; used for the modified-time ascending sort, where
         * group times come from the same parse.
         */
        override fun compare(o1: DateBean, o2: DateBean): Int {
            return java.lang.Long.compare(o1.time
                , o2.time)
        }
    }

    // 大小从小到大
    class PhotoDateTokenAscComparator : Comparator<PhotoSection> {
        /**
         * Orders photos by dateToken, earliest first; the cast throws ClassCastException on a
         * header section, so only lists of photo entries may be sorted with it.
         */
        override fun compare(o1: PhotoSection, o2: PhotoSection): Int {
            return java.lang.Long.compare((o1.`object` as Photo).dateToken, (o2.`object` as Photo).dateToken)
        }
    }

    // 大小从小到大
    class PhotoModifiedAscComparator : Comparator<PhotoSection> {
        /**
         * Orders photos by dateModified (seconds), earliest first; like the dateToken comparator,
         * it accepts only photo entries.
         */
        override fun compare(o1: PhotoSection, o2: PhotoSection): Int {
            return java.lang.Long.compare(
                (o1.`object` as Photo).dateModified,
                (o2.`object` as Photo).dateModified
            )
        }
    }

    // 大小从大到小
    class DateTimeDescComparator : Comparator<DateBean> {
        /**
         * Arguments are swapped relative to the ascending version, so the latest group comes
         * first.
         */
        override fun compare(o1: DateBean, o2: DateBean): Int {
            return java.lang.Long.compare(o2.time
                , o1.time)
        }
    }

    // 大小从大到小
    class DateTimeDescSecondComparator : Comparator<DateBean> {
        /**
         * Same newest-first ordering as DateTimeDescComparator, used for the modified-time
         * descending sort.
         */
        override fun compare(o1: DateBean, o2: DateBean): Int {
            return java.lang.Long.compare(o2.time
                , o1.time)
        }
    }

    // 大小从大到小
    class PhotoDateTokenDescComparator : Comparator<PhotoSection> {
        /**
         * Newest dateToken first within a group; the swapped arguments reverse the ascending
         * order.
         */
        override fun compare(o1: PhotoSection, o2: PhotoSection): Int {
            return java.lang.Long.compare((o2.`object` as Photo).dateToken, (o1.`object` as Photo).dateToken)
        }
    }

    // 大小从大到小
    class PhotoModifiedDescComparator : Comparator<PhotoSection> {
        /**
         * Newest dateModified first within a group.
         */
        override fun compare(o1: PhotoSection, o2: PhotoSection): Int {
            return java.lang.Long.compare(
                (o2.`object` as Photo).dateModified,
                (o1.`object` as Photo).dateModified
            )
        }
    }

    // 分组日期 排序 --类型
    data class DateBean(
        // 日期
        val dateStr: String,
        // 时间戳
        val time: Long
    )

    /**
     * 事件 媒体库 数据更新
     *
     * @param event 更新事件
     */
    private fun updateAdapterData( fragment: PhotoFream,event: Unit) {
        /**
         * The whole section list is rebuilt on each load event. When no adapter exists yet, the
         * rebuilt list is dropped, but loadPhotoSections has still refreshed sortedPhotos.
         */
        val data = fragment.loadPhotoSections()
        if(fragment.sectionAdapter!=null){
            fragment.sectionAdapter!!.setList(data)
        }
    }

    /**
     * 权限改变的回调函数
     *
     * @param permissionAllow
     */
    private fun onPermissionChanged(fragment: PhotoFream,permissionAllow: Boolean?) {
        // 读取权限打开，则显示图片
        if (PermissionUtils.hasPermission(fragment.hostActivity.getApplication(), PhotoConstants.readStoragePermission)) {
            // Data is swapped into the existing adapter only outside selection mode. A new adapter
            // is built and attached only when none exists yet; a selection in progress is kept.
            if(fragment.sectionAdapter!=null && !fragment.sectionAdapter!!.isSelectionMode){
                //没有选择的时候更新
                fragment.noPermissionText.visibility = View.GONE
                fragment.requestPermissionBtn.visibility = View.GONE
                fragment.recyclerView.visibility = View.VISIBLE
                val data = fragment.loadPhotoSections()
                fragment.sectionAdapter!!.setList(data)
            }else if (fragment.sectionAdapter == null) {
                // First grant after a start without permission: show the grid and create the
                // adapter here.
                fragment.noPermissionText.visibility = View.GONE
                fragment.requestPermissionBtn.visibility = View.GONE
                fragment.recyclerView.visibility = View.VISIBLE
                fragment.setupRecyclerView(fragment.loadPhotoSections())
            }

        }
    }

    /**
     * 申请权限的按钮被点击
     */
    private fun onRequestPermissionClick(view: View) {
        // Posts a one-element list holding the read-storage permission; whatever observes this
        // channel does the actual request.
        val permissionKey = "requestPermissionKey"
        LiveEventBus.get(permissionKey, List::class.java)
            .post(mutableListOf(PhotoConstants.readStoragePermission))
    }


    /**
     * 设置照片墙
     *
     * @param sections 分组 section (日期组+图片组)
     */
    private fun setupRecyclerView(sections: List<PhotoSection?>?) {
        // 设置RecyclerView边距
        val padding = ItemPaddingDecoration(0f, 0f, 0f, 0f)
        // All four paddings are 0f. Each call to setupRecyclerView adds another decoration, so it
        // is meant to run once per view.
        recyclerView.addItemDecoration(padding)

        // The adapter gets the header layout, the item layout, the first sections and this
        // fragment, and is stored in the field before the RecyclerView receives it.
        val sectionAdapter = PhotoAdapter(R.layout.def_section_head, R.layout.item_section_content, sections, this)
        this.sectionAdapter=sectionAdapter
        // RecyclerView 尺寸固定
        recyclerView.setHasFixedSize(true)
        // 使用稳定ID
        sectionAdapter.setHasStableIds(true)

        //禁用动画效果
        val itemAnimator = recyclerView.itemAnimator as SimpleItemAnimator?
        itemAnimator!!.setSupportsChangeAnimations(false)


        // 点击事件 事件绑定
        sectionAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int -> onItemClick(adapter, view, position) }


        // 点击事件 长按
        sectionAdapter.setOnItemChildClickListener { baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int ->
            onItemLongClick(this,
                baseQuickAdapter,
                view,
                i
            )
        }


        // Returning true marks the long press as consumed.
        sectionAdapter.setOnItemLongClickListener { baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int ->
            allowItemDrag(
                baseQuickAdapter,
                view,
                i
            )
        }

        // Returning true marks the child long press as consumed.
        sectionAdapter.setOnItemChildLongClickListener { baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int ->
            allowItemSwipe(
                baseQuickAdapter,
                view,
                i
            )
        }

        // The adapter is attached 100 ms later through the view's message queue; setList calls
        // made before then change the adapter's data while the list still shows nothing.
        recyclerView.postDelayed({ attachAdapter(this) }, 100L)

        // 加图片预加载
        val imageWidth = DensityUtils.dpToPx(128f)
        val imageHeight = DensityUtils.dpToPx(128f)
        // Every preload uses the same fixed 128 dp square, converted to pixels by DensityUtils.
        val sizeProvider = com.bumptech.glide.util.FixedPreloadSizeProvider<Photo>(imageWidth, imageHeight)
        // Preloads up to 10 items ahead in the scroll direction, with this fragment for Glide's
        // lifecycle and the adapter supplying the preload items.
        val preloader = com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader(this, sectionAdapter, sizeProvider, 10)
        recyclerView.addOnScrollListener(preloader)


        // When a holder is recycled its Glide request is cleared, so a reused cell does not keep
        // loading or showing the previous photo.
        recyclerView.setRecyclerListener { viewHolder: RecyclerView.ViewHolder ->
            clearPhotoImage(
                this,
                viewHolder
            )
        }

        // setHasStableIds may change only while the adapter has no observers. That still holds
        // here, because attachment happens later in attachAdapter.
        sectionAdapter.setHasStableIds(false)
    }

    /**
     * 元素单击事件
     *
     * @param adapter  数据源
     * @param view     被绑定的控件
     * @param position 索引
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    }

    /**
     * 元素 长按事件
     *
     * @param adapter  数据集
     * @param view     被绑定的控件
     * @param position 当前位置
     */
    private fun onItemLongClick(fragment: PhotoFream,adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Shows a long toast with fixed text; it is wired to the adapter's child-click listener.
        Toast.makeText(fragment.getContext(), "长按", Toast.LENGTH_LONG).show()
    }

    private fun allowItemDrag(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int): Boolean {
        return true
    }

    /**
     * 允许元素的滑动
     *
     * @param baseQuickAdapter 适配器
     * @param view             被绑定的控件
     * @param i                当前位置
     * @return 返回 true
     */
    private fun allowItemSwipe(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int): Boolean {
        return true
    }

    /**
     * 设置adapter
     */
    private fun attachAdapter(fragment: PhotoFream) {
        // Runs from the delayed post and attaches whatever adapter the field holds at that moment.
        fragment.recyclerView.setAdapter(fragment.sectionAdapter)
    }

    /**
     * 图片在需要的时候资源滞空
     *
     * @param viewHolder        控件资源
     */
    private fun clearPhotoImage(fragment: PhotoFream,viewHolder: RecyclerView.ViewHolder) {
        // The cast expects every holder to be a BaseViewHolder; any exception from the view lookup
        // or the clear is ignored, so holders without iv_photo are skipped.
        val holder = viewHolder as BaseViewHolder
        try {
            val photoView = holder.getView<MySquareImageView>(R.id.iv_photo)
            val requestManager = Glide.with(fragment)
            requestManager.clear(photoView)
        } catch (exception: Exception) {
        }
    }

    /**
     * 宫格照片
     * 首页-加载照片信息 获取照片 允许多个控件调用
     */
    private fun loadPhotoSections(): List<PhotoSection> {
        //获取 图片数据源 复制一份
        val images = MyApplication.getInstance().photos
        // Capacity is preset to the source size, since exactly one entry is added per source
        // photo.
        val copyImages = ArrayList<Photo>(images.size)
        // 把每个对象复制到新的集合中
        for (o in images) {
            // Builds a new Photo for each source entry, passing the source uri; the dateStr writes
            // and grouping below work on this list.
            copyImages.add(Photo.`copy$default`(o, 0L, "", "", 0, 0, 0L, 0L, "", 0L, 0L, 0L, "", 0L, 0, 0, "", 0, 0, 0, o.uri, "", 2097151, null))
        }

        //读取排序方式
        val sharedPreferences = MyApplication.getInstance().mmkv
        // Both settings default to 0 when unset; the constants decide which modes 0 selects.
        val sortType = sharedPreferences.getInt(PhotoConstants.photoSortKey, 0)
        val group = sharedPreferences.getInt(PhotoConstants.photoGroupKey, 0)

        var simpleDateFormat: SimpleDateFormat
        // This default pattern is used when group matches none of the four constants; format and
        // parse below use the same formatter, so parse accepts the keys format produced.
        simpleDateFormat = SimpleDateFormat()
        if (group == PhotoConstants.groupByMonth) {
            // 按月 排序
            simpleDateFormat = SimpleDateFormat("yyyy年MM月")
        } else if (group == PhotoConstants.groupByYear) {
            // 按年 排序
            simpleDateFormat = SimpleDateFormat("yyyy年")
        } else if (group == PhotoConstants.groupByDay) {
            // 按日期 排序
            simpleDateFormat = SimpleDateFormat("yyyy年MM月dd日")
        }else if (group == PhotoConstants.groupByHour) {
            // 按小时 排序
            simpleDateFormat = SimpleDateFormat("yyyy年MM月dd日HH时")
        }
        //遍历获取日期
        for (photo in copyImages) {
            //设置日期-dateToken是毫秒级
            if (sortType == PhotoConstants.sortTakenAsc || sortType == PhotoConstants.sortTakenDesc) {
                // dateToken is already in milliseconds and goes to Date unchanged.
                photo.dateStr = simpleDateFormat.format(Date(photo.dateToken))
            }
            //设置日期-dateModified是秒级
            if (sortType == PhotoConstants.sortModifiedAsc || sortType == PhotoConstants.sortModifiedDesc) {
                // dateModified is in seconds: 1,700,000,000 becomes 1,700,000,000,000 ms before
                // formatting.
                photo.dateStr = simpleDateFormat.format(Date(photo.dateModified * 1000))
            }
        }
        // Flat list of headers and photos in display order, filled group by group below.
        val sections: MutableList<PhotoSection> = ArrayList()
        //timeMap 记录时间
        //属于哪组时间，属于哪个分组数组

        val timeMap = copyImages.stream()
            .collect(Collectors.groupingBy { photo: Photo -> photo.dateStr })
        //创建一个数组记录时间
        val dateBeans: MutableList<DateBean> = ArrayList()
        // groupingBy gives no defined key order, so the group order comes from the dateBeans sort
        // below, not from this iteration.
        val iterator = timeMap.entries.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            val key = next.key
            //分组的日期转时间戳
            val time = simpleDateFormat.parse(next.key).time
            // Parsing a key gives the start of its period: with month grouping, two photos from
            // different days of one month share one key and one time, the first moment of that
            // month in the default time zone.
            dateBeans.add(DateBean(key, time))

        }
        // Group order follows sortType, and a single group needs no sort. For any other sortType
        // value the groups keep the map's iteration order.
        if (sortType == PhotoConstants.sortTakenAsc) {
            // 大小从小到大
            if (dateBeans.size > 1) {
                val ascComparator: Comparator<DateBean> = DateTimeAscComparator()
                dateBeans.sortWith(ascComparator)
            }
        }else if(sortType == PhotoConstants.sortTakenDesc){
            // 大小从大到小
            if (dateBeans.size > 1) {
                val descComparator: Comparator<DateBean> = DateTimeDescComparator()
                //排序最新在最前面
                dateBeans.sortWith(descComparator)
            }
        } else if (sortType == PhotoConstants.sortModifiedAsc) {
            // 大小从小到大
            if (dateBeans.size > 1) {
                val ascComparator: Comparator<DateBean> = DateTimeAscSecondComparator()
                dateBeans.sortWith(ascComparator)
            }
        } else if (sortType == PhotoConstants.sortModifiedDesc) {
            // 大小从大到小
            if (dateBeans.size > 1) {
                val descComparator: Comparator<DateBean> = DateTimeDescSecondComparator()
                //排序最新在最前面
                dateBeans.sortWith(descComparator)
            }
        } else {
            ArrayList<DateBean>()
        }
        // Each group adds one header section, then its photos.
        for (dateBean in dateBeans) {
            val imagesDate = dateBean.dateStr
            // 设置分组区域
            sections.add(PhotoSection(true, imagesDate))

            // 加入所有的图片
            var imageListGroup = timeMap.get(imagesDate)
            // Wraps each grouped photo as a non-header section so it can be sorted and appended
            // after its header.
            var imageListItems: MutableList<PhotoSection> = ArrayList()
            if (imageListGroup != null) {
                for (photo in imageListGroup) {
                    imageListItems.add(PhotoSection(false, photo))
                }
            }

            //每个分组内进行排序
            if (sortType == PhotoConstants.sortTakenAsc) {
                // Inside a group the full timestamp is compared, so photos in one day or hour
                // still follow their exact time.
                if (imageListItems.size > 1) {
                    val ascComparator: Comparator<PhotoSection> = PhotoDateTokenAscComparator()
                    imageListItems.sortWith(ascComparator)
                }
            }else if (sortType == PhotoConstants.sortTakenDesc) {
                if (imageListItems.size > 1) {
                    val descComparator: Comparator<PhotoSection> = PhotoDateTokenDescComparator()
                    imageListItems.sortWith(descComparator)
                }
            }else if (sortType == PhotoConstants.sortModifiedAsc) {
                if (imageListItems.size > 1) {
                    val ascComparator: Comparator<PhotoSection> = PhotoModifiedAscComparator()
                    imageListItems.sortWith(ascComparator)
                }
            } else if (sortType == PhotoConstants.sortModifiedDesc) {
                if (imageListItems.size > 1) {
                    val descComparator: Comparator<PhotoSection> = PhotoModifiedDescComparator()
                    imageListItems.sortWith(descComparator)
                }
            }
            // Appending right after the header keeps each group's photos contiguous beneath it.
            sections.addAll(imageListItems)
        }
        //获取页内图片-填充图片预览界面数组
        val photosSort = sections.filter {
            // Drops the headers and keeps the photos in exactly the on-screen order.
            !it.isHeader
        } .map {
            it.`object` as Photo
        }.toMutableList()
        //先清空再加入集合
        MyApplication.getInstance().sortedPhotos.clear()
        // The shared list in MyApplication is changed in place, so code holding that list
        // reference sees the new order; it is filled before the sections are returned for display.
        MyApplication.getInstance().sortedPhotos.addAll(photosSort) //先设置再显示
        return sections
    }

    override fun onResume() {
        super.onResume()
        // Prints the host activity's intent to standard output on each resume.
        if(hostActivity!=null){
            var intent: Intent? = hostActivity.intent
            println(intent)
        }
    }




}
