/*
 * Shows an update prompt as an activity, started through launch with a download URL and change-log
 * text passed as intent extras. onCreate reads those extras, fills the change-log view and wires
 * two buttons. Accepting stores a time a week ahead and opens the URL with ACTION_VIEW; declining
 * stores a time two days ahead under a different key. Both buttons then close the activity.
 */
package app.framework.customview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.framework.utils.DateUtil;
import app.framework.utils.SpUtils;

import com.sigma.news.R;

public class UpdateDialog extends Activity {
	private static Context appContext;
	private String tags, apkUrl;
	private TextView yesButton, noButton;
	private TextView changelogView;

	public static void launch(Context context, String url, String tags) {
		Intent intent = new Intent(context, UpdateDialog.class);
		intent.putExtra("apk_url", url);
		intent.putExtra("tags", tags);
		// If an instance already exists, this brings it forward instead of stacking another, and
		// the new intent arrives through onNewIntent.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		context.startActivity(intent);
		// Set after startActivity to the context of the most recent launch call; onCreate reads its
		// texts from the dialog itself, so a dialog the system makes again works without it.
		appContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_dialog);

		apkUrl = getIntent().getStringExtra("apk_url");
		tags = getIntent().getStringExtra("tags");

		yesButton = (TextView) findViewById(R.id.updatedialog_yes);
		noButton = (TextView) findViewById(R.id.updatedialog_no);
		changelogView = (TextView) findViewById(R.id.updatedialog_text_changelog);
		changelogView.setGravity(Gravity.RIGHT);

		// The change log is hidden when the extra is absent or contains the substring "null";
		// otherwise it reads the label, a colon, a newline, the tags and a blank line.
		if (tags == null || tags.contains("null")) {

			changelogView.setVisibility(View.GONE);
		} else {

			changelogView.setVisibility(View.VISIBLE);
			changelogView.setText(getString(R.string.update_log)
					+ ": \n" + tags + "\n\n");
		}

		yesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// one week from now
				SpUtils.putLongDefault("is_comment",
						DateUtil.now() + 1000 * 60 * 60 * 24 * 7);

				Intent i = new Intent();
				i.setAction(Intent.ACTION_VIEW);
				// Uri.parse needs a non-null URL, so launch must have been given one.
				i.setData(Uri.parse(apkUrl));
				startActivity(i);
				UpdateDialog.this.finish();
			}
		});

		noButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// two days from now
				SpUtils.putLongDefault("is_updata", DateUtil.now() + 1000 * 60
						* 60 * 2 * 24);
				UpdateDialog.this.finish();
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Later getIntent calls then see the latest launch's extras, but the fields read in
		// onCreate are not read again here.
		setIntent(intent);
	}
}
