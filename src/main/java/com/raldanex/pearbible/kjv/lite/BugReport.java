/*
 * Shows a contact form and, on Send, hands its name and message text to an e-mail app the user
 * picks. The send listener reads both fields at click time and builds an ACTION_SEND intent with a
 * fixed support recipient, a subject made from the app name and the entered name, and the message
 * as the body.
 */
package com.raldanex.pearbible.kjv.lite;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class BugReport extends android.support.v7.app.AppCompatActivity{

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_item_contactus));

        getWindow().setBackgroundDrawableResource(R.color.white80_color);
        setContentView(R.layout.activities_bugreport);

        Button send=(Button)findViewById(R.id.send);
        // Focus starts on the Send button rather than on one of the text fields.
        send.requestFocus();
        send.setOnClickListener(sendClickListener);
    }

    private View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView bugText = (TextView) findViewById(R.id.bugText);
            TextView nameText = (TextView) findViewById(R.id.nameText);

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "bugz@support.example" });
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " support ticket from " + nameText.getText().toString());
            sendIntent.putExtra(Intent.EXTRA_TEXT, bugText.getText().toString());
            // The message/rfc822 type narrows the chooser to apps that handle e-mail messages.
            sendIntent.setType("message/rfc822");
            startActivity(Intent.createChooser(sendIntent, getString(R.string.app_message_chooseemail)));
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        boolean l=false;
        // Back closes the form without sending anything; other keys get default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
            l=true;
        }
        else
        {
            l=super.onKeyDown(keyCode, event);
        }
        return l;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean l=false;
        switch (item.getItemId()) {
            // The up arrow closes the form the same way Back does.
            case android.R.id.home:
                finish();
                l=true;
                break;
            default:
                l=super.onOptionsItemSelected(item);
                break;
        }
        return l;
    }
}
