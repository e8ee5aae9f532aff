/*
 * Checks which messages GVIAP sends to the Unity object GVIAPListener, reading them back from the
 * Android log that the UnityPlayer stub writes to. Each test starts with a connected GVIAP. It
 * then feeds in billing results through either the purchase listener GVIAP registered or a
 * swapped-in billing client, and compares the exact, ordered message list.
 */
package farhan.gv.com.iap;

import static com.android.billingclient.api.BillingClient.BillingResponse.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GVIAPTest {
    private final GVIAP iap = new GVIAP();

    /**
     * JUnit makes a new test instance for each test, so each one starts with a fresh GVIAP.
     */
    @Before
    public void connect() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        iap.setContextAndActivity(activity, activity);
        iap.initializeIAPSdk();
    }

    /**
     * getDeclaredField sees only fields declared on owner itself, so owner must be the exact
     * declaring class.
     */
    private static Field field(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static List<String> sentToUnity() {
        return ShadowLog.getLogsForTag("GVIAPListener").stream().map(item -> item.msg).toList();
    }

    @Test
    public void purchaseResultsReachUnity() throws Exception {
        iap.purchaseProduct("coins");
        Object client = field(GVIAP.class, "mBillingClient").get(iap);
        // Reads back the listener GVIAP gave to setListener, so the test can call it as the store
        // would.
        PurchasesUpdatedListener store = (PurchasesUpdatedListener) field(BillingClient.class, "listener").get(client);
        store.onPurchasesUpdated(OK, asList(new Purchase("coins"), new Purchase("gems")));
        store.onPurchasesUpdated(OK, null);
        store.onPurchasesUpdated(BILLING_UNAVAILABLE, null);
        store.onPurchasesUpdated(ITEM_ALREADY_OWNED, null);
        // The first message comes from the stub's launchBillingFlow, which always reports a
        // cancel; assertEquals also fails on any extra or missing message.
        assertEquals(asList("purchaseFailed: User cancel purchase", "purchaseSuccessfull: coins", "purchaseSuccessfull: gems",
                "purchaseFailed: purchase fail due to some errors", "purchaseFailed: billing is not available"), sentToUnity());
    }

    @Test
    public void restoreSendsOwnedIds() throws Exception {
        iap.restorePurchase();
        // The first restore saw the stub client's empty list; swapping in this subclass makes the
        // second restore see two owned purchases.
        field(GVIAP.class, "mBillingClient").set(iap, new BillingClient() {
            @Override
            public Purchase.PurchasesResult queryPurchases(String skuType) {
                return new Purchase.PurchasesResult(asList(new Purchase("coins"), new Purchase("gems")));
            }
        });
        iap.restorePurchase();
        assertEquals(asList("purchaseRestored: {\"status\":1,\"count\":0,\"productIds\":[]}",
                "purchaseRestored: {\"status\":1,\"count\":2,\"productIds\":[\"coins\",\"gems\"]}"), sentToUnity());
    }
}
