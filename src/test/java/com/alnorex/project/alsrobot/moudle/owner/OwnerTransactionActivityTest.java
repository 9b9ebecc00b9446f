/*
 * Opens the exchange-record list from the user centre. It checks the first two records as rows of
 * a type, an item name and a negative amount of points.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.moudle.owner.orders.OrdersTestBase;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class OwnerTransactionActivityTest extends OrdersTestBase {

    @Test
    public void showsTheExchangeRecords() throws Exception {
        login();
        final OwnerTransactionActivity records = fromUserCentre(R.id.my_exchange_record, OwnerTransactionActivity.class);
        waitForText(records.findViewById(R.id.listview), "机器人入门手册");
        List<String> texts = texts(records.findViewById(R.id.listview));
        // Each record spans four collected texts, so the second record starts at index 4. Index 3
        // belongs to the first record and is not checked.
        assertEquals(Arrays.asList("支付", "Arduino 入门套件", "-500.0积分"), texts.subList(0, 3));
        assertEquals(Arrays.asList("支付", "机器人入门手册", "-20.0积分"), texts.subList(4, 7));
    }
}
