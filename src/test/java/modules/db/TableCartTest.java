/*
 * Tests the local cart table against a database that Robolectric makes afresh for each test. Lines
 * are stored through TableCart's static methods and read back by deal, size id, size set or cart
 * id. The tests also rewrite quantities, sum per-deal totals and delete rows. Before each test the
 * DBHelper singleton is reset and opened, and it is closed after, so TableCart is called only
 * between those two steps.
 */
package modules.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import modules.bean.CartDetails;

@RunWith(RobolectricTestRunner.class)
public class TableCartTest {

    private DBHelper dbHelper;

    @Before
    public void open() {
        // Each test has a new application and database folder, so the shared helper starts over.
        DBHelper.dbHelper = null;
        dbHelper = DBHelper.getInstance(RuntimeEnvironment.getApplication());
        dbHelper.open();
    }

    @After
    public void close() {
        dbHelper.close();
    }

    private static CartDetails line(String dealId, String sizeId, String sizeSet, String merchantId) {
        CartDetails d = new CartDetails();
        d.user_id = "7";
        d.deal_id = dealId;
        d.deal_title = "Kurta " + dealId;
        d.size_id = sizeId;
        d.size_set = sizeSet;
        d.size_set_qty = "4";
        d.quantity = "2";
        d.price = "250";
        d.merchant_id = merchantId;
        return d;
    }

    @Test
    public void addedLinesCanBeReadBack() {
        // Deal 11 gets sizes S1 and S2 under merchant 5, and deal 12 gets S1 under merchant 6.
        TableCart.insert(line("11", "S1", "M-L", "5"));
        TableCart.insert(line("11", "S2", "XL", "5"));
        TableCart.insert(line("12", "S1", "M-L", "6"));

        CartDetails read = TableCart.getDetails("11", "S2");
        assertEquals("Kurta 11", read.deal_title);
        assertEquals("XL", read.size_set);
        assertEquals("250", read.price);
        // There are 3 rows in all and 2 of them belong to deal 11, but countMerchant gives 2
        // because merchants 5 and 6 are counted once each, not per row.
        assertEquals(3, TableCart.getDetailList().size());
        assertEquals(2, TableCart.getDetailList("11").size());
        assertEquals(2, TableCart.countMerchant());
        // The two-argument isExist matches a deal with a size set ("M-L"), while isExistSizeId
        // matches a deal with a size id.
        assertTrue(TableCart.isExist("11", "M-L"));
        assertTrue(TableCart.isExistSizeId("12", "S1"));
        assertFalse(TableCart.isExist("99"));
    }

    @Test
    public void quantitiesAreUpdated() {
        TableCart.insert(line("11", "S1", "M-L", "5"));
        // cart_id is read back after the insert because the builder never sets it.
        int cartId = TableCart.getDetails("11", "S1").cart_id;

        TableCart.update_qty("11", "5", "S1");
        assertEquals("5", TableCart.getDetails(cartId).quantity);
        TableCart.update(cartId, "9");
        assertEquals("9", TableCart.getDetails(cartId).quantity);
        TableCart.update_qty(cartId, "36", "540");
        CartDetails read = TableCart.getDetails(cartId);
        assertEquals("36", read.total_qty);
        assertEquals("540", read.total_gst);
    }

    @Test
    public void dealTotalsKeepTheGstFractions() {
        // Two sizes of one deal carry GST of 12.5 and 7.5, and then line totals of 8/100.5 and
        // 4/30.25.
        CartDetails s = line("11", "S1", "M-L", "5"), m = line("11", "S2", "XL", "5");
        s.gst_amount = "12.5";
        m.gst_amount = "7.5";
        TableCart.insert(s);
        TableCart.insert(m);
        TableCart.update_qty(TableCart.getDetails("11", "S1").cart_id, "8", "100.5");
        TableCart.update_qty(TableCart.getDetails("11", "S2").cart_id, "4", "30.25");

        // The grouped list has one entry for the single deal, holding gst_amount 12.5+7.5=20,
        // total_gst 100.5+30.25=130.75 and total_qty 8+4=12. The fractions show the sums keep
        // their decimals.
        CartDetails deal = TableCart.getDetailListGroupByDealID().get(0);
        // A delta of 0 works because 20 and 130.75 are exact in binary floating point.
        assertEquals(20.0, Double.parseDouble(deal.gst_amount), 0);
        assertEquals(130.75, Double.parseDouble(deal.total_gst), 0);
        assertEquals("12", deal.total_qty);
    }

    @Test
    public void linesAreDeleted() {
        // Deal 11 has two lines, and deals 12 and 13 have one each.
        TableCart.insert(line("11", "S1", "M-L", "5"));
        TableCart.insert(line("11", "S2", "XL", "5"));
        TableCart.insert(line("12", "S3", "M-L", "6"));
        TableCart.insert(line("13", "S4", "M-L", "6"));

        // delete with an int removes one line by cart id, so only S2 of deal 11 is left.
        TableCart.delete(TableCart.getDetails("11", "S1").cart_id);
        assertNull(TableCart.getDetails("11", "S1"));
        // delete with a string takes a size id; S3 is deal 12's only line, so the whole deal
        // disappears.
        TableCart.delete("S3");
        assertFalse(TableCart.isExist("12"));
        // deleteDeal removes deal 11's remaining S2, which leaves only deal 13's line.
        TableCart.deleteDeal("11");
        assertFalse(TableCart.isExist("11"));
        assertEquals(1, TableCart.getDetailList().size());
        // delete with no arguments empties the table.
        TableCart.delete();
        assertTrue(TableCart.getDetailList().isEmpty());
    }
}
