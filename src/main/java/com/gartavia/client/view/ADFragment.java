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
 * Holds one slide image chosen by position from ICONS; the no-arg constructor leaves position 0
 * and ac null.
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
    }
    protected final int[] ICONS = {R.drawable.pic_1, R.drawable.pic_2, R.drawable.pic_3, R.drawable.pic_4};
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView im = null;
        try{
            // If ac is null or position is outside 0..3 the exception is logged and onCreateView
            // returns null.
            im = new ImageView(ac);
            im.setBackgroundResource(ICONS[position]);
        }catch (Exception ex){
            L.e(TAG,ex.getLocalizedMessage(),ex);
        }

        return im;
    }
}
