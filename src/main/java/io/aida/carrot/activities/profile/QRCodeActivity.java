/*
 * Badge screen that looks up the signed-in attendee by the stored identity. It shows the
 * attendee's full name and a QR code bitmap that Attendee.generateQrCode builds at 250 by 250. If
 * no attendee matches, the layout is shown without content.
 */
package io.aida.carrot.activities.profile;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import io.aida.carrot.activities.SubNavigationActivity;
import io.aida.carrot.faq.Attendee;
import io.aida.carrot.services.AttendeeService;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.PrefsHelper;

public class QRCodeActivity extends SubNavigationActivity {
    private AttendeeService profileService;
    private ImageView qrCodeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        profileService= new AttendeeService(this);
        String identity= PrefsHelper.getIdentity(this);
        Attendee attendee= profileService.getAttendee(identity);
        // The layout is set before the views inside it are looked up below.
        setContentView(R.layout.qrcode);
        if(attendee!=null) {
            ((TextView)findViewById(R.id.qr_code_name)).setText(attendee.getFirstName()+' '+attendee.getLastName());
            this.qrCodeView= (ImageView)findViewById(R.id.qrcode);
            // Adjusting the bounds and scaling with FIT_CENTER fit the 250-pixel bitmap to the
            // view while keeping it square.
            this.qrCodeView.setAdjustViewBounds(true);
            this.qrCodeView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            this.qrCodeView.setImageBitmap(attendee.generateQrCode(250,250));
        }
    }

    @Override
    public String getScreenName() {
        return "Badge";
    }
}
