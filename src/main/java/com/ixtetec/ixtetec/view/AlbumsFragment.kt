/*
 * Shows a user's album as a grid with one cell per image, loaded page by page through the view
 * model. onRecyclerViewInit and onLoadMore both show the load-more footer and request a page. The
 * LiveData observer turns each page into cells through getCells and appends them. It shows the
 * no-more footer when the view model reports the end. Each album's images JSON is flattened into
 * one image list plus an image-to-album map, which the cells and the full-screen viewer share to
 * find the daily behind a picture. A deleted-daily event removes that daily's cells.
 */
package com.ixtetec.ixtetec.view

import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.databinding.FragmentBaseRvBinding
import com.ixtetec.ixtetec.logic.data.AlbumsData
import com.ixtetec.ixtetec.logic.data.DailyData
import com.ixtetec.ixtetec.logic.data.DailyDetailData
import com.ixtetec.ixtetec.logic.data.MediaFileData
import com.ixtetec.ixtetec.logic.viewmodel.AlbumsViewModel
import com.ixtetec.ixtetec.model.event.Event
import com.ixtetec.ixtetec.other.listener.SimpleObserver
import com.ixtetec.ixtetec.other.viewer.core.ViewerCallback
import com.ixtetec.ixtetec.other.viewer.custom.IxtetecDynamicImageViewer
import com.ixtetec.ixtetec.utils.DensityUtil
import com.ixtetec.ixtetec.utils.SwitchSchedulersUtil
import com.ixtetec.ixtetec.view.recyclerview.adapter.AlbumsAdapter
import com.ixtetec.ixtetec.view.recyclerview.base.ICell
import com.ixtetec.ixtetec.view.recyclerview.cell.AlbumsCell
import com.ixtetec.ixtetec.view.widget.ViewTypeSpacingItemDecoration
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

