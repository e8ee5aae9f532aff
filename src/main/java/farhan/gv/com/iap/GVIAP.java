/*
 * Bridges Google Play in-app billing to a Unity scene by sending every result through
 * UnitySendMessage to the object "GVIAPListener". Callers must call setContextAndActivity, then
 * initializeIAPSdk, which builds the billing client and starts its connection; purchaseProduct and
 * restorePurchase both use that client and throw a NullPointerException if it was never built.
 * Purchase outcomes arrive asynchronously in the listener set up during initialization, while
 * restorePurchase reads owned purchases synchronously and reports them as JSON.
 */
package farhan.gv.com.iap;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class  GVIAP {

    /**
     * Stays null until initializeIAPSdk runs, and both purchaseProduct and restorePurchase
     * dereference it.
     */
    private BillingClient mBillingClient;

    public GVIAP(){

    }

    /**
     * Read only when the billing client is built, so it must be set before initializeIAPSdk.
     */
    private Context currentContext;
    /**
     * The activity that launchBillingFlow shows the purchase screen over.
     */
    private Activity currentActivity;

    public void setContextAndActivity(Context cContext,Activity cActivity){
        currentContext=cContext;
        currentActivity=cActivity;
    }

    public void initializeIAPSdk(){

        mBillingClient = BillingClient.newBuilder(currentContext).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
                // OK with a non-null list sends one purchaseSuccessfull message per purchase, with
                // its SKU as payload, so two purchases yield two messages; OK with a null list
                // falls through to the final else and is reported as a failure.
                if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
                    for (Purchase purchase : purchases) {
                        Log.d("INAPP-CONNECTION","SKU"+purchase.getSku());
                        UnityPlayer.UnitySendMessage("GVIAPListener", "purchaseSuccessfull", purchase.getSku());
                    }
                } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
                    UnityPlayer.UnitySendMessage("GVIAPListener", "purchaseFailed","User cancel purchase");
                } else if(responseCode==BillingClient.BillingResponse.BILLING_UNAVAILABLE){
                    UnityPlayer.UnitySendMessage("GVIAPListener", "purchaseFailed","billing is not available");
                }else if(responseCode==BillingClient.BillingResponse.ERROR){
                    UnityPlayer.UnitySendMessage("GVIAPListener", "purchaseFailed","something went wrong with purchasing");
                }else if(responseCode==BillingClient.BillingResponse.ITEM_ALREADY_OWNED){
                    // Already-owned and not-owned codes are only logged, so Unity receives no
                    // message for them.
                    Log.d("INAPP-CONNECTION","Already purchased Item");
                }else if(responseCode==BillingClient.BillingResponse.ITEM_NOT_OWNED){
                    Log.d("INAPP-CONNECTION","Not Already purchased Item");
                }
                else {
                    UnityPlayer.UnitySendMessage("GVIAPListener", "purchaseFailed","purchase fail due to some errors");
                }
            }
        }).build();


        // Both connection callbacks are empty, so setup results and disconnects are neither
        // reported to Unity nor retried.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@BillingClient.BillingResponse int billingResponseCode) {
            }
            @Override
            public void onBillingServiceDisconnected() {

            }
        });


    }

    public void purchaseProduct(String productId){

            List<String> skuList = new ArrayList<> ();
            skuList.add(productId);
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
            // The details query only logs; the purchase flow is launched right away.
            mBillingClient.querySkuDetailsAsync(params.build(),
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(int responseCode, List skuDetailsList) {


                            if (responseCode == BillingClient.BillingResponse.OK && skuDetailsList != null) {


                                for(int i=0;i<skuDetailsList.size();i++){
                                    Log.d("INAPP-RESPONSE",skuDetailsList.get(i).toString());
                                }

                            }
                        }
                    });
            // The flow needs only the SKU string and type, so it does not wait for the details
            // query above.
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setSku(productId)
                    .setType(BillingClient.SkuType.INAPP)
                    .build();
            // The outcome is not returned here; it arrives later in onPurchasesUpdated, set up in
            // initializeIAPSdk.
            mBillingClient.launchBillingFlow(currentActivity, flowParams);
    }

    public void restorePurchase(){

        Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        List<Purchase> purList=purchasesResult.getPurchasesList();

        // Status is always 1 and count always equals the array length; for owned SKUs "a" and "b"
        // the message is {"status":1,"count":2,"productIds":["a","b"]}.
        JSONObject mainJson=new JSONObject();
        try {
            mainJson.put("status",1);
            mainJson.put("count",purList.size());
            JSONArray jsonArray=new JSONArray();
            for(int i=0;i<purList.size();i++){
                jsonArray.put(purList.get(i).getSku());
            }
            mainJson.put("productIds",jsonArray);
            UnityPlayer.UnitySendMessage("GVIAPListener", "purchaseRestored",mainJson.toString());
        } catch (JSONException e) {
            // On a JSON failure no purchaseRestored message is sent, so Unity gets no reply.
            e.printStackTrace();
        }
    }
}
