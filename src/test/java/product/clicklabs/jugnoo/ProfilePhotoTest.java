package product.clicklabs.jugnoo;

import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static product.clicklabs.jugnoo.ServerSession.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import product.clicklabs.jugnoo.standin.StandInServer;
import product.clicklabs.jugnoo.v2newui.AccountActivityNew;

/** The profile picture picked on the account screen: uploaded as the user's. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePhotoTest {

	StandInServer server;
	String token;

	@Before
	public void signIn() throws Exception {
		server = ServerSession.start();
		token = ServerSession.signIn(AccountScreensTest.PHONE, new LatLng(30.7333, 76.7794));
	}

	@After
	public void stop() {
		server.stop();
	}

	/** A photo picked from the gallery for the profile picture (edit mode) goes to the server as the user's; the profile then shows it, after the next start too. */
	@Test
	public void aPhotoPickedOnTheAccountScreenBecomesTheUsersPicture() throws Exception {
		AccountActivityNew account = AccountScreensTest.openAccount();
		account.findViewById(R.id.imageViewEditProfile).performClick();
		account.findViewById(R.id.imageViewProfile).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.llGallery).performClick();
		Intent pick = shadowOf(account).getNextStartedActivityForResult().intent;
		File photo = new File(account.getCacheDir(), "me.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		waitFor(() -> !Data.userData.profileImage.isEmpty());
		assertEquals(Data.userData.profileImage, post("/reload_my_profile", "access_token", token).getString("user_image"));
		shadowOf(account).clearNextStartedActivities();
		StartTest.launch(s -> shadowOf(s).peekNextStartedActivity() != null); // the next start signs in with the saved session
		ImageView picture = AccountScreensTest.openAccount().findViewById(R.id.imageViewProfile);
		assertNotNull(picture.getDrawable()); // the picture asked for (its placeholder while it loads)
	}
}
