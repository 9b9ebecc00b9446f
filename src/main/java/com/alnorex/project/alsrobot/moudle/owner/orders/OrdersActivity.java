/*
 * Screen titled "my orders" that hands its base class an OrdersFragment built from the intent's
 * "pay_status" extra, which defaults to 0 when absent.
 */
package com.alnorex.project.alsrobot.moudle.owner.orders;

import com.alnorex.project.alsrobot.my.MyFragment_v4;
import com.alnorex.project.alsrobot.my.MyShowFragmentActivity;

public class OrdersActivity extends MyShowFragmentActivity {

    @Override
    protected String getMyTitle() {
        return "我的订单";
    }

    @Override
    protected MyFragment_v4 getFragment() {
        return new OrdersFragment(getIntent().getIntExtra("pay_status", 0));
    }

    @Override
    protected int getLayout() {
        return 0;
    }

}
