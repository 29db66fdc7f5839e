/*
 * Empty fragment that adds nothing to the default Fragment behavior.
 */
package com.fb.fragment.college;

import androidx.fragment.app.Fragment;

public class StartCourseFragment extends Fragment {
}
