/*
 * Builds paged MediaStore queries over the external Files collection, returning images only or
 * images and videos, optionally limited to chosen bucket ids and sorted newest first by datetaken.
 * queryMedia turns a MediaFilter into selection clauses with ? placeholders from makePlaceholders
 * plus matching string arguments. It then hands them to queryPage, using the filter's counts as
 * page number and page size. queryPage uses the Bundle query arguments on releases after Q, and
 * otherwise appends LIMIT and OFFSET to the sort order string.
 */
package app.media

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore

object MediaQuery {
    /**
     * Default projection, used only when the column list handed to queryPage is empty.
     */
    private val columns = arrayOf(
        "_id",
        "bucket_id",
        "_data",
        "bucket_display_name",
        "datetaken",
        "_display_name",
        "orientation",
        "width",
        "height",
        "_size",
        "latitude",
        "longitude",
        "relative_path",
        "owner_package_name"
    )

    /**
     * The lazy delegate calls FileUriFactory.invoke on first read and reuses that Uri afterwards.
     */
    val fileUri: Uri
            by lazy(FileUriFactory)

    /**
     * The offset is derived from page and pageSize: page 3 with pageSize 20 skips 40 rows, while
     * page 0 gives an offset of -20.
     */
    private fun queryPage(uri: Uri,
                          sortColumns: Array<String>,
                          sortDirection: Int,
                          columns: MutableList<String>,
                          tags: MutableList<String>,
                          tagVals: MutableList<String>,
                          page: Int,
                          pageSize: Int,
                          context: Context): Cursor? {
        // pages are numbered from 1
        val offset = (page - 1) * pageSize

        // This is the same list object as columns, so filling in the defaults also adds them to
        // the list the caller passed.
        val selectionArgs = columns
        if (selectionArgs.isEmpty()) {
            selectionArgs.addAll(MediaQuery.columns)
        }

        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            val bundle = Bundle()

            // Each ? in the joined clauses consumes the next tagVals entry in order, so the two
            // lists must line up.
            if (tags.size > 0) {
                bundle.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, tags.joinToString(" and "))
                bundle.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, tagVals.toTypedArray())
            }

            if (sortColumns.isNotEmpty()) {
                bundle.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, sortDirection)
                bundle.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, sortColumns)
            }
            bundle.putInt(ContentResolver.QUERY_ARG_LIMIT, pageSize)
            bundle.putInt(ContentResolver.QUERY_ARG_OFFSET, offset)
            context.contentResolver.query(uri, selectionArgs.toTypedArray(), bundle, null)
        } else {
            // With direction 1 and datetaken, the sort becomes "datetaken DESC" and the final
            // string is " datetaken DESC  LIMIT 20 OFFSET 40". A negative direction leaves only
            // the LIMIT and OFFSET part.
            val orderClause =
                if (sortDirection < 0) {
                    ""
                } else {
                    sortColumns.joinToString(",") +
                            if (sortDirection == 1) {
                                " DESC "
                            } else {
                                " ASC "
                            }
                }
            context.contentResolver.query(
                    uri,
                    selectionArgs.toTypedArray(),
                    tags.joinToString(" and "),
                    tagVals.toTypedArray(),
                    " $orderClause LIMIT $pageSize OFFSET $offset"
            )
        }
    }

    private fun idToString(id: Long): String = id.toString()

    fun queryMedia(
            cond: MediaFilter,
            ctx: Context
    ): Cursor? {
        val select = mutableListOf<String>()
        val selectArgs = mutableListOf<String>()

        // When the filter is enabled, only images match. Otherwise the clause uses two
        // placeholders, one for images and one for videos.
        if (cond.isEnabled) {
            val build = " media_type in (?) "
            select.add(build)
            selectArgs.add(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString())
        } else {
            val build = " media_type in (" + makePlaceholders(2) + " ) "
            select.add(build)
            selectArgs.addAll(arrayOf(
                    MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(),
                    MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString()
            ))
        }

        val sortColumns = mutableListOf<String>()
        sortColumns.add("datetaken")
        // An empty selectedIds list adds no bucket clause, so rows from every bucket match.
        if (cond.selectedIds.size > 0) {
            val build = "bucket_id in (" +
                    makePlaceholders(cond.selectedIds.size) +
                    " )"
            select.add(build)
            selectArgs.addAll(cond.selectedIds.map { idToString(it) })
        }

        // The filter's tags list becomes the projection, select and selectArgs become the
        // selection, minCount is the page number and maxCount is the page size.
        return queryPage(
                fileUri,
                sortColumns.toTypedArray(),
                ContentResolver.QUERY_SORT_DIRECTION_DESCENDING,
                cond.tags,
                select,
                selectArgs,
                cond.minCount,
                cond.maxCount,
                ctx
        )
    }

    /**
     * A len of 3 yields "?,?,?". A negative len reaches the last branch, where the loop never runs
     * and substring(0, -1) throws.
     */
    fun makePlaceholders(len: Int): String {
        val str =
                if (len == 0) {
                    ""
                } else if (len == 1) {
                    "?"
                } else {
                    var sb = "";
                    (1..len).forEach {
                        sb += "?,"
                    }
                    // remove the last comma
                    sb.substring(0, sb.length - 1)
                }
        return str
    }

}

object FileUriFactory : () -> Uri {
    override fun invoke(): Uri {
        return MediaStore.Files.getContentUri("external")
    }

}
