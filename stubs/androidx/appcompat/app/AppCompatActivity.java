// Stand-in for androidx AppCompatActivity (androidx.appcompat is served by no registry reached here): EasyPermissions
// 3.0.0 tests its host with `instanceof AppCompatActivity`, so the class must load. The app's activities use the
// support library's AppCompatActivity, never this one.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