//相册
class AlbumsFragment : IxtetecRVFragment<Any, AlbumsViewModel, AlbumsAdapter>() {
    companion object {
        /**
         * Stores the user id in the arguments bundle so it survives fragment recreation, and
         * onViewInit reads it back under the same "userId" key.
         */
        fun getInstance(userId: Long): AlbumsFragment {
            val fragment = AlbumsFragment()
            val bundle = Bundle()
            bundle.putLong("userId", userId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Stays 0 when the fragment has no arguments, and that 0 is then sent with every album
     * request.
     */
    private var mUserId: Long = 0

    override fun onViewInit() {
        // Creates the view model before initObserver runs, because initObserver casts mViewModel
        // and observes its LiveData.
        mViewModel = AlbumsViewModel()
        if (arguments != null) {
            mUserId = requireArguments().getLong("userId")
        }
        initObserver()
    }

    override fun initLayoutManger(): RecyclerView.LayoutManager {
        // 设置布局管理器
        return GridLayoutManager(mContext, AlbumsAdapter.Companion.SPAN_COUNT)
    }

    override fun onRecyclerViewInit() {
        putRecyclerViewToRoot()
        val ixtetecRefreshView = (mBinding as FragmentBaseRvBinding).ixtetecRefreshView
        // Turns off pull-to-refresh to match the empty onPullRefresh, so paging only moves forward
        // through onLoadMore.
        ixtetecRefreshView.setEnabled(false)
        mRecyclerView.setHasFixedSize(false)
        // A large view cache plus a fresh pool private to this list keeps many image cells bound
        // while scrolling back.
        mRecyclerView.setItemViewCacheSize(600)
        val pool = RecyclerView.RecycledViewPool()
        mRecyclerView.setRecycledViewPool(pool)

        // Applies 4dp spacing only to items whose view type is one of the two listed layouts.
        mRecyclerView.addItemDecoration(
            ViewTypeSpacingItemDecoration(
                intArrayOf(
                    R.layout.item_dynamic_state_image,
                    R.layout.item_dynamic_state_video
                ),
                DensityUtil.dip2px(mContext!!, 4f),
                DensityUtil.dip2px(mContext!!, 4f)
            )
        )
        (mAdapter as AlbumsAdapter).showLoadMore()
        (mViewModel as AlbumsViewModel).sendGetUserAlbums(mUserId)
    }

    override fun onLoadMore() {
        (mAdapter as AlbumsAdapter).showLoadMore()
        (mViewModel as AlbumsViewModel).sendGetUserAlbums(mUserId)
    }

    override fun onPullRefresh() {

    }

    private fun initObserver() {
        (mViewModel as AlbumsViewModel).getUserAlbumsLiveData
            .observe(viewLifecycleOwner, object : Observer<List<AlbumsData?>?> {
                // Treats each emission as one page, and its cells are appended after earlier pages
                // rather than replacing them.
                override fun onChanged(list: List<AlbumsData?>?) {
                    getCells(list)
                        .compose(SwitchSchedulersUtil.toMainThread())
                        .subscribe(object : SimpleObserver<List<ICell?>?>() {
                            override fun onNext(cells: List<ICell?>) {
                                (mAdapter as AlbumsAdapter).hideLoadMore()
                                (mAdapter as AlbumsAdapter).addAll(cells)
                                // Runs after addAll, so the last page's cells appear before the
                                // end footer.
                                if ((mViewModel as AlbumsViewModel).isNoMore()) {
                                    (mAdapter as AlbumsAdapter).showNoMore()
                                }
                            }
                        })
                }
            })
    }

    //浏览大图
    private fun browsePhoto(
        imageView: ImageView,
        data: MediaFileData,
        datas: List<MediaFileData>,
        albumsData: AlbumsData,
        imageAlbumsMap: HashMap<String, AlbumsData>,
    ) {
        // Finds the clicked picture's position within the list the cell passed in, and the viewer
        // opens at that page.
        val index = datas.indexOf(data)

        val viewer = IxtetecDynamicImageViewer(
            this, datas, index,
            "SHOW_TYPE_ALBUMS", albumsData.daily.id
        )
        viewer.setShowType(IxtetecDynamicImageViewer.SHOW_TYPE_ALBUMS)
        viewer.setOnGetContentListener(object : IxtetecDynamicImageViewer.OnGetContentListener {
            /*
                注意这里，data的索引index与adapter的cellList中的数据索引是对应的
                只要adapter中的cell排序发生了变化，data也需要做相应的改变，否则展示的数据是不对应的
                 */
            override fun getPageDailyDetailData(index: Int): DailyDetailData {
                // Looks the page's path up in the map built in getCells, so the path must equal
                // the image string used as a key. A path repeated across albums resolves to the
                // album put last.
                return imageAlbumsMap.get(datas[index].path)!!.daily
            }
        })
        viewer.setOnDismissListener(object : IxtetecDynamicImageViewer.OnDismissListener {
            override fun onDismiss(detailData: DailyData) {
                // On dismiss, opens the detail page of the daily last shown, adding it to the main
                // container through the root fragment.
                rootFragment!!
                    .AddFragment(
                        R.id.actmain_fragments,
                        DynamicStateDetailFragment.getInstance(
                            detailData.daily.userId,
                            detailData.daily.id
                        )
                    )
            }
        })
        viewer.setUserCallback(object : ViewerCallback() {
            override fun onPageSelected(
                position: Int,
                holder: RecyclerView.ViewHolder,
            ) {
                // The offset is the adapter position of the first album cell whose data is in the
                // map, i.e. where images start, and -1 is clamped to 0. Example: a header at 0 and
                // images from 1, so page 3 scrolls the grid to position 4.
                val offset = (mAdapter as AlbumsAdapter).cells.indexOfFirst { cell ->
                    cell is AlbumsCell && imageAlbumsMap.values.any { it === cell.data }
                }
                (mBinding as FragmentBaseRvBinding).rv.scrollToPosition(position + maxOf(offset, 0))
            }
        })
        viewer.show()
    }

    /**
     * Flattens the albums into per-image cells in list order. Example: albums with 3 and 2 images
     * give 5 cells, all sharing one images list and one map.
     */
    override fun getCells(list: List<*>?): Observable<List<ICell?>?> {
        return Observable.create<List<ICell?>?>(object : ObservableOnSubscribe<List<ICell?>?> {
            //处理数据
            @Throws(Exception::class)
            override fun subscribe(emitter: ObservableEmitter<List<ICell?>?>) {
                val cells: MutableList<ICell?> = ArrayList<ICell?>()
                val images: MutableList<String> = ArrayList<String>()
                //给相册配文查找对应的Album
                val imageAlbumsMap: HashMap<String, AlbumsData> =
                    HashMap<String, AlbumsData>()
                if (list != null) {
                    for (obj in list) {
                        val data: AlbumsData = obj as AlbumsData
                        // Treats the images field as a JSON array of strings, decoded with a
                        // TypeToken so Gson keeps the element type.
                        for (image in Gson().fromJson<List<String>>(
                            data.album.images,
                            object : TypeToken<List<String>>() {
                            }.type
                        ) as List<String>) {
                            images.add(image)
                            // A duplicate image string overwrites its earlier album. Since images
                            // keeps both entries, both cells then point to the later album.
                            imageAlbumsMap.put(image, data)
                        }
                    }
                }

                for (image in images) {
                    val data: AlbumsData? =
                        imageAlbumsMap.get(image)
                    // Each cell gets its own callback, but all capture the same map, so the viewer
                    // can resolve the daily of any page.
                    val cellCallback: AlbumsCell.Callback =
                        object : AlbumsCell.Callback {
                            override fun onItemClick(
                                imageView: ImageView,
                                clickImg: MediaFileData,
                                images: List<MediaFileData>,
                                albumsData: AlbumsData,
                            ) {
                                browsePhoto(
                                    imageView, clickImg,
                                    images, albumsData,
                                    imageAlbumsMap
                                )
                            }
                        }
                    cells.add(
                        AlbumsCell(
                            image,
                            images,
                            data!!,
                            cellCallback
                        )
                    )
                }
                // Emits a single list, and a null input list yields an empty one.
                emitter.onNext(cells)
            }
        })
    }

    /**
     * Removes every album cell of the given daily, then redraws everything, since the removed
     * positions may be scattered.
     */
    private fun removeItem(dailyId: Long) {
        //采用迭代器进行删除
        val iterator =
            (mAdapter as AlbumsAdapter).cells.iterator()
        while (iterator.hasNext()) {
            val iCell = iterator.next()
            if (iCell is AlbumsCell) {
                val data: AlbumsData = iCell.data
                if (data.daily.id == dailyId) {
                    // Removing through the iterator avoids the ConcurrentModificationException
                    // that removing from cells inside a for loop would raise.
                    iterator.remove()
                }
            }
        }
        (mAdapter as AlbumsAdapter).notifyDataSetChanged()
    }

    /**
     * Returning true lets events reach receiveEvent.
     */
    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun <T> receiveEvent(event: Event<T>?) {
        // 动态被删除：data[0] 为被删除动态的 id
        if (event != null && event.eventCode == 1048579) {
            // The casts throw unless the payload is an array whose first element is a Long.
            val data = event.data as Array<*>
            val dailyId = data[0] as Long
            removeItem(dailyId)
        }
    }
}
