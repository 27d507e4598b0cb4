/*
 * Checks login_page against users written straight into the service's user_table. A wrong password
 * and an inactive account each leave a message. An active CM user is carried on to MainActivity
 * with login_info filled from the service.
 */
package com.example.ranjit.cmappjeevika;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LoginTest extends AppTest {
    @Test
    public void a_wrong_id_or_password_is_refused() throws Exception {
        service_update(ADD_USER, "Sunita Devi", "9801000001", "abcd", 1);
        login_page page = login("9801000001", "abce");
        assertEquals("Invalid User Id Or Password!", message());
        // The refusal leaves login_page open instead of finishing it.
        assertFalse(page.isFinishing());
    }

    @Test
    public void an_inactive_user_is_told_so() throws Exception {
        // The final 0 fills the Active column of ADD_USER, so the account exists but is inactive.
        service_update(ADD_USER, "Sunita Devi", "9801000001", "abcd", 0);
        login("9801000001", "abcd");
        assertEquals("User Is Not Activated. Contact Super Admin.", message());
    }

    @Test
    public void an_active_cm_reaches_main_activity_with_the_place_of_the_cm() throws Exception {
        service_update(ADD_USER, "Sunita Devi", "9801000001", "abcd", 1);
        login_page page = login("9801000001", "abcd");
        opened(page, MainActivity.class);
        assertTrue(login_info.islogin);
        assertEquals(1, login_info.utype);
        assertEquals("Sunita Devi", login_info.user_nm);
        // Joining with "/" lets one assertion cover all nine place fields, in order: the district,
        // block and village codes, their names, then the cluster, the panchayat id and the
        // panchayat name.
        assertEquals("1/101/10111/Patna/Phulwari/Kurthaul/C101/1011/Kurthaul",
                String.join("/", login_info.dist_code, login_info.block_code, login_info.village_code, login_info.dist_name,
                        login_info.block_name, login_info.village_name, login_info.cluster_id, login_info.panchayat_id,
                        login_info.panchayat_name));
    }
}
