package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for androidx.appcompat's AppCompatActivity, which is only served as an AAR with
 * resources. The screens use nothing beyond android.app.Activity.
 */
public class AppCompatActivity extends Activity {
}
