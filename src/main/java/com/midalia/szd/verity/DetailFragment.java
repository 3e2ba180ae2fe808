/*
 * Shows the description and sample picture for one verification type and lets the user supply a
 * photo of the material, either from the camera or from the album. The type integer comes in
 * through the arguments from newInstance and is read again when the photo comes back. Both sources
 * end in onActivityResult, which passes a file path to showPostFragment; that replaces this
 * fragment with a PostFragment. launchCamera keeps the target file in photoFile so the camera
 * result can be checked afterwards. The activity title is set to one text while the view exists
 * and back to another in onDestroyView.
 */
package com.midalia.szd.verity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.midalia.szd.R;
import com.midalia.szd.album.AlbumListActivity;
import com.midalia.szd.app.BaseFragment;
import com.midalia.szd.common.util.DataStore;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Map;

public class DetailFragment extends BaseFragment {
    /**
     * Same text as the transition name given to picView in setupViews.
     */
    public static final String ANIM_VIEW = "verify image";

    /**
     * Stores verifyType under "type". setupViews and showPostFragment read it back from
     * getArguments(), so instances must come from this factory for the arguments to exist.
     */
    public static DetailFragment newInstance(int verifyType) {
        DetailFragment fragment = new DetailFragment();
        Bundle args = new Bundle();
        args.putInt("type", verifyType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Assigned by ButterKnife.bind in onCreateView and nulled by unbind in onDestroyView, so these
     * are valid only between the two.
     */
    @Bind(R.id.name) TextView nameView;
    @Bind(R.id.pic) ImageView picView;
    @Bind(R.id.desc) TextView descView;
    @Bind(R.id.camera) View cameraView;
    @Bind(R.id.album) View albumView;

    /**
     * File the camera app is told to write to; stays null if the Camera folder could not be
     * created.
     */
    private File photoFile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.verify_detail, container, false);
        ButterKnife.bind(this, root);
        setupViews();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Restores the title of the previous step, replacing the one setupViews set for this step.
        VerifyHome.setTitle(getActivity(), "认证身份");
    }

    private void setupViews() {
        ViewCompat.setTransitionName(picView, "verify image");
        VerifyHome.setTitle(getActivity(), "上传认证材料");
        // Types 1 to 4 each pick matching name, picture and description resources; any other value
        // leaves the layout's own content.
        int type = getArguments().getInt("type");
        switch (type) {
            case 1:
                nameView.setText(R.string.verify_a);
                picView.setImageResource(R.drawable.pic_aut_details_a);
                descView.setText(R.string.verify_a_desc);
                break;
            case 2:
                nameView.setText(R.string.verify_b);
                picView.setImageResource(R.drawable.pic_aut_details_b);
                descView.setText(R.string.verify_b_desc);
                break;
            case 3:
                nameView.setText(R.string.verify_c);
                picView.setImageResource(R.drawable.pic_aut_details_c);
                descView.setText(R.string.verify_c_desc);
                break;
            case 4:
                nameView.setText(R.string.verify_d);
                picView.setImageResource(R.drawable.pic_aut_details_d);
                descView.setText(R.string.verify_d_desc);
                break;
            default:
                break;
        }
        // The fragment itself is the listener; onValidClick below switches on the camera and album
        // ids.
        cameraView.setOnClickListener(this);
        albumView.setOnClickListener(this);
    }

    private void showPostFragment(String photo) {
        Fragment fragment = PostFragment.newInstance(
                getArguments().getInt("type"), photo);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // addToBackStack lets back, including the delete button in PostFragment that calls
        // onBackPressed, return to this fragment.
        ft.replace(R.id.root, fragment).addToBackStack("verify post").commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, as is any request code other than 7301 (camera) and 7302
        // (album), both started from this class.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 7301:
                    // take from camera
                    if (photoFile != null) {
                        if (photoFile.exists()) {
                            showPostFragment(photoFile.getAbsolutePath());
                        }
                    }
                    break;
                case 7302:
                    // take from album
                    Map<String, ?> tempPhotoMap
                            = (Map<String, ?>) DataStore.get("photos_return");
                    LinkedList<String> photoList
                            = new LinkedList<>(tempPhotoMap.keySet());
                    if (!photoList.isEmpty()) {
                        showPostFragment(photoList.get(0));
                    }
                    break;
            }
        }
    }

    private void launchCamera() {
        // Photos go to a Camera folder under the public DCIM directory, named by the current
        // millisecond count plus ".jpg".
        String photoDir
                = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera";
        File dir = new File(photoDir);
        if (!dir.exists()) {
            if (dir.mkdirs()) {
                photoFile = new File(dir, System.currentTimeMillis() + ".jpg");
            }
        } else {
            photoFile = new File(dir, System.currentTimeMillis() + ".jpg");
        }
        // Returns without starting the camera if no file could be named or if createNewFile
        // reports the file already exists; an IOException is only logged, and the camera still
        // starts.
        try {
            if (photoFile == null) {
                return;
            }
            if (!photoFile.createNewFile()) {
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent pickIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        pickIntent.putExtra("orientation", 0);
        // EXTRA_OUTPUT makes the camera app write to photoFile, which is why onActivityResult
        // checks that file instead of reading the returned data.
        pickIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        startActivityForResult(pickIntent, 7301);
    }

    @Override
    public void onValidClick(View view) {
        switch (view.getId()) {
            case R.id.camera:
                launchCamera();
                break;
            case R.id.album:
                Intent intent = new Intent(getActivity(), AlbumListActivity.class);
                // Asks the album screen for at most one picture.
                intent.putExtra("limit", 1);
                startActivityForResult(intent, 7302);
                break;
            default:
                break;
        }
    }
}
