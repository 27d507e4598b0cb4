/*
 * Tests weekly_activity for a logged-in CM. A week's entry is saved to
 * WEEKLY_ACTIVITY_ENTRY_FOR_SHG, and choosing that week again shows the entry with save disabled,
 * while an unsaved week shows empty fields. Each missing choice or member count is named in turn,
 * and a meeting marked as not held saves zeros.
 */
package com.example.ranjit.cmappjeevika;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WeeklyActivityTest extends AppTest {
    /**
     * Reads one group's saved columns by shg_id; service_row joins them with ":::".
     */
    static final String SAVED = "select meeting_month,meeting_week,meeting_done,tot_member_in_meeting,demand_amount,"
            + "payment_received_amount,minutes_written,bor_updated,cm_id from WEEKLY_ACTIVITY_ENTRY_FOR_SHG where shg_id=?";

    @Test
    public void a_week_is_saved_and_shown_again_with_save_disabled() throws Exception {
        weekly_activity page = (weekly_activity) open(logged_in_cm(), MainActivity.MENU_WEEKLY);
        select(page.cmb_shg, "Saraswati");
        assertEquals("10", page.lbl_tot_members.getText().toString());
        select(page.cmb_month_nm, "March");
        select(page.cmb_week_no, "2nd");
        page.txt_tot_present_member.setText("8");
        page.txt_demand_amt.setText("100");
        page.txt_received_amt.setText("80");
        click(page.chk_minutes_written);
        click(page.btn_save);
        assertEquals("Record Successfully Saved/Updated.", message());
        // The row reads: month 3 for March, week 2, meeting held, 8 present, demand 100, received
        // 80, minutes written, bor_updated false, then the CM's id.
        assertEquals("3:::2:::true:::8:::100:::80:::true:::false:::9801000001", service_row(SAVED, "SHG2"));

        // Choosing an unsaved week clears the fields and enables save. Going back to the saved
        // week refills the fields from the service and disables save.
        select(page.cmb_week_no, "1st");
        assertTrue(page.btn_save.isEnabled());
        assertEquals("", page.txt_tot_present_member.getText().toString());
        select(page.cmb_week_no, "2nd");
        assertEquals("8", page.txt_tot_present_member.getText().toString());
        assertEquals("80", page.txt_received_amt.getText().toString());
        assertTrue(page.chk_minutes_written.isChecked());
        assertFalse(page.btn_save.isEnabled());
    }

    @Test
    public void a_missing_choice_or_member_count_is_named_and_no_meeting_saves_zeros() throws Exception {
        weekly_activity page = (weekly_activity) open(logged_in_cm(), MainActivity.MENU_WEEKLY);
        click(page.btn_save);
        assertEquals("Please Select Any SHG.", message());
        select(page.cmb_shg, "Laxmi");
        click(page.btn_save);
        assertEquals("Please Select Any Month Name.", message());
        select(page.cmb_month_nm, "April");
        click(page.btn_save);
        assertEquals("Please Select Any Week Number.", message());
        select(page.cmb_week_no, "4th");
        click(page.btn_save);
        assertEquals("Please Input Total Number Of Member in Meeting.", message());
        // 16 passes the empty check but is refused as incorrect; elsewhere this group shows 12
        // members.
        page.txt_tot_present_member.setText("16");
        click(page.btn_save);
        assertEquals("Please Input Correct Number Of Member in Meeting.", message());

        // With rdo_no, neither the member count nor the amounts are kept: the row stores
        // meeting_done false and zeros, even though 16 was typed.
        click(page.rdo_no);
        click(page.btn_save);
        assertEquals("Record Successfully Saved/Updated.", message());
        assertEquals("4:::4:::false:::0:::0:::0:::false:::false:::9801000001", service_row(SAVED, "SHG1"));
    }
}
