/*
 * Submits the feedback form three times: with no email, with an address lacking @, and with a
 * valid one. The first two must only show an error toast, while the third opens a progress dialog,
 * finishes the activity and reaches the local service.
 */
package org.fenlanix.tjdt.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;

import org.fenlanix.tjdt.AppRun;
import org.fenlanix.tjdt.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tjdtservice.TjdtServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	@Test
	public void checksTheEmailThenSendsTheFeedback() throws Exception {
		AppRun.startService();
		Feedback feedback = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), Feedback.class));
		EditText email = feedback.findViewById(R.id.fbk_email);
		((EditText) feedback.findViewById(R.id.fbk_content)).setText("换乘查询很准确");

		feedback.findViewById(R.id.submit).performClick();
		// With the email left empty, the error is fbk_err_content.
		assertTrue(ShadowToast.showedToast(feedback.getString(R.string.fbk_err_content)));

		// Reset so that the next checks see only the toasts from the next click.
		ShadowToast.reset();
		email.setText("rider.example.com");
		feedback.findViewById(R.id.submit).performClick();
		assertTrue(ShadowToast.showedToast(feedback.getString(R.string.fbk_err_correct)));
		assertFalse(ShadowToast.showedToast(feedback.getString(R.string.fbk_err_content)));
		// No dialog means no request was started.
		assertNull(ShadowDialog.getLatestDialog());

		email.setText("rider@example.com");
		feedback.findViewById(R.id.submit).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		// The activity finishes once sending completes, so the test polls for that.
		AppRun.waitFor(feedback::isFinishing);
		assertTrue(TjdtServer.feedbacks.contains("rider@example.com: 换乘查询很准确"));
		// The rejected address must never have reached the service.
		assertFalse(TjdtServer.feedbacks.toString().contains("rider.example.com"));
	}
}
