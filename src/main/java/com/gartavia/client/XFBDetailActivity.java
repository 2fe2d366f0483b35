/*
 * Shows one suggestion handed over by the list screen as an intent extra: its text, creation time,
 * reply, reply time and selected category labels. onCreate binds the views before reading the
 * extra, because initV writes into those views. A missing extra leaves the layout as inflated.
 */
package com.gartavia.client;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartavia.client.jsonbean.Suggestion;
import com.x.utils.L;

public class XFBDetailActivity extends BaseActivity {

	private static final String TAG = "XFBDetailActivity";

	@Bind(R.id.title_back)
	ImageView titleBack;
	@Bind(R.id.title_v)
	RelativeLayout titleV;
	@Bind(R.id.proposal)
	TextView proposal;
	@Bind(R.id.fk_c_checkBox)
	TextView fkCCheckBox;
	@Bind(R.id.line_1)
	TextView line1;
	@Bind(R.id.createAt)
	TextView createAt;
	@Bind(R.id.answer)
	TextView answer;
	@Bind(R.id.answerAt)
	TextView answerAt;
	@Bind(R.id.scroll_v)
	ScrollView scrollV;

	Suggestion suggestion = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xfbdetail);
		ButterKnife.bind(this);

		// A missing key yields null, which initV treats as nothing to show. An extra of another
		// type fails this cast, and onCreate does not catch that.
		suggestion = (Suggestion) getIntent().getSerializableExtra("suggestion");
		initV();
	}

	@OnClick(R.id.title_back)
	public void onClick() {
		ac.finish();
	}

	private void initV() {
		try {
			if (suggestion != null) {
				// A null field is shown as an empty string.
				proposal.setText(suggestion.getProposal() == null ? "" : suggestion.getProposal());
				createAt.setText(suggestion.getCreateAt() == null ? "" : suggestion.getCreateAt());

				// The reply is passed as the format argument of s_kfhh. The resource supplies the
				// surrounding wording even when the reply is empty.
				answer.setText(getResources().getString(R.string.s_kfhh,
						suggestion.getAnswer() == null ? "" : suggestion.getAnswer()));
				answerAt.setText(suggestion.getAnswerAt() == null ? "" : suggestion.getAnswerAt());

				// Labels are built as in the list rows, one per flag equal to "1".
				String checkBoxC = "";
				if (suggestion.getDamage() != null && suggestion.getDamage().equals("1")) {
					checkBoxC += "#物品被损坏#";
				}
				if (suggestion.getOvertime() != null && suggestion.getOvertime().equals("1")) {
					checkBoxC += "#送达超时、过长#";
				}
				if (suggestion.getBadly() != null && suggestion.getBadly().equals("1")) {
					checkBoxC += "#跑客态度恶劣#";
				}
				if (suggestion.getOther() != null && suggestion.getOther().equals("1")) {
					checkBoxC += "#其他#";
				}
				fkCCheckBox.setText(checkBoxC);
			}
		} catch (Exception e) {
			L.e(TAG, e.getLocalizedMessage(), e);
		}
	}
}
