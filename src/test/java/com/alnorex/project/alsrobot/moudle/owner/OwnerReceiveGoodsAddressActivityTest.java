/*
 * Drives saver's delivery-address list and its add and edit form. addresses opens the list with a
 * TORECEIVETYPE extra and waits for the seeded default address. With type 0 the list is managed in
 * place; with type 1 a row tap finishes the list with the picked address and its id. The first
 * case walks the form's checks until a save succeeds, takes the area from AreaSelectActivity, then
 * makes the new address default, edits it and deletes it, checking money_addresses after each
 * step.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.ActivityAddReceiveGoodsAddress;
import com.alnorex.project.alsrobot.moudle.owner.binding_manage.AreaSelectActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The address list has no starter in the code: it opens with a plain Intent (TORECEIVETYPE 1 to pick one). */
public class OwnerReceiveGoodsAddressActivityTest extends MoneyTestBase {

    private static OwnerReceiveGoodsAddressActivity addresses(int type) throws Exception {
        login("saver", "money16");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OwnerReceiveGoodsAddressActivity.class).putExtra("TORECEIVETYPE", type);
        OwnerReceiveGoodsAddressActivity list = open(OwnerReceiveGoodsAddressActivity.class, intent);
        // The wait covers the title, the seeded address and both labels, so the list has a default
        // row and at least one row offering 设为默认.
        waitForText(list, "收货地址", "储小蓄", "北京市北京市海淀区中关村大街1号", "默认地址", "设为默认");
        return list;
    }

    /** Clicks the view id in the list's row for the address whose name is name. */
    private static void clickRow(ListView list, String name, int id) {
        // Each row is built afresh with getView(i, null, list) rather than read from the list's
        // children, so rows not laid out are searched too. The click goes to that fresh view.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.receive_name)).getText().toString().equals(name)) {
                row.findViewById(id).performClick();
                idle();
                return;
            }
        }
        // Reached only when no row carries the given name.
        throw new AssertionError("no row " + name);
    }

    private static void save(Activity form, String toast) throws Exception {
        // Saves through the options-menu item and waits for the given toast, whether a refusal or
        // a success.
        menu(form, R.id.add_address_save);
        waitForToast(toast);
    }

    @Test
    public void addsEditsMakesDefaultAndDeletes() throws Exception {
        OwnerReceiveGoodsAddressActivity list = addresses(0);
        menu(list, R.id.receive_address_add);
        ActivityAddReceiveGoodsAddress add = next(list, ActivityAddReceiveGoodsAddress.class);
        waitForText(add, "新增收货地址");
        // Each save is made with one more field filled, fixing the check order: name, phone, phone
        // format, area, then detail address. The phone 12345 is refused and the 11-digit number
        // passes.
        save(add, "请输入收货人");
        type(add, R.id.receive_people_input, "王收货");
        save(add, "请输入联系电话");
        type(add, R.id.receive_phone_input, "12345");
        save(add, "请输入正确的电话号码");
        type(add, R.id.receive_phone_input, "13700000016");
        save(add, "请选择所在地区");
        add.findViewById(R.id.select_receive_address_area_lay).performClick();
        AreaSelectActivity area = next(add, AreaSelectActivity.class);
        pickArea(area, "浙江省", "杭州市", "西湖区");
        // The area comes back to the form as a result and is shown as the three names joined
        // without spaces.
        returnResult(add, area);
        assertEquals("浙江省杭州市西湖区", ((TextView) add.findViewById(R.id.receive_area_input)).getText().toString());
        save(add, "请输入详细地址");
        type(add, R.id.receive_address_input, "文三路3号");
        save(add, "添加成功");
        assertTrue(add.isFinishing());
        // After the add, saver (uid 16) has 3 addresses.
        assertEquals(3, savers("money_addresses", "uid", "16"));

        // back(list) returns to the list, which must then show the new name and the joined area
        // and address.
        back(list);
        ListView rows = (ListView) list.findViewById(R.id.receive_goods_list);
        waitForText(list, "王收货", "浙江省杭州市西湖区文三路3号");
        clickRow(rows, "王收货", R.id.receive_defult_address);
        waitForToast("设置成功");
        // Making the new address default sets its is_default to "1" and the seeded one's to "0",
        // so only one default remains.
        assertEquals("1", record("money_addresses", "name", "王收货").get("is_default").getAsString());
        assertEquals("0", record("money_addresses", "name", "储小蓄").get("is_default").getAsString());

        waitForText(list, "王收货");
        clickRow(rows, "王收货", R.id.receive_address_modifycation);
        ActivityAddReceiveGoodsAddress edit = next(list, ActivityAddReceiveGoodsAddress.class);
        // The edit form opens with the row's name, area and address filled in.
        waitForText(edit, "修改收货地址", "王收货", "浙江省杭州市西湖区", "文三路3号");
        type(edit, R.id.receive_address_input, "文三路5号");
        save(edit, "修改成功");
        assertEquals("文三路5号", record("money_addresses", "name", "王收货").get("address").getAsString());

        back(list);
        waitForText(list, "浙江省杭州市西湖区文三路5号");
        // After the edit the list shows the new street, and the delete button then removes the row
        // from the table.
        clickRow(rows, "王收货", R.id.receive_address_delete);
        waitForToast("删除成功");
        assertEquals(null, record("money_addresses", "name", "王收货"));
    }

    @Test
    public void aPickReturnsTheAddressAndItsId() throws Exception {
        OwnerReceiveGoodsAddressActivity list = addresses(1);
        ListView rows = (ListView) list.findViewById(R.id.receive_goods_list);
        // Row 0 is the seeded address, the one with id 1.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        assertTrue(list.isFinishing());
        Intent picked = shadowOf(list).getResultIntent();
        assertEquals("北京市北京市海淀区中关村大街1号", picked.getStringExtra("RECEIVEADDRESS"));
        // The id comes back as a String extra, not an int.
        assertEquals("1", picked.getStringExtra("RECEIVEADDRESSID"));
    }
}
