/*
 * Binds the title text, back button, title bar and letter list of a SelectCityActivity layout to
 * its fields. Back-button clicks go through a debouncing listener to the activity's no-argument
 * onClick(), and unbind clears the same four fields.
 */
package com.gartavia.client;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartavia.client.view.MyLetterListView;

public class SelectCityActivity$$ViewBinder<T extends SelectCityActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted description when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.x_title, "field 'xTitle'");
    target.xTitle = finder.castView(view, R.id.x_title, "field 'xTitle'");
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClick takes no parameter, so the clicked view p0 is not passed on.
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.title_v, "field 'titleV'");
    target.titleV = finder.castView(view, R.id.title_v, "field 'titleV'");
    view = finder.findRequiredView(source, R.id.cityLetterListView, "field 'cityLetterListView'");
    target.cityLetterListView = finder.castView(view, R.id.cityLetterListView, "field 'cityLetterListView'");
  }

  @Override public void unbind(T target) {
    target.xTitle = null;
    target.titleBack = null;
    target.titleV = null;
    target.cityLetterListView = null;
  }
}
