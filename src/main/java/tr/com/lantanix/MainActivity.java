/*
 * Decides at start whether the user is signed in, by the stored loginstatus. A signed-in user is
 * sent on to list_audit at once; anyone else gets the form, whose button saves both IDs and then
 * forwards. openlist finishes this activity on both paths, so going back from the list does not
 * return to the form.
 */
package tr.com.lantanix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Sign-in screen that Splash opens. It is the only writer of the "login" preferences: uid, lbid
 * and loginstatus "logged". A user already signed in goes straight on to list_audit.
 */
public class MainActivity extends AppCompatActivity {
    EditText userid, lbid;
    Button login;
    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = getSharedPreferences("login", Context.MODE_PRIVATE);
        // The empty default makes a missing or cleared preference count as signed out. The return
        // skips setContentView, so no views are set up on this path.
        if (sp.getString("loginstatus", "").equals("logged")) {
            openlist();
            return;
        }
        setContentView(R.layout.activity_main);
        userid = findViewById(R.id.userid);
        lbid = findViewById(R.id.lbid);
        login = findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uid = userid.getText().toString().trim();
                String lb = lbid.getText().toString().trim();
                // Input is trimmed first, so text of only spaces counts as empty and nothing is
                // stored.
                if (uid.isEmpty() || lb.isEmpty()) {
                    Toast.makeText(MainActivity.this, "Please enter the user ID and the local body ID", Toast.LENGTH_SHORT).show();
                } else {
                    // apply writes to disk later, but the values are already in the in-memory
                    // preferences when list_audit reads uid.
                    sp.edit().putString("uid", uid).putString("lbid", lb).putString("loginstatus", "logged").apply();
                    openlist();
                }
            }
        });
    }

    void openlist() {
        startActivity(new Intent(this, list_audit.class));
        finish();
    }
}
