/*
 * Shows a file attached to a school message as a type icon that downloads and opens the file when
 * tapped. Binding picks the icon from the URL suffix, and known types get a 32dp icon and a click
 * handler. The click starts a download through VolleyHttp and shows a loading dialog with the
 * progress while it runs. On completion it closes the dialog and hands the saved file name to
 * openFile, which picks an intent or the in-app photo viewer by that name's suffix.
 */
package com.ixtetec.ixtetec.school.view.recyclerview.cell;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemImgBinding;
import com.ixtetec.ixtetec.http.VolleyHttp;
import com.ixtetec.ixtetec.other.viewer.core.SimpleViewerPhoto;
import com.ixtetec.ixtetec.other.viewer.custom.IxtetecSimpleViewer;
import com.ixtetec.ixtetec.proxy.OnStandardClick;
import com.ixtetec.ixtetec.utils.DensityUtil;
import com.ixtetec.ixtetec.utils.FileUtils;
import com.ixtetec.ixtetec.utils.Loading;
import com.ixtetec.ixtetec.utils.Tips;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseCell;
import com.ixtetec.ixtetec.view.recyclerview.base.RVBaseViewHolder;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import java.util.Locale;

/**
 * 校园消息文件cell
 */
public class SchoolMessageFileCell extends RVBaseCell<String> {

    /**
     * Fragment that supplies the Activity for the loading dialog, the tips and the intents, and
     * that hosts the photo viewer.
     */
    private IxtetecFragment mOwner;

    public SchoolMessageFileCell(IxtetecFragment owner, String url) {
        super(url);
        mOwner = owner;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        ItemImgBinding bind = DataBindingUtil.bind(holder.itemView);
        if (bind == null) {
            return;
        }
        Context context = bind.getRoot().getContext();
        int resource = -1;
        // Types are matched by a case-sensitive suffix of the URL. A resource of -1 means the type
        // is unknown, and then the icon and click handler are cleared and no size is set.
        if (mData.endsWith("pdf")) {
            resource = R.mipmap.ic_pdf;
        } else if (mData.endsWith("doc") || mData.endsWith("docx")) {
            resource = R.mipmap.ic_word;
        } else if (mData.endsWith("xls")) {
            resource = R.mipmap.ic_excel;
        } else if (mData.endsWith("jpg")) {
            resource = R.mipmap.ic_jpg;
        }

        if (resource != -1) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) bind.ivImage.getLayoutParams();
            // Width and height are both fixed at 32dp, converted to pixels for the current screen
            // density.
            layoutParams.height = DensityUtil.dip2px(context, 32);
            layoutParams.width = DensityUtil.dip2px(context, 32);
            bind.ivImage.setLayoutParams(layoutParams);
            bind.ivImage.setImageResource(resource);
            bind.ivImage.setOnClickListener(new OnStandardClick() {
                @Override
                public void click(View v) {
                    VolleyHttp.loadFile(mData, new VolleyHttp.FileCallBack() {
                        @Override
                        public void back(String fileName) {
                            // The dialog is closed before the file opens, so it does not stay over
                            // the viewer or the launched app.
                            Loading.close();
                            openFile(mOwner.getActivity(), fileName);
                        }

                        @Override
                        public void progress(float f) {
                            // Each progress update calls show again with the value formatted to
                            // two decimals in the default locale. For example, 42.5 is shown as
                            // 42.50 after the prefix text.
                            Loading.show(mOwner.getActivity(), String.format(Locale.getDefault(), "下载文件中...%.2f", f));
                        }
                    });
                }
            });
        } else {
            // Clearing both the image and the listener keeps a recycled view from showing another
            // file's icon or running its download.
            bind.ivImage.setImageDrawable(null);
            bind.ivImage.setOnClickListener(null);
        }

    }

    private void browsPhoto(String s) {
        // Wraps the path s in one SimpleViewerPhoto and shows it in an IxtetecSimpleViewer
        // attached to the owner fragment.
        new IxtetecSimpleViewer<>(mOwner, new SimpleViewerPhoto(0L, 1, s)).show();
    }

    private void openFile(Context context, String s) {
        Intent intent = null;
        // The suffix is checked on the downloaded file name, not on the URL. A jpg skips intents,
        // opens in the in-app viewer instead and returns early.
        if (s.endsWith("pdf")) {
            intent = FileUtils.getPdfFileIntent(s);
        } else if (s.endsWith("doc") || s.endsWith("docx")) {
            intent = FileUtils.getWordFileIntent(s);
        } else if (s.endsWith("xls")) {
            intent = FileUtils.getExcelFileIntent(s);
        } else if (s.endsWith("jpg")) {
            browsPhoto(s);
            return;
        }

        // A name that matches none of the suffixes leaves intent null, so only an unsupported-type
        // tip is shown.
        if (intent == null) {
            Tips.show(context, "不支持打开此文件类型");
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.item_img;
    }
}
