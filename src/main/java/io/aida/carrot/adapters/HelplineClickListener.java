package io.aida.carrot.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import io.aida.carrot.activities.HelplineDetailActivity;
import io.aida.carrot.faq.Contact;

/**
 * Opens the details of the tapped helpline.
 */
class HelplineClickListener implements View.OnClickListener {
    final Context context;
    final Contact helpline;

    HelplineClickListener(Context context, Contact helpline) {
        this.context = context;
        this.helpline = helpline;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(context, HelplineDetailActivity.class);
        // The key must match the one HelplineDetailActivity reads.
        intent.putExtra("helpline", helpline);
        context.startActivity(intent);
    }
}
