// Stand-in for the UnionPay SDK's payment screen (com.unionpay.uppay.PayActivity): the code only
// passes its class to UPPayAssistEx.startPayByJAR, which starts nothing.
package com.unionpay.uppay;

import android.app.Activity;

public class PayActivity extends Activity {
}
