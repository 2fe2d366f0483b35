/*
 * Shows the launch screen, chooses between a four-page intro pager and a plain logo, and then
 * hands off to LoginActivity. onCreate compares the installed version code with the stored one. A
 * first run or an upgrade sets isSC and shows the pager, whose last page starts a delayed jump;
 * otherwise a static logo shows and a Timer makes the jump after TIME. Without a network, a
 * blocking dialog finishes the activity from either button. With a network, a background thread
 * first empties the saved-image directory and then schedules that timer.
 */
package com.gartavia.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.gartavia.client.utils.FmptConstant;
import com.gartavia.client.view.ADFragment;
import com.x.utils.AppUtils;
import com.x.utils.NetUtils;
import com.x.utils.SPUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import com.viewpagerindicator.CirclePageIndicator;

@SuppressWarnings("deprecation")
public class LogoActivity extends FragmentActivity {


    @Bind(R.id.logo_pager)
    ViewPager logoPager;
    @Bind(R.id.logo_indicator)
    CirclePageIndicator logoIndicator;
    @Bind(R.id.to_in)
    TextView toIn;
    @Bind(R.id.logo_v)
    RelativeLayout logoV;


    boolean isAppRunning = false;
    private Activity ac = null;
    /**
     * Delay in milliseconds before LoginActivity opens, used by both the page-3 thread and the
     * Timer on the logo path.
     */
    private static int TIME = 3500;
    /**
     * True when the intro pager is shown; it is public static, so it keeps its value for the
     * process, and the background thread started later in onCreate reads it.
     */
    public static boolean isSC = false;
    protected static final String TAG = "LogoActivity";
    /**
     * Set true only on the static-logo path; this class never resets it, so it stays true for the
     * rest of the process.
     */
    public static boolean istu = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo);
        ButterKnife.bind(this);
        ac = this;
        int versionCode = AppUtils.getVersionCode(ac);
        // Stored version as a string; the value read here is copied under the "first" key before
        // any comparison.
        String versionCodex = SPUtils.get(ac, "versionCode");
        SPUtils.put(ac, "first", versionCodex);
        Log.e(TAG, "********000000000" + versionCodex);
        Log.e(TAG, "********333333333" + versionCode);
        Log.d(TAG, "versionCodex ==" + versionCodex);
        // Example: a stored "5" with installed code 6 gives isSC true, so the upgrade shows the
        // pager; a stored "6" with code 6 gives false; no stored value counts as a first run.
        if (versionCodex == null || versionCodex.equals("")) {
            isSC = true;
        } else {
            int versionCodeInt = Integer.valueOf(versionCodex);
            isSC = versionCode > versionCodeInt;
            Log.e(TAG, "********44444444444" + isSC);
        }
        if (isSC) {
            Log.e(TAG, "********5555555555" + isSC);
            // The indicator takes over the pager's page-change listener, so the listener is set on
            // the indicator rather than on the pager.
            logoPager.setAdapter(new ADPagerAdapter(getSupportFragmentManager()));
            logoIndicator.setViewPager(logoPager);
            logoIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Page 3 is the last of the four pages; landing on it waits TIME on a worker
                    // thread before opening LoginActivity.
                    if (position == 3) {
                        // Each visit to page 3 starts a new sleeping thread; one that wakes after
                        // the activity is already finishing does nothing.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(TIME);
                                    if (ac.isFinishing()) {
                                        return;
                                    }
                                    startActivity(new Intent(ac, LoginActivity.class));
                                    ac.finish();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    } else {
                        // Any other page hides the to_in view.
                        toIn.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
        } else {
            // Returning user on the same version: no pager, only the logo background, and the
            // Timer below performs the jump.
            logoV.setBackgroundResource(R.drawable.logo_5);
            istu = true;
        }

        // Either dialog button finishes the activity, so with no connection neither the image
        // cleanup nor the Timer runs.
        if (!NetUtils.isConnected(ac)) {
            final NormalDialog dialog = new NormalDialog(ac);
            dialog.content("请打开网络连接（WiFi或数据网络）,才能正常使用").style(1)
                    .btnText("取消", "去设置").titleTextSize(23).show();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // The first listener pairs with the first button text and the second with the second;
            // the second also opens the network settings before finishing.
            dialog.setOnBtnClickL(new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    dialog.dismiss();
                    ac.finish();
                }
            }, new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    dialog.dismiss();
                    NetUtils.openSetting(ac);
                    ac.finish();
                }
            });
        } else {
            try {
                // Cleanup and scheduling run off the main thread; isSC is assigned before start(),
                // so this thread sees its final value.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            File f = new File(FmptConstant.saveImageDirectory);
                            if (f != null && f.exists() && f.isDirectory()) {
                                // Only plain files directly in the directory are deleted;
                                // subdirectories and their contents are left alone.
                                File[] fs = f.listFiles();
                                if (fs.length > 0) {
                                    for (File _file : fs) {
                                        if (_file.exists() && _file.isFile()) {
                                            _file.delete();
                                        }
                                    }
                                }
                            }
                            // Only the logo path schedules the jump here; the pager path relies on
                            // reaching page 3 or on a to_in click.
                            if (!isSC) {
                                // The Timer runs the task once on its own thread after TIME ms;
                                // the isFinishing check prevents a second start after an earlier
                                // finish.
                                Timer timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (ac.isFinishing()) {
                                                return;
                                            }
                                            startActivity(new Intent(ac, LoginActivity.class));
                                            ac.finish();
                                        } catch (Exception e) {
                                            // If the start fails, the activity still finishes.
                                            Log.e(TAG, e.getLocalizedMessage(), e);
                                            ac.finish();
                                        }
                                    }
                                }, TIME);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, e.getLocalizedMessage(), e);
                        }
                    }
                }).start();
            } catch (Exception e) {
                Log.e(TAG, e.getLocalizedMessage(), e);
            }
        }
    }

    /**
     * Four fixed pages; FragmentPagerAdapter calls getItem only for a position whose fragment the
     * fragment manager does not already hold, and each ADFragment receives its index and this
     * activity.
     */
    public class ADPagerAdapter extends FragmentPagerAdapter {
        public ADPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public Fragment getItem(int position) {
            return new ADFragment(position, ac);
        }

        /**
         * Both overrides only delegate to the base class.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }

    /**
     * Skips the remaining pages and any pending delay; a sleeping page-3 thread then does not open
     * LoginActivity again.
     */
    @OnClick(R.id.to_in)
    public void onClick() {
        startActivity(new Intent(ac, LoginActivity.class));
        ac.finish();
    }
}
