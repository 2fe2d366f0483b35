/*
 * Adapts a list of zones to grid cells, each showing the zone's name, and recycles views through a
 * holder kept in the view's tag. The list passed in replaces the empty default and is held by
 * reference, so later changes to it show up after notifyDataSetChanged; a null list makes getCount
 * throw.
 */
package com.gartavia.client.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartavia.client.R;
import com.gartavia.client.jsonbean.openCity;

import java.util.ArrayList;
import java.util.List;

public class HotCityGridAdapter extends BaseAdapter {
    private List<openCity.ZonesBean> list = new ArrayList<>();
    private Context context;

    public HotCityGridAdapter(Context paramContext, List<openCity.ZonesBean> paramList) {
        this.list = paramList;
        this.context = paramContext;
    }

    public final int getCount() {
        return this.list.size();
    }

    public final Object getItem(int paramInt) {
        return this.list.get(paramInt);
    }

    public final long getItemId(int paramInt) {
        return paramInt;
    }

    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        MyHolder myHolder;
        if (paramView == null) {
            myHolder = new MyHolder();
            // Inflating with a null parent means the item layout root's layout params are not
            // applied.
            paramView = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.city_hot_item_layout, null);
            paramView.setTag(myHolder);
            myHolder.textView = (TextView) paramView.findViewById(R.id.city_hot_text);
        } else {
            myHolder = (MyHolder) paramView.getTag();
        }
        myHolder.textView.setText(this.list.get(paramInt).getName());
        return paramView;
    }

    private final class MyHolder {
        TextView textView;
    }
}
