// Stand-in for cn.finalteam.rxgalleryfinal.RxGalleryFinalApi: the system camera via a headless fragment that gets the result.
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.io.File;

import cn.finalteam.rxgalleryfinal.utils.MediaScanner;

public class RxGalleryFinalApi {

    private static final String TAG = "RxGalleryFinalCamera";

    public static void openZKCamera(Activity activity) {
        CameraFragment fragment = new CameraFragment();
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, TAG).commitNowAllowingStateLoss();
        fragment.takePicture();
    }

    public static void openZKCameraForResult(Activity activity, MediaScanner.ScanCallback scanCallback) {
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        ((CameraFragment) fm.findFragmentByTag(TAG)).mScanCallback = scanCallback;
    }

    public static class CameraFragment extends Fragment {

        private String mPath;
        private MediaScanner.ScanCallback mScanCallback;

        void takePicture() {
            File dir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            mPath = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
            // A file:// output Uri is refused on Android 7+ unless the VM policy allows it.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mPath)));
            startActivityForResult(intent, 1);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (resultCode == Activity.RESULT_OK && mScanCallback != null) {
                mScanCallback.onScanCompleted(new String[]{mPath});
            }
        }
    }
}
