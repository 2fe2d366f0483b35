/*
 * Shows one notice passed in the launching Intent. It inflates the layout, binds the views, and
 * copies the notice's subject, creation date and content into three text views.
 */
package com.gartavia.client;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartavia.client.jsonbean.NoticeInfo;
import com.x.utils.L;

public class NoticeCenterDetailActivity extends BaseActivity {
	private static final String LOG_TAG = "NoticeCenterDetailActivity";
    @Bind(R.id.title_back)
    ImageView titleBack;
    @Bind(R.id.title_v)
    RelativeLayout titleV;
    @Bind(R.id.notice_d_title)
    TextView noticeDTitle;
    @Bind(R.id.notice_d_date)
    TextView noticeDDate;
    @Bind(R.id.notice_d_content)
    TextView noticeDContent;

	private NoticeInfo noticeInfo = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_center_detail);
        ButterKnife.bind(this);
		// The extra must hold a NoticeInfo serialized under the key noticeInfo. If it is absent,
		// the calls below throw, the exception is logged and the text views stay unset.
		noticeInfo = (NoticeInfo)this.getIntent().getSerializableExtra("noticeInfo");
		try {
			noticeDTitle.setText(noticeInfo.getSubject());
			noticeDDate.setText(noticeInfo.getCreateAt());
			noticeDContent.setText(noticeInfo.getContent());
		} catch (Exception e) {
			L.e(LOG_TAG, e.getLocalizedMessage(), e);
		}
	}

    @OnClick(R.id.title_back)
    public void onClick() {
        // Bound to the back arrow through the binder's debouncing listener.
        ac.finish();
    }

	@Override
	protected void onDestroy() {
        super.onDestroy();
	}
}
