/*
 * Binds one image of an album grid: it loads the thumbnail through GlideUtil, shows a lock icon on
 * the owner's closed albums, and on tap turns every url of mImagesUrl into a MediaFileData list,
 * which it hands to the Callback with the tapped image and the cell's AlbumsData. On each bind the
 * position is also stored in a Bundle that is set as the item view's tag, under the
 * SHOW_TYPE_ALBUMS key.
 */
package com.ixtetec.ixtetec.view.recyclerview.cell

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import com.ixtetec.ixtetec.R
import com.ixtetec.ixtetec.databinding.ItemAlbumsBinding
import com.ixtetec.ixtetec.logic.LogicMgr
import com.ixtetec.ixtetec.logic.LogicMine
import com.ixtetec.ixtetec.logic.data.AlbumsData
import com.ixtetec.ixtetec.logic.data.MediaFileData
import com.ixtetec.ixtetec.proxy.OnStandardClick
import com.ixtetec.ixtetec.utils.GlideUtil
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder

/**
 * @Description 图集
 */
class AlbumsCell(
    private val mImageUrl: String,
    private val mImagesUrl: List<String>,
    mAlbumsData: AlbumsData,
    private val mCallback: Callback
) :
    RVBaseCell<AlbumsData>(mAlbumsData) {

    companion object {
        /**
         * Written under the cacheMapKey entry of the tag Bundle that onBindViewHolder builds.
         */
        const val  SHOW_TYPE_ALBUMS = "SHOW_TYPE_ALBUMS"
    }

    /**
     * Resolved from LogicMgr on first use only, and then reused by every later lock check in this
     * cell.
     */
    private val mLogicMine: LogicMine by lazy { LogicMgr.Get(LogicMine::class.java) }

    override fun getLayoutResourceId(): Int {
        return R.layout.item_albums
    }

    override fun onBindViewHolder(holder: RVBaseViewHolder, position: Int) {
        val binding = DataBindingUtil.bind<ItemAlbumsBinding>(holder.itemView)
        if (binding != null) {
            val context = binding.root.context
            binding.ivPhoto.setOnClickListener(object : OnStandardClick() {
                override fun click(v: View) {
                    // The id is the url's index in mImagesUrl; indexOf returns the first match, so
                    // duplicate urls share an id, and a url missing from the list gets -1.
                    val clickImg = MediaFileData.toMediaFileData(
                        mImagesUrl.indexOf(
                            mImageUrl
                        ).toLong(), 1, mImageUrl, -1
                    )
                    val images: MutableList<MediaFileData> = ArrayList()
                    // Each MediaFileData gets the same kind of id as clickImg, so the tapped image
                    // and its entry in images carry matching ids.
                    for (str in mImagesUrl) {
                        images.add(
                            MediaFileData.toMediaFileData(
                                mImagesUrl.indexOf(
                                    str
                                ).toLong(), 1, str, -1
                            )
                        )
                    }
                    mCallback.onItemClick(binding.ivPhoto, clickImg, images, mData)
                }
            })

            GlideUtil.load(
                context,
                mImageUrl,
                binding.ivPhoto,
                GlideUtil.Option().setAliyunSource(true).setRequestWidth(256)
            )

            // The lock is shown only to the owner when the album is not open
            binding.ivLock.visibility = if (mLogicMine.GetUserData().userId == mData.daily.userId && mData.album.isOpen != 1) {
                View.VISIBLE
            } else {
                View.GONE
            }

            val param = Bundle()
            param.putString("cacheMapKey", SHOW_TYPE_ALBUMS)
            param.putLong("id", position.toLong())
            // The tag is rebuilt on every bind, so a recycled view always carries this item's
            // position; the third item, for example, gets id 2.
            holder.itemView.tag = param
        }
    }

    interface Callback {
        fun onItemClick(imageView: ImageView, clickImg: MediaFileData, images: List<MediaFileData>, albumsData: AlbumsData)
    }
}
