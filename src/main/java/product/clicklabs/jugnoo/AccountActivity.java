package product.clicklabs.jugnoo;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** The signed-in user's account. */
public class AccountActivity extends AppCompatActivity {

    /** Set when the profile changed; the home screens refresh their menu and clear it. */
    public static boolean profileUpdated = false, updateMenuBar = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_screen);
        ((TextView) findViewById(R.id.tvScreenTitle)).setText(R.string.account);
        findViewById(R.id.ibScreenBack).setOnClickListener(v -> finish());
        if (Data.userData != null) {
            ((TextView) findViewById(R.id.tvScreenText)).setText(Data.userData.firstName + " " + Data.userData.lastName + "\n"
                    + Data.userData.phone + "\n" + Data.userData.email);
        }
    }
}
