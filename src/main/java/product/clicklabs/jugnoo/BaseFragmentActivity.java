/*
 * Adds nothing to AppCompatActivity; subclasses behave exactly like a plain AppCompatActivity.
 */
package product.clicklabs.jugnoo;

import androidx.appcompat.app.AppCompatActivity;

public class BaseFragmentActivity extends AppCompatActivity {
}
