package io.aida.carrot.activities.profile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.widget.LinearLayout;
import android.widget.Toast;

import io.aida.carrot.activities.SubNavigationActivity;
import me.dm7.barcodescanner.zxing.ZXingScannerView;
import me.dm7.barcodescanner.zxing.ZXingScannerView.ResultHandler;
import io.aida.carrot.tanishq.R;

/**
 * Scans a contact QR code and opens it in the contact editor.
 */
public class ScannerActivity extends SubNavigationActivity implements ResultHandler {

	/**
	 * Added once in onCreate to the layout's camera container, then started on resume and stopped
	 * on pause.
	 */
	private ZXingScannerView cameraView;

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		setContentView(R.layout.scanner);
		LinearLayout preview = (LinearLayout) findViewById(R.id.camera);
		cameraView = new ZXingScannerView(this);
		preview.addView(cameraView);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The result handler is set before the camera starts on each resume.
		cameraView.setResultHandler(this);
		cameraView.startCamera();
	}

	@Override
	public void onPause() {
		super.onPause();
		cameraView.stopCamera();
	}

	@Override
	public void handleResult(com.google.zxing.Result result) {
		String scanSource = result.getText();
		// split takes a regex, so the pipe must be escaped. Trailing empty fields are kept, so
		// "a|b|c|d|" (a badge without an email) gives five parts.
		String[] barCodeParts = scanSource.split("\\|", -1);
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		vibrator.vibrate(300L);

		// a contact code carries exactly five '|'-separated fields
		if (barCodeParts.length != 5) {
			Toast.makeText(this, "This is not a QR code that carrot can recognize.", Toast.LENGTH_SHORT)
						.show();
			// Restarts the camera so another code can be scanned.
			cameraView.startCamera();
		} else {
			Intent contactDlg = new Intent(this, EditContactActivity.class);
			// The editor receives the whole raw string, not the split parts.
			contactDlg.putExtra("contact_data", scanSource);
			startActivity(contactDlg);
			finish();
		}
	}

	@Override
	public String getScreenName() {
		return "Scan Code";
	}

}
