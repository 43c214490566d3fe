// Stand-in for florent37's camerafragment (com.github.florent37:camerafragment, not served):
// com.github.florent37.camerafragment.CameraFragment, the camera fragment of that library. The app
// only names it as the type of a field it never sets or reads (WorkVideoCameraView.cameraFragment),
// so it is an empty androidx Fragment.
package com.github.florent37.camerafragment;

import androidx.fragment.app.Fragment;

/**
 * Empty here, while the library's CameraFragment shows and drives the camera.
 */
public class CameraFragment extends Fragment {
}
