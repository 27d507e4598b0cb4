/*
 * Lets the user pick an SHG from the logged-in village, then a month and a week. It then shows the
 * entry already stored for that group and week, or accepts a new one. Each database call runs in
 * its own AsyncTask: it shows a progress dialog, builds SQL on the UI thread, runs it through
 * Connectivity in the background and updates views in onPostExecute. Choosing an SHG looks up
 * shg_id, the formation date and the member count. Once SHG, month and week are all set, the
 * stored row is fetched and either fills and locks the form or clears it for entry. Save first
 * passes validate(), then inserts a row.
 */
package com.example.ranjit.cmappjeevika;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.graphics.Color;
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

public class weekly_activity extends Fragment {

	LinearLayout linear_layout_weekly_page,linear_layout1;
	Animation ani;
	Spinner cmb_shg,cmb_month_nm,cmb_week_no;
	TextView lbl_vill_nm,lbl_formation_date,lbl_tot_members;
	RadioButton rdo_yes,rdo_no;
	
	EditText txt_tot_present_member,txt_demand_amt,txt_received_amt;
	CheckBox chk_minutes_written,chk_bor_updated,chk_staff_attend_in_meeting;
	
	Button btn_save,btn_close;
	
	/**
	 * Set true when the chosen week already has a stored row or has just been saved, and false
	 * when the lookup finds none.
	 */
	boolean is_avl_prev_records=false;
	/**
	 * Follows the yes/no meeting radios; the radio listeners, reset() and a loaded row all write
	 * it.
	 */
	boolean meeting_done=true;
	/**
	 * shg_id stays null until an SHG lookup succeeds and is set to empty when the SHG choice goes
	 * back to the prompt; find_previous_details runs only when it is non-empty.
	 */
	String shg_nm,shg_id,formation_date;
	
	String []weeks,month_nm;
	
