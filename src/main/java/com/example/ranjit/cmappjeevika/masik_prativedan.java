/*
 * Provides a form screen that asks the user to pick a group and a month, fill numbered fields, and
 * set three dates. onCreateView binds every widget, fills the month spinner from month_nm, wires
 * the listeners, and starts myclass_add_shg_in_combo to load group names for the logged-in block
 * and village. When that load finishes, a selection listener is attached to the group spinner.
 * Each real selection runs myclass_find_shg_id, which fills shg_id, formation_date and the
 * formation-date label, or clears them. The yes/no radios set book_updates and show or collapse a
 * second layout section.
 */
package com.example.ranjit.cmappjeevika;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Every widget field is assigned in onCreateView, so the listeners and both tasks depend on that
 * method having run first.
 */
public class masik_prativedan extends Fragment {
    LinearLayout linear_layout2;
    Spinner cmb_shg, cmb_month_nm;
    /**
     * Set by the group selection flow; all three are reset to empty strings when the placeholder
     * row is chosen or the lookup returns the fixed no-match string.
     */
    String shg_nm, shg_id, formation_date;
    TextView lbl_vill_nm, lbl_formation_date, lbl_tot_members, lbl_fld19, lbl_fld20, lbl_fld21;
    EditText txt_field1, txt_field2, txt_field4, txt_field5, txt_field_6a, txt_field_6b, txt_field_6c, txt_field_6d,
             txt_field7, txt_field8, txt_field11, txt_field12, txt_field13, txt_field_14a, txt_field_14b, txt_field_14c, txt_field_14d,
             txt_field_15a, txt_field_15b, txt_field_15c, txt_field16, txt_field17, txt_field18, txt_field19, txt_field20, txt_field21;
    CheckBox chk_field_14a, chk_field_14b, chk_field_14c, chk_field_14d;
    CheckBox chk_field_15a, chk_field_15b, chk_field_15c;
    CheckBox chk_field_3a, chk_field_3b, chk_field_3c, chk_field_3d;
    RadioButton rdo_yes, rdo_no;
    Button btn_save, btn_close;
    Animation ani;
    /**
     * The click listeners on the three date labels are registered before these pickers are built,
     * but they read the field only at click time, so the pickers already exist by then.
     */
    DatePickerDialog dtp_fld19, dtp_fld20, dtp_fld21;
    /**
     * Index 0 is the placeholder that the resets select; indices 1 to 12 hold the months in
     * calendar order.
     */
    String[] month_nm={"--SELECT (चुने)--","January(जनवरी)","February(फरवरी)","March(मार्च)","April(अप्रील)","May(मई)",
    "June(जून)","July(जुलाई)","August(अगस्त)","September(सितम्बर)","October(अक्टूबर)","November(नवम्बर)","December(दिसम्बर)"};
    /**
     * One formatter is shared by all three pickers, so every picked date is shown as dd-MM-yyyy.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * Starts true and afterwards follows whichever of the yes/no radios was last checked.
     */
    boolean book_updates=true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.masik_prativedan,container,false);
        linear_layout2=(LinearLayout)view.findViewById(R.id.linear_layout_masik_prativedan);
        cmb_shg=(Spinner)view.findViewById(R.id.cmb_masik_prativedan_shg);
        cmb_month_nm=(Spinner)view.findViewById(R.id.cmb_masik_prativedan_month_name);
        rdo_yes=(RadioButton)view.findViewById(R.id.rdo_masik_prativedan_yes);
        rdo_no=(RadioButton)view.findViewById(R.id.rdo_masik_prativedan_no);
        ArrayAdapter ad_month_nm=new ArrayAdapter(getActivity(),android.R.layout.simple_spinner_item,month_nm);
        ad_month_nm.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        cmb_month_nm.setAdapter(ad_month_nm);
        lbl_vill_nm=(TextView)view.findViewById(R.id.lbl_masik_prativedan_village);
        lbl_formation_date=(TextView)view.findViewById(R.id.lbl_masik_prativedan_formation_date);
        lbl_tot_members=(TextView)view.findViewById(R.id.lbl_masik_prativedan_total_members);
        lbl_fld19=(TextView)view.findViewById(R.id.lbl_masik_field19);
        lbl_fld20=(TextView)view.findViewById(R.id.lbl_masik_field20);
        lbl_fld21=(TextView)view.findViewById(R.id.lbl_masik_field21);
        txt_field1=(EditText)view.findViewById(R.id.txt_masik_field1);
        txt_field2=(EditText)view.findViewById(R.id.txt_masik_field2);
        txt_field4=(EditText)view.findViewById(R.id.txt_masik_field4);
        txt_field5=(EditText)view.findViewById(R.id.txt_masik_field5);
        txt_field_6a=(EditText)view.findViewById(R.id.txt_masik_field6a);
        txt_field_6b=(EditText)view.findViewById(R.id.txt_masik_field6b);
        txt_field_6c=(EditText)view.findViewById(R.id.txt_masik_field6c);
        txt_field_6d=(EditText)view.findViewById(R.id.txt_masik_field6d);
        txt_field7=(EditText)view.findViewById(R.id.txt_masik_field7);
        txt_field8=(EditText)view.findViewById(R.id.txt_masik_field8);
        txt_field11=(EditText)view.findViewById(R.id.txt_masik_field11);
        txt_field12=(EditText)view.findViewById(R.id.txt_masik_field12);
        txt_field13=(EditText)view.findViewById(R.id.txt_masik_field13);
        txt_field_14a=(EditText)view.findViewById(R.id.txt_masik_field14a);
        txt_field_14b=(EditText)view.findViewById(R.id.txt_masik_field14b);
        txt_field_14c=(EditText)view.findViewById(R.id.txt_masik_field14c);
        txt_field_14d=(EditText)view.findViewById(R.id.txt_masik_field14d);
        chk_field_14a=(CheckBox)view.findViewById(R.id.chk_masik_field14a);
        chk_field_14b=(CheckBox)view.findViewById(R.id.chk_masik_field14b);
        chk_field_14c=(CheckBox)view.findViewById(R.id.chk_masik_field14c);
        chk_field_14d=(CheckBox)view.findViewById(R.id.chk_masik_field14d);
        // The checkbox listeners fire only on later changes, so these four lines make each item-14
        // text field's initial enabled state match its checkbox's state from the layout.
        txt_field_14a.setEnabled(chk_field_14a.isChecked());
        txt_field_14b.setEnabled(chk_field_14b.isChecked());
        txt_field_14c.setEnabled(chk_field_14c.isChecked());
        txt_field_14d.setEnabled(chk_field_14d.isChecked());
        btn_save=(Button)view.findViewById(R.id.btn_masik_prativedan_save);
        btn_close=(Button)view.findViewById(R.id.btn_masik_prativedan_close);
        lbl_vill_nm.setText(login_info.village_name);
        // The group list loads asynchronously, and the group spinner gets its selection listener
        // only when this task finishes.
        myclass_add_shg_in_combo ad_shg_nm=new myclass_add_shg_in_combo();
        ad_shg_nm.execute();
        lbl_fld19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dtp_fld19.show();
            }
        });
        lbl_fld20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dtp_fld20.show();
            }
        });
        lbl_fld21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dtp_fld21.show();
            }
        });
        chk_field_14a.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                txt_field_14a.setEnabled(b);
            }
        });
        chk_field_14b.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                txt_field_14b.setEnabled(b);
            }
        });
        chk_field_14c.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                txt_field_14c.setEnabled(b);
            }
        });
        chk_field_14d.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                txt_field_14d.setEnabled(b);
            }
        });

        Calendar cal = Calendar.getInstance();
        // Locale.UK fixes the digits and separators of the output regardless of the device
        // language.
        dateFormatter=new SimpleDateFormat("dd-MM-yyyy", Locale.UK);
        // All three pickers open on the date captured once in cal, and each writes its chosen date
        // into its own label.
        dtp_fld19 = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, as Calendar.set expects, so they pass
                        // straight through; day 5 of the third month formats as 05-03 followed by
                        // the four-digit year.
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        lbl_fld19.setText(dateFormatter.format(newDate.getTime()));
                    }
        },cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH));
        dtp_fld20 = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        lbl_fld20.setText(dateFormatter.format(newDate.getTime()));
                    }
        },cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH));
        dtp_fld21 = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        lbl_fld21.setText(dateFormatter.format(newDate.getTime()));
                    }
        },cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH));
        // Checking Yes sets book_updates and restores the section with a fixed height of 500
        // pixels, because LayoutParams heights are in pixels.
        rdo_yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b)
                {
                    book_updates=true;
                    linear_layout2.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params = linear_layout2.getLayoutParams();
                    params.height=500;
                    linear_layout2.setLayoutParams(params);
                }
            }
        });
        rdo_no.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b)
                {
                    book_updates=false;
                    // INVISIBLE alone would still reserve space, so the height is also set to 0 to
                    // collapse the section.
                    linear_layout2.setVisibility(View.INVISIBLE);
                    ViewGroup.LayoutParams params = linear_layout2.getLayoutParams();
                    params.height = 0;
                    linear_layout2.setLayoutParams(params);
                }
            }
        });

        return view;
    }
    /**
     * Loads the group names into cmb_shg behind a modal progress dialog, then wires the selection
     * handling that depends on the list being filled.
     */
    class myclass_add_shg_in_combo extends AsyncTask<String, String, String>
    {
        ProgressDialog pd;
        @Override
        protected void onPreExecute()
        {
            // Shown on the UI thread before the background work starts and dismissed in
            // onPostExecute.
            pd= ProgressDialog.show(getActivity(),"ProgressDialog","Wait for a few Seconds");
        }
        @Override
        protected String doInBackground(String... strings) {
            // Selects rows of type 3 for the logged-in block and village from the district's
            // table; each display name is built as the English name followed by the Hindi name in
            // parentheses.
            Connectivity.add_item_in_combo(getActivity(),cmb_shg,"select CBO_ID,(CBO_NAME+'('+CBO_NAME_HINDI+')') 'SHG_Name' from dist_" + login_info.dist_code + " where BLOCK_ID='" + login_info.block_code + "' and VILLAGE_ID='"
                    + login_info.village_code + "' and CBO_TYPE_ID=3");
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            pd.dismiss();
            // Attaching the listener here, after the list is filled, ties selection handling to
            // the loaded items.
            cmb_shg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position 0 is treated as the placeholder; any other position starts an ID
                    // lookup, while position 0 clears the month and the group state.
                    if(i>0) {
                        // item text is "name(hindi name)"; keep only the name part
                        String[] arr = cmb_shg.getSelectedItem().toString().split("\\(");
                        // Only the text before the first parenthesis is kept, so "ABC(एबीसी)"
                        // yields "ABC"; a name that itself contains a parenthesis is cut at that
                        // point.
                        shg_nm = arr[0];
                        // quotes in the name are doubled so the SQL literal stays intact
                        myclass_find_shg_id m1=new myclass_find_shg_id();
                        // Matches on the cut name plus the same block, village and type filters as
                        // the list query, and expects the ID and the formation date back.
                        m1.execute("select CBO_ID,FORMATION_DATE from dist_" + login_info.dist_code + " where CBO_NAME='" + shg_nm.replace("'", "''") + "' and BLOCK_ID='" + login_info.block_code + "' and VILLAGE_ID='" + login_info.village_code + "' and CBO_TYPE_ID=3");
                    }
                    else
                    {
                        cmb_month_nm.setSelection(0);
                        shg_id="";
                        formation_date="";
                        lbl_formation_date.setText("");
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }
    }
    /**
     * Runs one lookup query and copies the group's ID and formation date into the fragment's
     * fields and label.
     */
    class myclass_find_shg_id extends AsyncTask<String, String, String>
    {
        ProgressDialog pd;
        @Override
        protected void onPreExecute()
        {
            pd= ProgressDialog.show(getActivity(),"ProgressDialog","Wait for a few Seconds");
        }
        @Override
        protected String doInBackground(String... qry) {
            // get_one_row returns the row as a single string, and onPostExecute splits it again.
            return Connectivity.get_one_row(qry[0]);
        }
        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // Any result other than this fixed string is split on ":::"; "123:::X" gives shg_id
            // "123" and formation_date "X".
            if(!res.equals("0000000000")) {
                String[] arr1 = res.split(":::");
                // Only an exact two-part result is applied; any other count leaves the previous
                // shg_id, formation_date and label unchanged.
                if (arr1.length ==2) {
                    shg_id = arr1[0];
                    formation_date = arr1[1];
                    lbl_formation_date.setText(formation_date);
                }
            }
            else
            {
                // On the fixed no-match string, the same reset as the placeholder selection runs:
                // month back to index 0 and the group fields emptied.
                cmb_month_nm.setSelection(0);
                shg_id="";
                formation_date="";
                lbl_formation_date.setText("");
            }
        }
    }
}
