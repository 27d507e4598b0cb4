/*
 * Tests monthly_activity, opened from a logged-in CM's menu. Saving writes a masik_prativedan row,
 * which is read back through SAVED. A save without a group or month is refused with a message. The
 * derived labels recompute as their inputs change, and the report date starts at today and changes
 * through a date picker. The group whose name starts with "Laxmi" is the one stored under shg_id
 * SHG1.
 */
package com.example.ranjit.cmappjeevika;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MonthlyActivityTest extends AppTest {
    /**
     * Filters on field_3 as well as shg_id, so the two saves of the first test are each looked up
     * by the value they stored there.
     */
    static final String SAVED = "select prativedan_month,field_1a,field_2,field_3,field_3a,field_4a,field_5f,field_17a,cm_id"
            + " from masik_prativedan where shg_id=? and field_3=?";

    @Test
    public void the_report_is_saved_with_or_without_book_keeping() throws Exception {
        monthly_activity page = (monthly_activity) open(logged_in_cm(), MainActivity.MENU_MONTHLY);
        select(page.cmb_shg, "Laxmi");
        assertEquals("12", page.lbl_tot_members.getText().toString());
        // 480 appears as soon as the group is chosen, before anything is typed, so it is filled
        // from the service rather than from the inputs.
        assertEquals("480", page.lbl_field_4a.getText().toString());
        select(page.cmb_month_nm, "November");
        page.txt_field_1a.setText("10");
        page.txt_field_1b.setText("8");
        click(page.chk_field_3a);
        click(page.btn_save);
        // A successful save reports its result as the message "1".
        assertEquals("1", message());
        Calendar today = Calendar.getInstance();
        String date = (today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.DATE) + "/" + today.get(Calendar.YEAR);
        // The row reads: month 11 for November, field_1a 10, field_2 80.00 (10 × 8), field_3 and
        // field_3a true, field_4a 480, an empty field_5f, today's date as unpadded month/day/year,
        // then the CM's user id.
        assertEquals("11:::10:::80.00:::true:::true:::480::::::" + date + ":::9801000001", service_row(SAVED, "SHG1", "true"));

        // After rdo_no, the row found with field_3 false also has field_3a false, even though its
        // box was clicked earlier.
        click(page.rdo_no);
        click(page.btn_save);
        assertEquals("1", message());
        assertEquals("11:::10:::80.00:::false:::false:::480::::::" + date + ":::9801000001", service_row(SAVED, "SHG1", "false"));
    }

    @Test
    public void a_report_needs_a_group_and_a_month() throws Exception {
        monthly_activity page = (monthly_activity) open(logged_in_cm(), MainActivity.MENU_MONTHLY);
        click(page.btn_save);
        assertEquals("Please Select Any SHG.", message());
        select(page.cmb_shg, "Laxmi");
        click(page.btn_save);
        assertEquals("Please Select Any Month Name.", message());
        // Neither refused save wrote anything; the table holds no row at all.
        assertNull(service_row("select * from masik_prativedan"));
    }

    @Test
    public void computed_fields_follow_their_inputs() throws Exception {
        monthly_activity page = (monthly_activity) open(logged_in_cm(), MainActivity.MENU_MONTHLY);
        select(page.cmb_shg, "Laxmi");
        page.txt_field_1a.setText("10");
        page.txt_field_1b.setText("4");
        // lbl_field2 is field 1a times 1b with two decimals: 10 × 4 = 40.00.
        assertEquals("40.00", page.lbl_field2.getText().toString());
        page.txt_field_4b.setText("240");
        // 4c is 4b as a share of the 480 in 4a, times 100: 240 / 480 × 100 = 50.00.
        assertEquals("50.00", page.lbl_field_4c.getText().toString());
        page.txt_field_5a.setText("1000");
        page.txt_field_5b.setText("600");
        page.txt_field_5c.setText("400");
        // These figures fit 5d = 5c / 5b × 100 = 66.67, 5e = 5b − 5c = 200 and 5f = 5a − 5c = 600.
        // Lowering 5a to 900 changes only 5f, to 500.
        assertEquals("66.67 200 600", page.lbl_field_5d.getText() + " " + page.lbl_field_5e.getText() + " " + page.lbl_field_5f.getText());
        page.txt_field_5a.setText("900");
        assertEquals("66.67 200 500", page.lbl_field_5d.getText() + " " + page.lbl_field_5e.getText() + " " + page.lbl_field_5f.getText());
        page.txt_field_1a.setText("");
        // An emptied input gives "0.0", not "0.00", so the empty case is formatted differently
        // from a computed value.
        assertEquals("0.0", page.lbl_field2.getText().toString());
    }

    @Test
    public void the_dates_start_today_and_open_pickers() throws Exception {
        monthly_activity page = (monthly_activity) open(logged_in_cm(), MainActivity.MENU_MONTHLY);
        Calendar today = Calendar.getInstance();
        assertEquals((today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.DATE) + "/" + today.get(Calendar.YEAR),
                page.lbl_field18.getText().toString());
        click(page.lbl_field18);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // Calendar months count from zero. The label then shows month-day-year zero-padded and
        // dash-separated, unlike the unpadded slash form it starts with.
        picker.updateDate(2026, Calendar.JANUARY, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("01-05-2026", page.lbl_field18.getText().toString());
    }
}
