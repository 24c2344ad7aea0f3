/*
 * A ViewModel holding one int position, kept with its owner across configuration changes.
 */
package com.alnevex.me.mvvm;

import androidx.lifecycle.ViewModel;

public class FragmentPositionViewModel extends ViewModel {
    public int position;
}
