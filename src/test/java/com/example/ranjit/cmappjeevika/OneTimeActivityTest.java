/*
 * Tests one_time_activity for a logged-in CM. Choosing a group fills its formation date and member
 * count. A save writes or updates that group's row in ONE_TIME_ENTRY_FOR_SHG. Reopening the screen
 * restores the saved choices and locks the saved controls. It also checks that a save is refused
 * without a chosen group, including a group whose member record was deleted from the service.
 */
package com.example.ranjit.cmappjeevika;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OneTimeActivityTest extends AppTest {
    /**
     * The last column counts every row in the table, so a value of 1 after the second save shows
     * the row was updated, not added again.
     */
    static final String SAVED = "select ACCOUNT_OPENING,MOU_AGREEMENT,MEETING_DAY,CM_ID,(select count(*) from ONE_TIME_ENTRY_FOR_SHG)"
            + " from ONE_TIME_ENTRY_FOR_SHG where SHG_ID=?";

    @Test
    public void an_entry_is_saved_updated_and_restored_for_the_chosen_shg() throws Exception {
        MainActivity main = logged_in_cm();
        one_time_activity page = (one_time_activity) open(main, MainActivity.MENU_ONE_TIME);
        assertEquals("Kurthaul", page.lbl_village.getText().toString());
        select(page.cmb_shg, "Laxmi");
        assertEquals("2019-04-01", page.lbl_formation_date.getText().toString());
        assertEquals("12", page.lbl_total_members.getText().toString());

        click(page.chk_acc_opening);
        select(page.cmb_meeting_day, "Tuesday");
        click(page.btn_save);
        assertEquals("Record Successfully Saved/Updated.", message());
        // Tuesday is stored as MEETING_DAY 3, and later it restores to spinner position 3.
        assertEquals("true:::false:::3:::9801000001:::1", service_row(SAVED, "SHG1"));
        click(page.chk_mou_agreement);
        click(page.btn_save);
        assertEquals("Record Successfully Saved/Updated.", message());
        assertEquals("true:::true:::3:::9801000001:::1", service_row(SAVED, "SHG1"));

        // Closing puts home_page back in main_container. The reopened screen is a new fragment, so
        // everything it shows must come back from the service.
        click(page.btn_close);
        assertTrue(page(main) instanceof home_page);
        page = (one_time_activity) open(main, MainActivity.MENU_ONE_TIME);
        select(page.cmb_shg, "Laxmi");
        assertTrue(page.chk_acc_opening.isChecked());
        // A saved true box returns checked and disabled, a box left unchecked stays enabled, and
        // the saved meeting day is locked.
        assertFalse(page.chk_acc_opening.isEnabled());
        assertTrue(page.chk_mou_agreement.isChecked() && !page.chk_mou_agreement.isEnabled());
        assertTrue(!page.chk_mp_done.isChecked() && page.chk_mp_done.isEnabled());
        assertEquals(3, page.cmb_meeting_day.getSelectedItemPosition());
        assertFalse(page.cmb_meeting_day.isEnabled());
    }

    @Test
    public void a_save_needs_an_shg_found_in_the_list_and_each_shg_shows_its_own_entry() throws Exception {
        MainActivity main = logged_in_cm();
        one_time_activity page = (one_time_activity) open(main, MainActivity.MENU_ONE_TIME);
        click(page.btn_save);
        assertEquals("Please Select Any SHG.", message());
        select(page.cmb_shg, "Laxmi");
        click(page.chk_acc_opening);
        select(page.cmb_meeting_day, "Tuesday");
        click(page.btn_save);
        // Returning to the prompt item counts as no group: the save is refused and the stored row
        // is unchanged.
        select(page.cmb_shg, "--SELECT");
        click(page.btn_save);
        assertEquals("Please Select Any SHG.", message());
        assertEquals("true:::false:::3:::9801000001:::1", service_row(SAVED, "SHG1"));

        select(page.cmb_shg, "Laxmi");
        // Switching groups reloads each group's own entry: the saved group locks the meeting day,
        // and the unsaved one leaves it open.
        assertFalse(page.cmb_meeting_day.isEnabled());
        select(page.cmb_shg, "Saraswati");
        assertTrue(page.cmb_meeting_day.isEnabled());
        select(page.cmb_shg, "Laxmi");
        // With the second group's total_member_shg row deleted, choosing that group shows clear
        // boxes and its save is refused as if no group were chosen. The first group's row still
        // counts alone.
        service_update("delete from total_member_shg where cbo_id=?", "SHG2");
        select(page.cmb_shg, "Saraswati");
        assertFalse(page.chk_acc_opening.isChecked());
        click(page.btn_save);
        assertEquals("Please Select Any SHG.", message());
        assertEquals("true:::false:::3:::9801000001:::1", service_row(SAVED, "SHG1"));
    }
}
