/*
 * Shows one helpline contact passed in the launching intent and wires a call button for it.
 */
package io.aida.carrot.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import io.aida.carrot.faq.Contact;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.FontLoader;

public class HelplineDetailActivity extends SubNavigationActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helpline_details);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The caller must put a Contact under the "helpline" key, since the cast requires that
        // type.
        Contact helpline = (Contact) extras.getSerializable("helpline");

        // The views are looked up once and filled from the contact. The name uses the regular
        // font, and the phone and title use the light one.
        TextView name = (TextView) findViewById(R.id.helper_name);
        TextView phone = (TextView) findViewById(R.id.helper_mobile_phone);
        TextView title = (TextView) findViewById(R.id.helper_title);

        name.setText(helpline.getName());
        name.setTypeface(FontLoader.robotoRegular(this));

        phone.setText(helpline.getPhone());
        phone.setTypeface(FontLoader.robotoLight(this));

        title.setText(helpline.getTitle());
        title.setTypeface(FontLoader.robotoLight(this));

        View call = findViewById(R.id.call);
        // The listener receives the same Contact that filled the views above.
        call.setOnClickListener(new HelplineCallClickListener(this, helpline));
    }

    @Override
    public String getScreenName() {
        return "Helpline";
    }
}
