package com.gartavia.client.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gartavia.client.R;
import com.x.utils.L;

/**
 * Holds one slide image chosen by position from ICONS. The position is kept in the arguments too,
 * which the system hands back when it recreates the fragment through the no-arg constructor.
 */
@SuppressLint("ValidFragment")
public class ADFragment extends Fragment {
    private static final String TAG = "ADFragment";
    private Activity ac;
    private int position = 0;
    public ADFragment() {}
    public ADFragment(int pos, Activity ac){
        this.position = pos;
        this.ac = ac;
        Bundle args = new Bundle();
        args.putInt("position", pos);
        setArguments(args);
    }
    protected final int[] ICONS = {R.drawable.pic_1, R.drawable.pic_2, R.drawable.pic_3, R.drawable.pic_4};
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView im = null;
        try{
            // If position is outside 0..3 the exception is logged and onCreateView returns null.
            im = new ImageView(getActivity());
            im.setBackgroundResource(ICONS[getArguments().getInt("position", position)]);
        }catch (Exception ex){
            L.e(TAG,ex.getLocalizedMessage(),ex);
        }

        return im;
    }
}
