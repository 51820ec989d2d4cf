/*
 * Runs the subscription lifecycle for an Android screen: it connects a billing client, launches
 * the purchase of one of two subscription products, checks and acknowledges the result, and stores
 * the subscription state in PreferenceStore. The constructor connects and reports readiness
 * through the BillingCallback that the context must implement. subscribe(index) picks a product
 * and, rebuilding the client if l() is false, calls initiatePurchase, which queries product
 * details and then starts the buy screen from an Activity. Purchase results arrive through d and
 * go to handlePurchases, which either saves prefs at once or acknowledges first and then queries
 * again. Paths that settle the state write flags such as sub, gotSubStatus and ReloadMap and then
 * call returnToUI so the callback can refresh.
 */
package app.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import oblanex.u0_2;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import e4.u_2;

import f2.b0_2;
import f2.e_2;
import f2.g_2;
import f2.h_2;
import f2.j_2;
import f2.k_2;
import f2.l_2;
import f2.m_2;
import f2.n_2;
import f2.o_2;
import f2.p_2;
import f2.q_2;
import f2.t_2;
import f2.w;
import f2.y_2;

import app.listeners.PreferenceStore;
import app.listeners.AppUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import com.google.common.collect.ImmutableList;

/**
 * Implements l_2 by way of d. The instance is passed to each e_2 it creates, and d routes result
 * codes into handlePurchases or queryPurchases.
 */
public final class BillingManager implements l_2 {
    private static final String TAG = "Atlas/BillingManager";
    /**
     * Must be a BillingCallback, because the constructor casts it. It must also be an Activity
     * when a purchase is launched, since the buy flow casts it and starts an activity from it.
     */
    public final Context context;
    public final PreferenceStore prefs;
    /**
     * Replaced by a new instance in subscribe when l() reports false. Listeners read this field at
     * call time, so they use the newest client.
     */
    public e_2 billingClient;
    /**
     * Index into productIds for the next purchase. subscribe sets it and initiatePurchase reads
     * it, so any value other than 0 or 1 makes productIds.get throw IndexOutOfBoundsException.
     */
    public int productIndex = 0;
    public BillingCallback callback;
    /**
     * Two product ids. saveSubscriptionPrefs treats a purchase of the id at index 1 as a one-month
     * period and any other id as one year.
     */
    public static final ArrayList<String> productIds = new ArrayList<String>() {{
        add("com.thenexttrail.tnt000001s");
        add("com.thenexttrail.tnt000002s");
    }};

    /**
     * Receives the outcome of the acknowledgement request built in handlePurchases, including the
     * fixed results passed in directly when a precondition fails. Only code 0 leads anywhere: it
     * asks the client for current subscriptions again and saves the first one. Other codes are at
     * most logged and leave prefs untouched.
     */
    public f2.b_2 acknowledgeListener = new f2.b_2() {
        @Override
        public final void a(h_2 billingResult) {
            if (AppUtils.debugEnabled)
                Log.d(TAG, "onAcknowledgePurchaseResponse " + billingResult.a);
            if (billingResult.a == 0) {
                n_2.a_2 subsParams =
                        new n_2.a_2();
                // Uses the same "subs" type string that initiatePurchase sets on the product it
                // buys.
                subsParams.a = "subs";
                k_2 purchasesListener =
                        new k_2() {
                            @Override
                            public final void a(h_2 billingResult, List<Purchase> list) {
                                if (billingResult.a == 0) {
                                    if (AppUtils.debugEnabled)
                                        Log.d(TAG, "onAcknowledgePurchaseResponse queryPurchasesAsync Billingresponseok " + billingResult.a + " " + list);
                                    // An empty list leaves prefs unchanged and skips returnToUI,
                                    // so the UI hears nothing about the acknowledgement. With
                                    // several purchases, only the first is saved.
                                    if (list.size() > 0) {
                                        Purchase purchase = list.get(0);
                                        saveSubscriptionPrefs(purchase);
                                        returnToUI();
                                    }
                                }
                            }
                        };
                billingClient.m(subsParams.a(), purchasesListener);
            }
        }
    };

    /**
     * Throws ClassCastException at once if context does not implement BillingCallback. The
     * connection starts here, and the listener below chooses between calling onReady and writing a
     * not-subscribed state.
     */
    public BillingManager(Context context) {
        this.context = context;
        callback = (BillingCallback) context;
        prefs = new PreferenceStore(context);
        billingClient = new e_2(context, this, true);
        f2.f_2 billingClientStateListener = new f2.f_2() {
            @Override
            public final void b(h_2 billingResult) {
                if (AppUtils.debugEnabled)
                    Log.d(TAG, "onBillingSetupFinished");
                // On success the caller is told the client is ready and no prefs are written. Any
                // other code is treated as no subscription, and gotSubStatus is set so the UI
                // knows a status was settled.
                if (billingResult.a == 0) {
                    callback.onReady();
                } else {
                    prefs.putBoolean("sub", false);
                    prefs.putBoolean("ReloadMap", true);
                    prefs.putBoolean("gotSubStatus", true);
                    returnToUI();
                }
            }

            // A disconnect is only logged and nothing reconnects here. subscribe later builds a
            // new client when l() is false.
            @Override
            public final void a() {
                if (AppUtils.debugEnabled)
                    Log.d(TAG, "onBillingServiceDisconnected");
            }
        };
        billingClient.n(billingClientStateListener);
    }

