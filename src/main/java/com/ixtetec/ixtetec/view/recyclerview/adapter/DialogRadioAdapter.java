/*
 * Binds ListDialogModel rows for a single-choice dialog list. A UnitRadioView tracks the chosen
 * position and notifies the listener set through setOnSelectListener. An optional text color and a
 * per-row icon are applied during binding.
 */
package com.ixtetec.ixtetec.view.recyclerview.adapter;

import android.view.View;

import com.alnevex.me.adapter.BaseRecycleAdapter;
import com.alnevex.me.adapter.RecycleHolder;
import com.alnevex.me.model.ListDialogModel;
import com.alnevex.me.util.UnitRadioView;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.ItemDialogSelectBinding;

import java.util.List;

public class DialogRadioAdapter extends BaseRecycleAdapter<ListDialogModel>
{
	private UnitRadioView unitRadioView = new UnitRadioView();
	private int textColor;
	@Override protected void setItemView(RecycleHolder holder, ListDialogModel item, int position, int type)
	{
		ItemDialogSelectBinding binding = ItemDialogSelectBinding.bind(holder.itemView);
		// Each bound row is registered with its position so the radio helper can mark and report
		// it.
		unitRadioView.setView(holder.itemView,position);
		// 0 means no override and keeps the layout's own color; once a color is set, every row
		// bound afterwards uses it.
		if(textColor != 0)
			binding.tvContent.setTextColor(textColor);
		// Reads the model from list by position rather than using the item parameter.
		ListDialogModel listDialogModel = list.get(position);
		binding.tvContent.setText(listDialogModel.text);
		// An icon id of 0 hides the icon entirely; GONE frees its space in the row.
		if(listDialogModel.iconResId != 0)
		{
			binding.ivIcon.setVisibility(View.VISIBLE);
			binding.ivIcon.setImageResource(listDialogModel.iconResId);
		}
		else
			binding.ivIcon.setVisibility(View.GONE);
	}

	public void setOnSelectListener(UnitRadioView.OnSelectListener listener)
	{
		unitRadioView.setOnSelectListener(listener);
	}

	public void setTextColor(int color)
	{
		textColor = color;
	}

	@Override
	public void setList(final List<ListDialogModel> list)
	{
		this.list = list;
	}
	/**
	 * 选择一个
	 * */
	public void select(int selected)
	{
		unitRadioView.select(selected);
	}
	/**
	 * 获取选择的选项下表
	 *  @return 选择的位置
	 * */
	public int getSelectPositions()
	{
		return unitRadioView.getSelectPosition();
	}

	@Override protected int getItemLayoutId(int type)
	{
		return R.layout.item_dialog_select;
	}
}
