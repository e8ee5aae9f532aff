/*
 * Drives GVIAP through setup, then one purchase per SKU named in the comma-separated skus system
 * property, then a restore, as a game would.
 */
package farhan.gv.com.iap;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Plays the Unity game's part.
@RunWith(RobolectricTestRunner.class)
public class GVIAPExample {
    @Test
    public void run() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        GVIAP iap = new GVIAP();
        iap.setContextAndActivity(activity, activity);
        iap.initializeIAPSdk();
        // An unset property still gives one empty SKU, because splitting "" yields [""].
        for (String sku : System.getProperty("skus", "").split(",")) {
            iap.purchaseProduct(sku);
        }
        iap.restorePurchase();
    }
}
