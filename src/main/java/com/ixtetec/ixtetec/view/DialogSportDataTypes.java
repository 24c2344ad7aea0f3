package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ixtetec.ixtetec.databinding.BottomSheetDialogFragmentBaseBinding;
import com.ixtetec.ixtetec.logic.data.SportDataTypeData;
import com.ixtetec.ixtetec.proxy.OnStandardClick;

import java.util.ArrayList;

/**
 * Bottom sheet that lets the user pick the sport data type shown in one slot of the outdoor sport
 * screen. It hosts FragmentSportDataTypes in the sheet container; the pick goes to Callback, and
 * the sheet closes on a pick, on its close button or on a touch outside.
 */
public class DialogSportDataTypes extends DialogFragment {
    private int mStaType;
    private int mEntryDataType;
    private boolean mIsHandringConnected;
    private boolean mIsRunSpiritConnected;
    private ArrayList<Integer> mDisableDataTypes;
    private Callback mCallback;

    public interface Callback {
        void OnResult(SportDataTypeData data);
    }

    /**
     * For the system, which recreates the sheet from its arguments but without its callback; the
     * owner closes such a sheet and opens it again with one.
     */
    public DialogSportDataTypes() {
    }

    public DialogSportDataTypes(int staType, int entryDataType, boolean isHandringConnected, boolean isRunSpiritConnected,
                                ArrayList<Integer> disableDataTypes, Callback callback) {
        // The options go in the arguments, so the sheet the system recreates has them.
        Bundle arguments = new Bundle();
        arguments.putInt("staType", staType);
        arguments.putInt("entryDataType", entryDataType);
        arguments.putBoolean("isHandringConnected", isHandringConnected);
        arguments.putBoolean("isRunSpiritConnected", isRunSpiritConnected);
        arguments.putIntegerArrayList("disableDataTypes", disableDataTypes);
        setArguments(arguments);
        mCallback = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStaType = requireArguments().getInt("staType");
        mEntryDataType = requireArguments().getInt("entryDataType");
        mIsHandringConnected = requireArguments().getBoolean("isHandringConnected");
        mIsRunSpiritConnected = requireArguments().getBoolean("isRunSpiritConnected");
        mDisableDataTypes = requireArguments().getIntegerArrayList("disableDataTypes");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        BottomSheetDialogFragmentBaseBinding binding = BottomSheetDialogFragmentBaseBinding.inflate(inflater, container, false);
        binding.vTouchOutside.setOnClickListener(new OnStandardClick() {
            @Override
            public void click(View v) {
                dismiss();
            }
        });

        FragmentSportDataTypes fragment = FragmentSportDataTypes.getInstance(mStaType, mEntryDataType,
                mIsHandringConnected, mIsRunSpiritConnected, mDisableDataTypes);
        fragment.setCallback(new FragmentSportDataTypes.Callback() {
            @Override
            public void onBack(SportDataTypeData data) {
                if (mCallback != null) {
                    mCallback.OnResult(data);
                }
            }
        });
        fragment.setOnCloseListener(new FragmentSportDataTypes.OnCloseListener() {
            @Override
            public void onClose() {
                dismiss();
            }
        });
        getChildFragmentManager().beginTransaction()
                .replace(binding.flBottomSheetContainer.getId(), fragment)
                .commitAllowingStateLoss();
        return binding.getRoot();
    }
}
