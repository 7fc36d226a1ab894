/*
 * Builds a one-page tutorial pager from the banner image and text stored in Prefs. The Done button
 * closes the screen.
 */
package product.clicklabs.jugnoo.tutorials.newtutorials.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.tutorials.newtutorials.adapters.TutorialDAO;
import product.clicklabs.jugnoo.tutorials.newtutorials.adapters.TutorialPageAdapter;
import product.clicklabs.jugnoo.utils.Prefs;

/** The tutorial shown at first login, from the server's banner text and image. */
public class TutorialActivites extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        ArrayList<TutorialDAO> pages = new ArrayList<>();
        // When nothing is stored, the image is null and the text is empty, and the page is still
        // shown.
        pages.add(new TutorialDAO(Prefs.with(this).getString("customer_tutorial_banner_image", null),
                Prefs.with(this).getString("customer_tutorial_banner_text", "")));
        ((ViewPager) findViewById(R.id.vpTutorial)).setAdapter(new TutorialPageAdapter(pages));
        // Done simply finishes the activity; nothing is saved here to mark the tutorial as seen.
        findViewById(R.id.bTutorialDone).setOnClickListener(v -> finish());
    }
}
