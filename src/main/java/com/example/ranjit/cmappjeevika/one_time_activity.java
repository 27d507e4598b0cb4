/*
 * Shows a form for recording ten one-time activities and a meeting day for one group chosen from
 * the logged-in user's block and village, and saves them to ONE_TIME_ENTRY_FOR_SHG. Choosing a
 * group runs a chain of background tasks: the combo fill attaches the selection listener, the
 * listener starts a lookup of id, formation date and member count by name, and that lookup starts
 * a fetch of any saved record. The saved record ticks the checkboxes and locks those already done.
 * The fields shg_id and is_avl_prev_records are written by the lookups and read by the save task,
 * which picks update or insert from the flag.
 */
package com.example.ranjit.cmappjeevika;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

public class one_time_activity extends Fragment{

    Animation ani;
    TextView lbl_village,lbl_formation_date,lbl_total_members;
    Spinner cmb_shg,cmb_meeting_day,cmb_vill;
    CheckBox chk_acc_opening,chk_establishment_cost,chk_mou_agreement,chk_training_members,chk_receive_rf,chk_receive_icf,chk_avl_books_of_records,chk_mp_done,chk_credit_linkage_done,chk_disbursment_started;
    Button btn_save,btn_close;
    LinearLayout linear_layout_one_time_page;
    /**
     * True once a row for shg_id is known to exist, either fetched by myclass_find_shg_details or
     * created by a successful insert; the save task then builds an update instead of an insert.
     */
    boolean is_avl_prev_records=false;
    /**
     * shg_id is null until a group is looked up and "" after the placeholder is chosen or no row
     * is found; the save button refuses both.
     */
    String shg_id,shg_nm,formation_date;
    /**
     * The selected position, not the text, is stored as MEETING_DAY and later restored with
     * setSelection, so the order of these entries must stay fixed; position 0 is the placeholder
     * and means no day chosen.
     */
    String[] days=new String[]{
            "--SELECT (चुने)--",
            "Sunday(रविवार)",
            "Monday(सोमवार)",
            "Tuesday(मंगलवार)",
            "Wednesday(बुधवार)",
            "Thursday(\u0935\u0943\u0952\u0938\u094d\u092a\u0924\u093f\u0935\u093e\u0930)",
            "Friday(शुक्रवार)",
            "Saturday(शानिवार)"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.one_time_activity,container,false);

        linear_layout_one_time_page=(LinearLayout)v.findViewById(R.id.linear_layout_one_time_activity_page);
        ani= AnimationUtils.loadAnimation(getActivity(),R.anim.zoom_in);
        linear_layout_one_time_page.startAnimation(ani);

        chk_acc_opening=(CheckBox)v.findViewById(R.id.chk_one_time_activity_acc_opening);
        chk_avl_books_of_records=(CheckBox)v.findViewById(R.id.chk_one_time_activity_avl_books_of_records);
        chk_credit_linkage_done=(CheckBox)v.findViewById(R.id.chk_one_time_activity_credit_linkage_done);
        chk_disbursment_started=(CheckBox)v.findViewById(R.id.chk_one_time_activity_disbursment_started);
        chk_establishment_cost=(CheckBox)v.findViewById(R.id.chk_one_time_activity_establishment_cost);
        chk_mou_agreement=(CheckBox)v.findViewById(R.id.chk_one_time_activity_mou_agreement);
        chk_mp_done=(CheckBox)v.findViewById(R.id.chk_one_time_activity_mp_done);
        chk_receive_icf=(CheckBox)v.findViewById(R.id.chk_one_time_activity_receiving_icf);
        chk_receive_rf=(CheckBox)v.findViewById(R.id.chk_one_time_activity_receiving_rf);
        chk_training_members=(CheckBox)v.findViewById(R.id.chk_one_time_activity_training_of_members);
        btn_save=(Button)v.findViewById(R.id.btn_one_time_activity_save);
        btn_close=(Button)v.findViewById(R.id.btn_one_time_activity_close);

        lbl_village=(TextView)v.findViewById(R.id.lbl_one_time_activity_village);
        lbl_formation_date=(TextView)v.findViewById(R.id.lbl_one_time_activity_formation_date);
        lbl_total_members=(TextView)v.findViewById(R.id.lbl_one_time_activity_total_members);

        cmb_shg=(Spinner)v.findViewById(R.id.cmb_one_time_activity_shg);
        cmb_meeting_day=(Spinner)v.findViewById(R.id.cmb_one_time_activity_meeting_day);

