package com.elsania.common.base;

import androidx.fragment.app.Fragment;

/**
 * The type of the fragments the tab adapters hold.
 */
public abstract class BaseFragment extends Fragment {
}
