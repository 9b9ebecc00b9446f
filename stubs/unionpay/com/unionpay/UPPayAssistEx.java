// Stand-in for the UnionPay SDK (com.unionpay.UPPayAssistEx): no payment client is started and no
// payment is made, so every order stays unpaid.
package com.unionpay;

import android.app.Activity;

public class UPPayAssistEx {
    public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId,
                                     String sysProvider, String orderInfo, String mode) {
    }
}