        // login_info supplies the session's village, block, district, cluster and user codes used
        // in every query on this screen.
        lbl_village.setText(login_info.village_name);
        // The group spinner is filled off the UI thread; its selection listener is attached only
        // in this task's onPostExecute.
        myclass_add_shg_in_combo m1=new myclass_add_shg_in_combo();
        m1.execute();

        ArrayAdapter<String> da=new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,days);
        da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        cmb_meeting_day.setAdapter(da);

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocks saving until a group lookup has produced a non-empty id.
                if(shg_id!=null && shg_id.length()>0)
                {
                    myclass_save_one_time_activity m1=new myclass_save_one_time_activity();
                    m1.execute();
                }
                else
                    Utility.msgdlg(getActivity(),"JEEVIKA","Please Select Any SHG.");
            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The zoom-out animation is started, but the fragment is replaced by home_page in
                // the same click, right after it.
                ani = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_out);
                linear_layout_one_time_page.startAnimation(ani);

                FragmentTransaction ft1=getFragmentManager().beginTransaction();
                home_page p1=new home_page();
                ft1.replace(R.id.main_container,p1);
                ft1.commit();
            }
        });

        return v;
    }

    /**
     * Puts the form back to a blank, editable state for a new or unknown group. Because every box
     * is cleared first, the setEnabled calls below enable all ten; the meeting day returns to the
     * placeholder and is enabled.
     */
    void reset()
    {
        cmb_meeting_day.setSelection(0);
        cmb_meeting_day.setEnabled(true);

        chk_disbursment_started.setChecked(false);
        chk_training_members.setChecked(false);
        chk_credit_linkage_done.setChecked(false);
        chk_mp_done.setChecked(false);
        chk_receive_icf.setChecked(false);
        chk_receive_rf.setChecked(false);
        chk_avl_books_of_records.setChecked(false);
        chk_establishment_cost.setChecked(false);
        chk_mou_agreement.setChecked(false);
        chk_acc_opening.setChecked(false);

        chk_acc_opening.setEnabled(!chk_acc_opening.isChecked());
        chk_establishment_cost.setEnabled(!chk_establishment_cost.isChecked());
        chk_mou_agreement.setEnabled(!chk_mou_agreement.isChecked());
        chk_training_members.setEnabled(!chk_training_members.isChecked());
        chk_receive_rf.setEnabled(!chk_receive_rf.isChecked());
        chk_receive_icf.setEnabled(!chk_receive_icf.isChecked());
        chk_avl_books_of_records.setEnabled(!chk_avl_books_of_records.isChecked());
        chk_mp_done.setEnabled(!chk_mp_done.isChecked());
        chk_credit_linkage_done.setEnabled(!chk_credit_linkage_done.isChecked());
        chk_disbursment_started.setEnabled(!chk_disbursment_started.isChecked());
    }

    class myclass_add_shg_in_combo extends AsyncTask<String, String, String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {
            // Builds each spinner label as "NAME(HINDI_NAME)" via SQL string concatenation and
            // limits rows to groups with CBO_TYPE_ID 3 in the user's block and village.
            String qry="select CBO_ID,(CBO_NAME+'('+CBO_NAME_HINDI+')') 'SHG_Name' from M_SHG where BLOCK_ID='"+login_info.block_code+"' and VILLAGE_ID='"+login_info.village_code+"' and CBO_TYPE_ID=3";
            Connectivity.add_item_in_combo(getActivity(),cmb_shg,qry);
            return null;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(getActivity(),"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            pd.dismiss();
            cmb_shg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position 0 is treated as no choice: the id is cleared, the record flag drops
                    // and the form resets.
                    if(i>0)
                    {
                        // item text is "NAME(HINDI_NAME)"; keep the part before the bracket
                        String[] arr_shg_nm=cmb_shg.getSelectedItem().toString().split("[(]");
                        // Example: "Alpha(अल्फा)" splits into "Alpha" and "अल्फा)", so shg_nm is
                        // "Alpha"; a name that itself holds "(" is cut at its first one.
                        shg_nm=arr_shg_nm[0];

                        // Looks the group up by name within the same block, village and type,
                        // doubling single quotes in the name, and joins total_member_shg for the
                        // member count; the result is expected as three fields: id, formation
                        // date, total members.
                        String qry="select t1.CBO_ID,FORMATION_DATE,t2.total_member from M_SHG t1,total_member_shg t2 where CBO_NAME='"+shg_nm.replace("'","''")+"' and BLOCK_ID='"+login_info.block_code+"' and VILLAGE_ID='"+login_info.village_code+"' and CBO_TYPE_ID=3 and t1.cbo_id=t2.cbo_id";
                        myclass_find_shg_id m1=new myclass_find_shg_id();
                        m1.execute(qry);
                    }
                    else
                    {
                        shg_id="";
                        is_avl_prev_records=false;
                        reset();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

    class myclass_find_shg_id extends AsyncTask<String, String, String>
    {
        ProgressDialog pd;

        @Override
        protected String doInBackground(String... qry) {
            // get_one_row returns one row as column values joined by ":::", or "0000000000" when
            // there is no row.
            return Connectivity.get_one_row(qry[0]);
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(getActivity(),"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            String[] arr=null;

            // "0000000000" means no row was found
            if(!res.equals("0000000000"))
            {
                arr=res.split(":::");
                // Only an exact three-field result is used; any other count leaves the id, labels
                // and form as they were and starts no detail lookup.
                if(arr.length==3)
                {
                    shg_id=arr[0];
                    formation_date=arr[1];
                    lbl_formation_date.setText(formation_date);
                    lbl_total_members.setText(arr[2]);

                    // Runs after shg_id is set here, because the detail query reads that field.
                    myclass_find_shg_details m1=new myclass_find_shg_details();
                    m1.execute();
                }
            }
            else
            {
                shg_id="";
                formation_date="";
                lbl_formation_date.setText("");
                lbl_total_members.setText("");
                is_avl_prev_records=false;
                reset();
            }
        }
    }

    class myclass_find_shg_details extends AsyncTask<String, String, String>
    {
        ProgressDialog pd;

        @Override
        protected String doInBackground(String... strings) {
            // Relies on shg_id written by myclass_find_shg_id just before this task was started.
            return Connectivity.get_one_row("select * from ONE_TIME_ENTRY_FOR_SHG where SHG_ID='"+shg_id+"'");
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(getActivity(),"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String qry_res) {
            pd.dismiss();
            if(qry_res.equals("0000000000"))
            {
                // No saved record, so the next save will insert.
                is_avl_prev_records=false;
                reset();
            }
            else
            {
                is_avl_prev_records=true;
                // Clears the previous group's ticks and locks before applying this group's saved
                // values.
                reset();

                // Indices 5 to 14 are the ten flags and 15 is MEETING_DAY, matching their
                // positions in the insert's column list below after the five id columns, provided
                // select * returns columns in that order.
                String[] arr_values=qry_res.split(":::");
                // Flags are stored as the text of isChecked(), so parseBoolean turns "true" back
                // into a tick; any other text, case aside, gives false.
                chk_acc_opening.setChecked(Boolean.parseBoolean(arr_values[5]));
                chk_establishment_cost.setChecked(Boolean.parseBoolean(arr_values[6]));
                chk_mou_agreement.setChecked(Boolean.parseBoolean(arr_values[7]));
                chk_training_members.setChecked(Boolean.parseBoolean(arr_values[8]));
                chk_receive_rf.setChecked(Boolean.parseBoolean(arr_values[9]));
                chk_receive_icf.setChecked(Boolean.parseBoolean(arr_values[10]));
                chk_avl_books_of_records.setChecked(Boolean.parseBoolean(arr_values[11]));
                chk_mp_done.setChecked(Boolean.parseBoolean(arr_values[12]));
                chk_credit_linkage_done.setChecked(Boolean.parseBoolean(arr_values[13]));
                chk_disbursment_started.setChecked(Boolean.parseBoolean(arr_values[14]));
                // Restores the stored spinner position; a non-numeric value would make parseInt
                // throw.
                cmb_meeting_day.setSelection(Integer.parseInt(arr_values[15]));

                // activities already marked done cannot be changed again
                chk_acc_opening.setEnabled(!chk_acc_opening.isChecked());
                chk_establishment_cost.setEnabled(!chk_establishment_cost.isChecked());
                chk_mou_agreement.setEnabled(!chk_mou_agreement.isChecked());
                chk_training_members.setEnabled(!chk_training_members.isChecked());
                chk_receive_rf.setEnabled(!chk_receive_rf.isChecked());
                chk_receive_icf.setEnabled(!chk_receive_icf.isChecked());
                chk_avl_books_of_records.setEnabled(!chk_avl_books_of_records.isChecked());
                chk_mp_done.setEnabled(!chk_mp_done.isChecked());
                chk_credit_linkage_done.setEnabled(!chk_credit_linkage_done.isChecked());
                chk_disbursment_started.setEnabled(!chk_disbursment_started.isChecked());
                // The meeting day stays editable only while it is still the placeholder; once a
                // day has been saved it is locked like the ticked activities.
                if(cmb_meeting_day.getSelectedItemPosition()==0)
                    cmb_meeting_day.setEnabled(true);
                else
                    cmb_meeting_day.setEnabled(false);
            }
        }
    }

    class myclass_save_one_time_activity extends AsyncTask<String, String, String>
    {
        ProgressDialog pd;
        /**
         * Built in onPreExecute, which runs on the UI thread, so the checkbox and spinner states
         * are read there and doInBackground only sends the finished statement.
         */
        String qry;
        @Override
        protected String doInBackground(String... strings) {
            return Connectivity.save_record(qry);
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(getActivity(),"ProgressDialog","Wait for a few Seconds");
            if(is_avl_prev_records)   //IF RECORD EXIST THEN IT IS FOR UPDATION
                qry="update ONE_TIME_ENTRY_FOR_SHG set ACCOUNT_OPENING='"+chk_acc_opening.isChecked()+"',ESTABLISHMENT_COST='"+chk_establishment_cost.isChecked()+"',MOU_AGREEMENT='"+chk_mou_agreement.isChecked()+"',TRAINING_MEMBERS='"+chk_training_members.isChecked()+"',RECEIVING_RF='"+chk_receive_rf.isChecked()+"',RECEIVING_ICF='"+chk_receive_icf.isChecked()+"',AVL_BOOKS_OF_RECORDS='"+chk_avl_books_of_records.isChecked()+"',MICRO_PLANING_DONE='"+chk_mp_done.isChecked()+"',CREDIT_LINKAGE_DONE='"+chk_credit_linkage_done.isChecked()+"',DISBURSMENT_FUND_STARTED='"+chk_disbursment_started.isChecked()+"',MEETING_DAY='"+cmb_meeting_day.getSelectedItemPosition()+"',LAST_ENTRY_DATE=GETDATE() where SHG_ID='"+shg_id+"'";
            else  // INSERTION
                qry="insert into ONE_TIME_ENTRY_FOR_SHG(SHG_ID,DISTRICT_ID,BLOCK_ID,CLUSTER_ID,VILLAGE_ID,ACCOUNT_OPENING,ESTABLISHMENT_COST,MOU_AGREEMENT,TRAINING_MEMBERS,RECEIVING_RF,RECEIVING_ICF,AVL_BOOKS_OF_RECORDS,MICRO_PLANING_DONE,CREDIT_LINKAGE_DONE,DISBURSMENT_FUND_STARTED,MEETING_DAY,LAST_ENTRY_DATE,CM_ID,START_ENTRY_DATE) " +
                        "values('"+shg_id+"','"+login_info.dist_code+"','"+login_info.block_code+"','"+login_info.cluster_id+"','"+login_info.village_code+"','"+chk_acc_opening.isChecked()+"','"+chk_establishment_cost.isChecked()+"','"+chk_mou_agreement.isChecked()+"','"+chk_training_members.isChecked()+"','"+chk_receive_rf.isChecked()+"','"+chk_receive_icf.isChecked()+"','"+chk_avl_books_of_records.isChecked()+"','"+chk_mp_done.isChecked()+"','"+chk_credit_linkage_done.isChecked()+"','"+chk_disbursment_started.isChecked()+"','"+cmb_meeting_day.getSelectedItemPosition()+"',GETDATE(),'"+login_info.user_id+"',GETDATE())";
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            if(is_avl_prev_records)
            {
                // save_record's result is compared with "1" as the success value; anything else
                // shows the failure message.
                if(res.equals("1"))
                    Utility.msgdlg(getActivity(),"JEEVIKA","Record Successfully Saved/Updated.");
                else
                    Utility.msgdlg(getActivity(),"JEEVIKA","Record Not Saved. Error No. 283.");
            }
            else
            {
                // After a successful insert the flag turns true, so pressing save again on the
                // same group sends an update; checkboxes stay editable until the group is chosen
                // again and the saved record reloads.
                is_avl_prev_records=res.equals("1");
                if(res.equals("1"))
                    Utility.msgdlg(getActivity(),"JEEVIKA","Record Successfully Saved/Updated.");
                else
                    Utility.msgdlg(getActivity(),"JEEVIKA","Record Not Saved. Error No. 260.");
            }
        }
    }
}
