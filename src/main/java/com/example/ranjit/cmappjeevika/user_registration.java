/*
 * Registers a user whose identity is picked from cascading lists: district, block, cluster,
 * village, then a name from m_cm_list. Each list is filled by a query that embeds the code looked
 * up for the choice above it. A selection starts a chain of AsyncTasks: one task resolves the
 * chosen text to a code in the background, and its onPostExecute starts the task that loads the
 * next list, so the code is set before the next query is built. The tasks share their state
 * through the activity's string fields. Once validate() passes, a final task inserts the name, id
 * and password into user_table and returns to the login page on a reply of "1".
 */
package com.example.ranjit.cmappjeevika;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

public class user_registration extends Activity {
    /**
     * Five cascading lists; in each, position 0 is never taken as a real choice, both in the
     * selection listeners and in validate().
     */
    Spinner cmb_dist,cmb_block,cmb_cluster,cmb_village,cmb_cm;
    Button btn_cancel,btn_regs;
    TextView lbl_user_id;
    EditText txt_pass1,txt_pass2;
    TextView txt_nm,txt_uid;
    /**
     * Written to the Active column of each new user_table row; nothing on this screen changes it,
     * so new rows are saved with 0.
     */
    int active=0;
    /**
     * Shared between the UI thread and the background tasks: nm holds the selected name-list text
     * and uid the member id found for it, and save_record later overwrites both from the text
     * fields.
     */
    String nm="",uid="",imei="",mob_loc="";
    /**
     * Name/code pairs for each level: a listener stores the chosen display text, a find task
     * writes the matching code in the background, and the next list query reads that code.
     */
    String	pass="",dcode="",dist_nm="",bcode="",block_name="", vill_code="",vill_nm="", cluster_code="", cluster_nm="";
    LinearLayout linear_layout_user_regs_page;
	Animation ani;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_registration);

		linear_layout_user_regs_page = (LinearLayout)findViewById(R.id.linear_layout_user_registration_page);
		ani= AnimationUtils.loadAnimation(this,R.anim.zoom_in);
		linear_layout_user_regs_page.startAnimation(ani);

		// Fixes the user type to 1 on this screen, whatever was chosen before; the insert writes
		// this value to the utype column.
		login_info.utype=1;
        cmb_dist=(Spinner)findViewById(R.id.cmb_regs_dist);
        cmb_block=(Spinner)findViewById(R.id.cmb_regs_block);
        cmb_cluster=(Spinner)findViewById(R.id.cmb_regs_cluster);
        cmb_village=(Spinner)findViewById(R.id.cmb_regs_village);
        cmb_cm=(Spinner)findViewById(R.id.cmb_regs_cm);

        btn_cancel=(Button)findViewById(R.id.btn_regs_cancel);
        btn_regs=(Button)findViewById(R.id.btn_regs_regs);
        txt_nm=(TextView)findViewById(R.id.txt_regs_nm);
        txt_uid=(TextView)findViewById(R.id.txt_regs_uid);
        txt_pass1=(EditText)findViewById(R.id.txt_regs_pass1);
        txt_pass2=(EditText)findViewById(R.id.txt_regs_pass2);
		lbl_user_id=(TextView)findViewById(R.id.lbl_user_registration_user_id);
		// ani is reassigned here; the page animation was already started with the earlier
		// instance.
		ani= AnimationUtils.loadAnimation(this,R.anim.blink);
		lbl_user_id.startAnimation(ani);
		// The name is filled from the chosen list entry, not typed.
		txt_nm.setEnabled(false);

        // Only the district list is loaded at start; every lower list is loaded by the chain that
        // its parent's selection triggers.
        myclass_additem_in_district m1=new myclass_additem_in_district();
        m1.execute();

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes back to the login page and finishes, so Back does not reopen this form.
                Intent i=new Intent(user_registration.this,login_page.class);
                startActivity(i);
                finish();
            }
        });

        btn_regs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The save task starts only when every check passes; validate() shows the error
                // itself.
                if(validate())
                {
                    myclass_save_record m1=new myclass_save_record();
                    m1.execute();
                }
            }
        });
    }

    // Doubles single quotes so a value can sit inside a SQL string literal.
    static String sql_text(String s) {
        // A null value is returned as null; for example O'Neil becomes O''Neil.
        return s==null ? null : s.replace("'","''");
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, so only that message is
     * shown: lists first, then name, id and passwords. Example: with all lists chosen and a name
     * present, an id of 98765 (5 characters after trim) fails with the mobile-number message, and
     * the passwords are never checked.
     */
    boolean validate() {
        boolean flag=true;
        String msg="";
        if(cmb_dist.getSelectedItemPosition()==0) {
            flag=false;
            msg="Must Select District.";
        } else if(cmb_block.getSelectedItemPosition()==0) {
            flag=false;
            msg="Must Select Block.";
        }else if(cmb_cluster.getSelectedItemPosition()==0) {
            flag=false;
            msg="Must Select Cluster.";
        }else if(cmb_village.getSelectedItemPosition()==0) {
            flag=false;
            msg="Must Select Village.";
        }else if(cmb_cm.getSelectedItemPosition()==0) {
            flag=false;
            msg="Must Select CM Name.";
        } else if(txt_nm.getText().toString().trim().length()==0 && flag==true) {
            flag=false;
            msg="Must Input Your Name";
        } else if(txt_uid.getText().toString().trim().length()!=10 && flag==true) {
            flag=false;
            msg="Must Input Valid Mobile No. In User Id";
        }else if(txt_pass1.getText().toString().trim().length()<4 && flag==true) {
            flag=false;
            msg="Password Must be Greater than three letters";
        }else if(!txt_pass1.getText().toString().trim().equals(txt_pass2.getText().toString().trim()) && flag==true) {
            flag=false;
            msg="Password  and confirmed Password does matched.";
        }
        if(!flag)
            Utility.msgdlg(this,"JEEVIKA",msg);
        return flag;
    }

    /**
     * Inserts one user row. The query is built in onPreExecute, on the UI thread, because it reads
     * the views; doInBackground then sends it.
     */
    class myclass_save_record extends AsyncTask<String, String, String> {
        String qry="Meera",msg;
        int t=0;
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            // The reply string is passed unchanged to onPostExecute.
            msg=Connectivity.save_record(qry);
            return msg;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(user_registration.this,"ProgressDialog","Wait for a few Seconds");
            nm=txt_nm.getText().toString();
            uid=txt_uid.getText().toString();
            pass=txt_pass1.getText().toString();
            // Each typed value goes through sql_text; active and utype are also written as quoted
            // text.
            qry="insert into user_table(Name,user_id,password,Active,utype) values('"+sql_text(nm)+"','"+sql_text(uid)+"','"+sql_text(pass)+"','"+active+"','"+login_info.utype+"')";
        }

        @Override
        protected void onPostExecute(String a) {
            pd.dismiss();
            // Only the reply "1" counts as success; any other reply is reported as an existing
            // user.
            if(a.equals("1")) {
                // The message is stored in Utility with ismsg raised before switching to the login
                // page.
                Utility.msg="Successfully Registered But Not Active. \n You Can Login Upto 24 Hours.";
                Utility.ismsg=true;
                Intent i=new Intent(user_registration.this,login_page.class);
                startActivity(i);
                finish();
            }else
                Utility.msgdlg(user_registration.this,"JEEVIKA","User Already Exists.");
        }
    }
    /**
     * Looks up the member id for the selected name-list text, matching the same
     * NAME-Father_Name-husband_name string the list shows, and writes it into uid.
     */
    class myclass_find_cm_code extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {
            // Runs off the UI thread, so it only sets the field; the views are updated in
            // onPostExecute.
            uid=Connectivity.find_one_record("select MEMBER_ID from m_cm_list where (NAME+'-'+ISnull(Father_Name,'')+'-'+ISNULL(husband_name,''))='"+sql_text(nm)+"'");
            return null;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(user_registration.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            pd.dismiss();
            // Shows only the part before the first '-'. Example: nm "Sita-Ram-" splits to [Sita,
            // Ram], so the name field shows Sita.
            String arr[]=nm.split("-");
            txt_nm.setText(arr[0]);
            txt_uid.setText(uid);
        }
    }

    /**
     * Fills the name list for the current district, block and village codes; each entry's text
     * joins NAME, Father_Name and husband_name with '-', with empty text for nulls.
     */
    class myclass_add_cm extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {
            Connectivity.add_item_in_combo(user_registration.this,cmb_cm,"select member_id,(NAME+'-'+ISnull(Father_Name,'')+'-'+ISNULL(husband_name,'')) 'Name' from m_cm_list where DISTRICT_ID='"+dcode+"' and BLOCK_ID='"+bcode+"' and village_id='"+vill_code+"'");
            return null;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(user_registration.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            pd.dismiss();
            // Attached once the list is loaded; a real choice starts the id lookup, and position 0
            // clears nm instead.
            cmb_cm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if(i>0) {
                        nm= "" + adapterView.getItemAtPosition(i);
                        myclass_find_cm_code m1=new myclass_find_cm_code();
                        m1.execute();
                    }else
                        nm="";
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }
    /**
     * Resolves the chosen village name to its id within the current cluster.
     */
    class myclass_find_village_code extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {
            vill_code=Connectivity.find_one_record("select t1.village_id from m_village t1,mp_cluster_village t2 where t1.VILLAGE_ID=t2.village_id and cluster_id='"+cluster_code+"' and VILLAGE_NAME='"+sql_text(vill_nm)+"'");
            return null;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(user_registration.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            pd.dismiss();
            // Chained here so that vill_code is set before myclass_add_cm builds its query.
            myclass_add_cm m1=new myclass_add_cm();
            m1.execute();
        }
    }
    /**
     * Fills the village list with the villages mapped to cluster_code, ordered by name.
     */
    class myclass_add_village extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {
            Connectivity.add_item_in_combo(user_registration.this,cmb_village,"select t1.village_id,village_name from m_village t1,mp_cluster_village t2 where t1.VILLAGE_ID=t2.village_id and cluster_id='"+cluster_code+"' order by VILLAGE_NAME");
            return null;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(user_registration.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            pd.dismiss();
            cmb_village.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if(i>0) {
                        vill_nm= "" + adapterView.getItemAtPosition(i);
                        myclass_find_village_code m1=new myclass_find_village_code();
                        m1.execute();
                        // Clears the details taken from the previous village's name list.
                        txt_nm.setText("");txt_uid.setText("");txt_pass1.setText("");txt_pass2.setText("");
                    }else
                        vill_nm="";
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        }
    }
    /**
     * Resolves the chosen cluster short name to its id.
     */
    class myclass_find_cluster_code extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {
            // Matches cluster_short_name only among the clusters of bcode, so the same short name
            // in another block is not picked.
            cluster_code=Connectivity.find_one_record("select  t1.cluster_id from m_cluster t1,mp_cluster_village t2,m_village t3 where t1.cluster_id=t2.cluster_id and t2.village_id=t3.VILLAGE_ID and t1.block_id=t3.BLOCK_ID and t3.BLOCK_ID='"+bcode+"' and cluster_short_name='"+sql_text(cluster_nm)+"' group by t3.BLOCK_ID,t1.cluster_id,t1.cluster_short_name");
            return null;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(user_registration.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            pd.dismiss();
            // Chained so that cluster_code is set before the village query is built.
            myclass_add_village m1=new myclass_add_village();
            m1.execute();
        }
    }
    /**
     * Fills the cluster list for bcode; the join yields one row per village, and the grouping
     * folds these into one row per cluster.
     */
    class myclass_add_cluster extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {
            Connectivity.add_item_in_combo(user_registration.this,cmb_cluster,"select  t1.cluster_id,cluster_short_name from m_cluster t1,mp_cluster_village t2,m_village t3 where t1.cluster_id=t2.cluster_id and t2.village_id=t3.VILLAGE_ID and t1.block_id=t3.BLOCK_ID and t3.BLOCK_ID='"+bcode+"' group by t3.BLOCK_ID,t1.cluster_id,t1.cluster_short_name");
            return null;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(user_registration.this,"ProgressDialog","Fetching Block, Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            pd.dismiss();
            cmb_cluster.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if(i>0) {
                        cluster_nm= "" + adapterView.getItemAtPosition(i);
                        myclass_find_cluster_code m1=new myclass_find_cluster_code();
                        m1.execute();
                        // Clears the name list now; it is refilled only after the village step.
                        cmb_cm.setAdapter(null);
                        txt_nm.setText("");txt_uid.setText("");txt_pass1.setText("");txt_pass2.setText("");
                    }else
                        cluster_nm="";
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

    /**
     * Resolves the chosen block name to its id within dcode.
     */
    class myclass_find_blockcode extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {
            publishProgress("Please Wait...");
            bcode=Connectivity.find_one_record("select block_id from m_block where DISTRICT_ID='"+dcode+"' and BLOCK_NAME='"+sql_text(block_name)+"'");
            return null;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(user_registration.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            pd.dismiss();
            // Chained so that bcode is set before the cluster query is built.
            myclass_add_cluster m1=new myclass_add_cluster();
            m1.execute();
        }
    }

    /**
     * Fills the block list for dcode, ordered by name.
     */
    class myclass_additem_in_block extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {
            publishProgress("Please Wait...");
            Connectivity.add_item_in_combo(user_registration.this,cmb_block,"select BLOCK_ID,BLOCK_NAME from m_block where  DISTRICT_ID='"+dcode+"' order by block_name");
            return null;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(user_registration.this,"ProgressDialog","Fetching Block, Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            pd.dismiss();
            cmb_block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if(i>0) {
                        block_name= "" + adapterView.getItemAtPosition(i);
                        myclass_find_blockcode m1=new myclass_find_blockcode();
                        m1.execute();
                        // Empties the lower lists; the cluster list is replaced when the chain
                        // reloads it.
                        cmb_village.setAdapter(null);
                        cmb_cm.setAdapter(null);
                        txt_nm.setText("");txt_uid.setText("");txt_pass1.setText("");txt_pass2.setText("");
                    }else
                        block_name="";
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }
    /**
     * Resolves the chosen district name to its id.
     */
    class myclass_find_distcode extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {
            publishProgress("Please Wait...");
            dcode=Connectivity.find_one_record("select district_id from m_district where DISTRICT_NAME='"+sql_text(dist_nm)+"'");
            return null;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(user_registration.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            pd.dismiss();
            // Chained so that dcode is set before the block query is built.
            myclass_additem_in_block m1=new myclass_additem_in_block();
            m1.execute();
        }
    }

    /**
     * Fills the district list with all districts, unfiltered; this starts the whole cascade.
     */
    class myclass_additem_in_district extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {
            publishProgress("Please Wait...");
            Connectivity.add_item_in_combo(user_registration.this,cmb_dist,"select district_id,district_name from m_district order by district_name");
            return null;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(user_registration.this,"ProgressDialog","Fetching District, Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            pd.dismiss();
            cmb_dist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if(i>0) {
                        dist_nm= "" + adapterView.getItemAtPosition(i);
                        myclass_find_distcode m1=new myclass_find_distcode();
                        m1.execute();
                        // Empties the lower lists; the block list is replaced when the chain
                        // reloads it.
                        cmb_cluster.setAdapter(null);
                        cmb_village.setAdapter(null);
                        cmb_cm.setAdapter(null);
                        txt_nm.setText("");txt_uid.setText("");txt_pass1.setText("");txt_pass2.setText("");
                    }else
                        cmb_block.setSelection(0);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }
}
