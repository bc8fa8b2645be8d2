/*
 * Empty Fragment base class that MineFragment extends.
 */
package com.daldavik.ui.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
