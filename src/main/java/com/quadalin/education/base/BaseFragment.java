package com.quadalin.education.base;

import android.support.v4.app.Fragment;

/**
 * 父Fragment
 *
 */

public class BaseFragment extends Fragment {
}
