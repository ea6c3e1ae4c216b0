// Stand-in for AndroidX's AppCompatActivity, which the reachable registry does not serve: a plain
// android.app.Activity, nothing else.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