	public weekly_activity() {
		// Index 0 of each array is a prompt entry, so a spinner position equals the week number 1
		// to 4 or the month number 1 to 12; those positions are what the queries store and match.
		weeks = new String[]{"--SELECT (चुने)--","1st. Week(पहला सप्ताह)","2nd. Week(दूसरा सप्ताह)","3rd. Week(तीसरा सप्ताह)","4th. Week(चौथा सप्ताह)"};
		month_nm = new String[]{"--SELECT (चुने)--","January(जनवरी)","February(फरवरी)","March(मार्च)","April(अप्रील)","May(मई)","June(जून)","July(जुलाई)","August(अगस्त)","September(सितम्बर)","October(अक्टूबर)","November(नवम्बर)","December(दिसम्बर)"};
	}//eof
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.weekly_activity, container, false);
		
		linear_layout_weekly_page = (LinearLayout)v.findViewById(R.id.weekly_activity_page);
		ani = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in);
		linear_layout_weekly_page.startAnimation(ani);
		
		linear_layout1 = (LinearLayout)v.findViewById(R.id.ll_weekly_activity);
		
		cmb_shg=(Spinner)v.findViewById(R.id.cmb_weekly_activity_shg);
		cmb_month_nm=(Spinner)v.findViewById(R.id.cmb_weekly_activity_month_name);
		cmb_week_no=(Spinner)v.findViewById(R.id.cmb_weekly_activity_week_no);
		
		//**** lbl
		lbl_vill_nm=(TextView)v.findViewById(R.id.lbl_weekly_activity_village);
		lbl_formation_date=(TextView)v.findViewById(R.id.lbl_weekly_activity_formation_date);
		lbl_tot_members=(TextView)v.findViewById(R.id.lbl_weekly_activity_total_members);
		
		//**** txt
		txt_tot_present_member=(EditText)v.findViewById(R.id.txt_weekly_activity_tot_present_member);
		txt_demand_amt=(EditText)v.findViewById(R.id.txt_weekly_activity_demand_amt);
		txt_received_amt=(EditText)v.findViewById(R.id.txt_weekly_activity_payment_received_amt);
		
		//**** rdo
		rdo_yes=(RadioButton)v.findViewById(R.id.rdo_weekly_activity_yes);
		rdo_no=(RadioButton)v.findViewById(R.id.rdo_weekly_activity_no);
		
		//**** chk
		chk_minutes_written=(CheckBox)v.findViewById(R.id.chk_weekly_activity_minutes_written);
		chk_bor_updated=(CheckBox)v.findViewById(R.id.chk_weekly_activity_bor_updated);
		chk_staff_attend_in_meeting=(CheckBox)v.findViewById(R.id.chk_weekly_activity_staff_attend_in_meeting);
		
		//**** btn
		btn_save=(Button)v.findViewById(R.id.btn_weekly_activity_save);
		btn_close=(Button)v.findViewById(R.id.btn_weekly_activity_close);
		
		// The SHG spinner is filled in the background, and its selection listener is attached only
		// after filling finishes.
		myclass_add_shg_in_combo m1 = new myclass_add_shg_in_combo();
		m1.execute();
		
		ArrayAdapter da = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, weeks);
		da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		cmb_week_no.setAdapter(da);
		
		ArrayAdapter da1 = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, month_nm);
		da1.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		cmb_month_nm.setAdapter(da1);
		
		// Village name comes from the static login details, so it is fixed for this screen.
		lbl_vill_nm.setText(login_info.village_name);
		
		// Yes shows the details block at a fixed pixel height; No hides it and shrinks it to a
		// small fixed height, and validate() then writes zeros into the hidden number fields.
		rdo_yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if(b)
				{
					meeting_done=true;
					linear_layout1.setVisibility(View.VISIBLE);
					
					ViewGroup.LayoutParams lp = linear_layout1.getLayoutParams();
				    lp.height = 1300; // your dimension in pixel
				    linear_layout1.setLayoutParams(lp);
				} 
			}//eom
		});
		
		rdo_no.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if(b)
				{
					meeting_done=false;
					linear_layout1.setVisibility(View.INVISIBLE);
					
					ViewGroup.LayoutParams lp = linear_layout1.getLayoutParams();
				    lp.height = 50; // your dimension in pixel
				    linear_layout1.setLayoutParams(lp);
				}
			}//eom
		});
		
		// Position 0 is the prompt, so setting the adapter or resetting the selection to 0 never
		// starts a lookup.
		cmb_month_nm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
				if(pos>0)
					find_previous_details();
			}//eom
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {				
			}
		});
		
		cmb_week_no.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
				if(pos>0)
					find_previous_details();
			}//eom
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {				
			}
		});
		
		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Nothing is inserted unless validate() passes; validate() may also rewrite the
				// number fields before the insert reads them.
				if(validate())
				{
					myclass_save_record m1 = new myclass_save_record();
					m1.execute();
				}
			}
		});
		
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Plays the zoom-out animation and replaces this fragment with the home page in
				// the main container.
				ani = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_out);
				linear_layout_weekly_page.startAnimation(ani);
				FragmentTransaction ft1 = getFragmentManager().beginTransaction();
	 		 	home_page p1 = new home_page();
	 		 	ft1.replace(R.id.main_container, p1);
	 		 	ft1.commit();
			}
		});
		
		return v;
	}//eof onCreateView()
	
	/**
	 * Starts the stored-row lookup only when month, week and a resolved shg_id are all present.
	 * Both spinner listeners and the SHG lookup call it, so changing any of the three refreshes
	 * the form.
	 */
	void find_previous_details()
	{
		if(cmb_month_nm.getSelectedItemPosition()>0)
		if(cmb_week_no.getSelectedItemPosition()>0)
		if(shg_id!=null && shg_id.length()>0)
		{
			myclass_find_shg_details m1 = new myclass_find_shg_details();
			m1.execute();
		}
	}
	
	class myclass_find_shg_details extends AsyncTask<String, String, String>
	{
		//***** variable area
		ProgressDialog pd;
		String qry;
		//*****eof variable area
		
		@Override
		protected void onPreExecute() {
			// The query is built here on the UI thread because it reads spinner positions; for
			// example, March and week 2 give meeting_month '3' and meeting_week '2' for the
			// current year.
			pd = ProgressDialog.show(getActivity(), "ProgressDialog", "Wait for a few Seconds");
			
			// columns: shg_id,meeting_year,meeting_month,meeting_week,meeting_done,tot_member_in_meeting,demand_amount,payment_received_amount,minutes_written,bor_updated,any_staff_attended,entry_date,cm_id
			qry = "select * from WEEKLY_ACTIVITY_ENTRY_FOR_SHG where SHG_ID='"+shg_id+"' and meeting_year='"+Utility.get_current_year()+"' and meeting_month='"+cmb_month_nm.getSelectedItemPosition()+"' and meeting_week='"+cmb_week_no.getSelectedItemPosition()+"'";
		}//eom
		@Override
		protected String doInBackground(String... strings) {
			// get_one_row returns a single row as text with its fields joined by ':::'.
			return Connectivity.get_one_row(qry);
		}//eom
		@Override
		protected void onPostExecute(String res) {
			pd.dismiss();
			
			// The sentinel compared here is treated as no stored row: save is re-enabled and the
			// form is cleared for a new entry.
			if(res.equals("0000000000"))
			{
				is_avl_prev_records=false;
				
				btn_save.setEnabled(true);
				btn_save.setTextColor(Color.WHITE);
				
				reset();
			}
			else
			{
				is_avl_prev_records=true;
				
				// reset() runs first so the radios are enabled and the fields empty before the
				// stored values overwrite them.
				reset();
				
				// Fields follow the column order listed above: index 4 is meeting_done, and 5 to
				// 10 are the member count, demand, received amount and the three flags. The
				// booleans were stored as the text true or false.
				String arr[] = res.split(":::");
				meeting_done = Boolean.parseBoolean(arr[4]);
				if(meeting_done==true)
					rdo_yes.setChecked(true);
				else
					rdo_no.setChecked(true);
				// Radios are locked so a week that is already stored cannot be switched between
				// yes and no.
				rdo_yes.setEnabled(false);
				rdo_no.setEnabled(false);
				
				txt_tot_present_member.setText(arr[5]);
				txt_demand_amt.setText(arr[6]);
				txt_received_amt.setText(arr[7]);
				chk_minutes_written.setChecked(Boolean.parseBoolean(arr[8]));
				chk_bor_updated.setChecked(Boolean.parseBoolean(arr[9]));
				chk_staff_attend_in_meeting.setChecked(Boolean.parseBoolean(arr[10]));
				
				// Save is greyed and disabled, so a stored week cannot be inserted a second time.
				btn_save.setEnabled(false);
				btn_save.setTextColor(Color.rgb(150, 150, 150));
			}
		}//eom
	}//eoc
	
	/**
	 * Clears the entry fields and re-enables the radios with Yes checked. Checking Yes fires its
	 * listener when the state changes, which shows the block again and sets meeting_done to true.
	 */
	void reset()
	{
		meeting_done = false;
		rdo_yes.setEnabled(true);
		rdo_no.setEnabled(true);
		rdo_yes.setChecked(true);
		
		txt_tot_present_member.setText("");
		txt_demand_amt.setText("");
		txt_received_amt.setText("");
		chk_minutes_written.setChecked(false);
		chk_bor_updated.setChecked(false);
		chk_staff_attend_in_meeting.setChecked(false);
	}
	
	/**
	 * Checks run in a chain, and the first failing selection sets the only message shown. Besides
	 * checking, it writes default text into the number fields, which the insert later reads.
	 */
	boolean validate()
	{
		boolean flag=true;
		String msg="";
		
		if(cmb_shg.getSelectedItemPosition()==0)
		{
			flag=false;
			msg="Please Select Any SHG.";
		}
		else
			if(cmb_month_nm.getSelectedItemPosition()==0)
			{
				flag=false;
				msg="Please Select Any Month Name.";
			}
			else
				if(cmb_week_no.getSelectedItemPosition()==0)
				{
					flag=false;
					msg="Please Select Any Week Number.";
				}
			else
				if(rdo_yes.isChecked())
				{
					if(txt_tot_present_member.getText().length()==0)
					{
						flag=false;
						msg="Please Input Total Number Of Member in Meeting.";
					}
					else
						if(Integer.parseInt(txt_tot_present_member.getText().toString())<1 || Integer.parseInt(txt_tot_present_member.getText().toString())>15)
						{
							flag=false;
							msg="Please Input Correct Number Of Member in Meeting.";							
						}
					
					// Empty amounts become "0", and this also happens when the member count check
					// has failed.
					if(txt_demand_amt.getText().length()==0)
						txt_demand_amt.setText("0");
					
					if(txt_received_amt.getText().length()==0)
						txt_received_amt.setText("0");
				}
				else
					if(rdo_no.isChecked())
					{
						// With no meeting, all three numbers are forced to "0" so the insert
						// stores zeros.
						txt_tot_present_member.setText("0");
						txt_received_amt.setText("0");
						txt_demand_amt.setText("0");
					}
		
		if(flag==false)
			Utility.msgdlg(getActivity(), "JEEVIKA", msg);
		
		return flag;
	}//eof
	
	class myclass_add_shg_in_combo extends AsyncTask<String, String, String>
	{
		//***** variable area
		ProgressDialog pd;
		//*****eof variable area
		
		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(getActivity(), "ProgressDialog", "Wait for a few Seconds");
		}//eom
		@Override
		protected String doInBackground(String... strings) {
			// The name column joins the two names as Name(HindiName); the selection listener later
			// splits it on the first '('.
			Connectivity.add_item_in_combo(getActivity(), cmb_shg,"select CBO_ID,(CBO_NAME+'('+CBO_NAME_HINDI+')') 'SHG_Name' from M_SHG where BLOCK_ID='"+ login_info.block_code+"' and VILLAGE_ID='"+login_info.village_code+"' and CBO_TYPE_ID=3");
			return null;
		}//eom
		@Override
		protected void onPostExecute(String s) {
			pd.dismiss();
			
			// Attached only now that the items exist, so loading the spinner cannot trigger a
			// lookup on an empty list.
			cmb_shg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> av, View view, int pos, long l) {
					if(pos>0){
						// For example, an item "Rose(...)" gives shg_nm "Rose", which is then
						// matched against CBO_NAME.
						String[] arr = cmb_shg.getSelectedItem().toString().split("\\(");
				        shg_nm=arr[0];
				        
				        // Finds the id by name within the logged-in block and village and joins
				        // the member total on CBO_ID; single quotes in the name are doubled so it
				        // stays inside its literal.
				        String qry="select t1.CBO_ID,FORMATION_DATE,t2.total_member from M_SHG t1,total_member_shg t2 where CBO_NAME='"+shg_nm.replace("'", "''")+"' and BLOCK_ID='"+login_info.block_code+"' and VILLAGE_ID='"+login_info.village_code+"' and CBO_TYPE_ID=3 and t1.cbo_id=t2.cbo_id";
				        myclass_find_shg_id m1 = new myclass_find_shg_id();
				        m1.execute(qry);
					}
					else
					{
						// On the prompt, month and week return to position 0 and shg_id is
						// emptied, so no lookup runs until a new SHG is picked.
						cmb_week_no.setSelection(0);
						cmb_month_nm.setSelection(0);
						shg_id="";
	        			formation_date="";
		        		lbl_formation_date.setText("");
		        		reset();
					}
				}//eom
				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {
				}
			});
		}//eom
	}//eoc
	
	class myclass_find_shg_id extends AsyncTask<String, String, String>
	{
		//***** variable area
		ProgressDialog pd;
		//*****eof variable area
		
		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(getActivity(), "ProgressDialog", "Wait for a few Seconds");
		}//eom
		@Override
		protected String doInBackground(String... qry) {
			return Connectivity.get_one_row(qry[0]);
		}//eom
		@Override
		protected void onPostExecute(String res) {
			pd.dismiss();
			if(!res.equals("0000000000"))
			{
				String arr1[] = res.split(":::");
				// Only a three-field row (id, formation date, member total) is used; any other
				// shape leaves the previous shg_id and labels in place.
				if(arr1.length==3)
				{
					shg_id=arr1[0];
					formation_date=arr1[1];
					
					lbl_formation_date.setText(formation_date);
					lbl_tot_members.setText(arr1[2]);
					
					// With the id known, the stored-row lookup runs again in case a month and a
					// week were already chosen.
					find_previous_details();
				}
			}
			else
			{
				// When no SHG row is found, the selections and labels are cleared and shg_id is
				// emptied, which blocks later lookups.
				cmb_week_no.setSelection(0);
				cmb_month_nm.setSelection(0);
				shg_id="";
				formation_date="";
				lbl_formation_date.setText("");
				lbl_tot_members.setText("");
			}
		}//eom
	}//eoc
	
	class myclass_save_record extends AsyncTask<String, String, String>
	{
		//***** variable area
		ProgressDialog pd;
		String qry;
		//*****eof variable area
		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(getActivity(), "ProgressDialog", "Saving Records. Please Wait for a few Seconds");
			
			// Booleans are written as the text true or false, matching how the lookup parses them.
			// Month and week are spinner positions, and entry_date comes from the server's
			// GETDATE().
			qry="insert into WEEKLY_ACTIVITY_ENTRY_FOR_SHG(shg_id,meeting_year,meeting_month,meeting_week,meeting_done,tot_member_in_meeting,demand_amount,payment_received_amount,minutes_written,bor_updated,any_staff_attended,entry_date,cm_id) values('"+shg_id+"','"+Utility.get_current_year()+"','"+cmb_month_nm.getSelectedItemPosition()+"','"+cmb_week_no.getSelectedItemPosition()+"','"+rdo_yes.isChecked()+"','"+txt_tot_present_member.getText().toString().replace("'", "''")+"','"+txt_demand_amt.getText().toString().replace("'", "''")+"','"+txt_received_amt.getText().toString().replace("'", "''")+"','"+chk_minutes_written.isChecked()+"','"+chk_bor_updated.isChecked()+"','"+chk_staff_attend_in_meeting.isChecked()+"',GETDATE(),'"+login_info.user_id+"')";
		}//eom
		
		@Override
		protected String doInBackground(String... strings) {
			// save_record returns its result as text, which onPostExecute checks.
			return Connectivity.save_record(qry);
		}//eom
		
		@Override
		protected void onPostExecute(String res) {
			pd.dismiss();
			// "1" is taken as success, and any other result is appended to the error message;
			// after success the save button is locked as for a stored week.
			if(res.equals("1"))
			{
				Utility.msgdlg(getActivity(), "JEEVIKA", "Record Successfully Saved/Updated.");
				// like a week found already saved, this week cannot be saved again
				is_avl_prev_records=true;
				btn_save.setEnabled(false);
				btn_save.setTextColor(Color.rgb(150, 150, 150));
			}
			else
			{
				Utility.msgdlg(getActivity(), "JEEVIKA", "Record Not Saved. Error No. 380."+res);
			}
		}//eom
	}//eoc
	
}//eoc
