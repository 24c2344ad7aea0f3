/*
 * Shows bottom popups through UtilDialog, each built from one default PopupParam. The options are
 * a radio list with a title and cancel button, a plain string list, or a view or window supplied
 * by the caller. The list variants pass the chosen position to an OnClickPosition callback and
 * dismiss the popup themselves. They also return the window, so callers can close it in other
 * cases.
 */
package com.ixtetec.ixtetec.utils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnevex.me.interfac.OnClickPosition;
import com.alnevex.me.interfac.OnListClickListener;
import com.alnevex.me.model.ListDialogModel;
import com.alnevex.me.model.PopupParam;
import com.alnevex.me.util.UnitRadioView;
import com.alnevex.me.util.UtilDialog;
import com.alnevex.me.util.UtilString;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.databinding.DialogListBinding;
import com.ixtetec.ixtetec.view.recyclerview.adapter.DialogRadioAdapter;
import com.ixtetec.ixtetec.view.recyclerview.adapter.StringAdapter;

import java.util.Arrays;
import java.util.List;

public class DialogUtil {

    public static PopupWindow showRadioPopupBottom(Activity context, String title, List<ListDialogModel> list, int position, final OnClickPosition onClickPosition){
        DialogListBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_list, null, false);

        DialogRadioAdapter adapter = new DialogRadioAdapter();
        adapter.setList(list);
        // Marks position as the current choice before the list is shown.
        adapter.select(position);
        binding.rv.setLayoutManager(new LinearLayoutManager(context));
        binding.rv.setAdapter(adapter);

        PopupParam popupParam = getDeFaultPopupParam(context, true);
        // An empty title hides the header view instead of showing a blank line.
        if(UtilString.isNotEmpty(title))
            binding.tvTitleTop.setText(title);
        else
            binding.tvTitleTop.setVisibility(View.GONE);

        // popupWindow is final so the cancel and select listeners below can dismiss it.
        final PopupWindow popupWindow = UtilDialog.showPopupWindow(context, binding.getRoot(), popupParam);
        binding.btnCancelBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        adapter.setOnSelectListener(new UnitRadioView.OnSelectListener() {
            @Override
            public boolean onSelect(View preView, int prePosition, View selectView, int selectPosition) {
                // Reselecting the current item only closes the popup; the callback fires only when
                // the selection changes.
                if(prePosition != selectPosition)
                    onClickPosition.onClick(selectPosition);

                popupWindow.dismiss();
                return false;
            }
        });
        return popupWindow;
    }

    public static PopupWindow showRadioPopupBottom(Activity context, String items[], final OnClickPosition onClickPosition){
        StringAdapter adapter = new StringAdapter();
        // Arrays.asList gives a fixed-size list backed by items.
        adapter.setData(Arrays.asList(items));
        RecyclerView recyclerView = new RecyclerView(context);
        adapter.setRecycleView(recyclerView);

        PopupParam popupParam = getDeFaultPopupParam(context, true);
        final PopupWindow popupWindow = UtilDialog.showPopupWindow(context, recyclerView, popupParam);
        adapter.setOnListClickListener(new OnListClickListener<String>() {
            @Override
            public void onListClick(int what, String model, View v, int position) {
                // A null callback is allowed here, and the popup still closes on any tap.
                if(onClickPosition != null)
                    onClickPosition.onClick(position);
                popupWindow.dismiss();
            }
        });
        return popupWindow;
    }

    public static PopupWindow showPopupBottom(Activity context, View view, boolean isAnimal){
        PopupParam popupParam = getDeFaultPopupParam(context, isAnimal);
        return UtilDialog.showPopupWindow(context, view, popupParam);
    }

    /**
     * Shows an existing PopupWindow with the default parameters instead of creating a new one.
     */
    public static void showPopupBottom(Activity context, PopupWindow popupWindow, boolean isAnimal){
        PopupParam popupParam = getDeFaultPopupParam(context, isAnimal);
        UtilDialog.showPopupWindow(context, popupWindow, popupParam);
    }

    /**
     * Sets the default look: a width scale of 0.95, a top offset of 15 and the rect4_white
     * background. When isAnimal is false, the animation style id is cleared to 0.
     */
    private static PopupParam getDeFaultPopupParam(Context context, boolean isAnimal){
        PopupParam popupParam = new PopupParam();
        popupParam.widthScale = 0.95f;
        popupParam.topOffset = 15;
        if(!isAnimal)
            popupParam.animalStyleId = 0;
        popupParam.backgroundDrawable = context.getResources().getDrawable(R.drawable.rect4_white, null);
        return popupParam;
    }
}
