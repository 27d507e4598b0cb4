/*
 * Tests the registration screens. user_regs_selection opens either the CM form or the admin form,
 * and the admin radios set login_info.utype. The CM form fills its chained lists from the service
 * and saves the new user as inactive. Both forms answer each missing or wrong field with a
 * message. cm_form and fill_admin_form fill a form one field at a time with idle() after each, so
 * lists loaded from the service are ready before the next choice is made.
 */
package com.example.ranjit.cmappjeevika;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegistrationTest extends AppTest {
    @Test
    public void choosing_the_kind_of_registration_opens_its_form() {
        user_regs_selection selection = Robolectric.buildActivity(user_regs_selection.class).setup().get();
        click(selection.rdo_cm);
        click(selection.btn_select);
        opened(selection, user_registration.class);
        // The three admin radios are in an order where the utype each sets is its index plus two:
        // 2, 3 and 4.
        View[] admins = {selection.rdo_state, selection.rdo_dist, selection.rdo_block};
        for (int i = 0; i < admins.length; i++) {
            click(admins[i]);
            click(selection.btn_select);
            opened(selection, admin_user_registration.class);
            assertEquals(i + 2, login_info.utype);
        }
        click(selection.btn_login);
        opened(selection, login_page.class);
    }

    @Test
    public void cm_registration_fills_its_lists_from_the_service_and_saves_the_user_inactive() throws Exception {
        user_registration form = cm_form("Sunita Devi");
        // Choosing the CM from the list fills the name and user id fields, so neither is typed.
        assertEquals("Sunita Devi", text(form.getWindow().getDecorView(), R.id.txt_regs_nm));
        assertEquals("9801000001", text(form.getWindow().getDecorView(), R.id.txt_regs_uid));
        click(form.btn_regs);
        opened(form, login_page.class);
        assertEquals("Successfully Registered But Not Active. \n You Can Login Upto 24 Hours.", message());
        // All columns of user_table joined: the new user is stored with Active 0 and utype 1.
        assertEquals("Sunita Devi:::9801000001:::abcd:::0:::1",
                service_row("select * from user_table where user_id=?", "9801000001"));

        user_registration again = cm_form("Sunita Devi");
        // A second form for the same CM is refused, so each user id registers once.
        click(again.btn_regs);
        assertEquals("User Already Exists.", message());
    }

    @Test
    public void cm_registration_names_what_is_missing_or_wrong() {
        user_registration form = Robolectric.buildActivity(user_registration.class).setup().get();
        idle();
        // An empty form stops at the district. With district and block chosen it stops at the
        // cluster, so the checks run in list order.
        click(form.btn_regs);
        assertEquals("Must Select District.", message());
        select(form.cmb_dist, "Patna");
        select(form.cmb_block, "Phulwari");
        click(form.btn_regs);
        assertEquals("Must Select Cluster.", message());

        form = cm_form("Rinki Kumari");
        type(form.getWindow().getDecorView(), R.id.txt_regs_pass2, "abce");
        click(form.btn_regs);
        assertEquals("Password  and confirmed Password does matched.", message());
        // Now both errors hold ("abc" against "abce") and the length message wins, so length is
        // checked before the match.
        type(form.getWindow().getDecorView(), R.id.txt_regs_pass1, "abc");
        click(form.btn_regs);
        assertEquals("Password Must be Greater than three letters", message());
    }

    @Test
    public void admin_registration_checks_each_field() {
        admin_user_registration form = Robolectric.buildActivity(admin_user_registration.class).setup().get();
        // Each row holds name, user id, password, confirmation, registration code and the expected
        // message. Each row differs from a passing form in one field only; for example, the
        // nine-digit user id is refused where the ten-digit one passes.
        String[][] cases = {
                {"", "9801999999", "abcd", "abcd", "<REGISTRATION_CODE>", "Must Input Your Name"},
                {"Asha", "980199999", "abcd", "abcd", "<REGISTRATION_CODE>", "Must Input Valid Mobile No. In User Id"},
                {"Asha", "9801999999", "abc", "abc", "<REGISTRATION_CODE>", "Password Must be Greater than three letters"},
                {"Asha", "9801999999", "abcd", "abce", "<REGISTRATION_CODE>", "Password  and confirmed Password does matched."},
                {"Asha", "9801999999", "abcd", "abcd", "1234", "Invalid Registration Code."}};
        // One form is refilled for every case, and each of the five fields is overwritten each
        // time.
        for (String[] c : cases) {
            fill_admin_form(form, c);
            click(form.btn_regs);
            assertEquals(c[5], message());
        }
    }

    @Test
    public void admin_registration_saves_the_chosen_type_for_login_and_refuses_an_id_that_exists() throws Exception {
        user_regs_selection selection = Robolectric.buildActivity(user_regs_selection.class).setup().get();
        click(selection.rdo_dist);
        click(selection.btn_select);
        admin_user_registration form = opened(selection, admin_user_registration.class);
        fill_admin_form(form, new String[]{"Asha", "9801999999", "abcd", "abcd", "<REGISTRATION_CODE>"});
        click(form.btn_regs);
        opened(form, login_page.class);
        assertEquals("Successfully Registered Admin User. You Can Login.", message());
        // The district radio led to utype 3 in admin_user, and logging in brings that same 3 back
        // into login_info.
        assertEquals("3", service_row("select utype from admin_user where user_id=?", "9801999999"));
        // The selection screen already set login_info.utype to 3, so it is reset here to show that
        // the value comes from the login itself.
        login_info.reset();
        opened(login("9801999999", "abcd"), MainActivity.class);
        assertEquals(3, login_info.utype);

        // A fresh form with the same user id passes every other check but is refused because the
        // id exists.
        form = Robolectric.buildActivity(admin_user_registration.class).setup().get();
        fill_admin_form(form, new String[]{"Asha", "9801999999", "abcd", "abcd", "<REGISTRATION_CODE>"});
        click(form.btn_regs);
        assertEquals("User ID Already Exists.", message());
    }

    /** a CM registration form with district, block, cluster, village and the CM chosen, and a password */
    static user_registration cm_form(String cm) {
        user_registration form = Robolectric.buildActivity(user_registration.class).setup().get();
        // idle() lets the district list load before the first select.
        idle();
        Spinner[] lists = {form.cmb_dist, form.cmb_block, form.cmb_cluster, form.cmb_village, form.cmb_cm};
        String[] choices = {"Patna", "Phulwari", "Phulwari-1", "Kurthaul", cm};
        // Each select runs idle(), so the next list is filled for the chosen parent before it is
        // searched. This is why the district, block, cluster, village, CM order must be kept.
        for (int i = 0; i < lists.length; i++)
            select(lists[i], choices[i]);
        type(form.getWindow().getDecorView(), R.id.txt_regs_pass1, "abcd");
        type(form.getWindow().getDecorView(), R.id.txt_regs_pass2, "abcd");
        return form;
    }

    static void fill_admin_form(Activity form, String[] fields) {
        // The ids follow the order of fields: name, user id, password, confirmation, registration
        // code. A sixth entry, the expected message, is ignored.
        int[] ids = {R.id.txt_admin_user_regs_nm, R.id.txt_admin_user_regs_uid, R.id.txt_admin_user_regs_pass1,
                R.id.txt_admin_user_regs_pass2, R.id.txt_admin_user_regs_super_admin_code};
        for (int i = 0; i < ids.length; i++)
            type(form.getWindow().getDecorView(), ids[i], fields[i]);
    }
}
