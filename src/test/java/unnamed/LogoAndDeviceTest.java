/*
 * Checks which bank logo the main page and BankLogoHelper put into image views, and that
 * DeviceInfo returns the Build fields and the os.version property. Images are delivered later on
 * Picasso's threads, so every image check goes through assertShows. That helper waits for a bitmap
 * and then compares one pixel with the expected drawable's. The DeviceInfo test replaces
 * Build.MODEL with null and clears os.version to check the empty-string defaults.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mbanking.cedge.cedge.activity.HomeActivity;
import com.mbanking.tgmcb.tgmcb.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class LogoAndDeviceTest extends AppTestBase {

    @Test
    public void mainPageShowsTheLogoOfTheUsersBank() {
        HomeActivity home = signIn("ravi", "Ravi@123");
        ImageView logo = home.findViewById(R.id.img_bank_logo);
        assertShows(logo, R.drawable.logo_knsb);
        assertEquals(View.GONE, home.findViewById(R.id.img_bank_logo2).getVisibility());
        assertEquals("Example Savings Society", ((TextView) home.findViewById(R.id.text_bank_name)).getText().toString());
    }

    @Test
    public void logoLayoutsAndTheUnknownCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BankLogoHelper helper = new BankLogoHelper();
        ImageView first = new ImageView(activity);
        ImageView second = new ImageView(activity);
        // A known code, given here in lowercase, hides the first view, shows the second and puts
        // the rccb image in both.
        helper.setBankLogoByCode("rccb", first, activity, second);
        assertEquals(View.GONE, first.getVisibility());
        assertEquals(View.VISIBLE, second.getVisibility());
        assertShows(first, R.drawable.logo_rccb);
        assertShows(second, R.drawable.logo_rccb);
        // An unknown code swaps the visibilities back and puts logo_cedge in the second view.
        helper.setBankLogoByCode("NOSUCHBANK", first, activity, second);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(View.GONE, second.getVisibility());
        assertShows(second, R.drawable.logo_cedge);
    }

    @Test
    public void bharatConnectLogoReplacesTheHomeIcon() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView bank = new ImageView(activity);
        ImageView home = new ImageView(activity);
        ImageView third = new ImageView(activity);
        bank.setOnClickListener(v -> { });
        // The bank view gets the Bharat Connect image and loses the click listener set above. The
        // home view keeps homeicon but is hidden, and the third view is hidden too.
        new BankLogoHelper().showBharatConnectLogoWithThirdView("TGMCB", bank, activity, home, third);
        assertShows(bank, R.drawable.bharat_connect);
        assertShows(home, R.drawable.homeicon);
        assertEquals(View.GONE, home.getVisibility());
        assertEquals(View.GONE, third.getVisibility());
        assertFalse(bank.hasOnClickListeners());
    }

    @Test
    public void deviceInfoReadsBuildAndSystemValuesWithEmptyDefaults() {
        DeviceInfo info = new DeviceInfo();
        assertEquals(Build.MODEL, info.getModel());
        assertEquals(Build.MANUFACTURER, info.getManufacturer());
        assertEquals(Build.FINGERPRINT, info.getFingerprint());
        assertEquals(Build.VERSION.RELEASE, info.getReleaseVersion());
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), info.getSdkVersion());
        assertEquals(System.getProperty("os.version"), info.getOsVersion());
        String osVersion = System.getProperty("os.version");
        // A null Build.MODEL and a missing os.version must both come back as "" rather than null.
        ReflectionHelpers.setStaticField(Build.class, "MODEL", null);
        System.clearProperty("os.version");
        try {
            assertEquals("", info.getModel());
            assertEquals("", info.getOsVersion());
        } finally {
            System.setProperty("os.version", osVersion);
        }
    }

    /** Picasso decodes on its own threads and delivers later; the placeholder art is one colour a file. */
    private static void assertShows(ImageView view, int drawable) {
        // Until Picasso delivers, the view may hold no drawable or one that is not a
        // BitmapDrawable.
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != null);
        Bitmap expected = BitmapFactory.decodeResource(view.getResources(), drawable);
        // Pixel (0,0) alone tells the drawables apart only because each file is a single colour.
        assertEquals(expected.getPixel(0, 0), ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0));
    }
}