    /**
     * Settles the stored state from the first purchase in the list. It is called from d with
     * update results and from queryPurchases with query results; an empty list means no active
     * subscription.
     */
    public final void handlePurchases(List<Purchase> purchases) {
        if (AppUtils.debugEnabled)
            Log.d(TAG, "in handlePurchases " + purchases);
        if (AppUtils.debugEnabled)
            Log.d(TAG, "purchases =" + purchases.toString());
        // No purchases: sub and autoRenew are cleared. If the stored expiry string sorts
        // lexicographically after the formatted current time, it is cut back to now, so the stored
        // end date is not later than the moment the subscription was found missing.
        if (purchases.size() == 0) {
            prefs.putBoolean("sub", false);
            prefs.putBoolean("autoRenew", false);
            prefs.putBoolean("gotSubStatus", true);
            if (prefs.getString("sub_exp").compareTo(AppUtils.formatDateTime(new Date())) > 0)
                prefs.putString("sub_exp", AppUtils.formatDateTime(new Date()));
            prefs.putBoolean("ReloadMap", true);
            returnToUI();
            return;
        }
        // Only the first purchase and its first product id are read; later purchases in the list
        // are ignored.
        Purchase purchase = purchases.get(0);
        String sku = (String) purchase.a().get(0);
        String purchaseToken = purchase.c.optString("token", purchase.c.optString("purchaseToken"));
        // 1 = purchased, 2 = pending
        int purchaseState = purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2;
        if (purchaseState == 1) {
            boolean isValid = false;
            // isValid stays false when u0_2.P throws IOException, so an I/O failure is handled the
            // same way as a false result.
            try {
                String purchaseData = purchase.a;
                String purchaseSignature = purchase.b;
                isValid = u0_2.P(purchaseData,
                        purchaseSignature);
            } catch (IOException e) {
                // Ignore
            }
            // A rejected purchase shows a toast and returns without writing prefs or calling
            // returnToUI, so the stored subscription state keeps its previous values.
            if (!isValid) {
                Toast.makeText(context, "ERROR : Invalid Purchase", Toast.LENGTH_SHORT).show();
                return;
            }
            // A missing acknowledged key defaults to true, so only purchases explicitly marked
            // false go through acknowledgement; the rest are saved directly.
            if (!purchase.c.optBoolean("acknowledged", true)) {
                String purchaseToken1 = purchase.c.optString("token", purchase.c.optString("purchaseToken"));
                if (purchaseToken1 == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                f2.a_2 acknowledgePurchaseParams =
                        new f2.a_2();
                acknowledgePurchaseParams.a = purchaseToken1;
                f2.a_2 params = acknowledgePurchaseParams;
                e_2 client = billingClient;
                f2.b_2 listener = acknowledgeListener;
                // Each precondition failure hands a fixed y_2 result straight to
                // acknowledgeListener and returns, so the listener runs synchronously on this
                // thread rather than after a request.
                if (!client.l()) {
                    listener.a(y_2.j);
                    return;
                }
                if (TextUtils.isEmpty(params.a)) {
                    u_2.e(
                            "BillingClient",
                            "Please provide a valid purchase token.");
                    listener.a(y_2.g);
                    return;
                }
                // client.u must be true for the acknowledgement to be submitted; otherwise y_2.b
                // is reported.
                if (!client.u) {
                    listener.a(y_2.b);
                    return;
                }
                // The request runs through client.D with a 30000 ms timeout and an o_2 built
                // around the same listener. When D returns null, client.A() is passed to the
                // listener instead.
                if (client.D(new t_2(client, params, listener, 1), 30000L, new o_2(0, listener), client.o()) == null) {
                    listener.a(client.A());
                }
            } else {
                // Already acknowledged: prefs are saved and the UI is notified without any extra
                // request.
                saveSubscriptionPrefs(purchase);
                returnToUI();
            }
        } else if (purchaseState == 2) {
            // Pending purchases only show a toast. Prefs stay unchanged and returnToUI is not
            // called, so gotSubStatus keeps its last value.
            Toast.makeText(context, "Purchase is Pending. Please complete Transaction", Toast.LENGTH_SHORT).show();
        } else if (purchaseState == 0) {
            Toast.makeText(context, "Purchase Status Unknown", Toast.LENGTH_SHORT).show();
            prefs.putBoolean("sub", false);
            prefs.putBoolean("ReloadMap", true);
            prefs.putBoolean("gotSubStatus", true);
            returnToUI();
        }
    }

    /**
     * Works in two phases: a synchronous check that the client supports the request, then an
     * asynchronous product details query whose listener builds the flow parameters and starts the
     * buy screen. Failures after the query are not thrown; they go through u0_2.T and client.u,
     * with a different first number for each step.
     */
    public final void initiatePurchase() {
        if (AppUtils.debugEnabled)
            Log.d(TAG, "initiatePurchase");
        m_2.b_2.a_2 product =
                new m_2.b_2.a_2();
        // subscribe sets productIndex beforehand; with the default 0, the first id is used.
        product.a = productIds.get(productIndex);
        product.b = "subs";
        if (product.a == null) {
            throw new IllegalArgumentException("Product id must be provided.");
        }
        ImmutableList productList = ImmutableList.of(new m_2.b_2(product));
        m_2.a_2 params =
                new m_2.a_2();
        if (productList.isEmpty()) {
            throw new IllegalArgumentException("Product list cannot be empty.");
        }
        // "play_pass_subs" entries are left out of the type set so they can mix with another type.
        // With the single product built here, the set holds only "subs" and the check passes.
        HashSet<String> productTypes = new HashSet<>();
        Iterator productIterator = productList.iterator();
        while (true) {
            Iterator singleIterator = productIterator;
            if (!singleIterator.hasNext()) {
                break;
            }
            m_2.b_2 item = (m_2.b_2) singleIterator.next();
            if (!"play_pass_subs".equals(item.b)) {
                productTypes.add(item.b);
            }
        }
        if (productTypes.size() > 1) {
            throw new IllegalArgumentException("All products should be of the same product type.");
        }
        params.a = e4.x3_2.o(productList);
        m_2 queryProductDetailsParams = new m_2(params);
        e_2 client = billingClient;
        h_2 billingResult;
        // Feature check before querying: a disconnected client yields y_2.j, a client with r set
        // yields y_2.i, and otherwise y_2.l. Only a result with code 0 lets the query go ahead;
        // any other code shows the not-supported toast.
        if (!client.l()) {
            billingResult = y_2.j;
        } else if (client.r) {
            billingResult = y_2.i;
        } else {
            billingResult = y_2.l;
        }
        if ((billingResult).a == 0) {
            j_2 listener =
                    new j_2() {
                        public final void a(h_2 billingResult, ArrayList list) {
                            if (billingResult.a == 0) {
                                if (AppUtils.debugEnabled)
                                    Log.d(TAG, "onProductDetailsResponse");
                                if (list.size() > 0) {
                                    // Reads field a of the first entry in h of the first product
                                    // details. An empty h throws IndexOutOfBoundsException here,
                                    // inside the listener.
                                    String offerToken = ((f2.i_2.c) ((f2.i_2) list.get(0)).h.get(0)).a;
                                    g_2.a_2.a_3 productDetailsParamsBuilder =
                                            new g_2.a_2.a_3();
                                    f2.i_2 productDetails = (f2.i_2) list.get(0);
                                    productDetailsParamsBuilder.a = productDetails;
                                    // The assignment that follows replaces any value read from
                                    // a(), so b always ends up holding offerToken.
                                    if (((f2.i_2) list.get(0)).a() != null) {
                                        productDetailsParamsBuilder.b = ((f2.i_2) list.get(0)).a().a;
                                    }
                                    productDetailsParamsBuilder.b = offerToken;
                                    if (productDetailsParamsBuilder.a == null) {
                                        throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                                    }
                                    if (offerToken == null) {
                                        throw new NullPointerException("offerToken is required for constructing ProductDetailsParams.");
                                    }
                                    g_2.a_2 detailsParams =
                                            new g_2.a_2(productDetailsParamsBuilder);
                                    // Copied into a mutable list holding exactly one entry. The
                                    // empty check and the product-type and package-name loops
                                    // below therefore compare that entry only with itself, and
                                    // they pass.
                                    ImmutableList singleParamsList = ImmutableList.of(detailsParams);
                                    ArrayList<g_2.a_2> productDetailsParamsListCopy = new ArrayList<>(singleParamsList);
                                    boolean hasProducts = !productDetailsParamsListCopy.isEmpty();
                                    if (!hasProducts) {
                                        throw new IllegalArgumentException("Details of the products must be provided.");
                                    }
                                    List<g_2.a_2> paramsList = productDetailsParamsListCopy;
                                    g_2.a_2 productDetailsParams =
                                            productDetailsParamsListCopy.get(0);
                                    String productDetailsType =
                                            productDetailsParams.a.d;
                                    for (int i = 0; i < paramsList.size(); ++i) {
                                        g_2.a_2 detailsParma =
                                                paramsList.get(i);
                                        if (detailsParma == null) {
                                            throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                                        }
                                        String thisProductType =
                                                detailsParma.a.d;
                                        if (i != 0 && !thisProductType.equals(productDetailsType)
                                                && !thisProductType.equals("play_pass_subs")) {
                                            throw new IllegalArgumentException("All products should have same ProductType.");
                                        }
                                    }
                                    String packageName =
                                            productDetailsParams.a.b.optString("packageName");
                                    for (g_2.a_2 params :
                                            productDetailsParamsListCopy) {
                                        if (!productDetailsParams.a.d.equals("play_pass_subs")
                                                && !params.a.d.equals("play_pass_subs")
                                                && !packageName.equals(params.a.b.optString("packageName"))) {
                                            throw new IllegalArgumentException("All products must have the same package name.");
                                        }
                                    }
                                    // flowParams.a is true when the product has a non-empty
                                    // packageName. That flag alone makes isExtraParamsNeeded true
                                    // further down, so such products require client.t.
                                    g_2 flowParams = new g_2();
                                    flowParams.a = hasProducts
                                            && !productDetailsParamsListCopy.get(0).a.b.optString("packageName").isEmpty();
                                    flowParams.b = null;
                                    flowParams.c = null;
                                    // The old purchase token, old id and original external
                                    // transaction id are all null. subSkuIsUpdating and
                                    // originalExternalTransactionIdNonEmpty are therefore both
                                    // false, the both-given check never throws, and
                                    // replacementMode carries nulls and mode 0.
                                    final String oldSkuPurchaseToken = null;
                                    final String oldSkuPurchaseId = null;
                                    String oldSkuPurchaseTokenOrId =
                                            TextUtils.isEmpty(oldSkuPurchaseToken) ? oldSkuPurchaseId : oldSkuPurchaseToken;
                                    boolean subSkuIsUpdating =
                                            !(TextUtils.isEmpty(oldSkuPurchaseTokenOrId) && TextUtils.isEmpty(
                                                    null));
                                    final String originalExternalTransactionId = null;
                                    boolean originalExternalTransactionIdNonEmpty =
                                            !TextUtils.isEmpty(originalExternalTransactionId);
                                    if (subSkuIsUpdating && originalExternalTransactionIdNonEmpty) {
                                        throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                                    }
                                    g_2.b_2 replacementMode =
                                            new g_2.b_2();
                                    replacementMode.a = oldSkuPurchaseToken;
                                    replacementMode.c = 0;
                                    replacementMode.b = oldSkuPurchaseId;
                                    flowParams.d = replacementMode;
                                    // f is an empty list, so skuDetailsList below is empty, oldSku
                                    // is null and the bundle is built in the product details
                                    // branch.
                                    flowParams.f = new ArrayList<>();
                                    flowParams.g = false;
                                    flowParams.e = e4.x3_2.o(
                                            productDetailsParamsListCopy);
                                    g_2 params = flowParams;
                                    final e_2 client = billingClient;
                                    // Throws ClassCastException if context is not an Activity. The
                                    // activity supplies the intent read for PROXY_PACKAGE and
                                    // starts the buy screen.
                                    Activity activity = (Activity) context;
                                    // BillingClient
                                    e_2 client1 = client;

                                    // Disconnected client: y_2.j is reported through u0_2.T and
                                    // client.u, and no activity is started.
                                    if (!client1.l()) {
                                        h_2 disconnectedResult = y_2.j;
                                        u0_2.T(2, 2, disconnectedResult);
                                        client1.u(disconnectedResult);
                                    } else {
                                        ArrayList<SkuDetails> skuDetailsList =
                                                new ArrayList<>();
                                        skuDetailsList.addAll(params.f);
                                        e4.x3_2 productDetailsParamsList1 = params.e;

                                        Iterator iterator = skuDetailsList.iterator();
                                        SkuDetails oldSku = (SkuDetails) (iterator.hasNext() ? iterator.next() : null);
                                        Iterator iterator1 = productDetailsParamsList1.iterator();
                                        // firstDetailsParams is the single product set above; its
                                        // product id and type are sent with the launch request.
                                        g_2.a_2 firstDetailsParams = (g_2.a_2) (iterator1.hasNext() ? iterator1.next() : null);

                                        if (oldSku != null) {
                                            throw null;
                                        }

                                        f2.i_2 productDetails1 = firstDetailsParams.a;
                                        final String productId = productDetails1.c;
                                        final String productType = productDetails1.d;

                                        // Subscriptions require client.r; otherwise y_2.l is
                                        // reported, with 9 as the first argument to u0_2.T.
                                        if (productType.equals("subs") && !client.r) {
                                            u_2.e(
                                                    "BillingClient",
                                                    "Current client doesn't support subscriptions.");
                                            h_2 unsupportedResult = y_2.l;
                                            u0_2.T(9, 2, unsupportedResult);
                                            client.u(unsupportedResult);
                                        } else {
                                            g_2.b_2 updateParamsBuilder = params.d;
                                            // Extra params are needed when any of these is set:
                                            // account id, profile id, replacement id or mode, the
                                            // package-name flag, or the personalized-offer flag.
                                            // In this flow only params.a can be true.
                                            final boolean isExtraParamsNeeded = params.b != null || params.c != null || (updateParamsBuilder.b != null || updateParamsBuilder.c != 0) || params.a || params.g;
                                            if (isExtraParamsNeeded && !client.t) {
                                                u_2.e(
                                                        "BillingClient",
                                                        "Current client doesn't support extra params for buy intent.");
                                                h_2 unsupportedResult = y_2.f;
                                                u0_2.T(18, 2, unsupportedResult);
                                                client.u(unsupportedResult);
                                            } else if (skuDetailsList.size() > 1 && !client.x) {
                                                u_2.e(
                                                        "BillingClient",
                                                        "Current client doesn't support multi-item purchases.");
                                                h_2 unsupportedResult = y_2.m;
                                                u0_2.T(19, 2, unsupportedResult);
                                                client.u(unsupportedResult);
                                            } else {
                                                // A non-empty product details list needs client.y;
                                                // otherwise the code falls through to report y_2.o
                                                // with 20.
                                                if (productDetailsParamsList1.isEmpty() || client.y) {
                                                    Future launchBillingFlowFuture;
                                                    // With client.t, the request carries a Bundle of
                                                    // options and uses p_2. Without it, q_2 sends only
                                                    // the product id and type.
                                                    if (client.t) {
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("playBillingLibraryVersion", client.l);
                                                        // A mode of 0, as replacementMode holds here, leaves
                                                        // prorationMode out of the bundle. Optional string
                                                        // keys are added only when their values are
                                                        // non-empty.
                                                        int prorationMode = params.d.c;
                                                        if (prorationMode != 0) {
                                                            bundle.putInt("prorationMode", prorationMode);
                                                        }
                                                        if (!TextUtils.isEmpty(params.b)) {
                                                            bundle.putString("accountId", params.b);
                                                        }
                                                        if (!TextUtils.isEmpty(params.c)) {
                                                            bundle.putString("obfuscatedProfileId", params.c);
                                                        }
                                                        if (params.g) {
                                                            bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
                                                        }
                                                        if (!TextUtils.isEmpty(null)) {
                                                            bundle.putStringArrayList("skusToReplace",
                                                                    new ArrayList<>(Arrays.asList(new String[]{null})));
                                                        }
                                                        if (!TextUtils.isEmpty(params.d.a)) {
                                                            bundle.putString("oldSkuPurchaseToken", params.d.a);
                                                        }
                                                        if (!TextUtils.isEmpty(null)) {
                                                            bundle.putString("oldSkuPurchaseId", null);
                                                        }
                                                        if (!TextUtils.isEmpty(params.d.b)) {
                                                            bundle.putString("originalExternalTransactionId", params.d.b);
                                                        }
                                                        if (!TextUtils.isEmpty(null)) {
                                                            bundle.putString("paymentsPurchaseParams", null);
                                                        }
                                                        // Each pending-purchase flag depends on a pair of
                                                        // client booleans, u with A and z with B. C alone
                                                        // adds the alternative billing key.
                                                        if (client.u && client.A) {
                                                            bundle.putBoolean("enablePendingPurchases", true);
                                                        }
                                                        if (client.z && client.B) {
                                                            bundle.putBoolean("enablePendingPurchaseForSubscriptions", true);
                                                        }
                                                        if (client.C) {
                                                            bundle.putBoolean("enableAlternativeBilling", true);
                                                        }
                                                        if (!skuDetailsList.isEmpty()) {
                                                            ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                                            new ArrayList<>();
                                                            new ArrayList<>();
                                                            new ArrayList<>();
                                                            new ArrayList<>();
                                                            Iterator skuIterator = skuDetailsList.iterator();
                                                            if (skuIterator.hasNext()) {
                                                                skuIterator.next();
                                                                throw null;
                                                            }
                                                            if (!skuDetailsTokens.isEmpty()) {
                                                                bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                                            }
                                                            if (skuDetailsList.size() > 1) {
                                                                ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
                                                                ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsList.size() - 1);
                                                                if (1 < skuDetailsList.size()) {
                                                                    skuDetailsList.get(1);
                                                                    throw null;
                                                                }
                                                                bundle.putStringArrayList("additionalSkus", additionalSkus);
                                                                bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                                            }
                                                        } else {
                                                            // Product details branch: each entry adds its offer
                                                            // token, a non-empty f as a details token and a
                                                            // non-empty g as a doc id. Entries after the first
                                                            // also go to additionalSkus and additionalSkuTypes.
                                                            // With one product, both extra lists start with
                                                            // capacity 0, stay empty and are left out of the
                                                            // bundle.
                                                            ArrayList<String> additionalSkus = new ArrayList<>(productDetailsParamsList1.size() - 1);
                                                            ArrayList<String> additionalSkuTypes = new ArrayList<>(productDetailsParamsList1.size() - 1);
                                                            ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                                            ArrayList<String> offerIdTokens = new ArrayList<>();
                                                            ArrayList<String> serializedDocIds = new ArrayList<>();
                                                            for (int i = 0; i < productDetailsParamsList1.size(); i++) {
                                                                g_2.a_2 itemParams = (g_2.a_2) productDetailsParamsList1.get(i);
                                                                f2.i_2 itemDetails = itemParams.a;
                                                                if (!itemDetails.f.isEmpty()) {
                                                                    skuDetailsTokens.add(itemDetails.f);
                                                                }
                                                                offerIdTokens.add(itemParams.b);
                                                                if (!TextUtils.isEmpty(itemDetails.g)) {
                                                                    serializedDocIds.add(itemDetails.g);
                                                                }
                                                                if (i > 0) {
                                                                    additionalSkus.add(((g_2.a_2) productDetailsParamsList1.get(i)).a.c);
                                                                    additionalSkuTypes.add(((g_2.a_2) productDetailsParamsList1.get(i)).a.d);
                                                                }
                                                            }
                                                            bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                                            if (!skuDetailsTokens.isEmpty()) {
                                                                bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                                            }
                                                            if (!serializedDocIds.isEmpty()) {
                                                                bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                                                            }
                                                            if (!additionalSkus.isEmpty()) {
                                                                bundle.putStringArrayList("additionalSkus", additionalSkus);
                                                                bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                                            }
                                                        }
                                                        // The offer token list is always present after the
                                                        // product details branch. client.v must therefore be
                                                        // true, or y_2.n is reported with 21 and the launch
                                                        // stops.
                                                        if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.v) {
                                                            h_2 unsupportedResult = y_2.n;
                                                            u0_2.T(21, 2, unsupportedResult);
                                                            client.u(unsupportedResult);
                                                            return;
                                                        }
                                                        if (oldSku != null) {
                                                            throw null;
                                                        }
                                                        boolean hasPackageName;
                                                        // hasPackageName adds skuPackageName to the bundle
                                                        // and also feeds the API version choice below.
                                                        if (!TextUtils.isEmpty(firstDetailsParams.a.b.optString("packageName"))) {
                                                            bundle.putString("skuPackageName", firstDetailsParams.a.b.optString("packageName"));
                                                            hasPackageName = true;
                                                        } else {
                                                            hasPackageName = false;
                                                        }
                                                        if (!TextUtils.isEmpty(null)) {
                                                            bundle.putString("accountName", null);
                                                        }
                                                        // A PROXY_PACKAGE extra on the activity's intent is
                                                        // copied into the bundle along with that package's
                                                        // versionName. When the package manager cannot find
                                                        // the package, "package not found" is stored
                                                        // instead; a null intent is only logged.
                                                        Intent activityIntent = activity.getIntent();
                                                        if (activityIntent == null) {
                                                            u_2.e("BillingClient", "Activity's intent is null.");
                                                        } else if (!TextUtils.isEmpty(activityIntent.getStringExtra("PROXY_PACKAGE"))) {
                                                            String proxyPackage = activityIntent.getStringExtra("PROXY_PACKAGE");
                                                            bundle.putString("proxyPackage", proxyPackage);
                                                            try {
                                                                bundle.putString("proxyPackageVersion",
                                                                        client.o.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                                            } catch (PackageManager.NameNotFoundException e) {
                                                                bundle.putString("proxyPackageVersion", "package not found");
                                                            }
                                                        }
                                                        // The version is chosen in order: 17 when client.y
                                                        // is set and a product list exists, else 15 when
                                                        // client.w is set and a package name exists, else 9
                                                        // when client.u is set, else 6. Example: y true with
                                                        // the one product here gives 17, whatever w and u
                                                        // hold.
                                                        int apiVersion = client.y && !productDetailsParamsList1.isEmpty() ? 17
                                                                : client.w && hasPackageName ? 15 : client.u ? 9 : 6;
                                                        // Both paths submit through client.D with a 5000 ms
                                                        // timeout, null as the third argument and client.m
                                                        // as the last.
                                                        launchBillingFlowFuture = client.D(new p_2(client, apiVersion, productId, productType, params, bundle), 5000L, null, client.m);
                                                    } else {
                                                        launchBillingFlowFuture =
                                                                client.D(new q_2(client, productId, productType), 5000L, null, client.m);
                                                    }
                                                    // The wait below uses the same 5000 ms. The values
                                                    // u_2.a and u_2.c give for the returned Bundle are
                                                    // kept as code and debugMessage. A nonzero code is
                                                    // wrapped in a new h_2 and reported with 3.
                                                    try {
                                                        Bundle result =
                                                                (Bundle) launchBillingFlowFuture.get(5000L, TimeUnit.MILLISECONDS);
                                                        int code = u_2.a(
                                                                "BillingClient", result);
                                                        String debugMessage =
                                                                u_2.c("BillingClient", result);
                                                        if (code != 0) {
                                                            u_2.e(
                                                                    "BillingClient", "Unable to buy item, Error response code: " + code);
                                                            h_2 billingResult1 = new h_2();
                                                            billingResult1.a = code;
                                                            billingResult1.b = debugMessage;
                                                            u0_2.T(3, 2, billingResult1);
                                                            client.u(billingResult1);
                                                            return;
                                                        }
                                                        // Success starts ProxyBillingActivity with the
                                                        // Bundle's BUY_INTENT PendingIntent as an extra. The
                                                        // purchase outcome is not read here.
                                                        Intent intent = new Intent(activity, ProxyBillingActivity.class);
                                                        intent.putExtra(
                                                                "BUY_INTENT", (PendingIntent) result.getParcelable("BUY_INTENT"));
                                                        activity.startActivity(intent);
                                                    } catch (TimeoutException | CancellationException e) {
                                                        u_2.f(
                                                                "BillingClient",
                                                                "Time out while launching billing flow. Try to reconnect", e);
                                                        h_2 billingResult3 = y_2.k;
                                                        u0_2.T(4, 2, billingResult3);
                                                        client.u(billingResult3);
                                                        return;
                                                    } catch (Exception e) {
                                                        u_2.f(
                                                                "BillingClient",
                                                                "Exception while launching billing flow. Try to reconnect", e);
                                                        h_2 billingResult2 = y_2.j;
                                                        u0_2.T(5, 2, billingResult2);
                                                        client.u(billingResult2);
                                                        return;
                                                    }
                                                    h_2 launchResult = y_2.a;
                                                    return;
                                                }
                                                u_2.e(
                                                        "BillingClient",
                                                        "Current client doesn't support purchases with ProductDetails.");
                                                h_2 unsupportedResult = y_2.o;
                                                u0_2.T(20, 2, unsupportedResult);
                                                client.u(unsupportedResult);
                                                return;
                                            }
                                        }


                                    }

                                } else {
                                    // An empty details list, or a non-zero query code in the else
                                    // below, ends with a toast only; no prefs change.
                                    Toast.makeText(context, "Item not Found", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(context, " Error " + billingResult.b, Toast.LENGTH_SHORT).show();
                            }
                        }
                    };
            // The query is sent only when the client is connected and client.y is set. Each
            // failure calls the listener directly with an empty list, so the listener then shows
            // one of its toasts.
            e_2 client1 = billingClient;
            if (!client1.l()) {
                listener.a(y_2.j, new ArrayList());
                return;
            }
            if (!client1.y) {
                u_2.e(
                        "BillingClient",
                        "Querying product details is not supported.");
                listener.a(y_2.o, new ArrayList());
                return;
            }

            // Uses a 30000 ms timeout here. When D returns null, client.A() is sent to the
            // listener with an empty list.
            if (client1.D(new b0_2(client1, queryProductDetailsParams, listener), 30000L, new w(1, listener), client1.o()) == null) {
                listener.a(client1.A(), new ArrayList());
            }
        } else {
            Toast.makeText(context, "Sorry Subscription not Supported. Please Update Play Store", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Code 0 with a list hands that list to handlePurchases. Code 7 ignores the list and reads
     * subscriptions again through queryPurchases, and code 1 shows a cancel toast. Everything
     * else, including code 0 with a null list, shows an error toast with the result's b text.
     */
    @Override
    public final void d(h_2 billingResult, List<Purchase> list) {
        if (AppUtils.debugEnabled) Log.d(TAG, "onPurchasesUpdated");
        if (billingResult.a == 0 && list != null) {
            if (AppUtils.debugEnabled) {
                Log.d(TAG, "onPurchasesUpdated Billingresponseok " + list);
            }
            handlePurchases(list);
        } else if (billingResult.a == 7) {
            queryPurchases();
        } else if (billingResult.a == 1) {
            Toast.makeText(context, "Purchase Canceled", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "ERROR " + billingResult.b, Toast.LENGTH_SHORT).show();
        }
    }

    /** Reads the user's current subscriptions from the billing client and hands them to handlePurchases. */
    public final void queryPurchases() {
        e_2 client = billingClient;
        n_2.a_2 subsParams =
                new n_2.a_2();
        subsParams.a = "subs";
        k_2 purchasesListener =
                new k_2() {
                    @Override
                    public final void a(h_2 billingResult, List<Purchase> list) {
                        // The result code is not checked: whatever list arrives goes to
                        // handlePurchases, where an empty one clears sub.
                        if (AppUtils.debugEnabled)
                            Log.d(TAG, "onPurchasesUpdated queryPurchasesAsync Billingresponseok " + list);
                        handlePurchases(list);
                    }
                };
        client.m(subsParams.a(), purchasesListener);
    }

    /**
     * Paths that finish writing subscription prefs call this, so the BillingCallback can read the
     * stored state again.
     */
    public final void returnToUI() {
        if (AppUtils.debugEnabled) Log.d(TAG, "returnToUI ");
        callback.onUpdated();
    }

    /**
     * Writes the state of an active subscription from the purchase JSON: purchase date, order id
     * as transactionID, autoRenew and a computed expiry. A missing purchaseTime reads as 0 through
     * optLong, so counting starts at the epoch.
     */
    public final void saveSubscriptionPrefs(Purchase purchase) {
        if (AppUtils.debugEnabled) Log.d(TAG, "setUpSharedPref");
        long purchaseTimeMillis = purchase.c.optLong("purchaseTime");
        Calendar purchaseCal = Calendar.getInstance();
        purchaseCal.setTime(new Date(purchaseTimeMillis));
        prefs.putString("purchaseDate", AppUtils.formatDateTime(purchaseCal.getTime()));
        prefs.putString("transactionID", purchase.c.optString("orderId"));
        prefs.putBoolean("autoRenew", purchase.c.optBoolean("autoRenewing"));
        // ReloadMap is raised only when sub was false before, so saving an already active
        // subscription does not set it.
        if (!prefs.getBoolean("sub")) // first activation
            prefs.putBoolean("ReloadMap", true);
        prefs.putBoolean("sub", true);
        prefs.putBoolean("gotSubStatus", true);
        String subscriptionType = (String) purchase.a().get(0);
        String expiryString;
        // The expiry is the first period boundary after now, counted from the purchase time,
        // rather than the purchase time plus one period.
        if (subscriptionType.equals(productIds.get(1))) {   // monthly
            expiryString = calculateExpiry("P1M", purchase.c.optLong("purchaseTime"));
        } else {                                       // yearly
            expiryString = calculateExpiry("P1Y", purchase.c.optLong("purchaseTime"));
        }
        // sub1stdate and originalTransactionID are written only while sub1stdate is "No" or empty.
        // Later purchases therefore keep the first date and order id.
        if (prefs.getString("sub1stdate").equals("No") || prefs.getString("sub1stdate").isEmpty()) {
            Calendar cal1st = Calendar.getInstance();
            cal1st.setTime(new Date(purchase.c.optLong("purchaseTime")));
            Date firstDate = cal1st.getTime();
            String first_date = AppUtils.formatDateTime(firstDate);
            prefs.putString("sub1stdate", first_date);
            prefs.putString("originalTransactionID", purchase.c.optString("orderId"));
        }
        prefs.putString("sub_exp", expiryString);
    }

    /**
     * Steps forward from the given time by whole periods until the result is no longer before now,
     * then formats it. Example: with P1M and a purchase made two and a half months ago, three
     * one-month steps land about half a month ahead. A time already in the future is returned
     * unchanged.
     */
    public final String calculateExpiry(String type, long timeInMilliseconds) {
        Date myDate = new Date(timeInMilliseconds);
        Calendar cal = Calendar.getInstance();
        cal.setTime(myDate);
        boolean past = cal.getTime().before(new Date());
        boolean added = false;
        // new Date() is taken on each check, so the loop compares against the moving current time.
        while ((cal.getTime().before(new Date()) && !added)) {
            switch (type) {
                case "P1W":
                // P1W and P1T add 168 hours per step. P1T sets added after the first pass, so at
                // most one week is added even if the result is still in the past.
                case "P1T": {
                    cal.add(Calendar.HOUR, 168);
                }
                break;
                case "P1M": {
                    // When the stored adminEnvironment is "Dev", P1M steps by 5 minutes and P1Y by
                    // 30 minutes, so the expiry falls only minutes after now.
                    if (Objects.equals(prefs.getString("adminEnvironment"), "Dev")) {
                        cal.add(Calendar.MINUTE, 5);
                    } else {
                        cal.add(Calendar.MONTH, 1);
                    }
                }
                break;
                case "P3M": {
                    cal.add(Calendar.MONTH, 3);
                }
                break;
                case "P6M": {
                    cal.add(Calendar.MONTH, 6);
                }
                break;
                case "P1Y": {
                    if (Objects.equals(prefs.getString("adminEnvironment"), "Dev")) {
                        cal.add(Calendar.MINUTE, 30);
                    } else {
                        cal.add(Calendar.YEAR, 1);
                    }
                }
                break;
                case "P1YT": {
                    // P1YT steps by one year plus 168 hours on each pass.
                    cal.add(Calendar.YEAR, 1);
                    cal.add(Calendar.HOUR, 168);
                }
                break;
            }
            if (type.equals("P1T")) added = true;
        }

        Date expiryDate = cal.getTime();
        return AppUtils.formatDateTime(expiryDate);
    }

    /**
     * Entry point for a purchase. It stores the index for initiatePurchase, then either launches
     * at once or builds a new client and launches from its setup callback.
     */
    public final void subscribe(int productIndex) {
        if (AppUtils.debugEnabled) Log.d(TAG, "subscribe");
        this.productIndex = productIndex;
        if (billingClient.l()) {
            initiatePurchase();
        } else {
            Context context = this.context;
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }

            // The old client is replaced rather than reconnected; later listeners and queries read
            // the new one from billingClient.
            billingClient = new e_2(context, this, true);

            f2.f_2 billingClientStateListener =
                    new f2.f_2() {
                        @Override
                        public final void a() {
                            if (AppUtils.debugEnabled)
                                Log.d(TAG, "onBillingServiceDisconnected");
                            Toast.makeText(context, "Service Disconnected ", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public final void b(h_2 billingResult) {
                            if (AppUtils.debugEnabled)
                                Log.d(TAG, "onBillingSetupFinished");
                            // Setup success here goes straight to initiatePurchase, unlike the
                            // constructor's listener, which only calls onReady. A failure shows a
                            // toast without touching prefs.
                            if (billingResult.a == 0) {
                                initiatePurchase();
                            } else {
                                Toast.makeText(context, "ERROR " + billingResult.b, Toast.LENGTH_SHORT).show();
                            }
                        }
                    };

            billingClient.n(billingClientStateListener);
        }
    }
}
