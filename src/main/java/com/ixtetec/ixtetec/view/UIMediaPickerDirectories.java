/*
 * Builds the media picker's directory list panel and attaches it to this layout. The constructor
 * inflates the layout and fills its recycler view from the view model's directory list.
 * setCurrentDirectory then passes the chosen directory to the adapter.
 */
package com.ixtetec.ixtetec.view;

import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.UiMediaPickerDirectoriesBinding;
import com.ixtetec.ixtetec.logic.viewmodel.MediaPickerViewModel;
import com.ixtetec.ixtetec.view.recyclerview.adapter.MediaPickerDirectoriesAdapter;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecRelativeLayout;

public class UIMediaPickerDirectories extends IxtetecRelativeLayout {
	private UiMediaPickerDirectoriesBinding mBinding;
	private MediaPickerDirectoriesAdapter mAdapter;
	private MediaPickerViewModel          mViewModel;
	private String                        mCurrentDirectory;

	public UIMediaPickerDirectories(FragmentActivity context
			, IxtetecFragment owner
			, MediaPickerViewModel mediaPickerViewModel) {
		super(context, owner);
		mBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
				R.layout.ui_media_picker_directories,
				this, false);
		// The binding is inflated without attaching to this parent, so the root is added by hand
		// with addView below.
		mView = mBinding.getRoot();
		mContext = context;
		addView(mView);
		// mContext and mViewModel must be assigned before initRecyclerView, because the adapter
		// constructor and setData read them.
		mViewModel = mediaPickerViewModel;
		initRecyclerView();
	}

	public void setCurrentDirectory(String currentDirectory) {
		mCurrentDirectory = currentDirectory;
		mAdapter.setCurrentDirectory(currentDirectory);
	}

	private void initRecyclerView() {
		mAdapter = new MediaPickerDirectoriesAdapter(mContext, mViewModel);
		mAdapter.setRecycleView(mBinding.rv, false);
		mAdapter.setData(mViewModel.getMediaDirectoryDataList());
		// During construction nothing has set mCurrentDirectory yet, so the adapter receives null
		// until setCurrentDirectory is called.
		mAdapter.setCurrentDirectory(mCurrentDirectory);
	}
}
