/*
 * Collects a feedback address and message, checks the address, then sends both to the service in
 * the background. Only a non-empty address matching the address pattern reaches submit, which
 * starts the task and shows a progress dialog. When the task ends, postExcute dismisses the
 * dialog, clears the task and closes the screen, whatever the result was.
 */
package org.fenlanix.tjdt.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.fenlanix.tjdt.R;
import org.fenlanix.tjdt.service.DtService;

/**
 * 用来提交反馈信息的界面:
 * 用户填写反馈邮件和反馈的内容，提交内容到远端
 *
 * Activity that checks the entered email and sends the feedback text with the address in a
 * background task, finishing when it completes.
 */
public class Feedback extends Activity {

	private ProgressDialog progressDlg;
	private NetworkTask task;
	private final String TAG = "Feedback";

	private String emailAddr;
	private String emailContent;
	private EditText editEmail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);

		Log.d(TAG, "called");

		Button button = (Button) findViewById(R.id.submit);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), R.string.click_submit, Toast.LENGTH_SHORT).show();
				// Stored in fields so submit and onResume can read them after this click handler
				// returns.
				emailAddr = ((EditText) findViewById(R.id.fbk_email)).getText().toString();
				emailContent = ((EditText) findViewById(R.id.fbk_content)).getText().toString();
				if (isEmailValidate(emailAddr)) {
					submit();
				} else {
					Toast.makeText(getApplicationContext(), R.string.fbk_err_correct, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only a task that was created but not yet started is run here; one already running or
		// finished is left alone.
		if (task != null && task.getStatus() == AsyncTask.Status.PENDING) {
			task.execute(emailContent);
		}
	}

	private boolean isEmailValidate(String email) {
		boolean isValidate = false;
		// The pattern has only lowercase letters; it matches case-insensitively, so capitals pass.
		Matcher matcher = rfc2822.matcher(email);
		if (TextUtils.isEmpty(email)) {
			Toast.makeText(this, R.string.fbk_err_content, Toast.LENGTH_SHORT).show();
		} else if (!matcher.matches()) {
			Toast.makeText(this, R.string.fbk_err_correct, Toast.LENGTH_SHORT).show();
		} else {
			isValidate = true;
		}
		return isValidate;
	}

	public void submit() {
		task = new NetworkTask();
		task.execute(emailContent + "###@@@###" + emailAddr);
		// Indeterminate dialog titled with the submit button text; the user cannot cancel it, so
		// it stays until postExcute dismisses it.
		showProgressDialog(getString(R.string.fbk_btn_submit));
	}

	public void showProgressDialog(String title) {
		progressDlg = ProgressDialog.show(this, title, getString(R.string.submitting), true);
	}

	private final Pattern rfc2822 = Pattern.compile(
	        "^[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?$", Pattern.CASE_INSENSITIVE);

	public void postExcute(Boolean result) {
		progressDlg.dismiss();
		task = null;
		finish();
	}

	public class NetworkTask extends AsyncTask<String, Integer, Boolean> {
		public static final int STATE_LOGIN_RUNNING = 1;
		public static final int STATE_LOGIN_SUCCESS = 2;
		public static final int STATE_LOGIN_FAILED = 3;

		NetworkTask() {
		}

		/**
		 * 后台运行的方法，可以运行非UI线程，可以执行耗时的方法
		 * 参数：doInBackground执行时接收的参数，启动AsyncTask任务时传入的参数值
		 * 返回值：这里的Boolean返回值将会传递给onPostExecute方法
		 */
		@Override
		protected Boolean doInBackground(String... params) {
			publishProgress(STATE_LOGIN_RUNNING);
			// Runs off the UI thread; params[0] is the combined string built by submit.
			boolean isRight = DtService.submitFeedback(params[0]);
			if (isRight) {
				publishProgress(STATE_LOGIN_SUCCESS);
			} else {
				publishProgress(STATE_LOGIN_FAILED);
			}
			return isRight;
		}

		/**
		 * 后台任务执行完毕之后被调用，在UI线程中执行
		 * 在此使其失效
		 * 参数：接收doInBackground方法的返回值
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			postExcute(result);
		}
	}
}
